/*
 * Main menu screen: server selection, an enter-game button, and a stack of buttons at the bottom
 * right that slides open and shut. menuState drives the slide: 1 opening, 2 open, -1 closing, 0
 * closed. update moves the buttons through slideButtons each frame until the state settles.
 * process handles button ids and also receives results from the confirm dialogs and pushed screens
 * it opens (2001, 2002, 1005). While GameDataManager.resetStage is above zero, update restarts the
 * background task every 30 seconds and shows a countdown between runs.
 */
package unnamed;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.util.Vector;

public class MainMenuScreen2 extends GameScreenBase {
    /**
     * The waiting spinner goes up on the calling thread before WorkerTask(2) starts on a new thread.
     */
    public static void startBackgroundTask() {
        GameDataManager.getInstance().gameContext.showLoading();
        new Thread(new WorkerTask(2)).start();
    }

    public int centerY;
    public Button3 serverButton;
    public Vector buttons = new Vector();
    /**
     * 0 closed, 1 opening, 2 open, -1 closing; 1010 toggles it, and any other process id or a tap
     * anywhere (event 2000) starts a close.
     */
    public int menuState = 0;
    public boolean iconsLoaded;
    /**
     * Starts at 0, so the first update with resetStage above zero finds more than 30000 ms gone
     * and starts the task at once.
     */
    public long lastRefreshMillis;
    public int centerX;
    public int menuY;

    public MainMenuScreen2() {
        this.centerX = width / 2;
        this.centerY = height / 2;
        this.menuY = this.centerY;
        // Both the server button and the small button beside it send 1004, which opens server
        // selection.
        this.serverButton = this.createEvent(this.centerX - 60, this.menuY + 10, "", this, 1004, -10);
        this.createEvent(this.serverButton.x + this.serverButton.width + 5, this.serverButton.y + 2, "", this, 1004,
                12);
        this.createEvent(this.centerX - 40, this.menuY + 60, GameTextStrings.EnterGameLabel,
                this, 1001, 7);
        this.buttons = new Vector();
        // The four corner buttons share an x inset from the right edge by half the safe-area
        // margin plus 40, scaled. They stack upward 30, 60, 90 and 120 scaled px above the bottom.
        this.createEvent(this.width - MiscUtils.scaleByFactor(
                MainGame.getInstance().safeAreaMargin / 2 + 40), this.height
                - MiscUtils.scaleByFactor(30), GameTextStrings.MenuItemLabels[0], this, 1011,
                13);
        this.createEvent(this.width - MiscUtils.scaleByFactor(
                MainGame.getInstance().safeAreaMargin / 2 + 40), this.height
                - MiscUtils.scaleByFactor(60), GameTextStrings.MenuItemLabels[3], this, 1007,
                26);
        this.createEvent(this.width - MiscUtils.scaleByFactor(
                MainGame.getInstance().safeAreaMargin / 2 + 40), this.height
                - MiscUtils.scaleByFactor(90), GameTextStrings.ItemNames[5], this, 1013, 1024);
        this.createEvent(this.width - MiscUtils.scaleByFactor(
                MainGame.getInstance().safeAreaMargin / 2 + 40), this.height
                - MiscUtils.scaleByFactor(120), GameTextStrings.ItemNames[15], this, 1014, 1023);
    }

    public void onChildEvent(Event event, int n, int n2) {
        switch (event.id) {
            case 2000: {
                this.menuState = -1;
                break;
            }
            case 2001: {
                Prefs.clearAll();
                break;
            }
            case 2002: {
                MainGame.getInstance().logOut();
            }
        }
    }

    public void onEnter() {
    }

    public void onExit() {
    }

    public void draw(Graphics g) {
        // A positive gameMode counts down once per drawn frame. On the frame it reaches 0, game
        // data is reset and nothing else is drawn.
        if (MainGame.getInstance().gameMode > 0) {
            MainGame.getInstance().gameMode--;
            if (MainGame.getInstance().gameMode == 0) {
                GameDataManager.getInstance().resetData();
                return;
            }
        }
        super.draw(g);
        PixmapImage tmpImage = MainGame.mainMenuScreen;
        if (tmpImage != null) {
            int n2 = tmpImage.width;
            int n3 = tmpImage.height;
            // The splash image is drawn at its full size, anchored at the screen centre raised by
            // 20 px.
            g.drawPixmap(tmpImage, 0, 0, n2, n3, 0, this.centerX, this.centerY - 20, n2, n3, 33);
        }
        TextDrawer.drawAt(TextDrawer.instance1, g, GameTextStrings.ServerHeaderText, this.centerX, this.serverButton.y - 12, 2, -2560, -16742145);
        if (this.menuState == 2) {
            for (int i = 0; i < this.buttons.size(); i++) {
                Button3 button = (Button3) this.buttons.elementAt(i);
                // A pressed button's label is shifted 1 px right and down to match the button's
                // pressed look.
                if (button.isPressed(0)) {
                    TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.MenuItemLabels[i], button.x - 5 + 1, button.y + 8 + 1, 1, -459530, -16777216);
                } else {
                    TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.MenuItemLabels[i], button.x - 5, button.y + 8, 1, -459530, -16777216);
                }
            }
        }
        AudioHub.getInstance().setMusicTrack(-1);
    }

    public Vector getChildren() {
        Vector vector = new Vector();
        // One region covering the whole screen, with id 2000, so a tap anywhere closes the menu.
        vector.add(new Event(2000, 0, 0, this.width, this.height, null, this));
        return vector;
    }

    public void update() {
        super.update();
        if (this.menuState == 1) {
            if (this.buttons.size() > 0) {
                Button3 button = (Button3) this.buttons.elementAt(0);
                // The first button is the slide's anchor; it is made visible when opening starts,
                // and the others slide relative to its y.
                if (button.hidden) {
                    button.hidden = false;
                }
                this.menuState = this.slideButtons(button.y, true);
            }
        } else if (this.menuState == -1 && this.buttons.size() > 0) {
            short firstY = ((Button3) this.buttons.elementAt(0)).y;
            this.menuState = this.slideButtons(firstY, false);
        }
        // Refreshed every frame so the label follows any server change made through 1005.
        this.serverButton.label = GameDataManager.getInstance().currentServer.getDisplayName();
        // The flag is set before the call, so client icons are requested only once for this
        // screen.
        if (!this.iconsLoaded) {
            this.iconsLoaded = true;
            GameDataManager.getInstance().loadClientIcons();
        }
        long l = System.currentTimeMillis();
        if (GameDataManager.resetStage > 0) {
            if (l - this.lastRefreshMillis > 30000L) {
                this.lastRefreshMillis = l;
                MainMenuScreen2.startBackgroundTask();
            } else {
                long l2 = l - this.lastRefreshMillis;
                // Shown while (seconds + 2) is a multiple of 5, i.e. during seconds 3, 8, ... 28.
                // The value is 31 minus seconds, so 28, 23, ... 3. The check runs each frame, so
                // the message repeats for the whole of that second.
                if ((l2 / 1000L + 2L) % 5L == 0L) {
                    this.showCountdown(GameTextStrings.CountdownFormat, (int) (31L - l2 / 1000L));
                }
            }
        }
    }

    /**
     * One frame of the menu's slide: opening moves each button after the first 10 px up towards
     * its place, 30 scaled px above the one before it; closing moves them back down onto the
     * first. Returns the state that follows: 2 (open), or 0 (closed, every button hidden), once
     * all have arrived; until then the state stays.
     */
    public int slideButtons(int firstY, boolean opening) {
        boolean moving = false;
        for (int i = 1; i < this.buttons.size(); i++) {
            Button3 button = (Button3) this.buttons.elementAt(i);
            // Example with a scale of 30 and firstY 400: when opening, button 1 aims at 370 and
            // button 2 at 340; when closing, all aim at 400.
            int target = opening ? firstY - i * MiscUtils.scaleByFactor(30) : firstY;
            if (button.y != target) {
                button.hidden = false;
                int step = Math.min(10, Math.abs(button.y - target));
                button.setPosition(button.x, button.y > target ? button.y - step : button.y + step);
                moving = true;
            }
        }
        if (moving) {
            return this.menuState;
        }
        // Buttons are hidden only after all of them have reached the first one, so they stay
        // visible while sliding shut.
        if (!opening) {
            for (int i = 0; i < this.buttons.size(); i++) {
                ((Button3) this.buttons.elementAt(i)).hidden = true;
            }
        }
        return opening ? 2 : 0;
    }

    public void onCustomEvent(int n, Object result) {
    }

    public void process(int n, Object object, UiElement resultCallback) {
        // Every action except the toggle (1010) also starts closing the menu.
        if (n != 1010) {
            this.menuState = -1;
        }
        switch (n) {
            case 1011: {
                // The confirm dialog answers with 2001, which onChildEvent handles by clearing the
                // prefs.
                GameDataManager.getInstance().gameContext.showConfirm(GameTextStrings.ClearPrefsLabel, 2001, this);
                break;
            }
            case 1013: {
                GameDataManager.getInstance().gameContext.showConfirm(GameTextStrings.LogOutLabel, 2002, this);
                break;
            }
            case 1014: {
                MainGame.getInstance().sdkListener.callDellAcc(new AuthCallbackHandler(MainGame.getInstance(), 2));
                break;
            }
            case 1004: {
                ErrorInfo server = GameDataManager.getInstance().currentServer;
                // ServerSelectScreen is given 1005 and returns the chosen server through that id,
                // handled below.
                this.pushScreen(new ServerSelectScreen(this, 1005));
                break;
            }
            case 1005: {
                if (NetworkSession.getInstance().isConnected()) {
                    // The reconnecting flag is set before the disconnect, and the new server is
                    // stored after it.
                    GameDataManager.getInstance().reconnecting = true;
                    NetworkSession.getInstance().disconnect();
                }
                GameDataManager.getInstance().setServer((ErrorInfo) object);
                break;
            }
            case 1010: {
                if (this.menuState > 0) {
                    this.menuState = -1;
                    break;
                }
                this.menuState = 1;
                break;
            }
            case 1007: {
                this.pushScreen(new OptionsScreen2(this));
                break;
            }
            case 1012: {
                this.pushScreen(new SettingsPanel(this));
                break;
            }
            case 1001: {
                if (!MiscUtils.hasInternet()) {
                    this.showError(GameTextStrings.ConnectErrorMessage);
                    break;
                }
                // Without an access token the tap only starts a default log-in; the background
                // task is not started.
                if (MainGame.getInstance().accessToken == null) {
                    MainGame.getInstance().logInDefault();
                    break;
                }
                try {
                    // Gives an open session up to ten short waits to close.
                    int n3 = 0;
                    while (n3 < 10) {
                        if (NetworkSession.getInstance().isConnected()) {
                            try {
                                Thread.sleep(100L);
                            } catch (InterruptedException interruptedException) {
                            }
                        }
                        ++n3;
                    }
                    // The chosen server's text and level are copied into the client version and
                    // build only if no session is still open after the wait.
                    if (!NetworkSession.getInstance().isConnected()) {
                        GameDataManager.getInstance().clientVersion = GameDataManager.getInstance().currentServer.text;
                        GameDataManager.getInstance().clientBuild = GameDataManager.getInstance().currentServer.level;
                        NetworkSession.getInstance();
                    }
                } catch (Exception exception) {
                }
                MainMenuScreen2.startBackgroundTask();
                break;
            }
            case 1002: {
                // On platforms other than iOS, and outside test mode, the list holds 8 item
                // indices, including 0, 3 and 4. Otherwise it holds 5. Each index selects its
                // label from ItemNames.
                short[] sArray = Gdx.app.getType() != Application.ApplicationType.iOS && !GameDataManager.isTest ? new short[]{0, 1, 2, 3, 4, 15, 5, 6} : new short[]{1, 2, 15, 5, 6};
                String[] stringArray = new String[sArray.length];
                for (int i = 0; i < stringArray.length; ++i) {
                    stringArray[i] = GameTextStrings.ItemNames[sArray[i]];
                }
                this.pushScreen(new StageScreen(this, new Message(0, sArray, stringArray), 0));
            }
        }
    }
}
