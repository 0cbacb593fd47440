package unnamed;

/**
 * One entry of a sprite table that GameDataManager.readHashtable and readShortMap fill: the sheet
 * it lies on (type, -1 for the map entries), its size, and its place on the sheet.
 */
public class SpriteInfo {
    public short type;
    public int width;
    public int height;
    public short x;
    public short y;

    public SpriteInfo(short type, int width, int height, short x, short y) {
        this.type = type;
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
    }
}
