package unnamed;

/**
 * The layer drawn over the whole screen each frame (GameDataManager.overlay): a short notice in a
 * colour, shown for three seconds. dirty tells that a notice came since the last frame. The clock
 * of the notice stops while the app is paused.
 */
public class Overlay {
    public boolean dirty;
    public String text;
    public int color;
    public long shownAt;
    public long pausedAt;

    public void showMessage(String text, int color) {
        this.text = text;
        this.color = color;
        this.shownAt = System.currentTimeMillis();
        this.dirty = true;
    }

    public void draw(Graphics g) {
        if (this.text == null) {
            return;
        }
        if (System.currentTimeMillis() - this.shownAt > 3000) {
            this.text = null;
            return;
        }
        g.resetTransform();
        g.resetClip();
        TextDrawer.drawAt(TextDrawer.instance0, g, this.text, GameDataManager.getInstance().viewWidth / Graphics.unit() / 2, 40, 2, this.color, -16777216);
    }

    public void onPause() {
        this.pausedAt = System.currentTimeMillis();
    }

    public void onResume() {
        if (this.pausedAt > 0) {
            this.shownAt += System.currentTimeMillis() - this.pausedAt;
            this.pausedAt = 0;
        }
    }
}
