package unnamed;

public class PacketHeader {
    public int index;
    public String name;
    public short flags;
    public byte type;

    public PacketHeader(int index) {
        this.index = index;
    }
}
