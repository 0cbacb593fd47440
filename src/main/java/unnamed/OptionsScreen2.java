/*
 * Builds an options dialog with three tabs and applies each change as soon as its control reports
 * it. Tab 0 holds the music, sound and fullscreen toggles, the createVoice list and three mode
 * buttons; tab 1 holds the level buttons, whose count and order follow GameDataManager's
 * scaleFactor; tab 2 holds five resolution buttons and is hidden off desktop. send receives
 * control ids and writes the new state to Settings, AudioHub or the window at once. A level pick
 * instead waits on a confirm prompt, whose answer comes back through onChildEvent.
 */
package unnamed;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.util.Objects;
import java.util.Vector;

public class OptionsScreen2 extends BaseScreen2 {
    public ListBox backgroundPanel;
    /**
     * The level the dialog treats as current: loaded from Settings byte 2, set to the pending pick
     * by send(100), saved on 2002 and restored from levelChoice.extent on 2003.
     */
    public int levelIndex;
    public SelectionList levelChoice;
    public SelectionList modeChoice;
    public SelectionList resolutionChoice;
    /**
     * Index of the resolution last applied, so send(1005) ignores a re-pick of the same size; the
     * starting 2 is replaced near the end of the constructor.
     */
    public int appliedResolution;
    public Button2 musicButton;
    public Button2 sfxButton;
    public Button2 toggleButton;
    /**
     * One button per level, filled in the constructor's scaleFactor switch; a button's index is
     * the value kept in Settings byte 2.
     */
    public MenuButton[] levelButtons;
    /**
     * Tabbed menu whose rowItems[0], [1] and [2] hold the controls of tabs 0, 1 and 2; 2000, the
     * id given to its title Message, is the id onChildEvent handles as a tab pick.
     */
    public OptionMenu menu;

    public OptionsScreen2(GameContext context)
    {
        appliedResolution = 2;
        this.owner = context;
        // Width is fixed at 240. Height is 239 for scaleFactor 3, the only case with four level
        // buttons, reaching down to y 180, and 225 otherwise.
        setSize(240, GameDataManager.getInstance().scaleFactor == 3 ? 239 : 225);
        Message message = new Message(2000, GameTextStrings.MenuTitle);
        menu = new OptionMenu(message, this);
        // The ids passed to addItem (1001, 1002, 1004) are the ids send uses to store these
        // toggles, and each toggle starts from its Settings flag (0, 1, 11).
        musicButton = addItem(15, 60, GameTextStrings.MusicLabel, 1001);
        musicButton.checked = Settings.getInstance().getFlag(0);
        sfxButton = addItem(15, 80, GameTextStrings.SfxLabel, 1002);
        sfxButton.checked = Settings.getInstance().getFlag(1);
        toggleButton = addItem(130, 60, GameTextStrings.FullscreenLabel, 1004);
        toggleButton.checked = Settings.getInstance().getFlag(11);
        Message message2 = new Message(600, GameTextStrings.colorValues);
        // Throws NullPointerException at once if MainGame has no instance.
        Objects.requireNonNull(MainGame.getInstance());
        // The fourth createVoice argument is 4 when the window is at most 800 pixels wide and 6
        // otherwise, so a 1024-wide window passes 6; id 600 matches the send case that saves the
        // selection to byte 25.
        boolean flag = Gdx.graphics.getWidth() <= 800;
        backgroundPanel = createVoice(130, 80, 100, (flag ? 4 : 6), message2, this, 0);
        backgroundPanel.model.selectedIndex = Settings.getInstance().getByte(25);
        menu.addItem(backgroundPanel, 0);
        // modeChoice starts from Settings byte 9 and is shared by three buttons, two added just
        // below and one near the end; send(1000) writes the pick back to byte 9.
        modeChoice = new SelectionList(1000, Settings.getInstance().getByte(9));
        // Id 1005 routes resolution picks to send's 1005 case; the real starting index is set from
        // the saved size further down.
        resolutionChoice = new SelectionList(1005, 1);
        menu.addItem(musicButton, 0);
        menu.addItem(sfxButton, 0);
        menu.addItem(toggleButton, 0);
        Vector vector = menu.rowItems[0];
        vector.addElement(createToggleButton(15, 105, GameTextStrings.ModeLabel, this, modeChoice));
        vector = menu.rowItems[0];
        vector.addElement(createToggleButton(15, 130, GameTextStrings.ModeLabelTwo, this, modeChoice));
        // levelChoice reports under id 100, which send turns into a confirm prompt instead of
        // applying the level.
        levelChoice = new SelectionList(100);
        levelIndex = Settings.getInstance().getByte(2);
        levelChoice.extent = (byte)(levelIndex);
        // The buttons are added in a different order in each case: the one at y 90 comes last for
        // scaleFactor 2 and 3 but first for 4 to 6, so the same stored index means a different
        // label in each case. draw pairs indexes with descriptions in this same order.
        switch (GameDataManager.getInstance().scaleFactor)
        {
            case 1:
                levelButtons = new MenuButton[1];
                vector = menu.rowItems[1];
                vector.addElement(levelButtons[0] = createToggleButton(25, 90, GameTextStrings.LevelNormal, this, levelChoice));
                break;

            case 2:
                levelButtons = new MenuButton[3];
                vector = menu.rowItems[1];
                vector.addElement(levelButtons[0] = createToggleButton(25, 125, GameTextStrings.LevelEasy, this, levelChoice));
                vector = menu.rowItems[1];
                vector.addElement(levelButtons[1] = createToggleButton(25, 160, GameTextStrings.LevelNormal, this, levelChoice));
                vector = menu.rowItems[1];
                vector.addElement(levelButtons[2] = createToggleButton(25, 90, GameTextStrings.LevelHard, this, levelChoice));
                break;

            case 3:
                levelButtons = new MenuButton[4];
                vector = menu.rowItems[1];
                vector.addElement(levelButtons[0] = createToggleButton(25, 120, GameTextStrings.LevelHard, this, levelChoice));
                vector = menu.rowItems[1];
                vector.addElement(levelButtons[1] = createToggleButton(25, 150, GameTextStrings.LevelEasy, this, levelChoice));
                vector = menu.rowItems[1];
                vector.addElement(levelButtons[2] = createToggleButton(25, 180, GameTextStrings.LevelNormal, this, levelChoice));
                vector = menu.rowItems[1];
                vector.addElement(levelButtons[3] = createToggleButton(25, 90, GameTextStrings.LevelExpert, this, levelChoice));
                break;

            case 4:
            case 5:
            case 6:
                levelButtons = new MenuButton[3];
                vector = menu.rowItems[1];
                vector.addElement(levelButtons[0] = createToggleButton(25, 90, GameTextStrings.LevelHard, this, levelChoice));
                vector = menu.rowItems[1];
                vector.addElement(levelButtons[1] = createToggleButton(25, 125, GameTextStrings.LevelEasy, this, levelChoice));
                vector = menu.rowItems[1];
                vector.addElement(levelButtons[2] = createToggleButton(25, 160, GameTextStrings.LevelNormal, this, levelChoice));
                break;
        }
        // An out-of-range level falls back to 0, which is written to Settings byte 2, and button 0
        // is selected; a stored 0 also takes this branch. For example, with scaleFactor 2 (three
        // buttons) a stored 3 becomes 0 and a stored 2 is kept; with scaleFactor 1 every value
        // ends at 0.
        if(levelChoice.extent <= 0 || levelChoice.extent >= levelButtons.length)
        {
            levelChoice.extent = (byte)(0);
            Settings.getInstance().setByte(2, levelIndex = 0);
            for(int i = 0; i < levelButtons.length; i++)
                levelButtons[i].selected = false;

            levelButtons[levelChoice.extent].selected = true;
        }
        // Turns the saved size into an index from 0 to 4 in the same order as send's 1005 switch,
        // so 960×640 gives 2; an unmatched size leaves extent as the SelectionList was built.
        short resolution[] = Prefs.getResolution();
        if(resolution[0] == 400 && resolution[1] == 240)
            resolutionChoice.extent = (byte)(0);
        else
        if(resolution[0] == 800 && resolution[1] == 480)
            resolutionChoice.extent = (byte)(1);
        else
        if(resolution[0] == 960 && resolution[1] == 640)
            resolutionChoice.extent = (byte)(2);
        else
        if(resolution[0] == 1024 && resolution[1] == 600)
            resolutionChoice.extent = (byte)(3);
        else
        if(resolution[0] == 1200 && resolution[1] == 720)
            resolutionChoice.extent = (byte)(4);
        // Starting from the matched index means send(1005) acts only once a different size is
        // picked.
        appliedResolution = resolutionChoice.extent;
        vector = menu.rowItems[0];
        vector.addElement(createToggleButton(15, 155, GameTextStrings.ModeLabelThree, this, modeChoice));
        vector = menu.rowItems[2];
        vector.addElement(createToggleButton(15, 75, GameTextStrings.ResolutionLabels[0], this, resolutionChoice));
        vector = menu.rowItems[2];
        vector.addElement(createToggleButton(15, 100, GameTextStrings.ResolutionLabels[1], this, resolutionChoice));
        vector = menu.rowItems[2];
        vector.addElement(createToggleButton(15, 125, GameTextStrings.ResolutionLabels[2], this, resolutionChoice));
        vector = menu.rowItems[2];
        vector.addElement(createToggleButton(15, 150, GameTextStrings.ResolutionLabels[3], this, resolutionChoice));
        vector = menu.rowItems[2];
        vector.addElement(createToggleButton(15, 175, GameTextStrings.ResolutionLabels[4], this, resolutionChoice));
        // Off desktop, tab 2 with the resolution buttons is marked hidden before openSubMenu is
        // called.
        if(Gdx.app.getType() != Application.ApplicationType.Desktop)
        {
            menu.hidden[2] = true;
            menu.openSubMenu();
        }
        menu.selectIndex(0);
    }

    /** One button of a single-choice group (SchedulerBase.createTrack). */
    public MenuButton createToggleButton(int x, int y, String text, SchedulerBase container, SelectionList group)
    {
        return createTrack(x, y, text, container, group);
    }

    @Override
    public void draw(Graphics g)
    {
        drawDialog(g, x, y, width, height, GameTextStrings.OptionsTitles[3], (byte) 2, false);
        if(menu != null)
        {
            menu.draw(g, 61);
            // Tab 1 shows the level row and tab 2 the resolution row. Each level description
            // is drawn 18 pixels right of and 21 below its button.
            switch (menu.model.selectedIndex)
            {
                case 1:
                    // Both level headers sit 11 pixels left of the first level button, at fixed
                    // heights 64 and 77.
                    TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.LevelHeaderOne, levelButtons[0].x - 11, 64, 0, -2560, -16777216);
                    TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.LevelHeaderTwo, levelButtons[0].x - 11, 77, 0, -2560, -16777216);
                    // Description indexes follow the constructor's button order. For example,
                    // scaleFactor 2 puts description 2 beside button 0 (Easy, at 25,125, so the
                    // text lands at 43,146), description 3 beside Normal and description 1 beside
                    // Hard.
                    switch (GameDataManager.getInstance().scaleFactor)
                    {
                        case 1:
                            TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.LevelDescriptions[0], levelButtons[0].x + 18, levelButtons[0].y + 21, 0, -6488, -10275328);
                            break;

                        case 2:
                            TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.LevelDescriptions[2], levelButtons[0].x + 18, levelButtons[0].y + 21, 0, -6488, -10275328);
                            TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.LevelDescriptions[3], levelButtons[1].x + 18, levelButtons[1].y + 21, 0, -6488, -10275328);
                            TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.LevelDescriptions[1], levelButtons[2].x + 18, levelButtons[2].y + 21, 0, -6488, -10275328);
                            break;

                        case 3:
                            TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.LevelDescriptions[3], levelButtons[0].x + 18, levelButtons[0].y + 21, 0, -6488, -10275328);
                            TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.LevelDescriptions[4], levelButtons[1].x + 18, levelButtons[1].y + 21, 0, -6488, -10275328);
                            TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.LevelDescriptions[5], levelButtons[2].x + 18, levelButtons[2].y + 21, 0, -6488, -10275328);
                            TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.LevelDescriptions[1], levelButtons[3].x + 18, levelButtons[3].y + 21, 0, -6488, -10275328);
                            break;

                        case 4:
                        case 5:
                        case 6:
                            TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.LevelDescriptions[5], levelButtons[0].x + 18, levelButtons[0].y + 21, 0, -6488, -10275328);
                            TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.LevelDescriptions[6], levelButtons[1].x + 18, levelButtons[1].y + 21, 0, -6488, -10275328);
                            TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.LevelDescriptions[7], levelButtons[2].x + 18, levelButtons[2].y + 21, 0, -6488, -10275328);
                            break;
                    }
                    break;

                case 2:
                    {
                        // Tab 2 gets a single caption at a fixed spot, ResolutionLabels[5], which
                        // follows the five option labels 0 to 4.
                        TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.ResolutionLabels[5], 14, 65, 0, -459530, -16777216);
                        break;
                    }
            }
        }
    }

    @Override
    public void onChildEvent(Event event, int i, int j)
    {
        // Handles the tab header (2000) and the answers to the level prompt raised in send(100).
        int k = event.id;
        switch(k){
            case 2000:{
                // A negative tab index (no tab hit) selects nothing.
                int i2 = event.source.selectedIndex;
                if(i2 >= 0)
                    menu.selectIndex(i2);

                break;
            }
            case 2002:{
                // On confirm, levelIndex already holds the pick from send(100), so it is stored to
                // byte 2 and the button at the stored index is selected.
                for(int j2 = 0; j2 < levelButtons.length; j2++)
                    levelButtons[j2].selected = false;

                Settings.getInstance().setByte(2, levelIndex);
                levelButtons[Settings.getInstance().getByte(2)].selected = true;
                // Saving before restartGame keeps the new level for the restart.
                Settings.getInstance().save();
                // The level applies only at start (TextureRegistry.updateScale, the -113 header):
                // the game starts over, and from the map comes back into it.
                MainGame.getInstance().restartGame(this.owner instanceof GameSession);
                break;
            }
            // No prompt of this dialog answers with 2004 or 2005 (the level prompt is 2002/2003):
            // 2005 only saves the settings, 2004 does nothing.
            case 2005:{
                Settings.getInstance().save();
                break;
            }
            case 2004:{
                break;
            }
            case 2003:{
                // On cancel, send(100) has already put the previous level back in
                // levelChoice.extent, so copying it undoes the pick. For example, with old level 1
                // and pick 2, send left levelIndex at 2 and extent at 1, and this sets levelIndex
                // back to 1.
                levelIndex = levelChoice.extent;
                break;
            }
        }
    }

    @Override
    public void send(int id, Object target, UiElement extra)
    {
        // Receives the id of the control that changed; most cases store the new state at once,
        // while 100 and 1005 act only when the value differs from the one in force.
        switch (id)
        {
            // No control of this dialog reports 101 or 102: 102 only saves the settings.
            case 101:
                Settings.getInstance();
                break;

            case 102:
                Settings.getInstance().save();
                break;

            case 100:
                // A pick equal to levelIndex is ignored, so reselecting the current level raises
                // no prompt.
                if(levelChoice.extent != levelIndex)
                {
                    int previous = levelIndex;
                    levelIndex = levelChoice.extent;
                    for(int l = 0; l < levelButtons.length; l++)
                        levelButtons[l].selected = false;

                    // Buttons are reselected from the stored level rather than the pick, so the
                    // old level stays shown until 2002 confirms.
                    levelButtons[Settings.getInstance().getByte(2)].selected = true;
                    // keep the old level until the change is confirmed (events 2002 / 2003)
                    levelChoice.extent = (byte) previous;
                    // Shows the confirm prompt with this dialog as listener; its answer comes back
                    // to onChildEvent.
                    GameDataManager.getInstance().gameContext.showConfirm(GameTextStrings.OptionsListenerKey, 2002, this);
                }
                break;

            case 1005:
                if(appliedResolution != resolutionChoice.extent)
                {
                    appliedResolution = resolutionChoice.extent;
                    // 1024×600 is used if findSelectedIndex returns something outside 0 to 4.
                    short resolution[] = {
                            1024, 600
                    };
                    switch (resolutionChoice.findSelectedIndex())
                    {
                        case 0:
                            resolution = (new short[] {
                                    400, 240
                            });
                            break;

                        case 1:
                            resolution = (new short[] {
                                    800, 480
                            });
                            break;

                        case 2:
                            resolution = (new short[] {
                                    960, 640
                            });
                            break;

                        case 3:
                            resolution = (new short[] {
                                    1024, 600
                            });
                            break;

                        case 4:
                            resolution = (new short[]{
                                    1200, 720
                            });
                            break;
                    }
                    // The size is saved as two shorts under key "arr_sc". An exception while
                    // saving skips the rest of the try block, setEnabled(false) included, but the
                    // window is still resized below; finally closes the holder whenever it was
                    // created.
                    TaggedHolder byteBuffer = null;
                    try
                    {
                        byteBuffer = new TaggedHolder();
                        byteBuffer.writeShort2(resolution[0]);
                        byteBuffer.writeShort2(resolution[1]);
                        Prefs.saveBytes("arr_sc", byteBuffer.toByteArray2());
                        MainGame.getInstance().setEnabled(false);
                    }
                    catch (Exception exception) {}
                    finally
                    {
                        if(byteBuffer != null)
                            byteBuffer.close2();
                    }
                    // MainGame's screen fields and the libGDX window take the new size, then
                    // refreshServerState runs and any GameSession drops its chatLog2.
                    MainGame gameCanvas = MainGame.getInstance();
                    gameCanvas.screenWidth = resolution[0];
                    gameCanvas.screenHeight = resolution[1];
                    Gdx.graphics.setWindowedMode (resolution[0], resolution[1]);
                    MainGame.getInstance().refreshServerState();
                    if(GameSession.instance != null)
                        GameSession.getInstance().chatLog2 = null;
                }
                break;

            case 1004:
                // The remaining cases copy one control's state straight out: flag 11 and byte 9 go
                // to Settings, music and sound go to AudioHub, and the voice selection goes to
                // byte 25 before Graphics.refresh.
                Settings.getInstance().setFlag(11, toggleButton.checked);
                break;

            case 1000:
                Settings.getInstance().setByte(9, modeChoice.extent);
                break;

            case 1001:
                AudioHub.getInstance().setMusicEnabled(musicButton.checked);
                break;

            case 1002:
                AudioHub.getInstance().setSoundEnabled(sfxButton.checked);
                break;

            case 600:
                Settings.getInstance().setByte(25, backgroundPanel.model.selectedIndex);
                Graphics.refresh();
                break;
        }
    }

    @Override
    public void update()
    {
        if(menu != null)
            menu.resetLayout();
    }

    @Override
    public Vector getChildren()
    {
        // Adds the menu's bounds to the base class's child list, so the menu area counts among
        // this dialog's children.
        Vector vector = super.getChildren();
        if(menu != null)
            vector.addElement(menu.getBounds());
        return vector;
    }
}
