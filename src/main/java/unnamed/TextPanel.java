/*
 * Shows a message as a dialog with its text wrapped into lines, in a layout chosen by the variant
 * passed at construction. The constructor sizes the panel and splits the message, and draw stacks
 * the lines vertically centred around a fixed point. An event with id 100 closes the panel through
 * refreshLayout. For variant 0, onLayout also sends a packet and clears the session's player name.
 */
package unnamed;

public class TextPanel
extends BaseScreen2 {
    public String[] lines;
    /**
     * Set once at construction: 1 selects the 230 px wide setup, and 0 selects the plain drawing
     * plus the onLayout packet; every other value falls to the default branches.
     */
    public final int variant;

    @Override
    public void draw(Graphics g) {
        int i;
        switch (this.variant) {
            default: {
                this.drawDialog(g, this.x, this.y, this.width, this.height, GameTextStrings.dialogTitle, (byte)2, false);
                this.drawSpriteFixed(g, 6, 33, this.width - 12, this.height - 48, -11, 55, 56);
                for (i = 0; i < this.lines.length; ++i) {
                    // Lines are stacked 12 px apart and centred around (height - 33) / 2 + 20;
                    // with height 150 and 3 lines the base is 78 and the lines sit at 60, 72 and
                    // 84.
                    int n3 = (this.height - 15 - 18) / 2 + 20;
                    TextDrawer.drawReturningHeight(TextDrawer.instance0, g, this.lines[i], 14, n3 + i * 12 - this.lines.length * 6, 0, -459530, -16777216);
                }
                return;
            }
            case 0: {
                this.drawDialog(g, this.x, this.y, this.width, this.height, GameTextStrings.dialogTitle, (byte)2, false);
                for (i = 0; i < this.lines.length; ++i) {
                    int n = 10;
                    // Same stacking without the sprite panel, drawn from x = 10 around a base 8 px
                    // higher, 70 for height 150.
                    int n5 = (this.height - 15 - 18) / 2 + 12;
                    TextDrawer.drawReturningHeight(TextDrawer.instance0, g, this.lines[i], n, n5 + i * 12 - this.lines.length * 6, 0, -459530, -16777216);
                }
                return;
            }
        }
    }

    public TextPanel(String message, GameContext parent, int variant) {
        this.variant = variant;
        switch (variant) {
            // Variant 1 sets kind 1 and a 230 x 150 size, and wraps the message at 200 px.
            case 1: {
                this.kind = 1;
                this.setSize(230, 150);
                this.owner = parent;
                this.lines = TextDrawer.splitLines(TextDrawer.instance0, message, 200);
                this.addLeftLabel(GameTextStrings.ConfirmTitle, -7);
                break;
            }
            // Other variants use a 240 x 150 size, wrap at width - 40 (also 200 px), and
            // unregister the label field right after adding the ConfirmTitle label.
            default: {
                this.owner = parent;
                this.setSize(240, 150);
                this.addLeftLabel(GameTextStrings.ConfirmTitle, 100);
                this.unregister(this.label);
                this.lines = TextDrawer.splitLines(TextDrawer.instance0, message, this.width - 40);
            }
        }
    }

    @Override
    public void update() {
    }

    @Override
    public void onChildEvent(Event event, int x, int y) {
        // Both branches close the panel through refreshLayout on event id 100 and ignore any other
        // id.
        switch (this.variant) {
            default: {
                if (event.id != 100) break;
                this.refreshLayout();
                break;
            }
            case 0: {
                if (event.id != 100) break;
                this.refreshLayout();
            }
        }
    }

    @Override
    public void send(int code, Object view, UiElement client) {
    }

    @Override
    public void onLayout() {
        switch (this.variant) {
            case 0: {
                // Only variant 0 sends packet -89 and clears the session's player name.
                new NetPacket((byte)-89).sendIfConnected();
                GameSession.getInstance().playerName = "";
                break;
            }
        }
    }
}
