package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import stubs.GameServer;

/**
 * The network session against the stand-in game server, on the one window, the jobs in order; each
 * starts and ends in the map. A second player (Peer) joins through a plain socket.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NetworkSessionJobsTest extends InGameTestBase {
    static Peer peer;

    /** Another player's client: it writes the requests as the game does and keeps what comes back. */
    static class Peer {
        final Socket socket;
        final DataOutputStream out;
        final List<String> received = new CopyOnWriteArrayList<>();

        Peer(String name, String password, String character) throws Exception {
            socket = new Socket(InetAddress.getLoopbackAddress(), 7011);
            out = new DataOutputStream(socket.getOutputStream());
            Thread reader = new Thread(this::read);
            reader.setDaemon(true);
            reader.start();
            send(-123, (byte) -127, name, password, 5, 15, false);
            if (character != null) {
                send(-124, (byte) -128, (byte) 0, character);
            }
            send(-122, (byte) -127, (byte) 0);
        }

        /** A frame of bytes, ints, strings and booleans, as TaggedHolder writes them. */
        void send(int type, Object... fields) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(bytes);
            for (int i = 0; i < fields.length; i++) {
                if (fields[i] instanceof String) {
                    data.writeByte(0);
                    data.writeUTF((String) fields[i]);
                } else if (fields[i] instanceof Boolean) {
                    data.writeBoolean((Boolean) fields[i]);
                } else if (fields[i] instanceof Integer) {
                    data.writeInt((Integer) fields[i]);
                } else {
                    data.writeByte((Byte) fields[i]);
                }
            }
            synchronized (out) {
                out.writeByte(type);
                out.writeShort(bytes.size());
                out.write(bytes.toByteArray());
            }
        }

        /** NetworkSession's raw walk (-84) or stop (123) at x, y. */
        void move(int type, int x, int y) throws IOException {
            synchronized (out) {
                out.writeByte(type);
                out.writeShort(x);
                out.writeShort(y);
            }
        }

        /** Each message as "type" and, for the raw moves, " id x y"; a chat line as "-123/channel sender: text". */
        void read() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    int type = in.readByte();
                    if (type == -84 || type == 123) {
                        received.add(type + " " + in.readInt() + " " + in.readShort() + " " + in.readShort());
                        continue;
                    } else if (type == -86) {
                        received.add("-86");
                        continue;
                    }
                    byte[] data = new byte[in.readUnsignedShort()];
                    in.readFully(data);
                    GameServer.In message = new GameServer.In(data);
                    received.add(type == -123 && data[0] >= 0
                            ? type + "/" + message.readByte() + " " + message.readString() + ": " + message.readString()
                            : String.valueOf(type));
                }
            } catch (IOException e) {
                // closed
            }
        }
    }

    static Peer peer() throws Exception {
        if (peer == null) {
            peer = new Peer("ban", "matkhau2", "Bạn Đồng");
            waitFor(() -> session().findByName("Bạn Đồng") != null);
        }
        return peer;
    }

    /** Logs out through the side menu's row 5 and its confirm, as the player does. */
    static void logOut() throws Exception {
        StageScreen menu = sideMenu(5);
        onGame(() -> {
            menu.onChildEvent(new Event(2003, 0, 0, 1, 1, null, menu), 0, 0);
            return null;
        });
        waitFor(() -> screen() instanceof AccountScreen && !NetworkSession.getInstance().isConnected());
    }

    /** Chooses the side menu's row of code (named GameTextStrings.ItemNames[code]), as the player does. */
    static StageScreen sideMenu(int code) throws Exception {
        StageScreen menu = onGame(() -> {
            StageScreen opened = new StageScreen(session(), new Message(0, new short[]{(short) code}, new String[]{GameTextStrings.ItemNames[code]}), 0);
            session().pushScreen(opened);
            return opened;
        });
        waitFor(() -> menu.pendingChange == null);
        onGame(() -> {
            menu.menuList.selectedIndex = 0;
            menu.onChildEvent(new Event(1100, 0, 0, 1, 1, null, menu), 0, 0);
            return null;
        });
        return menu;
    }

    /** Chooses the first character by a tap on the button under it, and waits for the map. */
    static void choose() throws Exception {
        waitFor(() -> screen() instanceof CharacterSelectScreen && ((CharacterSelectScreen) screen()).players.size() > 0);
        CharacterSelectScreen choice = (CharacterSelectScreen) onGame(() -> screen());
        Button3 under = onGame(() -> {
            choice.getChildren();
            return java.util.Arrays.stream(choice.slotButtons).filter(b -> b.item == choice.players.elementAt(0)).findFirst().get();
        });
        tapAt(choice, under.x + under.width / 2, under.y + under.height / 2);
        waitFor(() -> screen() == session() && GameSession.active);
    }

    @Test
    public void job1LoginRefusesAWrongPasswordAndListsTheCharacters() throws Exception {
        logOut();
        logIn(ACCOUNT, "saimatkhau");
        waitFor(() -> "Sai mật khẩu".equals(GameDataManager.getInstance().overlay.text));
        onGame(() -> assertTrue(screen() instanceof AccountScreen));

        logIn(ACCOUNT, PASSWORD);
        waitFor(() -> screen() instanceof CharacterSelectScreen);
        CharacterSelectScreen choice = (CharacterSelectScreen) onGame(() -> screen());
        waitFor(() -> choice.players.size() == 1);
        onGame(() -> assertEquals(CHARACTER, ((PlayerSlot) choice.players.elementAt(0)).player.name));
        choose();
    }

    @Test
    public void job2ATakenNameIsRefusedOnTheScreenAndChoosingEntersTheMap() throws Exception {
        peer();
        logOut();
        logIn(ACCOUNT, PASSWORD);
        waitFor(() -> screen() instanceof CharacterSelectScreen);
        CharacterSelectScreen choice = (CharacterSelectScreen) onGame(() -> screen());
        onGame(() -> {
            choice.process(2007, null, null);
            choice.nameField.setTextAtEnd("bạn đồng");
            choice.process(2007, null, null);
            return null;
        });
        waitFor(() -> "Tên này đã có người dùng".equals(GameDataManager.getInstance().overlay.text));
        onGame(() -> assertEquals(1, choice.players.size()));
        // the name entry draws its panel at 85 and a shade at 30 percent, and puts the rest back opaque (alpha 1)
        int faintest = onGame(() -> {
            int[] least = {100};
            choice.draw(new Graphics(null) {
                @Override
                public void drawPixmap(PixmapImage image, int srcX, int srcY, int srcWidth, int srcHeight, int rotation, int x, int y, int width, int height, int anchor) {
                    least[0] = Math.min(least[0], getAlpha());
                }

                @Override
                public void drawRect(int x, int y, int width, int height) {
                    least[0] = Math.min(least[0], getAlpha());
                }
            });
            return least[0];
        });
        assertTrue(faintest >= 30);

        // back from the name entry to the list, and the character is chosen
        onGame(() -> {
            choice.process(2008, null, null);
            return null;
        });
        choose();
        onGame(() -> assertEquals("Làng Khởi Đầu", session().mapName));
        onGame(() -> assertEquals(CHARACTER, Player.getLocalPlayer().name));
        onGame(() -> assertEquals(1, session().edgeList.size()));
        onGame(() -> assertNotNull(session().findByName("Bạn Đồng")));
    }

    @Test
    public void job3TappingWalksAroundTheWallAndTheOthersSeeTheMoves() throws Exception {
        Peer peer = peer();
        Player other = onGame(() -> session().findByName("Bạn Đồng"));
        Player self = Player.getLocalPlayer();
        onGame(() -> assertEquals(100, self.x));
        // a tap on the far side of the wall (a fence from 40,140 to 360,140, 360,400 and 760,400):
        // the route goes round its corner at 360,140
        onGame(() -> {
            session().onChildEvent((Event) session().getChildren().get(0), 600 - session().viewX(), 240 - session().viewY());
            return null;
        });
        sent("-84");
        waitFor(() -> self.x == 600 && self.y == 240 && !self.isBusy());
        sent("123");
        assertTrue(peer.received.contains("-84 " + self.id + " 360 140"));
        assertTrue(peer.received.contains("123 " + self.id + " 600 240"));

        // the other's walk comes as a position update, and it walks there
        peer.move(-84, 200, 400);
        waitFor(() -> other.x == 200 && other.y == 400);

        // drawn: the map's ground, and the player and the other (shadow and name) where they stand
        peer.move(-84, 500, 300);
        waitFor(() -> other.x == 500 && other.y == 300);
        assertTrue(inked(600, 240) > 0);
        assertTrue(inked(500, 300) > 0);
        assertEquals(0, inked(330, 360));
    }

    /** Draws a frame, and counts the pixels off the map's ground in a box over the feet at x, y. */
    static int inked(int x, int y) throws Exception {
        return onGame(() -> {
            launcher.game.render();
            int unit = Graphics.unit(), height = Gdx.graphics.getBackBufferHeight(), count = 0;
            Pixmap frame = Pixmap.createFromFrameBuffer(0, 0, Gdx.graphics.getBackBufferWidth(), height);
            for (int px = (x - session().viewX() - 12) * unit; px < (x - session().viewX() + 12) * unit; px++) {
                for (int py = (y - session().viewY() - 8) * unit; py < (y - session().viewY() + 8) * unit; py++) {
                    count += frame.getPixel(px, height - 1 - py) >>> 8 == 0x202020 ? 0 : 1;
                }
            }
            frame.dispose();
            return count;
        });
    }

    @Test
    public void job4AChatLineComesBackOnItsChannel() throws Exception {
        Peer peer = peer();
        // a private line to the other, typed in the session's chat field (channel 6)
        onGame(() -> {
            session().announceJoin("Bạn Đồng", null);
            session().focusedField.setTextAtEnd("xin chào");
            session().process(0, null, session().focusedField);
            return null;
        });
        sent("-123/6");
        waitFor(() -> session().messages.size() > 0);
        ActionRequest line = onGame(() -> (ActionRequest) session().messages.lastElement());
        assertEquals(6, line.type);
        assertEquals(CHARACTER, line.key);
        assertEquals("/Bạn Đồng: xin chào", line.value);
        waitFor(() -> peer.received.contains("-123/6 " + CHARACTER + ": /Bạn Đồng: xin chào"));

        // the other's line on the general channel (0) shows over the map
        peer.send(-123, (byte) 0, "chào cả làng");
        waitFor(() -> ((ActionRequest) session().messages.lastElement()).type == 0);
        onGame(() -> assertEquals("Bạn Đồng", ((ActionRequest) session().messages.lastElement()).key));
        waitFor(() -> "Bạn Đồng: chào cả làng".equals(GameDataManager.getInstance().overlay.text));
    }

    @Test
    public void job5LogOutRestartAndKicked() throws Exception {
        Peer peer = peer();
        peer.received.clear();
        logOut();
        // the session closed: the other player sees the character leave (62)
        waitFor(() -> server().clients.stream().noneMatch(InGameTestBase::playing));
        waitFor(() -> peer.received.contains("62"));

        // a new picture level, confirmed, restarts the game: arr_reset is written, and the login
        // screen logs back in from it, to the map
        logIn(ACCOUNT, PASSWORD);
        choose();
        long selects = server().received.stream().filter("-122/-127"::equals).count();
        onGame(() -> {
            OptionsScreen2 options = new OptionsScreen2(session());
            options.levelChoice.extent = (byte) (options.levelIndex == 0 ? 1 : 0);
            options.send(100, null, null);
            options.onChildEvent(new Event(2002, 0, 0, 0, 0, null, options), 0, 0);
            return null;
        });
        waitFor(() -> screen() instanceof AccountScreen);
        waitFor(() -> screen() == session() && GameSession.active);
        assertEquals(selects + 1, server().received.stream().filter("-122/-127"::equals).count());
        // and the map takes taps again: its map button opens the map window
        MapJobsTest.tapOn(GameSession.HUD_MAP);
        waitFor(() -> session().findWindow(MapScreen2.class) != null);

        // the side menu's channel change: the map counts down to the reset (-123 -126), whose
        // session the server ends, back to the login screen; the character's bag and purse, as
        // the server last had them, are its own again after the new login
        stubs.ItemPart.Items items = stubs.ItemPart.of(client());
        items.gold[0] = 1234;
        items.slots[0][0] = null;
        sideMenu(13);
        sent("-123/-126");
        waitFor(() -> screen() instanceof AccountScreen);
        logIn(ACCOUNT, PASSWORD);
        choose();
        waitFor(() -> Player.getLocalPlayer().intelligence == 1234 && Player.getLocalPlayer().inventory[0] == null && Player.getLocalPlayer().inventory[1] != null);

        // the account logs in elsewhere: this session is kicked (-86), back to the login screen
        new Peer(ACCOUNT, PASSWORD, null);
        waitFor(() -> screen() instanceof AccountScreen);
        // and the kick ends the automatic login
        onGame(() -> assertEquals(0, GameDataManager.resetStage));
    }
}
