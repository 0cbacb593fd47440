/*
 * Small window that shows the local player's cosmetic slots in a grid and opens a detail window
 * for a picked cell. The grid is sized from the slot array length, draw paints each visible cell
 * with its item and selection state inside a clip, and update keeps scrolling in range. Grid
 * events (1001) open the detail window and event 1002 clears the selection; send handles no
 * actions.
 */
package unnamed;

import java.util.Vector;

public class MapScreen extends BaseScreen2 {
    public Panel grid;
    
    public MapScreen(final GameContext context) {
        this.kind = 2;
        this.owner = context;
        this.setSize(140, 90);
        // ceilDiv by 1 leaves the count equal to the number of cosmetic slots.
        this.grid = new Panel((byte)0, 15, 40, 96, 32, 32, MiscUtils.ceilDiv(Player.getLocalPlayer().cosmeticSlots.length, 1), 1);
    }
    
    @Override
    public void draw(final Graphics g) {
        this.drawSpriteFixed(g, 0, 0, this.width, this.height, 80, 55, 56);
        TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.TitleText, 10, 25, 0, -459530, -16777216);
        this.beginClip(g, this.grid);
        // Slot index is row*visibleCount+col, e.g. row 1, col 2 with 3 visible gives slot 5; cells
        // are square with side itemSize.
        for (int row = 0; row < this.grid.rows; ++row) {
            for (int col = 0; col < this.grid.visibleCount; ++col) {
                if (this.grid.isIndexVisible(col)) {
                    final int cellW = this.grid.itemSize;
                    final int cellH = cellW;
                    final int x = col * cellW;
                    final int y = row * cellH;
                    final Item slotItem = Player.getLocalPlayer().cosmeticSlots[row * this.grid.visibleCount + col];
                    final boolean isSelected = row * this.grid.visibleCount + col == this.grid.selectedIndex;
                    UiRenderer.drawSlotWithBadge(g, x, y, slotItem, isSelected,  54);
                }
            }
        }
        this.endClip(g);
    }
    
    @Override
    public void update() {
        this.grid.clampScroll();
    }
    
    @Override
    public void onChildEvent(final Event event, final int pointerX, final int pointerY) {
        switch (event.id) {
            case 1001: {
                // The grid's selected cell is the index into cosmeticSlots.
                this.current = UiRenderer.createBoundedCellWindow(event, this, Player.getLocalPlayer().cosmeticSlots[event.source.selectedIndex]);
                break;
            }
            case 1002: {
                // -1 matches no computed slot index, so no cell is drawn highlighted.
                this.grid.selectedIndex = -1;
                break;
            }
        }
    }
    
    @Override
    public Vector getChildren() {
        super.getChildren();
        // The returned vector holds only the grid item and a full-window event region; the base
        // class result is not added to it.
        final Vector result = new Vector();
        result.addElement(this.grid.createItem(1001, this));
        result.addElement(new Event(0, 0, 0, this.width, this.height, null, this));
        return result;
    }
    
    @Override
    public void send(final int actionId, final Object payload, final UiElement target) {
    }
}
