package unnamed;

/**
 * Who the client is, as the first frame of each session (-127, NetworkSession.sendPriorityText)
 * names it before the client's storage path: the system the game runs on.
 */
public class ClientInfo {
    public static String senderName = System.getProperty("os.name", "") + " " + System.getProperty("os.version", "");
}
