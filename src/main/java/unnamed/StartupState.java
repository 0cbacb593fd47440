package unnamed;

/** The start's state, which MainGame.create reads as it begins. */
public class StartupState {
    public static int value;
}
