/*
 * Builds a side menu panel 220 wide and the full screen height, with rows taken from the Message's
 * labels and actions from its parallel codes array. Mode 1 heads it with the local player's title,
 * name and level progress, and mode 0 shows an icon read from an internal image, a header and a
 * digit code. A row tap reaches onChildEvent as id 1100 and is dispatched on that row's code, and
 * confirm answers come back as ids 2001 to 2003. Closing sets a flag and moves the panel off to
 * the left.
 */
package unnamed;

import com.badlogic.gdx.Gdx;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

public class StageScreen extends BaseScreen2
{
    public Message stage;
    public ScrollBar menuList;
    public int mode;
    public String code;
    public boolean closing;
    public PixmapImage icon;

    public StageScreen(GameContext context, Message stage, int mode) {
        this.owner = context;
        this.stage = stage;
        this.mode = mode;
        this.setSize(220, GameDataManager.getInstance().screenHeight);
        // at the left edge (setSize centres it), where draw lays its frame and it slides in and out
        this.setPosition(0, 0);
        this.setOffset(this.width, (byte)1);
        // Close button in the top-right corner; its id 1102 is handled in onChildEvent as a close.
        this.createEvent(this.width - 28, 8, "", this, 1102, 6).setPosition(this.width - 28, 8);
        // At most 10 rows share the height below the 50-pixel header, so labels must be non-empty;
        // e.g. height 480 with 4 labels gives (480-50)/4 = 107 per row, and 12 labels are capped
        // to 10 rows of 43.
        int x0 = stage.labels.length;
        if (x0 > 10) {
            x0 = 10;
        }
        int rk = (this.height - 50) / x0;
        this.menuList = new ScrollBar((byte)1, 2, 50, this.width - 4, x0 * rk, rk, x0);
        this.kind = 2;
        this.code = MiscUtils.spacedDigits(15);
        // Only mode 0 loads the icon; a failed read or decode leaves icon null.
        if (mode == 0)
        {
            try {
				int marks[] = PixmapHelper.toneMarks;
				InputStream is = MiscUtils.getInternalFile("4.png").read();
                DataInputStream dataStream = new DataInputStream(is);
                byte data[];
                try {
                    data = new byte[dataStream.available()];
                    dataStream.read(data);
                }
                finally {
                    dataStream.close();
                }
                this.icon = PixmapImage.fromBytes(data);
                // Scales the icon by scaleFactor/4 on both axes, so a 64-pixel-wide image at
                // scaleFactor 2 becomes 32 wide.
                int size = this.icon.width;
                this.icon = PixmapHelper.resizePixmap(this.icon, size * GameDataManager.getInstance().scaleFactor / 4,
                		this.icon.height * GameDataManager.getInstance().scaleFactor / 4);
            }
            catch (Exception e) {
            }
        }
    }

    @Override
    public void draw(Graphics ig)
    {
        SpriteRenderer.drawIconScaled(ig, 643, 0, 0, 3, (this.width - 3) * GameDataManager.getInstance().scaleFactor, 
                        (this.height - 3) * GameDataManager.getInstance().scaleFactor, 30, 30, this.width - 3, 170, 20);
        short x0 = this.width;
        short boxHeight = this.height;
        // The translation is saved and zeroed so the top bar and right edge are drawn in absolute
        // coordinates, then resetAndMove puts it back before the text is drawn.
        int savedX = ig.translateX, 
            savedY = ig.translateY;
        ig.setTranslation(0, 0);
        // The top strip runs barWidth across and 20 high; the right strip starts at barWidth and
        // fills the height below it, with an animated piece at the panel's right edge.
        int barWidth = x0 - 20;
        PixmapHelper.drawTileScaled(ig, 646, 0, 0, 0, barWidth, 20);
        PixmapHelper.drawTileScaled(ig, 645, -360, barWidth, 20, 20, boxHeight - 20);
        SpriteRenderer.drawAnimated(ig, 644, -360, x0, 0, 24);
        resetAndMove(ig, savedX, savedY);
        ig.restore();
        TextDrawer font;
        String str;
        int rk, rk0;
        if (this.mode == 1) {
            TextDrawer.drawWithOffset(TextDrawer.instance1, ig, 
                GameTextStrings.TitlePrefix + Player.getLocalPlayer().title, 63, 10, 0, -2560, -10275328);
            TextDrawer.drawWithOffset(TextDrawer.instance1, ig, 
            	GameTextStrings.NamePrefix + Player.getLocalPlayer().name, 63, 25, 0, -2560, -10275328);
            font = TextDrawer.instance1;
            // walk the level thresholds to find the current level and the experience left over
            long remaining = Player.getLocalPlayer().experience;
            int level = 0;
            for (; level < GameDataManager.getInstance().levelExperience.length; level++) {
                if (remaining >= GameDataManager.getInstance().levelExperience[level])
                	remaining -= GameDataManager.getInstance().levelExperience[level];
                else
                    break;
            }
            long barLength = (long) (56L * remaining);
            // When every threshold has been passed, level equals the array length, the index
            // throws and the percentage falls back to 0; e.g. thresholds {100, 200} and 250
            // experience leave level 1 with 150 left, giving 75%, while 400 experience gives level
            // 2 and 0%.
            try {
                barLength /= GameDataManager.getInstance().levelExperience[level];
                rk = (int) (100L * remaining / GameDataManager.getInstance().levelExperience[level]);
            }
            catch (Exception e) {
                rk = 0;
            }
            str = GameTextStrings.levelLabel + level + " + " + rk + "%";
            rk0 = 63; // x
            rk = 40; // y
        }
        else {
            ig.drawImage(this.icon, 15, 10);
            TextDrawer.drawWithOffset(TextDrawer.instance1, ig, 
            		GameTextStrings.headerText, 52, 17, 0, -2560, -10275328);
            font = TextDrawer.instance1;
            str = GameTextStrings.codeLabel + this.code;
            rk0 = 52;
            rk = 32;
        }
        // The level line in mode 1 or the code line in mode 0, at the position chosen above.
        TextDrawer.drawWithOffset(font, ig, str, rk0, rk, 0, -2560, -10275328);
        beginClip(ig, this.menuList);
        int translateY = ig.translateY;
        int n = 0;
        while (n < this.stage.labels.length) {
            // The row at pendingIndex is drawn one pixel further right, with its y from
            // IntMath.linearIndex instead of the plain row-centre formula.
            if (n == this.menuList.pendingIndex) {
                TextDrawer.drawWithOffset(TextDrawer.instance2, ig, 
                    this.stage.labels[n], this.width / 2 + 1, 
                    IntMath.linearIndex(this.menuList.itemSize, n, this.menuList.itemSize / 2, 1), 2, -459530, -10275328);
            }
            else {
                TextDrawer.drawWithOffset(TextDrawer.instance2, ig, 
                    this.stage.labels[n], this.width / 2, this.menuList.itemSize * n + this.menuList.itemSize / 2, 2, 
                    -459530, -10275328);
            }
            PixmapHelper.drawTileScaled(ig, 5, 0, 13, this.menuList.itemSize * n + 1, this.menuList.width - 30, 20);
            // Hint marker beside the second row, only in mode 1 while the session's hint flag is
            // set.
            if (n == 1 && this.mode == 1 && GameSession.getInstance().hintVisible) {
                SpriteRenderer.drawAnimated(ig, 713, 0, this.width / 2 + 50, this.menuList.itemSize * n + this.menuList.itemSize / 2 - 2, 20);
            }
            // Moves the shared cursor to a code-12 row when effectCount is 0 and currentLevel 1,
            // or a code-10 row when effectCount is 14 and currentLevel 0, only while no
            // pendingChange needs updating.
            if ((this.stage.codes[n] == 12 && GameSession.getInstance().effectCount == 0 && GameSession.getInstance().currentLevel == 1 && 
                (this.pendingChange == null || !this.pendingChange.needsUpdate())) || 
                (this.stage.codes[n] == 10 && GameSession.getInstance().effectCount == 14 && GameSession.getInstance().currentLevel == 0 && 
                (this.pendingChange == null || !this.pendingChange.needsUpdate()))) {
                GameDataManager.getInstance().cursor.setPosition(this.width / 2 + 20, translateY + this.menuList.itemSize * n + 
                    this.menuList.itemSize / 2 + 1);
                GameDataManager.getInstance().cursor.visible = true;
            }
            n++;
        }
        endClip(ig);
    }

    @Override
    public void onChildEvent(Event msg, int x, int rk)
    {
        // Every event, including confirm answers, is dropped while pendingChange is set.
        if (this.pendingChange != null) {
            return;
        }
        // b stays true for every listed code, including 0, which does nothing else, so
        // refreshLayout follows any recognised selection; an unlisted code skips it.
        boolean b = true;
        switch (msg.id)
        {
        case 1100:
            switch (this.stage.codes[this.menuList.selectedIndex])
            {
            case 7:
                GameSession.getInstance().openPanel(72);
                break;
            case 10:
                GameSession.getInstance().openPanel(54);
                break;
            case 13:
                // Clears the bank slot list under listKey before switching gameMode to 50.
                GameSession.getInstance().bankSlots(GameTextStrings.listKey).items.clear();
                boolean checked = LoadingScreen.networkChecked;
                MainGame.getInstance().gameMode = 50;
                break;
            case 12:
                // The MainMenuScreen singleton is reused, so its owner, settings, buttons, state
                // and size are reset before it is pushed.
                MainMenuScreen session = MainMenuScreen.getInstance();
                session.owner = this.owner;
                session.loadSettings();
                session.refreshButtons();
                session.menuState = 0;
                session.setSize(session.width, session.height);
                this.owner.pushScreen(session);
                GameSession.getInstance().messages.clear();
                break;
            case 2:
                this.owner.pushScreen(new OptionsScreen2(this.owner));
                break;
            case 9:
                this.owner.pushScreen(new SocialScreen(GameSession.getInstance()));
                break;
            case 11:
                this.owner.pushScreen(new ActionDialog(this.owner, 0));
                break;
            case 3:
                try {
                    Gdx.net.openURI("https://game.example");
                }
                catch (Exception e) {}
                break;
            case 4:
                try {
                    Gdx.net.openURI("https://www.facebook.com/examplegamepage");
                }
                catch (Exception e) {}
                break;
            case 1:
                // Confirm dialogs report back to this screen with ids 2001, 2002 and 2003, handled
                // below.
                this.owner.showConfirm(GameTextStrings.prefsPrompt, 2001, this);
                break;
            case 14:
                this.owner.pushScreen(new ActionDialog(this.owner, 1));
                break;
            case 6:
                this.owner.showConfirm(GameTextStrings.exitPrompt, 2002, this);
                break;
            case 5:
                this.owner.showConfirm(GameTextStrings.logOutPrompt, 2003, this);
                break;
            case 15:
                // callDellAcc is invoked only when an SDK listener is set; otherwise only the
                // refresh runs.
                if (MainGame.getInstance().sdkListener != null) {
                    MainGame.getInstance().sdkListener.callDellAcc(new AuthCallbackHandler(MainGame.getInstance(), 2));
                }
                break;
            case 0:
                break;
            default:
                b = false;
                break;
            }

            if (b)
                refreshLayout();
            break;
        case 1102:
            // Sets closing and shifts the panel left by its own width; update then calls
            // refreshLayout once pendingChange is null.
            this.closing = true;
            this.setPosition(-this.width, 0);
            this.setOffset(-this.width / 2, (byte)0);
            AudioHub.getInstance().playClick();
            break;
        case 1103: 
            // The same close as 1102, started from the header area, which also sends packet -95
            // and starts an IdleTask with the session's idleConfig.
            this.closing = true;
            this.setPosition(-this.width, 0);
            this.setOffset(-this.width / 2, (byte)0);
            new NetPacket((byte) -95).sendIfConnected();
            GameSession.getInstance().startTask(new IdleTask(GameSession.getInstance(), Player.getLocalPlayer(), GameSession.getInstance().idleConfig));
            AudioHub.getInstance().playClick();
            break;
        case 2001:
            Prefs.clearAll();
            break;
        case 2002:
            MainGame.getInstance().exitApp();
            break;
        case 2003:
            // Logs out, then replaces the screen with the account screen at volume 1000.
            MainGame.getInstance().logOut();
            GameScreenBase wn = AccountScreen.nextScreen();
            wn.setVolume(1000);
            GameDataManager.getInstance().setScreen(wn);
            break;
        }
    }

    @Override
    public void update()
    {
        if (this.closing && this.pendingChange == null)
            refreshLayout();
        this.menuList.clampScroll();
    }

    @Override
    public Vector getChildren()
    {
        Vector vector = new Vector();
        // 1100 is the list itself, 1103 the 58x48 header area at (15,5), 1101 the whole panel with
        // no case in onChildEvent, and 1102 the full screen, handled as close.
        vector.add(this.menuList.createItem(1100, this));
        vector.add(new Event(1103, 15, 5, 58, 48, null, this));
        vector.add(new Event(1101, 0, 0, this.width, this.height, null, this));
        vector.add(new Event(1102, 0, 0, GameDataManager.getInstance().screenWidth, GameDataManager.getInstance().screenHeight, null, this));
        return vector;
    }

	@Override
	public void send(int i, Object data, UiElement task) {
	}

    @Override
    public void onDetached()
    {
        // Only mode 0 creates an icon, so the null check covers mode 1 and a failed load.
        if (this.icon != null) {
            this.icon.dispose();
        }
    }
}
