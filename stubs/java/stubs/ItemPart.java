// Stand-in for the game server's items: each character's bag, worn pieces, storage and four
// currencies (kept with the character across sessions), the NPCs' item windows (sent on 20) and the trade between two players' games. It
// answers each item request by its byte with the player's
// items (GameSession.readItems): the bag's open (-56, when the client's count is out of date), an
// item option (-25; a sale first sends the bag its list of ways to be paid, 21, and the row picked
// comes back as -25 too), a sort (52), an item text's buy and upgrade (58, 59), the storage (-123/-46, 57, -123/-82), an item window's
// request (GameSession.readItemResult; the exchange, -96, gives what its window shows) and the trade
// (32, 82, 81, 83); the game menu's exchange and material rows (54) open their windows. Its item types mirror
// data/arr_data_game.py; it holds no other rules.
package stubs;

import java.io.IOException;
import java.util.Arrays;

public final class ItemPart {
    /** The item types of the game data: kind, the level it needs (its tier), and the price a sale gives (6-567 blank but those the windows name: 563 the formation window's need). */
    static final int[] KINDS = Arrays.copyOf(new int[] {0, 1, 0, 21, 32, 0}, 568), TIERS = Arrays.copyOf(new int[] {1, 1, 0, 1, 1, 21}, 568),
        PRICES = Arrays.copyOf(new int[] {50, 40, 5, 5, 5, 60}, 568);
    /** The upgrade's cost and target value per next level, and each type's value as a material. */
    static final int[] VALUES = Arrays.copyOf(new int[] {0, 0, 0, 50, 0, 0}, 568);
    /** Each type's parts (Item.parseParts: the data's action entry, value, limit, level): the swords' gem and strength. */
    static final String[] PARTS = Arrays.copyOf(new String[] {"199,0,5,0;1,0,5,0", "", "", "", "", "199,0,5,0;1,0,5,0"}, 568);

    static {
        KINDS[563] = 22;
        TIERS[563] = 1;
        PRICES[563] = 5;
    }
    /** A sale's ways to be paid: the rows of the list, each the currency it pays in. */
    static final String[] SALES = {"Bán lấy xu", "Bán lấy lượng"};
    static final int BAG = 0, WORN = 2, SECOND = 3, STORAGE = 4;

    /** One item: its type and level. */
    public static final class Thing {
        public final int type;
        public int level;

        public Thing(int type) {
            this.type = type;
        }
    }

    /** A player's items: containers by number (0 bag, 2 worn, 3 second set, 4 storage). */
    public static final class Items {
        public final Thing[][] slots = {new Thing[36], null, new Thing[16], new Thing[16], new Thing[36]};
        /** intelligence, strength, vitality, dexterity; and the storage's boxes for them. */
        public final int[] gold = {1000, 0, 1000, 0}, stored = new int[4];
        /** The bag slot whose sale's list was sent, and the item type whose text was shown; -1 for none. */
        int sale = -1, shown = -1;
        /** The trade under way: the other player's session, this player's offer (bag slots) and gold, and how far it is (1 offered, 2 confirmed). */
        GameServer.Client tradeWith;
        int[] offer;
        int offerGold, ready;

        Items() {
            for (int type : new int[] {0, 1, 2, 3, 3, 3}) {
                add(this.slots[BAG], new Thing(type));
            }
        }

        /** Puts thing in the first free slot; false when none is free. */
        static boolean add(Thing[] slots, Thing thing) {
            return put(slots, thing) >= 0;
        }

        /** Puts thing in the first free slot, which it gives (-1: none is free). */
        static int put(Thing[] slots, Thing thing) {
            for (int i = 0; i < slots.length; i++) {
                if (slots[i] == null) {
                    slots[i] = thing;
                    return i;
                }
            }
            return -1;
        }

        Thing take(int container, int slot) {
            Thing[] slots = this.slots[container];
            if (slots == null || slot < 0 || slot >= slots.length) {
                return null;
            }
            Thing thing = slots[slot];
            slots[slot] = null;
            return thing;
        }

        Thing at(int container, int slot) {
            Thing[] slots = container >= 0 && container < this.slots.length ? this.slots[container] : null;
            return slots == null || slot < 0 || slot >= slots.length ? null : slots[slot];
        }
    }

    public static Items of(GameServer.Client client) {
        return (Items) client.state.computeIfAbsent("items", key -> new Items());
    }

    static void register(GameServer server) {
        server.on(-56, (client, in) -> {
            // the bag's open tells how many items the client holds: the items come when it is out of date
            int held = 0;
            for (Thing thing : of(client).slots[BAG]) {
                held += thing == null ? 0 : 1;
            }
            if (in.readShort() != held) {
                client.send(items(new GameServer.Out(-56), of(client)));
            }
        });
        server.on(-25, (client, in) -> {
            if (in.available() < 4) {
                return; // a quick slot's menu (OptionMenu2 30000): not an item of the bag
            }
            Items items = of(client);
            int slot = in.readShort(), option = in.readByte(), container = in.readByte(), sale = items.sale;
            items.sale = -1;
            if (sale == slot && option == container && option < SALES.length) {
                // a row of the sale's list that the server sent (its row is both bytes)
                Thing thing = items.take(BAG, slot);
                items.gold[option] += thing == null ? 0 : PRICES[thing.type];
            } else if (option == 3 && container == BAG && items.at(BAG, slot) != null) {
                // a sale asks how to be paid: the list goes to the bag (21)
                items.sale = slot;
                GameServer.Out out = new GameServer.Out(21);
                out.writeShort(slot);
                client.send(out.string(String.join(";", SALES)));
                return;
            } else {
                option(items, slot, option, container);
            }
            client.send(items(new GameServer.Out(-25), items));
        });
        for (int container : new int[] {BAG, STORAGE}) {
            server.on(52, container == BAG ? 0 : 1, (client, in) -> {
                Thing[] slots = of(client).slots[container], sorted = new Thing[slots.length];
                for (Thing thing : slots) {
                    if (thing != null) {
                        Items.add(sorted, thing);
                    }
                }
                System.arraycopy(sorted, 0, slots, 0, slots.length);
                client.send(items(new GameServer.Out(52), of(client)));
            });
        }
        server.on(-123, -46, (client, in) -> {
            Items items = of(client);
            int box = box(in.readByte()), amount = in.readInt();
            if (box >= 0 && amount > 0 && amount <= items.gold[box]) {
                items.gold[box] -= amount;
                items.stored[box] += amount;
            }
            client.send(stored(items(sub(-46), items), items));
        });
        server.on(57, (client, in) -> {
            Items items = of(client);
            int box = box(in.readByte());
            if (box >= 0) {
                items.gold[box] += items.stored[box];
                items.stored[box] = 0;
            }
            client.send(stored(items(new GameServer.Out(57), items), items));
        });
        server.on(-123, -82, (client, in) -> {
            Items items = of(client);
            Thing[] storage = items.slots[STORAGE];
            for (int i = 0; i < storage.length; i++) {
                if (storage[i] != null && Items.add(items.slots[BAG], storage[i])) {
                    storage[i] = null;
                }
            }
            client.send(items(sub(-82), items));
        });
        server.on(58, (client, in) -> {
            Items items = of(client);
            if (items.shown >= 0 && items.gold[0] >= PRICES[items.shown] && Items.add(items.slots[BAG], new Thing(items.shown))) {
                items.gold[0] -= PRICES[items.shown];
            }
            client.send(items(new GameServer.Out(58), items));
        });
        server.on(59, (client, in) -> {
            Items items = of(client);
            for (Thing thing : items.slots[BAG]) {
                if (thing != null && thing.type == items.shown && items.gold[0] >= 100 * (thing.level + 1)) {
                    items.gold[0] -= 100 * ++thing.level;
                    break;
                }
            }
            client.send(items(new GameServer.Out(59), items));
        });
        windows(server);
        trade(server);
        // The game menu's rows (GameSession.setUpgrade, 54 {kind, value}): "Đổi vật phẩm" › "Đổi cấp N"
        // (8, N) opens the exchange window, headed so (BoardScreen2; N as its setting); a material of
        // "Nguyên liệu" (9..13, the player's direction) the crafting window (CraftingMenu)
        for (int kind = 8; kind <= 13; kind++) {
            int which = kind == 8 ? 9 : 1;
            server.on(54, kind, (client, in) -> openWindow(client, which, which == 9 ? in.readByte() : 0));
        }
    }

    /**
     * Shows an item type's text window (23), as an NPC's menu row would: its buy (58) gets one for
     * its price, its upgrade (59) takes the bag's first of that type a level up for 100 a level.
     */
    public static void showItem(GameServer.Client client, int type, String text) throws IOException {
        of(client).shown = type;
        GameServer.Out out = new GameServer.Out(23).string(text);
        out.writeBoolean(KINDS[type] <= 9);
        out.writeBoolean(true);
        client.send(out);
    }

    /** The storage's box of a currency type (HelpDialog's and TileUpdateTask's 0, 1, 2, 3). */
    static int box(int type) {
        return type == 0 ? 0 : type == 1 ? 2 : type == 2 ? 1 : type == 3 ? 3 : -1;
    }

    /** An item card's option: 0 equip, 1 unequip, 2 drop, 3 sell (outside the bag), 4 store. */
    static void option(Items items, int slot, int option, int container) {
        Thing thing = items.at(container, slot);
        if (thing == null) {
            return;
        }
        if (option == 0 && container == BAG && KINDS[thing.type] <= 9) {
            Thing worn = items.take(WORN, KINDS[thing.type]);
            items.slots[WORN][KINDS[thing.type]] = items.take(BAG, slot);
            items.slots[BAG][slot] = worn;
        } else if (option == 1 && (container == WORN || container == SECOND)) {
            if (Items.add(items.slots[BAG], thing)) {
                items.take(container, slot);
            }
        } else if (option == 2 || option == 3) {
            items.take(container, slot);
            items.gold[0] += option == 3 ? PRICES[thing.type] : 0;
        } else if (option == 4 && container == BAG && Items.add(items.slots[STORAGE], thing)) {
            items.take(BAG, slot);
        }
    }

    /** GameSession.readItems: the four currencies, each container's items, -1. */
    static GameServer.Out items(GameServer.Out out, Items items) throws IOException {
        for (int gold : items.gold) {
            out.writeInt(gold);
        }
        for (int container : new int[] {BAG, WORN, SECOND, STORAGE}) {
            Thing[] slots = items.slots[container];
            int count = 0;
            for (Thing thing : slots) {
                count += thing == null ? 0 : 1;
            }
            out.writeByte(container);
            out.writeByte(count);
            for (int i = 0; i < slots.length; i++) {
                if (slots[i] != null) {
                    item(out, slots[i], i);
                }
            }
        }
        out.writeByte(-1);
        return out;
    }

    /** Item.readFrom: type, flag, duration; a level and parts for the worn kinds, else a count; slot. */
    static void item(GameServer.Out out, Thing thing, int slot) throws IOException {
        out.writeShort(thing.type);
        out.writeBoolean(false);
        out.writeLong(-1);
        if (KINDS[thing.type] <= 1) {
            out.writeByte(0);
            out.writeByte(thing.level);
            out.string(PARTS[thing.type]);
        } else {
            out.writeInt(1);
        }
        out.writeShort(slot);
    }

    static GameServer.Out stored(GameServer.Out out, Items items) throws IOException {
        for (int box : items.stored) {
            out.writeInt(box);
        }
        return out;
    }

    static GameServer.Out sub(int sub) throws IOException {
        GameServer.Out out = new GameServer.Out(-123);
        out.writeByte(sub);
        return out;
    }

    /**
     * Opens an NPC's item window (GameSession.openItemWindow; 14 is the storage) for the client,
     * as an NPC's menu row would.
     */
    public static void openWindow(GameServer.Client client, int which, int setting) throws IOException {
        GameServer.Out out = new GameServer.Out(20);
        out.writeByte(which);
        out.writeInt(setting);
        items(out, of(client));
        client.send(which == 14 ? stored(out, of(client)) : out);
    }

    /**
     * The item windows' requests. The upgrade (107) pays the next level's cost, from vitality
     * first, and succeeds by the materials' rate; the others take the main item (container byte,
     * slot) one level up, and every item they name must be there.
     */
    static void windows(GameServer server) {
        server.on(107, (client, in) -> {
            Items items = of(client);
            Thing host = items.at(in.readByte(), in.readShort());
            in.readShort();
            int value = 0, outcome = 0;
            int[] materials = new int[in.readByte()];
            for (int i = 0; i < materials.length; i++) {
                materials[i] = in.readShort();
                Thing material = items.at(BAG, materials[i]);
                value += material == null ? 0 : VALUES[material.type];
            }
            int next = host == null ? 0 : host.level + 1, cost = 100 * next, target = 100 * next;
            if (host != null && next < 20 && items.gold[0] + items.gold[2] >= cost) {
                int fromVitality = Math.min(cost, items.gold[2]);
                items.gold[2] -= fromVitality;
                items.gold[0] -= cost - fromVitality;
                for (int slot : materials) {
                    items.take(BAG, slot);
                }
                outcome = value >= target || Math.random() * target < value ? 2 : 3;
                host.level += outcome == 2 ? 1 : 0;
            }
            client.send(result(new GameServer.Out(107), outcome, items));
        });
        // byte container and short slot of the main item first (-1: none), then the byte count of
        // the listed bag slots, for each request's layout
        Object[][] layouts = {{-46, "main", "list"}, {-35, "main", "list"}, {106, "byte", "main", "list"},
            {105, "main"}, {-51, "main"}, {-47, "main", "short"}, {-20, "pairs"},
            {-34, "byte", "pairs"}, {-39, "byte", "pairs", "byte"}, {108, "byte", "list"}};
        for (Object[] layout : layouts) {
            server.on((Integer) layout[0], (client, in) -> client.send(result(new GameServer.Out((Integer) layout[0]), process(of(client), in, layout), of(client))));
        }
        for (Object[] layout : new Object[][] {{-17, "main", "list"}, {-53, "list"}, {-86, "list"}, {-69}}) {
            server.on(-123, (Integer) layout[0], (client, in) -> client.send(result(sub((Integer) layout[0]), process(of(client), in, layout), of(client))));
        }
        server.on(-96, (client, in) -> client.send(result(new GameServer.Out(-96), exchange(of(client), in), of(client))));
    }

    /**
     * The exchange window's request (BoardScreen2: byte n, n x byte container, short slot): as the
     * window's result, two items whose types' tiers differ by 20 give a copy of the higher one
     * (its type and level) for both; 1 then, else 0 (refused).
     */
    static int exchange(Items items, GameServer.In in) throws IOException {
        int[][] places = new int[in.readByte()][];
        Thing[] things = new Thing[places.length];
        for (int i = 0; i < places.length; i++) {
            places[i] = new int[] {in.readByte(), in.readShort()};
            things[i] = items.at(places[i][0], places[i][1]);
        }
        if (things.length != 2 || things[0] == null || things[1] == null || Math.abs(TIERS[things[0].type] - TIERS[things[1].type]) != 20) {
            return 0;
        }
        Thing higher = things[TIERS[things[0].type] > TIERS[things[1].type] ? 0 : 1], result = new Thing(higher.type);
        result.level = higher.level;
        for (int[] place : places) {
            items.take(place[0], place[1]);
        }
        Items.add(items.slots[BAG], result);
        return 1;
    }

    /** 1 when every item the request names is there (the main one then goes one level up), else 0. */
    static int process(Items items, GameServer.In in, Object[] layout) throws IOException {
        boolean there = true;
        Thing main = null;
        for (int i = 1; i < layout.length; i++) {
            switch ((String) layout[i]) {
                case "byte" -> in.readByte();
                case "short" -> in.readShort();
                case "main" -> {
                    main = items.at(in.readByte(), in.readShort());
                    there &= main != null;
                }
                case "list" -> {
                    for (int n = in.readByte(); n > 0; n--) {
                        there &= items.at(BAG, in.readShort()) != null;
                    }
                }
                default -> {
                    for (int n = in.readByte(); n > 0; n--) {
                        there &= items.at(in.readByte(), in.readShort()) != null;
                    }
                }
            }
        }
        if (there && main != null) {
            main.level++;
        }
        return there ? 1 : 0;
    }

    static GameServer.Out result(GameServer.Out out, int outcome, Items items) throws IOException {
        out.writeByte(outcome);
        return items(out, items);
    }

    /**
     * The trade between two players: asked for by name (32), it opens on both games (22, each with
     * the other's name; a name without a session is refused with a notice); an offer (82) goes to
     * the other as theirs, and so does a confirm (81); once both confirmed, the offered items and
     * gold change hands, and each game gets its items (81, done); a cancel (83) ends it on both, and
     * each gets its items back (83).
     */
    static void trade(GameServer server) {
        server.on(32, (client, in) -> {
            String name = SocialPart.name(in.readString());
            GameWorld.Hero hero = GameWorld.heroes.get(name.toLowerCase());
            if (!SocialPart.online(name)) {
                MenuPart.prompt(client, name + " không trực tuyến", 0, 0);
                return;
            }
            for (GameServer.Client[] pair : new GameServer.Client[][] {{client, hero.client}, {hero.client, client}}) {
                Items items = of(pair[0]);
                items.tradeWith = pair[1];
                items.offer = null;
                items.ready = 0;
                GameWorld.tell(pair[0], new GameServer.Out(22).string(SocialPart.name(pair[1])));
            }
        });
        server.on(82, (client, in) -> {
            Items items = of(client);
            int gold = in.readInt();
            int[] offer = new int[in.readByte()];
            for (int i = 0; i < offer.length; i++) {
                offer[i] = in.readShort();
            }
            if (items.tradeWith == null || gold < 0 || gold > items.gold[0]) {
                return;
            }
            items.offer = offer;
            items.offerGold = gold;
            items.ready = 1;
            GameServer.Out out = new GameServer.Out(82);
            out.writeInt(gold);
            out.writeByte((int) Arrays.stream(offer).filter(slot -> items.at(BAG, slot) != null).count());
            for (int slot : offer) {
                if (items.at(BAG, slot) != null) {
                    item(out, items.at(BAG, slot), slot);
                }
            }
            GameWorld.tell(items.tradeWith, out);
        });
        server.on(81, (client, in) -> {
            Items items = of(client);
            if (items.tradeWith == null || items.ready != 1 || of(items.tradeWith).ready == 0) {
                return;
            }
            items.ready = 2;
            GameServer.Client other = items.tradeWith;
            if (of(other).ready != 2) {
                GameServer.Out out = new GameServer.Out(81);
                out.writeBoolean(false);
                GameWorld.tell(other, out);
                return;
            }
            give(items, of(other));
            give(of(other), items);
            for (GameServer.Client each : new GameServer.Client[] {client, other}) {
                of(each).tradeWith = null;
                GameServer.Out out = new GameServer.Out(81);
                out.writeBoolean(true);
                GameWorld.tell(each, items(out, of(each)));
            }
        });
        server.on(83, (client, in) -> {
            GameServer.Client other = of(client).tradeWith;
            if (other == null) {
                return; // no trade under way (the window closed after it ended)
            }
            for (GameServer.Client each : new GameServer.Client[] {client, other}) {
                of(each).tradeWith = null;
                GameWorld.tell(each, items(new GameServer.Out(83), of(each)));
            }
        });
    }

    /** The offered items and gold go from one player's bag and purse to the other's. */
    static void give(Items from, Items to) {
        for (int slot : from.offer) {
            Thing thing = from.take(BAG, slot);
            if (thing != null) {
                Items.add(to.slots[BAG], thing);
            }
        }
        int gold = Math.min(from.offerGold, from.gold[0]);
        from.gold[0] -= gold;
        to.gold[0] += gold;
    }
}
