package unnamed;

import com.listener.IKeyboard;

import md.boot.PaymentCallback;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The in-game screen and the session behind it: the map the local player walks on, the other
 * players and creatures on it, the quests, lists and panels the server sends, and the requests the
 * panels send back. NetworkSession's dispatcher (TaggedValue kind 18) fills it; the windows of the
 * session read it through getInstance().
 */
public class GameSession extends GameScreenBase implements IKeyboard {
    public static GameSession instance;
    /** The shared window image "f", loaded once by LoadingProgressBar. */
    public static PixmapImage sharedState;
    /** The tab MainMenuScreen shows when it opens again. */
    public static int maxPlayers;
    public static boolean active;
    public static boolean initialized;

    // The map: its size in pixels (bonus x autoAttack), the pixels per mini-map cell, its name
    // and type, the walls that routes go around and the blocked cells.
    public int bonus = 480;
    public int autoAttack = 320;
    public int pendingPath = 4;
    public String mapName = "";
    public World world = new World();
    public Vector edgeList = new Vector();
    public CollisionMap dialog = new CollisionMap();

    // Who is on the map.
    public Vector unitList = new Vector();
    public Vector animators = new Vector();
    public Vector effects = new Vector();
    public Vector chatLog = new Vector();
    public Vector actionList = new Vector();
    public Vector pendingEntities = new Vector();
    public Vector costTable = new Vector();
    public Vector drawQueue = new Vector();
    public Vector buddies = new Vector();
    public Vector overlays = new Vector();
    public Vector deferredTasks = new Vector();
    public SelectableEntity target;
    public AnimatedSprite itemStore = new AnimatedSprite(0, 0, 0, -1);
    public Party party;
    public LoadingProgressBar entityMap;

    // Lists the server sends for the panels.
    public PlayerList playerList = new PlayerList();
    public Vector buttonsList = new Vector();
    public Vector buttons = new Vector();
    public Vector messages = new Vector();
    public Vector entries = new Vector();
    public Vector pendingActions = new Vector();
    public Vector children = new Vector();
    public Vector attributeList = new Vector();
    public Vector abilityList = new Vector();
    public Vector friends = new Vector();
    public Vector blocked = new Vector();
    public Hashtable namedLists = new Hashtable();
    public ShopItem[] sideRails = new ShopItem[0];
    public ShopItem[] sideBars = new ShopItem[0];
    public Component2[] bankSlots = new Component2[3];

    // Quests.
    public Quest activeQuest;
    public Quest dailyQuest;
    public Quest chestSlot;
    public Quest leftCannon;
    public Quest itemQuest;
    public Quest equipQuest;
    public BattleLog battleLog;
    public TowerStats playerStats;
    public Quest questOption = new Quest();

    // The session's state.
    public int currentLevel;
    public int effectCount;
    public int classId;
    public int queueSize;
    public int rewardCount;
    public int dayCount;
    public int bonusCount;
    public int primarySlot;
    public int actorCount;
    public int syncCount;
    public int dropCount;
    public int essence;
    public int pendingCount;
    public int bufferSize;
    public int rowCount;
    public int lastKillType = -1;
    public int menuState;
    public int shortcutIndex;
    /** The player's paid total, which unlocks InventoryScreen3's reward rows. */
    public int slotCount;
    public int loginStage;
    public int creditsCount;
    public int fontId;
    public int animFrame;
    public int statusColor = -459530;
    public String statusText = "";
    public String playerName = "";
    /** The name that the player menus' "Gửi thư" asked the mailbox for (sendMessage2), until it opens. */
    public String mailTo;
    public byte slotFlag;
    public byte facing;
    public byte attackMode;
    public long capacity;
    public long elapsedTicks;
    public long heading;
    public long expiryTime;
    public long expireTime;
    public long lastUpdateTime;
    public long recordPressTime;
    public boolean dirty;
    public boolean saveEnabled;
    public boolean showElapsed;
    public boolean hasUnlock;
    public boolean idleTicks;
    public boolean hintVisible;
    public boolean isMergeSelected;
    public boolean hasPendingUpdate;
    public BattleLog travelSent;
    public SchedulerBase currentScreen;
    public PuzzleScreen callbackHandle;
    public TextField focusedField;
    public TextField cursorTracker;
    public Object chatLog2;
    public Scene scene = new Scene();
    public BoardLayout boardLayout = new BoardLayout();
    public IdleConfig idleConfig = new IdleConfig();
    public IdleTask idleTask;

    public static GameSession getInstance() {
        if (instance == null) {
            instance = new GameSession();
        }
        return instance;
    }

    public World getWorld() {
        return this.world;
    }

    public void setScreenSize(int width, int height) {
        this.setSize(width, height);
        this.refreshButtons();
    }

    public void layout(int width, int height) {
        this.setSize(width, height);
        this.refreshButtons();
    }

    // ---------------------------------------------------------------------------------------
    // Requests. Each reply comes back under the request's own command byte (NetworkSession).
    // ---------------------------------------------------------------------------------------

    public static final byte PANEL = 50, INDEXED = 51, STATUS = 52, UPGRADE = 54, PLAYER_ACTION = 55,
            EFFECT = 56, GAME_RESULT = 57, BUY = 58, ITEM_UPGRADE = 59, TRAVEL = 60;

    /** Asks the server for panel code; the panel comes back under PANEL. */
    public void sendByteRequest(int code) {
        NetPacket packet = new NetPacket(PANEL);
        packet.writeByte2(code);
        packet.sendIfConnected();
    }

    public void openPanel(int code) {
        this.sendByteRequest(code);
    }

    /** Closes the open windows and asks for the panel of code (the map's menus and modes). */
    public void selectObject(int code) {
        this.closeScreen();
        this.sendByteRequest(code);
    }

    public void sendIndexedRequest(int code, int index) {
        NetPacket packet = new NetPacket(INDEXED);
        packet.writeByte2(code);
        packet.writeByte2(index);
        packet.sendIfConnected();
    }

    public void sendStatusByte(int status) {
        NetPacket packet = new NetPacket(STATUS);
        packet.writeByte2(status);
        packet.sendIfConnected();
    }

    public void setUpgrade(int kind, int value) {
        NetPacket packet = new NetPacket(UPGRADE);
        packet.writeByte2(kind);
        packet.writeByte2(value);
        packet.sendIfConnected();
    }

    /** The buy and upgrade buttons of the item window the server last sent. */
    public void sendBuy() {
        new NetPacket(BUY).sendIfConnected();
    }

    public void sendUpgrade() {
        new NetPacket(ITEM_UPGRADE).sendIfConnected();
    }

    /** Asks to go to map mapId; the map entry comes back under TRAVEL. The loading bar shows till then. */
    public void sendTravel(int mapId) {
        this.entityMap = new LoadingProgressBar(this);
        NetPacket packet = new NetPacket(TRAVEL);
        packet.writeShort3(mapId);
        packet.sendIfConnected();
    }

    public void sendRequest(GameRequest request) {
        NetPacket packet = new NetPacket(GAME_RESULT);
        packet.writeByte2(request.kind);
        packet.writeInt3(request.moves);
        packet.writeInt3(request.lives);
        packet.writeInt3(request.coins);
        packet.writeInt3(request.score);
        packet.sendIfConnected();
    }

    /** An action on another player, by name: 0 add friend (SearchPage sends it), 1 information (the player menu's), 2 mail (the server opens the mailbox), 3 duel, 4 follow, 5 mark, 6 view. */
    public void sendPlayerAction(int action, String name) {
        NetPacket packet = new NetPacket(PLAYER_ACTION);
        packet.writeByte2(action);
        packet.outBuffer.writeString(name);
        packet.sendIfConnected();
    }

    public void sendChatCommand(String name) {
        this.addFriend(name);
    }

    public void sendTextAction(String name) {
        this.sendPlayerAction(1, name);
    }

    /** "Gửi thư" on a name: the mailbox that the server opens for it (91) writes to that name. */
    public void sendMessage2(String name) {
        this.mailTo = name;
        this.sendPlayerAction(2, name);
    }

    public void sendTextCommand(String name) {
        this.sendPlayerAction(3, name);
    }

    public void sendMessage(String name) {
        this.sendPlayerAction(4, name);
    }

    public void markPlayer(String name) {
        this.sendPlayerAction(5, name);
    }

    public void sendChatMessage(String name) {
        this.sendPlayerAction(6, name);
    }

    /** Opens a private chat with name in window's place. */
    public void announceJoin(String name, SchedulerBase window) {
        // Taken off even when not shown: a chat window built for it (PuzzleScreen) holds
        // callbackHandle until it is detached.
        if (window != null) {
            this.removeScreen(window);
        }
        this.focusedField = new TextField(10, this.height - 30, this.width - 20, name, this, 0, 0);
        this.focusedField.dirty = true;
        this.focusedField.chatInput = true;
        this.items.addElement(this.focusedField);
        this.playerName = name;
    }

    public void addFriend(String name) {
        if (!this.isFriend(name)) {
            this.friends.addElement(name);
        }
        NetPacket packet = new NetPacket((byte) 79);
        packet.outBuffer.writeString(name);
        packet.sendIfConnected();
    }

    /** Blocks name: listed locally, and the server lists that player as an enemy (-123/-105, the player menu's block too). */
    public void blockPlayer(String name) {
        if (!this.isListed(name)) {
            this.blocked.addElement(name);
        }
        NetPacket packet = NetPacket.createWithByteD((byte) -105);
        packet.outBuffer.writeString(name);
        packet.sendIfConnected();
    }

    public boolean isFriend(String name) {
        return this.friends.contains(name);
    }

    public boolean isListed(String name) {
        return this.blocked.contains(name);
    }

    /** Leaves the mode that animator runs (the gate of BattleUnit type 59). */
    public void sendLogoutRequest(BattleUnit animator) {
        NetPacket packet = new NetPacket((byte) 13);
        packet.writeShort3(animator.gameIndex);
        packet.sendIfConnected();
    }

    public void applyEffectSetting() {
        NetPacket packet = new NetPacket(EFFECT);
        packet.writeBoolean2(Settings.getInstance().getFlag(11));
        packet.sendIfConnected();
    }

    /** The SDK's payment page for the local player's character. */
    public void openPaymentPage() {
        Player self = Player.getLocalPlayer();
        MainGame game = MainGame.getInstance();
        if (game.sdkListener == null) {
            return;
        }
        game.sdkListener.trackingOpenPayment(String.valueOf(self.accountId), String.valueOf(this.classId), String.valueOf(self.id), self.name, String.valueOf(self.level));
        game.sdkListener.callPayment(String.valueOf(this.classId), String.valueOf(self.id), new PaymentCallback() {
            public void onSuccessful(String data) {
                GameSession.this.showMessage(data, -2560);
            }

            public void onFail(String message) {
                GameSession.this.showMessage(message, -459530);
            }
        });
    }

    /** Sends the chat line in field on the channel it was opened for, then closes it. */
    public void handleCommandInput(TextField field) {
        this.submit(field);
    }

    /**
     * Sends field's line on a chat channel: the one picked in the open chat window (callbackHandle),
     * with its colour tag (statusText) first; else 6, private to playerName ("/name: " first), or 0.
     * The server echoes it back on the channel (TaggedValue.readChatLine).
     */
    public void submit(TextField field) {
        String text = field.text.trim();
        field.dirty = false;
        if (text.length() > 0) {
            int channel;
            if (this.callbackHandle != null) {
                channel = this.callbackHandle.difficultyPicker.getLastCode();
                text = this.statusText + text;
            } else if (this.playerName.length() > 0) {
                channel = 6;
                text = "/" + this.playerName + ": " + text;
            } else {
                channel = 0;
            }
            NetPacket packet = NetPacket.createWithByteD((byte) channel);
            packet.outBuffer.writeString(text);
            packet.sendIfConnected();
        }
        field.text = "";
        if (field == this.focusedField) {
            this.items.removeElement(field);
            this.focusedField = null;
            this.playerName = "";
        }
    }

    // ---------------------------------------------------------------------------------------
    // Look-ups.
    // ---------------------------------------------------------------------------------------

    /** The quest line the player is on (effectCount indexes the data's stages). */
    public StageProgress getCurrentSlot() {
        StageProgress[] stages = GameDataManager.getInstance().stageProgresses;
        return stages == null || this.effectCount < 0 || this.effectCount >= stages.length ? null : stages[this.effectCount];
    }

    /** The step of that line the player is at (currentLevel), null once it is done. */
    public Action getCurrentAction() {
        StageProgress slot = this.getCurrentSlot();
        return slot == null || slot.isFinished() || this.currentLevel < 0 ? null : (Action) slot.stages.elementAt(this.currentLevel);
    }

    public boolean isCapturableType() {
        return this.world.type == 6 || this.world.type == 10 || this.world.type == 16 || this.world.type == 17;
    }

    public int countBonusSlots() {
        int count = 0;
        for (int i = 0; i < this.abilityList.size(); i++) {
            if (((Cooldown) this.abilityList.elementAt(i)).endTime <= MiscUtils.currentTime()) {
                count++;
            }
        }
        return count;
    }

    public Player findEntity(int id) {
        if (Player.getLocalPlayer().id == id) {
            return Player.getLocalPlayer();
        }
        for (int i = 0; i < this.unitList.size(); i++) {
            Player player = (Player) this.unitList.elementAt(i);
            if (player.id == id) {
                return player;
            }
        }
        return null;
    }

    public Player findByName(String name) {
        for (int i = 0; i < this.unitList.size(); i++) {
            Player player = (Player) this.unitList.elementAt(i);
            if (player.name.equals(name)) {
                return player;
            }
        }
        return null;
    }

    /** Players within two screens of the local player show on the mini-map. */
    public boolean canInteractWith(Player player) {
        Player self = Player.getLocalPlayer();
        return Math.abs(player.x - self.x) < this.width * 2 && Math.abs(player.y - self.y) < this.height * 2;
    }

    /** The map unit (a BattleUnit) of type id, as a point; null when this map has none. */
    public Point3 findTemplateById(int id) {
        for (int i = 0; i < this.animators.size(); i++) {
            Object entity = this.animators.elementAt(i);
            if (entity instanceof BattleUnit && ((BattleUnit) entity).typeId == id) {
                return (BattleUnit) entity;
            }
        }
        return null;
    }

    /** Fills the map of a travel order that names none: this map when its unit is here. */
    public void chooseBestSkill(BattleLog entry) {
        if (entry.templateId < 0 || this.findTemplateById(entry.templateId) != null) {
            entry.ownerId = this.classId;
        }
    }

    /** Takes on the travel order entry; update carries it out. */
    public void handleCommand(BattleLog entry) {
        this.battleLog = entry;
        this.travelSent = null;
    }

    /**
     * One step of the travel order: another map is asked for once; on this map the player walks
     * to the unit (or the spot), and the order is done on arrival.
     */
    public void carryOutTravel() {
        BattleLog order = this.battleLog;
        if (order == null || order.ownerId < 0) {
            return;
        }
        if (order.ownerId != this.classId) {
            if (this.travelSent != order) {
                this.travelSent = order;
                this.sendTravel(order.ownerId);
            }
            return;
        }
        Point3 spot = this.findTemplateById(order.templateId);
        if (spot == null) {
            spot = Point3.of(order.x, order.y);
        }
        Player self = Player.getLocalPlayer();
        if (MiscUtils.euclideanDistance(self.x, self.y, spot.x, spot.y) <= 30) {
            this.battleLog = null;
            self.stopMovement();
        } else if (!self.isBusy()) {
            this.walkTo(spot.x, spot.y);
        }
    }

    /** The first wall segment that crosses the line from a to b, or null when the way is free. */
    public Point3 findPairedWidget(Point3 a, Point3 b) {
        for (int i = 0; i < this.edgeList.size(); i++) {
            Point3[] points = ((Polygon) this.edgeList.elementAt(i)).points;
            for (int p = 0; p < points.length - 1; p++) {
                if (crosses(a, b, points[p], points[p + 1])) {
                    return points[p];
                }
            }
        }
        return null;
    }

    /** True when the segments ab and cd cross. */
    public static boolean crosses(Point3 a, Point3 b, Point3 c, Point3 d) {
        long d1 = side(c, d, a);
        long d2 = side(c, d, b);
        long d3 = side(a, b, c);
        long d4 = side(a, b, d);
        return (d1 > 0 && d2 < 0 || d1 < 0 && d2 > 0) && (d3 > 0 && d4 < 0 || d3 < 0 && d4 > 0);
    }

    public static long side(Point3 from, Point3 to, Point3 p) {
        return (long) (to.x - from.x) * (p.y - from.y) - (long) (to.y - from.y) * (p.x - from.x);
    }

    /** True when a wall stands between from and to. */
    public boolean hasPath(Point3 from, Point3 to) {
        return this.findPairedWidget(from, to) != null;
    }

    // ---------------------------------------------------------------------------------------
    // Windows.
    // ---------------------------------------------------------------------------------------

    public void openScreen(SchedulerBase window) {
        this.setScreen(window);
    }

    public void setScreen(SchedulerBase window) {
        this.currentScreen = window;
        this.pushScreen(window);
    }

    public void setScreen(SelectableEntity entity, boolean follow) {
        this.target = entity;
        if (follow && entity != null) {
            this.walkTo(entity.getX(), entity.getY());
        }
    }

    public void closeScreen() {
        while (!this.screenStack.isEmpty()) {
            this.removeScreen((SchedulerBase) this.screenStack.lastElement());
        }
        this.currentScreen = this;
    }

    public void showNotice(String text, int color) {
        this.showMessage(text, color);
    }

    /** A list the server sent under key ("bank", "list", ...), empty until it comes. */
    public Packet bankSlots(String key) {
        Packet list = (Packet) this.namedLists.get(key);
        if (list == null) {
            list = new Packet(0, key, new Vector());
            this.namedLists.put(key, list);
        }
        return list;
    }

    public void startTask(IdleTask task) {
        this.idleTask = task;
    }

    public void loadSettings() {
        this.idleTicks = Settings.getInstance().getFlag(13);
        this.hasUnlock = Settings.getInstance().getFlag(14);
    }

    public void refreshButtons() {
        this.items.removeAllElements();
        this.addMenuButtons();
        if (this.focusedField != null) {
            this.items.addElement(this.focusedField);
        }
        this.register(this.questPanel);
    }

    /**
     * The map entry (reply to character select and to TRAVEL): map id, kind, name, size; the walls
     * (a count byte, then per wall a count byte of short x, y points); the blocked cells (columns,
     * rows, cell size in shorts, then one boolean a cell); the local player (Player.readFullState);
     * the other players (a short count of int id and state) and the creatures (a short count of
     * MapCharacter.load). The session's screen then shows.
     */
    public void readMapEntry(NetPacket msg) throws IOException {
        this.resetState();
        this.classId = msg.readUnsignedByte();
        this.world.type = msg.readByte();
        this.mapName = msg.readString();
        this.bonus = msg.readShort();
        this.autoAttack = msg.readShort();
        Vector walls = new Vector();
        for (int count = msg.readByte(), i = 0; i < count; i++) {
            Point3[] points = new Point3[msg.readByte()];
            for (int p = 0; p < points.length; p++) {
                points[p] = Point3.of(msg.readShort(), msg.readShort());
            }
            walls.addElement(new Polygon(points));
        }
        this.setWalls(walls);
        this.dialog.reset(msg.readShort(), msg.readShort(), msg.readShort());
        for (int i = 0; i < this.dialog.blocked.length; i++) {
            this.dialog.blocked[i] = msg.readBoolean();
        }
        Player.getLocalPlayer().readFullState(msg);
        Player.getLocalPlayer().classIndex = this.classId;
        for (int count = msg.readShort(), i = 0; i < count; i++) {
            this.addPlayer(msg);
        }
        for (int count = msg.readShort(), i = 0; i < count; i++) {
            MapCharacter creature = new MapCharacter();
            creature.load(msg);
            this.creatures.addElement(creature);
            // The titled creatures (bosses) are also marked on the map window.
            String title = creature.getData().secondaryName;
            if (title != null && title.length() > 0) {
                this.drawQueue.addElement(creature);
            }
        }
        // The map's units (the map window's targets): byte state (6: not there), short type, x, y.
        for (int count = msg.readShort(), i = 0; i < count; i++) {
            this.animators.addElement(new BattleUnit(msg.readByte(), msg.readShort(), msg.readShort(), msg.readShort()));
        }
        this.boardLayout.reload(this.classId);
        this.scene.applyParallax();
        this.setScreenSize(GameDataManager.getInstance().viewWidth / Graphics.unit(), GameDataManager.getInstance().viewHeight / Graphics.unit());
        this.buildHud();
        if (this.entityMap != null) {
            this.entityMap.boosted = true;
        }
        active = true;
        if (GameDataManager.getInstance().gameContext != this) {
            GameDataManager.getInstance().setScreen(this);
        }
    }

    /** The stats of the targeted creature, for the InfoPanel3 that asked (26 ints). */
    public void readCreatureStats(NetPacket msg) throws IOException {
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.elementAt(i) instanceof InfoPanel3 && this.target instanceof MapCharacter) {
                InfoPanel3 panel = (InfoPanel3) this.items.elementAt(i);
                for (int s = 0; s < panel.stats.length; s++) {
                    panel.stats[s] = msg.readInt2();
                }
                panel.buildLines((MapCharacter) this.target);
                return;
            }
        }
    }

    /** The open window of the given class, or null. */
    public SchedulerBase findWindow(Class kind) {
        for (int i = this.screenStack.size() - 1; i >= 0; i--) {
            if (kind.isInstance(this.screenStack.elementAt(i))) {
                return (SchedulerBase) this.screenStack.elementAt(i);
            }
        }
        return null;
    }

    /** The market's listings (list 0) or the player's own (list 1), for the open ShopScreen. */
    public void readMarket(NetPacket msg) throws IOException {
        byte list = msg.readByte();
        ShopItem[] items = new ShopItem[msg.readUnsignedByte()];
        for (int i = 0; i < items.length; i++) {
            items[i] = new ShopItem();
            items[i].timestamp = msg.readLong2();
            items[i].owner = new Item();
            items[i].owner.readFrom(msg);
            items[i].count = msg.readInt2();
            items[i].label = msg.readString();
            items[i].priority = msg.readLong2();
        }
        ShopScreen shop = (ShopScreen) this.findWindow(ShopScreen.class);
        if (list == 0) {
            this.sideRails = items;
            if (shop != null) {
                shop.buildShopSlots();
            }
        } else {
            this.sideBars = items;
            if (shop != null) {
                shop.buildPurchasedSlots();
            }
        }
    }

    /** The loop board's round, for the open TowerDefensePanel. */
    public void readRound(NetPacket msg) throws IOException {
        this.playerStats = new TowerStats();
        this.playerStats.index = msg.readByte();
        this.playerStats.slot = msg.readByte();
        this.playerStats.type = msg.readByte();
        this.playerStats.ended = msg.readBoolean();
        int target = msg.readByte();
        TowerDefensePanel panel = (TowerDefensePanel) this.findWindow(TowerDefensePanel.class);
        if (panel != null) {
            panel.startRound(target);
        }
    }

    /** The wheel's state for the open WheelScreen; a spin (-11) sets it turning to its target. */
    public void readWheel(NetPacket msg, boolean spin) throws IOException {
        WheelScreen wheel = (WheelScreen) this.findWindow(WheelScreen.class);
        int freeSpins = msg.readInt2();
        int state = msg.readByte();
        int reward = msg.readByte();
        int level = msg.readByte();
        int target = msg.readByte();
        if (wheel != null) {
            wheel.freeSpins = freeSpins;
            wheel.nextState = state;
            wheel.pendingRewardIndex = reward;
            wheel.pendingRewardLevel = level;
            wheel.targetIndex = target;
            wheel.spinning = spin;
        }
    }

    /** Another player on the map: int id, then its state; one already here is replaced. */
    public void addPlayer(NetPacket msg) throws IOException {
        Player player = new Player(msg.readInt2());
        player.readPartialState(msg);
        player.classIndex = this.classId;
        this.removePlayer(player.id);
        this.unitList.addElement(player);
    }

    public void removePlayer(int id) {
        Player player = this.findEntity(id);
        if (player != null && !player.isLocalPlayer()) {
            this.unitList.removeElement(player);
            if (this.target == player) {
                this.target = null;
            }
        }
    }

    /** Back to a bare session: everything the server sent for the last map goes. */
    public void resetState() {
        super.resetState();
        this.closeScreen();
        this.unitList.removeAllElements();
        this.animators.removeAllElements();
        this.creatures.removeAllElements();
        this.effects.removeAllElements();
        this.chatLog.removeAllElements();
        this.actionList.removeAllElements();
        this.drawQueue.removeAllElements();
        this.edgeList.removeAllElements();
        this.target = null;
        this.battleLog = null;
        RoutePlanner.stop();
    }

    // ---------------------------------------------------------------------------------------
    // The screen.
    // ---------------------------------------------------------------------------------------

    /** Walks the local player to (x, y) along the route RoutePlanner finds. */
    public void walkTo(int x, int y) {
        Player self = Player.getLocalPlayer();
        RoutePlanner.stop();
        self.moveTarget = null;
        Vector route = RoutePlanner.routeBetween(Point3.of(self.x, self.y), Point3.of(x, y), false);
        if (route.isEmpty()) {
            RoutePlanner.request(self, Point3.of(x, y));
        } else {
            route.removeElementAt(0);
            RoutePlanner.pending.addAll(route);
            RoutePlanner.active = true;
        }
    }

    /** The map's walls: routes go around them through the graph of their corners. */
    public void setWalls(Vector walls) {
        this.edgeList = walls;
        Hashtable graph = new Hashtable();
        RoutePlanner.graph = graph;
        Vector corners = new Vector();
        for (int i = 0; i < walls.size(); i++) {
            Point3[] points = ((Polygon) walls.elementAt(i)).points;
            for (int p = 0; p < points.length; p++) {
                corners.addElement(points[p]);
            }
        }
        for (int i = 0; i < corners.size(); i++) {
            for (int j = 0; j < corners.size(); j++) {
                Point3 a = (Point3) corners.elementAt(i);
                Point3 b = (Point3) corners.elementAt(j);
                if (i != j && this.findPairedWidget(a, b) == null) {
                    RoutePlanner.addLink(a, b);
                }
            }
        }
    }

    public int viewX() {
        Player self = Player.getLocalPlayer();
        return Math.max(0, Math.min(self.x - this.width / 2, this.bonus - this.width));
    }

    public int viewY() {
        Player self = Player.getLocalPlayer();
        return Math.max(0, Math.min(self.y - this.height / 2, this.autoAttack - this.height));
    }

    @Override
    public void update() {
        Player self = Player.getLocalPlayer();
        this.carryOutTravel();
        RoutePlanner.updateRoute();
        self.update();
        for (int i = 0; i < this.unitList.size(); i++) {
            ((Player) this.unitList.elementAt(i)).update();
        }
        for (int i = this.animators.size() - 1; i >= 0; i--) {
            Object entity = this.animators.elementAt(i);
            if (entity instanceof MapCharacter) {
                ((MapCharacter) entity).update();
            } else if (entity instanceof BattleUnit) {
                ((BattleUnit) entity).update();
            }
        }
        for (int i = this.creatures.size() - 1; i >= 0; i--) {
            ((MapCharacter) this.creatures.elementAt(i)).update();
        }
        // The map's one-off effects: animations play out, hits show their numbers.
        for (int i = this.chatLog.size() - 1; i >= 0; i--) {
            Object effect = this.chatLog.elementAt(i);
            if (effect instanceof HitEffect) {
                ((HitEffect) effect).show();
                this.chatLog.removeElementAt(i);
            } else if (effect instanceof AnimatedSprite) {
                ((AnimatedSprite) effect).advanceFrame();
                if (((AnimatedSprite) effect).isFinished2()) {
                    this.chatLog.removeElementAt(i);
                }
            }
        }
        FloatingText.ageAll();
        ItemListView.getInstance().tick();
        LabelListView.getInstance().tick();
        if (this.idleTask != null) {
            this.idleTask.run();
        }
        if (this.entityMap != null) {
            this.entityMap.update();
        }
    }

    @Override
    public void draw(Graphics g) {
        // A channel change (the side menu's code 13) counts gameMode down here as on the login
        // screens: the frame on which it reaches zero resets the data and draws nothing.
        if (MainGame.getInstance().gameMode > 0 && --MainGame.getInstance().gameMode == 0) {
            GameDataManager.getInstance().resetData();
            return;
        }
        int ox = this.viewX();
        int oy = this.viewY();
        g.setColor(-14671840);
        g.fillRect(0, 0, this.width, this.height);
        g.translate(-ox, -oy);
        if (MapScreen2.mapTexture != null) {
            g.drawImage(MapScreen2.mapTexture, 0, 0);
        }
        Vector shown = new Vector(this.animators);
        shown.addAll(this.creatures);
        shown.addAll(this.unitList);
        shown.addElement(Player.getLocalPlayer());
        shown.sort(SelectableEntity.byPosition);
        for (int i = 0; i < shown.size(); i++) {
            ((SelectableEntity) shown.elementAt(i)).drawShadow(g);
        }
        for (int i = 0; i < shown.size(); i++) {
            ((SelectableEntity) shown.elementAt(i)).drawBody(g);
        }
        for (int i = 0; i < this.chatLog.size(); i++) {
            if (this.chatLog.elementAt(i) instanceof AnimatedSprite) {
                ((AnimatedSprite) this.chatLog.elementAt(i)).drawBody(g);
            }
        }
        FloatingText.drawAll(g);
        g.translate(ox, oy);
        // The notice bands over the map (ListEntry queues).
        ItemListView.getInstance().draw(g);
        LabelListView.getInstance().draw(g);
        this.drawHud(g);
        if (this.entityMap != null) {
            this.entityMap.draw(g);
        }
    }

    /** The whole screen is one touch target: the map. */
    @Override
    public Vector getChildren() {
        Vector targets = new Vector();
        this.addHudTargets(targets);
        targets.addElement(new Event(1, 0, 0, this.width, this.height, null, this));
        return targets;
    }

    /** A tap on the map walks there; one on a player opens its menu, one on a creature targets it, one on an effect shows it. */
    @Override
    public void onChildEvent(Event event, int x, int y) {
        if (event.payload instanceof Effect) {
            this.register(new InfoPanel(event.left, event.bottom, this, (Effect) event.payload));
        } else if (event.id == 2101) {
            this.closeSettings();
        } else if (!this.openPlayerMenu(x + this.viewX(), y + this.viewY())) {
            SelectableEntity tapped = this.entityAt(x + this.viewX(), y + this.viewY());
            if (tapped != null) {
                this.setScreen(tapped, false);
            } else {
                this.walkTo(x + this.viewX(), y + this.viewY());
            }
        }
    }

    /** The session's own control is the chat line: its action sends it. */
    @Override
    public void send(int code, Object data, UiElement source) {
        this.process(code, data, source);
    }

    @Override
    public void process(int code, Object data, UiElement source) {
        if (source != null && source == this.focusedField) {
            this.submit(this.focusedField);
        }
        // The menus open for the HUD's own buttons and MainGame.openMenu; the search list's online box is 1002 too.
        if (source == null || this.items.contains(source)) {
            this.openMenu(code);
        }
        this.openHudWindow(code);
        if (source instanceof LevelSelectScreen) {
            this.pickFromList(code, (LevelSelectScreen) source);
        }
    }

    @Override
    public void onEvent(int code, Object data) {
        this.process(code, data, null);
    }

    @Override
    public void dispatch(int code, Object data) {
        this.process(code, data, null);
    }

    // ---------------------------------------------------------------------------------------
    // The HUD: the status and target frame, whose box holds the map, search and info buttons
    // (bankSlots), the row of the player's effects, and the quest tracker.
    // ---------------------------------------------------------------------------------------

    public static final int HUD_MAP = 7001, HUD_SEARCH = 7002, HUD_INFO = 7003;
    /** The creatures on the map (MapCharacter); animators holds its units (BattleUnit). */
    public Vector creatures = new Vector();
    public RadialMenu targetFrame;
    public RadialMenu effectRow;
    public QuestPanel questPanel;

    /** The HUD of the map just entered. */
    public void buildHud() {
        this.targetFrame = new RadialMenu(this, (byte) 0, 4);
        this.effectRow = new RadialMenu(this, (byte) 0, 6);
        int[] codes = {HUD_MAP, HUD_SEARCH, HUD_INFO};
        for (int i = 0; i < codes.length; i++) {
            this.bankSlots[i] = new Button3(240, 4 + 18 * i, GameTextStrings.frameLabels[i], this, codes[i], -23);
            this.bankSlots[i].setSize(52, 16);
        }
        this.items.removeElement(this.questPanel);
        this.questPanel = new QuestPanel(5, 75, 150, 33, this);
        this.register(this.questPanel);
    }

    public void drawHud(Graphics g) {
        if (this.targetFrame != null) {
            g.resetTransform();
            this.effectRow.render(g);
            g.resetTransform();
            this.targetFrame.render(g);
        }
    }

    /** The frame's buttons and the effects shown take their taps before the map. */
    public void addHudTargets(Vector targets) {
        for (int i = 0; i < this.bankSlots.length; i++) {
            Component2 slot = this.bankSlots[i];
            if (slot != null) {
                targets.addElement(new Event(((Button3) slot).actionId, slot.x, slot.y, slot.x + slot.width, slot.y + slot.height, null, slot));
            }
        }
        Vector shown = Player.getLocalPlayer().activeEffects;
        for (int i = 0; i < shown.size(); i++) {
            Effect effect = (Effect) shown.elementAt(i);
            targets.addElement(new Event(0, effect.x, effect.y, effect.x + 18, effect.y + 18, null, this, effect));
        }
    }

    /** The HUD buttons: the map window, the search list of who is on the map, the target's info. */
    public void openHudWindow(int code) {
        if (code == HUD_MAP) {
            this.setScreen(new MapScreen2(this));
        } else if (code == HUD_SEARCH) {
            Vector entries = new Vector(this.unitList);
            entries.addAll(this.creatures);
            this.register(new SearchableListScreen(this, entries));
        } else if (code == HUD_INFO && this.target instanceof MapCharacter) {
            this.register(new InfoPanel3(130, 60, this, (MapCharacter) this.target));
        }
    }

    /** The creature standing at (x, y) on the map, or null (a player there opens its menu instead). */
    public SelectableEntity entityAt(int x, int y) {
        for (int i = 0; i < this.creatures.size(); i++) {
            SelectableEntity entity = (SelectableEntity) this.creatures.elementAt(i);
            if (MiscUtils.euclideanDistance(entity.x, entity.y - 12, x, y) <= 20) {
                return entity;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------
    // Items: the bag, the worn pieces, the storage and the NPCs' item windows.
    // ---------------------------------------------------------------------------------------

    /**
     * The player's items as the server keeps them: the four currencies (int intelligence,
     * strength, vitality, dexterity), then per container (byte 0 bag, 2 worn, 3 second set, 4
     * storage; -1 ends) a byte count of Item records, each put at its linkCount.
     */
    public void readItems(NetPacket msg) throws IOException {
        Player me = Player.getLocalPlayer();
        me.intelligence = msg.readInt2();
        me.strength = msg.readInt2();
        me.vitality = msg.readInt2();
        me.dexterity = msg.readInt2();
        for (byte kind = msg.readByte(); kind >= 0; kind = msg.readByte()) {
            Item[] slots = me.getSlotArray(kind);
            java.util.Arrays.fill(slots, null);
            for (int n = msg.readByte(), i = 0; i < n; i++) {
                Item item = new Item();
                item.readFrom(msg);
                slots[item.linkCount] = item;
            }
        }
    }

    /**
     * An NPC's item window (20): byte which, int its setting (CraftingMenu's level, BoardScreen3's
     * kind), the player's items (readItems); the storage (14) then has its four value boxes (int
     * coins, moves, score, lives: readStored).
     */
    public void openItemWindow(NetPacket msg) throws IOException {
        int which = msg.readByte();
        int setting = msg.readInt2();
        this.readItems(msg);
        SchedulerBase window;
        switch (which) {
            case 0: window = new CardMergeScreen(this); break;
            case 1: window = new CraftingMenu(this, setting); break;
            case 2: window = new FormationScreen(this); break;
            case 3: window = new InventoryScreen7(this); break;
            case 4: window = new InventoryScreen2(this); break;
            case 5: window = new InventoryScreen5(this); break;
            case 6: window = new GameScreen2(this); break;
            case 7: window = new GameScreen3(this); break;
            case 8: window = new BoardScreen(this); break;
            case 9: window = new BoardScreen2(this); break;
            case 10: window = new BoardScreen3(this, new String[] { GameTextStrings.boardTitle }, (byte) setting); break;
            case 11: window = new ItemGridPanel(this); break;
            case 12: window = new InventoryScreen6(this); break;
            case 13: window = new PuzzleBoardScreen(this); break;
            default:
                window = new TileUpdateTask(this);
        }
        this.pushScreen(window);
        if (window instanceof TileUpdateTask) {
            this.readStored(msg);
        }
    }

    /** The storage's four value boxes (int coins, moves, score, lives), shown once they come. */
    public void readStored(NetPacket msg) throws IOException {
        TileUpdateTask storage = (TileUpdateTask) this.findWindow(TileUpdateTask.class);
        int[] boxes = { msg.readInt2(), msg.readInt2(), msg.readInt2(), msg.readInt2() };
        if (storage != null) {
            storage.buttonsVisible = true;
            storage.coins = boxes[0];
            storage.moves = boxes[1];
            storage.score = boxes[2];
            storage.lives = boxes[3];
        }
    }

    /**
     * The answer to an item window's request: byte outcome (0 refused, 1 done, 2 upgraded, 3 the
     * upgrade failed), then the player's items. What the window held goes back first, so that the
     * items stand as the server has them; an upgrade shows its outcome.
     */
    public void readItemResult(NetPacket msg) throws IOException {
        int outcome = msg.readByte();
        SchedulerBase window = this.findWindow(BaseScreen.class);
        if (window != null && !(window instanceof GameLevelScreen)) {
            window.onDetached();
        }
        this.readItems(msg);
        if (window instanceof CardMergeScreen && outcome > 1) {
            ((CardMergeScreen) window).mergeStage = outcome;
            ((CardMergeScreen) window).animFrame = 56;
        } else if (outcome == 0) {
            this.showMessage(GameTextStrings.actionFailedMessage, -459530);
        }
    }

    /**
     * The trade (GameLevelScreen): 22 opens it with the other player's name; 82 is the other's
     * offer (int gold, byte n, n Item records); 81 the other's confirm, then the items once both
     * confirmed (bool done, readItems); 83 the other cancelled, then the items.
     */
    public void readTrade(NetPacket msg) throws IOException {
        GameLevelScreen trade = (GameLevelScreen) this.findWindow(GameLevelScreen.class);
        if (msg.type == 22) {
            this.pushScreen(new GameLevelScreen(this, msg.readString()));
        } else if (msg.type == 83) {
            // cancelled: the window closes, and what it held comes back as the server has it
            if (trade != null) {
                this.removeScreen(trade);
            }
            this.readItems(msg);
        } else if (trade != null && msg.type == 82) {
            trade.pendingCoinsB = msg.readInt2();
            java.util.Arrays.fill(trade.tilesB, null);
            for (int n = msg.readByte(), i = 0; i < n; i++) {
                trade.tilesB[i] = new Item();
                trade.tilesB[i].readFrom(msg);
            }
            trade.readyCountB = 1;
            if (trade.readyCountA == trade.readyCountB) {
                trade.deadline = MiscUtils.currentTime() + 5999L;
            }
        } else if (trade != null) {
            trade.readyCountB = 2;
            if (msg.readBoolean()) {
                java.util.Arrays.fill(trade.tilesA, null);
                this.removeScreen(trade);
                this.readItems(msg);
            }
        }
    }

    /** An item's options from the server (21: short bag slot, the rows "a;b;c"), beside it in the bag. */
    public void readItemOptions(NetPacket msg) throws IOException {
        Item item = Player.getLocalPlayer().inventory[msg.readShort()];
        TileBoardScreen bag = (TileBoardScreen) this.findWindow(TileBoardScreen.class);
        if (bag != null && item != null) {
            bag.setTileOptions(item, msg.readString());
        }
    }

    /**
     * An item's text window from the server (23: text, bool its upgrade, bool its buy), over the
     * open window; its buttons send sendUpgrade and sendBuy.
     */
    public void readItemText(NetPacket msg) throws IOException {
        String text = msg.readString();
        boolean upgrade = msg.readBoolean(), buy = msg.readBoolean();
        SchedulerBase window = this.screenStack.isEmpty() ? this : (SchedulerBase) this.screenStack.lastElement();
        window.current = UiRenderer.createTextWindow(text, window, 10, 10, 200, !upgrade, !buy, upgrade || buy);
    }

    // ---------------------------------------------------------------------------------------
    // Shops, rankings and the loop board: the windows the server opens and the panels it fills.
    // ---------------------------------------------------------------------------------------

    /**
     * A window the server opens (an NPC's errand): kind 0 the market (ShopScreen), 1 the rankings
     * (InventoryScreen), 2 the loop board (TowerDefensePanel), whose round follows in readRound's
     * layout.
     */
    public void openWindow(NetPacket msg) throws IOException {
        switch (msg.readByte()) {
            case 0:
                this.pushScreen(new ShopScreen(this));
                break;
            case 1:
                this.pushScreen(new InventoryScreen(this));
                break;
            case 2:
                this.readRound(msg);
                this.pushScreen(new TowerDefensePanel(this));
                break;
            default:
                break;
        }
    }

    /**
     * A shop's goods, the answer to sendByteRequest (PANEL: code) and sendIndexedRequest (INDEXED:
     * code, index): a title, the row to show, a short count of shop items (readShopItem) and, for
     * the shop's group tab (39), each item's group (a count byte of shop items) and whether it is
     * taken; the sale tab's (40) each follow with their price before the sale (an int). They go to
     * buttons for the window that waits for them or shows them: the shop's tab, the NPC shop's
     * row; or else they open the item and cash shop (UpgradeScreen, its first tab: 6) or an NPC shop
     * (GridWidget) of that type.
     */
    public void readPanel(NetPacket msg, boolean indexed) throws IOException {
        int code = msg.readByte();
        if (indexed) {
            msg.readByte();
        }
        String title = msg.readString();
        int row = msg.readByte();
        this.buttons.removeAllElements();
        for (int count = msg.readShort(), i = 0; i < count; i++) {
            Item good = this.readShopItem(msg);
            if (code == 40) {
                // the sale tab's goods: each one's price before the sale
                good.diamondBonus = msg.readInt2();
            }
            this.buttons.addElement(good);
        }
        Item[][] groups = new Item[code == 39 ? this.buttons.size() : 0][];
        boolean[] taken = new boolean[groups.length];
        for (int i = 0; i < groups.length; i++) {
            groups[i] = new Item[msg.readByte()];
            for (int j = 0; j < groups[i].length; j++) {
                groups[i][j] = this.readShopItem(msg);
            }
            taken[i] = msg.readBoolean();
        }
        UpgradeScreen shop = (UpgradeScreen) this.findWindow(UpgradeScreen.class);
        GridWidget grid = (GridWidget) this.findWindow(GridWidget.class);
        if (code == 6 || code == 7 || code == 39 || code == 40) {
            if (shop != null && (shop.hidden[shop.tabs.model.selectedIndex] || new int[] {6, 7, 39, 40}[shop.tabs.model.selectedIndex] == code)) {
                // the shown tab's goods again (after a buy of goods with a stock) build it anew
                shop.upgrades[shop.tabs.model.selectedIndex] = null;
                shop.buildTab(shop.tabs.model.selectedIndex, groups, taken);
            } else if (shop == null && code == 6) {
                this.pushScreen(new UpgradeScreen(this));
            }
        } else if (grid != null && grid.built[grid.selector.model.selectedIndex] && grid.cellType == code) {
            grid.buildItems(grid.selector.model.selectedIndex);
        } else if (code >= 0 && code <= 38 && code != 31) {
            // The NPC shop's types (GridWidget's constructor)
            this.pushScreen(new GridWidget(this, (byte) code, title, row));
        }
    }

    /**
     * An item on sale: the item (Item.readFrom), its shop id (shieldBonus, sent back to buy it),
     * the currency (0 clubs, 1 diamonds, 2 hearts, 3 spadeBonus, 4 jokerBonus), its price in it
     * and its stock (penalty: 0 sold out, -1 no limit).
     */
    public Item readShopItem(NetPacket msg) throws IOException {
        Item item = new Item();
        item.readFrom(msg);
        item.shieldBonus = msg.readShort();
        int currency = msg.readByte();
        int price = msg.readInt2();
        if (currency == 0) {
            item.clubs = price;
        } else if (currency == 1) {
            item.diamonds = price;
        } else if (currency == 2) {
            item.hearts = price;
        } else if (currency == 3) {
            item.spadeBonus = price;
        } else {
            item.jokerBonus = price;
        }
        item.penalty = msg.readInt2();
        return item;
    }

    // ---------------------------------------------------------------------------------------
    // The menus: the game menu (button 1001), the side menu (button 1002, as MainGame.openMenu
    // opens it) and the menu on another player, tapped on the map.
    // ---------------------------------------------------------------------------------------

    /** OptionMenu2's codes of the game menu, row for row with GameTextStrings.gameMenuItems. */
    public static final int[] GAME_MENU = {200, 14, 15, 13, 3, 4, 5, 6, 1, 0, 2, 10, 904, 900, 905, 901};
    /** OptionMenu2's codes of the player menu, row for row with GameTextStrings.playerMenuItems. */
    public static final int[] PLAYER_MENU = {51, 53, 55, 52, 58, 60, 61};
    /** StageScreen's codes of the side menu in the game; GameTextStrings.ItemNames names each. */
    public static final short[] SIDE_MENU = {12, 2, 9, 7, 10, 11, 14, 13, 5, 6};

    public void addMenuButtons() {
        this.items.addElement(new Button3(this.width - 64, 4, GameTextStrings.hudLabels[0], this, 1001, -8));
        this.items.addElement(new Button3(4, 4, GameTextStrings.hudLabels[1], this, 1002, -8));
    }

    public void openMenu(int code) {
        if (code == 1001) {
            this.pushScreen(new OptionMenu2(this, "", GameTextStrings.gameMenuItems, GAME_MENU));
        } else if (code == 1002) {
            String[] labels = new String[SIDE_MENU.length];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = GameTextStrings.ItemNames[SIDE_MENU[i]];
            }
            this.pushScreen(new StageScreen(this, new Message(0, SIDE_MENU, labels), 1));
        }
    }

    /** A tap on another player (map x, y) opens the menu on that player. */
    public boolean openPlayerMenu(int x, int y) {
        for (int i = 0; i < this.unitList.size(); i++) {
            Player player = (Player) this.unitList.elementAt(i);
            if (x >= player.getX() && x < player.getWidth() && y >= player.getY() && y < player.getHeight()) {
                this.target = player;
                this.pushScreen(new OptionMenu2(this, player.name, GameTextStrings.playerMenuItems, PLAYER_MENU, player));
                return true;
            }
        }
        return false;
    }

    /** The settings' close question answered yes: they close, telling the server (-15). */
    public void closeSettings() {
        MainMenuScreen.getInstance().send(100, null, null);
    }

    /** A list the server sent (LevelSelectScreen) reports -7 (it closes), then its id: the pick goes back under 86. */
    public void pickFromList(int code, LevelSelectScreen list) {
        if (code == -7) {
            this.removeScreen(list);
        } else {
            NetPacket packet = new NetPacket((byte) 86);
            packet.writeShort3(code);
            packet.writeByte2(list.model.selectedIndex);
            packet.sendIfConnected();
        }
    }

    /** currentScreen is the window on top, or the session itself when none is open. */
    @Override
    public void pushScreen(SchedulerBase window) {
        super.pushScreen(window);
        this.currentScreen = this.scheduler;
    }

    @Override
    public void removeScreen(SchedulerBase window) {
        super.removeScreen(window);
        this.currentScreen = this.scheduler;
    }

    // ---------------------------------------------------------------------------------------
    // Text input, chat window's companions: party, friends and enemies, clan, mail, voice.
    // ---------------------------------------------------------------------------------------

    /** The on-screen keyboard opens over one of the session's fields: it is tracked while typed in. */
    public void onTextInputBegin(TextField textField) {
        this.cursorTracker = textField;
    }

    /** The keyboard hands the field back; a private line that its done key sent (submit) stays off the map. */
    public void onTextInputEnd(TextField textField) {
        this.cursorTracker = null;
        if (textField.chatInput && textField != this.focusedField) {
            this.unregister(textField);
        }
    }

    /**
     * A line to someone, asked by the server (ChatInputPanel): its text, the name the line goes to
     * and the channel; its send button (190) says the field's line there.
     */
    public void openChatInput(NetPacket msg) throws IOException {
        ChatInputPanel panel = new ChatInputPanel(msg.readString(), this, 0);
        panel.labelText = msg.readString();
        panel.channel = msg.readByte();
        panel.inputField = panel.createNote(20, 80, panel.width - 40, "", panel, 0);
        panel.createEvent(panel.width / 2 - 30, panel.height - 35, GameTextStrings.SendLabel, panel, 190, -8);
        this.pushScreen(panel);
    }

    /**
     * The social lists (the answer to SocialScreen's requests): the party (bool open, byte n, n
     * units), the open parties (byte n, n x (byte members, bool open, the leader's unit)), the
     * friends (byte n, n x (name, byte kind, bool online)) and the enemies (byte n, n x (name,
     * bool online)). A unit is name, short level, byte class, bool member (false while invited).
     */
    public void readSocial(NetPacket msg) throws IOException {
        this.playerList = new PlayerList();
        this.playerList.flag = msg.readBoolean();
        for (int n = msg.readByte(), i = 0; i < n; i++) {
            this.playerList.entries.addElement(this.readUnit(msg));
        }
        this.playerList.count = this.playerList.entries.size();
        Vector parties = new Vector();
        for (int n = msg.readByte(), i = 0; i < n; i++) {
            PlayerList party = new PlayerList();
            party.count = msg.readByte();
            party.flag = msg.readBoolean();
            party.entries.addElement(this.readUnit(msg));
            parties.addElement(party);
        }
        this.attributeList.removeAllElements();
        this.friends.removeAllElements();
        for (int n = msg.readByte(), i = 0; i < n; i++) {
            EventEntry friend = new EventEntry();
            friend.name = msg.readString();
            friend.kind = msg.readByte();
            friend.isOnline = msg.readBoolean();
            this.attributeList.addElement(friend);
            this.friends.addElement(friend.name);
        }
        this.children.removeAllElements();
        for (int n = msg.readByte(), i = 0; i < n; i++) {
            SortEntry enemy = new SortEntry();
            enemy.label = msg.readString();
            enemy.flag = msg.readBoolean();
            this.children.addElement(enemy);
        }
        if (this.callbackHandle instanceof SocialScreen) {
            SocialScreen social = (SocialScreen) this.callbackHandle;
            social.applications = parties;
            social.refreshAll();
            social.rebuildFriendRows();
            social.rebuildEnemyRows();
        }
    }

    UnitData readUnit(NetPacket msg) throws IOException {
        UnitData unit = new UnitData();
        unit.name = msg.readString();
        unit.width = msg.readShort();
        unit.typeId = msg.readByte();
        unit.stage = msg.readByte();
        unit.isActive = msg.readBoolean();
        return unit;
    }

    /**
     * The clan: the player's clan name ("" outside one), then what ClanScreen.readClanData reads.
     * open: the server shows the clan window; else the answer to one of its requests refreshes the
     * open window, which closes once the player is out of the clan.
     */
    public void readClan(NetPacket msg, boolean open) throws IOException {
        String clan = msg.readString();
        Player.getLocalPlayer().guild = clan.length() > 0 ? clan : null;
        ClanScreen window = (ClanScreen) this.findWindow(ClanScreen.class);
        if (open) {
            this.pushScreen(new ClanScreen(this, msg));
        } else if (window != null && clan.length() == 0) {
            this.removeScreen(window);
        } else if (window != null) {
            window.readClanData(msg);
        }
    }

    /**
     * The mailbox: short intelligence (what the fee is paid from), what was taken into the bag (byte
     * slot and short item type, ended by slot -1), then short n mails of short id, sender, subject,
     * text, long expiry (seconds), bool opened, short attached item type (-1: none) and int gold.
     * open: new mail came and the inbox opens; else the open inbox shows the list again.
     */
    public void readMail(NetPacket msg, boolean open) throws IOException {
        Player self = Player.getLocalPlayer();
        self.intelligence = msg.readShort();
        for (byte slot = msg.readByte(); slot >= 0; slot = msg.readByte()) {
            self.inventory[slot] = new Item(msg.readShort());
            self.inventory[slot].linkCount = slot;
        }
        this.buttonsList.removeAllElements();
        for (int n = msg.readShort(), i = 0; i < n; i++) {
            ItemEntry mail = new ItemEntry();
            mail.id = mail.serverId = msg.readShort();
            // The mail view heads its text with the sender and the subject (levelValue, statValue).
            mail.sender = mail.levelValue = msg.readString();
            mail.subject = mail.statValue = msg.readString();
            mail.description = msg.readString();
            mail.expiresAt = msg.readLong2();
            mail.opened = msg.readBoolean();
            short item = msg.readShort();
            mail.itemId = item < 0 ? null : new Item(item);
            mail.attackBonus = msg.readInt2();
            this.buttonsList.addElement(mail);
        }
        InboxWindow inbox = (InboxWindow) this.findWindow(InboxWindow.class);
        if (inbox != null) {
            inbox.createItems();
        } else if (open) {
            inbox = new InboxWindow(this);
            this.pushScreen(inbox);
        }
        if (open && inbox != null && this.mailTo != null) {
            inbox.selectTab(inbox.stackSize() - 1);
            inbox.receiverField.setTextAtEnd(this.mailTo);
            this.mailTo = null;
        }
    }

    /**
     * A mail sent (87): bool ok, then the reason of a refusal or the intelligence left after the
     * fee; a sent mail's item has left the bag, and its receiver joins the recent ones.
     */
    public void readMailSent(NetPacket msg) throws IOException {
        ReceiverListPanel compose = (ReceiverListPanel) this.findWindow(ReceiverListPanel.class);
        if (!msg.readBoolean()) {
            this.showMessage(msg.readString(), -65536);
            return;
        }
        Player.getLocalPlayer().intelligence = msg.readShort();
        if (compose != null) {
            compose.selectedRecord = null;
            compose.saveReceivers();
            compose.bodyField.setTextAtEnd("");
        }
    }

    /** The local player's effects, all of them anew (75): byte n, n x (short type, int ms, long start, int amount). */
    public void readEffects(NetPacket msg) throws IOException {
        Vector effects = Player.getLocalPlayer().activeEffects;
        effects.removeAllElements();
        for (int count = msg.readByte(), i = 0; i < count; i++) {
            effects.addElement(new Effect(msg.readUnsignedByte(), msg.readInt2(), msg.readLong2(), msg.readInt2(), null));
        }
    }

    /** A countdown (77): int ms till it runs out, int ms left after that (CountdownScreen). */
    public void readCountdown(NetPacket msg) throws IOException {
        this.capacity = msg.readInt2();
        this.heading = msg.readInt2();
        this.elapsedTicks = MiscUtils.currentTime();
        this.register(new CountdownScreen(90, this));
    }
}
