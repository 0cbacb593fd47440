package unnamed;

/**
 * The blocked cells of the map, cellSize pixels square, as the map entry sends them: where nobody
 * stands and nothing is placed.
 */
public class CollisionMap {
    public int cellSize = 16;
    public int columns;
    public int rows;
    public boolean[] blocked = new boolean[0];

    public void reset(int columns, int rows, int cellSize) {
        this.columns = columns;
        this.rows = rows;
        this.cellSize = cellSize;
        this.blocked = new boolean[columns * rows];
    }

    public boolean contains(int x, int y) {
        return this.isBlocked(x, y);
    }

    /** Outside the map counts as blocked. */
    public boolean isBlocked(int x, int y) {
        int column = x / this.cellSize;
        int row = y / this.cellSize;
        if (x < 0 || y < 0 || column >= this.columns || row >= this.rows) {
            return this.columns > 0;
        }
        return this.blocked[row * this.columns + column];
    }

    public boolean isFree(int x, int y) {
        return !this.isBlocked(x, y);
    }

    /** The centre of the free cell nearest to (x, y), searching rings outwards; null if none. */
    public Point3 findNearestFree(int x, int y) {
        for (int ring = 0; ring < Math.max(this.columns, this.rows); ring++) {
            for (int dy = -ring; dy <= ring; dy++) {
                for (int dx = -ring; dx <= ring; dx++) {
                    if (Math.max(Math.abs(dx), Math.abs(dy)) == ring) {
                        int px = x + dx * this.cellSize;
                        int py = y + dy * this.cellSize;
                        if (px >= 0 && py >= 0 && this.isFree(px, py)) {
                            return Point3.of(px / this.cellSize * this.cellSize + this.cellSize / 2, py / this.cellSize * this.cellSize + this.cellSize / 2);
                        }
                    }
                }
            }
        }
        return null;
    }
}
