/*
 * A radio-style button that belongs to a SelectionList. On creation it adds itself to the list's
 * items and marks itself selected if its position matches the list's extent. A click clears every
 * button in the list, stores this button's position as extent, selects it, and passes the list to
 * the listener. All buttons in a group report under the list's shared index as their event id.
 */
package unnamed;

import java.util.Vector;

public class MenuButton extends Widget {
    public String label;
    public short iconIndex;
    public SelectionList selectionList;
    public boolean selected;

    public MenuButton(final int x, final int y, final String label, final SchedulerBase owner, final SelectionList selectionList) {
        this.iconIndex = 10;
        this.label = label;
        this.listener = owner;
        this.selectionList = selectionList;
        // Before the add, items.size() is the position this button will take. For example, with
        // extent 2, the third button added starts out selected.
        if (this.selectionList.items.size() == this.selectionList.extent) {
            this.selected = true;
        }
        this.selectionList.items.addElement(this);
        this.x = (short)x;
        this.y = (short)y;
        // The width is the countLines measure of the label plus 18 pixels for the icon area.
        this.setSize(TextDrawer.countLines(TextDrawer.instance0, label) + 18, 16);
    }

    @Override
    public void draw(final Graphics g) {
        if (this.hidden) return;
        final short n = this.iconIndex;
        // A pressed, enabled button is tinted and its label shifts one pixel right and down.
        if (!this.disabled && this.isPressed(0)) {
            g.applyTint(30);
        }
        SpriteRenderer.drawAnimated(g, n, 0, 0, 0, 20);
        g.resetTint();
        if (!this.disabled && !this.hidden && this.isPressed(0)) {
            TextDrawer.drawAt(TextDrawer.instance0, g, this.label, 21, 8, 0, -459530, -16777216);
        }
        else {
            TextDrawer.drawAt(TextDrawer.instance0, g, this.label, 20, 7, 0, (this.disabled ? -3089954 : -459530), -16777216);
        }
        if (this.selected) {
            SpriteRenderer.drawAnimated(g, 11, 0, 4, 4, 20);
        }
    }

    @Override
    public void onDeactivate() {
    }

    @Override
    public void onChildEvent(final Event event, final int x, final int y) {
        if (this.disabled || this.hidden) {
            return;
        }
        // Every item must be a MenuButton for the cast to hold. The loop clears each flag and
        // records this button's position in extent.
        for (int i = 0; i < this.selectionList.items.size(); ++i) {
            final MenuButton menuButton = (MenuButton)this.selectionList.items.elementAt(i);
            menuButton.selected = false;
            if (menuButton.equals(this)) {
                this.selectionList.extent = i;
            }
        }
        this.selected = true;
        this.listener.process(event.id, this.selectionList, this);
        AudioHub.getInstance().playClick();
    }

    @Override
    public Vector getChildren() {
        final Vector vector = new Vector();
        if (!this.disabled && !this.hidden) {
            // The id comes from selectionList.index, so every button in one list produces the same
            // event id.
            vector.addElement(new Event(this.selectionList.index, 0, 0, this.width, this.height, null, this));
        }
        return vector;
    }
}
