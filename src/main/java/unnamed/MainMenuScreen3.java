/*
 * Builds a 240 by 160 menu screen from a server packet and turns its button presses into a save
 * request sent back over the network. The static fields outlive any one screen. sendSave records
 * the player slot, the name and the sound choice. The next screen built with the resume flag then
 * stores or removes the saved name, and restoreSave reloads the stored name and sends it again.
 */
package unnamed;

import java.io.DataOutputStream;
import java.util.Vector;

public class MainMenuScreen3 extends BaseScreen2 {
    public boolean isHardMode;
    public boolean isResume;
    public int level;
    public TextField header;
    public Button2 soundToggle;
    public static String savedName = "";
    public static boolean soundEnabled = true;
    /**
     * A value of -1 means no save has been sent since the last reset, and it makes the constructor
     * skip storing or removing the saved name.
     */
    public static int slotIndex = -1;

    @Override
    public void onChildEvent(Event event, int playerIndex, int y) {
        int saveAction = -1;
        // Ids 1002, 1003 and 1005 open a confirm dialog whose answer comes back here as 2012, 2013
        // or 2015, which then sends action 0, 1 or 3. Id 1004 sends action 2 at once. Id 1001,
        // given to the sound checkbox, falls to default, because the checkbox state is read only
        // when a save goes out.
        switch (event.id) {
            case 1002:
                GameDataManager.getInstance().gameContext.showConfirm(GameTextStrings.ConfirmSaveMessage, 2012, this);
                return;
            case 1003:
                GameDataManager.getInstance().gameContext.showConfirm(MiscUtils.replaceHash(GameTextStrings.LoadConfirmFormat, this.header.text), 2013, this);
                return;
            case 1004:
                saveAction = 2;
                sendSave(saveAction, this.header.text, this.soundToggle.checked);
                return;
            case 1005:
                GameDataManager.getInstance().gameContext.showConfirm(GameTextStrings.ConfirmExitMessage, 2015, this);
                return;
            case 2012:
                saveAction = 0;
                sendSave(saveAction, this.header.text, this.soundToggle.checked);
                return;
            case 2013:
                saveAction = 1;
                sendSave(saveAction, this.header.text, this.soundToggle.checked);
                return;
            case 2015:
                saveAction = 3;
                sendSave(saveAction, this.header.text, this.soundToggle.checked);
                return;
            default:
                return;
        }
    }

    /**
     * The statics are assigned before the packet is built, so they keep their new values even when
     * building or sending throws, since every exception is swallowed.
     */
    public static void sendSave(int action, String username, boolean sound) {
        try {
            Player localPlayer = Player.getLocalPlayer();
            slotIndex = localPlayer.playerId;
            savedName = username;
            soundEnabled = sound;
            NetPacket packet = NetPacket.createWithByteD((byte) -47);
            ((DataOutputStream) packet.outBuffer.secondary).writeByte(action);
            packet.outBuffer.writeString(username);
            packet.sendIfConnected();
        } catch (Exception ex) {
        }
    }

    public MainMenuScreen3(GameContext gameCtx, NetPacket packet) {
        try {
            // The reads must match the sender's order: hard-mode flag, then resume flag, then the
            // play-time int.
            this.isHardMode = packet.readBoolean();
            this.isResume = packet.readBoolean();
            this.level = packet.readInt2();
            this.kind = 2;
            this.owner = gameCtx;
            setSize(240, 160);
            // Runs only when this screen resumes and a save was sent earlier. For slot 3 the key
            // is aupro3; with sound off, the file aupro3.bin is removed instead.
            if (this.isResume && slotIndex >= 0) {
                if (soundEnabled) {
                    String key = StringBuilderFactory.newBuilder("aupro").append(slotIndex).toString();
                    Prefs.putString(key, MiscUtils.encodeSecret(savedName));
                } else {
                    Prefs.removeFile(StringBuilderFactory.newBuilder("aupro").append(slotIndex).append(".bin").toString());
                }
            }
            this.header = createNote(62, 80, 150, "", this, 1);
            Button3 primaryBtn = null;
            if (this.isHardMode) {
                primaryBtn = addCenterLabel(GameTextStrings.ResumeLabel, 1002);
                if (this.isResume) {
                    primaryBtn.disabled = false;
                }
            } else {
                primaryBtn = addCenterLabel(GameTextStrings.NewGameLabel, 1003);
            }
            // Centres the primary button. With the 240 pixel width and a button 80 wide, x becomes
            // 120 minus 40, which is 80.
            primaryBtn.setPosition((this.width / 2) - (primaryBtn.width / 2), primaryBtn.y);
            Button3 leftBtn = addLabel(GameTextStrings.OptionsLabel, 1004);
            // The left and right buttons move 30 pixels to either side. In hard mode both are
            // disabled, except the left one when resuming, where it becomes Continue.
            leftBtn.setPosition(leftBtn.x - 30, leftBtn.y);
            leftBtn.disabled = this.isHardMode;
            if (this.isResume && this.isHardMode) {
                leftBtn.label = GameTextStrings.ContinueLabel;
                leftBtn.disabled = false;
            }
            Button3 rightBtn = addCenterLabel(GameTextStrings.ExitLabel, 1005);
            rightBtn.setPosition(rightBtn.x + 30, rightBtn.y);
            rightBtn.disabled = this.isHardMode;
            this.soundToggle = addItem(this.header.x, this.header.y + 24, GameTextStrings.SoundLabel, 1001);
            this.soundToggle.checked = soundEnabled;
        } catch (Exception e) {
        }
    }

    @Override
    public Vector getChildren() {
        Vector items = super.getChildren();
        // Adds one extra entry that covers the whole screen, from 0,0 to width by height, after
        // the base class's children.
        Event eventTouch = new Event(0, 0, 0, this.width, this.height, this.menuBar, this);
        items.addElement(eventTouch);
        return items;
    }

    public static void restoreSave() {
        // Clears the slot first so that, when nothing is stored, the next resumed screen does not
        // persist a stale name. The sound choice is kept.
        savedName = "";
        slotIndex = -1;
        Player localPlayer = Player.getLocalPlayer();
        String key = StringBuilderFactory.newBuilder("aupro").append(localPlayer.playerId).toString();
        String stored = Prefs.getString(key);
        if (stored != null) {
            String saveName = MiscUtils.decodeSecret(stored);
            boolean sound = soundEnabled;
            sendSave(2, saveName, sound);
        }
    }

    @Override
    public int getDefaultHeight() {
        return 5;
    }

    @Override
    public void onLayout() {
    }

    @Override
    public void send(int index, Object item, UiElement actionLevel) {
    }

    @Override
    public void dispatch(int index, Object data) {
    }

    @Override
    public void onEvent(int index, Object data) {
    }

    @Override
    public void draw(Graphics g) {
        drawSpriteFixed(g, 0, 0, this.width, this.height, 80, 55, 56);
        if (this.level > 0) {
            // Multiplying by 1000L keeps the millisecond count in long arithmetic. For example,
            // 3,000,000 seconds would overflow an int as 3,000,000,000.
            String playTime = StringBuilderFactory.newBuilder(GameTextStrings.PlayTimeLabel).append(MiscUtils.formatDateTime(this.level * 1000L)).toString();
            TextDrawer.drawAt(TextDrawer.instance0, g, playTime, 12, 21, 20, -2560, -10275328);
        }
        TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.StatLabel1, 12, 37, 20, -459530, -10275328);
        TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.StatLabel2, 12, 53, 20, -459530, -10275328);
        TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.StatLabel3, 12, 69, 20, -459530, -10275328);
        TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.StatLabel4, 12, 91, 20, -459530, -10275328);
    }
}
