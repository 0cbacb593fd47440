package unnamed;

/**
 * One sprite part of an animation frame, as GameDataManager reads it: the sprite id, a code whose
 * tens say which optional values follow, and those values. kind tells the tables apart (0 item
 * groups, 1 animations, 2 tiles).
 */
public class Animation2 {
    public int kind;
    public short id;
    public byte code;
    public short value;
    public short extra;
    public short spriteId;
    public short offsetX;
    public short offsetY;

    public Animation2(int kind) {
        this.kind = kind;
    }
}
