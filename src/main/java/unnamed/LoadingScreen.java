package unnamed;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.util.Vector;

/**
 * The first screen (GameDataManager.setScreenSize puts it up). It unpacks the bundled data
 * (MainGame.extractDataArchive), has PollingWorker check the network and the patch host's check list,
 * fetches the files that differ from the local records, loads the game data through DeferredAppTask
 * into GameDataManager.loadGameData, and then moves on to the login screen. A failed check shows the
 * error dialog; closing it checks again.
 */
public class LoadingScreen extends GameScreenBase {
    /** Set once the game data has loaded after a good check. */
    public static boolean networkChecked;
    /** Cleared by each check. */
    public static boolean stopped;
    /** Set while the screen after the SDK login (SdkStartupTask) reloads the data. */
    public static boolean inProgress;
    /** The bytes still to fetch (KB once the check ends). */
    public int totalBytes;
    /** The check list's file entries: size, remote file, local record. */
    public Vector<FileEntry> dataEntries = new Vector<FileEntry>();
    public ProgressPanel progressPanel;
    public boolean fileWritten;
    /** Every file is at hand: the game data can load. */
    public boolean allChecked;
    public boolean checking;
    public boolean loading;

    public LoadingScreen() {
        MainGame.getInstance().extractDataArchive();
        // the fonts, which the error dialog needs before the game data loads them again
        TextDrawer.disposeAll();
    }

    /** iOS takes only the game data from the check list; its other files stay as they are. */
    public static boolean needsIosFallback(FileEntry entry) {
        return Gdx.app.getType() == Application.ApplicationType.iOS && !entry.isGameDataArray();
    }

    /** Line i of the check list, "size;remote file;local record", becomes an entry beside its local size. */
    public void parseFileEntry(int i, String[] lines) {
        String[] parts = lines[i].split(";");
        if (parts.length < 3) {
            return;
        }
        FileEntry entry = new FileEntry();
        entry.index = Integer.parseInt(parts[0].trim());
        entry.path = parts[1].trim();
        entry.label = parts[2].trim();
        byte[] local = Prefs.load(entry.label);
        entry.count = local == null ? 0 : local.length;
        this.dataEntries.add(entry);
    }

    /** From the checking thread: the dialog goes up on the game's thread, and closing it checks again. */
    public void showErrorDialog() {
        Gdx.app.postRunnable(() -> {
            TextScreen dialog = new TextScreen();
            dialog.showText(GameTextStrings.ConnectErrorMessage, this);
            this.pushScreen(dialog);
            this.checking = false;
        });
    }

    /** 2111: size KB are to fetch; the checking thread fetches them from the patch host. */
    public void postMessage(int id, Object target, int size) {
        if (id != 2111) {
            return;
        }
        for (int i = 0; i < this.dataEntries.size(); i++) {
            FileEntry entry = this.dataEntries.get(i);
            if (!entry.loaded) {
                byte[] data = Prefs.fetchBytes(GameDataManager.getInstance().newUrl + entry.path, null, null, new int[1], new int[1], 2);
                if (data == null) {
                    showErrorDialog();
                    return;
                }
                Prefs.saveBytes(entry.label, data);
                entry.loaded = true;
            }
        }
        showProgressPanel();
    }

    /** From the checking thread: the progress panel goes up on the game's thread, and loading is fully checked. */
    public void showProgressPanel() {
        Gdx.app.postRunnable(() -> {
            this.progressPanel = new ProgressPanel(this);
            this.allChecked = true;
            this.progressPanel.content.visible = true;
        });
    }

    @Override
    public void update() {
        if (!this.checking && !this.allChecked && this.screenStack.isEmpty()) {
            this.checking = true;
            new Thread(new PollingWorker(this)).start();
        } else if (this.allChecked && !this.loading) {
            this.loading = true;
            GameDataManager.getInstance().dataLoaded = false;
            // on the game's thread, where the fonts it reloads live
            Gdx.app.postRunnable(new DeferredAppTask(GameDataManager.getInstance(), true));
        } else if (this.loading && GameDataManager.getInstance().dataLoaded) {
            this.loading = false;
            networkChecked = true;
            GameDataManager.getInstance().setScreen(AccountScreen.nextScreen());
        }
    }

    @Override
    public void draw(Graphics g) {
        g.setColor(0xFF000000);
        g.fillRect(0, 0, this.width, this.height);
        if (MainGame.mainMenuScreen != null) {
            g.drawImage(MainGame.mainMenuScreen, this.width / 2 - MainGame.mainMenuScreen.width / 2, this.height / 2 - MainGame.mainMenuScreen.height / 2);
        }
        if (this.progressPanel != null) {
            this.progressPanel.draw(g);
        }
    }
}
