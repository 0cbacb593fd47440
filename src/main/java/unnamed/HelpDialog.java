/*
 * A 220 by 125 dialog that shows one of the local player's four stats, chosen by parentScreenType,
 * and takes a number of up to 12 characters in a text field. The confirm label is registered with
 * id 100, and onChildEvent acts only on that id. It writes the type byte and the entered integer
 * into a packet, sends the packet when connected, and refreshes the layout. getChildren reports
 * the whole dialog as one event region.
 */
package unnamed;

import java.util.Vector;

public class HelpDialog extends BaseScreen2 {
    public TextField   numberInput;
    /**
     * Picks the stat drawn and is also sent as the packet's first byte: 0 intelligence, 1
     * vitality, 2 strength, 3 dexterity.
     */
    public byte     parentScreenType;

    public HelpDialog(GameContext n, byte s) {
        this.parentScreenType = s;
        this.kind = 2;
        this.owner = n;
        this.setSize(220, 125);
        this.numberInput = new TextField(85, 40, 100, "", this, 0, 2);
        this.numberInput.maxLength = 12;
        this.register(this.numberInput);
        this.addLeftLabel(GameTextStrings.confirmLabel, 100);
    }
@Override
    public void onChildEvent(Event event, int touchX, int touchY) {
        // The outer try also absorbs anything thrown while showing the failure message, so no
        // exception leaves this handler.
        try {
            if (event.id == 100) {
                try {
                    // Any exception while building or sending, including one from getIntValue,
                    // skips the send and the refresh and shows the action-failed message instead.
                    NetPacket packet = NetPacket.createWithByteD((byte)-46);
                    packet.writeByte2(this.parentScreenType);
                    packet.writeInt3(this.numberInput.getIntValue());
                    packet.sendIfConnected();
                    this.refreshLayout();
                } catch (Exception e) {
                    GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.actionFailedMessage, -459530);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void draw(Graphics g) {

        drawSpriteFixed(g, 0, 0, width, this.height, 80, 55, 56);
        StringBuilder builder;
        // Each case writes the points prefix, the stat's value and its name on one line, then the
        // hint template run through replaceHash with that name just below. statNames is read at
        // indexes 2, 3, 0 and 1 for types 0 to 3. Any other type draws only the background.
        switch (this.parentScreenType) {
            case 0:
                builder = new StringBuilder();
                builder.append(GameTextStrings.statPointsPrefix);
                NumberWriter.writeTo(Player.getLocalPlayer().intelligence, builder, " ");
                TextDrawer.drawAt(TextDrawer.instance0, g, builder.append(GameTextStrings.statNames[2]).toString(), 10, 28, 0, -459530, -16777216);
                TextDrawer.drawAt(TextDrawer.instance0, g, MiscUtils.replaceHash(GameTextStrings.statHintTemplate, GameTextStrings.statNames[2]), 10, 50, 0, -459530, -16777216);
                break;
            case 1:
                builder = new StringBuilder();
                builder.append(GameTextStrings.statPointsPrefix);
                NumberWriter.writeTo(Player.getLocalPlayer().vitality, builder, " ");
                TextDrawer.drawAt(TextDrawer.instance0, g, builder.append(GameTextStrings.statNames[3]).toString(), 10, 28, 0, -459530, -16777216);
                TextDrawer.drawAt(TextDrawer.instance0, g, MiscUtils.replaceHash(GameTextStrings.statHintTemplate, GameTextStrings.statNames[3]), 10, 50, 0, -459530, -16777216);
                break;
            case 2:
                builder = new StringBuilder();
                builder.append(GameTextStrings.statPointsPrefix);
                NumberWriter.writeTo(Player.getLocalPlayer().strength, builder, " ");
                TextDrawer.drawAt(TextDrawer.instance0, g, builder.append(GameTextStrings.statNames[0]).toString(), 10, 28, 0, -459530, -16777216);
                TextDrawer.drawAt(TextDrawer.instance0, g, MiscUtils.replaceHash(GameTextStrings.statHintTemplate, GameTextStrings.statNames[0]), 10, 50, 0, -459530, -16777216);
                break;
            case 3:
                builder = new StringBuilder();
                builder.append(GameTextStrings.statPointsPrefix);
                NumberWriter.writeTo(Player.getLocalPlayer().dexterity, builder, " ");
                TextDrawer.drawAt(TextDrawer.instance0, g, builder.append(GameTextStrings.statNames[1]).toString(), 10, 28, 0, -459530, -16777216);
                TextDrawer.drawAt(TextDrawer.instance0, g, MiscUtils.replaceHash(GameTextStrings.statHintTemplate, GameTextStrings.statNames[1]), 10, 50, 0, -459530, -16777216);
        }

    }
@Override
    public void update() {
    }
@Override
    public Vector getChildren() {
        // The parent's list is built but not used; the dialog returns a fresh list holding one
        // Event that spans its full width and height.
        super.getChildren();
        Vector v = new Vector();
        v.addElement(new Event(0, 0, 0, width, this.height, null, this));
        return v;
    }
@Override
    public void send(int a, Object b, UiElement c) {
    }
}
