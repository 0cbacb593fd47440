package unnamed;

/**
 * An inline tag inside a text, such as an icon code: text is how it is written, width how many
 * game units it takes (0 or less for a tag that only changes what follows, and so is carried to
 * the next line). The table holds the tags that the game's texts are written with: the colour
 * tags (color, the ARGB of what follows them: the chat colours, the five elements, a quest's
 * task), the icons before a menu entry (a line to say, a quest to take or to hand in), which
 * leave their width empty, and the chat's emoticons (InlineTag), which show their sprite (frame) there.
 */
public class TextTag {
    public static TextTag[] tags = {
            new TextTag("c#white", 0, 0xFFFFFFFF), new TextTag("c#yellow", 0, 0xFFFFFF00), new TextTag("c#green", 0, 0xFF00FF00),
            new TextTag("c#cyan", 0, 0xFF00FFFF), new TextTag("c#blue", 0, 0xFF4C8CFF), new TextTag("c#red", 0, 0xFFFF0000),
            new TextTag("c#kim", 0, 0xFFFFE08A), new TextTag("c#moc", 0, 0xFF5AD25A), new TextTag("c#thuy", 0, 0xFF50B4FF),
            new TextTag("c#hoa", 0, 0xFFFF5A3C), new TextTag("c#tho", 0, 0xFFD1A05A), new TextTag("c#task", 0, 0xFFFFA040),
            new TextTag(":-chat", 10, 0), new TextTag(":-!", 10, 0), new TextTag(":-?", 10, 0)};
    public String text;
    public int width;
    public int color;
    /** The sprite an icon tag shows in its width, or 0. */
    public int frame;

    static {
        TextTag[] all = java.util.Arrays.copyOf(tags, tags.length + InlineTag.entries.length);
        for (int i = 0; i < InlineTag.entries.length; i++) {
            all[tags.length + i] = new TextTag(InlineTag.entries[i].pattern, 15, 0);
            all[tags.length + i].frame = InlineTag.entries[i].frame;
        }
        tags = all;
    }

    public TextTag(String text, int width, int color) {
        this.text = text;
        this.width = width;
        this.color = color;
    }
}
