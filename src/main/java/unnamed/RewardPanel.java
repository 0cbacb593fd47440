package unnamed;

import java.util.Vector;

/**
 * The chat colour picker of the chat window (PuzzleScreen, button 5006), open while the player's
 * chat status has not expired: one cell per colour; picking one makes it the session's status
 * (statusText, the colour tag put before the player's chat lines, and statusColor, its ARGB),
 * closes the picker and reports id with the tag to the window.
 */
public class RewardPanel extends PopupPanel {
    public static final String[] TAGS = { "c#white", "c#yellow", "c#green", "c#cyan", "c#blue", "c#red" };
    public static final int[] COLORS = { -1, -256, -16711936, -16711681, -16776961, -65536 };
    public int id;
    public Panel panel;

    public RewardPanel(int x, int y, int id, SchedulerBase window) {
        this.listener = window;
        this.id = id;
        this.x = (short) x;
        this.y = (short) y;
        this.setSize(TAGS.length * 20 + 8, 28);
        this.panel = new Panel((byte) 0, 4, 4, TAGS.length * 20, 20, 20, 1, TAGS.length);
    }

    @Override
    public void draw(Graphics g) {
        this.drawSprite(g, 0, 0, this.width, this.height, -11, 84, 5, 1, 1);
        for (int i = 0; i < TAGS.length; i++) {
            g.setColor(COLORS[i] == GameSession.getInstance().statusColor ? -1 : -16777216);
            g.fillRect(this.panel.x + i * 20, this.panel.y, 20, 20);
            g.setColor(COLORS[i]);
            g.fillRect(this.panel.x + i * 20 + 2, this.panel.y + 2, 16, 16);
        }
    }

    @Override
    public Vector getChildren() {
        Vector targets = new Vector();
        targets.addElement(this.panel.createItem(this.id, this));
        return targets;
    }

    @Override
    public void onChildEvent(Event event, int x, int y) {
        int index = this.panel.selectedIndex;
        if (index < 0 || index >= TAGS.length) {
            return;
        }
        GameSession.getInstance().statusText = TAGS[index];
        GameSession.getInstance().statusColor = COLORS[index];
        this.listener.unregister(this);
        this.listener.process(this.id, TAGS[index], this);
    }
}
