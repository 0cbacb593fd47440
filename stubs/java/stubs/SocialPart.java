// Stand-in for the game server's social side: parties, friends and enemies (a block lists an
// enemy), a player's information (55 {1, name}), the one clan (which keeps who is in it), the
// mailboxes and the voice messages (with the voice store, a small TCP server on 127.0.0.1:7013 that
// keeps the recorded messages by name). Two characters live on the server without a session, as
// other players: Cung Thủ, to invite and ask to be friends, and Lão Đại, the clan's leader. Its answers
// follow TaggedValue.handleMessage's numbers; it holds no game rules beyond what each job needs.
package stubs;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class SocialPart {
    public static final String FRIEND = "Cung Thủ", ELDER = "Lão Đại", CLAN = "Thiên Long";
    static final int VOICE_PORT = 7013, FEE = 10;

    /** A party: its members by name, leader first; true once a member, false while invited or asking. */
    static final class Party {
        final Map<String, Boolean> members = new LinkedHashMap<>();
        boolean open = true;

        String leader() {
            return members.keySet().iterator().next();
        }
    }

    /** A clan member: rank (5 leader, 4 and 3 officers, 0 member), what was received from the treasury and given, a mark. */
    static final class Member {
        int rank;
        int received, given;
        boolean marked;

        Member(int rank) {
            this.rank = rank;
        }
    }

    /** A mail: what it says, whether it was opened, and what is attached (item type or -1, gold). */
    public static final class Mail {
        public final int id = ids.incrementAndGet();
        public final String sender, subject, text;
        public boolean opened;
        public int item, gold;

        Mail(String sender, String subject, String text, int item, int gold) {
            this.sender = sender;
            this.subject = subject;
            this.text = text;
            this.item = item;
            this.gold = gold;
        }
    }

    static final AtomicInteger ids = new AtomicInteger();
    public static final List<Party> parties = new CopyOnWriteArrayList<>();
    /** Per character: friends (name to kind) and enemies, by the character's name. */
    public static final Map<String, Map<String, Integer>> friends = new ConcurrentHashMap<>();
    public static final Map<String, Set<String>> enemies = new ConcurrentHashMap<>();
    public static final Map<String, Member> clan = new LinkedHashMap<>();
    static String notice = "Chào mừng đến bang " + CLAN;
    static int treasury, tier = 1, minLevel = 1;
    static final Set<Integer> perks = ConcurrentHashMap.newKeySet();
    /** Per character: the mailbox. The purse (intelligence, which the fee is paid from) and the bag are the item part's. */
    public static final Map<String, List<Mail>> mailboxes = new ConcurrentHashMap<>();
    /** The voice store: each message by name; a name handed out is uploaded to once. */
    public static final Map<String, byte[]> voices = new ConcurrentHashMap<>();
    static final Set<String> slots = ConcurrentHashMap.newKeySet();

    static void register(GameServer server) throws IOException {
        for (String name : new String[] {FRIEND, ELDER}) {
            GameWorld.heroes.putIfAbsent(name.toLowerCase(), new GameWorld.Hero(GameWorld.ids.incrementAndGet(), name, 1));
        }
        synchronized (clan) {
            clan.put(ELDER, new Member(5));
            clan.put(FRIEND, new Member(0));
            // tier 1 has unlocked the game data's first two perks, which the leader picks (-68)
            perks.addAll(List.of(0, 1));
        }
        // The party (SocialScreen): each request is answered with the lists.
        for (int type : new int[] {43, 45}) {
            server.on(type, (client, in) -> client.send(social(new GameServer.Out(type), name(client))));
        }
        party(server, 41, (me, party, in) -> {
            if (party == null) {
                Party created = new Party();
                created.members.put(me, true);
                parties.add(created);
            }
        });
        // Leaving (44): the next member leads; a party with no member left (the leader's "Giải tán") ends.
        party(server, 44, (me, party, in) -> {
            if (party != null) {
                party.members.remove(me);
                if (!party.members.containsValue(true)) {
                    parties.remove(party);
                }
            }
        });
        party(server, 42, (me, party, in) -> {
            if (party != null && party.leader().equals(me)) {
                party.open = !party.open;
            }
        });
        party(server, 39, (me, party, in) -> {
            Party other = partyOf(in.readString());
            if (party == null && other != null && other.open && other.members.size() < 6) {
                other.members.put(me, false);
            }
        });
        for (int type : new int[] {46, 47}) {
            party(server, type, (me, party, in) -> {
                String name = name(in.readString());
                if (party != null && party.leader().equals(me) && !name.equals(me) && party.members.containsKey(name)) {
                    if (type == 46) {
                        party.members.put(name, true);
                    } else {
                        party.members.remove(name);
                    }
                }
            });
        }
        server.on(-123, -52, (client, in) -> {
            String me = name(client), name = name(in.readString());
            Party party = partyOf(me);
            if (party == null) {
                parties.add(party = new Party());
                party.members.put(me, true);
            }
            if (party.leader().equals(me) && GameWorld.heroes.containsKey(name.toLowerCase()) && partyOf(name) == null) {
                party.members.put(name, false);
            }
            GameServer.Out out = new GameServer.Out(-123);
            out.writeByte(-52);
            client.send(social(out, me));
        });
        // Friends and enemies. A request (79) lists the asker on the asked player's list as a request
        // (kind 2) and the asked player on the asker's as asked (1); the asked player's 79 on the request
        // ("Kết bạn") makes both friends (0). 76 (a friend removed, a request refused) drops it from both
        // lists. The other player's game, when on, gets its lists too (79).
        party(server, 79, (me, party, in) -> {
            String name = name(in.readString());
            if (!name.equals(me) && GameWorld.heroes.containsKey(name.toLowerCase())) {
                boolean taken = Integer.valueOf(2).equals(friendsOf(me).get(name));
                if (taken || !friendsOf(me).containsKey(name)) {
                    friendsOf(me).put(name, taken ? 0 : 1);
                    friendsOf(name).put(me, taken ? 0 : 2);
                }
                tell(name);
            }
        });
        party(server, 76, (me, party, in) -> {
            String name = name(in.readString());
            friendsOf(me).remove(name);
            friendsOf(name).remove(me);
            tell(name);
        });
        party(server, 238, (me, party, in) -> enemies.computeIfAbsent(me, key -> ConcurrentHashMap.newKeySet()).remove(name(in.readString())));
        // A block ("Chặn": GameSession.blockPlayer, the player menu) lists that character as an enemy.
        server.on(-123, -105, (client, in) -> {
            String me = name(client), name = name(in.readString());
            if (!name.equals(me) && GameWorld.heroes.containsKey(name.toLowerCase())) {
                enemies.computeIfAbsent(me, key -> ConcurrentHashMap.newKeySet()).add(name);
            }
            GameServer.Out out = new GameServer.Out(-123);
            out.writeByte(-105);
            client.send(social(out, me));
        });
        // The player actions on a name (55 {action, name}) from the player, social, clan and chat menus:
        // 1 (Xem thông tin) a text window on that player, 2 (Gửi thư) opens the mailbox, 3 (Thách đấu)
        // challenges as the player menu's 19 does.
        server.on(55, (client, in) -> {
            int action = in.readByte();
            String name = name(in.readString());
            if (action == 1) {
                MenuPart.textWindow(client, name + (online(name) ? " (đang trực tuyến)" : " (không trực tuyến)")
                        + "\nBang: " + (clan.containsKey(name) ? CLAN : "chưa có"), 1);
            } else if (action == 2) {
                showMail(client);
            } else if (action == 3) {
                ShopPart.challenge(client, name);
            }
        });
        // The clan (ClanScreen and its dialogs): each request is answered with the clan.
        clan(server, -99, (client, me, rank, in) -> {
            Member member = clan.get(name(in.readString()));
            int to = in.readByte();
            if (member != null && rank >= 4 && member.rank < rank && to < rank) {
                member.rank = to;
            } else if (member != null && rank == 5 && to == 5) {
                member.rank = 5;
                clan.get(me).rank = 4;
            }
        });
        clan(server, -96, (client, me, rank, in) -> clan.remove(me));
        clan(server, -97, (client, me, rank, in) -> {
            String name = name(in.readString());
            if (clan.containsKey(name) && clan.get(name).rank < rank && rank >= 4) {
                clan.remove(name);
            }
        });
        clan(server, -68, (client, me, rank, in) -> {
            int perk = in.readByte();
            if (rank == 5) {
                perks.add(perk);
            }
        });
        clan(server, -91, (client, me, rank, in) -> {
            Member member = clan.get(name(in.readString()));
            if (member != null && member.rank < rank) {
                member.marked = !member.marked;
            }
        });
        clan(server, -95, (client, me, rank, in) -> {
            int amount = in.readInt();
            int[] purse = ItemPart.of(client).gold;
            if (amount > 0 && amount <= purse[0]) {
                purse[0] -= amount;
                treasury += amount;
                clan.get(me).given += amount;
                // the purse less the gift, as the bag's items tell it (-56)
                client.send(ItemPart.items(new GameServer.Out(-56), ItemPart.of(client)));
            }
        });
        clan(server, -93, (client, me, rank, in) -> {
            String text = in.readString();
            if (rank >= 4) {
                notice = text;
            }
        });
        clan(server, -94, (client, me, rank, in) -> minLevel = Math.max(1, in.readInt()));
        clan(server, -26, (client, me, rank, in) -> {
            in.readByte();
            in.readBoolean();
        });
        clan(server, -98, (client, me, rank, in) -> {
            Member member = clan.get(name(in.readString()));
            int amount = in.readInt();
            if (member != null && rank >= 4 && amount > 0 && amount <= treasury) {
                treasury -= amount;
                member.received += amount;
            }
        });
        // The mail (InboxWindow, ReceiverListPanel, UnitDetailView).
        server.on(87, (client, in) -> send(client, name(client), in));
        mail(server, 96, (client, me, box, taken, in) -> {
            Mail mail = find(box, in.readShort());
            if (mail != null) {
                mail.opened = true;
            }
        });
        mail(server, 95, (client, me, box, taken, in) -> take(client, find(box, in.readShort()), taken));
        mail(server, 88, (client, me, box, taken, in) -> {
            for (int n = in.readShort(), i = 0; i < n; i++) {
                Mail mail = find(box, in.readShort());
                take(client, mail, taken);
                box.remove(mail);
            }
        });
        mail(server, -123, (client, me, box, taken, in) -> box.removeIf(mail -> mail.item < 0 && mail.gold == 0));
        // The voice messages: -33 after an upload goes to everyone on the map, with a new slot.
        server.on(-123, -33, (client, in) -> {
            Object path = client.state.remove("voice");
            if (path != null && voices.containsKey(path)) {
                for (GameServer.Client other : server.clients) {
                    if (other.state.get("hero") != null) {
                        GameServer.Out out = new GameServer.Out(-123);
                        out.writeByte(-33);
                        other.send(out.string(name(client)).string((String) path));
                    }
                }
            }
            voiceSlot(client);
        });
        ServerSocket store = new ServerSocket(VOICE_PORT, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            while (true) {
                try (Socket socket = store.accept()) {
                    voice(socket);
                } catch (IOException e) {
                    // that upload or download broke off
                }
            }
        }, "voice-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    interface Action {
        void apply(String me, Party party, GameServer.In in) throws IOException;
    }

    /** A party or friends request: applied, then answered under its own byte with the lists. */
    static void party(GameServer server, int type, Action action) {
        server.on(type, (client, in) -> {
            String me = name(client);
            synchronized (parties) {
                action.apply(me, partyOf(me), in);
            }
            client.send(social(new GameServer.Out(type), me));
        });
    }

    /** The character's friends' list: name to kind (0 a friend, 1 asked, 2 a request). */
    static Map<String, Integer> friendsOf(String name) {
        return friends.computeIfAbsent(name, key -> new ConcurrentHashMap<>());
    }

    /** The lists, to the character's game when it is on. */
    static void tell(String name) throws IOException {
        if (online(name)) {
            GameWorld.tell(GameWorld.heroes.get(name.toLowerCase()).client, social(new GameServer.Out(79), name));
        }
    }

    static GameServer.Out social(GameServer.Out out, String me) throws IOException {
        Party party = partyOf(me);
        out.writeBoolean(party != null && party.open);
        out.writeByte(party == null ? 0 : party.members.size());
        if (party != null) {
            for (Map.Entry<String, Boolean> member : party.members.entrySet()) {
                unit(out, member.getKey(), member.getValue());
            }
        }
        List<Party> open = new ArrayList<>();
        for (Party other : parties) {
            if (other != party && other.open) {
                open.add(other);
            }
        }
        out.writeByte(open.size());
        for (Party other : open) {
            out.writeByte(other.members.size());
            out.writeBoolean(false);
            unit(out, other.leader(), true);
        }
        Map<String, Integer> mine = friends.getOrDefault(me, Map.of());
        out.writeByte(mine.size());
        for (Map.Entry<String, Integer> friend : mine.entrySet()) {
            out.string(friend.getKey());
            out.writeByte(friend.getValue());
            out.writeBoolean(online(friend.getKey()));
        }
        Set<String> foes = enemies.getOrDefault(me, Set.of());
        out.writeByte(foes.size());
        for (String foe : foes) {
            out.string(foe).writeBoolean(online(foe));
        }
        return out;
    }

    static void unit(GameServer.Out out, String name, boolean member) throws IOException {
        out.string(name);
        out.writeShort(1);
        out.writeByte(kind(name));
        out.writeByte(map(name));
        out.writeBoolean(member);
    }

    /** The character's class. */
    static int kind(String name) {
        GameWorld.Hero hero = GameWorld.heroes.get(name.toLowerCase());
        return hero == null ? 0 : hero.kind;
    }

    /** The map the character is on (the first map while offline). */
    static int map(String name) {
        return online(name) ? MapPart.map(GameWorld.heroes.get(name.toLowerCase()).client) : GameWorld.MAP;
    }

    static Party partyOf(String name) {
        for (Party party : parties) {
            if (party.members.containsKey(name(name))) {
                return party;
            }
        }
        return null;
    }

    /** The character's name as the server spells it. */
    static String name(String name) {
        GameWorld.Hero hero = GameWorld.heroes.get(name.trim().toLowerCase());
        return hero == null ? name.trim() : hero.name;
    }

    static String name(GameServer.Client client) {
        return ((GameWorld.Hero) client.state.get("hero")).name;
    }

    static boolean online(String name) {
        GameWorld.Hero hero = GameWorld.heroes.get(name.toLowerCase());
        return hero != null && hero.client != null && GameWorld.server.clients.contains(hero.client);
    }

    interface ClanAction {
        void apply(GameServer.Client client, String me, int rank, GameServer.In in) throws IOException;
    }

    /**
     * The server shows the clan window (64), as it stands; rank >= 0 first takes a character outside
     * the clan in at that rank (4 an officer), -1 shows it to one outside as such.
     */
    public static void showClan(GameServer.Client client, int rank) throws IOException {
        synchronized (clan) {
            if (rank >= 0) {
                clan.putIfAbsent(name(client), new Member(rank));
            }
            client.send(clan(new GameServer.Out(64), name(client)));
        }
    }

    /** A clan request (-123, sub) from a member: applied, then answered with the clan. */
    static void clan(GameServer server, int sub, ClanAction action) {
        server.on(-123, sub, (client, in) -> {
            String me = name(client);
            GameServer.Out out = new GameServer.Out(-123);
            out.writeByte(sub);
            synchronized (clan) {
                if (clan.containsKey(me)) {
                    action.apply(client, me, clan.get(me).rank, in);
                }
                client.send(clan(out, me));
            }
        });
    }

    /** The player's clan name ("" outside it), then ClanScreen.readClanData's layout. */
    static GameServer.Out clan(GameServer.Out out, String me) throws IOException {
        out.string(clan.containsKey(me) ? CLAN : "");
        out.string(CLAN).string("");
        out.writeLong(0);
        out.writeShort(tier);
        out.writeInt(treasury);
        out.writeInt(tier * 1000);
        out.writeInt(treasury);
        out.writeInt(clan.containsKey(me) ? clan.get(me).given : 0);
        out.string(notice);
        out.writeByte(0);
        out.writeShort(clan.size());
        for (Map.Entry<String, Member> entry : clan.entrySet()) {
            Member member = entry.getValue();
            out.writeByte(member.rank);
            out.writeByte(map(entry.getKey()));
            out.writeByte(kind(entry.getKey()));
            out.writeShort(1);
            out.string(entry.getKey());
            out.writeInt(member.received);
            out.writeInt(member.given);
            out.writeBoolean(online(entry.getKey()));
            out.writeBoolean(member.marked);
        }
        out.writeShort(0);
        out.writeShort(0);
        out.writeByte(perks.size());
        for (int perk : perks) {
            out.writeByte(perk);
        }
        out.writeLong(0);
        out.writeShort(minLevel);
        return out;
    }

    interface MailAction {
        void apply(GameServer.Client client, String me, List<Mail> box, Map<Integer, Integer> taken, GameServer.In in) throws IOException;
    }

    /** The server shows the mailbox (91), as when new mail comes; a new box holds a gift from Cung Thủ. */
    public static void showMail(GameServer.Client client) throws IOException {
        client.send(mailbox(new GameServer.Out(91), client, Map.of()));
    }

    /** A mail request: applied, then answered under its own byte (-123/-50's sub too) with the mailbox. */
    static void mail(GameServer server, int type, MailAction action) {
        GameServer.Handler handler = (client, in) -> {
            String me = name(client);
            Map<Integer, Integer> taken = new LinkedHashMap<>();
            GameServer.Out out = new GameServer.Out(type);
            if (type == -123) {
                out.writeByte(-50);
            }
            synchronized (mailboxes) {
                action.apply(client, me, box(me), taken, in);
                client.send(mailbox(out, client, taken));
            }
        };
        if (type == -123) {
            server.on(-123, -50, handler);
        } else {
            server.on(type, handler);
        }
    }

    static List<Mail> box(String name) {
        return mailboxes.computeIfAbsent(name, key -> new CopyOnWriteArrayList<>(List.of(
                new Mail(FRIEND, "Quà gặp mặt", "Tặng bạn thanh kiếm gỗ và 50 vàng.", 0, 50))));
    }

    static Mail find(List<Mail> box, int id) {
        for (Mail mail : box) {
            if (mail.id == id) {
                return mail;
            }
        }
        return null;
    }

    /** The mail's gold goes to the purse, its item to the first free bag slot (when there is one). */
    static void take(GameServer.Client client, Mail mail, Map<Integer, Integer> taken) {
        if (mail == null) {
            return;
        }
        ItemPart.Items items = ItemPart.of(client);
        int slot = mail.item >= 0 ? ItemPart.Items.put(items.slots[ItemPart.BAG], new ItemPart.Thing(mail.item)) : -1;
        if (slot >= 0) {
            taken.put(slot, mail.item);
            mail.item = -1;
        }
        items.gold[0] += mail.gold;
        mail.gold = 0;
        mail.opened = true;
    }

    static GameServer.Out mailbox(GameServer.Out out, GameServer.Client client, Map<Integer, Integer> taken) throws IOException {
        List<Mail> box = box(name(client));
        out.writeShort(ItemPart.of(client).gold[0]);
        for (Map.Entry<Integer, Integer> item : taken.entrySet()) {
            out.writeByte(item.getKey());
            out.writeShort(item.getValue());
        }
        out.writeByte(-1);
        out.writeShort(box.size());
        for (Mail mail : box) {
            out.writeShort(mail.id);
            out.string(mail.sender).string(mail.subject).string(mail.text);
            out.writeLong(System.currentTimeMillis() / 1000 + 7 * 24 * 3600);
            out.writeBoolean(mail.opened);
            out.writeShort(mail.item);
            out.writeInt(mail.gold);
        }
        return out;
    }

    /** 87: receiver, subject, text, gold, bag slot (-1: none). The fee and the gold come from the purse. */
    static void send(GameServer.Client client, String me, GameServer.In in) throws IOException {
        String to = name(in.readString()), subject = in.readString(), text = in.readString();
        int gold = in.readInt(), slot = in.readShort();
        GameServer.Out out = new GameServer.Out(87);
        synchronized (mailboxes) {
            ItemPart.Items items = ItemPart.of(client);
            ItemPart.Thing[] bag = items.slots[ItemPart.BAG];
            String refusal = !GameWorld.heroes.containsKey(to.toLowerCase()) ? "Không có người nhận này"
                    : gold < 0 || items.gold[0] < gold + FEE ? "Không đủ phí gửi thư"
                    : slot >= bag.length || slot >= 0 && bag[slot] == null ? "Không có vật phẩm này" : null;
            out.writeBoolean(refusal == null);
            if (refusal != null) {
                client.send(out.string(refusal));
                return;
            }
            items.gold[0] -= gold + FEE;
            ItemPart.Thing item = slot >= 0 ? items.take(ItemPart.BAG, slot) : null;
            box(to).add(new Mail(me, subject, text, item == null ? -1 : item.type, gold));
            out.writeShort(items.gold[0]);
            client.send(out);
        }
        GameWorld.Hero receiver = GameWorld.heroes.get(to.toLowerCase());
        if (online(to) && receiver.client != client) {
            showMail(receiver.client);
        }
    }

    /** The server asks the client for a line to name on channel (93, ChatInputPanel). */
    public static void askLine(GameServer.Client client, String text, String name, int channel) throws IOException {
        GameServer.Out out = new GameServer.Out(93);
        out.string(text).string(name).writeByte(channel);
        client.send(out);
    }

    /** The server hands the client a voice slot (92): the store's host and port, and the name to upload to. */
    public static void voiceSlot(GameServer.Client client) throws IOException {
        String path = "voice/" + ids.incrementAndGet();
        slots.add(path);
        client.state.put("voice", path);
        GameServer.Out out = new GameServer.Out(92);
        out.string("127.0.0.1").writeShort(VOICE_PORT);
        client.send(out.string(path));
    }

    /** One store call: a name (length byte, UTF-8); a slot's name uploads (int length, bytes; ack 1), any other downloads. */
    static void voice(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        byte[] name = new byte[in.readUnsignedByte()];
        in.readFully(name);
        String path = new String(name, "UTF-8");
        if (slots.remove(path)) {
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            voices.put(path, data);
            out.writeByte(1);
        } else {
            byte[] data = voices.getOrDefault(path, new byte[0]);
            out.writeInt(data.length);
            out.write(data);
        }
        out.flush();
    }
}
