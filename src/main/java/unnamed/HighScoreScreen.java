/*
 * Dialog that lists high scores received in a NetPacket and offers three buttons. The constructor
 * builds the buttons and then calls loadScores. loadScores must run after the buttons exist,
 * because it sets their disabled flags. It reads the entries and builds the ScrollBar from their
 * count. draw paints the headers and the clipped rows. onChildEvent maps the button ids 100–102 to
 * opening a screen or sending a request.
 */
package unnamed;

import java.util.Vector;

public class HighScoreScreen extends BaseScreen2 {
    public ScrollBar scoreTable;

    public Button3 offButton;

    public Vector entries = new Vector();

    public Button3 onButton;

    public HighScoreScreen(GameContext networkClient, NetPacket packet) {
        this.kind = 1;
        this.owner = networkClient;
        setSize(300, 220);

        // The y works out to 220-33+29-27 = 189 for the fixed height of 220, so all three buttons
        // share one row near the bottom.
        Button3 button = createEvent(8, (this.height - 33) + 29 - 27, GameTextStrings.GameLabel, this, 100, 15);
        this.onButton = button;
        button.setSize(60, button.height);

        Button3 button2 = createEvent(71, (this.height - 33) + 29 - 27, GameTextStrings.DialogLabel, this, 101, 15);
        button2.setSize(60, button2.height);

        // Right-aligned: 300-8+4-70 = 226, so the 64-wide button ends at 290.
        Button3 button3 = createEvent((this.width - 8) + 4 - 70, (this.height - 33) + 29 - 27, GameTextStrings.SendLabel, this, 102, 15);
        this.offButton = button3;
        button3.setSize(64, button2.height);
        loadScores(packet);
    }

    @Override
    public Vector getChildren() {
        // Only the scroll table's item, with id 1003, is returned; whatever the superclass call
        // builds is discarded.
        super.getChildren();
        Vector items = new Vector();
        items.addElement(this.scoreTable.createItem(1003, this));
        return items;
    }

    @Override
    public void send(int i, Object obj, UiElement actionData) {
    }

    public void loadScores(NetPacket packet) {
        try {
            this.entries.clear();
            // The flag decides which button is usable: true enables onButton and disables
            // offButton, and false does the reverse.
            boolean z = packet.readBoolean();
            this.onButton.disabled = !z;
            this.offButton.disabled = z;
            // The count is a signed byte, so a negative value gives no loop passes.
            byte read = packet.readByte();
            for (int i = 0; i < read; i++) {
                ItemInfo info = new ItemInfo();
                info.label = packet.readString();
                info.columnIndex = packet.readInt2();
                info.rowIndex = packet.readInt2();
                // A fourth number per entry is read and dropped, which keeps the following entries
                // aligned in the stream.
                packet.readInt2();
                this.entries.add(info);
            }
        } catch (Exception e) {
        }
        // Runs even after a read error, so the table is sized to however many entries were read
        // before it failed.
        this.scoreTable = new ScrollBar((byte) 1, 4, 59, this.width - 8, 126, 18, this.entries.size());
    }

    @Override
    public void draw(Graphics graphics) {
        drawDialog(graphics, this.x, this.y, this.width, this.height, GameTextStrings.HighScoreTitle, (byte) 2, false);
        drawSpriteFixed(graphics, 4, 29, this.width - 8, 28, 4, 55, 56);
        TextDrawer.drawAt(TextDrawer.instance1, graphics, GameTextStrings.RankLabel, 19, 42, 0, -16711681, -16777216);
        TextDrawer.drawAt(TextDrawer.instance1, graphics, GameTextStrings.NameLabel, 59, 42, 0, -16711681, -16777216);
        TextDrawer.drawAt(TextDrawer.instance1, graphics, GameTextStrings.ScoreLabel, 129, 42, 0, -16711681, -16777216);
        TextDrawer.drawAt(TextDrawer.instance1, graphics, GameTextStrings.DateLabel, 209, 42, 0, -16711681, -16777216);
        beginClip(graphics, this.scoreTable);
        for (int i = 0; i < this.entries.size(); i++) {
            ItemInfo item = (ItemInfo) this.entries.get(i);
            // Rows are 18 pixels apart, matching the row height of 18 given to the ScrollBar. The
            // rank is the position plus one, so the first entry shows 1.
            TextDrawer.drawReturningHeight(TextDrawer.instance0, graphics, "" + (i + 1), 24, (i * 18) + 7, 2, -459530, -16777216);
            TextDrawer.drawReturningHeight(TextDrawer.instance0, graphics, item.label, 74, (i * 18) + 7, 2, -459530, -16777216);
            TextDrawer.drawReturningHeight(TextDrawer.instance0, graphics, MiscUtils.formatNumber(item.columnIndex), 154, (i * 18) + 7, 2, -459530, -16777216);
            TextDrawer.drawReturningHeight(TextDrawer.instance0, graphics, MiscUtils.formatNumber(item.rowIndex) + GameTextStrings.NumberSuffix, 229, (i * 18) + 7, 2, -459530, -16777216);
        }
        endClip(graphics);
    }

    @Override
    public void onChildEvent(Event event, int i, int i2) {
        BaseScreen2 baseScreen2;
        switch (event.id) {
            case 100:
                GameContext gameContext = this.owner;
                baseScreen2 = new GamePanel(gameContext, 0);
                gameContext.pushScreen(baseScreen2);
                return;
            case 101:
                GameContext gameContext2 = this.owner;
                baseScreen2 = new CustomDialogView(gameContext2, 1);
                gameContext2.pushScreen(baseScreen2);
                return;
            case 102:
                try {
                    // Sends a one-byte request when connected; any exception is ignored and the
                    // screen stays as it is.
                    NetPacket.createWithByteD((byte) -87).sendIfConnected();
                    return;
                } catch (Exception unused) {
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void update() {
        // Each update call keeps the scroll offset inside the table's range.
        this.scoreTable.clampScroll();
    }
}
