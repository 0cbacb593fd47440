/*
 * Builds, draws and answers a small dialog whose layout depends on kind. The constructor sets up
 * either two option rows with a confirm button or a 12-character number field. draw paints title,
 * level and fee text over a fixed sprite frame. onChildEvent turns confirm or save into a network
 * packet. The constructor tests kind 1, while draw and onChildEvent test kind 0, so kind 0 pairs
 * the option rows with its title text and kind 1 pairs the number field with the level and fee
 * lines.
 */
package unnamed;

import java.util.Vector;

/**
 * Two dialogs in one class, chosen by {@code kind}: kind 1 is a number-entry
 * field, any other kind shows two option counters with a confirm button.
 */
public class SettingsPage extends BaseScreen2 {
    /**
     * Fixed in the constructor; it hides the inherited kind, which both branches set to 2.
     */
    public final int kind;
    /**
     * Sent in the kind-0 confirm packet and shown with a suffix on the other dialog's level line.
     */
    public int level;
    /**
     * Holds the SelectionList for the option dialog or the NumberInput for kind 1, and is cast
     * back according to kind.
     */
    public Object control;

    public SettingsPage( GameContext context, int level, int i) {
        super();
        this.kind = i;
        // Only kind 1 builds the number field; every other kind, 0 included, builds the option
        // dialog.
        switch (kind) {
            default: {
                this.level = level;
                super.kind = 2;
                this.owner = context;
                setSize(190, 137);
                // Both rows are given this one SelectionList, so they share a single selection.
                SelectionList control2 = new SelectionList(1000, 0);
                control = control2;
                createTrack(20, 20 + 25, GameTextStrings.ROW_LABELS[0], this, control2);
                createTrack(20, 45 + 25, GameTextStrings.ROW_LABELS[1], this, (SelectionList) control);
                // The confirm button is centred: 190 / 2 - 25 = 70.
                createEvent(width / 2 - 50 / 2, height - 16 * 2 - 3, GameTextStrings.ConfirmTitle, this, 1001, -8);
                return;
            }
            case 1: {
                this.level = level;
                super.kind = 2;
                this.owner = context;
                setSize(220, 125);
                NumberInput control3 = new NumberInput(58 + 37, 50, 10 * 10, "", this, 0, 2, 0);
                control = control3;
                // Caps entry at 12 characters.
                control3.maxLength = 12;
                register(control3);
                addLeftLabel(GameTextStrings.PLACEHOLDER, 100);
                return;
            }
        }
    }

    @Override
    public void draw(Graphics g) {
        // Kind 0 draws only its title; any other kind draws the level, fee and hint lines.
        switch (kind) {
            case 0: {
                drawSpriteFixed(g, 0, 0, width, height, 80, 55, 56);
                TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.TITLE_TEXT, 14 + 1, 30, 0, -459530, -16777216);
                return;
            }
            default: {
                drawSpriteFixed(g, 0, 0, width, height, 80, 55, 56);
                TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.LEVEL_TITLE, 90, 20, 1, -459530, -16777216);
                TextDrawer.drawAt(TextDrawer.instance0, g, new StringBuffer().append(MiscUtils.formatNumber(level)).append(GameTextStrings.LEVEL_SUFFIX).toString(), 95, 20, 0, -459530, -16777216);
                TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.FeeLabel, 90, 18 + 20, 1, -459530, -16777216);
                // The fee is a fixed 1%, drawn as text and again through drawLabelIcon at the same
                // spot.
                TextDrawer.drawAt(TextDrawer.instance0, g, new StringBuffer().append(1).append("%").toString(), 95, 18 + 20, 0, -3089954, -16777216);
                UiRenderer.drawLabelIcon(g, 95, 18 + 20, new StringBuffer().append(1).append("%").toString(), (byte) 0);
                TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.HINT_LABEL, 90, 18 * 2 + 20, 1, -459530, -16777216);
                return;
            }
        }
    }

    @Override
    public void onChildEvent(Event event, int x, int y) {
        switch (kind) {
            case 0: {
                switch (event.id) {
                    default: {
                        return;
                    }
                    case 1001: {
                        try {
                            // Packet -26 carries level and a flag that is true when the option at
                            // index 1 is selected. A send failure is ignored, and the dialog still
                            // refreshes.
                            NetPacket pkt = NetPacket.createWithByteD((byte) -26);
                            pkt.writeByte2(level);
                            pkt.writeBoolean2(((SelectionList) control).findSelectedIndex() == 1);
                            pkt.sendIfConnected();
                        } catch (Exception e) {}
                    }
                    // 1001 sends first, then both close
                    case 1002: {
                        refreshLayout();
                        return;
                    }
                }
            }
            default: {
                try {
                    // Only event 100 saves: packet -94 carries the entered integer. If reading the
                    // value or sending throws, the save-error message is shown.
                    if (event.id == 100) {
                        try {
                            NetPacket savePacket = NetPacket.createWithByteD((byte) -94);
                            savePacket.writeInt3(((NumberInput) control).getIntValue());
                            savePacket.sendIfConnected();
                        } catch (Exception e) {
                            GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.SAVE_ERROR, -459530);
                        }
                    }
                    return;
                } catch (Exception e) {}

                return;
            }
        }
    }

    @Override
    public Vector getChildren() {
        switch (kind) {
            case 0: {
                // The base list is built but discarded. Both kinds expose a single event area
                // covering the whole dialog.
                super.getChildren();
                Vector list = new Vector();
                list.addElement(new Event(0, 0, 0, width, height, null, this));
                return list;
            }
            default: {
                super.getChildren();
                Vector list = new Vector();
                list.addElement(new Event(0, 0, 0, width, height, null, this));
                return list;
            }
        }
    }

    @Override
    public void update() {
    }

    @Override
    public void send(int i, Object obj, UiElement source) {
    }
}
