/*
 * Runs a tabbed settings dialog backed by a 50-byte per-player option array. The constructor loads
 * that array and builds four tab rows: toggle buttons, drop-down lists, display controls read from
 * the shared Settings store, and on desktop a scrollable key-binding grid. User changes arrive
 * through send, which writes the widget's value into the array or into Settings and then persists
 * the array while tab 0 or 1 is selected. onChildEvent handles tab switches, key rebinding,
 * default keys, closing and mode starts, and getChildren supplies the hit areas that feed it. One
 * static instance is kept, and the getters near the end turn stored indices into numbers for other
 * code.
 */
package unnamed;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import java.util.Vector;

public class MainMenuScreen extends BaseScreen2 {
    /**
     * One byte per option slot. Toggles store 0 for on and -1 for off; lists store their selected
     * index. General buttons use slots 0 to 9, and their buttons 10 and 11 use slots 40 and 41.
     * Option lists use slots 10 to 16, music uses 17, secondary toggles use 21 onward, and the
     * speed list uses 30.
     */
    public byte[] settings;

    /**
     * Set from 0 to 1 by update the first time its tab-0 cursor guidance runs; nothing else in
     * this class reads it.
     */
    public int menuState;

    /**
     * One row per tab. Only rows 0 (general toggles) and 1 (secondary toggles) are filled by this
     * class.
     */
    public Button2[][] menuButtons;
    public Button2 soundButton;
    public Button2 musicButton;
    public Button2 keysButton;
    public Button2 desktopButton;
    public Button2 sfxButton;

    /**
     * Created only on desktop and left null elsewhere, which is why update checks it before
     * clamping the scroll.
     */
    public ScrollBar boardGrid2;
    public Button3[] itemButtons2;

    /**
     * Base layout origin and row pitch. The constructor later adds 20 to buttonY for the zoom list
     * and sets buttonSpacing to 24 for the key grid, so readers after that point see the changed
     * values.
     */
    public int buttonX;
    public int buttonY;
    public int buttonSpacing;

    /**
     * One key code per key action. saveKeyTable writes exactly the first ten, and buildItemButtons
     * reads one per visible grid row.
     */
    public short[] keyCodes2;

    public SelectionList[] selectionLists;
    public ListBox[] optionToggles;
    public ListBox[] speedSliders;

    public static MainMenuScreen instance;

    /**
     * Built only when the session is a GameSession, with five slots: 0 colour, 1 zoom, 2
     * resolution, 3 parallax, 4 effects.
     */
    public ListBox[] extraSliders;

    /**
     * One hit box per key action. getChildren rewrites their x and y to on-screen positions every
     * time it runs.
     */
    public ScrollBar[] itemBoxes2;
    /**
     * Single-character field kept off screen; the on-screen keyboard types the new binding into
     * it.
     */
    public TextField dialogBox;

    /**
     * True while general option 2 is on. It gates getBonusPercent and isContinueAvailable.
     */
    public boolean saveEnabled;
    /** The game session when the settings open in game; null on the title screen. */
    public GameContext session;

    /**
     * Filled by applySaveState when saving is switched on; they stay -1 until then.
     */
    public static int savedScore = -1;
    public static int savedStage = -1;
    public static int savedRound = -1;

    public int savedSlot = -1;

    /**
     * Shared label tables for the seven option lists. The percent getters parse the selected label
     * back into a number.
     */
    public static Message[] optionTables;
    public static boolean startedModeA;
    public static boolean startedModeB;
    public static boolean startedModeC;
    public TextTable menuPanel;
    public static boolean autoFlag;
    /**
     * Set when a zoom or desktop-mode control changes; nothing in this class clears it.
     */
    public static boolean settingsDirty;
    /**
     * Mirrors saveEnabled for static readers.
     */
    public static boolean saveActive;

    /**
     * Builds every widget in order: tabs, general toggles, secondary toggles, option lists, speed
     * list, display controls, then the key grid. Settings are loaded first because several steps
     * read the array.
     */
    public MainMenuScreen() {
        // Any exception here is swallowed, so widgets not yet built stay null. instance is
        // assigned first, so it still refers to this object.
        try {
            instance = this;

            loadSettings();

            session = GameSession.getInstance();

            // Size must be set before building, because widths and the close button position are
            // derived from width and height.
            setSize(280, 230);
            buttonX = 16;
            buttonY = 63;
            buttonSpacing = 20;

            // the last tab is only offered on desktop
            String[] menuOptions;
            if (Gdx.app.getType() == Application.ApplicationType.Desktop)
                menuOptions = GameTextStrings.tabTitles;
            else {
                // Copies every title except the last, so the key-binding tab is dropped and only
                // rows 0 to 2 can be chosen.
                menuOptions = new String[GameTextStrings.tabTitles.length - 1];
                for (int i = 0; i < menuOptions.length; i++)
                    menuOptions[i] = GameTextStrings.tabTitles[i];
            }

            // The tab table's id 2000 matches the tab-switch case in onChildEvent. Its strip spans
            // y 29 to 52 inside the dialog.
            menuPanel = new TextTable(new Message(2000, menuOptions), 4, 29, width - 8, 23, 60, this);

            // Rows 2 and 3 are never assigned here; tabs 2 and 3 hold their widgets through
            // menuPanel.addItem and cells instead.
            menuButtons = new Button2[4][];
            selectionLists = new SelectionList[3];
            // The choice lists -15 reports on closing (send 100); none of their buttons is left.
            for (int i = 0; i < selectionLists.length; i++) {
                selectionLists[i] = new SelectionList(100 + i);
            }

            // Close button on tab 0. Its id 5001 makes onChildEvent show a confirm dialog.
            final Button3 closeButton = this.createEvent(width - 65, height - 23, GameTextStrings.buttonLabels[5], this, 5001, -8);
            menuPanel.cells[0].addElement(closeButton);

            menuButtons[0] = new Button2[GameTextStrings.generalOptionLabels.length];
            // Each button's action id is 300 plus its index, which send maps back to a slot.
            // Traced positions with buttonY 63 and spacing 20: button 0 is at y 83, button 1 at y
            // 103, button 3 at y 123, button 5 at y 143, button 7 at y 183, and button 11 at x 16,
            // y 163. Right-column buttons 4, 8, 9 and 10 sit at x 139, and button 6 at x 210.
            for (int i = 0; i < menuButtons[0].length; i++) {
                int col = i;

                // Buttons 0 and 1 are pushed down one row to leave row 0 free.
                if (i <= 1)
                    col++;

                if (i == 4) {
                    menuButtons[0][i] = this.createEnvelope(buttonX + 123, buttonY + buttonSpacing * (i - 1), GameTextStrings.generalOptionLabels[i], this, 300 + i);
                } else if (i == 6) {
                    menuButtons[0][i] = this.createEnvelope(buttonX + 194, buttonY + buttonSpacing * 3, GameTextStrings.generalOptionLabels[i], this, 300 + i);
                } else if (i == 8) {
                    menuButtons[0][i] = this.createEnvelope(buttonX + 123, buttonY + buttonSpacing * 4, GameTextStrings.generalOptionLabels[i], this, 300 + i);
                } else if (i == 9) {
                    menuButtons[0][i] = this.createEnvelope(buttonX + 123, buttonY + buttonSpacing * 5, GameTextStrings.generalOptionLabels[i], this, 300 + i);
                } else if (i == 10) {
                    menuButtons[0][i] = this.createEnvelope(buttonX + 123, buttonY + buttonSpacing * 0, GameTextStrings.generalOptionLabels[i], this, 300 + i);
                } else if (i == 11) {
                    menuButtons[0][i] = this.createEnvelope(buttonX, buttonY + buttonSpacing * 5, GameTextStrings.generalOptionLabels[i], this, 300 + i);
                } else if (i > 4) {
                    menuButtons[0][i] = this.createEnvelope(buttonX, buttonY + buttonSpacing * (i - 1), GameTextStrings.generalOptionLabels[i], this, 300 + i);
                } else {
                    menuButtons[0][i] = this.createEnvelope(buttonX, buttonY + buttonSpacing * col, GameTextStrings.generalOptionLabels[i], this, 300 + i);
                }

                if (i > 2) {
                }
                menuPanel.addItem(menuButtons[0][i], 0);
            }

            // Button 2 is never shown; on tab 0, draw paints its label text at (16, 70) instead.
            menuButtons[0][2].hidden = true;
            // These thresholds are reapplied every frame in update, so the buttons appear as soon
            // as bubbleTicks reaches 5 or 1.
            menuButtons[0][7].hidden = Player.getLocalPlayer().bubbleTicks < 5;
            menuButtons[0][9].hidden = Player.getLocalPlayer().bubbleTicks < 1;

            menuButtons[1] = new Button2[GameTextStrings.secondaryOptionLabels.length];
            for (int i = 0; i < menuButtons[1].length; i++) {
                // The first secondary toggle sits flush left and the rest are indented 25 px. Ids
                // 201 and up route to send, which maps index 0 to slot 17 and index n to slot
                // 20+n.
                menuButtons[1][i] = this.createEnvelope(buttonX + (i > 0 ? 25 : 0), buttonY + buttonSpacing * i, GameTextStrings.secondaryOptionLabels[i], this, 201 + i);
                // Entry 0 reflects the music slot. The others are checked when their slot holds 0
                // rather than -1.
                menuButtons[1][i].checked = i == 0 ? isMusicEnabled() : this.settings[20 + i] == 0;
                menuPanel.addItem(menuButtons[1][i], 1);
            }

            // Ids 400 to 406 make send store list i's selection into slot 10+i, the slot that
            // refreshButtons reads back.
            optionTables = new Message[7];
            optionTables[0] = new Message(400, GameTextStrings.percentValues);
            optionTables[1] = new Message(401, GameTextStrings.percentValues);
            optionTables[2] = new Message(402, GameTextStrings.bonusValues);
            optionTables[3] = new Message(403, GameTextStrings.rangeValues);
            optionTables[4] = new Message(404, GameTextStrings.rangeValues);
            optionTables[5] = new Message(405, GameTextStrings.advancedValues);
            optionTables[6] = new Message(406, GameTextStrings.expertValues);

            optionToggles = new ListBox[optionTables.length];
            // Each of lists 0, 1 and 2 sits 56 px right of a general toggle, 1 px above that
            // toggle's row. Traced: list 0 at y 82 next to button 0 (y 83), list 1 at y 102 next
            // to button 1, and list 2 at y 62. Lists 5 and 6 share update's visibility rules with
            // buttons 7 and 9.
            for (int i = 0; i < optionToggles.length; i++) {
                if (i == 0) {
                    optionToggles[i] = this.createVoice(buttonX + 56, buttonY - 1 + buttonSpacing + buttonSpacing * i, 55, 5, optionTables[i], this, 0);
                } else if (i == 1) {
                    optionToggles[i] = this.createVoice(buttonX + 56, buttonY - 1 + buttonSpacing + buttonSpacing, 55, 5, optionTables[i], this, 0);
                } else if (i == 2) {
                    optionToggles[i] = this.createVoice(buttonX + 56, buttonY - 1 + buttonSpacing * i - buttonSpacing - buttonSpacing, 55, 5, optionTables[i], this, 0);
                } else if (i == 3) {
                    optionToggles[i] = this.createVoice(buttonX + 123, buttonY - 1 + buttonSpacing, 125, 5, optionTables[i], this, 0);
                } else if (i == 4) {
                    optionToggles[i] = this.createVoice(buttonX + 123, buttonY - 1 + buttonSpacing + buttonSpacing, 125, 5, optionTables[i], this, 0);
                } else if (i == 5) {
                    optionToggles[i] = this.createVoice(buttonX + 123, 181, 125, 5, optionTables[i], this, 1);
                } else if (i == 6) {
                    optionToggles[i] = this.createVoice(buttonX + 184, 181 - buttonSpacing, 64, 5, optionTables[i], this, 1);
                }

                menuPanel.addItem(optionToggles[i], 0);
            }


            speedSliders = new ListBox[1];
            final Message speedOptions = new Message(500, GameTextStrings.speedValues);
            // The speed list uses id 500, so send stores its index in slot 30. A negative stored
            // value shows as index 0.
            speedSliders[0] = this.createVoice(width - 8 - 145, buttonY + buttonSpacing - 2, 123, 5, speedOptions, this, 0);
            speedSliders[0].model.selectedIndex = this.settings[30] > 0 ? this.settings[30] : 0;
            menuPanel.addItem(speedSliders[0], 1);

            // Ids 1001 to 1004 are handled by the first switch at the end of send. Each checkbox
            // starts from its flag in Settings, not from the settings array.
            soundButton = this.addItem(buttonX, buttonY, GameTextStrings.soundLabel, 1001);
            soundButton.checked = Settings.getInstance().getFlag(1);
            menuPanel.addItem(soundButton, 2);

            musicButton = this.addItem(buttonX, buttonY + 20, GameTextStrings.musicLabel, 1002);
            musicButton.checked = Settings.getInstance().getFlag(0);
            menuPanel.addItem(musicButton, 2);

            keysButton = this.addItem(buttonX + 119, buttonY, GameTextStrings.keysLabel, 1004);
            keysButton.checked = Settings.getInstance().getFlag(11);
            menuPanel.addItem(keysButton, 2);

            // The display-quality controls exist only when the session object is a GameSession;
            // otherwise extraSliders stays null.
            if (session instanceof GameSession) {
                sfxButton = this.addItem(buttonX + 119, buttonY + 20, GameTextStrings.sfxLabel, 1003);
                sfxButton.checked = Settings.getInstance().getFlag(10);
                menuPanel.addItem(sfxButton, 2);

                extraSliders = new ListBox[5];

                final Message colorOptions = new Message(600, GameTextStrings.colorValues);
                extraSliders[0] = this.createVoice(buttonX + 119, buttonY + 90, 108, 4, colorOptions, this, 1);
                extraSliders[0].model.selectedIndex = Settings.getInstance().getByte(25);
                menuPanel.addItem(extraSliders[0], 2);

                final Message effectOptions = new Message(1008, GameTextStrings.effectValues);
                extraSliders[4] = this.createVoice(buttonX, buttonY + 90, 108, 3, effectOptions, this, 1);
                extraSliders[4].model.selectedIndex = Settings.getInstance().getByte(27);
                menuPanel.addItem(extraSliders[4], 2);

                // Desktop gets a third, large option.
                final Message resolutionOptions = Gdx.app.getType() == Application.ApplicationType.Desktop ?
                        new Message(1007, new String[]{GameTextStrings.resolutionSmall, GameTextStrings.resolutionNormal, GameTextStrings.resolutionLarge })
                        : new Message(1007, new String[]{GameTextStrings.resolutionSmall, GameTextStrings.resolutionNormal });
                extraSliders[2] = this.createVoice(buttonX, buttonY + 65, 108, 3, resolutionOptions, this, 0);
                extraSliders[2].model.selectedIndex = Settings.getInstance().getByte(9);
                menuPanel.addItem(extraSliders[2], 2);

                final Message someSettings = new Message(1005, new String[]{ GameTextStrings.parallaxFirstOption, GameTextStrings.parallaxSecondOption });
                extraSliders[3] = this.createVoice(buttonX + 119, buttonY + 65, 108, 3, someSettings, this, 0);
                extraSliders[3].model.selectedIndex = Settings.getInstance().getByte(12);
                menuPanel.addItem(extraSliders[3], 2);

                // On desktop the zoom list (id 601, Settings byte 19) is hidden while the desktop
                // checkbox (flag 18) is off. Other platforms get a mobile zoom list (id 700, byte
                // 18) that is always shown.
                if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                    desktopButton = this.addItem(buttonX, buttonY + 40, GameTextStrings.desktopLabel, 1006);
                    desktopButton.checked = Settings.getInstance().getFlag(18);
                    menuPanel.addItem(desktopButton, 2);

                    // Shifts the zoom list one row down so it clears the desktop checkbox at
                    // buttonY + 40.
                    buttonY += 20;

                    final Message zoomOptions = new Message(601, GameTextStrings.zoomValues);
                    extraSliders[1] = this.createVoice(buttonX + 119, buttonY + 20, 115, 5, zoomOptions, this, 0);

                    extraSliders[1].model.selectedIndex = Settings.getInstance().getByte(19) > 0 ? Settings.getInstance().getByte(19) : 0;
                    menuPanel.addItem(extraSliders[1], 2);
                    extraSliders[1].hidden = !desktopButton.checked;
                } else {
                    buttonY += 20;

                    final Message zoomOptions = new Message(700, GameTextStrings.mobileZoomValues);
                    extraSliders[1] = this.createVoice(buttonX, buttonY + 20, 115, GameTextStrings.mobileZoomValues.length, zoomOptions, this, 0);

                    extraSliders[1].model.selectedIndex = Settings.getInstance().getByte(18) > 0 ? Settings.getInstance().getByte(18) : 0;
                    menuPanel.addItem(extraSliders[1], 2);
                }
            }

            // Key-binding tab, desktop only. Rows are 24 px tall, and the grid shows five rows'
            // height of them.
            if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                buttonSpacing = 24;
                // Placed off screen and hidden until a key box is clicked. It accepts one
                // character.
                dialogBox = this.createStep(-200, -200, 100, "", this, 1083, 0);
                dialogBox.maxLength = 1;
                dialogBox.hidden = true;
                dialogBox.enabled = true;
                itemBoxes2 = new ScrollBar[GameTextStrings.keyActionNames.length];
                boardGrid2 = new ScrollBar((byte) 1, 9, 59, width - 10, buttonSpacing * 5, buttonSpacing, GameTextStrings.keyActionNames.length);
                itemButtons2 = new Button3[boardGrid2.visibleCount];

                // Loads the saved codes before the buttons are built, because buildItemButtons
                // reads one code per row.
                keyCodes2 = Prefs.loadKeyCodes();
                this.buildItemButtons();

                // Reset button on tab 3. Its id 5000 makes onChildEvent restore default bindings.
                final Button3 applyButton = this.createEvent(width / 2 - 30, height - 30, GameTextStrings.resetKeysLabel, this, 5000, -8);
                menuPanel.cells[3].addElement(applyButton);
            }

            // Syncs the checkboxes and lists with the loaded array, then reopens the tab index
            // that update last recorded in GameSession.maxPlayers.
            this.refreshButtons();
            menuPanel.setSelectedRow(GameSession.maxPlayers);
        } catch (Exception ignored) {
        }
    }

    /**
     * Records or clears the save point. Turning it on stores the class id and the local player's
     * position in the static fields and the session, then persists the array. Turning it off
     * clears only savedSlot. Both paths reset lastKillType and clear session messages.
     */
    public void applySaveState(final boolean enabled) {
        GameSession.getInstance().lastKillType = -1;
        this.saveEnabled = enabled;

        if (this.saveEnabled) {
            this.savedSlot = GameSession.getInstance().classId;
            savedScore = GameSession.getInstance().classId;
            savedStage = Player.getLocalPlayer().posX;
            savedRound = Player.getLocalPlayer().posY;

            final GameSession gameSession = GameSession.getInstance();
            gameSession.loginStage = Player.getLocalPlayer().posX;
            gameSession.creditsCount = Player.getLocalPlayer().posY;
            this.saveSettings();
        } else {
            this.savedSlot = -1;
        }

        saveActive = this.saveEnabled;
        GameSession.getInstance().messages.clear();
    }

    /**
     * Re-reads the sound and music flags, for when they change outside this screen.
     */
    public void refreshSoundButtons() {
        this.soundButton.checked = Settings.getInstance().getFlag(1);
        this.musicButton.checked = Settings.getInstance().getFlag(0);
    }

    @Override
    public void draw(Graphics gl) {
        this.drawDialog(gl, this.x, this.y, this.width, this.height, GameTextStrings.settingsTitle, (byte) 2, false);
        this.menuPanel.draw(gl);

        switch (menuPanel.model.selectedIndex) {
            case 3:
                this.drawSprite(gl, 30, 54, width - 8 - 60, this.height - 72, -22, 84, 5, 1, 1);

                this.beginClip(gl, boardGrid2);

                // Keeps the current translation so that each row's button is drawn relative to it
                // and the origin is restored afterwards; without the reset, offsets would pile up
                // row by row.
                int my = gl.translateY;
                int mx = gl.translateX;
                for (int i = 0; i < this.boardGrid2.visibleCount; i++) {
                    // Only rows whose offset the grid reports as visible are drawn. Each gets its
                    // action name at x 50 and its key button.
                    if (boardGrid2.isPositionVisible(boardGrid2.itemSize * i)) {
                        TextDrawer.drawAt(TextDrawer.instance0, gl, GameTextStrings.keyActionNames[i], 50,  boardGrid2.itemSize * i + 10, 0, -459530, -16777216);
                        this.resetAndMove(gl, mx + this.itemButtons2[i].x, my + this.itemButtons2[i].y);
                        this.itemButtons2[i].draw(gl);
                        this.resetAndMove(gl, mx, my);
                    }
                }

                this.endClip(gl);

                // Indicator offsets are set right before drawing.
                boardGrid2.labelOffset = -57;
                boardGrid2.offsetY = -12;
                boardGrid2.drawIndicator(gl);

                break;
            case 0:
                TextDrawer.drawAt(TextDrawer.instance0, gl, GameTextStrings.generalOptionLabels[2], 16, 70, 0, -459530, -16777216);
                break;
        }
    }

    /**
     * Copies the array into the widgets, using the same slot mapping as send. Buttons 10 and 11
     * read slots 40 and 41. A negative list slot shows index 0, so a default of -1 still selects
     * the first entry.
     */
    public void refreshButtons() {
        for (int i = 0; i < this.menuButtons[0].length; i++) {
            this.menuButtons[0][i].checked = i == 10 ? this.settings[40] != -1 : (i == 11 ? this.settings[41] != -1 : this.settings[i] != -1);
        }

        for (int i = 0; i < this.optionToggles.length; i++) {
            byte selectedIndex = this.settings[10 + i];
            this.optionToggles[i].model.selectedIndex = selectedIndex < 0 ? 0 : selectedIndex;
        }

        this.menuButtons[1][0].checked = this.isMusicEnabled();
    }

    @Override
    public void update() {
        menuPanel.refreshLayout();
        GameSession.maxPlayers = menuPanel.model.selectedIndex;
        if (boardGrid2 != null)
            boardGrid2.clampScroll();

        // Guides the cursor while effectCount is 0 and currentLevel is 1. When buttons 0 and 1 are
        // both on, it points at the dialog's right edge 18 px below the top. On tab 0 it points at
        // the first of those two that is off. On other tabs it points at (60, 42), inside the tab
        // strip.
        if (GameSession.getInstance().effectCount == 0 && GameSession.getInstance().currentLevel == 1) {
            if (menuButtons[0][0].checked && menuButtons[0][1].checked) {
                final Cursor2 c = GameDataManager.getInstance().cursor;
                c.moveTo(this.x + this.width - 0, this.y + 18);
                GameDataManager.getInstance().cursor.visible = true;
            } else if (menuPanel.model.selectedIndex == 0) {
                if (this.menuState == 0)
                    this.menuState = 1;

                boolean anyExpanded = false;
                for (int i = 0; i < this.optionToggles.length; i++) {
                    if (this.optionToggles[i].scrollable) {
                        anyExpanded = true;
                        break;
                    }
                }

                // Skipped while any option list is expanded, so the cursor does not cover the open
                // list.
                if (!anyExpanded) {
                    if (!menuButtons[0][0].checked) {
                        final Cursor2 c = GameDataManager.getInstance().cursor;
                        // y 90 lands by button 0 (row top 83) and y 110 by button 1 (row top 103).
                        c.moveTo(this.x + 23, this.y + 90);
                        GameDataManager.getInstance().cursor.visible = true;
                    } else if (!menuButtons[0][1].checked) {
                        final Cursor2 c = GameDataManager.getInstance().cursor;
                        c.moveTo(this.x + 23, this.y + 110);
                        GameDataManager.getInstance().cursor.visible = true;
                    }
                }
            } else {
                final Cursor2 c = GameDataManager.getInstance().cursor;
                c.moveTo(this.x + 60, this.y + 42);
                GameDataManager.getInstance().cursor.visible = true;
            }
        }

        // Options that depend on bubbleTicks: button 7 and list 5 need at least 5, and button 9
        // and list 6 need at least 1.
        this.menuButtons[0][7].hidden = Player.getLocalPlayer().bubbleTicks < 5;
        this.menuButtons[0][9].hidden = Player.getLocalPlayer().bubbleTicks < 1;
        this.optionToggles[5].hidden = Player.getLocalPlayer().bubbleTicks < 5;
        this.optionToggles[6].hidden = Player.getLocalPlayer().bubbleTicks < 1;
    }

    @Override
    public void onChildEvent(final Event event, final int x, final int y) {
        if (event.id >= 4000 && event.id < 5000) {
            // opens the keyboard to rebind one key action
            event.id -= 4000;
            this.dialogBox.setTextAtEnd("");
            this.dialogBox.hidden = false;
            // Centres the field horizontally and places it 122 px above the bottom of the screen,
            // then pushes a keyboard screen that types into it.
            this.dialogBox.setPosition((this.width - 8) / 2 - this.dialogBox.width / 2, GameDataManager.getInstance().screenHeight - 122);
            int dialogLabel = this.dialogBox.maxLength;
            int[] pixels = PixmapHelper.toneMarks;
            PixmapHelper.screen = new VietnameseKeyboard(GameDataManager.getInstance().gameContext, this.dialogBox, false, false);
            GameDataManager.getInstance().gameContext.pushScreen(PixmapHelper.screen);
            PixmapHelper.screen.keyboardListener = new KeyBindingCallback(this, event);
            return;
        }
        switch (event.id) {
            case 2000:
                // Negative selections are ignored, so the tab stays as it is.
                if (event.source.selectedIndex >= 0)
                    this.menuPanel.setSelectedRow(event.source.selectedIndex);
                break;
            // Rebuilds the grid buttons from the new codes, passes them to InputHandler, then
            // writes them to storage.
            case 5000:
                // restore the default key bindings
                this.keyCodes2 = new short[]{ 45, 51, 33, 46, 48, 19, 20, 21, 22, 34 };
                this.buildItemButtons();

                InputHandler.initKeyCodes(this.keyCodes2);
                this.saveKeyTable();

                break;
            case 5001: {
                final GameSession gameSession = GameSession.getInstance();
                GameDataManager.getInstance().gameContext.showConfirm(
                        GameTextStrings.confirmText, 2101, gameSession);
                break;
            }
            // Cases 3000 to 3002 require computeLevel of at least 10, turn off the save point, set
            // their mode flag, select an object (99 for A and C, 28 for B) and refresh the layout.
            // Below level 10 only a message is shown.
            case 3002: {
                if (Player.getLocalPlayer().computeLevel() < 10) {
                    GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.levelTooLowMessage, -2560);
                    return;
                }
                this.applySaveState(false);
                startedModeC = true;
                GameSession.getInstance().selectObject(99);
                this.refreshLayout();
                break;
            }
            case 3001: {
                if (Player.getLocalPlayer().computeLevel() < 10) {
                    GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.levelTooLowMessage, -2560);
                    return;
                }
                this.applySaveState(false);
                startedModeB = true;
                GameSession.getInstance().selectObject(28);
                this.refreshLayout();
                break;
            }
            case 3000: {
                if (Player.getLocalPlayer().computeLevel() < 10) {
                    GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.levelTooLowMessage, -2560);
                    return;
                }
                this.applySaveState(false);
                startedModeA = true;
                GameSession.getInstance().selectObject(99);
                this.refreshLayout();
                break;
            }
        }
    }

    @Override
    public Vector getChildren() {
        final Vector elems = super.getChildren();
        elems.addElement(this.menuPanel.createCell());
        if (menuPanel.model.selectedIndex == 3) {
            for (int i = 0; i < this.itemButtons2.length; i++) {
                final int x = boardGrid2.x + itemButtons2[i].x;
                // Button position on screen after scrolling. For example, with the grid at y 59
                // and scrolled 48, a row at offset 24 lands at y 35, above the grid, and is
                // skipped.
                final int y = boardGrid2.y +  itemButtons2[i].y - boardGrid2.scrollPos;
                if (MiscUtils.rectContains(boardGrid2.x, boardGrid2.y, boardGrid2.x + boardGrid2.width, boardGrid2.y + boardGrid2.height, x, y)) {
                    // Both the top-left and the bottom-right corners must be inside the grid, so
                    // rows cut off by scrolling cannot be clicked.
                    if (MiscUtils.rectContains(boardGrid2.x, boardGrid2.y, boardGrid2.x + boardGrid2.width, boardGrid2.y + boardGrid2.height, x +  itemButtons2[i].width, y +  itemButtons2[i].height)) {
                        this.itemBoxes2[i].x = (short)x;
                        this.itemBoxes2[i].y = (short)y;
                        elems.addElement(new Event(4000 + i, this.itemBoxes2[i].x, this.itemBoxes2[i].y, this.itemBoxes2[i].x + this.itemBoxes2[i].width, this.itemBoxes2[i].y + this.itemBoxes2[i].height, this.itemBoxes2[i], this));
                    }
                }
            }

            // A single event covering the whole grid is added after the row boxes.
            elems.addElement(new Event(1002, boardGrid2.x, boardGrid2.y, boardGrid2.x + boardGrid2.width, boardGrid2.y + boardGrid2.height, boardGrid2, this));
        }

        return elems;
    }

    @Override
    public void send(final int action, final Object actionObject, final UiElement source) {
        try {
            // Reports selection list 2 to the server and returns before the save step. Index 0
            // sends 0, and any other index n sends n+1, so index 2 sends 3.
            if (action == 100) {
                try {
                    final NetPacket packet = new NetPacket((byte)-15);
                    packet.writeByte2(this.selectionLists[2].findSelectedIndex() != 0 ? this.selectionLists[2].findSelectedIndex() + 1 : 0);
                    packet.sendIfConnected();
                } catch (Exception ignored) {
                }
                this.refreshLayout();
                return;
            }

            if (action == 200) {
                this.settings[16] = (byte) ((SelectionList) actionObject).extent;
            } else if (action >= 201 && action < 300) {
                final int index = action - 201;
                if (index == 0) {
                    this.settings[17] = (byte) ((this.menuButtons[1][0].checked) ? 0 : -1);
                } else {
                    this.settings[index + 20] = (byte) ((this.menuButtons[1][index].checked) ? 0 : -1);
                    if (menuButtons[1][index].checked) {
                        settings[30] = (byte)speedSliders[0].model.selectedIndex;
                    }
                }
                final GameSession gameSession = GameSession.getInstance();
                gameSession.messages.clear();
            } else if (action >= 300 && action < 400) {
                final int index = action - 300;

                // Buttons 10 and 11 are stored in slots 40 and 41 because slots 10 and 11 belong
                // to option lists 0 and 1.
                if (index == 10) {
                    this.settings[40] = (byte) ((this.menuButtons[0][index].checked) ? 0 : -1);
                } else if (index == 11) {
                    this.settings[41] = (byte) ((this.menuButtons[0][index].checked) ? 0 : -1);
                } else {
                    this.settings[index] = (byte) ((this.menuButtons[0][index].checked) ? 0 : -1);
                }

                // Button 2 controls the save point through applySaveState.
                if (index == 2)
                    this.applySaveState(this.menuButtons[0][index].checked);

                if (index == 7 && this.menuButtons[0][index].checked) {
                    GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.advancedOptionWarning, -2560);
                }

                if (index == 9 && this.menuButtons[0][index].checked) {
                    GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.expertOptionWarning, -2560);
                }

                // options 5 and 8 exclude each other
                if (index == 8 && this.menuButtons[0][index].checked) {
                    this.menuButtons[0][5].checked = false;
                    this.settings[5] = -1;
                }
                if (index == 5 && this.menuButtons[0][index].checked) {
                    this.menuButtons[0][8].checked = false;
                    this.settings[8] = -1;
                }
            } else if (action >= 400 && action < 500) {
                final int index = action - 400;
                this.settings[index + 10] = (byte) this.optionToggles[index].model.selectedIndex;
            } else if (action >= 500 && action < 600) {
                final int index = action - 500;
                this.settings[index + 30] = (byte) speedSliders[index].model.selectedIndex;
                GameSession.getInstance().messages.clear();
            } else if (action == 600) {
                if (this.extraSliders[0].model.selectedIndex == Settings.getInstance().getByte(25)) {
                    return;
                }
                Settings.getInstance().setByte(25, this.extraSliders[0].model.selectedIndex);
                Graphics.refresh();
            }

            // This chain runs after the range checks above. Actions 1001 to 1008 and 1100 to 1102
            // reach its switches, and other ids match no case.
            if (action == 601) {
                Settings.getInstance().setByte(19, this.extraSliders[1].model.selectedIndex);
            } else if (action == 700) {
                Settings.getInstance().setByte(18, this.extraSliders[1].model.selectedIndex);
                // On mobile, zoom entry 2 also forces a layout refresh.
                if (this.extraSliders[1].model.selectedIndex == 2) {
                    this.refreshLayout();
                }
                settingsDirty = true;
            } else {
                switch (action) {
                    case 1003:
                        Settings.getInstance().setFlag(10, this.sfxButton.checked);
                        break;
                    case 1001:
                        AudioHub.getInstance().setSoundEnabled(this.soundButton.checked);
                        break;
                    case 1002:
                        AudioHub.getInstance().setMusicEnabled(this.musicButton.checked);
                        break;
                    case 1004:
                        Settings.getInstance().setFlag(11, this.keysButton.checked);
                        break;
                    case 1005:
                        Settings.getInstance().setByte(12, this.extraSliders[3].model.selectedIndex);
                        GameSession.getInstance().scene.applyParallax();
                        break;
                    case 1006:
                        // On desktop, hides or shows the zoom list along with the checkbox, then
                        // stores the flag.
                        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                            this.extraSliders[1].hidden = !desktopButton.checked;
                        }
                        Settings.getInstance().setFlag(18, this.desktopButton.checked);
                        settingsDirty = true;
                        break;
                    case 1007:
                        Settings.getInstance().setByte(9, this.extraSliders[2].model.selectedIndex);
                        break;
                    case 1008:
                        Settings.getInstance().setByte(27, this.extraSliders[4].model.selectedIndex);
                        GameSession.getInstance().applyEffectSetting();
                        // Clears screenReady after applying the effect level.
                        GameDataManager.getInstance().screenReady = false;
                        break;
                }
                switch (action) {
                    // Text values parsed as bytes go into slots 12, 10 and 11, the same slots
                    // option lists 2, 0 and 1 use. A non-number throws and is swallowed before the
                    // save.
                    case 1100:
                        this.settings[12] = Byte.parseByte(actionObject.toString());
                        break;
                    case 1101:
                        this.settings[10] = Byte.parseByte(actionObject.toString());
                        break;
                    case 1102:
                        this.settings[11] = Byte.parseByte(actionObject.toString());
                        break;
                }
            }

            // The array is written only while tab 0 or 1 is selected. Controls on tab 2 write to
            // Settings directly and do not call saveSettings.
            switch (this.menuPanel.model.selectedIndex) {
                case 0:
                case 1:
                    this.saveSettings();
                    break;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Continue needs the save point on and button 10 checked (slot 40 equal to 0), and is never
     * offered for a capturable session type.
     */
    public boolean isContinueAvailable() {
        if (GameSession.getInstance().isCapturableType())
            return false;
        return (this.saveEnabled && this.settings[40] == 0) ? true : false;
    }

    /**
     * Creates the instance on first use and resyncs its widgets from the array on every call.
     */
    public static MainMenuScreen getInstance() {
        if (MainMenuScreen.instance == null) {
            MainMenuScreen.instance = new MainMenuScreen();
        }
        MainMenuScreen.instance.refreshButtons();
        return MainMenuScreen.instance;
    }

    public boolean isSaveEnabled() {
        return this.saveEnabled;
    }

    /**
     * Returns 0 without a save point. An out-of-range index is reset to 0 and written back. The
     * label is parsed after removing "%", so a label "50%" would give 50. The last label maps to
     * 100000.
     */
    public int getBonusPercent() {
        if (!this.saveEnabled) {
            return 0;
        }
        if (this.settings[12] < 0 || this.settings[12] >= MainMenuScreen.optionTables[2].labels.length) {
            this.settings[12] = 0;
        }
        // the last option means no limit
        return (this.settings[12] != MainMenuScreen.optionTables[2].labels.length - 1) ? Integer.parseInt(MainMenuScreen.optionTables[2].labels[this.settings[12]].replaceAll("%", "")) : 100000;
    }

    @Override
    public void onLayout() {
        try {
            if (GameSession.getInstance().getCurrentAction() != null && GameSession.getInstance().getCurrentAction().actionType == 43) {
                GameSession.getInstance().sendByteRequest(92);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Slot 25 is set by secondary toggle 5 and defaults to 0, which means on.
     */
    public boolean isHintEnabled() {
        return this.settings[25] >= 0;
    }

    /**
     * Gated by general button 1; reads the label chosen in option list 1 (slot 11).
     */
    public int getLevelPercent() {
        if (this.settings[1] == -1) {
            return 0;
        }
        if (this.settings[11] < 0 || this.settings[11] >= MainMenuScreen.optionTables[1].labels.length) {
            this.settings[11] = 0;
        }
        return Integer.parseInt(MainMenuScreen.optionTables[1].labels[this.settings[11]].replaceAll("%", ""));
    }

    /**
     * Loads the array saved under "auto" plus the player name. Missing data or data shorter than
     * 50 bytes is replaced with defaults: every slot -1 (off) except slots 3 and 6, slots 13 to
     * 17, 19, 21 to 25 and 30 at 0, slots 10 and 11 at 9, and slot 12 at 3. Out-of-range list
     * indices are corrected later by the getters.
     */
    public void loadSettings() {
        this.settings = Prefs.load("auto" + Player.getLocalPlayer().playerName);
        // fall back to defaults when nothing valid is stored
        if (this.settings == null || this.settings.length < 50) {
            this.settings = new byte[50];
            for (int i = 0; i < this.settings.length; i++) {
                this.settings[i] = -1;
                if (i == 3 || i == 6) {
                    this.settings[i] = 0;
                }
                if (i == 10 || i == 11) {
                    this.settings[i] = 9;
                } else if (i == 12) {
                    this.settings[i] = 3;
                } else if (i == 15) {
                    this.settings[i] = 0;
                } else if (i >= 10 && i <= 16) {
                    this.settings[i] = 0;
                } else if (i == 17) {
                    this.settings[i] = 0;
                } else if (i == 19) {
                    this.settings[i] = 0;
                } else if (i >= 21 && i <= 25) {
                    this.settings[i] = 0;
                } else if (i == 30) {
                    this.settings[i] = 0;
                }
            }
        }
    }

    /**
     * Music on is stored as 0 and off as -1; the change is saved right away.
     */
    public void setMusicEnabled(final boolean enabled) {
        this.settings[17] = (byte) (enabled ? 0 : -1);
        this.saveSettings();
    }

    public boolean isMusicEnabled() {
        return this.settings[17] >= 0;
    }

    /**
     * Stores exactly ten shorts under "arr_keys", in action order, so keyCodes2 must hold at least
     * ten entries or the write fails silently. The holder is always closed in finally.
     */
    public final void saveKeyTable() {
        TaggedHolder bo = null;
        try {
            bo = new TaggedHolder();
            bo.writeShort2(keyCodes2[0]);
            bo.writeShort2(keyCodes2[1]);
            bo.writeShort2(keyCodes2[2]);
            bo.writeShort2(keyCodes2[3]);
            bo.writeShort2(keyCodes2[4]);
            bo.writeShort2(keyCodes2[5]);
            bo.writeShort2(keyCodes2[6]);
            bo.writeShort2(keyCodes2[7]);
            bo.writeShort2(keyCodes2[8]);
            bo.writeShort2(keyCodes2[9]);
            Prefs.saveBytes("arr_keys", bo.toByteArray2());
            Prefs.loadKeyCodes();
        } catch (Exception ignored) {
        } finally {
            if (bo != null) {
                bo.close2();
            }
        }
    }

    /**
     * Unlocked when general button 4 is on.
     */
    public boolean isBoardUnlocked() {
        return this.settings[4] != -1;
    }

    /**
     * Speed list index from slot 30, never negative.
     */
    public int getLevel() {
        return (this.settings[30] < 0) ? 0 : this.settings[30];
    }

    public final void saveSettings() {
        Prefs.saveBytes("auto" + Player.getLocalPlayer().playerName, this.settings);
    }

    /**
     * Returns 0 when general button 7 is off, otherwise option list 5's index plus 1.
     */
    public int getRank() {
        if (this.settings[7] == -1) {
            return 0;
        }
        return this.settings[15] + 1;
    }

    /**
     * Creates one button and one hit box for each visible row, at x width-110 and y equal to the
     * row times the item size. Codes 19 to 22 get an empty label with their negated code as the
     * last argument; other codes show their libGDX key name with -23.
     */
    public final void buildItemButtons() {
        for (int i = 0; i < boardGrid2.visibleCount; i++) {
            switch (this.keyCodes2[i]) {
                case 19: {
                    this.itemButtons2[i] = new Button3(width - 30 - 80, i * boardGrid2.itemSize, "", this, 1000, -19);
                    break;
                }
                case 20: {
                    this.itemButtons2[i] = new Button3(width - 30 - 80, i * boardGrid2.itemSize, "", this, 1000, -20);
                    break;
                }
                case 21: {
                    this.itemButtons2[i] = new Button3(width - 30 - 80, i * boardGrid2.itemSize, "", this, 1000, -21);
                    break;
                }
                case 22: {
                    this.itemButtons2[i] = new Button3(width - 30 - 80, i * boardGrid2.itemSize, "", this, 1000, -22);
                    break;
                }
                default: {
                    this.itemButtons2[i] = new Button3(width - 30 - 80, i * boardGrid2.itemSize, Input.Keys.toString(this.keyCodes2[i]), this, 1000, -23);
                    break;
                }
            }

            // Buttons are 30 px wide and 4 px shorter than the row pitch (20 px with pitch 24).
            // Each hit box copies that size so getChildren's clickable area matches.
            itemButtons2[i].setSize(30, buttonSpacing - 4);
            itemBoxes2[i] = new SelectableWidget((byte) 1, 0, 0, itemButtons2[i].width, itemButtons2[i].height, itemButtons2[i].height, 1, this.boardGrid2);
        }
    }

    /**
     * Gated by general button 0; reads option list 0 (slot 10). The loaded default index 9 is
     * reset to 0 if the table has fewer than ten labels.
     */
    public int getTimerPercent() {
        if (this.settings[0] == -1) {
            return 0;
        }
        if (this.settings[10] < 0 || this.settings[10] >= MainMenuScreen.optionTables[0].labels.length) {
            this.settings[10] = 0;
        }
        return Integer.parseInt(MainMenuScreen.optionTables[0].labels[this.settings[10]].replaceAll("%", ""));
    }
}
