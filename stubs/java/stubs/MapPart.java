// Stand-in for the game server's map part: where each character is (map and zone), the map window's
// zones (-6, -7), travel to another map (60; the game menu's "Dịch chuyển" rows, 54; the player
// menu's "Theo dõi", -123/-104, to where the named character stands), the creatures each map holds
// with their stats (13), the others' tickers of who went where (71, 73), the break's gift at
// Thành Đô (75, 77) and the events timetable (63, sent when the side menu's events entry asks for panel 54). It answers by
// the numbers of the client's dispatcher (TaggedValue.handleMessage).
package stubs;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MapPart {
    /** A map's zones, and the maps the game data names (ids 0 and 2 to 87; 1 is a class). */
    static final int ZONES = 9, MAPS = 88;
    static final Map<Integer, String> NAMES = Map.of(0, GameWorld.MAP_NAME, 57, "Thành Đô", 65, "Rừng Trúc",
            73, "Núi Tuyết", 79, "Bờ Biển", 87, "Sa Mạc");
    /** The hunting map: a map of kind 6 (GameSession.isCapturableType), whose map window lists its units. */
    static final int HUNT = 65;
    /** The map of the break's gift, and how long a character waits there for it (ms), and again after it. */
    static final int GIFT_MAP = 57, GIFT_WAIT = 60000;
    /** The events of the timetable: title, what it is. */
    static final String[][] EVENTS = {{"Săn boss", "Boss xuất hiện ở Thành Đô."}, {"Nghỉ giải lao", "Nhận quà khi đứng ở Thành Đô."}};

    /** A creature of a map: the game data's creature type 0, its level, where it stands, its health. */
    static final class Creature {
        final int id, level, x, y;
        volatile int hp;

        Creature(int id, int level, int x, int y) {
            this.id = id;
            this.level = level;
            this.x = x;
            this.y = y;
            this.hp = 50 * level;
        }
    }

    /** Each map's creatures, placed when the map is first entered. */
    static final Map<Integer, List<Creature>> creatures = new ConcurrentHashMap<>();

    static void register(GameServer server) {
        server.on(-6, (client, in) -> {
            // MapScreen2 opens: its zone cards' -7 are this part's (GameScreen's, while open, ShopPart's)
            client.state.remove("window");
            client.send(zones(client, new GameServer.Out(-6)));
        });
        server.on(-7, (client, in) -> {
            int zone = in.readByte();
            if (zone >= 0 && zone < ZONES && !Integer.valueOf(67).equals(client.state.get("window"))) {
                client.state.put("zone", zone);
                enter(client, new GameServer.Out(-7), map(client));
                notice(client, 73, " vào khu " + zone);
            }
        });
        server.on(60, (client, in) -> travel(client, in.readShort()));
        // the game menu's "Dịch chuyển" rows (54 {14..17, the direction}): Làng, Rừng, Núi, Biển, as travel
        int[] places = {GameWorld.MAP, 65, 73, 79};
        for (int row = 0; row < places.length; row++) {
            int map = places[row];
            server.on(54, 14 + row, (client, in) -> travel(client, map));
        }
        // the player menu's "Theo dõi" (-123/-104 {name}): to where that character stands, its map and zone
        server.on(-123, -104, (client, in) -> {
            GameWorld.Hero hero = GameWorld.heroes.get(in.readString().trim().toLowerCase()), self = (GameWorld.Hero) client.state.get("hero");
            if (hero != null && self != null && hero != self) {
                boolean online = hero.client != null && server.clients.contains(hero.client);
                client.state.put("zone", online ? zone(hero.client) : 0);
                self.x = hero.x;
                self.y = hero.y;
                travel(client, online ? map(hero.client) : GameWorld.MAP);
            }
        });
        server.on(13, (client, in) -> {
            int id = in.readShort();
            for (Creature creature : creaturesOf(map(client))) {
                if (creature.id == id) {
                    client.send(stats(new GameServer.Out(13), creature));
                }
            }
        });
        server.on(50, 54, (client, in) -> client.send(timetable(new GameServer.Out(63))));
    }

    /** Travel (60): the map entry of map, a ticker to the others, and the break's gift there. */
    static void travel(GameServer.Client client, int map) throws IOException {
        if (map >= 0 && map < MAPS && map != 1) {
            client.state.put("map", map);
            enter(client, new GameServer.Out(60), map);
            notice(client, 71, " đã đến " + NAMES.getOrDefault(map, "Vùng " + map));
            gift(client, map);
        }
    }

    static int map(GameServer.Client client) {
        return (Integer) client.state.getOrDefault("map", GameWorld.MAP);
    }

    static int zone(GameServer.Client client) {
        return (Integer) client.state.getOrDefault("zone", 0);
    }

    /**
     * Zones, the character's zone, its gold (none kept here), then each zone's count of characters;
     * each a byte, as NetPacket.readShort reads one.
     */
    static GameServer.Out zones(GameServer.Client client, GameServer.Out out) throws IOException {
        out.writeByte(ZONES);
        out.writeByte(zone(client));
        out.writeByte(0);
        out.writeByte(ZONES);
        for (int zone = 0; zone < ZONES; zone++) {
            int count = 0;
            for (GameServer.Client other : GameWorld.server.clients) {
                if (other.state.get("hero") != null && map(other) == map(client) && zone(other) == zone) {
                    count++;
                }
            }
            out.writeByte(zone);
            out.writeByte(count);
        }
        return out;
    }

    /** The map entry (GameSession.readMapEntry) of map in the character's zone, with its creatures. */
    static void enter(GameServer.Client client, GameServer.Out out, int map) throws IOException {
        GameWorld.Hero hero = (GameWorld.Hero) client.state.get("hero");
        if (hero == null) {
            return;
        }
        out.writeByte(map);
        out.writeByte(map == HUNT ? 6 : 0);
        out.string(NAMES.getOrDefault(map, "Vùng " + map));
        out.writeShort(GameWorld.WIDTH);
        out.writeShort(GameWorld.HEIGHT);
        // every map of the stand-in has the first map's layout: its wall and the cells inside it
        out.writeByte(1);
        out.writeByte(GameWorld.WALL.length);
        for (int[] corner : GameWorld.WALL) {
            out.writeShort(corner[0]);
            out.writeShort(corner[1]);
        }
        out.writeShort(GameWorld.WIDTH / GameWorld.CELL);
        out.writeShort(GameWorld.HEIGHT / GameWorld.CELL);
        out.writeShort(GameWorld.CELL);
        for (int row = 0; row < GameWorld.HEIGHT / GameWorld.CELL; row++) {
            for (int column = 0; column < GameWorld.WIDTH / GameWorld.CELL; column++) {
                int x = column * GameWorld.CELL + GameWorld.CELL / 2, y = row * GameWorld.CELL + GameWorld.CELL / 2;
                out.writeBoolean(x > GameWorld.WALL[0][0] && x < GameWorld.WALL[2][0] && y > GameWorld.WALL[0][1] && y < GameWorld.WALL[2][1]);
            }
        }
        out.writeInt(hero.id);
        GameWorld.state(out, hero);
        out.writeLong(0);
        out.writeLong(ItemPart.of(client).gold[0]);
        for (int i = 0; i < 4; i++) {
            out.writeByte(5);
        }
        out.writeByte(hero.tier);
        out.writeByte(-1);
        List<GameWorld.Hero> others = new CopyOnWriteArrayList<>();
        for (GameServer.Client other : GameWorld.server.clients) {
            Object seen = other.state.get("hero");
            if (seen != null && seen != hero && map(other) == map && zone(other) == zone(client)) {
                others.add((GameWorld.Hero) seen);
            }
        }
        out.writeShort(others.size());
        for (GameWorld.Hero other : others) {
            out.writeInt(other.id);
            GameWorld.state(out, other);
        }
        creatures(out, map);
        client.send(out);
        // the entry holds the purse (intelligence) in one byte: the items (as -56) follow with it whole
        client.send(ItemPart.items(new GameServer.Out(-56), ItemPart.of(client)));
    }

    /**
     * The break's gift at Thành Đô (the timetable's break): arriving there, the player's effects (75)
     * hold the wait (the data's value entry 2), and its countdown (77) opens; a character that
     * travels on loses it, its effects sent empty.
     */
    static void gift(GameServer.Client client, int map) throws IOException {
        GameServer.Out effects = new GameServer.Out(75);
        effects.writeByte(map == GIFT_MAP ? 1 : 0);
        if (map == GIFT_MAP) {
            effects.writeByte(2);
            effects.writeInt(GIFT_WAIT);
            effects.writeLong(System.currentTimeMillis());
            effects.writeInt(0);
        }
        client.send(effects);
        if (map == GIFT_MAP) {
            GameServer.Out countdown = new GameServer.Out(77);
            countdown.writeInt(GIFT_WAIT);
            countdown.writeInt(GIFT_WAIT);
            client.send(countdown);
        }
    }

    /** A ticker notice (71 or 73: text, byte font, int colour) of where the character went, to the others. */
    static void notice(GameServer.Client client, int type, String what) throws IOException {
        GameWorld.Hero hero = (GameWorld.Hero) client.state.get("hero");
        for (GameServer.Client other : GameWorld.server.clients) {
            if (other != client && other.state.get("hero") != null) {
                GameServer.Out out = new GameServer.Out(type);
                out.string(hero.name + what);
                out.writeByte(0);
                out.writeInt(-2560);
                other.send(out);
            }
        }
    }

    static List<Creature> creaturesOf(int map) {
        return creatures.computeIfAbsent(map, key -> List.of(new Creature(1, 1 + key % 5, 120, 200), new Creature(2, 2 + key % 5, 230, 100)));
    }

    /**
     * A short count, then each creature as MapCharacter.load reads it (its readShort reads a byte);
     * then the map's units: on the hunting map one where each creature stands (the data's units 40
     * and 41) and its boss's (42), not there (state 6).
     */
    static void creatures(GameServer.Out out, int map) throws IOException {
        List<Creature> list = creaturesOf(map);
        out.writeShort(list.size());
        for (Creature creature : list) {
            out.writeByte(creature.id);
            out.writeBoolean(false);
            out.string("");
            out.writeByte(0);
            out.writeByte(creature.x);
            out.writeByte(creature.y);
            out.writeByte(creature.level);
            out.writeByte(1 + creature.id % 5);
            out.writeByte(2);
            out.writeInt(creature.hp);
            out.writeInt(50 * creature.level);
            out.writeInt(10 * creature.level);
            out.writeByte(3);
            out.writeByte(0);
        }
        out.writeShort(map == HUNT ? list.size() + 1 : 0);
        for (int n = 0; map == HUNT && n <= list.size(); n++) {
            out.writeByte(n < list.size() ? 0 : 6);
            out.writeShort(40 + n);
            out.writeShort(n < list.size() ? list.get(n).x : 300);
            out.writeShort(n < list.size() ? list.get(n).y : 300);
        }
    }

    /** The 26 stats InfoPanel3 shows (stats[i] under statLabels[i + 1] from 1 on): attack, health, level and a critical chance. */
    static GameServer.Out stats(GameServer.Out out, Creature creature) throws IOException {
        int[] stats = new int[26];
        stats[0] = 12 * creature.level;
        stats[1] = creature.hp;
        stats[2] = creature.level;
        stats[4] = 5;
        for (int stat : stats) {
            out.writeInt(stat);
        }
        return out;
    }

    /** TimetableScreen's packet: the notes (today, as the server sees it), then each event's title and text. */
    static GameServer.Out timetable(GameServer.Out out) throws IOException {
        out.string("Hôm nay: " + LocalDateTime.now().getDayOfWeek().getValue() + "\\nSự kiện diễn ra hằng ngày");
        out.writeByte(EVENTS.length);
        for (String[] event : EVENTS) {
            out.string(event[0]).string(event[1]);
        }
        return out;
    }
}
