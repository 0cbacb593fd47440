package unnamed;

/** Whether the game's session has come up at least once since the start (TaskRunnable3 sets it). */
public class NetworkState {
    public static boolean connected;
}
