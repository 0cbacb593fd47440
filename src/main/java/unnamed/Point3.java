package unnamed;

/**
 * A position, and the base of everything placed on screen: map entities and widgets. Subclasses
 * with a size report it through getWidth and getHeight.
 */
public class Point3 {
    public short x;
    public short y;

    public static Point3 of(int x, int y) {
        Point3 point = new Point3();
        point.set(x, y);
        return point;
    }

    public void set(int x, int y) {
        this.x = (short) x;
        this.y = (short) y;
    }

    public void setPosition(int x, int y) {
        this.set(x, y);
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public int getCenteredX() {
        return this.getX() + this.getWidth() / 2;
    }

    public int getCenteredY() {
        return this.getY() + this.getHeight() / 2;
    }
}
