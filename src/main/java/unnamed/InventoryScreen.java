/*
 * Dialog screen that shows a table of entries under a tab toolbar, tells the server which tab is
 * chosen and offers a per-row action menu. Construction builds the toolbar, builds the list sized
 * to the items array, then reports the remembered tab, so the static selectedIndex carries the tab
 * choice across screen instances. Toolbar events (1001) change the tab; list events (1003) open a
 * menu whose picks come back through send as 2002 to 2004, with the row index in the message id.
 * draw renders a header strip and four columns, while update keeps layout and scrolling in range.
 */
package unnamed;

import java.util.Vector;

public class InventoryScreen extends BaseScreen2 {
    public TextTable toolbar;
    public ScrollBar list;
    /**
     * Rows shown in the list; starts empty, and the list's item count is taken from its length
     * whenever rebuildList runs.
     */
    public ParsedEntry[] items;
    /**
     * Shared by all instances, so a new screen reopens on the last tab chosen.
     */
    public static int selectedIndex;

    public InventoryScreen(GameContext context) {
        this.items = new ParsedEntry[0];
        this.owner = context;
        this.setSize(316, 213);
        this.toolbar = new TextTable(new Message(1001, GameTextStrings.RankTabLabels), 4, 29, this.width - 8, 23, 76, this);
        this.rebuildList();
        this.sendSelection(selectedIndex);
    }

    /**
     * Creates a new list object on each call; the 28-pixel gap below the toolbar matches the
     * header strip that draw paints 28 pixels above the list.
     */
    public void rebuildList() {
        this.list = new ScrollBar((byte)1, 4, this.toolbar.bottom() + 28, this.width - 8, 126, 18, this.items.length);
    }

    /**
     * Selects the row in the toolbar first, then sends the toolbar model's selected index followed
     * by a zero; any failure while building or sending the packet is ignored, so the local
     * selection still changes.
     */
    public final void sendSelection(final int tableIndex) {
        this.toolbar.setSelectedRow(tableIndex);
        try {
            final NetPacket sendPacket = new NetPacket((byte)(-22));
            sendPacket.writeByte2(this.toolbar.model.selectedIndex);
            sendPacket.writeByte2(0);
            sendPacket.sendIfConnected();
        }
        catch (Exception e) {
        }
    }

    @Override
    public void onChildEvent(final Event event, final int pointerX, final int pointerY) {
        switch (event.id) {
            case 1001: {
                // A negative index means no tab was hit, so nothing is stored or sent.
                if (event.source.selectedIndex >= 0) {
                    InventoryScreen.selectedIndex = event.source.selectedIndex;
                    this.sendSelection(InventoryScreen.selectedIndex);
                    break;
                }
                break;
            }
            case 1003: {
                final int i = event.source.selectedIndex;
                // Menu entries are built only for a real row; the row index i becomes the Message
                // id that send later uses to find the item.
                if (i >= 0) {
                    final Vector actions = new Vector();
                    actions.addElement(new MenuEntry(2002, GameTextStrings.TokenDropLabel));
                    actions.addElement(new MenuEntry(2003, GameTextStrings.TradeLabel));
                    actions.addElement(new MenuEntry(2004, GameTextStrings.SwitchMoveLabel));
                    if (actions.size() > 0) {
                        // Splits the entries into parallel label and id arrays, e.g. entry 0 puts
                        // the drop label in names[0] and 2002 in values[0].
                        final String[] names = new String[actions.size()];
                        final short[] values = new short[actions.size()];
                        for (int j = 0; j < actions.size(); ++j) {
                            final MenuEntry a = (MenuEntry)actions.elementAt(j);
                            names[j] = a.label;
                            values[j] = (short)a.id;
                        }
                        // Opens the menu 25 pixels right of the pointer and keeps the window in
                        // current.
                        this.current = UiRenderer.createMessageWindow(this, pointerX + 25, pointerY, new Message(i, values, names));
                        break;
                    }
                    break;
                }
                break;
            }
        }
    }

    @Override
    public Vector getChildren() {
        final Vector result = super.getChildren();
        // The list is registered with event id 1003, which onChildEvent handles as a row pick.
        result.addElement(this.toolbar.createCell());
        final Vector v = result;
        v.addElement(this.list.createItem(1003, this));
        final int modelValueCopy = this.toolbar.model.selectedIndex;
        return result;
    }

    @Override
    public void send(final int actionId, final Object payload, final UiElement target) {
        switch (actionId) {
            // 1002 only rebuilds the list from the current items array.
            case 1002: {
                this.rebuildList();
                break;
            }
            // For menu picks message.id is the row index, so each case reads
            // items[message.id].name; any exception, including an index outside items, is
            // swallowed.
            case 2002: {
                final Message message = (Message)payload;
                try {
                    GameSession.getInstance().sendTextAction(this.items[message.id].name);
                }
                catch (Exception ignored) {}
                break;
            }
            case 2003: {
                final Message message = (Message)payload;
                try {
                    GameSession.getInstance().sendChatCommand(this.items[message.id].name);
                }
                catch (Exception ignored) {}
                break;
            }
            case 2004: {
                final Message message = (Message)payload;
                try {
                    // The name is stored before the join is announced, so it stays set even if
                    // announcing fails.
                    ChatHistory.lastName = this.items[message.id].name;
                    final ViewPanel panel = new ViewPanel(GameSession.getInstance(), 6);
                    GameSession.getInstance().announceJoin(this.items[message.id].name, panel);
                }
                catch (Exception ignored) {}
                break;
            }
        }
    }

    @Override
    public void draw(final Graphics g) {
        this.drawDialog(g, this.x, this.y, this.width, this.height, GameTextStrings.DialogTitle, (byte)2, false);
        this.toolbar.draw(g);
        this.resetAndMove(g, this.x + this.list.x, this.y + this.list.y);
        // Header strip drawn 28 pixels above the list's top, relative to the list origin set just
        // before; the four column titles sit at x 20, 95, 170 and 245, the same columns the rows
        // use.
        this.drawSpriteFixed(g, 0, -28, this.list.width, 28, -11, 55, 56);
        TextDrawer.drawAt(TextDrawer.instance1, g, GameTextStrings.KillsLabel, 20, -15, 2, -6488, -10275328);
        TextDrawer.drawAt(TextDrawer.instance1, g, GameTextStrings.OffersLabel, 95, -15, 2, -6488, -10275328);
        TextDrawer.drawAt(TextDrawer.instance1, g, GameTextStrings.MaterialsLabel, 170, -15, 2, -6488, -10275328);
        TextDrawer.drawAt(TextDrawer.instance1, g, GameTextStrings.ClanLabel, 245, -15, 2, -6488, -10275328);
        this.resetAndMove(g, this.x, this.y);
        this.beginClip(g, this.list);
        // Visible row i is drawn at y i*itemSize+8 and shows rank i+1, name, formatted value and
        // label; e.g. i = 2 shows rank 3 at y 2*itemSize+8.
        for (int i = 0; i < this.list.visibleCount; ++i) {
            if (this.list.isIndexVisible(i)) {
                // The highlight fill is drawn before the row text so the text stays on top.
                if (i == this.list.selectedIndex) {
                    g.setColor(13136426);
                    g.fillRect(0, i * this.list.itemSize, this.list.width, this.list.itemSize);
                }
                final ParsedEntry clan = this.items[i];
                TextDrawer.drawAt(TextDrawer.instance0, g, "" + (i + 1), 20, this.list.itemSize * i + 8, 2, -3604601, -16777216);
                TextDrawer.drawAt(TextDrawer.instance0, g, clan.name, 95, this.list.itemSize * i + 8, 2, -3604601, -16777216);
                TextDrawer.drawAt(TextDrawer.instance0, g, MiscUtils.formatLongNumber(clan.value), 170, this.list.itemSize * i + 8, 2, -3604601, -16777216);
                TextDrawer.drawAt(TextDrawer.instance0, g, clan.label, 245, this.list.itemSize * i + 8, 2, -3604601, -16777216);
            }
        }
        this.endClip(g);
    }

    @Override
    public void update() {
        // Runs each update so toolbar layout and list scroll stay within bounds after changes.
        this.toolbar.refreshLayout();
        this.list.clampScroll();
    }
}
