/*
 * A check-box style button that draws an icon sprite and a text label. Each click flips the
 * checked state and reports the new value to the listener under the event id. The button looks
 * pressed while it is locked or pressed, unless it is disabled or hidden.
 */
package unnamed;

import java.util.Vector;

public class Button2 extends Widget {
    public short iconIndex;
    public String label;
    public boolean checked;
    public boolean locked;

    public Button2(final int x, final int y, final String label, final SchedulerBase owner, final int actionId) {
        this.iconIndex = 8;
        this.label = label;
        this.listener = owner;
        this.actionId = actionId;
        this.x = (short)x;
        this.y = (short)y;
        // The width is the TextDrawer.countLines measure of the label plus 20 pixels, which leaves
        // room for the icon, since the label is drawn from x 20.
        this.setSize(TextDrawer.countLines(TextDrawer.instance0, label) + 20, 16);
    }

    @Override
    public void setDisabled(final boolean disabled) {
        this.disabled = disabled;
    }

    @Override
    public void setHidden(final boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public void draw(final Graphics g) {
        if (this.hidden) return;
        final short n = this.iconIndex;
        // In the pressed look, the icon is tinted and the label moves one pixel right and down
        // (21,8 instead of 20,7).
        if (this.isHighlighted()) {
            g.applyTint(30);
        }
        SpriteRenderer.drawAnimated(g, n, 0, 0, 0, 20);
        if (this.isHighlighted()) {
            g.resetTint();
        }
        if (this.isHighlighted()) {
            TextDrawer.drawAt(TextDrawer.instance0, g, this.label, 21, 8, 0, -459530, -16777216);
        }
        else {
            TextDrawer.drawAt(TextDrawer.instance0, g, this.label, 20, 7, 0, (this.disabled ? -3089954 : -459530), -16777216);
        }
        if (this.checked) {
            SpriteRenderer.drawAnimated(g, 9, 0, 2, 3, 20);
        }
    }

    /**
     * Disabled or hidden always wins and gives false. After that, locked forces the pressed look
     * whatever the pointer state is.
     */
    public final boolean isHighlighted() {
        if (this.disabled || this.hidden) {
            return false;
        }
        if (this.locked) {
            return true;
        }
        return this.isPressed(0);
    }

    @Override
    public void onDeactivate() {
    }

    @Override
    public void onChildEvent(final Event event, final int n, final int n2) {
        if (this.disabled || this.hidden) {
            return;
        }
        // The state is flipped before the listener is told, so the listener gets the new value,
        // boxed as a Boolean.
        final boolean checked = !this.checked;
        this.checked = checked;
        this.listener.process(event.id, new Boolean(checked), this);
        AudioHub.getInstance().playClick();
    }

    @Override
    public Vector getChildren() {
        final Vector vector = new Vector();
        if (!this.disabled && !this.hidden) {
            // The single hit area covers the whole button and carries actionId. A disabled or
            // hidden button returns an empty vector.
            vector.addElement(new Event(this.actionId, 0, 0, this.width, this.height, null, this));
        }
        return vector;
    }
}
