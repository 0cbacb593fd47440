package unnamed;

/**
 * A text that flies to a map unit's head (BattleUnit.nextTask): each arrivedAt call moves it a
 * quarter of the way to the given point, and once it is there the unit drops it.
 */
public class DisplayName extends Point3 {
    public String text;
    public int color;

    public DisplayName(String text, int x, int y, int color) {
        this.text = text;
        this.set(x, y);
        this.color = color;
    }

    public boolean arrivedAt(int targetX, int targetY) {
        this.set(this.x + (targetX - this.x) / 4, this.y + (targetY - this.y) / 4);
        return Math.abs(targetX - this.x) < 4 && Math.abs(targetY - this.y) < 4;
    }

    public void draw(Graphics g) {
        TextDrawer.drawPlain(g, this.text, this.x, this.y, 2, this.color);
    }
}
