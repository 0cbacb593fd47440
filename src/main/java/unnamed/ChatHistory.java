package unnamed;

import java.util.Vector;

/**
 * One channel of the chat window (PuzzleScreen.slots): the lines said on it, newest last, in a
 * scrolling list of lineHeight rows. Each line is a MenuEntry whose alias is the speaker, whose name
 * is the one it is kept under (the speaker, or the partner for one's own private line) and whose
 * label is the text. The lines are kept per channel for the whole session, so a chat window opened
 * later shows them again; the incoming-message dispatcher adds them through add. Touching a line
 * makes it pendingEntry and opens the speaker's menu, whose picks (6004-6008) reach the window.
 */
public class ChatHistory extends Component2 {
    public static final int MAX_LINES = 50;
    public static Vector[] lines = { new Vector(), new Vector(), new Vector(), new Vector(), new Vector() };
    /** Lines added to each channel since it was last read. */
    public static int[] unread = new int[5];
    /** The private chat's partner, last named for a private chat (set before a private chat window
     *  opens, or by the private row): a message typed on the private channel starts with "/name: ". */
    public static String lastName = "";
    /** The line last touched, whose speaker the menu's actions name. */
    public static MenuEntry pendingEntry;

    public byte channel;
    public int actionId;
    public int lineHeight;
    public Vector entries;
    public ScrollBar list;
    /** True while another channel is shown: the history is then neither drawn nor touched. */
    public boolean busy;

    public ChatHistory(int x, int y, int width, int height, SchedulerBase listener, byte channel, int actionId, int lineHeight) {
        this.x = (short) x;
        this.y = (short) y;
        this.width = (short) width;
        this.height = (short) height;
        this.listener = listener;
        this.channel = channel;
        this.actionId = actionId;
        this.lineHeight = lineHeight;
        this.entries = lines[channel];
        this.list = new ScrollBar((byte) 1, 0, 0, width, height, lineHeight, this.entries.size());
    }

    /** Adds a line said by speaker on channel, kept under name; the oldest goes once there are MAX_LINES. */
    public static void add(int channel, String name, String speaker, String text) {
        MenuEntry line = new MenuEntry(0, text);
        line.name = name;
        line.alias = speaker;
        lines[channel].addElement(line);
        if (lines[channel].size() > MAX_LINES) {
            lines[channel].removeElementAt(0);
        }
        unread[channel]++;
    }

    /** Marks the channel's lines as read. */
    public void commit() {
        unread[this.channel] = 0;
    }

    /** The number of unread lines, shown on the channel's selector row. */
    public short getValue() {
        return (short) unread[this.channel];
    }

    /** Scrolls to the newest line. */
    public void reveal() {
        this.list.setItemCount(this.entries.size());
        this.list.setIndex(this.entries.size());
        this.list.clampScroll();
    }

    /** Selects the newest line of name, the private partner. */
    public void selectEntry(String name) {
        for (int i = this.entries.size() - 1; i >= 0; i--) {
            if (name.equals(((MenuEntry) this.entries.elementAt(i)).name)) {
                this.list.selectedIndex = i;
                return;
            }
        }
    }

    /** Follows new lines, scrolling to them while the window's auto-scroll is on. */
    public void tick() {
        if (this.list.visibleCount != this.entries.size()) {
            this.list.setItemCount(this.entries.size());
            if (GameSession.getInstance().idleTicks) {
                this.reveal();
            }
        }
        this.list.clampScroll();
    }

    @Override
    public void draw(Graphics g) {
        if (this.busy) {
            return;
        }
        unread[this.channel] = 0;
        this.beginClip(g, this.list);
        for (int row = 0; row < this.entries.size(); row++) {
            if (!this.list.isIndexVisible(row)) {
                continue;
            }
            MenuEntry line = (MenuEntry) this.entries.elementAt(row);
            int color = row == this.list.selectedIndex ? -2560 : -459530;
            TextDrawer.drawAt(TextDrawer.instance0, g, line.alias + ": " + line.label, 2, row * this.lineHeight + this.lineHeight / 2, 0, color, -16777216);
        }
        this.endClip(g);
    }

    @Override
    public Vector getChildren() {
        Vector targets = new Vector();
        if (!this.busy) {
            targets.addElement(this.list.createItem(this.actionId, this));
        }
        return targets;
    }

    /** A touched line opens its speaker's menu, unless the local player said it. */
    @Override
    public void onChildEvent(Event event, int x, int y) {
        int index = this.list.selectedIndex;
        if (index < 0 || index >= this.entries.size()) {
            return;
        }
        pendingEntry = (MenuEntry) this.entries.elementAt(index);
        if (pendingEntry.alias.equals(Player.getLocalPlayer().name)) {
            return;
        }
        String[] labels = { GameTextStrings.SendMailLabel, GameTextStrings.ADD_FRIEND_LABEL, GameTextStrings.visitLabel, GameTextStrings.textActionLabel, GameTextStrings.RESTRICTED_LABEL };
        short[] codes = { 6004, 6005, 6006, 6007, 6008 };
        this.listener.current = UiRenderer.createMessageWindow(this.listener, this.x + x, this.y + y, new Message(index, codes, labels));
    }
}
