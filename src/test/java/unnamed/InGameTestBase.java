package unnamed;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.obtevia.mocdiep.DesktopLauncher;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import stubs.GameServer;
import stubs.PatchHost;
import stubs.WebStandIn;

/**
 * A game job test's start: the desktop game (DesktopLauncher's MainGame in an LWJGL3 window, with
 * its records in a fresh home) against the web stand-in and the stand-in game server, logged in on
 * the login screen as a fresh account, with a character made and chosen on the character screen,
 * in the map.
 */
public abstract class InGameTestBase {
    public static final String ACCOUNT = "ninja", PASSWORD = "matkhau", CHARACTER = "Kiếm Sĩ";
    static DesktopLauncher launcher;
    static GameServer server;

    @BeforeClass
    public static void enterTheMap() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        PatchHost.get().serverList = "id = Nhẫn Giả\r\nLàng 100 = 100:127.0.0.1:7011:7012";
        WebStandIn.start();
        server = GameServer.start();
        launcher = new DesktopLauncher();
        Thread window = new Thread(() -> new Lwjgl3Application(launcher.game, new Lwjgl3ApplicationConfiguration()));
        window.setDaemon(true);
        window.start();
        logIn(ACCOUNT, PASSWORD);
        waitFor(() -> screen() instanceof CharacterSelectScreen);
        CharacterSelectScreen choice = (CharacterSelectScreen) onGame(() -> screen());
        onGame(() -> {
            choice.process(2007, null, null);
            choice.nameField.setTextAtEnd(CHARACTER);
            choice.process(2007, null, null);
            return null;
        });
        waitFor(() -> choice.players.size() == 1);
        onGame(() -> {
            choice.process(2007, choice.players.elementAt(0), null);
            return null;
        });
        waitFor(() -> screen() == session() && GameSession.active);
    }

    @AfterClass
    public static void closeWindow() {
        Gdx.app.exit();
    }

    /** Types name and password on the login screen and presses its login button. */
    public static void logIn(String name, String password) throws Exception {
        waitFor(() -> screen() instanceof AccountScreen && GameDataManager.getInstance().serverGroups != null);
        onGame(() -> {
            AccountScreen login = (AccountScreen) screen();
            login.nameField.setText(name);
            login.passwordField.setTextAtEnd(password);
            login.process(1001, null, null);
            return null;
        });
    }

    public static Object screen() {
        return GameDataManager.getInstance().gameContext;
    }

    public static GameServer server() {
        return server;
    }

    /** The server's side of this game's connection: the one playing the character. */
    public static GameServer.Client client() throws Exception {
        waitFor(() -> server.clients.stream().anyMatch(InGameTestBase::playing));
        return server.clients.stream().filter(InGameTestBase::playing).findFirst().get();
    }

    static boolean playing(GameServer.Client client) {
        Object hero = client.state.get("hero");
        return hero != null && ((stubs.GameWorld.Hero) hero).name.equals(CHARACTER);
    }

    public static GameSession session() {
        return GameSession.getInstance();
    }

    /** Waits until condition, which reads game state, holds on the render thread. */
    public static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 600 && !onGame(condition::getAsBoolean); i++) {
            Thread.sleep(50);
        }
        assertTrue(onGame(condition::getAsBoolean));
    }

    /** Runs call on the render thread and gives its result. */
    public static <T> T onGame(Callable<T> call) throws Exception {
        for (int i = 0; i < 600 && Gdx.app == null; i++) {
            Thread.sleep(50);
        }
        FutureTask<T> task = new FutureTask<>(call);
        Gdx.app.postRunnable(task);
        return task.get(30, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** Runs check (asserts on game state) on the render thread. */
    public static void onGame(Runnable check) throws Exception {
        onGame(() -> {
            check.run();
            return null;
        });
    }

    /** The texts that window shows, a line each, as the player reads them on it. */
    public static String drawnText(SchedulerBase window) throws Exception {
        return shown(window).stream().filter(piece -> piece[0] instanceof String).map(piece -> (String) piece[0]).collect(java.util.stream.Collectors.joining("\n"));
    }

    /** A tap at (x, y) of window (the screen or a window on it), as the player's finger gives it to the screen. */
    public static void tapAt(SchedulerBase window, int x, int y) throws Exception {
        onGame(() -> {
            GameContext screen = GameDataManager.getInstance().gameContext;
            screen.onTouchDown(window.x + window.offsetX + x, window.y + window.offsetY + y);
            screen.onRelease(window.x + window.offsetX + x, window.y + window.offsetY + y);
            return null;
        });
    }

    /** Waits until the server received request ("type" or "type/sub"). */
    public static void sent(String request) throws Exception {
        waitFor(() -> server.received.contains(request));
    }

    /**
     * What window shows, as the screen draws it (from its x, y and slide offset): each text, image and
     * filled box whose place lies inside the clip in force, as {text, image or colour, x, y} on the screen.
     */
    public static java.util.List<Object[]> shown(SchedulerBase window) throws Exception {
        return onGame(() -> {
            java.util.List<Object[]> shown = new java.util.ArrayList<>();
            Graphics g = new Graphics(null) {
                void note(Object what, int x, int y) {
                    x += this.translateX;
                    y += this.translateY;
                    if (x >= this.clipX && x < this.clipX + this.clipWidth && y >= this.clipY && y < this.clipY + this.clipHeight) {
                        shown.add(new Object[] {what, x, y});
                    }
                }

                @Override
                public void drawText(int fontIndex, com.badlogic.gdx.graphics.g2d.BitmapFont font, String text, int x, int y, int anchor, int argb, float scale) {
                    this.note(text, x, y);
                }

                @Override
                public void fillRect(int x, int y, int width, int height) {
                    this.note(this.color, x, y);
                }

                @Override
                public void drawPixmap(PixmapImage image, int srcX, int srcY, int srcWidth, int srcHeight, int rotation, int x, int y, int width, int height, int anchor) {
                    this.note(image, x, y);
                }
            };
            g.setViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            g.translate(window.x + window.offsetX, window.y + window.offsetY);
            window.draw(g);
            g.batch.dispose();
            g.shapeRenderer.dispose();
            return shown;
        });
    }

    /** The screen place where window shows text first. */
    public static int[] placeOf(SchedulerBase window, String text) throws Exception {
        for (Object[] piece : shown(window)) {
            if (text.equals(piece[0])) {
                return new int[] {(int) piece[1], (int) piece[2]};
            }
        }
        throw new AssertionError(text + " is not shown");
    }
}
