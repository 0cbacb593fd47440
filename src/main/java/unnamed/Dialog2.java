package unnamed;

import java.util.Vector;

/**
 * A pop-up menu beside a slot (UiRenderer.createMessageWindow): one row per label of its Message.
 * Picking row i closes it and reports the row's code to the window, with the Message, whose
 * selectedIndex is then i.
 */
public class Dialog2 extends PopupPanel {
    public Message menu;
    public Button3[] rows;
    public ScrollBar[] rowAreas;

    public Dialog2(int x, int y, SchedulerBase window, Message menu) {
        this.listener = window;
        this.menu = menu;
        this.x = (short) x;
        this.y = (short) y;
        this.rows = new Button3[menu.labels.length];
        int widest = 60;
        for (int i = 0; i < this.rows.length; i++) {
            widest = Math.max(widest, TextDrawer.countLines(TextDrawer.instance0, menu.labels[i]) + 20);
        }
        this.setSize(widest + 8, this.rows.length * 22 + 8);
        this.setWidth(widest + 8);
    }

    /** Lays the rows out again, each as wide as the menu less its border. */
    public void setWidth(int width) {
        this.width = (short) width;
        for (int i = 0; i < this.rows.length; i++) {
            this.rows[i] = new Button3(4, 4 + i * 22, this.menu.labels[i], this.listener, this.menu.codes[i], 15);
            this.rows[i].setSize(width - 8, 20);
        }
        this.rowAreas = this.createLayouts(this.rows);
    }

    @Override
    public void draw(Graphics g) {
        int originX = g.translateX;
        int originY = g.translateY;
        this.drawSpriteFixed(g, 0, 0, this.width, this.height, -11, 55, 56);
        this.drawChildren(g, this.rows, originX, originY);
    }

    @Override
    public void update() {
        this.updateVisibility(this.rows, this.rowAreas);
    }

    @Override
    public Vector getChildren() {
        Vector v = new Vector();
        for (int i = 0; i < this.rows.length; i++) {
            v.addElement(this.rowAreas[i].createItem(i, this));
        }
        return v;
    }

    @Override
    public void onChildEvent(Event event, int x, int y) {
        this.listener.unregister(this);
        this.menu.selectedIndex = event.id;
        this.listener.process(this.menu.codes[event.id], this.menu, this);
    }
}
