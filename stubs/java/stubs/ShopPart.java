// Stand-in for the game server's shops, rankings and events: the player market (listings of
// every player, with another player's to start with), the item, cash and NPC shops, the rankings,
// the event centre, the lucky wheel, the loop board, the code dialog, the first gift tier's rows
// (50 {2, 3}) and the gift codes (-123/-110), and a challenge's fights window. Each character keeps its scores, event state, wheel, board and code here (its coins and bag are ItemPart's); the wheel
// and the board decide each spin and roll when it is asked for. Its answers follow TaggedValue.handleMessage's numbers.
package stubs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class ShopPart {
    /** One character's state in this part. */
    public static final class Player {
        public final String name;
        /** Scores per ranking board: market buys, wheel spins, board rolls. */
        public final long[] scores = new long[3];
        public int points = 100, baseLevel, freeSpins = 3, wheelState, wheelTarget = -1, wheelReward;
        public final List<Offer> offers = new CopyOnWriteArrayList<>();
        public int cell = 2, betSlot = 6;
        public String code;
        public boolean unlocked;
        /** The gift codes (GIFTS) this character has taken. */
        public final List<String> gifts = new CopyOnWriteArrayList<>();
        /** When each of the event centre's four buttons (-66, -65, -63, -62) was claimed; -1 not yet. */
        public final long[] daily = {-1, -1, -1, -1};
        /** The score board (HighScoreScreen): joined, its score and the rounds bought. */
        public boolean joined;
        public int highScore, plays;

        Player(String name) {
            this.name = name;
            offers.add(new Offer(1, "Mốc 0", 0, 0));
            offers.add(new Offer(2, "Mốc 1000", 2, 1000));
        }
    }

    /** An event centre's offer: claimable once the points reach need. */
    public static final class Offer {
        public final int code, type, need;
        public final String label;
        public boolean claimed;

        Offer(int code, String label, int type, int need) {
            this.code = code;
            this.label = label;
            this.type = type;
            this.need = need;
        }
    }

    /** A market listing: its time (its key), the item type, price, seller and expiry (seconds). */
    public static final class Listing {
        public final long time;
        public final int type, price;
        public final String seller;
        public final long expiry;

        Listing(long time, int type, int price, String seller, long expiry) {
            this.time = time;
            this.type = type;
            this.price = price;
            this.seller = seller;
            this.expiry = expiry;
        }
    }

    /** What GameWorld's map entry gives each currency (a byte). */
    public static final int PURSE = 100;
    /** ShopScreen's listing fees by level. */
    static final int[] FEES = {10, 20, 30, 60, 100};
    static final int PAGE = 6, BOARD = 22;
    public static final Map<String, Player> players = new ConcurrentHashMap<>();
    public static final List<Listing> market = new CopyOnWriteArrayList<>();
    static final AtomicLong times = new AtomicLong(System.currentTimeMillis());
    static final Random random = new Random();

    /** The shops' goods by the code that asks for them: item type, currency, price, stock (-1 any); the sale's (40) price before it. */
    static final Map<Integer, int[][]> goods = Map.of(
            6, new int[][] {{0, 2, 1, -1}, {1, 2, 2, -1}},
            7, new int[][] {{2, 1, 1, -1}},
            39, new int[][] {{0, 2, 3, -1}},
            40, new int[][] {{1, 2, 2, 2, 4}},
            18, new int[][] {{2, 2, 1, -1}, {0, 2, 4, -1}},
            2, new int[][] {{5, 2, 1, -1}},
            3, new int[][] {{2, 2, 1, -1}});
    /** The gift codes that the side menu's "Nhập mã" takes (-123/-110), each the item type it gives. */
    static final Map<String, Integer> GIFTS = Map.of("QUA2026", 5);
    /** The item part's purse (ItemPart.Items.gold) of each goods currency (GameSession.readShopItem: clubs,
     *  diamonds, hearts, spadeBonus), as ResourcePanel weighs them: strength, dexterity, intelligence, vitality. */
    static final int[] CURRENCY_PURSES = {1, 3, 0, 2};
    /** Stock left per shop id (code * 100 + row), for the goods with a stock. */
    static final Map<Integer, Integer> stock = new ConcurrentHashMap<>();

    static {
        players.put("Lão Bán Dạo", new Player("Lão Bán Dạo"));
        market.add(new Listing(times.incrementAndGet(), 0, 3, "Lão Bán Dạo", System.currentTimeMillis() / 1000 + 7200));
        market.add(new Listing(times.incrementAndGet(), 1, 200, "Lão Bán Dạo", System.currentTimeMillis() / 1000 + 7200));
    }

    static void register(GameServer server) {
        server.on(100, (client, in) -> {
            client.send(listings(new GameServer.Out(100), 1, own(player(client)), 0));
            client.send(listings(new GameServer.Out(100), 0, market, 0));
        });
        server.on(101, (client, in) -> {
            in.readByte();
            in.readByte();
            client.send(listings(new GameServer.Out(101), 0, market, Math.max(0, in.readShort())));
        });
        server.on(98, (client, in) -> buy(client, in.readLong()));
        server.on(99, (client, in) -> sell(client, in.readShort(), in.readByte(), in.readInt()));
        server.on(-19, (client, in) -> withdraw(client, in.readLong()));
        for (int type : new int[] {50, 51}) {
            // by the panel's code, its first byte: the other codes are other parts'
            server.on(type, (client, in) -> {
                int code = in.readByte();
                if (goods.containsKey(code)) {
                    panel(client, type, code, type == 51 ? in.readByte() : 0);
                } else if (code == 86 && type == 50) {
                    openTiers(client);
                }
            });
        }
        // the side menu's "Xếp hạng" (50 {72}): the rankings window (30 {1})
        server.on(50, 72, (client, in) -> open(client, 1));
        server.on(19, (client, in) -> challenge(client, SocialPart.name(in.readString())));
        server.on(121, (client, in) -> buyGoods(client, in.readShort(), in.readShort()));
        server.on(-22, (client, in) -> ranking(client, in.readByte()));
        server.on(-123, -57, (client, in) -> sections(client));
        server.on(-123, -70, (client, in) -> claim(client, in.readShort()));
        server.on(-123, -60, (client, in) -> eventWheel(client));
        int[] buttons = {-66, -65, -63, -62};
        for (int button = 0; button < buttons.length; button++) {
            int index = button;
            server.on(-123, buttons[index], (client, in) -> daily(client, buttons[index], index));
        }
        server.on(-123, -92, (client, in) -> view(client, in.readString()));
        server.on(-7, (client, in) -> {
            // GameScreen's row (a fight) while it is the window last opened; else MapScreen2's zone
            if (Integer.valueOf(67).equals(client.state.get("window"))) {
                fight(client, in.readByte());
            }
        });
        server.on(-123, -87, (client, in) -> score(client, -87, 0, 0, 0, 0));
        server.on(-123, -89, (client, in) -> {
            int count = in.readInt(), price = in.readInt();
            // a price of the panel's three levels, 100, 200 or 300 a round
            score(client, -89, 2, price == 100 || price == 200 || price == 300 ? count * price : 0, count * price / 2, count);
        });
        server.on(-123, -88, (client, in) -> {
            int amount = in.readInt();
            score(client, -88, 1, amount, amount, 0);
        });
        server.on(-10, (client, in) -> wheel(client, -10));
        server.on(-11, (client, in) -> spin(client));
        server.on(72, (client, in) -> roll(client, in.readByte()));
        server.on(74, (client, in) -> choose(client, in.available() > 0 ? in.readByte() : -1));
        server.on(-24, (client, in) -> client.send(new GameServer.Out(-24).string(exchange(player(client), in.readByte()))));
        server.on(-123, -47, (client, in) -> code(client, in.readByte(), in.readString()));
        server.on(-123, -110, (client, in) -> gift(client, in.readString().trim()));
    }

    public static Player player(GameServer.Client client) {
        GameWorld.Hero hero = (GameWorld.Hero) client.state.get("hero");
        return players.computeIfAbsent(hero == null ? "" : hero.name, Player::new);
    }

    /** A window the server opens (30): 0 the market, 1 the rankings, 2 the loop board. */
    public static void open(GameServer.Client client, int kind) throws IOException {
        GameServer.Out out = new GameServer.Out(30);
        out.writeByte(kind);
        if (kind == 2) {
            round(out, player(client), player(client).cell);
        }
        client.send(out);
    }

    /** The item and cash shop opens with its first tab's goods (50, code 6, unasked). */
    public static void openShop(GameServer.Client client) throws IOException {
        panel(client, 50, 6, 0);
    }

    /** The reward tiers (31, InventoryScreen3; asked by the game menu's 50 {86}): three rows of a sword, an armour and a potion. */
    public static void openTiers(GameServer.Client client) throws IOException {
        GameServer.Out out = new GameServer.Out(31);
        for (int slot = 0; slot < 9; slot++) {
            item(out, slot % 3, 0);
        }
        client.send(out);
    }

    // ---------------------------------------------------------------------------------------
    // The market.
    // ---------------------------------------------------------------------------------------

    static List<Listing> own(Player player) {
        List<Listing> own = new ArrayList<>();
        for (Listing listing : market) {
            if (listing.seller.equals(player.name)) {
                own.add(listing);
            }
        }
        return own;
    }

    /** GameSession.readMarket: list, short n, n x (long time, item, int price, seller, long expiry). */
    static GameServer.Out listings(GameServer.Out out, int list, List<Listing> listings, int page) throws IOException {
        int from = Math.min(page * PAGE, listings.size()), to = Math.min(from + PAGE, listings.size());
        out.writeByte(list);
        out.writeByte(to - from);
        for (Listing listing : listings.subList(from, to)) {
            out.writeLong(listing.time);
            item(out, listing.type, 0);
            out.writeInt(listing.price);
            out.string(listing.seller);
            out.writeLong(listing.expiry);
        }
        return out;
    }

    /** Item.readFrom, as the item part writes it: a new item of type at its bag slot. */
    static void item(GameServer.Out out, int type, int slot) throws IOException {
        ItemPart.item(out, new ItemPart.Thing(type), slot);
    }

    /** The coins and bag are the item part's: its gold 0 (the client's Player.intelligence) and bag. */
    static int[] coins(GameServer.Client client) {
        return ItemPart.of(client).gold;
    }

    /** A new item of type into the bag's first free slot, which it gives (-1: the bag is full). */
    static int put(GameServer.Client client, int type) {
        return ItemPart.Items.put(ItemPart.of(client).slots[ItemPart.BAG], new ItemPart.Thing(type));
    }

    static void refuse(GameServer.Client client, String reason) throws IOException {
        MenuPart.prompt(client, reason, 0, 0);
    }

    /** Another player's listing: paid from the coins into the bag. Answer: coins, slot, item, the market. */
    static void buy(GameServer.Client client, long time) throws IOException {
        Player player = player(client);
        Listing listing = market.stream().filter(l -> l.time == time).findFirst().orElse(null);
        int[] coins = coins(client);
        if (listing == null || listing.seller.equals(player.name) || listing.price > coins[0]) {
            refuse(client, listing == null ? "Món hàng đã bán" : listing.seller.equals(player.name) ? "Hàng của bạn" : "Không đủ xu");
            return;
        }
        market.remove(listing);
        coins[0] -= listing.price;
        for (GameServer.Client seller : GameServer.start().clients) {
            GameWorld.Hero hero = (GameWorld.Hero) seller.state.get("hero");
            if (hero != null && hero.name.equals(listing.seller)) {
                coins(seller)[0] += listing.price;
            }
        }
        player.scores[0] += listing.price;
        int slot = put(client, listing.type);
        GameServer.Out out = new GameServer.Out(98);
        out.writeInt(coins[0]);
        out.writeByte(slot);
        item(out, listing.type, slot);
        client.send(listings(out, 0, market, 0));
    }

    /** A bag item put up for price at a fee by level. Answer: coins, the player's listings. */
    static void sell(GameServer.Client client, int slot, int level, int price) throws IOException {
        Player player = player(client);
        ItemPart.Thing thing = ItemPart.of(client).at(ItemPart.BAG, slot);
        int[] coins = coins(client);
        if (thing == null || price <= 0 || level < 0 || level >= FEES.length || FEES[level] > coins[0]) {
            refuse(client, thing == null ? "Không có món này" : "Không đủ xu");
            return;
        }
        ItemPart.of(client).take(ItemPart.BAG, slot);
        coins[0] -= FEES[level];
        market.add(new Listing(times.incrementAndGet(), thing.type, price, player.name, System.currentTimeMillis() / 1000 + 3600 * (level + 1)));
        GameServer.Out out = new GameServer.Out(99);
        out.writeInt(coins[0]);
        client.send(listings(out, 1, own(player), 0));
    }

    /** The player's own listing back into the bag. Answer: slot, item, the player's listings. */
    static void withdraw(GameServer.Client client, long time) throws IOException {
        Player player = player(client);
        Listing listing = market.stream().filter(l -> l.time == time && l.seller.equals(player.name)).findFirst().orElse(null);
        if (listing == null) {
            refuse(client, "Không có món này");
            return;
        }
        market.remove(listing);
        int slot = put(client, listing.type);
        GameServer.Out out = new GameServer.Out(-19);
        out.writeByte(slot);
        item(out, listing.type, slot);
        client.send(listings(out, 1, own(player), 0));
    }

    // ---------------------------------------------------------------------------------------
    // The item, cash and NPC shops.
    // ---------------------------------------------------------------------------------------

    /** The goods of code (GameSession.readPanel): a title, the row, the items; 39 with their groups. */
    static void panel(GameServer.Client client, int type, int code, int index) throws IOException {
        int[][] rows = goods.get(code);
        GameServer.Out out = new GameServer.Out(type);
        out.writeByte(code);
        if (type == 51) {
            out.writeByte(index);
        }
        // the first tier's gift rows ("Quà cấp 1" › "Phần thưởng 1/2": codes 2, 3) are the two rows of their window
        out.string(code / 2 == 1 ? "Quà cấp 1" : "Cửa hàng");
        out.writeByte(code == 18 ? 0 : code / 2 == 1 ? code % 2 : Math.max(0, index - 1));
        out.writeShort(rows.length);
        for (int row = 0; row < rows.length; row++) {
            goodsItem(out, code, row, rows[row]);
            if (code == 40) {
                out.writeInt(rows[row][4]);
            }
        }
        for (int row = 0; code == 39 && row < rows.length; row++) {
            out.writeByte(1);
            goodsItem(out, code, row, rows[row]);
            out.writeBoolean(false);
        }
        client.send(out);
    }

    /** GameSession.readShopItem: item, shop id, currency, price, stock. */
    static void goodsItem(GameServer.Out out, int code, int row, int[] goods) throws IOException {
        item(out, goods[0], 0);
        out.writeShort(code * 100 + row);
        out.writeByte(goods[1]);
        out.writeInt(goods[2]);
        out.writeInt(goods[3] < 0 ? -1 : stock.getOrDefault(code * 100 + row, goods[3]));
    }

    /** count of the goods with that shop id (the group tab's: its item type) into the bag, while the stock lasts,
     *  paid price × count from the purse of their currency. Answer: a notice, the items with the purses (-56)
     *  and, for goods with a stock, their shop's goods again. */
    static void buyGoods(GameServer.Client client, int id, int count) throws IOException {
        for (int row = 0; id < 100 && row < goods.get(39).length; row++) {
            id = goods.get(39)[row][0] == id ? 3900 + row : id;
        }
        int[][] rows = goods.get(id / 100);
        int[] goods = rows == null || id % 100 >= rows.length ? null : rows[id % 100];
        int left = goods == null || goods[3] < 0 ? Integer.MAX_VALUE : stock.getOrDefault(id, goods[3]);
        int[] purse = coins(client);
        int box = goods == null ? 0 : CURRENCY_PURSES[goods[1]];
        String notice;
        if (goods == null || count < 1 || count > left || (long) goods[2] * count > purse[box]) {
            notice = goods == null ? "Không có món này" : count > left ? "Hết hàng" : "Không đủ tiền";
        } else {
            if (goods[3] >= 0) {
                stock.put(id, left - count);
            }
            purse[box] -= goods[2] * count;
            for (int i = 0; i < count; i++) {
                put(client, goods[0]);
            }
            notice = "Đã mua " + count;
        }
        client.send(new GameServer.Out(121).string(notice));
        client.send(ItemPart.items(new GameServer.Out(-56), ItemPart.of(client)));
        if (goods != null && goods[3] >= 0) {
            panel(client, 50, id / 100, 0);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Rankings.
    // ---------------------------------------------------------------------------------------

    /** A board (ListScreen's 234 sends mode, +6, +20; InventoryScreen's -22 its tab): the players by score,
     *  each with its rank's reward (the sections' items; past the third, the third's). */
    static void ranking(GameServer.Client client, int mode) throws IOException {
        player(client);
        int board = Math.floorMod(mode, 6) % 3;
        List<Player> rows = new ArrayList<>(players.values());
        rows.removeIf(p -> p.name.isEmpty());
        rows.sort(Comparator.comparingLong((Player p) -> -p.scores[board]).thenComparing(p -> p.name));
        GameServer.Out out = new GameServer.Out(-22);
        out.writeByte(rows.size());
        for (Player row : rows) {
            out.string(row.name);
            out.writeLong(row.scores[board]);
            out.string("#" + (board + 1));
            out.writeByte(Math.min(rows.indexOf(row), 2));
        }
        client.send(out);
    }

    /** ListScreen's sections: one a ranking board, its items by key (ListScreen.readSections). */
    static void sections(GameServer.Client client) throws IOException {
        GameServer.Out out = new GameServer.Out(-123);
        out.writeByte(-57);
        out.writeByte(3);
        long now = System.currentTimeMillis();
        for (int board = 0; board < 3; board++) {
            out.string("Bảng " + (board + 1)).string("Ba người đứng đầu nhận quà");
            out.writeLong(now);
            out.writeLong(now + 7 * 86400000L);
            out.writeByte(3);
            for (int rank = 0; rank < 3; rank++) {
                out.string("Hạng " + (rank + 1));
                item(out, rank, 0);
            }
        }
        client.send(out);
    }

    /** The players (named) by their market score, highest first. */
    static List<Player> ranked() {
        List<Player> rows = new ArrayList<>(players.values());
        rows.removeIf(p -> p.name.isEmpty());
        rows.sort(Comparator.comparingLong((Player p) -> -p.scores[0]).thenComparing(p -> p.name));
        return rows;
    }

    /**
     * A ranking window the server opens: 66 ItemListPanel (each player's rank, share of the top
     * score, score and top score, the rank as its code), 67 GameScreen (the player's fights, one
     * against each player, the top scorer the winner), 68 HighScoreScreen (the score board).
     */
    public static void openBoard(GameServer.Client client, int type) throws IOException {
        Player self = player(client);
        List<Player> rows = ranked();
        long top = Math.max(1, rows.get(0).scores[0]);
        GameServer.Out out = new GameServer.Out(type);
        if (type == 66) {
            out.writeShort(rows.size());
            for (int rank = 1; rank <= rows.size(); rank++) {
                Player row = rows.get(rank - 1);
                out.string(row.name);
                out.writeInt(rank);
                out.writeInt((int) (row.scores[0] * 100 / top));
                out.writeInt((int) row.scores[0]);
                out.writeInt((int) top);
                out.string(String.valueOf(rank));
            }
        } else if (type == 67) {
            // the player's own row first, then one fight per other player
            rows.remove(self);
            rows.add(0, self);
            client.state.put("window", 67);
            client.state.put("fights", rows);
            out.writeInt(300);
            out.string(ranked().get(0).name);
            out.writeByte(rows.size());
            for (Player row : rows) {
                out.string(self.name).string(row.name);
                out.writeByte(row == self ? 0 : self.scores[0] > row.scores[0] ? 1 : self.scores[0] < row.scores[0] ? 2 : 0);
            }
        } else {
            board(out, self);
        }
        client.send(out);
    }

    /**
     * The player menu's "Thách đấu" (19 {name}): the fights window (67, GameScreen) with the fight
     * against that name, not fought yet, five minutes to fight it; its row menu's -7 goes to where
     * that player stands.
     */
    static void challenge(GameServer.Client client, String name) throws IOException {
        client.state.put("window", 67);
        client.state.put("fights", List.of(new Player(name)));
        GameServer.Out out = new GameServer.Out(67);
        out.writeInt(300);
        out.string("");
        out.writeByte(1);
        out.string(player(client).name).string(name);
        out.writeByte(0);
        client.send(out);
    }

    /** ItemListPanel's row by its code (the rank): its player and score, as a notice. */
    static void view(GameServer.Client client, String code) throws IOException {
        List<Player> rows = ranked();
        int rank = code.matches("\\d{1,3}") ? Integer.parseInt(code) : 0;
        if (rank < 1 || rank > rows.size()) {
            refuse(client, "Không có hạng này");
            return;
        }
        GameServer.Out out = new GameServer.Out(-123);
        out.writeByte(-92);
        client.send(out.string(rank + ". " + rows.get(rank - 1).name + ": " + rows.get(rank - 1).scores[0]));
    }

    /** GameScreen's fight row: back to the zone where its other player stands (offline: the player's own). */
    static void fight(GameServer.Client client, int row) throws IOException {
        @SuppressWarnings("unchecked")
        List<Player> fights = (List<Player>) client.state.get("fights");
        if (row < 0 || row >= fights.size()) {
            return;
        }
        for (GameServer.Client other : GameServer.start().clients) {
            GameWorld.Hero hero = (GameWorld.Hero) other.state.get("hero");
            if (hero != null && hero.name.equals(fights.get(row).name)) {
                client.state.put("zone", MapPart.zone(other));
            }
        }
        MapPart.enter(client, new GameServer.Out(-7), MapPart.map(client));
    }

    /** HighScoreScreen.loadScores: joined, then the joined players by score (name, score, rounds, 0). */
    static GameServer.Out board(GameServer.Out out, Player self) throws IOException {
        List<Player> rows = new ArrayList<>(players.values());
        rows.removeIf(p -> !p.joined);
        rows.sort(Comparator.comparingInt((Player p) -> -p.highScore).thenComparing(p -> p.name));
        out.writeBoolean(self.joined);
        out.writeByte(rows.size());
        for (Player row : rows) {
            out.string(row.name);
            out.writeInt(row.highScore);
            out.writeInt(row.plays);
            out.writeInt(0);
        }
        return out;
    }

    /**
     * The score board's requests: -87 joins it; -89 (GamePanel: rounds at a price, the currency
     * vitality, box 2) and -88 (CustomDialogView: strength points, box 1) pay cost from that box of
     * a joined player for points. The board comes back under the request.
     */
    static void score(GameServer.Client client, int sub, int box, int cost, int points, int rounds) throws IOException {
        Player player = player(client);
        int[] coins = coins(client);
        if (sub != -87 && (!player.joined || cost <= 0 || cost > coins[box])) {
            refuse(client, player.joined && cost > coins[box] ? "Không đủ điểm" : "Không được");
            return;
        }
        player.joined = true;
        coins[box] -= cost;
        player.highScore += points;
        player.plays += rounds;
        GameServer.Out out = new GameServer.Out(-123);
        out.writeByte(sub);
        client.send(board(out, player));
    }

    // ---------------------------------------------------------------------------------------
    // The event centre (AlarmScreen).
    // ---------------------------------------------------------------------------------------

    /** The event centre opens (69) with the player's state. */
    public static void openEvents(GameServer.Client client) throws IOException {
        client.send(events(new GameServer.Out(69), player(client)));
    }

    /** AlarmScreen.loadState: unset timers (-1), the counters, the offers (group 0) and the points. */
    static GameServer.Out events(GameServer.Out out, Player player) throws IOException {
        out.writeInt(0);
        out.writeByte(0);
        for (int i = 0; i < 6; i++) {
            out.writeInt(0);
        }
        out.writeLong(player.daily[0]);
        out.writeLong(player.daily[1]);
        out.writeInt(0);
        out.writeBoolean(player.daily[2] >= 0);
        out.writeBoolean(player.daily[3] >= 0);
        out.writeInt(0);
        out.writeByte(0);
        out.writeBoolean(true);
        for (int i = 0; i < 5; i++) {
            out.writeLong(-1);
        }
        out.writeByte(player.baseLevel);
        out.writeByte(0);
        out.writeLong(-1);
        out.writeShort(player.offers.size());
        for (Offer offer : player.offers) {
            out.writeShort(offer.code);
            out.string(offer.label);
            out.writeShort(0);
            item(out, offer.type, 0);
            out.writeByte(offer.claimed ? 2 : player.points >= offer.need ? 1 : 0);
        }
        for (int i = 0; i < 8; i++) {
            out.writeLong(-1);
        }
        out.writeInt(player.points);
        for (int i = 0; i < 5; i++) {
            out.writeLong(-1);
        }
        return out;
    }

    /** An offer due is claimed (its item to the bag); the centre's state comes back. */
    static void claim(GameServer.Client client, int code) throws IOException {
        Player player = player(client);
        Offer offer = player.offers.stream().filter(o -> o.code == code).findFirst().orElse(null);
        if (offer == null || offer.claimed || player.points < offer.need) {
            refuse(client, "Chưa đến lúc nhận");
            return;
        }
        offer.claimed = true;
        put(client, offer.type);
        GameServer.Out out = new GameServer.Out(-123);
        out.writeByte(-70);
        client.send(events(out, player));
    }

    /** One of the centre's four buttons claims its reward (a potion) once; the centre's state comes back. */
    static void daily(GameServer.Client client, int sub, int button) throws IOException {
        Player player = player(client);
        if (player.daily[button] >= 0) {
            refuse(client, "Đã nhận");
            return;
        }
        player.daily[button] = System.currentTimeMillis();
        put(client, 2);
        GameServer.Out out = new GameServer.Out(-123);
        out.writeByte(sub);
        client.send(events(out, player));
    }

    /** AlarmScreen.computeTierIndex's thresholds. */
    static final int[] TIERS = {0, 80, 480, 880, 1880, 3280};

    /** The centre's wheel: while the points reach past the level, a band and a reward, one level up. */
    static void eventWheel(GameServer.Client client) throws IOException {
        Player player = player(client);
        int tier = 0;
        while (tier + 1 < TIERS.length && player.points >= TIERS[tier + 1]) {
            tier++;
        }
        GameServer.Out out = new GameServer.Out(-123);
        out.writeByte(-60);
        if (tier > player.baseLevel) {
            int band = random.nextInt(6);
            player.baseLevel++;
            out.writeByte(band);
            out.writeInt((band + 1) * 10 * player.baseLevel);
        } else {
            out.writeByte(-1);
            out.writeInt(0);
        }
        out.writeByte(player.baseLevel);
        client.send(out);
    }

    // ---------------------------------------------------------------------------------------
    // The lucky wheel (WheelScreen) and the loop board (TowerDefensePanel).
    // ---------------------------------------------------------------------------------------

    /** readWheel: free spins, state (0 ready, 2 a prize to take), reward type, level, target sector. */
    static void wheel(GameServer.Client client, int type) throws IOException {
        Player player = player(client);
        GameServer.Out out = new GameServer.Out(type);
        out.writeInt(player.freeSpins);
        out.writeByte(player.wheelState);
        out.writeByte(player.wheelReward);
        out.writeByte(0);
        out.writeByte(player.wheelTarget);
        client.send(out);
    }

    /** A spin picks a sector and its prize; the next takes the prize into the bag. */
    static void spin(GameServer.Client client) throws IOException {
        Player player = player(client);
        if (player.wheelState == 2) {
            put(client, player.wheelReward);
            player.wheelState = 0;
        } else if (player.freeSpins > 0) {
            player.freeSpins--;
            player.wheelTarget = random.nextInt(5);
            player.wheelReward = player.wheelTarget % 3;
            player.wheelState = 2;
            player.scores[1]++;
        }
        wheel(client, -11);
    }

    /** readRound: cell, bet slot, type, ended, the target cell. */
    static GameServer.Out round(GameServer.Out out, Player player, int target) throws IOException {
        out.writeByte(player.cell);
        out.writeByte(player.betSlot);
        out.writeByte(0);
        out.writeBoolean(false);
        out.writeByte(target);
        return out;
    }

    /** A roll with the bet (2, 10 or 50 by index): 1 to 6 cells on round the loop. */
    static void roll(GameServer.Client client, int bet) throws IOException {
        Player player = player(client);
        if (bet < 0 || bet > 2 || player.betSlot < 6) {
            refuse(client, "Chưa chọn ô");
            return;
        }
        player.cell = (player.cell + 1 + random.nextInt(6)) % BOARD;
        player.betSlot = -1;
        player.scores[2] += new int[] {2, 10, 50}[bet];
        client.send(round(new GameServer.Out(72), player, player.cell));
    }

    /** A choice (0 or 1) sets the next bet's slot. */
    static void choose(GameServer.Client client, int choice) throws IOException {
        Player player = player(client);
        player.betSlot = 6 + Math.max(0, choice);
        client.send(round(new GameServer.Out(74), player, player.cell));
    }

    /** The board's exchange of a rank's reward, by the rolls' score. */
    static String exchange(Player player, int rank) {
        long cost = (rank + 1) * 10L;
        if (player.scores[2] < cost) {
            return "Chưa đủ điểm";
        }
        player.scores[2] -= cost;
        return "Đã đổi quà";
    }

    // ---------------------------------------------------------------------------------------
    // The code dialog (MainMenuScreen3).
    // ---------------------------------------------------------------------------------------

    /** The code dialog (70): a code set, whether it was entered, and the time (none). */
    public static void openCode(GameServer.Client client) throws IOException {
        client.send(codeDialog(new GameServer.Out(70), player(client)));
    }

    static GameServer.Out codeDialog(GameServer.Out out, Player player) throws IOException {
        out.writeBoolean(player.code != null);
        out.writeBoolean(player.unlocked);
        out.writeInt(0);
        return out;
    }

    /** 1 sets the code, 0 and 2 enter it (a right one is answered by a notice too); a wrong one is refused, 3 leaves. */
    static void code(GameServer.Client client, int action, String text) throws IOException {
        Player player = player(client);
        if (action == 1 && player.code == null && !text.isEmpty()) {
            player.code = text;
        } else if ((action == 0 || action == 2) && player.code != null && player.code.equals(text)) {
            player.unlocked = true;
        } else if (action != 3) {
            refuse(client, "Sai mã");
            return;
        } else {
            return;
        }
        GameServer.Out out = new GameServer.Out(-123);
        out.writeByte(-47);
        client.send(codeDialog(out, player));
        if (action != 1) {
            MenuPart.prompt(client, "Đúng mã, đã mở khóa", 0, 0);
        }
    }

    /**
     * A gift code (ActionDialog): a code of GIFTS gives its item into the bag, once a character; it
     * is answered by a notice (-125), as the code dialog's wrong code is, and so are an empty, a
     * wrong or a taken one with their reasons.
     */
    static void gift(GameServer.Client client, String code) throws IOException {
        Player player = player(client);
        Integer type = GIFTS.get(code.toUpperCase());
        if (type == null || player.gifts.contains(code.toUpperCase())) {
            refuse(client, code.isEmpty() ? "Chưa nhập mã quà" : type == null ? "Mã quà không đúng" : "Mã quà đã dùng");
        } else if (put(client, type) < 0) {
            refuse(client, "Túi đã đầy");
        } else {
            player.gifts.add(code.toUpperCase());
            MenuPart.prompt(client, "Đã nhận quà của mã " + code.toUpperCase() + ", xem trong túi", 0, 0);
        }
    }
}
