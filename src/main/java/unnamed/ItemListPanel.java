/*
 * Shows a scrollable dialog of entries read from a network packet. Each row shows code, rank with
 * rate, value over total and name, plus a button. The constructor parses the entries and then
 * builds the scroll layout, buttons and hitboxes. After that, draw paints them, update keeps
 * button activity in step with the hitboxes, and getChildren reports hit areas. A button's id,
 * 3000 plus its row index, maps a click back to its entry. A tap on the list opens a three-option
 * menu whose choice send handles through the row index carried in the message.
 */
package unnamed;

import java.util.Vector;

public class ItemListPanel extends BaseScreen2 {

    public Button3[] itemViews;
    public ScrollBar[] hitboxes;
    public ScrollBar layout;
    public ParsedEntry[] items;

    /**
     * Paints the frame, then the header band and column titles relative to the list origin, then
     * each visible row inside the clip set from the layout.
     */
    @Override
    public void draw(Graphics g) {
        drawDialog(g, x, y, width, height, GameTextStrings.PanelTitle, (byte) 2, false);
        resetAndMove(g, x + layout.x, y + layout.y);

        int headerY = -28;
        int existing = layout.width;
        int focusValueW = 28;
        int accentColor = -11;
        int itemLabelIdx = 55;
        int accentBand = 56;
        drawSpriteFixed(g, 0, headerY, existing, focusValueW, accentColor, itemLabelIdx, accentBand);

        // Title x positions 40, 90, 158 and 224 match the x positions of the row texts drawn
        // below.
        TextDrawer.drawAt(TextDrawer.instance1, g, GameTextStrings.codeHeader, 40, -15, 2, -6488, -10275328);
        TextDrawer.drawAt(TextDrawer.instance1, g, GameTextStrings.rankHeader, 90, -15, 2, -6488, -10275328);
        TextDrawer.drawAt(TextDrawer.instance1, g, GameTextStrings.valueHeader, 158, -15, 2, -6488, -10275328);
        TextDrawer.drawAt(TextDrawer.instance1, g, GameTextStrings.nameHeader, 224, -15, 2, -6488, -10275328);
        TextDrawer.drawAt(TextDrawer.instance1, g, GameTextStrings.actionHeader, 279, -15, 2, -6488, -10275328);

        resetAndMove(g, x, y);
        beginClip(g, layout);

        // The translation in effect after beginClip is saved so each button can be drawn at its
        // own offset and the state restored.
        int clipX = g.translateX;
        int clipY = g.translateY;

        for (int i = 0; i < layout.visibleCount; i++) {
            if (layout.isIndexVisible(i)) {
                // The selected row gets a highlight one row tall at y = i * itemSize, 50 pixels
                // narrower than the list; with itemSize 22, row 3 spans y 66 to 88.
                if (i == layout.selectedIndex) {
                    g.setColor(13136426);
                    int index = i;

                    int width = layout.width;
                    int layoutWidth = layout.itemSize;

                    int itemWidth = width;
                    int itemHeight = layoutWidth;

                    int itemX = 0;
                    int itemY = index * layoutWidth;
                    g.fillRect(itemX, itemY, itemWidth - 50, itemHeight);
                }

                ParsedEntry entry = items[i];
                // Row text sits 8 pixels below the row top, so row 3 with itemSize 22 is drawn at
                // y 74.
                TextDrawer.drawAt(TextDrawer.instance0, g, entry.code, 40, layout.itemSize * i + 8, 2, -3604601, -16777216);
                // Shows rank and the rate text, which already ends in a percent sign, for example
                // 5+35%.
                TextDrawer.drawAt(TextDrawer.instance0, g, entry.rank + "+" + entry.rateText, 90, layout.itemSize * i + 8, 2, -3604601, -16777216);
                TextDrawer.drawAt(TextDrawer.instance0, g, entry.value + "/" + entry.total, 158, layout.itemSize * i + 8, 2, -3604601, -16777216);

                String nameText = entry.name;
                int rowY = layout.itemSize * i + 8;
                int anchor = 2;
                int textColor = -3604601;
                TextDrawer.drawAt(TextDrawer.instance0, g, nameText, 224, rowY, anchor, textColor, -16777216);

                {
                    int i1 = clipX;
                    int i2 = clipY;
                    // Moves the origin onto the button so it draws in local coordinates, then
                    // restores the saved translation for the next row.
                    resetAndMove(g, itemViews[i].x + i1, i2 + itemViews[i].y);
                    itemViews[i].draw(g);
                    resetAndMove(g, i1, i2);
                }
            }
        }

        endClip(g);

        layout.labelOffset = -15;
        layout.offsetY = -10;
        layout.drawIndicator(g);
    }

    /**
     * Builds a layout at (4, 57), 154 tall, with 22-pixel rows for every entry, then one 37 by 18
     * button per row at x 261 and y index * itemSize. It needs items and width set first, as the
     * constructor does.
     */
    public void initItems() {
        int margin = 4;
        int top = 57;
        int rowHeight = 22;
        int i = 1;
        layout = new ScrollBar((byte) i, margin, top, width - margin * 2, 154, rowHeight, items.length);

        itemViews = new Button3[items.length];
        hitboxes = new ScrollBar[items.length];

        for (int i1 = 0; i1 < itemViews.length; i1++) {
            int buttonX = 261;
            int widthInPixels = i1 * layout.itemSize;
            int buttonWidth = 37;
            int buttonHeight = 18;
            int idBase = 3000;
            // The button id is 3000 plus the row index, the range onChildEvent maps back to the
            // entry; row 2 gets id 3002.
            itemViews[i1] = new Button3(buttonX, widthInPixels, GameTextStrings.ItemButtonLabel,
                    this, i1 + idBase, 15);

            itemViews[i1].setSize(buttonWidth, buttonHeight);

            // Each hitbox copies its button's bounds and is tied to the layout; getChildren later
            // moves it to the scrolled position.
            hitboxes[i1] = new SelectableWidget((byte) 1, itemViews[i1].x, itemViews[i1].y, itemViews[i1].width, itemViews[i1].height, itemViews[i1].height, 1, layout);
        }
    }

    /**
     * Clamps scrolling first, then enables each button only while its hitbox has a pending index
     * other than -1.
     */
    @Override
    public void update() {
        layout.clampScroll();
        for (int i = 0; i < itemViews.length; i++) {
            itemViews[i].update();

            itemViews[i].update();

            if (hitboxes[i].pendingIndex == -1)

                itemViews[i].active = false;
            else
                itemViews[i].active = true;
        }
        // When the effect count is 14 and the level is 0, shows the shared cursor near the panel's
        // top right, at x + width - 2, y + 20.
        if (GameSession.getInstance().effectCount == 14 && GameSession.getInstance().currentLevel == 0) {
            int x = this.x;
            GameDataManager.getInstance().cursor.setPosition(x + (width - 2), y + 20);
            GameDataManager.getInstance().cursor.visible = true;
        }
    }

    /**
     * Routes hit events: ids 3000 to 3999 come from row buttons, and 1003 from the list area added
     * by getChildren.
     */
    @Override
    public void onChildEvent(Event event, int pointerX, int pointerY) {
        if (event.id >= 3000 && event.id < 4000) {
            try {
                AudioHub.getInstance().playClick();

                // Sends a packet with command byte -92 carrying the row's code, then refreshes the
                // layout. If anything throws, control falls to the 1003 check, which cannot match.
                NetPacket packet = NetPacket.createWithByteD((byte) -92);

                String code = items[event.id - 3000].code;
                packet.outBuffer.writeString(code);
                packet.sendIfConnected();
                refreshLayout();
                return;
            } catch (Exception e) {
            }
        }
        if (event.id == 1003) {
            // A negative selected index means no row is selected, so no menu opens.
            int idx = event.source.selectedIndex;
            if (idx >= 0) {

                Vector entries = new Vector();
                entries.addElement(new MenuEntry(2002, GameTextStrings.textActionLabel));
                entries.addElement(new MenuEntry(2003, GameTextStrings.chatCommandLabel));
                entries.addElement(new MenuEntry(2004, GameTextStrings.viewLabel));

                if (entries.size() > 0) {
                    // Copies labels and ids into parallel arrays in the same order, so index i of
                    // each describes the same menu entry.
                    String[] labels = new String[entries.size()];
                    short[] entryIds = new short[entries.size()];

                    for (int i = 0; i < entries.size(); i++) {
                        MenuEntry entry = (MenuEntry) entries.elementAt(i);
                        labels[i] = entry.label;
                        entryIds[i] = (short) entry.id;
                    }

                    // Opens the menu 25 pixels right of the pointer; its Message carries the row
                    // index, which send reads back as message.id.
                    current = UiRenderer.createMessageWindow(this,
                            pointerX + 25, pointerY,
                            new Message(idx, entryIds, labels));
                }
            }
        }
    }

    /**
     * Each case finds the entry by the row index in the message and passes its name on; exceptions
     * are dropped.
     */
    @Override
    public void send(int id, Object data, UiElement sender) {
        Message message;
        switch (id) {

            case 2002:

                message = (Message) data;
                try {
                    GameSession.getInstance().sendTextAction(items[message.id].name);
                } catch (Exception e) {
                }
                break;

            case 2003:

                message = (Message) data;
                try {
                    GameSession.getInstance().sendChatCommand(items[message.id].name);

                } catch (Exception e) {
                }
                break;

            case 2004:

                message = (Message) data;
                try {
                    // Stores the name in ChatHistory.lastName before a view panel with mode 6 is
                    // created and passed along with it.
                    ChatHistory.lastName = items[message.id].name;

                    int viewMode = 6;
                    ViewPanel viewPanel = new ViewPanel(GameSession.getInstance(), viewMode);

                    GameSession.getInstance().announceJoin(
                            items[message.id].name, viewPanel);

                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * Reads a short count, then for each entry a name, rank, rate, value, total and code in this
     * fixed order, which must match the packet. initItems runs last because it sizes everything
     * from items.length and the width set here.
     */
    public ItemListPanel(GameContext context, NetPacket data) {
        // Starting with an empty array keeps items non-null if reading fails before the count
        // arrives.
        items = new ParsedEntry[0];
        try {

            this.owner = context;
            int width = 315;
            int height = 218;
            setSize(width, height);

            items = new ParsedEntry[data.readShort()];

            int i = 0;
            while (i < items.length) {
                items[i] = new ParsedEntry();

                items[i].name = data.readString();
                items[i].rank = data.readInt2();
                // The rate is kept as text with a percent sign, so 35 becomes 35%.
                items[i].rateText = data.readInt2() + "%";
                items[i].value = data.readInt2();
                items[i].total = data.readInt2();
                items[i].code = data.readString();

                i = i + 1;
            }

            initItems();

        } catch (Exception e) {
        }
    }

    /**
     * Sends byte request 93 only when the current action has type 44; errors are ignored.
     */
    @Override
    public void onDetached() {
        try {

            int v = 44;
            if (GameSession.getInstance().getCurrentAction() != null) {

                if (GameSession.getInstance().getCurrentAction().actionType == v) {
                    GameSession.getInstance().sendByteRequest(93);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Adds one hit event per button lying wholly inside the list area, then the list area with id
     * 1003, so buttons come first in the vector.
     */
    @Override
    public Vector getChildren() {
        Vector vector = super.getChildren();

        for (int i = 0; i < itemViews.length; i++) {

            int itemX = layout.x + itemViews[i].x;

            // Converts the button to panel coordinates minus the scroll; with layout.y 57, button
            // y 44 and scroll 30, the top is 71.
            int itemY = layout.y + itemViews[i].y - layout.scrollPos;

            // This test checks the top-left corner, and the inner test checks the bottom-right
            // corner.
            if (MiscUtils.rectContains(layout.x, layout.y, layout.x + layout.width, layout.y + layout.height, itemX, itemY)) {

                int layoutRight = layout.x + layout.width;
                int layoutYHeight = layout.y + layout.height;
                int itemTop = itemY;
                int widthAdd = itemViews[i].width + itemX;

                int right = layoutRight;
                int bottom = layoutYHeight;

                int itemViewsWidth = widthAdd;

                int heightAdd = itemTop + itemViews[i].height;

                // only items lying fully inside the list area can be hit
                if (MiscUtils.rectContains(
                        layout.x, layout.y,
                        right, bottom,
                        itemViewsWidth, heightAdd)) {

                    {

                        // Moves the hitbox, narrowed to short, to the scrolled position so the
                        // event bounds below match where the button is drawn.
                        hitboxes[i].x = (short) itemX;
                        hitboxes[i].y = (short) itemY;

                        vector.addElement(new Event(i + 3000, hitboxes[i].x, hitboxes[i].y, hitboxes[i].x + hitboxes[i].width, hitboxes[i].y + hitboxes[i].height, hitboxes[i], this));
                    }
                }
            }
        }

        vector.addElement(layout.createItem(1003, this));

        return vector;
    }
}
