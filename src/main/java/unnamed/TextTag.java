package unnamed;

/**
 * An inline tag inside a text, such as an icon code: text is how it is written, width how many
 * game units it takes (0 or less for a tag that only changes what follows, and so is carried to
 * the next line). The first commit holds no tag table, so tags is empty.
 */
public class TextTag {
    public static TextTag[] tags = new TextTag[0];
    public String text;
    public int width;
}
