/*
 * Shows a tabbed screen whose first tab pairs a row selector with a scrollable three-column grid
 * of items for the selected row. The constructor maps the screen type to a label set and a per-row
 * type code in cellValues, then creates empty per-row arrays sized by the label count. refreshCell
 * sends a session request for a row that has no items and marks that row pending in built.
 * buildItems copies GameSession's button list into a row's items, views and hit areas and clears
 * the flag. draw, update and getChildren skip the grid while the selected row is pending, and
 * getChildren emits the event regions whose ids onChildEvent decodes.
 */
package unnamed;

import java.util.Vector;

public class GridWidget extends TileBoardScreen {
    public TextTable selector;

    /**
     * Selector row labels; their count sizes every per-row array below.
     */
    public String labels[];
    /**
     * Per-row item arrays, null until buildItems fills that row.
     */
    public Item items[][];
    public Button3 itemViews[][];
    public ScrollBar hitAreas[][];
    public Panel groups[];
    /**
     * True while a row's data has been requested by refreshCell and buildItems has not yet filled
     * it; while true the grid is not drawn or updated and gets no touch regions.
     */
    public boolean built[];

    /**
     * Cell pitch in pixels; the panel is three cells wide and three tall, 288 by 150.
     */
    public int cellWidth = 96;
    public int cellHeight = 50;
    /**
     * Grid index of the item whose slot popup is open, highlighted in draw; -1 means none.
     */
    public int selectedIndex = -1;
    public byte cellType;
    /**
     * Type code per selector row; refreshCell copies the selected row's code into cellType before
     * requesting data.
     */
    public byte cellValues[];

    public GridWidget(GameContext context_, byte type, String title, int selected) {
        super(context_, new String[]{title});
        String label[] = null;
        int panel_height = 87;
        byte btn_set[];
        this.cellType = type;
        // Types in the same case share a cellValues array, e.g. type 1 gives the rows codes 0 and
        // 1, while any of 18, 19, 30, 37 and 38 gives the fixed codes 18, 30, 19, 37, 38 whatever
        // type was passed.
        switch (type) {
            case 0:
            case 1:
                label = GameTextStrings.ShortLabels;
                this.cellValues = new byte[]{0, 1};
                break;
            case 2:
            case 3:
                label = GameTextStrings.ShortLabels;
                this.cellValues = new byte[]{2, 3};
                break;
            case 4:
            case 5:
                label = GameTextStrings.ShortLabels;
                this.cellValues = new byte[]{4, 5};
                break;
            case 8:
            case 20:
                // A negative selection switches to the fallback labels and starts on row 0, so
                // setSelectedRow below gets a valid row.
                if (selected < 0) {
                    label = GameTextStrings.FallbackLabels;
                    selected = 0;
                } else {
                    label = GameTextStrings.NumberedLabels;
                }
                btn_set = new byte[]{type, type, type, type, type};
                panel_height = 57;
                this.cellValues = btn_set;
                break;
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
                label = GameTextStrings.NumberedLabels;
                btn_set = new byte[]{type, type, type, type, type};
                panel_height = 57;
                this.cellValues = btn_set;
                break;
            case 18:
            case 19:
            case 30:
            case 37:
            case 38:
                label = GameTextStrings.NamedLabels;
                btn_set = new byte[]{18, 30, 19, 37, 38};
                panel_height = 57;
                this.cellValues = btn_set;
                break;
            default:
                break;
        }

        this.labels = label;
        this.owner = context_;
        // Selector events carry id 1001, which onChildEvent handles as a row change.
        selector = new TextTable(new Message(1001, label), 5, 29, width - 10, 23, panel_height, this);
        built = new boolean[label.length];
        items = new Item[label.length][];
        itemViews = new Button3[label.length][];
        hitAreas = new ScrollBar[label.length][];
        groups = new Panel[label.length];
        selector.setSelectedRow(selected);
        // buildItems runs before refreshCell, so the first row is filled from the buttons
        // GameSession already holds and refreshCell then finds it non-null and sends no request.
        buildItems(selector.model.selectedIndex);
        refreshCell();
    }

    @Override
    public void draw(Graphics g) {
        int index;
        int check_x;
        int btn_y;
        int ox;
        int oy;
        super.draw(g);
        if (tabIndex == 0) {
            selector.draw(g);
            if (built[selector.model.selectedIndex]) {
                return;
            }
            // Drawing is clipped to the panel so partly scrolled cells are cut at its edges.
            beginClip(g, groups[selector.model.selectedIndex]);
            index = 0;
            // Walks cells row by row with a running index; both loops break when the index reaches
            // the item count, so a last row holding 1 or 2 items draws only those.
            for (int y = 0; y < groups[selector.model.selectedIndex].rows; y++) {
                btn_y = y * cellHeight;
                int x = 0;
                while (x < groups[selector.model.selectedIndex].columns) {
                    check_x = x * cellWidth;
                    // Only rows the panel reports visible are drawn, but the index still advances
                    // so later cells keep their own item.
                    if (groups[selector.model.selectedIndex].isIndexVisible(y)) {
                        drawSpriteFixed(g, check_x, btn_y, cellWidth - 3, 47, -22, 55, 56);
                        // The slot is inset 5 pixels from the cell origin; the same square becomes
                        // the 3000-range touch region in getChildren.
                        UiRenderer.drawSlot(g, check_x + 5, btn_y + 5, this.items[selector.model.selectedIndex][index], this.selectedIndex == index);
                        // Saves the translation so the price label and button can be drawn
                        // relative to the button's origin and the translation then restored.
                        ox = g.translateX;
                        oy = g.translateY;
                        TextDrawer.drawWithOffset(TextDrawer.instance5, g,
                                MiscUtils.capitalizeTruncate(this.items[selector.model.selectedIndex][index].getType().name, 28), check_x + 5, btn_y + 39, 0, -6488, -10275328);
                        resetAndMove(g, itemViews[selector.model.selectedIndex][index].x + ox, itemViews[selector.model.selectedIndex][index].y + oy);
                        TextDrawer.drawWithOffset(TextDrawer.instance5, g,
                                new StringBuilder().append(GameTextStrings.PriceLabel).append(" ").append(MiscUtils.formatNumber(this.items[selector.model.selectedIndex][index].getPrimaryRank())).toString(), 0, -6, 0, -459530, 10526881);
                        this.itemViews[selector.model.selectedIndex][index].draw(g);
                        resetAndMove(g, ox, oy);
                    }
                    index = index + 1;
                    if (index >= this.itemViews[selector.model.selectedIndex].length) {
                        break;
                    }
                    x++;
                }
                if (index >= this.itemViews[selector.model.selectedIndex].length) {
                    break;
                }
            }
            endClip(g);
        }
    }

    public final void refreshCell() {
        this.selectedIndex = -1;
        // Overwrites cellType, so ResourcePanel screens and the cursor check in update use the
        // selected row's code.
        byte type = this.cellType = this.cellValues[selector.model.selectedIndex];
        // Only a row with no items sends a request; a filled row is just shown again.
        if (this.items[selector.model.selectedIndex] == null) {
            this.built[selector.model.selectedIndex] = true;
            switch (type) {
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                    // Indexed types also send the 1-based row, e.g. row 2 of type 9 sends (9, 3);
                    // codes 0 to 5, 18, 19, 30, 37 and 38 send only the code.
                    GameSession.getInstance().sendIndexedRequest(this.cellType, selector.model.selectedIndex + 1);
                    return;
                default:
                    GameSession.getInstance().sendByteRequest(this.cellType);
                    return;
            }
        }
    }

    @Override
    public void update() {
        super.update();
        if (tabIndex == 0) {
            selector.refreshLayout();
            if (built[selector.model.selectedIndex]) {
                return;
            }
            groups[selector.model.selectedIndex].clampScroll();
            // A button is enabled only while its hit area has a pending index other than -1.
            for (int i2 = 0; i2 < itemViews[selector.model.selectedIndex].length; i2++) {
                itemViews[selector.model.selectedIndex][i2].update();
                hitAreas[selector.model.selectedIndex][i2].clampScroll();
                if (hitAreas[selector.model.selectedIndex][i2].pendingIndex != -1) {
                    itemViews[selector.model.selectedIndex][i2].disabled = false;
                } else {
                    itemViews[selector.model.selectedIndex][i2].disabled = true;
                }
            }
            // Only for cell types 4 and 5 when effectCount is 3: the cursor moves to a spot fixed
            // per currentLevel and is shown; other levels keep its position but still show it.
            if (GameSession.getInstance().effectCount == 3) {
                if (this.cellType != 4 && this.cellType != 5) {
                    return;
                }
                if (GameSession.getInstance().currentLevel == 0) {
                    GameDataManager.getInstance().cursor.moveTo(this.x + 80, this.y + 80);
                } else if (GameSession.getInstance().currentLevel == 1) {
                    GameDataManager.getInstance().cursor.moveTo((this.x + this.width) - 2, this.y + 20);
                }
                GameDataManager.getInstance().cursor.visible = true;
            }
        }
    }

    public void buildItems(int check_val) {
        // Only acts while the selected row's items are null; it then fills row check_val from the
        // session's current button list.
        if (this.items[selector.model.selectedIndex] == null) {
            this.built[check_val] = false;
            this.items[check_val] = new Item[GameSession.getInstance().buttons.size()];
            // The panel is three cells wide and three tall and scrolls by one cell height; the
            // item count divided by 3, rounded up, is passed as the row count, e.g. 7 items give 3
            // rows.
            this.groups[check_val] = new Panel((byte) 1, 7, 54, this.cellWidth * 3, this.cellHeight * 3, this.cellHeight, MiscUtils.ceilDiv(this.items[check_val].length, 3), 3);
            this.itemViews[check_val] = new Button3[this.items[check_val].length];
            this.hitAreas[check_val] = new ScrollBar[this.items[check_val].length];
            int m = 0;
            for (int i = 0; i < this.groups[check_val].rows; i++) {
                int y = i * this.cellHeight;
                for (int k = 0; k < this.groups[check_val].columns; k++) {
                    int x = this.cellWidth * k;
                    this.items[check_val][m] = (Item) GameSession.getInstance().buttons.elementAt(m);
                    // Each button sits 40 pixels right and 14 down from its cell origin, e.g. item
                    // 4 in row 1, column 1 goes at (136, 64).
                    this.itemViews[check_val][m] = new Button3(x + 40, y + 14, "", this, 1000, this.items[check_val][m].getPenaltyCode());
                    // The hit area matches the button's size; getChildren later moves it to screen
                    // coordinates.
                    this.hitAreas[check_val][m] = new SelectableWidget((byte) 1, 0, 0, this.itemViews[check_val][m].width, this.itemViews[check_val][m].height, this.itemViews[check_val][m].height, 1, this.groups[check_val]);
                    m++;
                    if (m >= this.itemViews[check_val].length) {
                        break;
                    }
                }
                // Stops once every item is placed, which can happen partway through the last row.
                if (m >= this.itemViews[check_val].length) {
                    return;
                }
            }
        }
    }

    @Override
    public void onChildEvent(Event e, int x, int y) {
        super.onChildEvent(e, x, y);
        if (tabIndex == 0) {
            // Any event clears the popup selection first, so the highlight is dropped unless a
            // 3000-range id reselects it.
            this.selectedIndex = -1;
            if (!this.built[selector.model.selectedIndex]) {
                // ids from 3000 open the slot popup, ids from 2000 open the item panel
                if (e.id >= 3000) {
                    this.selectedIndex = e.id - 3000;
                    // Popup x works out to panel x plus button x minus 5, i.e. cell x + 35; y is
                    // the button's on-screen top minus 9 after subtracting the scroll.
                    this.current = UiRenderer.createSlotWindow(this, this.groups[selector.model.selectedIndex].x + this.itemViews[selector.model.selectedIndex][this.selectedIndex].x - 35 + 30, (this.groups[selector.model.selectedIndex].y + this.itemViews[selector.model.selectedIndex][this.selectedIndex].y) - this.groups[selector.model.selectedIndex].scrollPos - 9, 28, this.items[selector.model.selectedIndex][this.selectedIndex]);
                } else if (e.id >= 2000) {
                    // Ids from 2000 to 2999 open a ResourcePanel for that item with the current
                    // row's type code.
                    this.owner.pushScreen(new ResourcePanel(this.owner, this.items[selector.model.selectedIndex][e.id - 2000], this.cellType));
                }
            }
            if (e.id == 1001) {
                // The row index comes from the selector event; a negative value means no row was
                // picked and is ignored.
                int selectedIndex_ = e.source.selectedIndex;
                if (selectedIndex_ >= 0) {
                    selector.setSelectedRow(selectedIndex_);
                    refreshCell();
                }
            }
        }
    }

    @Override
    public Vector getChildren() {
        Vector res = super.getChildren();
        if (tabIndex == 0) {
            // A pending row exposes only the selector.
            if (this.built[selector.model.selectedIndex]) {
                res.addElement(selector.createCell());
                return res;
            }
            for (int i = 0; i < this.itemViews[selector.model.selectedIndex].length; i++) {
                // The button's screen position is the panel origin plus the button offset, shifted
                // up by the scroll position.
                int min_x = this.groups[selector.model.selectedIndex].x + this.itemViews[selector.model.selectedIndex][i].x;
                int min_y = (this.groups[selector.model.selectedIndex].y + this.itemViews[selector.model.selectedIndex][i].y) - this.groups[selector.model.selectedIndex].scrollPos;
                // only cells fully inside the visible panel area get touch regions
                if (MiscUtils.rectContains(this.groups[selector.model.selectedIndex].x, this.groups[selector.model.selectedIndex].y, this.groups[selector.model.selectedIndex].x + this.groups[selector.model.selectedIndex].width, this.groups[selector.model.selectedIndex].y + this.groups[selector.model.selectedIndex].height, min_x, min_y) && MiscUtils.rectContains(this.groups[selector.model.selectedIndex].x, this.groups[selector.model.selectedIndex].y, this.groups[selector.model.selectedIndex].x + this.groups[selector.model.selectedIndex].width, this.groups[selector.model.selectedIndex].y + this.groups[selector.model.selectedIndex].height, min_x + this.itemViews[selector.model.selectedIndex][i].width, min_y + this.itemViews[selector.model.selectedIndex][i].height)) {
                    // Moving the hit area here keeps it aligned with the scrolled button for the
                    // 2000-range region.
                    this.hitAreas[selector.model.selectedIndex][i].x = (short) min_x;
                    this.hitAreas[selector.model.selectedIndex][i].y = (short) min_y;
                    res.addElement(new Event(2000 + i, this.hitAreas[selector.model.selectedIndex][i].x, this.hitAreas[selector.model.selectedIndex][i].y, this.hitAreas[selector.model.selectedIndex][i].x + this.hitAreas[selector.model.selectedIndex][i].width, this.hitAreas[selector.model.selectedIndex][i].y + this.hitAreas[selector.model.selectedIndex][i].height, this.hitAreas[selector.model.selectedIndex][i], this));
                    // Offsets -35 and -9 undo the button's 40 and 14 offset to land on the
                    // 28-pixel slot at cell origin plus 5.
                    res.addElement(new Event(3000 + i, min_x - 35, min_y - 9, (min_x - 35) + 28, (min_y - 9) + 28, this.groups[selector.model.selectedIndex], this));
                }
            }
            res.addElement(selector.createCell());
            // Id 1002 covers the whole panel area.
            res.addElement(new Event(1002, this.groups[selector.model.selectedIndex].x, this.groups[selector.model.selectedIndex].y, this.groups[selector.model.selectedIndex].x + this.groups[selector.model.selectedIndex].width, this.groups[selector.model.selectedIndex].y + this.groups[selector.model.selectedIndex].height, this.groups[selector.model.selectedIndex], this));
        }
        return res;
    }

    @Override
    public void selectTab(int level) {
        super.selectTab(level);
        // The null check covers calls made before the constructor assigns selector; re-selecting
        // the current row and calling refreshCell requests data for a row still without items.
        if (this.selector != null && tabIndex == 0) {
            selector.setSelectedRow(selector.model.selectedIndex);
            refreshCell();
        }
    }
}
