package unnamed;

/**
 * A grid of rows x columns cells of cellSize (the bag, the equipment slots, a clan list).
 * Orientation 1 scrolls by rows, 0 by columns, as ScrollBar does by items; a tap selects the cell
 * under the finger, counted row by row (column by column for orientation 0).
 */
public class Panel extends ScrollBar {
    public int rows;
    public int columns;
    public int cellSize;

    public Panel(byte orientation, int x, int y, int width, int height, int cellSize, int rows, int columns) {
        super(orientation, x, y, width, height, cellSize, orientation == 0 ? columns : rows);
        this.rows = rows;
        this.columns = columns;
        this.cellSize = cellSize;
    }

    @Override
    public void updateSelection(int touchX, int touchY) {
        super.updateSelection(touchX, touchY);
        if (this.selectedIndex >= 0) {
            int across = (this.orientation == 0 ? touchY : touchX) / this.cellSize;
            int perLine = this.orientation == 0 ? this.rows : this.columns;
            this.selectedIndex = across < perLine ? this.selectedIndex * perLine + across : -1;
        }
    }

    /** Puts the scroll back inside the grid, after its size or contents changed. */
    public void refresh() {
        this.clampIndex();
        this.clampScroll();
    }
}
