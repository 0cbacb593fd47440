/*
 * Shows a 210 by 120 dialog with a text field of up to 30 characters and a confirm button, and
 * sends the field's text to the server when that button fires. The button is created with event id
 * 1001, which is the only id onChildEvent acts on; onConfirm then writes the text into a packet
 * tagged -110. Both mode values draw and send the same way.
 */
package unnamed;

// ActionDialog: dialog with one text field and a confirm button that sends the entered text.
public class ActionDialog extends BaseScreen2 {

  public final int mode;
  public TextField inputField;

  public ActionDialog(GameContext ctx, int mode) {
    this.mode = mode;
    this.owner = ctx;
    setSize(210, 120);

    inputField = createNote(88, 44, 100, "", this, 0);
    inputField.maxLength = 30;
    inputField.setTextAtEnd("");

    // Places the button horizontally near centre (width / 2 - 35 = 70 for a width of 210) and 28
    // pixels above the bottom edge.
    createEvent(width / 2 - 35, height - 28, GameTextStrings.ConfirmTitle, this, 1001, 15);
  }

  @Override
  public void draw(Graphics g) {
    switch (mode) {
      case 0:
        drawDialog(g, x, y, width, height, GameTextStrings.FrameTitle, (byte)2, false);
        TextDrawer.drawAligned(TextDrawer.instance0, g, GameTextStrings.BodyText,
                               15, 55, 0, -459530);
        break;
      default:
        drawDialog(g, x, y, width, height, GameTextStrings.FrameTitle, (byte)2, false);
        TextDrawer.drawAligned(TextDrawer.instance0, g, GameTextStrings.BodyText,
                               15, 55, 0, -459530);
        break;
    }
  }

  @Override
  public void update() {}

  @Override
  public void send(int cmd, Object data, UiElement source) {}

  @Override
  public void onChildEvent(Event event, int type, int param) {
    switch (mode) {
      case 0:
        if (event.id == 1001) onConfirm();
        break;
      default:
        if (event.id == 1001) onConfirm();
        break;
    }
  }

  public final void onConfirm() {
    switch (mode) {
      case 0:
        // Any exception while building or sending the packet is caught and dropped, so a failed
        // send leaves no trace and the dialog stays open.
        try {
          NetPacket pkt = NetPacket.createWithByteD((byte) -110);
          String text = inputField.text;
          pkt.outBuffer.writeString(text);
          pkt.sendIfConnected();
        } catch (Exception ex) {}
        break;
      default:
        try {
          NetPacket pkt = NetPacket.createWithByteD((byte) -110);
          String text = inputField.text;
          pkt.outBuffer.writeString(text);
          pkt.sendIfConnected();
        } catch (Exception ex) {}
        break;
    }
  }
}
