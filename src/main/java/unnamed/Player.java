package unnamed;

public class Player {
    public byte type;
    public short flags;
    public String name;
    public short length;

    /**
     * The cast keeps only the low 16 bits of length.
     */
    public Player(int length) {
        this.length = (short)length;
    }

    /**
     * True only when type is 2.
     */
    public boolean isType()
    {
        return type == 2;
    }
}
