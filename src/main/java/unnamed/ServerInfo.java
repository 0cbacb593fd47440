package unnamed;

public class ServerInfo {

    public String name;
    public String text;
    public String title;
    public String label;
    public short kind;
    /**
     * index, row and column start at -1 rather than Java's default 0.
     */
    public int index = -1;
    public int row = -1;
    public int column = -1;

    public ServerInfo(GameContext owner, Object access) {}

}
