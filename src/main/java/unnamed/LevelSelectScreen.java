/*
 * Scrolling list screen for the labels of a Message, drawn inside a dialog. Picking a row does not
 * take effect at once: it starts a four-frame countdown, and update then copies the row into
 * model.selectedIndex. In new-game mode update also reports at once by sending -7 and then the
 * model's id to the owner. Otherwise nothing is reported until the confirm label (event -1000)
 * sends those same two calls.
 */
package unnamed;

import java.util.Vector;

public class LevelSelectScreen extends BaseWidget {
    public Message model;
    public ScrollBar cursor;
    /**
     * Label layout: 2 centres each label, 0 left-aligns it at x 20, and any other value draws only
     * the highlight and separator lines.
     */
    public byte mode;
    /**
     * When true, the selection is reported as soon as the countdown ends; when false, a confirm
     * label is added and the report waits for it.
     */
    public boolean isNewGame;
    /**
     * Frames left before a picked row is applied; while it is above zero, onChildEvent ignores
     * every event.
     */
    public int countdown;
    public Event pendingEvent;

    public LevelSelectScreen(Message model, GameContext context, byte mode, boolean bl) {
        this.owner = context;
        this.model = model;
        this.mode = mode;
        this.isNewGame = bl;
        setSize(200, 200);
        // Rows are 35 px tall and there is one row per label; the list area is 6 px narrower and
        // 62 px shorter than the 200x200 screen.
        this.cursor = new ScrollBar((byte) 1, 3, 29, width - 6, height - 62, 35,
                model.labels.length);
        if (!this.isNewGame) {
            addLeftLabel(GameTextStrings.ConfirmTitle, -1000);
        }
    }

    public void onChildEvent(Event event, int n, int n2) {
        if (countdown > 0) {
            return;
        }
        try {
            switch (event.id) {
                case -1001: {
                    // A negative index means the touch hit no row, so no countdown is started.
                    if (event.source.selectedIndex < 0)
                        return;
                    // Update lowers this by one each frame (4, 3, 2, 1, 0), so the pick is applied
                    // on the fourth update after the touch.
                    countdown = 4;
                    pendingEvent = event;
                    break;
                }
                case -1000: {
                    // The -7 call goes first, then the model itself under its own id; update keeps
                    // this same order.
                    owner.process(-7, this, this);
                    owner.process(this.model.id, this.model, this);
                }
            }
        } catch (Exception exception) {
        }
    }

    public void send(int n, Object object, UiElement resultCallback) {
    }

    public void update() {
        this.cursor.clampScroll();
        // The decrement runs only when countdown is positive, so a finished countdown stays at 0
        // instead of going negative.
        if (countdown > 0 && --countdown == 0) {
            model.selectedIndex = pendingEvent.source.selectedIndex;
            if (isNewGame) {
                owner.process(-7, this, this);
                owner.process(this.model.id, this.model, this);
            }
            pendingEvent = null;
        }
    }

    public void draw(Graphics g) {
        int n;
        drawDialog(g, x, y, width, height, GameTextStrings.ListTitle, mode, false);
        beginClip(g, cursor);
        for (n = 0; n < model.labels.length; ++n) {
            if (n == cursor.selectedIndex) {
                g.setColor(7173754);
                g.fillRect(0, n * cursor.itemSize + 2, cursor.width, cursor.itemSize - 2);
            }
            if (mode == 2) {
                if (n == cursor.pendingIndex) {
                    // The pressed row is drawn 1 px right and 1 px down, a pressed-in look; mode 0
                    // does the same below.
                    TextDrawer.drawAligned(TextDrawer.instance0, g, model.labels[n], width / 2 + 1, n * cursor.itemSize + 1 + cursor.itemSize / 2, 2, -459530);
                } else {
                    TextDrawer.drawAligned(TextDrawer.instance0, g, model.labels[n], width / 2, n * cursor.itemSize + cursor.itemSize / 2, 2, -459530);
                }
            } else if (mode == 0) {
                if (n == cursor.pendingIndex) {
                    TextDrawer.drawAligned(TextDrawer.instance0, g, model.labels[n], 21, n * cursor.itemSize + 1 + cursor.itemSize / 2, 0, -459530);
                } else {
                    TextDrawer.drawAligned(TextDrawer.instance0, g, model.labels[n], 20, n * cursor.itemSize + cursor.itemSize / 2, 0, -459530);
                }
            }
            g.setColor(1585983);
            g.fillRect(15, n * cursor.itemSize + cursor.itemSize, cursor.width - 30, 1);
            g.setColor(7173754);
            g.fillRect(15, IntMath.linearIndex(n, cursor.itemSize, cursor.itemSize, 1), cursor.width - 30, 1);
        }
        endClip(g);
    }

    public Vector getChildren() {
        Vector vector = super.getChildren();
        // Adds a touch region over the list's bounds with id -1001, which onChildEvent treats as a
        // row pick.
        vector.addElement(new Event(-1001, this.cursor.x, this.cursor.y, this.cursor.x + this.cursor.width, this.cursor.y + this.cursor.height, this.cursor, this));
        return vector;
    }
}
