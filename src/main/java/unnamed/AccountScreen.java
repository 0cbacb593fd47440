/*
 * Login screen with a name field (plus a saved-account dropdown), a password field, two buttons
 * that show the current server, and login, default-login, settings and exit buttons. The
 * constructor reads saved name/password pairs from the "arr_acc" store, lays out the widgets
 * around the screen centre and fills the fields; loadPendingReset may then load an auto-login
 * record from "arr_reset". Each frame, update slides the pop-up menu items according to state.
 * Until the user touches anything, it also retries login through startBackgroundTask, from that
 * record or while GameDataManager.resetStage is above 0. process maps button ids to actions, and
 * its first step sets userInteracted, which ends auto login.
 */
package unnamed;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.util.Vector;

public class AccountScreen extends GameScreenBase {
    /**
     * Set by every constructor call, so it refers to the most recently built screen.
     */
    public static AccountScreen instance;

    /**
     * Both inputs take at most 50 characters; fillFields, the MainGame session values and the
     * auto-login record all write into them, and saveAccount reads them.
     */
    public ListSelectAction nameField;
    public TextField passwordField;

    /**
     * Both server buttons send id 1004, which opens ServerSelectScreen; update relabels
     * firstButton every frame with the current server's display name, and draw hides both in a
     * test build off the desktop.
     */
    public Button3 firstButton;
    public Button3 secondButton;

    /**
     * Guards the one-time loadClientIcons call in update.
     */
    public boolean initialized;
    public int centerY;
    /**
     * Menu slide state: 1 opening, 2 open, -1 closing, 0 closed; only 2 makes draw show item
     * labels.
     */
    public int state;
    /**
     * Menu items; element 0 is the anchor whose y the others slide away from or back onto.
     */
    public Vector items;
    /**
     * Top label row, 25 px above centerY; draw puts three labels at this y and at 25 and 50 px
     * below it.
     */
    public int labelY;
    /**
     * Saved accounts as {name, password} String pairs; the last element is treated as the most
     * recent, because saveAccount moves a re-used name to the end.
     */
    public Vector accounts;
    public int fieldX;
    /**
     * Millis of the last auto-login attempt; it starts at 0, so the first attempt runs on the
     * first eligible frame.
     */
    public long lastSyncTime;
    /**
     * Auto-login record from loadPendingReset; update retries with it until syncCounter passes 10.
     */
    public ServerInfo pendingRecord;
    public int syncCounter;
    /**
     * Frames left before loadPendingReset is retried; set to 20 when the stored record's flag is
     * non-zero.
     */
    public int resetDelay;
    /**
     * Set whenever a reset record is read, cleared by a manual login (1001).
     */
    public boolean dirty;

    public AccountScreen() {
        state = 0;

        items = new Vector();

        instance = this;
        loadAccounts();

        // Fields start 50 px left of centre, in rows 25 px apart: for a 480 px high screen centerY
        // is 240, labelY 215, the name field's y 238 and the password field's y 263.
        int num = width / 2;
        int num2 = height / 2;
        this.centerY = num2;
        int num3 = num - 50;
        this.fieldX = num3;
        this.labelY = num2 - 25;
        int num4 = num2 - 27 + 25;
        int boxwidth = 122;
        this.register(this.nameField = new ListSelectAction(this, num3, num4, boxwidth, GameTextStrings.accountTexts[1], this, -11, 0));
        this.nameField.maxLength = 50;
        (this.passwordField = createNote(this.fieldX, this.centerY - 27 + 50, boxwidth, GameTextStrings.passwordTexts[1], this, 1)).maxLength = 50;
        loadAccounts();
        if (accounts.size() > 0) {
            ListSelectAction listSelectAction = this.nameField;
            // The dropdown arrow (1013) exists only when accounts are saved; it sits 2 px right of
            // the name field and opens ScrollableItemList.
            createEvent(listSelectAction.x + listSelectAction.width + 2, listSelectAction.y + 3, "", this, 1013, 12);
            // Start with the most recent saved pair.
            fillFields((String[]) this.accounts.lastElement());
        }
        // A nickname and session id both held by MainGame take precedence over the saved pair.
        if (!MiscUtils.isNullOrEmpty(MainGame.getInstance().nickname) && !MiscUtils.isNullOrEmpty(MainGame.getInstance().sessionId)) {
            this.nameField.setText(MainGame.getInstance().nickname);
            this.passwordField.setTextAtEnd(MainGame.getInstance().sessionId);
        }
        ListSelectAction listSelectAction2 = this.nameField;
        // Login button (1001), at labelY + 100.
        createEvent(listSelectAction2.width / 2 + listSelectAction2.x - 37, this.centerY - 25 + 100, GameTextStrings.loginText, this, 1001, 7);
        // The first server button is widened by 20 px and the second is placed 2 px to its right.
        this.firstButton = createEvent(this.fieldX, this.centerY - 25 - 2, "", this, 1004, -10);

        this.firstButton.setSize(this.firstButton.width + 20, this.firstButton.height);
        this.secondButton = createEvent(this.firstButton.x + this.firstButton.width + 2, this.centerY - 25 + 1, "", this, 1004, 12);
        // Default-login button (2002), which calls MainGame.logInDefault.
        createEvent(this.nameField.x + 26, this.centerY - 25 + 75, GameTextStrings.defaultLoginText, this, 2002, -17);

        // Exit (1011) and settings (1007) buttons sit near the bottom-right corner, pulled in by
        // half the safe-area margin plus 40, at scaled offsets of 30 and 60 px from the bottom.
        this.createEvent(width - MiscUtils.scaleByFactor(MainGame.getInstance().safeAreaMargin / 2 + 40), height - MiscUtils.scaleByFactor(30), GameTextStrings.menuTexts[0], this, 1011, 13);
        this.createEvent(width - MiscUtils.scaleByFactor(MainGame.getInstance().safeAreaMargin / 2 + 40), height - MiscUtils.scaleByFactor(60), GameTextStrings.menuTexts[3], this, 1007, 26);
        this.items = new Vector();

        // Runs after the widgets exist; a record it loads is applied later by update, not here.
        this.loadPendingReset();
    }

    /**
     * Remembers the typed pair and rewrites the whole "arr_acc" store. The name is trimmed and
     * lowercased and the password trimmed; a pair is stored only when both are non-empty, but the
     * file is rewritten even when nothing was added.
     */
    public void saveAccount() {
        String text = this.nameField.text.trim().toLowerCase();
        String text2 = this.passwordField.text.trim();
        try {
            if (text.length() > 0 && text2.length() > 0) {
                boolean flag = false;
                for (int i = 0; i < this.accounts.size(); i++) {
                    String[] array = (String[]) this.accounts.elementAt(i);
                    if (array[0].equals(text)) {
                        // Removing and re-appending moves a matched name to the end with the new
                        // password: with [a, b], logging in as " A " gives [b, a]. The break right
                        // after keeps the removal from shifting the loop index.
                        this.accounts.remove(i);
                        array[0] = text;
                        array[1] = text2;
                        this.accounts.add(array);
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    this.accounts.add(new String[]{text, text2});
                }
            }
        }
        catch (Exception ex) {}
        TaggedHolder holder = null;
        try {
            holder = new TaggedHolder();
            // Layout read back by loadAccounts: a short count, then each name and password encoded
            // with MiscUtils.encodeSecret.
            holder.writeShort2(this.accounts.size());
            for (int j = 0; j < this.accounts.size(); ++j) {
                final String[] array2 = (String[]) this.accounts.elementAt(j);
                holder.writeString(MiscUtils.encodeSecret(array2[0]));
                holder.writeString(MiscUtils.encodeSecret(array2[1]));
            }
            holder.saveTo("arr_acc");
        }
        catch (Exception ex2) {}
        finally {
            // Closed whether or not saving succeeded; any exception is swallowed.
            if (holder != null) {
                holder.close2();
            }
        }
    }

    /**
     * Most recent saved pair or, with none saved, the current field contents trimmed but, unlike
     * in saveAccount, not lowercased.
     */
    public String[] getLastAccount() {
        if (this.accounts.size() > 0) {
            return (String[]) this.accounts.lastElement();
        }
        return new String[]{this.nameField.text.trim(), this.passwordField.text.trim()};
    }

    @Override
    public void draw(Graphics g) {
        // A positive gameMode counts down one per frame; on the frame it reaches 0, resetData runs
        // and nothing else is drawn.
        if (MainGame.getInstance().gameMode > 0) {
            --MainGame.getInstance().gameMode;
            if (MainGame.getInstance().gameMode == 0) {
                GameDataManager.getInstance().resetData();
                return;
            }
        }
        super.draw(g);
        // The main-menu image, when loaded, is drawn whole, anchored at the name field's centre
        // less 12 px and 40 px above centerY.
        PixmapImage image = MainGame.mainMenuScreen;
        if (image != null) {
            int width = image.width;
            int height = image.height;
            g.drawPixmap(image, 0, 0, width, height, 0, this.nameField.width / 2 + this.nameField.x - 12, centerY - 40,
                    width, height, 33);
        }

        // A test build off the desktop hides both server buttons and skips the top label;
        // otherwise that label is drawn at labelY.
        if (GameDataManager.isTest && !MainGame.isDesktopEnabled()) {
            firstButton.hidden = true;
            secondButton.hidden = true;
        } else {
            TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.passwordTexts[2], this.nameField.x - 10, TextDrawer.getLineCapacity(TextDrawer.instance1) / 2 + this.labelY, 1, -6488, -16742145);
        }
        TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.accountTexts[0], this.nameField.x - 10, TextDrawer.getLineCapacity(TextDrawer.instance1) / 2 + this.labelY + 25, 1, -6488, -16742145);
        TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.passwordTexts[0], this.nameField.x - 10, TextDrawer.getLineCapacity(TextDrawer.instance1) / 2 + (this.labelY + 25) + 25, 1, -6488, -16742145);
        // Labels are looked up by item position, so items must not outnumber GameTextStrings.menuTexts. A
        // pressed item's label shifts one pixel right and down.
        if (this.state == 2) {
            for (int i = 0; i < this.items.size(); ++i) {
                final Button2 MyNewMenu = (Button2) this.items.elementAt(i);
                if (MyNewMenu.isPressed(0)) {
                    TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.menuTexts[i],
                            MyNewMenu.x - 4,
                            MyNewMenu.y + 9, 1, -459530,
                            -16777216);
                }
                else {
                    TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.menuTexts[i],
                            MyNewMenu.x - 5,
                            MyNewMenu.y + 8, 1, -459530, -16777216);
                }
            }
        }
        AudioHub.getInstance().setMusicTrack(-1);
    }

    /**
     * Reads the auto-login record from "arr_reset" unless the user has already interacted: decoded
     * name, password and token, then host, port, score, stage, round and a flag short. A non-zero
     * flag leaves the file in place and schedules a re-read 20 frames later. A zero flag deletes
     * the file, keeps the record for update and picks the server. A missing record changes
     * nothing.
     */
    public final void loadPendingReset() {
        if (GameDataManager.getInstance().userInteracted) return;
        TaggedValue taggedValue = null;
        try {
            taggedValue = Prefs.readTagged("arr_reset");

            if (taggedValue != null) {
                ServerInfo resetData = new ServerInfo(this, null);
                resetData.userName = MiscUtils.decodeSecret(taggedValue.readString());
                resetData.password = MiscUtils.decodeSecret(taggedValue.readString());
                resetData.token = MiscUtils.decodeSecret(taggedValue.readString());
                resetData.serverHost = taggedValue.readString();
                resetData.serverPort = taggedValue.readShort();
                resetData.score = taggedValue.readInt();
                resetData.stage = taggedValue.readInt();
                resetData.round = taggedValue.readInt();
                final short value = taggedValue.readShort();
                this.dirty = true;
                if (value != 0) {
                    this.resetDelay = 20;
                } else {
                    // With the file deleted first, a later call, such as one from resetDelay,
                    // finds nothing to load.
                    Prefs.removeFile("arr_reset.bin");
                    this.pendingRecord = resetData;

                    // a server stored with the record is used directly; otherwise it is looked up in the server list
                    try {
                        // If reading these trailing fields throws, the exception is swallowed and
                        // the list search below runs instead.
                        if (taggedValue.readShort() > 0) {
                            ErrorInfo server = new ErrorInfo();
                            server.text = resetData.serverHost;
                            server.level = resetData.serverPort;
                            server.name = taggedValue.readString();
                            GameDataManager.getInstance().setServer(server);
                            return;
                        }
                    }
                    catch (Exception ex) {}
                    // The first entry whose host matches case-insensitively and whose port is
                    // equal wins; with no match the current server is kept.
                    for (int serverIndex = 0; serverIndex < GameDataManager.getInstance().serverGroups.length; ++serverIndex) {
                        for (int n = 0; n < GameDataManager.getInstance().serverGroups[serverIndex].entries.length; ++n) {
                            ErrorInfo candidate = GameDataManager.getInstance().serverGroups[serverIndex].entries[n];
                            if (candidate.text.toLowerCase().equals(resetData.serverHost.toLowerCase()) && candidate.level == resetData.serverPort) {
                                GameDataManager.getInstance().setServer(candidate);
                                return;
                            }
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
        }
        finally {
            if (taggedValue != null) {
                taggedValue.close();
            }
        }
    }

    @Override
    public void update() {
        super.update();
        // resetDelay counts down once per frame; from 20, the re-read happens on the 20th update.
        if (this.resetDelay > 0 && --this.resetDelay == 0) {
            this.loadPendingReset();
        }
        if (this.state == 1) {
            // Opening: the anchor item is shown, then the others slide out from its y.
            if (this.items.size() > 0) {
                final Button2 MyNewMenu = (Button2) this.items.elementAt(0);
                if (MyNewMenu.hidden) {
                    MyNewMenu.hidden = false;
                }
                this.state = this.slideItems(MyNewMenu.y, true);
            }
        }
        else {
            // Closing: items slide back onto the anchor, and all are hidden at the end.
            if (this.state == -1 && this.items.size() > 0) {
                short y = ((Button2) this.items.elementAt(0)).y;
                this.state = this.slideItems(y, false);
            }
        }
        // Refreshed every frame, so a server change made by any path shows at once.
        this.firstButton.label = GameDataManager.getInstance().currentServer.getDisplayName();
        // The client icons are loaded once, on the first update, as on MainMenuScreen2 (the server
        // list is GameDataManager.configure's).
        if (!this.initialized) {
            this.initialized = true;
            GameDataManager.getInstance().loadClientIcons();
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Automatic login stops for good once the user interacts. It also pauses while the chosen
        // server is being probed (ServerSelectScreen.connectToServer).
        if (GameDataManager.getInstance().userInteracted || GameDataManager.getInstance().connecting) return;
        // Each attempt, at most one per 5 s, hands the record's token to the local player, sets
        // resetStage to 1, copies score, stage and round to MainMenuScreen, fills the fields and
        // starts the worker.
        if (this.pendingRecord != null) {
            if (currentTimeMillis - this.lastSyncTime > 5000L) {
                this.lastSyncTime = currentTimeMillis;
                Player.getLocalPlayer().authToken = this.pendingRecord.token;

                GameDataManager.resetStage = 1;
                MainMenuScreen.savedScore = this.pendingRecord.score;
                MainMenuScreen.savedStage = this.pendingRecord.stage;
                MainMenuScreen.savedRound = this.pendingRecord.round;
                nameField.setText(this.pendingRecord.userName);
                passwordField.setTextAtEnd(this.pendingRecord.password);
                startBackgroundTask();
                showMessage(GameTextStrings.autoLoginText, -1);
                // The record is dropped after the 11th attempt (counter 11 > 10), leaving only the
                // resetStage branch.
                ++this.syncCounter;
                if (this.syncCounter > 10) {
                    this.pendingRecord = null;
                }
            }
        }
        else if (GameDataManager.resetStage > 0) {
            if (currentTimeMillis - this.lastSyncTime > 15000L) {
                this.lastSyncTime = currentTimeMillis;
                startBackgroundTask();
            }
            else if (((currentTimeMillis - this.lastSyncTime) / 1000L + 2L) % 5L == 0L) {
                this.showCountdown(GameTextStrings.CountdownFormat, (int) (16L - (currentTimeMillis - this.lastSyncTime) / 1000L));
            }
        }
    }

    @Override
    public void process(int buttonId, Object data, UiElement mButton) {
        // Any button ends auto login for good: userInteracted also stops loadPendingReset, and
        // resetStage 0 stops the 15 s retry.
        GameDataManager.getInstance().userInteracted = true;
        GameDataManager.resetStage = 0;
        // Every id except the menu toggle (1010) starts closing the menu.
        if (buttonId != 1010) {
            this.state = -1;
        }
        BaseScreen2 nextScreen = null;
        switch (buttonId) {
            case 1001: {
                // Saves the typed pair before logging in, so it becomes the most recent account.
                saveAccount();
                dirty = false;
                this.startBackgroundTask();
                break;
            }
            case 1002: {
                // Items offered: iOS leaves out 0 and a test build leaves out 3 and 4; the shorts
                // index GameTextStrings.ItemNames.
                final short[] array = (Gdx.app.getType() == Application.ApplicationType.iOS) ? (GameDataManager.isTest ? new short[]{1, 2, 6} : new short[]{1, 2, 3, 4, 6})
                        : (GameDataManager.isTest ? new short[]{0, 1, 2, 6} : new short[]{0, 1, 2, 3, 4, 6});
                final String[] array2 = new String[array.length];
                for (int i = 0; i < array2.length; ++i) {
                    array2[i] = GameTextStrings.ItemNames[array[i]];
                }
                this.pushScreen(new StageScreen(this, new Message(0, array, array2), 0));
                break;
            }
            case 1004: {
                nextScreen = new ServerSelectScreen(this, 1005);
                break;
            }
            case 1005: {
                // 1005 is the result id given to ServerSelectScreen, with the chosen ErrorInfo as
                // data; a live session is dropped first, with reconnecting set.
                if (NetworkSession.getInstance().isConnected()) {
                    GameDataManager.getInstance().reconnecting = true;
                    NetworkSession.getInstance().disconnect();
                }
                GameDataManager.getInstance().setServer((ErrorInfo) data);
                break;
            }
            case 1007: {
                nextScreen = new SettingsPanel(this);
                break;
            }
            case 1010: {
                // Toggle: open or opening (2, 1) starts closing; closed or closing (0, -1) starts
                // opening.
                if (this.state > 0) {
                    this.state = -1;
                }
                else {
                    this.state = 1;
                }
                break;
            }
            case 1011: {
                // The confirmation answers with 2001, which onChildEvent turns into an exit.
                GameDataManager.getInstance().gameContext.showConfirm(GameTextStrings.confirmPromptText, 2001, this);
                break;
            }
            case 1012: {
                nextScreen = new OptionsScreen2(this);
                break;
            }
            case 1013: {
                Vector accounts = this.accounts;
                // The list hands a picked pair back as id 1014.
                nextScreen = new ScrollableItemList(accounts, this, 1014);
                break;
            }
            case 1014: {
                this.fillFields((String[]) data);
                break;
            }
            case 2002: {
                MainGame.getInstance().logInDefault();
                break;
            }
        }
        // At most one screen is pushed, after the switch.
        if (nextScreen != null) {
            this.pushScreen(nextScreen);
        }
    }

    @Override
    public void handleBack() {
        // Back never leaves directly; it asks for confirmation with id 2002.
        this.showConfirm(GameTextStrings.backPromptText, 2002, this);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onResult(int n, Object o) {
    }

    @Override
    public void onChildEvent(Event MyNewMsg, int n, int n2) {
        // 2000 comes from the full-screen event built in getChildren and closes the menu; 2001 is
        // the confirmed exit.
        switch (MyNewMsg.id) {
        case 2000: {
            this.state = -1;
            break;
        }
        case 2001: {
            MainGame.getInstance().exitApp();
            break;
        }
        }
    }

    @Override
    public Vector getChildren() {
        // A single event, id 2000, spanning the whole width and height.
        final Vector vector = new Vector();
        vector.add(new Event(2000, 0, 0, width, height, null, this));
        return vector;
    }

    /**
     * Replaces the list with the pairs stored by saveAccount, decoding each with
     * MiscUtils.decodeSecret. With no stored data the list stays empty; if a read throws, the
     * pairs read so far are kept.
     */
    public void loadAccounts() {
        this.accounts = new Vector();
        TaggedValue taggedValue = null;
        try {
            taggedValue = Prefs.readTagged("arr_acc");
            if (taggedValue != null) {
                final short count = taggedValue.readShort();
                for (int i = 0; i < count; ++i) {
                    this.accounts.add(new String[]{MiscUtils.decodeSecret(taggedValue.readString()), MiscUtils.decodeSecret(taggedValue.readString())});
                }
            }
        }
        catch (Exception ex) {}
        finally {
            if (taggedValue != null) {
                taggedValue.close();
            }
        }
    }

    /**
     * null clears both fields; otherwise the array needs at least two elements, name then
     * password.
     */
    public final void fillFields(final String[] array) {
        if (array == null) {
            this.nameField.setText("");
            this.passwordField.setTextAtEnd("");
        }
        else {
            this.nameField.setText(array[0]);
            this.passwordField.setTextAtEnd(array[1]);
        }
    }

    /**
     * One frame of the menu's slide: each item after the first moves up to 10 px towards its
     * place, 30 scaled px above the one before it when opening, onto the first item when closing.
     * Gives the next state once all are there (2 open; 0 closed, with every item hidden), else the
     * current one.
     */
    public int slideItems(int firstY, boolean opening) {
        int arrived = 0;
        for (int i = 1; i < this.items.size(); i++) {
            Component2 item = (Component2) this.items.elementAt(i);
            // Example: with firstY 300, item 2 targets 300 - scaleByFactor(60) when opening and
            // 300 when closing.
            int target = opening ? firstY - MiscUtils.scaleByFactor(30 * i) : firstY;
            int gap = target - item.y;
            item.hidden = false;
            // Steps are clamped to ±10 px: an item 25 px away moves 10, 10, then 5.
            item.setPosition(item.x, item.y + Math.max(-10, Math.min(10, gap)));
            // An item counts as arrived only on a frame where its gap is already 0, one frame
            // after it lands.
            if (gap == 0) {
                arrived++;
            }
        }
        // Item 0 never moves, so size - 1 arrivals finish the slide; with a single item it
        // finishes at once.
        if (arrived < this.items.size() - 1) {
            return this.state;
        }
        // Closing hides every item, the anchor included.
        for (int i = 0; !opening && i < this.items.size(); i++) {
            ((Component2) this.items.elementAt(i)).hidden = true;
        }
        return opening ? 2 : 0;
    }

    public static GameScreenBase createScreen() {
        // Desktop gets this screen; other platforms get MainMenuScreen2.
        return (Gdx.app.getType() == Application.ApplicationType.Desktop) ? new AccountScreen() : new MainMenuScreen2();
    }

    public static GameScreenBase nextScreen() {
        // Drops any live session before building the login screen.
        if (NetworkSession.getInstance().isConnected()) {
            NetworkSession.getInstance().disconnect();
        }
        return createScreen();
    }

    /**
     * Each call shows the loading indicator and starts a new thread running a PollingWorker for
     * this screen.
     */
    public void startBackgroundTask() {
        this.showLoading();
        new Thread(new PollingWorker(this)).start();
    }
}
