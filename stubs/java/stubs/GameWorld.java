// Stand-in for the game server's world: the accounts (a desktop name and password, or the SDK
// portal's access token), their characters, and where each stands on the one map; it answers the
// login, the character list, create and select, the walk, the chat line, and kicks a session whose
// account logs in elsewhere. Its answers follow TaggedValue.handleMessage's numbers.
package stubs;

import java.awt.geom.Line2D;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class GameWorld {
    public static final class Account {
        final String name;
        final String password;
        final List<Hero> heroes = new CopyOnWriteArrayList<>();

        Account(String name, String password) {
            this.name = name;
            this.password = password;
        }
    }

    /** A character: what the character list and the map show of it. */
    public static final class Hero {
        public final int id;
        public final String name;
        final int kind;
        public volatile int x = 100, y = 240;
        /** The gift tier (Player.bubbleTicks) that the map entry carries: each character starts at the first. */
        public volatile int tier = 1;
        volatile GameServer.Client client;
        /** Its bag, worn pieces, storage and purse, the session's items (ItemPart.of) once it is chosen. */
        final ItemPart.Items items = new ItemPart.Items();

        Hero(int id, String name, int kind) {
            this.id = id;
            this.name = name;
            this.kind = kind;
        }
    }

    /** The one map: its id and name (the game data's first name entry), size and one wall, a fence
     *  across the middle that a route goes round (its level parts are what RoutePlanner links to). */
    static final int MAP = 0, WIDTH = 800, HEIGHT = 480, CELL = 16;
    static final String MAP_NAME = "Làng Khởi Đầu";
    static final int[][] WALL = {{40, 140}, {360, 140}, {360, 400}, {760, 400}};

    public static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Every character by its name in lower case: a name is taken once. */
    public static final Map<String, Hero> heroes = new ConcurrentHashMap<>();
    static final AtomicInteger ids = new AtomicInteger(1000);
    static GameServer server;

    static void register(GameServer server) {
        GameWorld.server = server;
        server.on(-123, -127, (client, in) -> {
            String name = in.readString().trim().toLowerCase();
            String password = in.readString();
            Account account = name.isEmpty() || password.isEmpty() ? null
                    : accounts.computeIfAbsent(name, key -> new Account(key, password));
            login(client, -127, account == null ? "Hãy nhập tên và mật khẩu"
                    : !account.password.equals(password) ? "Sai mật khẩu" : null, account);
        });
        server.on(-123, -76, (client, in) -> {
            SdkPortal.Session session = SdkPortal.get().sessions.get(in.readUTF());
            Account account = session == null ? null
                    : accounts.computeIfAbsent("sdk:" + session.account.id, key -> new Account(session.account.name, ""));
            login(client, -76, account == null ? "Phiên đăng nhập không hợp lệ" : null, account);
        });
        server.on(-124, (client, in) -> {
            in.readByte();
            int kind = in.readByte();
            String name = in.readString().trim();
            Account account = (Account) client.state.get("account");
            String refusal = account == null ? "Chưa đăng nhập" : name.isEmpty() ? "Hãy đặt tên nhân vật"
                    : heroes.containsKey(name.toLowerCase()) ? "Tên này đã có người dùng" : null;
            if (refusal == null) {
                Hero hero = new Hero(ids.incrementAndGet(), name, kind);
                heroes.put(name.toLowerCase(), hero);
                account.heroes.add(hero);
            }
            client.send(characterList(new GameServer.Out(-124), refusal, account));
        });
        server.on(-122, -127, (client, in) -> select(client, in.readByte()));
        // a reset (GameDataManager.resetData: back from the character list, a channel change) ends the
        // session, and the client goes back to the login screen
        server.on(-123, -126, (client, in) -> client.close());
        server.closed.add(GameWorld::leave);
        server.on(-84, (client, in) -> move(client, -84, in));
        server.on(123, (client, in) -> move(client, 123, in));
        for (int channel = 0; channel < 10; channel++) {
            int line = channel;
            server.on(-123, channel, (client, in) -> chat(client, line, in));
        }
    }

    static void login(GameServer.Client client, int sub, String refusal, Account account) throws IOException {
        if (refusal == null) {
            // the account's older session elsewhere is kicked (-86)
            for (GameServer.Client other : server.clients) {
                if (other != client && other.state.get("account") == account) {
                    other.state.clear();
                    tell(other, new GameServer.Out(-86, true));
                }
            }
            client.state.put("account", account);
        }
        GameServer.Out out = new GameServer.Out(-123);
        out.writeByte(sub);
        client.send(characterList(out, refusal, account));
    }

    /** bool ok; a refusal's reason, or the account's characters: count, then id and state each. */
    static GameServer.Out characterList(GameServer.Out out, String refusal, Account account) throws IOException {
        out.writeBoolean(refusal == null);
        if (refusal != null) {
            return out.string(refusal);
        }
        out.writeByte(account.heroes.size());
        for (Hero hero : account.heroes) {
            out.writeInt(hero.id);
            state(out, hero);
        }
        return out;
    }

    /** Player.readPartialState: name, class, team, level, health, mana, worn pieces (none), x, y. */
    static GameServer.Out state(GameServer.Out out, Hero hero) throws IOException {
        out.string(hero.name);
        out.writeByte(hero.kind);
        out.writeByte(0);
        out.writeByte(1);
        for (int i = 0; i < 4; i++) {
            out.writeInt(100);
        }
        out.writeByte(-1);
        out.writeShort(hero.x);
        out.writeShort(hero.y);
        return out;
    }

    /** The chosen character enters the map (GameSession.readMapEntry); the others see it come (61). */
    static void select(GameServer.Client client, int index) throws IOException {
        Account account = (Account) client.state.get("account");
        if (account == null || index < 0 || index >= account.heroes.size()) {
            return;
        }
        Hero hero = account.heroes.get(index);
        hero.client = client;
        client.state.put("hero", hero);
        client.state.put("items", hero.items);
        GameServer.Out out = new GameServer.Out(-122);
        out.writeByte(-127);
        out.writeByte(MAP);
        out.writeByte(0);
        out.string(MAP_NAME);
        out.writeShort(WIDTH);
        out.writeShort(HEIGHT);
        out.writeByte(1);
        out.writeByte(WALL.length);
        for (int[] corner : WALL) {
            out.writeShort(corner[0]);
            out.writeShort(corner[1]);
        }
        out.writeShort(WIDTH / CELL);
        out.writeShort(HEIGHT / CELL);
        out.writeShort(CELL);
        for (int row = 0; row < HEIGHT / CELL; row++) {
            for (int column = 0; column < WIDTH / CELL; column++) {
                int x = column * CELL + CELL / 2, y = row * CELL + CELL / 2;
                boolean blocked = false;
                for (int i = 1; i < WALL.length; i++) {
                    blocked |= Line2D.ptSegDist(WALL[i - 1][0], WALL[i - 1][1], WALL[i][0], WALL[i][1], x, y) < CELL;
                }
                out.writeBoolean(blocked);
            }
        }
        out.writeInt(hero.id);
        state(out, hero);
        out.writeLong(0);
        out.writeLong(ItemPart.of(client).gold[0]);
        for (int i = 0; i < 4; i++) {
            out.writeByte(ShopPart.PURSE);
        }
        out.writeByte(hero.tier);
        out.writeByte(-1);
        List<Hero> others = others(hero);
        out.writeShort(others.size());
        for (Hero other : others) {
            out.writeInt(other.id);
            state(out, other);
        }
        MapPart.creatures(out, MAP);
        client.send(out);
        client.send(ItemPart.items(new GameServer.Out(-56), ItemPart.of(client)));
        SocialPart.voiceSlot(client);
        for (Hero other : others) {
            GameServer.Out appears = new GameServer.Out(61);
            appears.writeInt(hero.id);
            tell(other.client, state(appears, hero));
        }
    }

    /** A session closed: the others see its character leave (62). */
    static void leave(GameServer.Client client) {
        Hero hero = (Hero) client.state.get("hero");
        if (hero != null) {
            for (Hero other : others(hero)) {
                GameServer.Out out = new GameServer.Out(62);
                try {
                    out.writeInt(hero.id);
                } catch (IOException e) {
                    // a byte array takes every write
                }
                tell(other.client, out);
            }
        }
    }

    /** Sends to another session, which may be closing. */
    static void tell(GameServer.Client client, GameServer.Out out) {
        try {
            client.send(out);
        } catch (IOException e) {
            // that session closed
        }
    }

    /** The other characters in the map: those whose session is still open. */
    static List<Hero> others(Hero hero) {
        List<Hero> others = new CopyOnWriteArrayList<>();
        for (GameServer.Client client : server.clients) {
            Object other = client.state.get("hero");
            if (other != null && other != hero) {
                others.add((Hero) other);
            }
        }
        return others;
    }

    /** A walk (-84, to x, y) or a stop (123, at x, y): kept, and echoed to the others. */
    static void move(GameServer.Client client, int type, GameServer.In in) throws IOException {
        Hero hero = (Hero) client.state.get("hero");
        short x = in.readShort(), y = in.readShort();
        if (hero == null) {
            return;
        }
        hero.x = x;
        hero.y = y;
        for (Hero other : others(hero)) {
            GameServer.Out out = new GameServer.Out(type, true);
            out.writeInt(hero.id);
            out.writeShort(x);
            out.writeShort(y);
            tell(other.client, out);
        }
    }

    /** A chat line comes back on its channel: a private one (6, "/name: text") to the two, else to all. */
    static void chat(GameServer.Client client, int channel, GameServer.In in) throws IOException {
        Hero hero = (Hero) client.state.get("hero");
        if (hero == null || in.available() == 0) {
            return;
        }
        String text = in.readString();
        String to = channel == 6 && text.startsWith("/") && text.contains(":") ? text.substring(1, text.indexOf(':')) : null;
        for (Hero other : others(hero)) {
            if (to == null || other.name.equalsIgnoreCase(to)) {
                tell(other.client, line(channel, hero, text));
            }
        }
        client.send(line(channel, hero, text));
    }

    static GameServer.Out line(int channel, Hero hero, String text) throws IOException {
        GameServer.Out out = new GameServer.Out(-123);
        out.writeByte(channel);
        return out.string(hero.name).string(text);
    }
}
