/*
 * Stores a text label with its owning drawer and width, and fixes its height at 50.
 */
package unnamed;

public class LabelItem {

    public LabelItem(GameContext ctx, String text, TextDrawer owner, int width) {
        this.parent = owner;
        this.text = text;
        this.width = width;
        this.height = 50;
    }

    public String text;
    public TextDrawer parent;
    public int width;
    public int height;
}
