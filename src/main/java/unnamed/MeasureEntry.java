package unnamed;

/**
 * A cached text width (TextDrawer.measureCache): code is the width of text in fontIndex.
 */
public class MeasureEntry {
    public byte fontIndex;
    public String key;
    public int code;

    public MeasureEntry(byte fontIndex, String text, int code) {
        this.fontIndex = fontIndex;
        this.key = text;
        this.code = code;
    }
}
