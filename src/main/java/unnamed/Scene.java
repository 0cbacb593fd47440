package unnamed;

/**
 * How the map picture scrolls against the players: depth, 0 to 100 (setting 12), is the share of
 * the view's movement the picture follows.
 */
public class Scene {
    public int depth = 100;

    public void applyParallax() {
        this.depth = Settings.getInstance().getByte(12) <= 0 ? 100 : Settings.getInstance().getByte(12);
    }
}
