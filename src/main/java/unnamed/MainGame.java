/*
 * Holds the libGDX game singleton that ties together platform listeners, screen sizing, login
 * flows, restart and data extraction. create sets the static instance and builds the single
 * GameInputTarget screen. It sizes that screen from saved desktop prefs, hands the size to
 * GameDataManager and installs the shared TaggedValue handler on the network session. appListener
 * must be set before create runs, because create reads the safe-area margin from it without a null
 * check. Login, logout and restart go through the SDK listener or AccountScreen, and each clears
 * accessToken first. extractDataArchive unpacks a bundled archive into prefs storage and deletes
 * its check file when any entry fails, so a later call does not skip the work.
 */
package unnamed;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import md.boot.AppEventListener;
import md.boot.DialogTextListener;
import md.boot.SDKEventListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Objects;
import java.util.Random;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Triển khai lớp cốt lõi của ứng dụng
 */
public class MainGame extends Game {

    public static PixmapImage mainMenuScreen;
    public static PixmapImage gameScreen;
    /**
     * getInstance creates one lazily if asked early, but create overwrites it with the object
     * libGDX actually runs.
     */
    public static MainGame instance;
    public static String deviceId = new LevelValue(0, null).toString();
    /**
     * Set through setEnabled and only has effect together with the Desktop check in
     * isDesktopEnabled.
     */
    public static boolean desktopEnabled = true;
    public static boolean isReady;
    public static String serverConfig = "id = Nhẫn Giả\r\nLàng 100 = 100:203.0.113.15:7011:7012";
    public AppEventListener appListener;
    public SDKEventListener sdkListener;
    public String nickname;
    public String accessToken = null;
    public String sessionId;
    public int screenHeight;
    public int screenWidth;
    public int gameMode;
    /**
     * Half of the listener's safe-area inset, set at the end of create, and read by getInsetTop
     * and getInsetBottom.
     */
    public int safeAreaMargin = 0;
    /**
     * Only the value 4 is tested, in the inset getters, and it moves the margin from the bottom to
     * the top.
     */
    public int platformType = 3;
    public boolean loggedIn;
    public boolean restarting;
    public Vector pendingTasks = new Vector();
    /**
     * Created in create, so refreshServerState and anything else that dereferences it must run
     * after create.
     */
    public GameInputTarget screen;

    public void setAppListener(AppEventListener appListener) {
        this.appListener = appListener;
    }

    public void setSdkListener(SDKEventListener sdkListener) {
        this.sdkListener = sdkListener;
    }

    public void setDialogListener(DialogTextListener dialogListener) {
        AndroidUiUtils.dialogListener = dialogListener;
    }

    public void setEnabled(boolean enabled) {
        desktopEnabled = enabled;
    }

    /** The SDK's session has ended (logged out, or the account deleted): back to the login screen. */
    public void doLogoutSDK() {
        this.accessToken = null;
        this.loggedIn = false;
        GameDataManager.getInstance().setScreen(AccountScreen.nextScreen());
    }

    public static boolean isDesktopEnabled() {
        return Gdx.app.getType() == Application.ApplicationType.Desktop && desktopEnabled;
    }

    public static MainGame getInstance() {
        if (instance == null) {
            instance = new MainGame();
        }
        return instance;
    }

    public int getInsetTop() {
        // With platformType 4 and safeAreaMargin 20 this returns 20, and with platformType 3 and
        // margin 20 it returns 0.
        return (this.platformType == 4 && this.safeAreaMargin > 0 ? 1 : 0) != 0 ? this.safeAreaMargin : 0;
    }

    public int getInsetBottom() {
        // Mirror of getInsetTop: platformType 3 with margin 20 gives 20 here, and platformType 4
        // with margin 20 gives 0, so at most one side gets the margin.
        return (this.platformType == 4 && this.safeAreaMargin > 0 ? 1 : 0) == 0 ? this.safeAreaMargin : 0;
    }

    /**
     * Reads the screen size only after initStage and updateScale have run, in the same order
     * create uses when the window is resized.
     */
    public void refreshServerState() {
        this.screen.initStage();
        this.screen.updateScale();
        GameDataManager.getInstance().setScreenSize(0, this.screen.screenWidth, this.screen.screenHeight);
    }

    public void restartGame(boolean bl) {
        if (bl) {
            // Sits outside the try, so a null session throws out of restartGame before any packet
            // is sent or the app is restarted.
            Objects.requireNonNull(GameSession.getInstance());
            TaggedHolder writer = null;
            // Every exception in this block is swallowed, so a failed save still falls through to
            // the restart below.
            try {
                NetPacket.create((byte) -23).send();
                writer = new TaggedHolder();
                String[] credentials = AccountScreen.instance.getLastAccount();
                writer.writeString(MiscUtils.encodeSecret(credentials[0]));
                writer.writeString(MiscUtils.encodeSecret(credentials[1]));
                writer.writeString(MiscUtils.encodeSecret(Player.getLocalPlayer().authToken));
                writer.writeString(GameDataManager.getInstance().clientVersion);
                writer.writeShort2(GameDataManager.getInstance().clientBuild);
                writer.writeInt2(GameSession.getInstance().classId);
                writer.writeInt2(Player.getLocalPlayer().x);
                writer.writeInt2(Player.getLocalPlayer().y);
                writer.writeShort2(0);
                // The packet is sent first, then the encoded account, token, version, class and
                // position are written to local storage under this key.
                writer.saveTo("arr_reset");
                // Give the saved state time to settle before the app restarts
                try {
                    Thread.sleep(1500L);
                } catch (InterruptedException e) {}
            } catch (Exception e) {
            } finally {
                // Closes the writer whether saving succeeded or threw, but only if it was created.
                if (writer != null) {
                    writer.close2();
                }
            }
        }
        // Runs whether bl is true or false, and nothing restarts when no app listener has been
        // set.
        if (this.appListener != null) {
            this.appListener.restartApp();
        }
    }

    public void logInDefault() {
        getInstance().sdkListener.callLogIn(new AuthCallbackHandler(this, 0));
    }

    public void login() {
        getInstance().accessToken = null;
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            GameDataManager.getInstance().setScreen(AccountScreen.createScreen());
        } else {
            MainGame game = getInstance();
            getInstance().sdkListener.callLogIn(new AuthCallbackHandler(game, 1));
        }
    }

    public void logOut() {
        getInstance().accessToken = null;
        GameDataManager.resetStage = 0;
        getInstance().sdkListener.callLogOut(new AuthCallbackHandler(this, 3));
    }

    /** Opens the side menu of the screen shown, as its menu button (1002) does. */
    public void openMenu() {
        GameDataManager.getInstance().gameContext.process(1002, null, null);
    }

    public boolean isLoggedIn() {
        // Only Android consults the flag; every other platform reports logged in.
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            return this.loggedIn;
        }
        return true;
    }

    public void exitApp() {
        Gdx.app.exit();
        // Gdx.app.exit only schedules the shutdown, so System.exit ends the process at once
        // instead of waiting for it.
        System.exit(0);
    }

    @Override
    public void create() {
        Random random;
        // Stops before any other setup when the GL major version is below 2, so none of the later
        // fields are set in that case.
        if (Gdx.app.getGraphics().getGLVersion().getMajorVersion() < 2) {
            AndroidUiUtils.dialogListener.showAlert("Thông báo", "Rất tiếc! Máy tính của bạn cần hỗ trợ tối thiểu phiên bản OpenGL 2.0 trở lên để chơi được Mộc Diệp Truyền Thuyết.");
            getInstance().exitApp();
            return;
        }
        int n = StartupState.value;
        try {
            // A failure to start this thread is caught, so create continues without it.
            new Thread(new BackgroundTask2(5)).start();
        } catch (Exception exception) {
            random = MiscUtils.random;
        }
        // Replaces any instance made lazily by getInstance with the object libGDX is running.
        instance = this;
        this.screen = new GameInputTarget();
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            short[] arrs = Prefs.getResolution();
            short s = (short) (this.screenWidth = arrs[0]);
            this.screenHeight = arrs[1];
            // A saved 800x480 against a 1280x720 screen resizes the window and rebuilds the stage;
            // a height of 240 or less forces the rebuild even when the sizes match.
            if (s != this.screen.screenWidth || this.screenHeight != this.screen.screenHeight || this.screenHeight <= 240) {
                if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                    Gdx.graphics.setWindowedMode(this.screenWidth, this.screenHeight);
                }
                this.screen.initStage();
                this.screen.updateScale();
            }
        }
        GameDataManager.getInstance().setScreenSize(0, this.screen.screenWidth, this.screen.screenHeight);
        NetworkSession networkSession = NetworkSession.getInstance();
        // Made once and reused, so a second create keeps the same handler on the network session.
        if (TaggedValue.instance == null) {
            TaggedValue.instance = new TaggedValue(18);
        }
        networkSession.messageHandler = TaggedValue.instance;
        this.setScreen(this.screen);
        // Throws if appListener was not set before create.
        this.safeAreaMargin = this.appListener.getSafeAreaInsetsMargin() / 2;
    }

    public void extractDataArchive() {
        FileHandle fileHandle = MiscUtils.getExternalFile(PixmapHelper.soundPath("arr_data_game"));
        // An existing file of exactly this byte count means extraction already ran, so the method
        // returns without reading the archive.
        if (fileHandle.exists() && fileHandle.file().length() == 185444L) {
            return;
        }
        byte[] arrby = MiscUtils.unshiftBytes(Gdx.files.internal("0a4aeb72d50aa4").readBytes());
        ZipInputStream zipInputStream = null;
        boolean failed = false;
        try {
            zipInputStream = new ZipInputStream(new ByteArrayInputStream(arrby));
            while (true) {
                ZipEntry zipEntry = zipInputStream.getNextEntry();
                if (zipEntry == null) {
                    break;
                }
                try {
                    int n1;
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // Entries are read in 512 KiB chunks into memory, so each entry is held whole
                    // before it is saved.
                    byte[] arrby2 = new byte[524288];
                    while ((n1 = zipInputStream.read(arrby2)) != -1) {
                        byteArrayOutputStream.write(arrby2, 0, n1);
                    }
                    byteArrayOutputStream.flush();
                    byte[] entryData = byteArrayOutputStream.toByteArray();
                    // Empty entries, such as directory entries, are skipped rather than written.
                    if (entryData.length > 0) {
                        String string2 = zipEntry.getName();
                        // Audio entries are stored flat, with folders folded into the name
                        if (string2.startsWith("music") || zipEntry.getName().startsWith("sound")) {
                            // For example, "sound/ui/click.ogg" is saved as "sound_ui_click.ogg".
                            string2 = string2.replace("/", "_");
                        }
                        Prefs.saveBytes(string2, entryData);
                    }
                    byteArrayOutputStream.close();
                } catch (Exception exception) {
                    // One bad entry is logged and skipped, and the loop goes on with the next
                    // entry.
                    failed = true;
                    Gdx.app.error("MainGame", "Cannot extract " + zipEntry.getName(), exception);
                }
            }
        } catch (Exception exception) {
        } finally {
            // Removing the check file on failure means the size test above fails next time, so the
            // whole archive is extracted again.
            if (failed && fileHandle.exists()) {
                fileHandle.delete();
            }
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (Exception exception) {}
            }
        }
    }
}
