/*
 * Draws a dialog-style chat input box and sends its typed line to the server. draw lays out the
 * frame, an optional centred image, the prompt text and the hash-substituted label. onChildEvent
 * handles the send event: it reads the edit field, clears it and writes the formatted line into a
 * packet for the panel's channel byte.
 */
package unnamed;


public class ChatInputPanel extends MessagePanel {

    @Override
    public void draw(Graphics g) {
        drawDialog(g, x, y, width, height, title, (byte) 2, false);
        drawSpriteFixed(g, 6, 33, width - 12, height - 48, -11, 55, 56);
        if (image != null) {
            g.drawPixmap(image, 0, 0, image.width, image.height, 0, width / 2, 54, 3);
        }

        resetAndMove(g, x + 4, y + 29);
        TextDrawer.drawReturningHeight(TextDrawer.instance0, g, textTemplate, inputField.x - 10, inputField.y - 16, 1, -459530, -16777216);

        TextDrawer.drawReturningHeight(TextDrawer.instance0, g, MiscUtils.replaceHash(GameTextStrings.hashTag, labelText), width / 2 - 5, inputField.y + 5, 2,
                -2560, -16777216);
    }

    @Override
    public void onChildEvent(Event e, int selfIndex, int childIndex) {
        // Only event id 190 triggers sending, and every other child event is ignored.
        if (e.id == 190) {
            try {
                TextField edits = findEditField();
                // If no edit field is found, the packet still goes out, carrying an empty string.
                String text = "";
                if (edits != null) {
                    // For example, labelText "party" and typed text "hi" produce "/party: hi".
                    text = "/" + labelText + ": " + edits.text;
                    edits.setTextAtEnd("");
                }

                NetPacket networkBuff = NetPacket.createWithByteD(channel);
                networkBuff.outBuffer.writeString(text);
                networkBuff.sendIfConnected();
            } catch (Exception e1) {
            }

        }
    }

    public ChatInputPanel(String name, GameContext ctx, int styleId0) {
        super(name, ctx, styleId0);
        setSize(240, 160);
    }

    public String labelText;
    public TextField inputField;
    public byte channel;
}
