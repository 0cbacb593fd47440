/*
 * A modal 200x140 dialog that shows text lines centred in a bordered panel, with a confirm button
 * at the bottom. Its constructor first unregisters the owner's current element, and also the
 * current element of the owner's scheduler if there is one. onChildEvent routes action ids in two
 * ways. Ids 2000 to 3000 go to innerPanel, and ids 10002 to 10008 send network packets, start
 * background tasks or trigger a reconnect. sendCommand takes the text from the first TextField
 * among the dialog's items, clears that field, and sends the text with a command byte.
 */
package unnamed;

import java.io.DataOutputStream;
import java.util.Vector;

public class ErrorDialog extends BaseWidget {
    public UiElement innerPanel;
    public String[] lines;
    public final Button3 inputField;

    public ErrorDialog(final String[] lines, final GameContext owner, final int n, final int n2) {
        owner.unregister(owner.current);
        if (owner.scheduler != null) {
            owner.scheduler.unregister(owner.scheduler.current);
        }
        this.kind = 4;
        this.owner = owner;
        this.lines = lines;
        this.setSize(200, 140);
        // The confirm button uses n2 as its event id. With width 200 and height 140 it is placed
        // at x 63, y 111.
        this.inputField = this.createEvent(this.width / 2 - 37, this.height - 29, GameTextStrings.ConfirmTitle, this, n2, -24);
        this.unregister(this.label);
    }

    /**
     * Only the first TextField in items is used. If there is none, an empty string is sent. Any
     * exception is swallowed, so a failed send leaves no trace.
     */
    public void sendCommand(final byte b) {
        try {
            TextField chatInput = null;
            String text = "";
            for (int i = 0; i < this.items.size(); ++i) {
                if (this.items.get(i) instanceof TextField) {
                    chatInput = (TextField)this.items.get(i);
                    break;
                }
            }
            if (chatInput != null) {
                text = chatInput.text;
                chatInput.setTextAtEnd("");
            }
            final NetPacket packet = new NetPacket((byte) -125);
            ((DataOutputStream)packet.outBuffer.secondary).writeByte(b);
            packet.outBuffer.writeString(text);
            packet.sendIfConnected();
        }
        catch (Exception ex) {
        }
    }

    @Override
    public void onChildEvent(final Event event, final int n, final int n2) {
        final int actionId = event.id;
        // Ids from 2000 to 3000 inclusive are forwarded to innerPanel, so innerPanel must be set
        // before such events arrive.
        if (actionId >= 2000 && actionId <= 3000) {
            this.refreshLayout();
            this.innerPanel.onChildEvent(event, n, n2);
            return;
        }
        // Cases that break fall through to the refreshLayout call after the switch. Cases that
        // return either refresh on their own (10003, 10008) or not at all (10004, 10005, default).
        switch (actionId) {
            case 10000:
            case 10001: {
                break;
            }
            case 10002: {
                try {
                    NetPacket.createWithByteB((byte)0).sendIfConnected();
                }
                catch (Exception ex) {
                }
                break;
            }
            case 10003: {
                this.refreshLayout();
                final SchedulerBase listener = this.owner.scheduler;
                if (listener instanceof BaseScreen2) {
                    ((BaseScreen2)listener).onChildEvent(event, n, n2);
                }
                return;
            }
            case 10004: {
                // -128 & 0xFF is 128, and the cast back to byte gives -128. Likewise, 10005 sends
                // -127.
                this.sendCommand((byte)(-128 & 0xFF));
                return;
            }
            case 10005: {
                this.sendCommand((byte)(-127 & 0xFF));
                return;
            }
            case 10006: {
                try {
                    NetPacket.createWithByteB((byte)(-122 & 0xFF)).sendIfConnected();
                    // The account screen's background task starts only after the send succeeds. If
                    // the send throws, the task is skipped.
                    if (GameDataManager.getInstance().gameContext instanceof AccountScreen) {
                        ((AccountScreen)GameDataManager.getInstance().gameContext).startBackgroundTask();
                    }
                }
                catch (Exception ex2) {
                }
                break;
            }
            case 10007: {
                // On an AccountScreen owner the instance method is called. On a MainMenuScreen2
                // the static one is called. Any other owner just gets a refresh.
                final GameContext owner = this.owner;
                if (owner instanceof AccountScreen) {
                    ((AccountScreen)owner).startBackgroundTask();
                    break;
                }
                if (owner instanceof MainMenuScreen2) {
                    MainMenuScreen2.startBackgroundTask();
                }
                break;
            }
            case 10008: {
                this.refreshLayout();
                // The reconnecting flag is set before the disconnect, and only while a connection
                // exists.
                if (NetworkSession.getInstance().isConnected()) {
                    GameDataManager.getInstance().reconnecting = true;
                    NetworkSession.getInstance().disconnect();
                }
                return;
            }
            default: {
                return;
            }
        }
        this.refreshLayout();
    }

    @Override
    public void draw(final Graphics g) {
        g.setColor(-4610189);
        g.fillRect(2, 19, this.width - 3, this.height - 29);
        g.setColor(-6196140);
        g.drawRect(6, 23, this.width - 12, this.height - 38);
        this.resetAndMove(g, this.x + 4, this.y + 29);
        for (int i = 0; i < this.lines.length; ++i) {
            // The lines form a block 12 px per line, centred on half the content height. For
            // example, 3 lines with a content height of 100 start at y 32, 44 and 56.
            TextDrawer.drawPlain(g, this.lines[i], this.width / 2, i * 12 + this.getContentHeight() / 2 - this.lines.length * 6, 2, -459530);
        }
    }

    @Override
    public void onDetached() {
    }

    @Override
    public Vector getChildren() {
        return super.getChildren();
    }

    @Override
    public void send(final int n, final Object o, final UiElement panel) {
    }
}
