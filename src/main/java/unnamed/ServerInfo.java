package unnamed;

/**
 * The saved login to take up again (record "arr_reset", AccountScreen): the account, its token,
 * the server, and where the player was.
 */
public class ServerInfo {

    public String userName;
    public String password;
    public String token;
    public String serverHost;
    public short serverPort;
    /**
     * score, stage and round start at -1 rather than Java's default 0.
     */
    public int score = -1;
    public int stage = -1;
    public int round = -1;

    public ServerInfo(GameContext owner, Object access) {}

}
