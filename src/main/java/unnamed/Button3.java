package unnamed;

import java.util.Vector;

/**
 * Push button: a sprite (iconIndex) with a label; a tap reports actionId to the listener.
 */
public class Button3 extends Widget {
    public String label;
    public int iconIndex;
    /** Drawn pressed while set, as when a finger is on it. */
    public boolean selected;
    /** The icon's turn in degrees; a negative one mirrors it (-360: the icon mirrored, unturned). */
    public int rotation;
    /** The data the button stands for (a character slot, a list entry). */
    public Object item;

    public Button3(int x, int y, String label, SchedulerBase owner, int actionId, int iconIndex) {
        this.label = label;
        this.listener = owner;
        this.actionId = actionId;
        this.iconIndex = iconIndex;
        this.x = (short) x;
        this.y = (short) y;
        this.setSize(label.length() > 0 ? TextDrawer.countLines(TextDrawer.instance0, label) + 20 : 24, label.length() > 0 ? 20 : 24);
    }

    @Override
    public void draw(Graphics g) {
        if (this.hidden) {
            return;
        }
        boolean pressed = !this.disabled && (this.isPressed(0) || this.selected);
        if (pressed) {
            g.applyTint(30);
        }
        SpriteRenderer.drawAnimated(g, this.iconIndex, this.rotation, 0, 0, 20);
        g.resetTint();
        if (this.label.length() > 0) {
            TextDrawer.drawAt(TextDrawer.instance0, g, this.label, this.width / 2 + (pressed ? 1 : 0), this.height / 2 - 3 + (pressed ? 1 : 0), 2, this.disabled ? -3089954 : -459530, -16777216);
        }
    }

    @Override
    public void onChildEvent(Event event, int x, int y) {
        if (this.disabled || this.hidden) {
            return;
        }
        AudioHub.getInstance().playClick();
        this.listener.process(this.actionId, this.item, this);
    }

    @Override
    public Vector getChildren() {
        Vector targets = new Vector();
        if (!this.disabled && !this.hidden) {
            targets.addElement(new Event(this.actionId, 0, 0, this.width, this.height, null, this));
        }
        return targets;
    }
}
