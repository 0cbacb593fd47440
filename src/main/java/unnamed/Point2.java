package unnamed;

/**
 * A step of a path (Unit's travel): a point, and whether the path turns back there.
 */
public class Point2 extends Point3 {
    public boolean isFlipped;

    public Point2(int x, int y) {
        this.set(x, y);
    }

    public Point2(int x, int y, boolean isFlipped) {
        this.set(x, y);
        this.isFlipped = isFlipped;
    }
}
