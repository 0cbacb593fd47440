/*
 * A text box drawn beside a slot or box that wraps its text to its width and closes when tapped.
 * The constructor sets the height from the wrapped line count, draw wraps again at the same width,
 * and getChildren offers one event covering the whole box, whose handler unregisters the popup
 * from its listener window.
 */
package unnamed;

import java.util.Vector;

/**
 * A short text beside a slot or box (UiRenderer.createLabelWindow, createTextButton); a tap on it
 * closes it.
 */
public class LabelPopup extends PopupPanel {
    public String text;

    public LabelPopup(int x, int y, SchedulerBase window, String text) {
        this(x, y, TextDrawer.countLines(TextDrawer.instance0, text) + 16, window, text);
    }

    public LabelPopup(int x, int y, int width, SchedulerBase window, String text) {
        this.listener = window;
        this.text = text;
        this.x = (short) x;
        this.y = (short) y;
        // Height is 13 per wrapped line plus 12 of padding: three lines give 3 * 13 + 12 = 51.
        this.setSize(width, TextDrawer.splitLines(TextDrawer.instance0, text, width - 12).length * 13 + 12);
    }

    @Override
    public void draw(Graphics g) {
        this.drawSpriteFixed(g, 0, 0, this.width, this.height, -11, 55, 56);
        // Wrapping at the constructor's width - 12 keeps the line count matching the height it
        // set.
        String[] lines = TextDrawer.splitLines(TextDrawer.instance0, this.text, this.width - 12);
        for (int i = 0; i < lines.length; i++) {
            TextDrawer.drawAt(TextDrawer.instance0, g, lines[i], 6, 8 + i * 13, 0, -459530, -16777216);
        }
    }

    @Override
    public Vector getChildren() {
        Vector v = new Vector();
        // One event spanning the whole box sends every tap on it to onChildEvent.
        v.addElement(new Event(0, 0, 0, this.width, this.height, null, this));
        return v;
    }

    @Override
    public void onChildEvent(Event event, int x, int y) {
        this.listener.unregister(this);
    }
}
