package unnamed;

import android.widget.TextView;

import androidx.emoji2.viewsintegration.EmojiTextViewHelper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import md.boot.VoiceRecordCallback;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A value with a kind. As a reader (built over bytes or a stream) value is the DataInputStream it
 * reads the game's data and messages from, in the layout TaggedHolder writes; kinds 19, 21 and 22
 * hold an animation's parts (Animation2[]), a short[3][] table and a short[] table of the game
 * data; kind 18 is the network session's message handler (NetworkSession.messageHandler); built
 * over any other object it holds that object, and over a TextField it is the listener of the text
 * input dialog that fills the field; over a VoiceRecordPermission it takes the recorded voice
 * message and uploads it.
 */
public class TaggedValue implements Input.TextInputListener, VoiceRecordCallback {
    /** The characters a short string is written in, by index (TaggedHolder.writeString). */
    public static final String CHARS = " 0123456789+-*='\"\\/_?.,ˋˊ~ˀ:;|<>[]{}!@#$%^&*()a\u00E1\u00E0\u1EA3\u00E3\u1EA1\u00E2\u1EA5\u1EA7\u1EA9\u1EAB\u1EAD\u0103\u1EAF\u1EB1\u1EB3\u1EB5\u1EB7bcd\u0111e\u00E9\u00E8\u1EBB\u1EBD\u1EB9\u00EA\u1EBF\u1EC1\u1EC3\u1EC5\u1EC7fghi\u00ED\u00EC\u1EC9\u0129\u1ECBjklmno\u00F3\u00F2\u1ECF\u00F5\u1ECD\u00F4\u1ED1\u1ED3\u1ED5\u1ED7\u1ED9\u01A1\u1EDB\u1EDD\u1EDF\u1EE1\u1EE3pqrstu\u00FA\u00F9\u1EE7\u0169\u1EE5\u01B0\u1EE9\u1EEB\u1EED\u1EEF\u1EF1vxy\u00FD\u1EF3\u1EF7\u1EF9\u1EF5zwA\u00C1\u00C0\u1EA2\u00C3\u1EA0\u00C2\u1EA4\u1EA6\u1EA8\u1EAA\u1EAC\u0102\u1EAE\u1EB0\u1EB2\u1EB4\u1EB6BCD\u0110E\u00C9\u00C8\u1EBA\u1EBC\u1EB8\u00CA\u1EBE\u1EC0\u1EC2\u1EC4\u1EC6FGHI\u00CD\u00CC\u1EC8\u0128\u1ECAJKLMNO\u00D3\u00D2\u1ECE\u00D5\u1ECC\u00D4\u1ED0\u1ED2\u1ED4\u1ED6\u1ED8\u01A0\u1EDA\u1EDC\u1EDE\u1EE0\u1EE2PQRSTU\u00DA\u00D9\u1EE6\u0168\u1EE4\u01AF\u1EE8\u1EEA\u1EEC\u1EEE\u1EF0VXY\u00DD\u1EF2\u1EF6\u1EF8\u1EF4ZW";
    public static TaggedValue instance;
    public int kind;
    public Object value;

    public TaggedValue(int kind) {
        this.kind = kind;
        if (kind == 21) {
            this.value = new short[3][];
        }
    }

    public TaggedValue(byte[] data) {
        this.value = new DataInputStream(new ByteArrayInputStream(data));
    }

    public TaggedValue(InputStream in) {
        this.value = new DataInputStream(in);
    }

    public TaggedValue(Object value) {
        this.value = value;
    }

    /** Over a text view: its emoji helper (TaggedHolder's text view kinds switch it on and off). */
    public TaggedValue(TextView textView, boolean expectInitializedEmojiCompat) {
        this.value = new EmojiTextViewHelper(textView, expectInitializedEmojiCompat);
    }

    /** The text input dialog's answer goes into the TextField held. */
    public void input(String text) {
        ((TextField) this.value).setTextAtEnd(text);
    }

    public void canceled() {
    }

    /** The recorder's samples go up (SdkResponseTask's voice upload) on their own thread. */
    public void onCompleted(short[] samples) {
        new Thread(new SdkResponseTask(this, samples)).start();
    }

    public DataInputStream in() {
        return (DataInputStream) this.value;
    }

    public byte readByte2() throws IOException {
        return this.in().readByte();
    }

    public byte readByte() throws IOException {
        return this.readByte2();
    }

    public short readUnsignedByte2() throws IOException {
        return (short) this.in().readUnsignedByte();
    }

    public short readShort2() throws IOException {
        return this.in().readShort();
    }

    public short readShort() throws IOException {
        return this.readShort2();
    }

    public int readUnsignedShort2() throws IOException {
        return this.in().readUnsignedShort();
    }

    public int readUnsignedShort() throws IOException {
        return this.readUnsignedShort2();
    }

    public int readLength() throws IOException {
        return this.readUnsignedShort2();
    }

    public int readInt3() throws IOException {
        return this.in().readInt();
    }

    public int readInt() throws IOException {
        return this.readInt3();
    }

    public boolean readBoolean2() throws IOException {
        return this.in().readBoolean();
    }

    /** A length byte, then that many character indexes; length 0 means a UTF string follows. */
    public String readString() throws IOException {
        int length = this.in().readUnsignedByte();
        if (length == 0) {
            return this.in().readUTF();
        }
        StringBuilder text = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            int code = this.in().readUnsignedByte();
            text.append(CHARS.charAt(code < CHARS.length() ? code : 0));
        }
        return text.toString();
    }

    public int available() throws IOException {
        return this.in().available();
    }

    public int read(byte[] buffer) throws IOException {
        return this.in().read(buffer);
    }

    /** The bytes left to read. */
    public byte[] readAvailable() throws IOException {
        byte[] rest = new byte[this.available()];
        this.in().readFully(rest);
        return rest;
    }

    public void closeStream() {
        try {
            this.in().close();
        } catch (Exception e) {
        }
    }

    public void close() {
        this.closeStream();
    }

    // ---------------------------------------------------------------------------------------
    // Kind 18: the network session's message handler.
    // ---------------------------------------------------------------------------------------

    /**
     * A message from the reader thread: its bytes are copied, since NetworkSession closes it on
     * return, and handled on the render thread, where screens are built.
     */
    public void onMessage(NetPacket msg) throws IOException {
        final NetPacket copy = new NetPacket(msg.type, msg.inBuffer.readAvailable());
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                TaggedValue.this.handleMessage(copy);
            }
        });
    }

    /**
     * One switch over every incoming command. A reply comes back under its request's command byte
     * (and its sub-byte for -123 and -122); a server-built screen takes a free byte. The numbers:
     *
     *  command  sub      request it answers           payload
     *  -123     -127     desktop login (name, pass)   bool ok; !ok: reason; ok: character list
     *  -123     -76      token login                  the same
     *  -123     0..9     chat line on channel sub     sender, text
     *  -124              character create             bool ok; !ok: reason; ok: character list
     *  -122     -127     character select             the map entry
     *   60               GameSession.sendTravel       the map entry
     *  -123     -126     GameDataManager.resetData    nothing: the server ends the session (onConnectionLost)
     *   61               (server: a player appears)   int id, the player's state
     *   62               (server: a player leaves)    int id
     *   63               (server: the timetable)      notes, byte n, n x (title, text); the server sends it
     *                                                 when the side menu's events entry asks (panel 54)
     *   53               (server: an NPC's menu)      description, byte n, n rows, short action code
     *   5                (server: a -2 kind menu)     description, byte n, n rows
     *  -125              (server: a prompt)           TaggedValue.readPrompt (MessagePanel)
     *  -89               (server: a text window)      text, byte variant (TextPanel)
     *   7                (server: a progress wait)    int ms, title, byte level (ProgressWidget); ms 0
     *                    or the client's 7 (a tap)    closes it
     *   84               (server: the menu panel)     nothing (MenuPanel)
     *   85               (server: an item choice)     byte index, byte item type (ConfirmItemView)
     *   86               (server: a list to pick)     byte mode, bool picked on tap, short id, byte n, n
     *                                                 rows (LevelSelectScreen; the pick: 86 {id, row})
     *  -123     -111     (server: a form)             byte n, n x (label, short id) (InfoPanel2)
     *   100/101          the market's open / page     byte list (0 all, 1 own), byte n, n x (long time,
     *                                                 item, int price, seller, long expiry)
     *   72/74            the loop board's round       byte cell, byte slot, byte type, bool ended, byte target
     *  -10/-11           the wheel (-11: a spin)      int free spins, byte state, byte reward, byte level,
     *                                                 byte target sector
     *  -22 (=234)        InventoryScreen's or         byte n, n x (name, long value, label, byte item type)
     *                    ListScreen's list
     *  -123     -57 (199) ListScreen's sections       ListScreen.readSections
     *   64..70           (server-built windows)       the packet their constructors read: 64 ClanScreen,
     *                                                 65 GamePanel, 66 ItemListPanel, 67 GameScreen,
     *                                                 68 HighScoreScreen, 69 AlarmScreen, 70 MainMenuScreen3
     *   30               (server: a window opens)     byte kind: 0 ShopScreen, 1 InventoryScreen, 2 TowerDefensePanel
     *                                                 (then the loop board's round)
     *   31               (server: reward tiers; the   InventoryScreen3's packet: 9 items
     *                    game menu's 50 {86})
     *   50/51            sendByteRequest /            byte code, (51: byte index), title, byte row, short n,
     *                    sendIndexedRequest: a shop   n x GameSession.readShopItem (code 39: then per item a
     *                    (unasked, 6 opens the shop)  byte count of shop items and a bool)
     *   98/99/-19        the market's buy / sell /    98, 99: int coins (Player.intelligence); 98, -19:
     *                    own listing taken back       byte bag slot, item; then as 100/101
     *   121              a shop's buy                 notice
     *  -24               the loop board's exchange    notice
     *  -123     -70, -66, the event centre's claim   AlarmScreen.loadState (the packet of 69)
     *           -65, -63, and buttons
     *           -62
     *  -123     -60      the event centre's wheel     byte band (-1 none), int reward, byte level
     *  -123     -87, -89, HighScoreScreen's join,     HighScoreScreen.loadScores (the packet of 68)
     *           -88      GamePanel's and CustomDialogView's
     *  -123     -92      ItemListPanel's row          text: a notice
     *  -7                GameScreen's row (2005)      the map entry (the same byte as MapScreen2's zone card)
     *  -123     -47      the code dialog's action     MainMenuScreen3's packet (as 70)
     *  -6                MapScreen2's open            short zones, short current zone, short gold, short n,
     *                                                 n x (short zone, short players there)
     *  -7                MapScreen2's zone card       the map entry, in the zone chosen
     *   71/73            (server: a notice)           text, byte font, int colour: the ItemListView (71) or
     *                                                 LabelListView (73) ticker queues it
     *   13               InfoPanel3's request         26 ints: the targeted creature's stats
     *   75               (server: the player's effects) byte n, n x (byte type, int ms, long start, int amount)
     *   77               (server: a countdown)        int ms till it ends, int ms after that (CountdownScreen)
 *  -56/-25/52        the bag's open, an item      the player's items (GameSession.readItems)
 *                    option (-25), a sort (52/0, 52/1)
 *  -123     -46      a currency into the storage  the player's items, the storage's four boxes
 *   57               a currency out of it         the same (GameSession.readStored)
 *  -123     -82      the storage emptied          the player's items
 *   20               (server: an NPC's item       byte which, int setting, the items (openItemWindow)
 *                    window, 14 the storage)
 *   107 -46 -35 106 105 -51 -47 -96 -20 -34 -39 108, -123 -69/-17/-53/-86: an item window's
 *                    request                      byte outcome, the items (readItemResult)
 *   21               (server: an item's options)  short bag slot, the rows "a;b;c" (a row picked: -25)
 *   23               (server: an item's text)     text, bool its upgrade, bool its buy (MessageDialogView)
 *   58/59            its buy / upgrade            the player's items
 *   22               (server: a trade accepted)   the other's name (GameLevelScreen)
 *   82/81/83         the other's offer / confirm  readTrade
 *                    / cancel
     *  -84      raw      the client's -84 x, y (walk) int id, short x, y  (NetworkSession.readMessage)
     *   123     raw      the client's 123 x, y (stop) int id, short x, y  (NetworkSession.readMessage)
     *  -86      raw      (server: kicked)             nothing             (NetworkSession.readMessage)
     *   43, 41, 42, 44..47, 39, 79, 76, -18 (238)     GameSession.readSocial: the party, the open
     *  -123     -52, -105 SocialScreen's, a block    parties, the friends and the enemies
     *   64               (server: the clan window)    clan name, then ClanScreen.readClanData
     *  -123     -99, -96, -97, -68, -91, -95, -93,    the same: GameSession.readClan
     *           -94, -26, -98  ClanScreen's requests
     *   91               (server: new mail)           GameSession.readMail: the mailbox
     *   96, 88, 95, -123/-50   InboxWindow's requests the mailbox again
     *   87               ReceiverListPanel's send     bool ok; !ok: reason; ok: short intelligence
     *   93               (server: a line to someone)  text, name, byte channel (ChatInputPanel)
     *   92               (server: a voice slot)       voice host, short port, the next message's name
     *  -123     -33      a voice message's send       sender, the message's name (played)
     *
     * A character list is a count byte, then per character an int id and Player.readPartialState.
     * GameSession's own requests take free bytes too (their answers, once screens need them, come
     * back under the same byte): 50 panel by code, 51 indexed, 52 status, 54 upgrade, 55 action on
     * a player by name, 56 effect setting, 57 board result, 58 buy, 59 item upgrade, 60 travel.
     */
    public void handleMessage(NetPacket msg) {
        try {
            switch (msg.type) {
                case -123: {
                    byte sub = msg.readByte();
                    switch (sub) {
                        case -127:
                        case -76:
                            this.readCharacterList(msg);
                            break;
                        case (byte) 199: {
                            ListScreen list = (ListScreen) GameSession.getInstance().findWindow(ListScreen.class);
                            if (list != null) {
                                list.readSections(msg);
                            }
                            break;
                        }
                        case -70:
                        case -66:
                        case -65:
                        case -63:
                        case -62: {
                            AlarmScreen alarm = (AlarmScreen) GameSession.getInstance().findWindow(AlarmScreen.class);
                            if (alarm != null) {
                                alarm.loadState(msg);
                            }
                            break;
                        }
                        case -60: {
                            AlarmScreen alarm = (AlarmScreen) GameSession.getInstance().findWindow(AlarmScreen.class);
                            if (alarm != null) {
                                alarm.activeBand = msg.readByte();
                                alarm.pendingReward = msg.readInt2();
                                alarm.baseLevel = msg.readUnsignedByte();
                            }
                            break;
                        }
                        case -87:
                        case -89:
                        case -88: {
                            HighScoreScreen board = (HighScoreScreen) GameSession.getInstance().findWindow(HighScoreScreen.class);
                            if (board != null) {
                                board.loadScores(msg);
                            }
                            break;
                        }
                        case -92:
                            GameSession.getInstance().showMessage(msg.readString(), -2560);
                            break;
                        case -47: {
                            SchedulerBase dialog = GameSession.getInstance().findWindow(MainMenuScreen3.class);
                            if (dialog != null) {
                                GameSession.getInstance().removeScreen(dialog);
                            }
                            GameSession.getInstance().pushScreen(new MainMenuScreen3(GameSession.getInstance(), msg));
                            break;
                        }
                        case -52:
                        case -105:
                            GameSession.getInstance().readSocial(msg);
                            break;
                        case -99:
                        case -96:
                        case -97:
                        case -68:
                        case -91:
                        case -95:
                        case -93:
                        case -94:
                        case -26:
                        case -98:
                            GameSession.getInstance().readClan(msg, false);
                            break;
                        case -50:
                            GameSession.getInstance().readMail(msg, false);
                            break;
                        case -33: {
                            msg.readString();
                            new Thread(new SdkResponseTask(GameSession.getInstance(), new NetPacket(msg.type, msg.inBuffer.readAvailable()))).start();
                            break;
                        }
                        case -111: {
                            String[] labels = new String[msg.readByte()];
                            int[] ids = new int[labels.length];
                            for (int i = 0; i < labels.length; i++) {
                                labels[i] = msg.readString();
                                ids[i] = msg.readShort();
                            }
                            GameSession.getInstance().pushScreen(new InfoPanel2(GameSession.getInstance(), labels, ids));
                            break;
                        }
                        case -46:
                            GameSession.getInstance().readItems(msg);
                            GameSession.getInstance().readStored(msg);
                            break;
                        case -82:
                            GameSession.getInstance().readItems(msg);
                            break;
                        case -69:
                        case -17:
                        case -53:
                        case -86:
                            GameSession.getInstance().readItemResult(msg);
                            break;
                        default:
                            if (sub >= 0) {
                                this.readChatLine(sub, msg);
                            }
                    }
                    break;
                }
                case -124:
                    this.readCharacterList(msg);
                    break;
                case -122: {
                    byte sub = msg.readByte();
                    if (sub == -127) {
                        GameSession.getInstance().readMapEntry(msg);
                    }
                    break;
                }
                case 60:
                    GameSession.getInstance().readMapEntry(msg);
                    break;
                case 61:
                    GameSession.getInstance().addPlayer(msg);
                    break;
                case 62:
                    GameSession.getInstance().removePlayer(msg.readInt2());
                    break;
                case 63:
                    GameSession.getInstance().pushScreen(new TimetableScreen(GameSession.getInstance(), msg));
                    break;
                case 53:
                case 5: {
                    String description = msg.readString();
                    String[] rows = new String[msg.readByte()];
                    for (int i = 0; i < rows.length; i++) {
                        rows[i] = msg.readString();
                    }
                    int action = msg.type == 5 ? -2 : msg.readShort();
                    GameSession.getInstance().pushScreen(new OptionMenu2(GameSession.getInstance(), description, rows, action));
                    break;
                }
                case -125:
                    this.readPrompt(msg);
                    break;
                case -89:
                    GameSession.getInstance().pushScreen(new TextPanel(msg.readString(), GameSession.getInstance(), msg.readByte()));
                    break;
                case 7: {
                    int millis = msg.readInt2();
                    SchedulerBase wait = GameSession.getInstance().findWindow(ProgressWidget.class);
                    if (millis <= 0 && wait != null) {
                        GameSession.getInstance().removeScreen(wait);
                    } else if (millis > 0) {
                        String title = msg.readString();
                        GameSession.getInstance().pushScreen(new ProgressWidget(GameSession.getInstance(), millis, title, msg.readByte()));
                    }
                    break;
                }
                case 84: {
                    MenuPanel panel = new MenuPanel();
                    panel.owner = GameSession.getInstance();
                    panel.setSize(220, 180);
                    GameSession.getInstance().pushScreen(panel);
                    break;
                }
                case 86: {
                    byte mode = msg.readByte();
                    boolean onTap = msg.readBoolean();
                    Message list = new Message(msg.readShort(), new String[msg.readByte()]);
                    for (int i = 0; i < list.labels.length; i++) {
                        list.labels[i] = msg.readString();
                    }
                    GameSession.getInstance().pushScreen(new LevelSelectScreen(list, GameSession.getInstance(), mode, onTap));
                    break;
                }
                case 85: {
                    int index = msg.readByte();
                    ItemData item = new ItemData();
                    item.typeCode = msg.readByte();
                    GameSession.getInstance().pushScreen(new ConfirmItemView(GameSession.getInstance(), index, item));
                    break;
                }
                case 98:
                case 99:
                case -19: {
                    // A buy or sell leaves the coins; a buy or a listing taken back brings an item to the bag.
                    Player self = Player.getLocalPlayer();
                    if (msg.type != -19) {
                        self.intelligence = msg.readInt2();
                    }
                    if (msg.type != 99) {
                        Item item = new Item();
                        self.inventory[msg.readByte()] = item;
                        item.readFrom(msg);
                    }
                    GameSession.getInstance().readMarket(msg);
                    break;
                }
                case 100:
                case 101:
                    GameSession.getInstance().readMarket(msg);
                    break;
                case 30:
                    GameSession.getInstance().openWindow(msg);
                    break;
                case 31:
                    GameSession.getInstance().pushScreen(new InventoryScreen3(GameSession.getInstance(), msg));
                    break;
                case 50:
                case 51:
                    GameSession.getInstance().readPanel(msg, msg.type == 51);
                    break;
                case 121:
                case -24:
                    GameSession.getInstance().showMessage(msg.readString(), -2560);
                    break;
                case 72:
                case 74:
                    GameSession.getInstance().readRound(msg);
                    break;
                case -10:
                case -11:
                    GameSession.getInstance().readWheel(msg, msg.type == -11);
                    break;
                case -22: {
                    // InventoryScreen's -22 and ListScreen's 234 are the same byte: the open one takes it.
                    ParsedEntry[] entries = this.readEntries(msg);
                    InventoryScreen inventory = (InventoryScreen) GameSession.getInstance().findWindow(InventoryScreen.class);
                    ListScreen list = (ListScreen) GameSession.getInstance().findWindow(ListScreen.class);
                    if (inventory != null) {
                        inventory.items = entries;
                        inventory.rebuildList();
                    } else if (list != null) {
                        list.slots = entries;
                        list.createItemList();
                    }
                    break;
                }
                case 64:
                    GameSession.getInstance().readClan(msg, true);
                    break;
                case 43:
                case 41:
                case 42:
                case 44:
                case 45:
                case 46:
                case 47:
                case 39:
                case 79:
                case 76:
                case -18:
                    GameSession.getInstance().readSocial(msg);
                    break;
                case 91:
                case 96:
                case 88:
                case 95:
                    GameSession.getInstance().readMail(msg, msg.type == 91);
                    break;
                case 87:
                    GameSession.getInstance().readMailSent(msg);
                    break;
                case 93:
                    GameSession.getInstance().openChatInput(msg);
                    break;
                case 92:
                    GameDataManager.getInstance().clientName = msg.readString();
                    GameDataManager.getInstance().screenScaleMode = msg.readShort() & 0xffff;
                    VoiceRecorder.pendingPath = msg.readString();
                    break;
                case 65:
                    GameSession.getInstance().pushScreen(new GamePanel(GameSession.getInstance(), msg));
                    break;
                case 66:
                    GameSession.getInstance().pushScreen(new ItemListPanel(GameSession.getInstance(), msg));
                    break;
                case 67:
                    GameSession.getInstance().pushScreen(new GameScreen(GameSession.getInstance(), msg));
                    break;
                case 68:
                    GameSession.getInstance().pushScreen(new HighScoreScreen(GameSession.getInstance(), msg));
                    break;
                case 69:
                    GameSession.getInstance().pushScreen(new AlarmScreen(GameSession.getInstance(), msg));
                    break;
                case 70: {
                    MainMenuScreen3 dialog = new MainMenuScreen3(GameSession.getInstance(), msg);
                    GameSession.getInstance().pushScreen(dialog);
                    if (dialog.isHardMode && !dialog.isResume) {
                        // A code remembered on this device (the aupro record) is entered at once.
                        MainMenuScreen3.restoreSave();
                    }
                    break;
                }
                case -6:
                    if (MapScreen2.instance != null) {
                        MapScreen2.instance.readState(msg);
                    }
                    break;
                case -7:
                    GameSession.getInstance().readMapEntry(msg);
                    break;
                case 71:
                case 73: {
                    ListEntry notice = new ListEntry(msg.readString(), msg.readByte(), msg.readInt2());
                    (msg.type == 71 ? ItemListView.getInstance().queue : LabelListView.getInstance().queue).addElement(notice);
                    break;
                }
                case 13:
                    GameSession.getInstance().readCreatureStats(msg);
                    break;
                case 75:
                    GameSession.getInstance().readEffects(msg);
                    break;
                case 77:
                    GameSession.getInstance().readCountdown(msg);
                    break;
                case -56:
                case -25:
                case 52:
                    GameSession.getInstance().readItems(msg);
                    break;
                case 57:
                    GameSession.getInstance().readItems(msg);
                    GameSession.getInstance().readStored(msg);
                    break;
                case 20:
                    GameSession.getInstance().openItemWindow(msg);
                    break;
                case 21:
                    GameSession.getInstance().readItemOptions(msg);
                    break;
                case 23:
                    GameSession.getInstance().readItemText(msg);
                    break;
                case 58:
                case 59:
                    GameSession.getInstance().readItems(msg);
                    break;
                case 107:
                case -46:
                case -35:
                case 106:
                case 105:
                case -51:
                case -47:
                case -96:
                case -20:
                case -34:
                case -39:
                case 108:
                    GameSession.getInstance().readItemResult(msg);
                    break;
                case 22:
                case 81:
                case 82:
                case 83:
                    GameSession.getInstance().readTrade(msg);
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
        } finally {
            msg.closeStreams();
        }
    }

    /**
     * A server prompt (MessagePanel): the text, its mode (the panel's style; 3 and 4 count down
     * '#' seconds) and its kind: 0 a notice, 1 yes/no, 2 a text field answered yes/no (both -125
     * with the text), 3 yes sends the pending command (-122, that byte); then the pending command
     * (kind 3), the seconds (modes 3 and 4) and an image file's bytes (int length, 0 for none).
     */
    public void readPrompt(NetPacket msg) throws IOException {
        GameSession session = GameSession.getInstance();
        String text = msg.readString();
        int mode = msg.readByte();
        int kind = msg.readByte();
        MessagePanel panel = new MessagePanel(text, session, mode);
        if (kind == 3) {
            panel.pendingCommand = msg.readByte();
        }
        if (mode == 3 || mode == 4) {
            panel.timeLimit = msg.readInt2();
        }
        byte[] image = msg.readBytes();
        if (image.length > 0) {
            panel.image = PixmapImage.fromBytes(image);
        }
        if (kind > 0) {
            panel.unregister(panel.statusIndicator);
            if (kind == 2) {
                panel.createNote(20, panel.height - 62, panel.width - 40, "", panel, 0);
            }
            panel.addLabel(GameTextStrings.answerLabels[0], kind == 3 ? 10002 : 10004);
            panel.addCenterLabel(GameTextStrings.answerLabels[1], kind == 3 ? 10000 : 10005);
        }
        session.pushScreen(panel);
    }

    /**
     * A list of entries: byte n, then n x (name, long value, label, byte item type). The value is the
     * score that InventoryScreen and ListScreen's columns show (ListScreen's amount and time), the
     * label its last column (ListScreen's description), the item type ListScreen's value column.
     */
    public ParsedEntry[] readEntries(NetPacket msg) throws IOException {
        ParsedEntry[] entries = new ParsedEntry[msg.readUnsignedByte()];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = new ParsedEntry();
            entries[i].name = msg.readString();
            entries[i].amount = (int) (entries[i].timestamp = entries[i].value = msg.readLong2());
            entries[i].description = entries[i].label = msg.readString();
            entries[i].typeIndex = msg.readByte();
        }
        return entries;
    }

    /** A refusal is shown on the screen that asked; a list opens (or refills) the character choice. */
    public void readCharacterList(NetPacket msg) throws IOException {
        GameContext context = GameDataManager.getInstance().gameContext;
        if (context != null) {
            context.screenStack.removeAllElements();
            context.scheduler = context;
        }
        if (!msg.readBoolean()) {
            String reason = msg.readString();
            if (context != null) {
                context.showError(reason);
            }
            return;
        }
        CharacterSelectScreen screen = context instanceof CharacterSelectScreen ? (CharacterSelectScreen) context : new CharacterSelectScreen();
        screen.readPlayers(msg);
        if (screen.editingName) {
            // A character was made: back to the list that now holds it.
            screen.setEditingName(false);
        }
        if (screen != context) {
            GameDataManager.getInstance().setScreen(screen);
        }
    }

    /** A chat line, kept for the chat views and shown over the map. */
    public void readChatLine(byte channel, NetPacket msg) throws IOException {
        String sender = msg.readString();
        String text = msg.readString();
        GameSession session = GameSession.getInstance();
        session.messages.addElement(new ActionRequest(channel, sender, text));
        // The chat window's rows: 0 general, 1 private (6), 2 clan (4), 3 party (5), 4 (3). One's own
        // private line ("/name: text") is kept under the one it went to, the private row's partner, and
        // shown under the sender.
        String partner = channel == 6 && sender.equals(Player.getLocalPlayer().name) && text.startsWith("/") && text.indexOf(':') > 1
                ? text.substring(1, text.indexOf(':')) : sender;
        ChatHistory.add(channel == 6 ? 1 : channel == 4 ? 2 : channel == 5 ? 3 : channel == 3 ? 4 : 0, partner, sender, text);
        if (GameDataManager.getInstance().gameContext == session) {
            session.showMessage(sender + ": " + text, channel == 0 ? -2560 : -1);
        }
    }

    /** The session closed (logged out). */
    public void onDisconnected() {
    }

    /** The connection dropped in the game or the character choice: back to the login screen. */
    public void onConnectionLost() {
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                GameContext context = GameDataManager.getInstance().gameContext;
                if (context instanceof GameSession || context instanceof CharacterSelectScreen) {
                    GameSession.getInstance().resetState();
                    GameDataManager.getInstance().setScreen(AccountScreen.nextScreen());
                }
            }
        });
    }
}
