package unnamed;

/**
 * The pointer that shows the player where to tap (GameDataManager.cursor): hidden until it is put
 * somewhere, and hidden again by a touch near it (InputHandler.touchDown).
 */
public class Cursor2 extends Point3 {
    /** The tutorial step the pointer shows, -1 for none. */
    public static int index = -1;
    public int kind;
    public boolean visible;

    public Cursor2(int kind) {
        this.kind = kind;
    }

    public void setPosition(int x, int y) {
        this.set(x, y);
        this.visible = true;
    }

    /** Moves it without showing it; the caller shows it through visible. */
    public void moveTo(int x, int y) {
        this.set(x, y);
    }
}
