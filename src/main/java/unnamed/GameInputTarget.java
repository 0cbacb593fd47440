package unnamed;

/**
 * The game's one libGDX screen (MainGame.screen): InputHandler reports the touches to it, in game
 * units, and it hands them to the current GameContext.
 */
public class GameInputTarget extends TextureRegistry {
    public static long lastInputTime;
    public boolean dragging;
    public Point3 position = new Point3();

    public void release(int x, int y) {
        this.dragging = false;
        lastInputTime = System.currentTimeMillis();
        if (GameDataManager.getInstance().gameContext != null) {
            GameDataManager.getInstance().gameContext.onRelease(x, y);
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
        this.updateScale();
    }
}
