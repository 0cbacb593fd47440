/*
 * Shows a tabbed upgrade dialog that gets each tab's item list through the game session and lays
 * the items out in a scrolling three-column grid. Clicks on the items open info windows, push
 * purchase screens or send network packets. The constructor sizes the per-tab arrays. loadTab
 * marks an unbuilt tab hidden and sends the session a byte request, and buildTab fills a tab from
 * the session's buttons list and clears its hidden flag. draw, update, getChildren and
 * onChildEvent all key off tabs.model.selectedIndex and share the per-tab arrays, which stay
 * index-aligned: item i has itemViews[i], hitBoxes[i] and, on tab 2, groups[i]. getChildren emits
 * regions with ids 2000+i and 3000+i, which onChildEvent turns back into item indexes.
 */
package unnamed;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.util.Vector;

public class UpgradeScreen extends BaseScreen2 {
    /**
     * Tab strip; its selected index picks the active entry of every per-tab array below, and a tab
     * change arrives as event 1001.
     */
    public TextTable tabs;
    /**
     * Built only for tab 2 by buildTab, one entry per item, holding the group title and, in its
     * listener, the Item[] of slots drawn and clicked in that group's cell.
     */
    public LoadResultHandler[] groups;
    /**
     * Per-tab item arrays copied from the session's buttons; a null entry means the tab is
     * unbuilt, which loadTab checks before sending a request.
     */
    public Item[][] upgrades;
    /**
     * Per-tab buttons, one per item, placed in panel coordinates; their disabled and hidden flags
     * decide whether getChildren emits a press region.
     */
    public Button3[][] itemViews;
    /**
     * Per-tab hit areas, one per item; getChildren moves each onto its button's screen position
     * and update reads its pendingIndex to set the button's active flag.
     */
    public ScrollBar[][] hitBoxes;
    /**
     * Per-tab scrolling panel giving the clip area, visible rows and the scroll offset that
     * getChildren subtracts.
     */
    public Panel[] panels;
    /**
     * Horizontal pitch of a grid column; cells are drawn 3 pixels narrower to leave a gap.
     */
    public int cellWidth = 102;
    /**
     * Row pitch for the tabs other than 2 and 3.
     */
    public int cellHeight = 50;
    /**
     * Row pitch for tab 2 group cells; tab 3 uses a literal 75 instead.
     */
    public int groupHeight = 75;
    /**
     * Item whose slot window is open, or -1 for none; draw highlights the matching slot.
     */
    public int selectedIndex = -1;
    /**
     * Item whose button was pressed, decoded from event 2000+i, or -1 for none.
     */
    public int selectedItemIndex = -1;
    /**
     * On tab 2, the slot within the selected group taken from the event payload, or -1 for none.
     */
    public int selectedLevel = -1;
    /**
     * Button of the tab-2 item whose packet was just sent; cleared by the next child event.
     */
    public Button3 pressedItem;
    /**
     * Per tab, true while its items are not built; draw, update, getChildren and the item branches
     * of onChildEvent skip a hidden tab.
     */
    public boolean[] hidden;
    /**
     * Start of the time range shown on tabs 2 and 3; a negative value drops that half of the text.
     */
    public long bestTimeMillis = -1L;
    /**
     * End of that time range, with the same negative-means-absent rule.
     */
    public long lastTimeMillis = -1L;

    /**
     * buildTab fills the first tab from whatever the session's buttons hold right now, so the
     * following loadTab finds it non-null and sends no request; the null groups are only read for
     * tab 2.
     */
    public UpgradeScreen(GameContext context) {
        this.owner = context;
        this.setSize(323, 226);
        // Dialog width, used to fit the tab strip and to right-align the payment button.
        short panelX = this.width;

        tabs = new TextTable(new Message(1001, GameTextStrings.upgradeTabNames), 4, 29, panelX - 8, 23, 62, this);
        upgrades = new Item[tabs.columnCount()][];
        itemViews = new Button3[tabs.columnCount()][];
        hitBoxes = new ScrollBar[tabs.columnCount()][];
        panels = new Panel[tabs.columnCount()];
        hidden = new boolean[tabs.columnCount()];
        tabs.setSelectedRow(0);
        int startIndex = tabs.model.selectedIndex;
        this.buildTab(startIndex, null, null);
        this.loadTab();
        // The payment button, event 999, is left out on iOS.
        if (Gdx.app.getType() != Application.ApplicationType.iOS) {
            UiRenderer button = this.createEvent(panelX - 58, this.height - 20, GameTextStrings.paymentButtonLabel, this, 999, -8);
            button.setSize(45, button.height);
        }

    }

    /**
     * Clears every selection index first so indexes from the previous tab are never used against
     * the new tab's arrays.
     */
    public final void loadTab() {
        selectedLevel = -1;
        int activeTab;
        int itemTypeId;
        selectedItemIndex = -1;
        selectedIndex = -1;
        // Only an unbuilt tab is requested; it is marked hidden first so nothing reads its null
        // arrays until buildTab fills them and clears the flag.
        if (upgrades[activeTab = tabs.model.selectedIndex] == null) {
            hidden[activeTab] = true;
            GameSession session;

            // Tab 0 sends code 6, tab 1 code 7, tab 2 code 39 and tab 3 code 40; any other tab
            // returns without a request but stays hidden.
            switch (activeTab) {
                case 3:
                    session = GameSession.getInstance();
                    itemTypeId = 40;
                    break;
                case 2:
                    session = GameSession.getInstance();
                    itemTypeId = 39;
                    break;
                case 1:
                    session = GameSession.getInstance();
                    itemTypeId = 7;
                    break;
                case 0:
                    session = GameSession.getInstance();
                    itemTypeId = 6;
                    break;
                default:
                    return;
            }
            session.sendByteRequest(itemTypeId);
        }
    }

    /**
     * Draws the frame and tab strip, then one of three layouts chosen by the selected tab (3, 2,
     * or any other), each clipped to the tab's panel and finished with the panel's scroll
     * indicator.
     */
    @Override
    public void draw(Graphics g) {
        // Stays empty unless the tab-2 time footer is built; also serves as the empty text for a
        // missing end time there.
        String plain = "";
        this.drawDialog(g, this.x, this.y, this.width, this.height, GameTextStrings.upgradeDialogTitle, (byte)2, false);
        tabs.draw(g);
        // A tab still waiting for data shows only the frame and tabs.
        if (hidden[tabs.model.selectedIndex]) {
            return;
        }

        int i;
        int v1;
        int itemId;
        // Tab 3: 75-pixel rows of discounted items with a time range along the bottom.
        if (tabs.model.selectedIndex == 3) {

            // Tab 3 alone shows a message for an empty list; the other layouts get zero rows from
            // ceilDiv and draw nothing.
            if (upgrades[tabs.model.selectedIndex].length == 0) {
                TextDrawer.drawWithMode(TextDrawer.instance4, g, GameTextStrings.emptyListMessage, this.width / 2, this.height / 2 + 10, 2, -2560, 2, 1, 3);

                return;
            }

            String bestDate = (bestTimeMillis >= 0L) ?
                GameTextStrings.startTimePrefix + MiscUtils.formatDateTime(bestTimeMillis) : "";
            String lastDate = (lastTimeMillis >= 0L) ?
                GameTextStrings.endTimePrefix + MiscUtils.formatDateTime(lastTimeMillis) : "";
            StringBuilder timeDisplay;
            String head;
            // With both times the text reads start, " - ", end; with one missing, head holds the
            // start or nothing and the absent half is an empty string, so only the known time
            // shows.
            if (bestTimeMillis >= 0L && lastTimeMillis >= 0L) {
                timeDisplay = StringBuilderFactory.newBuilder(bestDate);
                head = " - ";
            } else {
                timeDisplay = new StringBuilder();
                head = bestDate;
            }
            TextDrawer.drawPlain(g, StringAppender.appendBoth(timeDisplay, head, lastDate), width / 2, height - 10, 2, -2560);
            // Cells are drawn in panel coordinates inside the clip, so rows scrolled out of view
            // are cut off.
            this.beginClip(g, this.panels[this.tabs.model.selectedIndex]);

            // i walks items in row-major order and advances even for hidden rows, so it always
            // equals row*3+column; both loops stop at the item count, e.g. 5 items fill row 0 with
            // 0..2 and row 1 with 3..4.
            for (int j = (i = 0); j < this.panels[this.tabs.model.selectedIndex].rows; ++j) {
                v1 = j * 75;

                for (int k = 0; k < this.panels[this.tabs.model.selectedIndex].columns; ++k) {
                    int jTimes51 = k * cellWidth;

                    // Visibility is asked for the row index j, so a whole row is drawn or skipped
                    // together.
                    if (this.panels[this.tabs.model.selectedIndex].isIndexVisible(j)) {
                        this.drawSpriteFixed(g, jTimes51, v1, cellWidth - 3, 72, -22, 55, 56);
                        TextDrawer.drawWithOffset(TextDrawer.instance5, g, MiscUtils.capitalizeTruncate(upgrades[tabs.model.selectedIndex][i].getType().name, 30), jTimes51 + 5, v1 + 8, 0, -6488, -10275328);
                        TextDrawer.drawWithOffset(TextDrawer.instance5, g, GameTextStrings.itemStatLabels[0] + MiscUtils.formatNumber(upgrades[tabs.model.selectedIndex][i].diamondBonus), jTimes51 + 38, v1 + 19, 0, -459530, -10275328);
                        TextDrawer.drawWithOffset(TextDrawer.instance5, g, GameTextStrings.itemStatLabels[1] + MiscUtils.formatNumber(upgrades[tabs.model.selectedIndex][i].getPrimaryRank()), jTimes51 + 38, v1 + 28, 0, -459530, -10275328);

                        // Penalty 0 shows label 3 in its own colour; a positive penalty is passed
                        // through replaceHash into label 2; a negative penalty shows neither.
                        if (upgrades[tabs.model.selectedIndex][i].penalty == 0) {
                            TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.itemStatLabels[3], jTimes51 + 38, v1 + 39, 0, -65536, 10526881);
                        } else if (upgrades[tabs.model.selectedIndex][i].penalty > 0) {
                            TextDrawer.drawWithOffset(TextDrawer.instance5, g, MiscUtils.replaceHash(GameTextStrings.itemStatLabels[2], "" + upgrades[tabs.model.selectedIndex][i].penalty), jTimes51 + 38, v1 + 37, 0, -16711681, -10275328);
                        }

                        UiRenderer.drawSlot(g, jTimes51 + 5, v1 + 15, upgrades[tabs.model.selectedIndex][i], this.selectedIndex == i);
                        SpriteRenderer.drawAnimated(g, 757, 0, jTimes51 + 9, v1 + 43, 20);
                        // Discount is 100 minus rank as a percentage of diamondBonus in integer
                        // math: diamondBonus 200 and rank 150 give 100 - 15000/200 = 25, drawn as
                        // -25%.
                        TextDrawer.drawWithOffset(TextDrawer.instance5, g, StringBuilderFactory.newBuilder("-").append(100 - upgrades[tabs.model.selectedIndex][i].getPrimaryRank() * 100 / upgrades[tabs.model.selectedIndex][i].diamondBonus).append("%").toString(), jTimes51 + 18, v1 + 52, 2, -459530, -10275328);
                        // The origin is moved to the button so it draws in local coordinates, then
                        // restored for the next cell.
                        int oldX = g.translateX;
                        int oldY = g.translateY;

                        this.resetAndMove(g, oldX + itemViews[tabs.model.selectedIndex][i].x, oldY + itemViews[tabs.model.selectedIndex][i].y);

                        // With penalty 0 the button is hidden instead of drawn, which also stops
                        // getChildren from emitting its press region.
                        if (upgrades[tabs.model.selectedIndex][i].penalty == 0) {
                            itemViews[tabs.model.selectedIndex][i].hidden = true;
                        } else {
                            itemViews[tabs.model.selectedIndex][i].draw(g);
                        }

                        this.resetAndMove(g, oldX, oldY);
                    }

                    ++i;
                    if (i >= this.itemViews[this.tabs.model.selectedIndex].length) {
                        break;
                    }
                }

                if (i >= this.itemViews[this.tabs.model.selectedIndex].length) {
                    break;
                }
            }

            this.endClip(g);
            // The indicator offsets are set right before each draw; all three layouts use the same
            // values.
            this.panels[this.tabs.model.selectedIndex].leadPadding = -10;
            this.panels[this.tabs.model.selectedIndex].offsetY = -12;
            this.panels[this.tabs.model.selectedIndex].drawIndicator(g);
        } else if (tabs.model.selectedIndex == 2) {
            this.beginClip(g, this.panels[tabs.model.selectedIndex]);

            // ai is reset for each cell, so after the loops it reflects only the last cell
            // reached, and that decides the footer below.
            boolean ai = false;
            v1 = 0;
            for (itemId = 0; itemId < this.panels[this.tabs.model.selectedIndex].rows; ++itemId) {
                i = itemId * 75;

                int x;
                for (x = 0; x < this.panels[this.tabs.model.selectedIndex].columns; ++x) {
                    int y = x * this.cellWidth;
                    ai = false;
                    boolean multi = false;

                    // typeId 720-721 marks a cell that may show the time range, and 716-719, 742
                    // and 762 mark multi cells; the same ranges choose the title colour below.
                    if (this.upgrades[this.tabs.model.selectedIndex][v1].typeId >= 720 && this.upgrades[this.tabs.model.selectedIndex][v1].typeId <= 721) {
                        ai = true;
                    } else if ((this.upgrades[this.tabs.model.selectedIndex][v1].typeId >= 716 && this.upgrades[this.tabs.model.selectedIndex][v1].typeId <= 719) || this.upgrades[this.tabs.model.selectedIndex][v1].typeId == 742 || this.upgrades[this.tabs.model.selectedIndex][v1].typeId == 762) {
                        multi = true;
                    }

                    if (this.panels[this.tabs.model.selectedIndex].isIndexVisible(itemId)) {
                        this.drawSpriteFixed(g, y, i, this.cellWidth - 3, this.groupHeight - 3, -22, 55, 56);

                        if (this.upgrades[this.tabs.model.selectedIndex][v1].typeId >= 716 && this.upgrades[this.tabs.model.selectedIndex][v1].typeId <= 719 || this.upgrades[this.tabs.model.selectedIndex][v1].typeId == 742 || this.upgrades[this.tabs.model.selectedIndex][v1].typeId == 762) {
                            TextDrawer.drawWithOffset(TextDrawer.instance5, g, (String) this.groups[v1].title, y + 5, i + 9, 0, -16711681, -10275328);
                        } else if (this.upgrades[this.tabs.model.selectedIndex][v1].typeId == 720 || this.upgrades[this.tabs.model.selectedIndex][v1].typeId == 721) {
                            TextDrawer.drawWithOffset(TextDrawer.instance5, g, (String) this.groups[v1].title, y + 5, i + 9, 0, -2560, -10275328);
                        } else {
                            TextDrawer.drawWithOffset(TextDrawer.instance5, g, (String) this.groups[v1].title, y + 5, i + 9, 0, -6488, -10275328);
                        }

                        // Slots sit 31 pixels apart from x+4; a multi cell's first slot gets an
                        // AnimatedSprite as its cachedNext the first time it is drawn without one.
                        for (int jTimes31 = 0; jTimes31 < ((Item[]) this.groups[v1].listener).length; ++jTimes31) {
                            if (multi && jTimes31 == 0 && ((Item[]) this.groups[v1].listener)[jTimes31].cachedNext == null) {
                                ((Item[]) this.groups[v1].listener)[jTimes31].cachedNext = new AnimatedSprite(378, 0, 0, -1);
                            }

                            // Highlighted only when both the group and the slot inside it match
                            // the last slot click.
                            UiRenderer.drawSlot(g, y + 4 + jTimes31 * 31, i + 16, ((Item[]) this.groups[v1].listener)[jTimes31], this.selectedIndex == v1 && this.selectedLevel == jTimes31);
                        }

                        TextDrawer.drawWithOffset(TextDrawer.instance5, g, GameTextStrings.groupValueLabel, y + 5, i + 53, 0, -459530, 10526881);
                        TextDrawer.drawWithOffset(TextDrawer.instance5, g, MiscUtils.formatNumber(this.upgrades[this.tabs.model.selectedIndex][v1].getPrimaryRank()) + GameTextStrings.groupValueSuffix, y + 7, i + 63, 0, -459530, 10526881);
                        int oldX = g.translateX;
                        int oldY = g.translateY;
                        this.resetAndMove(g, oldX + this.itemViews[this.tabs.model.selectedIndex][v1].x, oldY + this.itemViews[this.tabs.model.selectedIndex][v1].y);
                        this.itemViews[this.tabs.model.selectedIndex][v1].draw(g);
                        this.resetAndMove(g, oldX, oldY);
                    }

                    ++v1;
                    if (v1 >= this.itemViews[this.tabs.model.selectedIndex].length) {
                        break;
                    }
                }

                if (v1 >= this.itemViews[this.tabs.model.selectedIndex].length) {
                    break;
                }
            }

            this.endClip(g);
            this.panels[this.tabs.model.selectedIndex].leadPadding = -10;
            this.panels[this.tabs.model.selectedIndex].offsetY = -12;
            this.panels[this.tabs.model.selectedIndex].drawIndicator(g);

            // alternates every three seconds between the time range and the hint
            if (ai && MiscUtils.currentTime() % 6000L > 3000L) {
                // Each missing time becomes an empty half; with both, the text is start, a space,
                // the separator, a space, then end.
                String dateStr = bestTimeMillis >= 0L ? MiscUtils.formatDateTime(this.bestTimeMillis) : "";
                String lastDateStr = this.lastTimeMillis >= 0L ? MiscUtils.formatDateTime(this.lastTimeMillis) : plain;
                StringBuilder builder;
                String head;
                if (bestTimeMillis >= 0L && lastTimeMillis >= 0L) {
                    builder = StringBuilderFactory.newBuilder(dateStr).append(" ");
                    builder.append(GameTextStrings.timeRangeSeparator);
                    head = " ";
                } else {
                    builder = new StringBuilder();
                    head = dateStr;
                }

                plain = StringAppender.appendBoth(builder, head, lastDateStr);
                // The prefix is added only when at least one time is known, so an all-unknown
                // range draws empty text.
                if (plain.length() > 0) {
                    plain = StringAppender.appendBoth(new StringBuilder(), GameTextStrings.timeRangePrefix, plain);
                }

                TextDrawer.drawPlain(g, plain, 10, this.height - 12, 0, -2560);
            } else {
                TextDrawer.drawPlain(g, GameTextStrings.groupFooterHint, 10, this.height - 12, 0, -459530);
            }
        } else {
            // Tabs 0, 1 and any other: 50-pixel rows with slot, name, and a rank line above the
            // button.
            this.beginClip(g, this.panels[tabs.model.selectedIndex]);

            i = 0;
            for (itemId = 0; itemId < this.panels[this.tabs.model.selectedIndex].rows; ++itemId) {
                v1 = itemId * this.cellHeight;

                for (int col = 0; col < this.panels[this.tabs.model.selectedIndex].columns; ++col) {
                    int cellX = col * this.cellWidth;

                    if (this.panels[this.tabs.model.selectedIndex].isIndexVisible(itemId)) {
                        this.drawSpriteFixed(g, cellX, v1, this.cellWidth - 3, 47, -22, 55, 56);
                        UiRenderer.drawSlot(g, cellX + 5, v1 + 5, this.upgrades[this.tabs.model.selectedIndex][i], this.selectedIndex == i);
                        int oldX = g.translateX;
                        int oldY = g.translateY;
                        TextDrawer.drawWithOffset(TextDrawer.instance5, g, MiscUtils.capitalizeTruncate(this.upgrades[this.tabs.model.selectedIndex][i].getType().name, 30), cellX + 5, v1 + 39, 0, -6488, -10275328);
                        this.resetAndMove(g, this.itemViews[this.tabs.model.selectedIndex][i].x + oldX, oldY + this.itemViews[this.tabs.model.selectedIndex][i].y);
                        // Drawn at (0, -6) after moving the origin to the button, so the rank text
                        // sits just above it.
                        TextDrawer.drawWithOffset(TextDrawer.instance5, g, GameTextStrings.rankPrefix + " " + MiscUtils.formatNumber(this.upgrades[this.tabs.model.selectedIndex][i].getPrimaryRank()), 0, -6, 0, -459530, 10526881);
                        this.itemViews[this.tabs.model.selectedIndex][i].draw(g);
                        this.resetAndMove(g, oldX, oldY);
                    }

                    ++i;
                    if (i >= this.itemViews[this.tabs.model.selectedIndex].length) {
                        break;
                    }
                }

                if (i >= this.itemViews[this.tabs.model.selectedIndex].length) {
                    break;
                }
            }

            this.endClip(g);
            this.panels[this.tabs.model.selectedIndex].leadPadding = -10;
            this.panels[this.tabs.model.selectedIndex].offsetY = -12;
            this.panels[this.tabs.model.selectedIndex].drawIndicator(g);
        }
    }

    /**
     * Fills tabIndex from the session's buttons list, one cell per entry, and clears its hidden
     * flag, but only while the selected tab is still unbuilt. itemGroups and groupHidden are read
     * only for tab 2, which needs both, with groupHidden at least as long as itemGroups.
     */
    public void buildTab(int tabIndex, Item[][] itemGroups, boolean[] groupHidden) {
        if (this.upgrades[this.tabs.model.selectedIndex] == null) {
            this.hidden[tabIndex] = false;
            // The item count is fixed here by the size of the session list at this moment.
            this.upgrades[tabIndex] = new Item[GameSession.getInstance().buttons.size()];
            int defaultWidth = this.cellWidth;

            int cellRows = this.cellHeight;
            // panelCols is the visible row count: the panel is 306 by 150, as 3 rows of 50 for
            // most tabs or 2 rows of 75 for tab 3.
            int panelCols = 3;
            if (tabIndex == 3) {
                cellRows = 75;
                panelCols = 2;
            }

            // Rows are ceilDiv(count, 3) over 3 columns; 7 items give 3 rows, the last holding one
            // item.
            this.panels[tabIndex] = new Panel((byte)1, 7, 54, defaultWidth * 3, cellRows * panelCols, cellRows, MiscUtils.ceilDiv(this.upgrades[tabIndex].length, 3), 3);
            this.itemViews[tabIndex] = new Button3[this.upgrades[tabIndex].length];
            this.hitBoxes[tabIndex] = new ScrollBar[this.upgrades[tabIndex].length];

            int row;
            int col;
            int index;
            // Same row-major walk as in draw, stopping at the item count; x and y are the cell's
            // top-left in panel coordinates.
            for (index = (row = 0); row < this.panels[tabIndex].rows; ++row) {
                int y = row * cellRows;

                for (col = 0; col < this.panels[tabIndex].columns; ++col) {
                    int x = col * defaultWidth;
                    this.upgrades[tabIndex][index] = (Item) GameSession.getInstance().buttons.elementAt(index);
                    if (tabIndex == 3) {
                        // Tab 3 puts the button lower in its taller cell, at (38, 47), than the
                        // other tabs' (40, 14); getChildren offsets the slot regions from these
                        // positions.
                        this.itemViews[tabIndex][index] = new Button3(x + 38, y + 47, "", this, 1000, this.upgrades[tabIndex][index].getPenaltyCode());
                        this.hitBoxes[tabIndex][index] = new SelectableWidget((byte)1, 0, 0, this.itemViews[tabIndex][row].width, this.itemViews[tabIndex][row].height, this.itemViews[tabIndex][row].height, 1, this.panels[tabIndex]);
                    } else {
                        this.itemViews[tabIndex][index] = new Button3(x + 40, y + 14, "", this, 1000, this.upgrades[tabIndex][index].getPenaltyCode());
                        this.hitBoxes[tabIndex][index] = new SelectableWidget((byte)1, 0, 0, this.itemViews[tabIndex][row].width, this.itemViews[tabIndex][row].height, this.itemViews[tabIndex][row].height, 1, this.panels[tabIndex]);
                    }

                    ++index;
                    if (index >= this.itemViews[tabIndex].length) {
                        break;
                    }
                }

                if (index >= this.itemViews[tabIndex].length) {
                    break;
                }
            }

            // Tab 2 then replaces the grid with group cells: it wraps each group, rebuilds the
            // panel with groupHeight rows and recreates the buttons and hit boxes for every item.
            if (tabIndex == 2) {
                this.groups = new LoadResultHandler[this.upgrades[tabIndex].length];

                // Groups are titled with the prefix plus their 1-based number, so the first is
                // prefix + 1; only indexes below itemGroups.length are filled.
                for (index = 0; index < itemGroups.length; index = col) {
                    col = index + 1;
                    this.groups[index] = new LoadResultHandler(GameTextStrings.groupNamePrefix + col, itemGroups[index], groupHidden[index]);
                }

                this.hidden[tabIndex] = false;
                // Rows are ceilDiv(groups, 3) at groupHeight pitch, while the visible height stays
                // cellRows*panelCols from above.
                this.panels[tabIndex] = new Panel((byte)1, 7, 54, defaultWidth * 3, cellRows * panelCols, this.groupHeight, MiscUtils.ceilDiv(this.groups.length, 3), 3);
                this.hitBoxes[tabIndex] = new ScrollBar[this.groups.length];
                col = 0;

                for (row = 0; row < this.panels[tabIndex].rows; ++row) {
                    int row_x = row * this.groupHeight;

                    for (int coll = 0; coll < this.panels[tabIndex].columns; ++coll) {
                        this.upgrades[tabIndex][col] = (Item) GameSession.getInstance().buttons.elementAt(col);
                        this.itemViews[tabIndex][col] = new Button3(coll * defaultWidth + 51, row_x + 48, "", this, 1000, this.upgrades[tabIndex][col].getPenaltyCode());
                        // A group's loaded flag disables its button, so getChildren emits no press
                        // region for it.
                        this.itemViews[tabIndex][col].disabled = this.groups[col].loaded;
                        this.hitBoxes[tabIndex][col] = new SelectableWidget((byte)1, 0, 0, this.itemViews[tabIndex][row].width, this.itemViews[tabIndex][row].height, this.itemViews[tabIndex][row].height, 1, this.panels[tabIndex]);
                        ++col;
                        if (col >= this.itemViews[tabIndex].length) {
                            break;
                        }
                    }

                    if (col >= this.itemViews[tabIndex].length) {
                        // Returns once every item has a button, the same exit the other layouts
                        // reach by break.
                        return;
                    }
                }
            }

        }
    }

    /**
     * Refreshes the tab strip on every call, even for a hidden tab, so tabs can be switched while
     * data is pending.
     */
    @Override
    public void update() {
        this.tabs.refreshLayout();
        int activeTab = this.tabs.model.selectedIndex;
        if (hidden[activeTab]) {
            return;
        }

        this.panels[activeTab].clampScroll();
        for (int j = 0; j < this.itemViews[this.tabs.model.selectedIndex].length; ++j) {
            this.itemViews[this.tabs.model.selectedIndex][j].update();
            this.hitBoxes[tabs.model.selectedIndex][j].clampScroll();

            // A button is active exactly while its hit area has a pending index.
            if (this.hitBoxes[tabs.model.selectedIndex][j].pendingIndex != -1) {
                this.itemViews[tabs.model.selectedIndex][j].active = true;
            } else {
                this.itemViews[tabs.model.selectedIndex][j].active = false;
            }
        }
    }

    /**
     * Each event first clears all selection state and the pressed item. Ids from 3000 are slot
     * clicks (3000+i) and ids from 2000 to 2999 are button presses (2000+i), both ignored on a
     * hidden tab; the fixed ids in the switch below are handled in every case.
     */
    @Override
    public void onChildEvent(Event e, int x, int y) {
        pressedItem = null;
        selectedLevel = -1;
        selectedItemIndex = -1;
        selectedIndex = -1;

        if (!hidden[tabs.model.selectedIndex]) {
            ContextMenuView m;
            if (e.id >= 3000) {
                selectedIndex = e.id - 3000;
                if (tabs.model.selectedIndex == 2) {
                    // The payload is the slot number attached by getChildren, used to index
                    // groups[i]'s Item[].
                    selectedLevel = ((Integer) e.payload).intValue();

                    if (selectedLevel >= 0) {
                        m = UiRenderer.createSlotWindow(this, e.left + 4, e.top, 32, ((Item[]) groups[selectedIndex].listener)[selectedLevel]);
                        this.current = m;
                    }
                } else {
                    // Opens beside the slot: x is the button's screen x minus 5 and y the slot
                    // region's top, so a tab-0 button at panel x 40 puts the window at panel.x +
                    // 35.
                    m = UiRenderer.createSlotWindow(this, this.panels[this.tabs.model.selectedIndex].x + this.itemViews[this.tabs.model.selectedIndex][this.selectedIndex].x - 35 + 30, this.panels[this.tabs.model.selectedIndex].y + this.itemViews[this.tabs.model.selectedIndex][this.selectedIndex].y - this.panels[this.tabs.model.selectedIndex].scrollPos - 9, 28, this.upgrades[this.tabs.model.selectedIndex][this.selectedIndex]);
                    this.current = m;
                }
            } else if (e.id >= 2000) {
                selectedItemIndex = e.id - 2000;
                AudioHub.getInstance().playClick();

                // Tab 2 sends packet 121 with the item's typeId and the value 1 and keeps the
                // pressed button; a send failure is logged and leaves pressedItem null.
                if (tabs.model.selectedIndex == 2) {
                    try {
                        NetPacket packet = new NetPacket((byte)121);
                        packet.writeShort3(this.upgrades[tabs.model.selectedIndex][selectedItemIndex].typeId);
                        packet.writeShort3(1);
                        packet.sendIfConnected();
                        this.pressedItem = this.itemViews[this.tabs.model.selectedIndex][this.selectedItemIndex];
                    } catch (Exception ex) {
                        Gdx.app.error("UpgradeScreen", "Group request could not be sent", ex);
                    }
                } else if (this.tabs.model.selectedIndex == 3) {
                    // Tab 3 opens a resource panel with code 40, and every other tab uses code 6.
                    this.owner.pushScreen(new ResourcePanel(this.owner, this.upgrades[this.tabs.model.selectedIndex][this.selectedItemIndex], (byte)40));
                } else {
                    this.owner.pushScreen(new ResourcePanel(this.owner, this.upgrades[this.tabs.model.selectedIndex][this.selectedItemIndex], (byte)6));
                }
            }
        }

        // 998 sends request 86, 999 comes from the payment button and 1001 is a tab change.
        switch (e.id) {
            case 998:
                GameSession.getInstance().sendByteRequest(86);
                break;
            case 999:
                GameSession.getInstance().openPaymentPage();
                break;
            case 1001:
                int v;
                // A negative index from the tab strip is ignored; otherwise loadTab requests the
                // new tab if it is unbuilt.
                if ((v = e.source.selectedIndex) >= 0) {
                    this.tabs.setSelectedRow(v);
                    this.loadTab();
                }
        }

    }

    /**
     * Builds this frame's clickable regions. A hidden tab adds only the tab strip; otherwise each
     * fully visible item adds its press and slot regions, then the tab strip and a panel-wide 1002
     * region are appended.
     */
    @Override
    public Vector getChildren() {
        Vector vector = super.getChildren();
        if (hidden[tabs.model.selectedIndex]) {
            vector.addElement(tabs.createCell());
            return vector;
        }

        int eventCodeBase = 0;
        int i = 0;

        while (true) {
            if (i >= itemViews[tabs.model.selectedIndex].length) {
                vector.addElement(tabs.createCell());
                vector.addElement(new Event(1002, panels[tabs.model.selectedIndex].x, panels[tabs.model.selectedIndex].y, panels[tabs.model.selectedIndex].x + panels[tabs.model.selectedIndex].width, panels[tabs.model.selectedIndex].y + panels[tabs.model.selectedIndex].height, panels[tabs.model.selectedIndex], this));
                return vector;
            }

            // Screen position of the item's button: panel origin plus button offset, minus the
            // scroll so rows move up as the panel scrolls.
            int scrollX = panels[tabs.model.selectedIndex].x + itemViews[tabs.model.selectedIndex][i].x;
            int absoluteY = panels[tabs.model.selectedIndex].y + itemViews[tabs.model.selectedIndex][i].y - panels[tabs.model.selectedIndex].scrollPos;


            // Both corners must lie in the panel, so a partly scrolled-out button gets no regions
            // at all.
            if (MiscUtils.rectContains(panels[tabs.model.selectedIndex].x, panels[tabs.model.selectedIndex].y, panels[tabs.model.selectedIndex].x + panels[tabs.model.selectedIndex].width, panels[tabs.model.selectedIndex].y + panels[tabs.model.selectedIndex].height, scrollX, absoluteY) && MiscUtils.rectContains(panels[tabs.model.selectedIndex].x, panels[tabs.model.selectedIndex].y, panels[tabs.model.selectedIndex].x + panels[tabs.model.selectedIndex].width, panels[tabs.model.selectedIndex].y + panels[tabs.model.selectedIndex].height, scrollX + itemViews[tabs.model.selectedIndex][i].width, absoluteY + itemViews[tabs.model.selectedIndex][i].height)) {
                // The hit box is moved onto the button on each call, so its region follows the
                // scroll.
                hitBoxes[tabs.model.selectedIndex][i].x = (short) scrollX;
                hitBoxes[tabs.model.selectedIndex][i].y = (short) absoluteY;

                if (!itemViews[tabs.model.selectedIndex][i].disabled && !itemViews[tabs.model.selectedIndex][i].hidden) {
                    vector.addElement(new Event(i + 2000, hitBoxes[tabs.model.selectedIndex][i].x, hitBoxes[tabs.model.selectedIndex][i].y, hitBoxes[tabs.model.selectedIndex][i].x + hitBoxes[tabs.model.selectedIndex][i].width, hitBoxes[tabs.model.selectedIndex][i].y + hitBoxes[tabs.model.selectedIndex][i].height, hitBoxes[tabs.model.selectedIndex][i], this));
                }

                if (tabs.model.selectedIndex == 2) {
                    for (int j = 0; j < ((Item[]) groups[eventCodeBase].listener).length; ++j) {
                        // One 28-pixel region per slot, 31 pixels apart, with the slot number as
                        // payload; for a button at cell (51, 48), slot j starts at x+3+j*31, y+18.
                        vector.addElement(new Event(i + 3000, scrollX - 48 + j * 31, absoluteY - 30, scrollX - 48 + j * 31 + 28, absoluteY - 30 + 28, panels[tabs.model.selectedIndex], this, Integer.valueOf(j)));
                    }
                } else {
                    // Shifts tab 3's region onto its drawn slot: a button at (38, 47) gives
                    // (38+2-35, 47-23-9) = (5, 15), where draw puts the slot; tabs 0 and 1 give
                    // (40-35, 14-9) = (5, 5), also their slot.
                    if (tabs.model.selectedIndex == 3) {
                        scrollX += 2;
                        absoluteY -= 23;
                    }

                    vector.addElement(new Event(i + 3000, scrollX - 35, absoluteY - 9, scrollX - 35 + 28, absoluteY - 9 + 28, panels[tabs.model.selectedIndex], this));
                }
            }

            // eventCodeBase moves with i, so groups is read at the item's own index.
            ++eventCodeBase;
            ++i;
        }
    }

    /**
     * Accepts and ignores every message.
     */
    @Override
    public void send(int messageType, Object messageData, UiElement sender) {
    }
}
