package unnamed;

/**
 * The chat emoticons: each is written in a text as its pattern (":1:" to ":35:") and shown as one
 * client sprite (frame). The chat window's picker (InventoryMenu) inserts entries[i].pattern, and
 * PageReader keeps a pattern whole while it reveals a text. all is every inline tag it checks.
 */
public class InlineTag {
    /** The sprite of the first emoticon; the others follow it in order. */
    public static final int FIRST_FRAME = 1100;
    public static final InlineTag[] entries = new InlineTag[35];
    public static final InlineTag[] all = entries;

    static {
        for (int i = 0; i < entries.length; i++) {
            entries[i] = new InlineTag(":" + (i + 1) + ":", FIRST_FRAME + i);
        }
    }

    public String pattern;
    public int frame;

    public InlineTag(String pattern, int frame) {
        this.pattern = pattern;
        this.frame = frame;
    }
}
