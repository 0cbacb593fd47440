/*
 * Builds and shows the quest list. buildMenu turns either the main stage quest or one secondary
 * quest group into colored text lines and a parallel Vector of BattleLog commands, one command per
 * wrapped task line, and then sizes the panel. draw paints a background texture built once per
 * rebuild and then the visible lines. update places the shared guide cursor from
 * GameSession.effectCount and currentLevel, then snaps it onto the line holding the c#task marker.
 * getChildren offers one Event over the panel, and onChildEvent answers it by running the first
 * command or by asking to switch views. Settings flag 13 and the static menuMode are read only
 * inside buildMenu, so changing either needs a rebuild.
 */
package unnamed;

import com.badlogic.gdx.graphics.Pixmap;

import java.util.Vector;

/**
 * The QuestPanel component displays the current quest objectives and progress
 * information in the game world view and handles quest-related interactions.
 * 
 * <p>
 * Key responsibilities:
 * <ul>
 * <li>Display current quest objectives and descriptions</li>
 * <li>Show quest progress indicators and completion status</li>
 * <li>Switch between the main quest view and the secondary quest view</li>
 * <li>Place the guide cursor on the line the player should act on</li>
 * </ul>
 */
public class QuestPanel extends Component2 {

    /**
     * Which entry group the secondary view lists first: 0=count, 1=collect,
     * 2=delivery, 3=secondary, 4=item, 5=equip
     */
    public static int menuMode;

    /** Cached texture for the panel background */
    public static PixmapImage panelTexture;

    /** Commands bound to the task lines, in display order */
    public Vector entries;

    /** Current quest title or status message */
    public String title;

    /** Rendered text lines for list display */
    public MenuEntry[] lines;

    /** Index of the red-colored (level too low) line, or -1 */
    public int redLineIndex;

    /** Pixel offset of the task marker within its line, or -1 until measured */
    public int taskLineIndex;

    /** Set when the current task can be acted on right away */
    public boolean actionReady;

    /** Menu/scroll bar widget wrapper */
    public ScrollBar listLayout;

    /** Set once the panel texture has been built; cleared to rebuild it */
    public boolean textureDirty;

    /**
     * Creates a new QuestPanel with the specified dimensions and layout
     * configuration.
     *
     * @param x      the x-coordinate position of the panel
     * @param y      the y-coordinate position of the panel
     * @param width  the width of the panel
     * @param height the height of the panel
     * @param parent the parent component that owns this panel
     */
    public QuestPanel(int x, int y, int width, int height, SchedulerBase parent) {
        // The command list must exist before buildMenu fills it at the end of the constructor. A
        // value of -1 in both index fields means there is no red line and no measured task offset
        // yet.
        entries = new Vector();
        title = "";
        redLineIndex = -1;
        taskLineIndex = -1;
        // Position and size are stored as shorts, so any value outside the short range wraps when
        // cast.
        this.x = (short) x;
        this.y = (short) y;
        this.width = (short) width;
        this.height = (short) height;
        // The parent is kept as the listener. update later casts it to GameContext, and that cast
        // fails for any other parent type.
        listener = parent;
        // The scroll bar is created before buildMenu runs. The rebuild reads listLayout.width for
        // wrapping and calls listLayout.layout with the final line count.
        listLayout = new ScrollBar((byte) 1, 0, 0, width, 54, 9, 0);
        buildMenu();
    }

    /**
     * Renders the quest panel.
     * 
     * <p>
     * The background (filled rectangle with a border) is built once into a
     * cached texture; afterwards only the visible text lines are drawn over it.
     * Rendering errors are ignored.
     * 
     * @param g the Graphics object used for all rendering operations
     */
    @Override
    public void draw(Graphics g) {
        // Any exception from building the texture or drawing text is swallowed below. A failing
        // frame leaves the panel partly drawn and the error unreported.
        try {
            // A false textureDirty means a rebuild is needed. buildMenu clears it, and it is set
            // here so the texture is painted only once per rebuild.
            if (!textureDirty) {
                textureDirty = true;

                // Release old texture
                Prefs.release(panelTexture);
                // The old texture is released first because panelTexture is static and shared by
                // every QuestPanel. The new one is sized in scaled pixels: a 120x40 panel at
                // scaleFactor 2 gives a 240x80 pixmap.
                panelTexture = PixmapImage.create(width * GameDataManager.getInstance().scaleFactor,
                        height * GameDataManager.getInstance().scaleFactor);
                Pixmap pixmap = panelTexture.pixmap;
                // The fill covers the whole pixmap with SourceOver blending, and a second color is
                // then used for the outline.
                pixmap.setColor(MiscUtils.colorFromArgb(-1288424396L));
                pixmap.setBlending(Pixmap.Blending.SourceOver);
                pixmap.fillRectangle(0, 0, width * GameDataManager.getInstance().scaleFactor,
                        height * GameDataManager.getInstance().scaleFactor);
                pixmap.setColor(MiscUtils.colorFromArgb(-137821L));
                pixmap.setBlending(Pixmap.Blending.SourceOver);
                // The outline is inset by one scaled unit and spans width-2 by height-2 units.
                // With width 120 and scale 2 it starts at pixel 2 and is 236 pixels wide, leaving
                // one unit of fill outside it on each side.
                pixmap.drawRectangle(GameDataManager.getInstance().scaleFactor + 0, GameDataManager.getInstance().scaleFactor + 0,
                        (width - 2) * GameDataManager.getInstance().scaleFactor,
                        (height - 2) * GameDataManager.getInstance().scaleFactor);
                // Uploads the painted pixmap so that drawImage below can use it as a texture.
                if (panelTexture != null) {
                    panelTexture.toTexture();
                }
            }
            // The cached background is drawn at the panel origin on every call. Only the lines the
            // scroll bar reports as visible are drawn on top of it.
            g.drawImage(panelTexture, 0, 0);
            for (int i = 0; i < lines.length; i++) {
                if (listLayout.isIndexVisible(i)) {
                    int baseY = (listLayout.itemSize * i) + (listLayout.itemSize / 2);
                    // Text uses the fixed font instance and two fixed colors. The returned width
                    // is not used here.
                    TextDrawer.drawReturningWidth(TextDrawer.instance5, g, lines[i].label, 6, 2 + baseY, 0, -459530,
                            -10275328);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Moves the cursor to the given horizontal offset on the panel's first line
     * and shows it. Also clears {@link #actionReady}.
     * 
     * @param offset the horizontal offset in pixels for cursor positioning
     */
    public final void moveCursor(int offset) {
        // Clearing actionReady matters because update later hides the cursor whenever actionReady
        // is set. Without this, that check could hide the cursor that was just shown here.
        actionReady = false;
        // The y + 15 row is the same row used by the fixed cursor positions in update; only the x
        // offset varies between steps.
        GameDataManager.getInstance().cursor.moveTo(x + offset, y + 15);
        GameDataManager.getInstance().cursor.visible = true;
    }

    /**
     * Updates scrolling and, while the main quest panel is on top, places the
     * guide cursor according to the current quest step.
     */
    @Override
    public void update() {
        // Scroll position is clamped on every update, before any early exit, so it stays in range
        // even when no guide cursor is placed.
        if (listLayout != null) {
            listLayout.clampScroll();
        }
        // The listener set in the constructor is treated as a GameContext. Its screen stack tells
        // which screen is on top.
        GameContext context = (GameContext) listener;
        // Because && binds tighter than ||, the guide runs in two cases. The first is when title
        // equals NO_QUEST_TITLE (which buildMenu sets only in the main view) and the session is on
        // top. The second is when exactly two screens are stacked with VietnameseKeyboard on top,
        // whatever the view.
        if (context.screenStack.size() > 0 && title.equals(GameTextStrings.NO_QUEST_TITLE)
                && context.screenStack.lastElement().equals(GameSession.getInstance()) ||
                context.screenStack.size() == 2 && (context.screenStack.lastElement() instanceof VietnameseKeyboard)) {
            // Only steps 0 to 12 and step 14 have guide rules. A negative effectCount also passes
            // this test but matches no case in the switch.
            if (GameSession.getInstance().effectCount <= 12 || GameSession.getInstance().effectCount == 14) {
                // A negative currentLevel is the state that buildMenu shows with the to-do label.
                // For -1 the cursor is put on the first row before the step-specific rules run.
                if (GameSession.getInstance().currentLevel == -1) {
                    GameDataManager.getInstance().cursor.moveTo(x + 60, y + 15);
                    GameDataManager.getInstance().cursor.visible = true;
                }
                // action and progress are read once per update and shared by all cases below.
                // progress.count serves as a minimum player level, the same test buildMenu uses to
                // decide on the red line.
                Action action = GameSession.getInstance().getCurrentAction();
                StageProgress progress = GameSession.getInstance().getCurrentSlot();
                // Readiness starts false on each update and is set only by the cases below.
                actionReady = false;

                // Each case is one quest step, and the nested switch on currentLevel picks the
                // stage within it. Most branches hide the cursor when the player's level is too
                // low, mark the step ready when the player can act, and otherwise show the cursor.
                switch (GameSession.getInstance().effectCount) {
                    case 0: {
                        // Step 0 hides the cursor first, so stages without a case here (0, 1 and
                        // anything above 3) leave it hidden.
                        GameDataManager.getInstance().cursor.visible = false;
                        switch (GameSession.getInstance().currentLevel) {
                            case -1: {
                                GameDataManager.getInstance().cursor.moveTo(x + 60, y + 15);
                                GameDataManager.getInstance().cursor.visible = true;
                                break;
                            }
                            case 2: {
                                GameDataManager.getInstance().cursor.moveTo(x + 60, y + 15);
                                GameDataManager.getInstance().cursor.visible = true;
                                // This readiness test recurs throughout: either the player stands
                                // exactly on the action's target, or the session queue is
                                // non-empty. A player at (12, 7) with target (12, 7) is ready even
                                // with queueSize 0, while a null action is ready only when
                                // queueSize > 0.
                                if ((action != null
                                        && Player.getLocalPlayer().x == action.targetX
                                                && Player.getLocalPlayer().y == action.targetY)
                                        || GameSession.getInstance().queueSize > 0) {
                                    actionReady = true;
                                    break;
                                }
                                actionReady = false;
                                break;
                            }
                            case 3: {
                                // moveCursor shows the cursor on the first row at x+60 and clears
                                // actionReady.
                                moveCursor(60);
                                break;
                            }
                        }
                        break;
                    }
                    case 1: {
                        // Stages not listed here, for instance 3, leave the cursor in whatever
                        // state earlier updates left it.
                        switch (GameSession.getInstance().currentLevel) {
                            case -1: {
                                GameDataManager.getInstance().cursor.moveTo(x + 60, y + 15);
                                GameDataManager.getInstance().cursor.visible = true;
                                break;
                            }
                            case 0: {
                                if ((action != null
                                        && Player.getLocalPlayer().x == action.targetX
                                                && Player.getLocalPlayer().y == action.targetY)
                                        || GameSession.getInstance().queueSize > 0) {
                                    actionReady = true;
                                    break;
                                }
                                GameDataManager.getInstance().cursor.moveTo(x + 50, y + 15);
                                GameDataManager.getInstance().cursor.visible = true;
                                break;
                            }
                            case 1: {
                                moveCursor(60);
                                if ((action != null
                                        && Player.getLocalPlayer().x == action.targetX
                                                && Player.getLocalPlayer().y == action.targetY)
                                        || GameSession.getInstance().queueSize > 0) {
                                    actionReady = true;
                                    break;
                                }
                                actionReady = false;
                                break;
                            }
                            case 2: {
                                // Stage 2 of step 1 neither moves nor hides the cursor, so it
                                // keeps its previous position and visibility.
                                actionReady = false;
                                break;
                            }
                        }
                        break;
                    }
                    case 2: {
                        if (GameSession.getInstance().effectCount == 8) {
                            GameDataManager.getInstance().cursor.moveTo(x + 50, y + 55);
                            GameDataManager.getInstance().cursor.visible = true;
                        }
                        // Stage 0 of step 2 has three outcomes. The cursor is hidden when the
                        // player's level is below progress.count (for example level 8 against
                        // count 10), left to the final readiness check when the step is ready, and
                        // otherwise shown at x+40.
                        if (GameSession.getInstance().currentLevel == 0) {
                            if (Player.getLocalPlayer().computeLevel() < progress.count) {
                                GameDataManager.getInstance().cursor.visible = false;
                                break;
                            }
                            if ((action != null
                                    && Player.getLocalPlayer().x == action.targetX
                                            && Player.getLocalPlayer().y == action.targetY)
                                    || GameSession.getInstance().queueSize > 0) {
                                actionReady = true;
                                break;
                            }
                            GameDataManager.getInstance().cursor.moveTo(x + 40, y + 15);
                            GameDataManager.getInstance().cursor.visible = true;
                            break;
                        }
                        // Stages other than 0 and 1 leave the cursor untouched.
                        if (GameSession.getInstance().currentLevel != 1)
                            break;
                        moveCursor(40);
                        break;
                    }
                    case 3: {
                        switch (GameSession.getInstance().currentLevel) {
                            case 0: {
                                // The slot is fetched again instead of using progress; both values
                                // come from getCurrentSlot within the same update.
                                if (Player.getLocalPlayer().computeLevel() < GameSession.getInstance().getCurrentSlot().count) {
                                    GameDataManager.getInstance().cursor.visible = false;
                                    break;
                                }
                                if ((action != null
                                        && Player.getLocalPlayer().x == action.targetX
                                                && Player.getLocalPlayer().y == action.targetY)
                                        || GameSession.getInstance().queueSize > 0) {
                                    actionReady = true;
                                    break;
                                }
                                moveCursor(40);
                                break;
                            }
                            case 1: {
                                GameDataManager.getInstance().cursor.visible = false;
                                break;
                            }
                            case 3: {
                                GameDataManager.getInstance().cursor.moveTo(x + 50, y + 15);
                                GameDataManager.getInstance().cursor.visible = true;
                                if (((action != null
                                        && Player.getLocalPlayer().x == action.targetX
                                                && Player.getLocalPlayer().y == action.targetY)
                                        || GameSession.getInstance().queueSize > 0)) {
                                    actionReady = true;
                                    break;
                                }
                                moveCursor(40);
                                break;
                            }
                            default: {
                                moveCursor(40);
                                break;
                            }
                        }
                        break;
                    }
                    case 4: {
                        switch (GameSession.getInstance().currentLevel) {
                            case 0: {
                                // The cursor is moved before the level test, so a too-low level
                                // leaves it positioned at x+30 but hidden.
                                GameDataManager.getInstance().cursor.moveTo(x + 30, y + 15);
                                if (Player.getLocalPlayer().computeLevel() < progress.count) {
                                    GameDataManager.getInstance().cursor.visible = false;
                                    break;
                                }
                                if (((action != null
                                        && Player.getLocalPlayer().x == action.targetX
                                                && Player.getLocalPlayer().y == action.targetY)
                                        || GameSession.getInstance().queueSize > 0)) {
                                    actionReady = true;
                                    break;
                                }
                                moveCursor(25);
                                break;
                            }
                            case 1: {
                                // Stage 1 of step 4 uses the session's dirty flag as its readiness
                                // test, not the player's position or the queue.
                                if (GameSession.getInstance().dirty) {
                                    actionReady = true;
                                    break;
                                }
                                moveCursor(25);
                                break;
                            }
                            default: {
                                moveCursor(25);
                                break;
                            }
                        }
                        break;
                    }
                    case 5: {
                        if (GameSession.getInstance().currentLevel == 0) {
                            if (Player.getLocalPlayer().computeLevel() < progress.count) {
                                GameDataManager.getInstance().cursor.visible = false;
                            }
                            if ((action != null
                                    && Player.getLocalPlayer().x == action.targetX
                                            && Player.getLocalPlayer().y == action.targetY)
                                    || GameSession.getInstance().queueSize > 0) {
                                actionReady = true;
                            } else {
                                moveCursor(40);
                            }
                        } else if (GameSession.getInstance().currentLevel == 3) {
                            // Stage 3 of step 5 hides the cursor, but control still continues into
                            // the rules for steps 6 and 7.
                            GameDataManager.getInstance().cursor.visible = false;
                        } else {
                            moveCursor(40);
                        }
                        // continues with the shared handling of cases 6 and 7
                    }
                    case 6:
                    case 7: {
                        // For steps 6 and 7, and for step 5 arriving here, a negative stage ends
                        // the case with whatever the earlier lines set.
                        if (GameSession.getInstance().currentLevel < 0)
                            break;
                        // The position is set before the level test, so a too-low level leaves the
                        // cursor hidden at x+40. Otherwise readiness or moveCursor(40) decides the
                        // outcome.
                        GameDataManager.getInstance().cursor.moveTo(x + 40, y + 15);
                        if (Player.getLocalPlayer().computeLevel() < progress.count) {
                            GameDataManager.getInstance().cursor.visible = false;
                            break;
                        }
                        if ((action != null
                                && Player.getLocalPlayer().x == action.targetX
                                        && Player.getLocalPlayer().y == action.targetY)
                                || GameSession.getInstance().queueSize > 0) {
                            actionReady = true;
                            break;
                        }
                        moveCursor(40);
                        break;
                    }
                    case 8: {
                        // Stages 0 and 1 go through the usual level and readiness tests, stages 9
                        // and 10 hide the cursor, and every other stage shows it at x+40.
                        switch (GameSession.getInstance().currentLevel) {
                            case 0:
                            case 1: {
                                if (Player.getLocalPlayer().computeLevel() < progress.count) {
                                    GameDataManager.getInstance().cursor.visible = false;
                                    break;
                                }
                                if ((action != null
                                        && Player.getLocalPlayer().x == action.targetX
                                                && Player.getLocalPlayer().y == action.targetY)
                                        || GameSession.getInstance().queueSize > 0) {
                                    actionReady = true;
                                    break;
                                }
                                moveCursor(40);
                                break;
                            }
                            case 9:
                            case 10: {
                                GameDataManager.getInstance().cursor.visible = false;
                                break;
                            }
                            default: {
                                moveCursor(40);
                                break;
                            }
                        }
                        break;
                    }
                    case 9: {
                        GameDataManager.getInstance().cursor.moveTo(x + 50, y + 15);
                        GameDataManager.getInstance().cursor.visible = true;
                        // Only stages 0, 1, 2 and 4 go through the level and readiness tests. Any
                        // other stage replaces the x+50 placement with moveCursor(40).
                        if ((GameSession.getInstance().currentLevel != 0
                                && GameSession.getInstance().currentLevel != 1
                                && GameSession.getInstance().currentLevel != 2
                                && GameSession.getInstance().currentLevel != 4)) {
                            moveCursor(40);
                            break;
                        }
                        if (Player.getLocalPlayer().computeLevel() < progress.count) {
                            GameDataManager.getInstance().cursor.visible = false;
                            break;
                        }
                        if (((action != null
                                && Player.getLocalPlayer().x == action.targetX
                                        && Player.getLocalPlayer().y == action.targetY)
                                || GameSession.getInstance().queueSize > 0)) {
                            actionReady = true;
                            break;
                        }
                        moveCursor(40);
                        break;
                    }
                    case 10: {
                        // Step 10 ignores the player's position and is ready only at stage 2 or 4
                        // with a non-empty queue. Stage 4 with queueSize 1 is ready; stage 3 with
                        // queueSize 5 is not.
                        actionReady = ((GameSession.getInstance().currentLevel == 2
                                || GameSession.getInstance().currentLevel == 4)
                                && GameSession.getInstance().queueSize > 0);
                        if (actionReady)
                            break;
                        // When step 10 is not ready, the cursor sits at y+22, lower than the y+15
                        // used elsewhere.
                        GameDataManager.getInstance().cursor.moveTo(x + 40, y + 22);
                        GameDataManager.getInstance().cursor.visible = true;
                        break;
                    }
                    case 11: {
                        switch (GameSession.getInstance().currentLevel) {
                            case 1:
                            case 2:
                            case 0: {
                                // Stages 0 to 2 compute readiness. When it is false there is no
                                // break, so control falls into default and the cursor is shown at
                                // x+40.
                                actionReady = ((action != null
                                        && Player.getLocalPlayer().x == action.targetX
                                                && Player.getLocalPlayer().y == action.targetY)
                                        || GameSession.getInstance().queueSize > 0);
                                if (actionReady) {
                                    // This visible flag is undone by the check after the switch,
                                    // which hides the cursor whenever actionReady is true, unless
                                    // rewardCount is 1.
                                    GameDataManager.getInstance().cursor.visible = true;
                                    break;
                                }
                            }
                            default: {
                                GameDataManager.getInstance().cursor.moveTo(x + 40, y + 15);
                                GameDataManager.getInstance().cursor.visible = true;
                                break;
                            }
                        }
                        break;
                    }
                    case 12: {
                        switch (GameSession.getInstance().currentLevel) {
                            case -1: {
                                // A stage of -1 places the cursor at x+35, overriding the x+60 set
                                // by the -1 check before the switch.
                                GameDataManager.getInstance().cursor.moveTo(x + 35, y + 15);
                                GameDataManager.getInstance().cursor.visible = true;
                                break;
                            }
                            case 1: {
                                GameDataManager.getInstance().cursor.visible = false;
                                break;
                            }
                            default: {
                                GameDataManager.getInstance().cursor.moveTo(x + 40, y + 15);
                                GameDataManager.getInstance().cursor.visible = true;
                                break;
                            }
                        }
                        break;
                    }
                    case 14: {
                        switch (GameSession.getInstance().currentLevel) {
                            // Stage 0 of step 14 hides the cursor when the level is too low and
                            // otherwise shows it at x+50. There is no readiness test here.
                            case 0: {
                                if (Player.getLocalPlayer().computeLevel() < progress.count) {
                                    GameDataManager.getInstance().cursor.visible = false;
                                    break;
                                }
                                GameDataManager.getInstance().cursor.moveTo(x + 50, y + 15);
                                GameDataManager.getInstance().cursor.visible = true;
                                break;
                            }
                            default: {
                                GameDataManager.getInstance().cursor.moveTo(x + 40, y + 15);
                                GameDataManager.getInstance().cursor.visible = true;
                                break;
                            }
                            case 1: {
                                GameDataManager.getInstance().cursor.moveTo(x + 25, y + 15);
                                GameDataManager.getInstance().cursor.visible = true;
                                break;
                            }
                            case 2: {
                                GameDataManager.getInstance().cursor.visible = false;
                                break;
                            }
                        }
                        break;
                    }
                }
                // A rewardCount of 1 overrides every step rule and shows the cursor at (x+30,
                // y+10). In every other case a ready step hides the cursor. The task-line loop
                // below can still move it afterwards.
                if (GameSession.getInstance().rewardCount == 1) {
                    GameDataManager.getInstance().cursor.moveTo(x + 30, y + 10);
                    GameDataManager.getInstance().cursor.visible = true;
                } else if (GameSession.getInstance().rewardCount == 1 || actionReady) {
                    GameDataManager.getInstance().cursor.visible = false;
                }
                // The final position follows the list, not the step. Every line containing c#task
                // moves a visible cursor onto that line, so when there are several task lines the
                // last one wins.
                for (int i = 0; i < this.lines.length; ++i) {
                    if (this.lines[i].label.contains("c#task")) {
                        // The marker's x offset is measured once, from the text before c#task on
                        // the first task line found, and cached until buildMenu resets it. Later
                        // task lines reuse that same offset.
                        if (taskLineIndex == -1) {
                            taskLineIndex = TextDrawer.countLines(TextDrawer.instance5,
                                    this.lines[i].label.substring(0, this.lines[i].label.indexOf("c#task")));
                        }
                        if (GameDataManager.getInstance().cursor.visible) {
                            // Adding x+16 to the offset puts the cursor beside the marker, and the
                            // y value centers it in the row plus 2 pixels. With itemSize 9, row 1
                            // gives y + 9 + 4 + 2 = y + 15.
                            GameDataManager.getInstance().cursor.moveTo(x + 16 + taskLineIndex,
                                    (i * listLayout.itemSize + y) + (listLayout.itemSize / 2) + 2);
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles child widget events of the quest panel.
     * 
     * <p>
     * Event types handled:
     * <ul>
     * <li>4000: runs the first listed task, or in effect 22 jumps to the
     * secondary collect or count task</li>
     * <li>4001: toggles between the main and the secondary view</li>
     * <li>4002: asks whether to switch to the secondary view when the level is
     * too low</li>
     * </ul>
     * 
     * @param p         the event that was triggered
     * @param safeIndex unused event parameter
     * @param flags     unused event parameter
     */
    @Override
    public void onChildEvent(Event p, int safeIndex, int flags) {
        // getChildren here produces only events 4000 and 4002. Event 4001 switches views through
        // toggleView.
        switch (p.id) {
            case 4001: {
                toggleView();
                break;
            }
            case 4002: {
                // The prompt is shown by the game context with id 2100 and the GameSession passed
                // along. This panel does not switch views itself in this branch.
                GameDataManager.getInstance().gameContext.showConfirm(
                        "Hiện tại bạn chưa đủ cấp để làm tiếp nhiệm vụ chính tuyến, bạn có muốn chuyển sang giao diện phụ tuyến để tiếp tục làm nhiệm vụ khác không?",
                        2100, GameSession.getInstance());
                break;
            }
            case 4000: {
                // The save state is applied with false on every 4000 press, before any command
                // runs.
                MainMenuScreen.getInstance().applySaveState(false);
                // Step 22 has a shortcut while the main view is shown (flag 13 clear). Instead of
                // running the main command, it switches to the secondary view and picks a
                // secondary task.
                if (GameSession.getInstance().effectCount == 22
                        && !Settings.getInstance().getFlag(13)) {
                    // These local vectors shadow the entries field. They are filled only to pick
                    // the first secondary command, because toggleView has already rebuilt the
                    // panel's own lists.
                    Vector entries = new Vector();
                    Vector source = new Vector();
                    // At stage 0 the daily quest must exist. If it is null, the shortcut is
                    // skipped and getEntry(0) runs the main command instead.
                    if (GameSession.getInstance().currentLevel == 0) {
                        if (GameSession.getInstance().dailyQuest != null) {
                            // menuMode is set before toggleView so that the rebuilt secondary view
                            // lists the collect group first. toggleView flips flag 13 from clear
                            // to set.
                            menuMode = 1;
                            toggleView();
                            QuestPanel.addCollectEntries(entries, source, "");
                            if (source.size() > 0) {
                                // The first collect command becomes the session's battleLog but is
                                // not handed to handleCommand. If the collect group does not
                                // apply, source stays empty and nothing is set.
                                GameSession.getInstance().battleLog = (BattleLog) source.elementAt(0);
                            }
                            break;
                        }
                    } else if (GameSession.getInstance().currentLevel == 1 && GameSession.getInstance().chestSlot != null) {
                        // Stage 1 with a chest slot does the same for the kill-count group. Any
                        // other stage falls through to the main command.
                        menuMode = 0;
                        toggleView();
                        QuestPanel.addCountEntries(entries, source, "");
                        if (source.size() > 0) {
                            GameSession.getInstance().battleLog = (BattleLog) source.elementAt(0);
                        }
                        break;
                    }
                }
                // Runs the first command, which after wrapping may be a repeat of the first task.
                // On an empty list getEntry returns null and nothing runs.
                getEntry(0);
                break;
            }
        }
    }

    /**
     * Adds secondary quest entries to the provided vectors for display.
     * 
     * @param entries    the vector to add formatted quest text entries to
     * @param source     the vector to add corresponding quest step entries to
     * @param prefixText the text prefix to apply to entries
     * @return whether entries were added
     */
    public static boolean addSecondaryEntries(Vector entries, Vector source, String prefixText) {
        // Each applying group adds one command, paired with its task line (the line carrying
        // c#task) rather than its header line. buildMenu depends on this one-to-one order to map
        // commands to lines.
        if (GameSession.getInstance().leftCannon != null) {
            // The header is the yellow prefix, then white text and a fixed suffix.
            entries.addElement(ColorBuilder.build("c#yellow", prefixText, "c#white").append(GameTextStrings.COLLECT_HEADER_SUFFIX).toString());
            // A finished quest shows table entry 76 with the done label and gets a command built
            // on entry 76. An unfinished one shows the table entry chosen by the quest's flags
            // after a green dash.
            if (GameSession.getInstance().leftCannon.isFinished()) {
                StringBuilder buffer = StringBuilderFactory.newBuilder("c#white");
                entries.addElement(buffer.append(ColorText.appendPair(buffer, GameTextStrings.TASK_PREFIX,
                        "c#task").glyphTables[76].fontName).append("c#white").append(GameTextStrings.DONE_LABEL).toString());
                source.addElement(new BattleLog(76, -1, -1, GameSession.getInstance().leftCannon.width, 0, 0));
            } else {
                StringBuilder buffer = ColorBuilder.build("c#green", "- ", "c#task");
                entries.addElement(buffer.append(ColorText.appendPair(buffer,
                        GameTextStrings.ITEM_PREFIX, " ").glyphTables[GameSession.getInstance().leftCannon.flags].fontName).toString());
                source.addElement(new BattleLog(GameSession.getInstance().leftCannon.flags, -1, -1,
                        GameSession.getInstance().leftCannon.width, 0, 0));
            }
            return true;
        }
        return false;
    }

    /**
     * Adds kill-count quest entries to the provided vectors for display.
     * 
     * @param entries    the vector to add formatted quest text entries to
     * @param source     the vector to add corresponding quest step entries to
     * @param prefixText the text prefix to apply to entries
     * @return whether entries were added
     */
    public static boolean addCountEntries(Vector entries, Vector source, String prefixText) {
        // The count group applies while tickCounter is positive. The header shows progress as 10
        // minus tickCounter out of 10, so tickCounter 3 gives 7/10.
        if (Player.getLocalPlayer().tickCounter > 0) {
            BattleLog scrollerMessage;
            entries.addElement(ColorBuilder.build("c#yellow", prefixText, "c#white").append(GameTextStrings.KILL_PROGRESS_LABEL)
                    .append(10 - Player.getLocalPlayer().tickCounter).append("/10").toString());
            // Without an active quest, the line is a to-do entry for table entry 102. The command
            // targets 102 with every other field set to -1 or 0.
            if (GameSession.getInstance().activeQuest == null) {
                StringBuilder buffer = StringBuilderFactory.newBuilder("c#white");
                entries.addElement(buffer.append(ColorText.appendPair(buffer,
                        GameTextStrings.TASK_PREFIX, "c#task").glyphTables[102].fontName).append("c#white").append(GameTextStrings.TODO_LABEL).toString());
                scrollerMessage = new BattleLog(102, -1, -1, -1, 0, 0);
            } else {
                String taskDesc = GameSession.getInstance().activeQuest.title;
                // Multi-part quests append step/total to the title, so step 2 of 5 gives "title
                // 2/5". Kind 12 also appends a table font name in parentheses, but only when total
                // is above 1.
                if (GameSession.getInstance().activeQuest.total > 1) {
                    taskDesc = ColorText2.build(taskDesc, " ").append(GameSession.getInstance().activeQuest.step).append("/")
                            .append(GameSession.getInstance().activeQuest.total).toString();
                    if (GameSession.getInstance().activeQuest.kind == 12) {
                        taskDesc = StringAppender.appendBoth(ColorBuilder.build(taskDesc,
                                "c#white", " ("), GameDataManager.getInstance().glyphTables[GameSession.getInstance().activeQuest.slotIndex].fontName, ")");
                    }
                }
                // A complete quest shows the done label and uses the same command as the no-quest
                // case. Otherwise the command copies the quest's template, slot, index, icon,
                // amount and extra value.
                if (GameSession.getInstance().activeQuest.isComplete()) {
                    StringBuilder buffer = StringBuilderFactory.newBuilder("c#white");
                    entries.addElement(buffer.append(ColorText.appendPair(buffer,
                            GameTextStrings.TASK_PREFIX, "c#task").glyphTables[102].fontName).append("c#white").append(GameTextStrings.DONE_LABEL).toString());
                    scrollerMessage = new BattleLog(102, -1, -1, -1, 0, 0);
                } else {
                    entries.addElement("c#blue  - c#task" + taskDesc);
                    scrollerMessage = new BattleLog(GameSession.getInstance().activeQuest.templateId,
                            GameSession.getInstance().activeQuest.slot, GameSession.getInstance().activeQuest.index,
                            GameSession.getInstance().activeQuest.iconId, GameSession.getInstance().activeQuest.amount,
                            GameSession.getInstance().activeQuest.extraValue);
                }
            }
            // Exactly one command is added on every path through this group.
            source.addElement(scrollerMessage);
            return true;
        }
        return false;
    }

    /**
     * Adds item quest entries to the provided vectors for display.
     * 
     * @param entries    the vector to add formatted quest text entries to
     * @param source     the vector to add corresponding quest step entries to
     * @param prefixText the text prefix to apply to entries
     * @return whether entries were added
     */
    public static boolean addItemEntries(Vector entries, Vector source, String prefixText) {
        // The item group builds its commands with a seventh constructor argument of 4, unlike the
        // count and collect groups.
        if (GameSession.getInstance().itemQuest != null) {
            entries.addElement(ColorBuilder.build("c#yellow", prefixText, "c#white").append(GameTextStrings.DELIVER_HEADER).toString());
            BattleLog scrollerMessage;
            if (GameSession.getInstance().itemQuest.isFinished()) {
                StringBuilder buffer = StringBuilderFactory.newBuilder("c#white");
                entries.addElement(buffer.append(ColorText.appendPair(buffer, GameTextStrings.TASK_PREFIX,
                        "c#task").glyphTables[76].fontName).append("c#white").append(GameTextStrings.DONE_LABEL).toString());
                scrollerMessage = new BattleLog(76, -1, -1, GameSession.getInstance().itemQuest.width, 0, 0, 4);
            } else {
                // The unfinished line passes EQUIP_FORMAT and the font name of the table entry
                // chosen by the quest's flags to MiscUtils.replaceHash.
                entries.addElement(ColorBuilder.build("c#green", "- ", "c#task")
                                                .append(MiscUtils.replaceHash(GameTextStrings.EQUIP_FORMAT, GameDataManager.getInstance().glyphTables[GameSession.getInstance().itemQuest.flags].fontName)).toString());
                scrollerMessage = new BattleLog(-1, -1, -1, GameSession.getInstance().itemQuest.width, 0, 0, 4);
            }
            source.addElement(scrollerMessage);
            return true;
        }
        return false;
    }

    /**
     * Adds delivery quest entries to the provided vectors for display. Only
     * applies from level 20 on and while the player has stamina left.
     * 
     * @param entries    the vector to add formatted quest text entries to
     * @param source     the vector to add corresponding quest step entries to
     * @param prefixText the text prefix to apply to entries
     * @return whether the delivery quest applies
     */
    public static boolean addDeliveryEntries(Vector entries, Vector source, String prefixText) {
        // Both conditions must hold. A level 25 player with 0 stamina gets no delivery group, and
        // the chain in buildMenu moves on to the next group.
        if (Player.getLocalPlayer().computeLevel() >= 20 && Player.getLocalPlayer().stamina > 0) {
            BattleLog scrollerMessage;
            // With no chest slot yet, the group shows a to-do line and builds its command on table
            // entry 100.
            if (GameSession.getInstance().chestSlot == null) {
                entries.addElement(ColorBuilder.build("c#yellow", prefixText, "c#white").append(GameTextStrings.DELIVERY_HEADER).toString());
                StringBuilder buffer = new StringBuilder();
                buffer.append("c#white");
                entries.addElement(buffer.append(ColorText.appendPair(buffer, GameTextStrings.TASK_PREFIX, "c#task").glyphTables[100].fontName).append("c#white").append(GameTextStrings.TODO_LABEL).toString());
                scrollerMessage = new BattleLog(100, -1, -1, -1, 0, 0);
            } else {
                // A dirty chest slot still reports the group as applying but adds no line and no
                // command. buildMenu then stops its chain with this group empty and can end with
                // no lines at all.
                if (GameSession.getInstance().chestSlot.dirty) {
                    return true;
                }
                entries.addElement(ColorBuilder.build("c#yellow", prefixText, "c#white").append(GameTextStrings.DELIVERY_HEADER).toString());
                String taskDesc = GameSession.getInstance().chestSlot.getDetail().text;
                // The slot's count is shown against the detail's count only when the detail needs
                // more than one, for example 3/5.
                if (GameSession.getInstance().chestSlot.getDetail().count > 1) {
                    taskDesc = ColorText2.build(taskDesc, " ").append(GameSession.getInstance().chestSlot.count).append("/").append(GameSession.getInstance().chestSlot.getDetail().count).toString();
                }
                if (GameSession.getInstance().chestSlot.isComplete()) {
                    StringBuilder buffer = StringBuilderFactory.newBuilder("c#white");
                    entries.addElement(buffer.append(ColorText.appendPair(buffer,
                            GameTextStrings.TASK_PREFIX, "c#task").glyphTables[100].fontName).append("c#white").append(GameTextStrings.DONE_LABEL).toString());
                    scrollerMessage = new BattleLog(100, -1, -1, -1, 0, 0);
                } else {
                    entries.addElement("c#green - c#task" + taskDesc);
                    // The unfinished delivery command uses -2 in the fourth field, where the other
                    // groups use -1 or a quest value.
                    scrollerMessage = new BattleLog(-1, -1, -1, -2, 0, 0);
                }
            }
            source.addElement(scrollerMessage);
            return true;
        }
        return false;
    }

    /**
     * Adds resource-collection quest entries to the provided vectors for display.
     * 
     * @param entries    the vector to add formatted quest text entries to
     * @param source     the vector to add corresponding quest step entries to
     * @param prefixText the text prefix to apply to entries
     * @return whether entries were added
     */
    public static boolean addCollectEntries(Vector entries, Vector source, String prefixText) {
        // The collect group applies while mapWidth is positive. The header shows boundaryY minus
        // mapWidth out of boundaryY, so boundaryY 5 and mapWidth 2 give 3/5.
        if (Player.getLocalPlayer().mapWidth > 0) {
            BattleLog scrollerMessage;
            entries.addElement(ColorBuilder.build("c#yellow", prefixText, "c#white").append(GameTextStrings.COLLECT_HEADER).append(Player.getLocalPlayer().boundaryY - Player.getLocalPlayer().mapWidth).append("/").append(Player.getLocalPlayer().boundaryY).toString());
            if (GameSession.getInstance().dailyQuest == null) {
                StringBuilder buffer = StringBuilderFactory.newBuilder("c#white");
                entries.addElement(buffer.append(ColorText.appendPair(buffer,
                        GameTextStrings.TASK_PREFIX, "c#task").glyphTables[98].fontName).append("c#white").append(GameTextStrings.TODO_LABEL).toString());
                scrollerMessage = new BattleLog(98, -1, -1, -1, 0, 0);
            } else {
                String taskDesc = GameSession.getInstance().dailyQuest.title;
                // Unlike the count group, no step counter is added to the title.
                if (GameSession.getInstance().dailyQuest.isFinished()) {
                    StringBuilder buffer = StringBuilderFactory.newBuilder("c#white");
                    entries.addElement(buffer.append(ColorText.appendPair(buffer,
                            GameTextStrings.TASK_PREFIX, "c#task").glyphTables[98].fontName).append("c#white").append(GameTextStrings.DONE_LABEL).toString());
                    scrollerMessage = new BattleLog(98, -1, -1, -1, 0, 0);
                } else {
                    entries.addElement("c#blue- c#task" + taskDesc);
                    // The unfinished command copies the daily quest's flags, level, rank, width,
                    // amount and extra value, in that order.
                    scrollerMessage = new BattleLog(GameSession.getInstance().dailyQuest.flags, GameSession.getInstance().dailyQuest.level,
                            GameSession.getInstance().dailyQuest.rank, GameSession.getInstance().dailyQuest.width,
                            GameSession.getInstance().dailyQuest.amount, GameSession.getInstance().dailyQuest.extraValue);
                }
            }
            source.addElement(scrollerMessage);
            return true;
        }
        return false;
    }

    /**
     * Adds equipment quest entries to the provided vectors for display.
     * 
     * @param entries    the vector to add formatted quest text entries to
     * @param source     the vector to add corresponding quest step entries to
     * @param prefixText the text prefix to apply to entries
     * @return whether entries were added
     */
    public static boolean addEquipEntries(Vector entries, Vector source, String prefixText) {
        // The equip group's unfinished line names an item from itemData by the quest's index. Its
        // finished command carries the fixed values 73 and 86 and a seventh argument of 5.
        if (GameSession.getInstance().equipQuest != null) {
            entries.addElement(ColorBuilder.build("c#yellow", prefixText, "c#white").append(GameTextStrings.EQUIP_HEADER).toString());
            BattleLog scrollerMessage;
            if (GameSession.getInstance().equipQuest.isFinished()) {
                StringBuilder buffer = StringBuilderFactory.newBuilder("c#white");
                entries.addElement(buffer.append(ColorText.appendPair(buffer, GameTextStrings.TASK_PREFIX, "c#task").glyphTables[73].fontName).append("c#white").append(GameTextStrings.DONE_LABEL).toString());
                scrollerMessage = new BattleLog(73, -1, -1, 86, 0, 0, 5);
            } else {
                entries
                                .addElement(ColorBuilder.build("c#green", "- ", "c#task")
                                                .append(MiscUtils.replaceHash(GameTextStrings.EQUIP_SLOT_FORMAT,
                                                                GameDataManager.getInstance().itemData[GameSession.getInstance().equipQuest.index].itemName))
                .toString());
                scrollerMessage = new BattleLog(-1, -1, -1, -1, 0, 0, 4);
            }
            source.addElement(scrollerMessage);
            return true;
        }
        return false;
    }

    /**
     * Runs the command bound to the menu entry at the given index.
     * 
     * <p>
     * For template entries the amount is refreshed from the session, and a
     * negative amount lets the session choose one. A copy of the entry is then
     * handed to the game session. Errors are ignored.
     * 
     * @param index the index of the menu entry to process
     * @return the copy that was handed to the session, or null on failure
     */
    public BattleLog getEntry(int index) {
        // The method returns null when no command exists at index, because elementAt throws and
        // the catch swallows the exception.
        BattleLog scrollerMessage = null;
        try {
            BattleLog entry = (BattleLog) entries.elementAt(index);
            // Only entries with a non-negative templateId are adjusted. The stored entry itself is
            // changed, so a new ownerId stays on it for later presses.
            if (entry.templateId >= 0) {
                if (GameSession.getInstance().findTemplateById(entry.templateId) != null) {
                    // A template the session knows gets the session's dayCount as owner. An
                    // unknown template keeps its own ownerId.
                    entry.ownerId = GameSession.getInstance().dayCount;
                }
                // A negative owner after that step, such as -1 on an unknown template, lets the
                // session fill in the entry through chooseBestSkill.
                if (entry.ownerId < 0) {
                    GameSession.getInstance().chooseBestSkill(entry);
                }
            }
            // The session receives the clone rather than the list entry. If handleCommand throws,
            // the clone is still returned because it was assigned first.
            scrollerMessage = entry.clone();
            GameSession.getInstance().handleCommand(scrollerMessage);
        } catch (Exception ex) {
        }
        return scrollerMessage;
    }

    /**
     * Clears the shared cursor index.
     */
    public void onDetached() {
        // Cursor2.index is static, so detaching this panel resets it for every user of Cursor2.
        Cursor2.index = -1;
    }

    /**
     * Toggles between the main and the secondary quest view, stops the audio
     * player and rebuilds the menu.
     */
    public void toggleView() {
        // Flag 13 set means the secondary view. The new value is stored in Settings before
        // buildMenu reads it.
        Settings.getInstance().setFlag(13, !Settings.getInstance().getFlag(13));
        AudioHub.getInstance().stopAll();
        buildMenu();
    }

    /**
     * Rebuilds the menu for the current view mode and game state.
     * 
     * <p>
     * The method processes entries by:
     * <ul>
     * <li>Clearing existing entries and resetting state</li>
     * <li>Generating the text lines and commands for the current view</li>
     * <li>Wrapping the lines to the list width, repeating a command for each
     * wrapped task line</li>
     * <li>Sizing the component to the widest line</li>
     * <li>Invalidating the cached texture</li>
     * </ul>
     */
    public void buildMenu() {
        // The commands, the red-line index and the cached task offset are reset first, so nothing
        // from the previous build survives. rawLines holds unwrapped lines, while entries receives
        // one command per task line.
        entries.clear();
        taskLineIndex = -1;
        redLineIndex = -1;
        Vector rawLines = new Vector();
        // The secondary view lists at most one group. Each mode tries the groups in its own order
        // and stops at the first that applies; if none does, a single header line with no command
        // is shown.
        if (Settings.getInstance().getFlag(13)) {
            title = GameTextStrings.QUEST_TITLE;
            // Modes 0 to 2 try only the count, collect and delivery groups, while modes 3 to 5
            // also try the secondary, item and equip groups. Any other menuMode adds no line.
            if (menuMode == 0) {
                if (addCountEntries(rawLines, entries, title)) {
                } else if (addCollectEntries(rawLines, entries, title)) {
                } else if (addDeliveryEntries(rawLines, entries, title)) {
                } else {
                    rawLines.addElement("c#yellow" + title + "c#white" + GameTextStrings.NO_ENTRY_TEXT);
                }
            } else if (menuMode == 1) {
                if (addCollectEntries(rawLines, entries, title)) {
                } else if (addCountEntries(rawLines, entries, title)) {
                } else if (addDeliveryEntries(rawLines, entries, title)) {
                } else {
                    rawLines.addElement("c#yellow" + title + "c#white" + GameTextStrings.NO_ENTRY_TEXT);
                }
            } else if (menuMode == 2) {
                if (addDeliveryEntries(rawLines, entries, title)) {
                } else if (addCountEntries(rawLines, entries, title)) {
                } else if (addCollectEntries(rawLines, entries, title)) {
                } else {
                    rawLines.addElement("c#yellow" + title + "c#white" + GameTextStrings.NO_ENTRY_TEXT);
                }
            } else if (menuMode == 3) {
                if (addSecondaryEntries(rawLines, entries, title)) {
                } else if (addItemEntries(rawLines, entries, title)) {
                } else if (addEquipEntries(rawLines, entries, title)) {
                } else if (addCountEntries(rawLines, entries, title)) {
                } else if (addCollectEntries(rawLines, entries, title)) {
                } else if (addDeliveryEntries(rawLines, entries, title)) {
                } else {
                    rawLines.addElement("c#yellow" + title + "c#white" + GameTextStrings.NO_ENTRY_TEXT);
                }
            } else if (menuMode == 4) {
                if (addItemEntries(rawLines, entries, title)) {
                } else if (addEquipEntries(rawLines, entries, title)) {
                } else if (addSecondaryEntries(rawLines, entries, title)) {
                } else if (addCountEntries(rawLines, entries, title)) {
                } else if (addCollectEntries(rawLines, entries, title)) {
                } else if (addDeliveryEntries(rawLines, entries, title)) {
                } else {
                    rawLines.addElement("c#yellow" + title + "c#white" + GameTextStrings.NO_ENTRY_TEXT);
                }
            } else if (menuMode == 5) {
                if (addEquipEntries(rawLines, entries, title)) {
                } else if (addItemEntries(rawLines, entries, title)) {
                } else if (addSecondaryEntries(rawLines, entries, title)) {
                } else if (addCountEntries(rawLines, entries, title)) {
                } else if (addCollectEntries(rawLines, entries, title)) {
                } else if (addDeliveryEntries(rawLines, entries, title)) {
                } else {
                    rawLines.addElement("c#yellow" + title + "c#white" + GameTextStrings.NO_ENTRY_TEXT);
                }
            }
        } else {
            StringBuilder buffer;
            title = GameTextStrings.NO_QUEST_TITLE;
            // An effectCount past the last stage progress shows only a header line with the
            // no-entry label and no command.
            if (GameSession.getInstance().effectCount >= GameDataManager.getInstance().stageProgresses.length) {
                buffer = StringBuilderFactory.newBuilder("c#cyan");
                buffer.append(title);
                buffer.append("c#white");
                buffer.append(GameTextStrings.NO_ENTRY_LABEL);
                rawLines.addElement(buffer.toString());
            } else {
                StageProgress progress = GameDataManager.getInstance()
                        .stageProgresses[GameSession.getInstance().effectCount];
                rawLines.addElement(StringBuilderFactory.newBuilder("c#cyan").append(title).append("c#white").append(progress.name).toString());
                // The stage's level field selects the glyph table whose font name is shown as the
                // task name.
                GlyphTable def = GameDataManager.getInstance().glyphTables[progress.level];
                // The too-low-level branch adds a red line and no command. getChildren then offers
                // event 4002 instead of 4000.
                if (GameSession.getInstance().currentLevel < 0) {
                    rawLines.addElement(StringBuilderFactory.newBuilder("c#white").append(GameTextStrings.TASK_PREFIX).append("c#task").append(def.fontName).append("c#white").append(GameTextStrings.TODO_LABEL).toString());
                    entries.addElement(new BattleLog(progress.level, -1, -1, progress.flags, progress.height, progress.width));
                } else if (Player.getLocalPlayer().computeLevel() < progress.count) {
                    buffer = StringBuilderFactory.newBuilder("c#red");
                    buffer.append(GameTextStrings.LOW_LEVEL_LABEL);
                    buffer.append(progress.count);
                    rawLines.addElement(buffer.toString());
                } else if (GameSession.getInstance().currentLevel >= progress.stages.size()) {
                    // A stage index past the last step shows the done label with the same command
                    // as the not-started case.
                    rawLines.addElement(StringBuilderFactory.newBuilder("c#white").append(GameTextStrings.TASK_PREFIX).append("c#task").append(def.fontName).append("c#white").append(GameTextStrings.DONE_LABEL).toString());
                    entries.addElement(new BattleLog(progress.level, -1, -1, progress.flags, progress.height, progress.width));
                } else {
                    // Otherwise the current stage's Action supplies both the command and the
                    // label.
                    Action skillTemplate = (Action) progress.stages.elementAt(GameSession.getInstance().currentLevel);
                    entries.addElement(new BattleLog(skillTemplate.templateId, skillTemplate.getSlot(), skillTemplate.index, skillTemplate.iconId, skillTemplate.targetX, skillTemplate.targetY));
                    // A maxStack above 1 adds queue progress to the label, so queueSize 2 with
                    // maxStack 4 gives "label 2/4".
                    if (skillTemplate.maxStack <= 1) {
                        buffer = ColorBuilder.build("c#blue", "- ", "c#task");
                        buffer.append(skillTemplate.label);
                    } else {
                        buffer = ColorBuilder.build("c#blue", "- ", "c#task");
                        buffer.append(skillTemplate.label);
                        buffer.append(" ");
                        buffer.append(GameSession.getInstance().queueSize);
                        buffer.append("/");
                        buffer.append(skillTemplate.maxStack);
                    }
                    rawLines.addElement(buffer.toString());
                }
            }
        }
        Vector tempList = new Vector();
        // index tracks the command of the current task line and advances once per unwrapped line
        // that contains c#task. Task lines and commands must therefore be in the same order.
        int index = -1;
        for (int i = 0; i < rawLines.size(); ++i) {
            int taskCount = 0;
            String row = String.valueOf(rawLines.elementAt(i));
            if (row.contains("c#task")) {
                ++index;
            }
            // Lines are wrapped to 8 pixels less than the list width.
            Vector raw = TextDrawer.wrapText(TextDrawer.instance5, row, listLayout.width - 8);
            for (int j = 0; j < raw.size(); ++j) {
                String templateElement = (String) raw.elementAt(j);
                if (templateElement.contains("c#task")) {
                    ++taskCount;
                }
                tempList.add(new MenuEntry(1, templateElement));
            }
            // a task line wrapped into several lines keeps its command on each of them
            if (taskCount > 1) {
                // Only wrapped pieces that contain c#task are counted. With commands [A, B] and a
                // first task line wrapped into 2 such pieces, A is inserted at 0, giving [A, A,
                // B]. index then moves to 1, so the next task line maps to B at 2.
                BattleLog prog = (BattleLog) entries.elementAt(index);
                for (int j = 1; j < taskCount; ++j) {
                    entries.insertElementAt(prog, index);
                    ++index;
                }
            }
        }
        lines = new MenuEntry[tempList.size()];
        int maxWidth = 0;
        for (int i = 0; i < tempList.size(); ++i) {
            lines[i] = (MenuEntry) tempList.elementAt(i);
            // If several lines contain c#red, the last one is kept.
            if (lines[i].label.contains("c#red")) {
                redLineIndex = i;
            }
            int t = TextDrawer.countWrappedLines(TextDrawer.instance5, lines[i].label);
            if (t > maxWidth) {
                maxWidth = t;
            }
        }
        // Width is the largest value countWrappedLines returned, plus 10. Height is 11 per line
        // with a minimum of 3 lines, so 2 lines give 33 and 5 lines give 55.
        setSize(maxWidth + 10, (lines.length >= 3 ? lines.length : 3) * 11);
        // The scroll bar keeps its padding and item size and only receives the new line count.
        listLayout.layout(listLayout.leadPadding, listLayout.itemSize, lines.length);
        // Clearing textureDirty makes the next draw rebuild the background at the new size.
        textureDirty = false;
    }

    /**
     * Returns the child widgets contained within this quest panel.
     * 
     * <p>
     * When the panel is enabled, this is a single event covering the whole
     * panel: 4000 if there are commands to run, otherwise 4002 if a level
     * warning line is shown.
     * 
     * @return a vector containing child Event widgets for this panel
     */
    @Override
    public Vector getChildren() {
        Vector v = new Vector();
        // No child is returned while the session's quest option is disabled, so the panel raises
        // no events.
        if (GameSession.getInstance().questOption.isEnabled()) {
            Event p2t;
            // With no commands, a red level line still gives a panel event (4002). With neither,
            // the vector stays empty.
            if (!(entries.size() != 0)) {
                if (redLineIndex < 0) {
                    return v;
                }
                // Both events cover the whole panel from (0, 0) to width by height and carry the
                // scroll bar and this panel.
                p2t = new Event(4002, 0, 0, width, height, listLayout, this);
            } else {
                p2t = new Event(4000, 0, 0, width, height, listLayout, this);
            }
            v.addElement(p2t);
        }
        return v;
    }

    /**
     * Switches between primary and secondary quest view modes.
     * 
     * @param enabled whether to enable the secondary view mode
     */
    public void setSubView(boolean enabled) {
        // Unlike toggleView, this sets the flag to a given value and does not stop audio.
        Settings.getInstance().setFlag(13, enabled);
        buildMenu();
    }
}
