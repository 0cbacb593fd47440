package unnamed;

/**
 * A text override from the game data (GameDataManager.packetHeaders): for attributes of group type
 * (ActionEntry.groupId) shown in kind flags, '@' in the attribute's text becomes name.
 */
public class PacketHeader {
    public int index;
    public String name;
    public short flags;
    public byte type;

    public PacketHeader(int index) {
        this.index = index;
    }
}
