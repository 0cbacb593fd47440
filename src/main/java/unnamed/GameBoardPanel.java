/*
 * Shows, on tab 1, a two-entry option menu beside a board of slot cells for the local player's
 * equipSlots (menu index 0) or secondarySlots (menu index 1). The constructor builds two identical
 * groups of five panels: a left column, a right column, a bottom row and two single cells.
 * getChildren registers the selected group's panels as clickable items with ids 1010 to 1014.
 * onChildEvent maps a click to a slot and opens a cell window, and drawCells paints through the
 * same slot mapping. All of them read the shared tabIndex, the menu's selected index and each
 * panel's selectedIndex.
 */
package unnamed;

import java.util.Objects;
import java.util.Vector;

// Renders the slot board UI and handles clicks on its cells.
public class GameBoardPanel extends TileBoardScreen {
    /**
     * Pixel size of one cell; the constructor's panel geometry is derived from it.
     */
    public int cellSize;
    /**
     * Indexed as panels[group][i]; the group matches optionMenu.model.selectedIndex, and i plus
     * 1010 is the event id a click on that panel produces.
     */
    public Panel[][] panels;
    public OptionMenu optionMenu;

    public GameBoardPanel(GameContext gameContext, String[] args) {
        super(gameContext, args);
        this.cellSize = 32;
        // Id 500 is the event id that onChildEvent handles as a menu pick.
        Message message = new Message(500);
        message.labels = GameTextStrings.cellGroups;
        this.optionMenu = new OptionMenu(message, this.width, 1, 26, 87, 6 + getContentHeight(), 33, this);
        // The board starts 8 + 53 pixels right of the menu's right edge.
        int menuRight = this.optionMenu.getRightEdge() + 8;
        // These checks only throw when the manager instance is null; their results are unused.
        Objects.requireNonNull(GameDataManager.getInstance());
        int panelX = menuRight + 53;
        Objects.requireNonNull(GameDataManager.getInstance());
        // One group per cellGroups label, but only groups 0 and 1 are filled here, so
        // clearSelection skips null rows.
        this.panels = new Panel[(GameTextStrings.cellGroups).length][];
        this.panels[0] = new Panel[5];
        // With cellSize 32 the left column is 32 wide and 160 tall at y 52, and the right column
        // sits a fixed 160 pixels further right. The bottom row starts one cell in at y 180 and
        // spans 128 pixels between them. The single cells sit at y 148, one cell in from each
        // side.
        this.panels[0][0] = new Panel((byte)1, panelX, 52, this.cellSize, 5 * this.cellSize, this.cellSize, 5, 1);
        this.panels[0][1] = new Panel((byte)1, panelX + 160, 52, this.cellSize, 5 * this.cellSize, this.cellSize, 5, 1);
        this.panels[0][2] = new Panel((byte)1, panelX + this.cellSize, 52 + this.cellSize * 4, this.cellSize * 4, this.cellSize, this.cellSize, 1, 4);
        this.panels[0][3] = new Panel((byte)1, panelX + this.cellSize, 52 + this.cellSize * 3, this.cellSize, this.cellSize, this.cellSize, 1, 1);
        this.panels[0][4] = new Panel((byte)1, panelX + this.cellSize * 4, 52 + this.cellSize * 3, this.cellSize, this.cellSize, this.cellSize, 1, 1);
        // Same geometry as group 0, so switching the menu only changes which slot array the cells
        // show.
        this.panels[1] = new Panel[5];
        this.panels[1][0] = new Panel((byte)1, panelX, 52, this.cellSize, 5 * this.cellSize, this.cellSize, 5, 1);
        this.panels[1][1] = new Panel((byte)1, panelX + 160, 52, this.cellSize, 5 * this.cellSize, this.cellSize, 5, 1);
        this.panels[1][2] = new Panel((byte)1, panelX + this.cellSize, 52 + this.cellSize * 4, this.cellSize * 4, this.cellSize, this.cellSize, 1, 4);
        this.panels[1][3] = new Panel((byte)1, panelX + this.cellSize, 52 + this.cellSize * 3, this.cellSize, this.cellSize, this.cellSize, 1, 1);
        this.panels[1][4] = new Panel((byte)1, panelX + this.cellSize * 4, 52 + this.cellSize * 3, this.cellSize, this.cellSize, this.cellSize, 1, 1);
    }

    // Clears the selection of every panel, then sets the given index on the scroll bar
    private void clearSelection(ScrollBar scrollBar, int index) {
        // The index argument was read before this loop clears it, so the clicked panel gets its
        // selection back while every other panel in all groups ends at -1.
        for (int i = 0; i < this.panels.length; i++) {
            if (this.panels[i] != null)
                for (int j = 0; j < (this.panels[i]).length; j++) {
                    if ((this.panels[i])[j] != null) {
                        ((this.panels[i])[j]).selectedIndex = -1;
                    } 
                } 
        } 
        scrollBar.selectedIndex = index;
    }

    /**
     * Picks the slot array for the current view and sets the item's baseCost: 2 for equipSlots or
     * 3 for secondarySlots on tab 1, and 0 when tabIndex equals currentLayer(). In any other case
     * baseCost is unchanged and the inventory is returned. Tab 1 is tested first, so it wins even
     * if currentLayer() is also 1.
     */
    public Item[] assignTileImages(Item item) {
        int i = 2;
        Item[] slots = Player.getLocalPlayer().inventory;
        if (tabIndex == 1) {
            if (this.optionMenu.model.selectedIndex == 0) {
                slots = Player.getLocalPlayer().equipSlots;
            } else {
                slots = Player.getLocalPlayer().secondarySlots;
                i = 3;
            } 
            item.baseCost = i;
            // On tab 1, every non-null slot of the chosen array gets the item's type kind as its
            // linkCount.
            for (int j = 0; j < slots.length; j++) {
                if (slots[j] != null)
                    slots[j].linkCount = (item.getType()).kind; 
            } 
        } else if (tabIndex == currentLayer()) {
            item.baseCost = 0;
        } 
        return slots;
    }

    @Override
    public int getMode() {
        // Tab 1 always reports mode 0.
        return (tabIndex == 1) ? 0 : this.mode;
    }

    @Override
    public void onChildEvent(Event event, int x, int y) {
        // Any exception below, such as a slot array shorter than 16 entries, is swallowed and the
        // event is dropped.
        try {
            super.onChildEvent(event, x, y);
            if (tabIndex == 1) {
                Item item;
                Item[] slots = Player.getLocalPlayer().equipSlots;
                // Menu index 1 shows secondarySlots; any other index falls back to equipSlots.
                if (this.optionMenu.model.selectedIndex == 1)
                    slots = Player.getLocalPlayer().secondarySlots; 
                switch (event.id) {
                    // The left column holds the even slots: a click on row 3 gives selectedIndex 3
                    // and opens slots[6]. A selectedIndex outside 0 to 4, such as -1, returns
                    // without opening a window.
                    case 1010:
                        clearSelection(event.source, event.source.selectedIndex);
                        switch (event.source.selectedIndex) {
                            case 0:
                                item = slots[0];
                                break;
                            case 1:
                                item = slots[2];
                                break;
                            case 2:
                                item = slots[4];
                                break;
                            case 3:
                                item = slots[6];
                                break;
                            case 4:
                                item = slots[8];
                                break;
                            default:
                                return;
                        } 
                        // The opened window is kept in current.
                        this.current = UiRenderer.createBoundedCellWindow(event, this, item);
                        return;
                    // The right column holds the odd slots 1 to 9.
                    case 1011:
                        clearSelection(event.source, event.source.selectedIndex);
                        switch (event.source.selectedIndex) {
                            case 0:
                                item = slots[1];
                                break;
                            case 1:
                                item = slots[3];
                                break;
                            case 2:
                                item = slots[5];
                                break;
                            case 3:
                                item = slots[7];
                                break;
                            case 4:
                                item = slots[9];
                                break;
                            default:
                                return;
                        } 
                        this.current = UiRenderer.createBoundedCellWindow(event, this, item);
                        return;
                    // The bottom row maps its four columns to slots 10 to 13.
                    case 1012:
                        clearSelection(event.source, event.source.selectedIndex);
                        switch (event.source.selectedIndex) {
                            case 0:
                                item = slots[10];
                                break;
                            case 1:
                                item = slots[11];
                                break;
                            case 2:
                                item = slots[12];
                                break;
                            case 3:
                                item = slots[13];
                                break;
                            default:
                                return;
                        } 
                        this.current = UiRenderer.createBoundedCellWindow(event, this, item);
                        return;
                    // The single cells ignore selectedIndex and always map to slots 14 and 15.
                    case 1013:
                        clearSelection(event.source, event.source.selectedIndex);
                        item = slots[14];
                        this.current = UiRenderer.createBoundedCellWindow(event, this, item);
                        return;
                    case 1014:
                        clearSelection(event.source, event.source.selectedIndex);
                        item = slots[15];
                        this.current = UiRenderer.createBoundedCellWindow(event, this, item);
                        return;
                    // Forwards a menu pick to the option menu, ignoring a negative (no) selection.
                    case 500:
                        if (event.source.selectedIndex >= 0)
                            this.optionMenu.selectIndex(event.source.selectedIndex); 
                        return;
                } 
            } 
        } catch (Exception exception) {
            // errors are ignored
        } 
    }

    @Override
    public void draw(Graphics g) {
        // The parent draws first, so the menu and cells paint over it.
        try {
            super.draw(g);
            if (tabIndex == 1) {
                this.optionMenu.draw(g, 61);
                Objects.requireNonNull(this.optionMenu);
                // Drops whatever translation the menu draw left, so drawCells coordinates are
                // relative to the window origin.
                g.resetTransform();
                g.translate(this.x, this.y);
                Item[] slots;
                // Menu indices other than 0 and 1 draw no cells.
                switch (this.optionMenu.model.selectedIndex) {
                    case 0:
                        slots = Player.getLocalPlayer().equipSlots;
                        drawCells(g, slots);
                        return;
                    case 1:
                        slots = Player.getLocalPlayer().secondarySlots;
                        drawCells(g, slots);
                        return;
                } 
            } 
        } catch (Exception exception) {
            // errors are ignored
        } 
    }

    // performs all the work related painting all the tile related stuff
    public void drawCells(Graphics g, Item[] tileArray) {
        // Slots are drawn in the same order onChildEvent uses, each one highlighted when its index
        // equals its panel's selectedIndex. Its label comes from the text array for that panel,
        // indexed by the same position.
        Item item = null;
        try {
            // Column panels step down by cellSize per row.
            for (int i = 0; i < this.panels[this.optionMenu.model.selectedIndex][0].rows; i++) {
                switch (i) {
                    case 0:
                        item = tileArray[0];
                        break;
                    case 1:
                        item = tileArray[2];
                        break;
                    case 2:
                        item = tileArray[4];
                        break;
                    case 3:
                        item = tileArray[6];
                        break;
                    case 4:
                        item = tileArray[8];
                        break;
                } 
                UiRenderer.drawNamedSlot(g, this.panels[this.optionMenu.model.selectedIndex][0].x, this.panels[this.optionMenu.model.selectedIndex][0].y + i * this.panels[this.optionMenu.model.selectedIndex][0].cellSize, item, (i == this.panels[this.optionMenu.model.selectedIndex][0].selectedIndex), (GameTextStrings.topRowLabels)[i]);
            }
            for (int i = 0; i < this.panels[this.optionMenu.model.selectedIndex][1].rows; i++) {
                switch (i) {
                    case 0:
                        item = tileArray[1];
                        break;
                    case 1:
                        item = tileArray[3];
                        break;
                    case 2:
                        item = tileArray[5];
                        break;
                    case 3:
                        item = tileArray[7];
                        break;
                    case 4:
                        item = tileArray[9];
                        break;
                } 
                UiRenderer.drawNamedSlot(g, this.panels[this.optionMenu.model.selectedIndex][1].x, this.panels[this.optionMenu.model.selectedIndex][1].y + i * this.panels[this.optionMenu.model.selectedIndex][1].cellSize, item, (i == this.panels[this.optionMenu.model.selectedIndex][1].selectedIndex), (GameTextStrings.middleRowLabels)[i]);
            }
            // The bottom row steps right by cellSize per column instead of down.
            for (int i = 0; i < this.panels[this.optionMenu.model.selectedIndex][2].columns; i++) {
                switch (i) {
                    case 0:
                        item = tileArray[10];
                        break;
                    case 1:
                        item = tileArray[11];
                        break;
                    case 2:
                        item = tileArray[12];
                        break;
                    case 3:
                        item = tileArray[13];
                        break;
                } 
                UiRenderer.drawNamedSlot(g, this.panels[this.optionMenu.model.selectedIndex][2].x + i * this.cellSize, this.panels[this.optionMenu.model.selectedIndex][2].y, item, (i == this.panels[this.optionMenu.model.selectedIndex][2].selectedIndex), (GameTextStrings.bottomRowLabels)[i]);
            }
            // A single cell is highlighted only when its panel's selectedIndex is 0.
            UiRenderer.drawNamedSlot(g, this.panels[this.optionMenu.model.selectedIndex][3].x, this.panels[this.optionMenu.model.selectedIndex][3].y, tileArray[14], (0 == this.panels[this.optionMenu.model.selectedIndex][3].selectedIndex), (GameTextStrings.footerLabels)[0]);
            UiRenderer.drawNamedSlot(g, this.panels[this.optionMenu.model.selectedIndex][4].x, this.panels[this.optionMenu.model.selectedIndex][4].y, tileArray[15], (0 == this.panels[this.optionMenu.model.selectedIndex][4].selectedIndex), (GameTextStrings.footerLabels)[1]);
            Player player = Player.getLocalPlayer();
            Objects.requireNonNull(GameDataManager.getInstance());
            Objects.requireNonNull(GameDataManager.getInstance());
            // Draws the player at 160,130 with effects collected from the shown slots. The frame
            // flag screenWidthMode / 8 % 2 flips every 8 units: 16 gives 0 and 24 gives 1.
            player.drawLayersSimple(g, 160, 130, Player.getLocalPlayer().collectEffects(tileArray, false), GameDataManager.getInstance().screenWidthMode / 8 % 2, Player.getLocalPlayer().animFrame, false);
            player = Player.getLocalPlayer();
            Objects.requireNonNull(GameDataManager.getInstance());
            Objects.requireNonNull(GameDataManager.getInstance());
            // An exception in any earlier step skips the rest of the drawing, including this name.
            player.drawName(g, 160, 80, 2);
        } catch (Exception exception) {
            // errors are ignored
        } 
    }

    @Override
    public Vector getChildren() {
        // On tab 1, adds the menu bounds and one clickable item per panel of the selected group.
        // Panel 2, for example, becomes id 1012, which onChildEvent maps to the bottom row.
        Vector vector = super.getChildren();
        if (tabIndex == 1) {
            vector.addElement(this.optionMenu.getBounds());
            if (this.optionMenu.model.selectedIndex == 0 || this.optionMenu.model.selectedIndex == 1)
                for (int i = 0; i < (this.panels[this.optionMenu.model.selectedIndex]).length; i++)
                    vector.addElement(this.panels[this.optionMenu.model.selectedIndex][i].createItem(1010 + i, this));
        }
        return vector;
    }
}
