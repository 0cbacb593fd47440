/*
 * Wraps one of many unrelated small jobs as a Runnable: each constructor stores its argument in
 * target and fixes a kind code, and run switches on that code to cast target back and call the
 * matching static helper. Kind 21 has no case of its own and reaches the default branch. Several
 * helpers share global state through the GameDataManager and GameSession singletons:
 * refreshServerInfoAsync fills serverGroups and currentServer, which sendLoginRequest,
 * refreshServerStatus and verifyServerConnection later read. Some cases loop or sleep until a flag
 * changes, so they hold whatever thread runs them until then.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.obtevia.mocdiep.AndroidLauncher;
import com.obtevia.mocdiep.InputCancelListener;
import com.obtevia.mocdiep.TextInputRunnable;
import com.melsano.sdk.R;
import com.melsano.sdk.ui.PSWarningButton;

import java.util.Vector;

/**
 * Runnable that runs one of several small tasks, chosen by {@code kind}, on its {@code target}.
 */
public class PollingWorker implements Runnable {
    /** Selects the task to run; set by the constructor that was used. */
    public final int kind;

    /** The object the task works on. */
    public final Object target;

    /**
     * Each constructor pairs one parameter type with one fixed kind code, and run relies on that
     * pairing for its casts, so adding a task needs a new constructor, an unused code and a
     * matching case in run.
     */
    public PollingWorker(Toolbar owner) {
        this.kind = 4;
        this.target = owner;
    }

    public PollingWorker(Drawable drawable) {
        this.kind = 1;
        this.target = drawable;
    }

    public PollingWorker(SearchView.SearchAutoComplete autoComplete) {
        this.kind = 3;
        this.target = autoComplete;
    }

    public PollingWorker(androidx.lifecycle.MutableLiveData dispatcher) {
        this.kind = 6;
        this.target = dispatcher;
    }

    public PollingWorker(androidx.activity.ComponentActivity activity) {
        this.kind = 0;
        this.target = activity;
    }

    public PollingWorker(androidx.lifecycle.ProcessLifecycleOwner dispatcher) {
        this.kind = 7;
        this.target = dispatcher;
    }

    public PollingWorker(PSWarningButton overlay) {
        this.kind = 20;
        this.target = overlay;
    }

    /**
     * Java picks the most specific overload from the argument's static type: a Toolbar gets kind
     * 4, a SearchAutoComplete kind 3 and a PSWarningButton kind 20, while a Toolbar passed through
     * a variable typed View gets kind 2.
     */
    public PollingWorker(View toggleView) {
        this.kind = 2;
        this.target = toggleView;
    }

    public PollingWorker(BillingCallbacks billingCallbacks) {
        this.kind = 9;
        this.target = billingCallbacks;
    }

    /**
     * run treats the wrapped value as a LoginWebDialog, so it must hold one.
     */
    public PollingWorker(TaggedValue facebookLogin) {
        this.kind = 8;
        this.target = facebookLogin;
    }

    public PollingWorker(MainGame mainGame) {
        this.kind = 10;
        this.target = mainGame;
    }

    public PollingWorker(GameSession gameResources) {
        this.kind = 13;
        this.target = gameResources;
    }

    /**
     * Any Runnable can be wrapped here, including another PollingWorker; kind 5 simply calls its
     * run.
     */
    public PollingWorker(Runnable animator) {
        this.kind = 5;
        this.target = animator;
    }

    public PollingWorker(TextureRegistry screen) {
        this.kind = 17;
        this.target = screen;
    }

    public PollingWorker(AccountScreen accountScreen) {
        this.kind = 12;
        this.target = accountScreen;
    }

    public PollingWorker(InputCancelListener inputHost) {
        this.kind = 15;
        this.target = inputHost;
    }

    public PollingWorker(TextInputRunnable inputDialog) {
        this.kind = 16;
        this.target = inputDialog;
    }

    public PollingWorker(GameDataManager dataManager) {
        this.kind = 21;
        this.target = dataManager;
    }

    public PollingWorker(LoadingScreen loadingScreen) {
        this.kind = 11;
        this.target = loadingScreen;
    }

    public PollingWorker(VoiceRecorder voiceRecorder) {
        this.kind = 19;
        this.target = voiceRecorder;
    }

    public PollingWorker(AudioPlayer audioPlayer) {
        this.kind = 18;
        this.target = audioPlayer;
    }

    public PollingWorker(ServerSelectScreen screen) {
        this.kind = 14;
        this.target = screen;
    }

    @Override
    public void run() {
        // Because kind is final and only the constructors set it, each case's cast matches the
        // parameter type of the constructor that chose that code.
        switch (this.kind) {
            case 0:
                runDefaultBackPressed(this.target);
                break;
            case 1:
                startProgressAnimation((Drawable) this.target);
                break;
            case 2:
                clearOverlayBrush((View) this.target);
                break;
            case 3:
                showSearchKeyboard((SearchView.SearchAutoComplete) this.target);
                break;
            case 4:
                showOverflowMenu((Toolbar) this.target);
                break;
            case 5:
                runScrollAnimation((Runnable) this.target);
                break;
            case 6:
                executeLifecycleTask((androidx.lifecycle.MutableLiveData) this.target);
                break;
            case 7:
                verifyLifecycleState((androidx.lifecycle.ProcessLifecycleOwner) this.target);
                break;
            case 8:
                // Kind 8 unwraps TaggedValue.value and casts it, so a wrapped value of any other
                // type throws ClassCastException out of run.
                startFacebookLogin((LoginWebDialog) ((TaggedValue) this.target).value);
                break;
            case 9:
                notifyEmptyProductList((BillingCallbacks) this.target);
                break;
            case 10:
                refreshServerInfoAsync((MainGame) this.target);
                break;
            case 11:
                checkServerAsync((LoadingScreen) this.target);
                break;
            case 12:
                sendLoginRequest((AccountScreen) this.target);
                break;
            case 13:
                reloadNetworkStateAsync((GameSession) this.target);
                break;
            case 14:
                refreshServerStatus((ServerSelectScreen) this.target);
                break;
            case 15:
                // Kind 15 works on the listener's owner dialog, not on the listener itself.
                submitInputDialog(((InputCancelListener) this.target).owner);
                break;
            case 16:
                // Kind 16 ignores target and acts on the launcher's current activity.
                toggleKeyboard();
                break;
            case 17:
                // Renders frames back to back while paused is true and stops once paused reads
                // false or a render throws, so this thread stays busy for as long as the pause
                // lasts.
                while (true) {
                    try {
                        if (((TextureRegistry) this.target).paused) {
                            ((TextureRegistry) this.target).renderFrame(false);
                        } else {
                            break;
                        }
                    } catch (Exception e) {
                        break;
                    }
                }
                break;
            case 18:
                playSamples((AudioPlayer) this.target);
                break;
            case 19:
                // On iOS nothing is read here; the recorder instead gets this worker wrapped in a
                // TaggedValue as its callback. Other platforms read audio until recording ends,
                // then hand over one joined array.
                try {
                    if (Gdx.app.getType() != Application.ApplicationType.iOS) {
                        Vector<short[]> samples = new Vector<>();
                        int total = 0;
                        while (((VoiceRecorder) this.target).recording) {
                            try {
                                // Recording ends on its own once the record press is released;
                                // recording is cleared so the loop and other readers see it
                                // stopped.
                                if (GameSession.getInstance().recordPressTime == 0L) {
                                    ((VoiceRecorder) this.target).recording = false;
                                    break;
                                }

                                // A new array for each chunk is needed because the Vector keeps
                                // references; reusing one buffer would make every stored chunk
                                // alias the last read.
                                short[] tmp = new short[4000];
                                ((VoiceRecorder) this.target).recorder.read(tmp, 0, tmp.length);
                                samples.add(tmp);
                                // total grows by the chunk length, so three chunks make total
                                // 12000 and the joined array holds 12000 samples.
                                total += tmp.length;
                            } catch (Exception e) {
                            }
                        }

                        // Chunks are copied in order, so with two chunks data[0..3999] comes from
                        // the first and data[4000..7999] from the second; if recording was already
                        // false, total is 0 and an empty array is passed on.
                        short[] data = new short[total];
                        int offset = 0;

                        for (int chunk = 0; chunk < samples.size(); ++chunk) {
                            for (int sample = 0; sample < samples.get(chunk).length; ++sample) {
                                data[offset++] = samples.get(chunk)[sample];
                            }
                        }

                        VoiceRecorder.finishRecording((VoiceRecorder) this.target, data, true);
                    } else {
                        ((VoiceRecorder) this.target).callback = new TaggedValue(this);
                    }
                } catch (Exception ignored) {
                }
                break;
            case 20:
                syncViewPosition((PSWarningButton) this.target);
                break;
            default:
                // Kind 21 and any other code not matched above land here.
                verifyServerConnection((GameDataManager) this.target);
                break;
        }
    }

    /** Runs the activity's default back handling, ignoring the error raised after the state was saved. */
    private static void runDefaultBackPressed(Object activity) {
        // The ComponentActivity from kind 0 is an android.app.Activity, so this cast holds. Only
        // an IllegalStateException whose message equals that exact text is swallowed; any other
        // message, including a null one, is rethrown.
        try {
            ((android.app.Activity) activity).finishAfterTransition();
        } catch (IllegalStateException e) {
            if (!TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                throw e;
            }
        }
    }

    /** Triggers one progress animation frame. */
    private static void startProgressAnimation(Drawable progressDrawable) {
        // Passing true as the restart argument asks an animated drawable to start again from its
        // first frame; invalidateSelf then requests a redraw.
        progressDrawable.setVisible(true, true);
        progressDrawable.invalidateSelf();
    }

    /** Clears the overlay brush on the view. */
    private static void clearOverlayBrush(View toggleView) {
        // After the overlay is cleared, refreshDrawableState makes state-dependent drawables
        // re-evaluate against the view's current state.
        toggleView.getOverlay().clear();
        toggleView.refreshDrawableState();
    }

    /** Shows the search keyboard if needed. */
    private static void showSearchKeyboard(SearchView.SearchAutoComplete searchAutoComplete) {
        // Does nothing unless the field has focus.
        if (!searchAutoComplete.hasFocus()) {
            return;
        }
        // The input service comes from the field's own context, and flag 0 requests a normal, not
        // forced, show.
        InputMethodManager keyboard = (InputMethodManager) searchAutoComplete.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(searchAutoComplete, 0);
    }

    /** Opens the toolbar's overflow menu. */
    private static void showOverflowMenu(Toolbar toolbar) {
        toolbar.showOverflowMenu();
    }

    /** Runs one frame of the scroll animator, which posts itself for the next one. */
    private static void runScrollAnimation(Runnable animator) {
        animator.run();
    }

    /** Delivers the newest value from the lifecycle data holder. */
    private static void executeLifecycleTask(androidx.lifecycle.MutableLiveData data) {
        // The stored value is read while holding the holder's monitor and written back with
        // setValue, which notifies observers again with the same value; setValue must run on the
        // main thread, or LiveData throws.
        Object value;
        // The newest value is read under the holder's lock; setValue runs outside the lock.
        synchronized (data) {
            value = data.getValue();
        }
        data.setValue(value);
    }

    /** Advances lifecycle state if activity counters say it's safe. */
    private static void verifyLifecycleState(androidx.lifecycle.ProcessLifecycleOwner dispatcher) {
        // Pause is checked before stop, so the process owner moves through paused on its way to
        // stopped.
        dispatcher.dispatchPauseIfNeeded$lifecycle_process_release();
        dispatcher.dispatchStopIfNeeded$lifecycle_process_release();
    }

    /** Runs the Facebook login flow. */
    private static void startFacebookLogin(LoginWebDialog facebookLogin) {
        facebookLogin.loginWithFacebook();
    }

    /** Informs the UI when no billing products are available. */
    private static void notifyEmptyProductList(BillingCallbacks callbacks) {
        // The host activity serves both as the toast's context and for the string lookup.
        AndroidUiUtils.showLongToast(callbacks.host.activity, callbacks.host.activity.getString(R.string.iaplistempty));
    }

    /** Loads the server list, then selects the saved server or falls back to the current one. */
    private static void refreshServerInfoAsync(MainGame mainGame) {
        try {
            Vector<NamedEntries> sections = new Vector<NamedEntries>();
            String text;
            // Test builds not running on desktop fetch a per-platform list, and all other builds
            // fetch the shared list.
            if (GameDataManager.isTest && !MainGame.isDesktopEnabled()) {
                if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                    text = Prefs.fetchText(GameDataManager.getInstance().newUrl + "serverios.txt", 2);
                } else {
                    text = Prefs.fetchText(GameDataManager.getInstance().newUrl + "serverandroid.txt", 2);
                }
            } else {
                text = Prefs.fetchText(GameDataManager.getInstance().newUrl + "serverlist.txt", 2);
            }

            // A null or empty fetch falls back to the built-in MainGame.serverConfig text.
            if (text == null || text.length() == 0) {
                text = MainGame.serverConfig;
            }

            // currentServer is cleared so that only a flagged entry from this parse, or the
            // fallbacks after it, can set it.
            GameDataManager.getInstance().currentServer = null;
            // Spaces next to '=' are removed so that "id = A" and "id=A" split the same way.
            text = text.replaceAll(" =", "=");
            text = text.replaceAll("= ", "=");
            // The text before the first "id=" forms its own part, usually blank and skipped by the
            // trim check; in each other part the first line is the section name and later lines
            // are entries, separated by CRLF only.
            String[] sectionParts = text.split("id=");

            // Carried over from one section to the next.
            boolean ok = true;
            for (int i = 0; i < sectionParts.length; ++i) {
                if (sectionParts[i].trim().length() > 0) {
                    String[] lines = sectionParts[i].trim().split("\r\n");
                    NamedEntries section = new NamedEntries();
                    section.name = lines[0];
                    Vector<ErrorInfo> infoVector = new Vector<ErrorInfo>();
                    for (int j = 1; j < lines.length; ++j) {
                        if (lines[j].trim().length() > 0) {
                            // An entry line has the form key=value, with key either name or
                            // detail:name and value code:text:level:subCode[:suffix[:flag]]; for
                            // example "x:Alpha=5:host:7000:1" gives detail x, name Alpha, code 5,
                            // text host, level 7000 and subCode 1.
                            String[] keyParts = lines[j].split("=");
                            String[] keyParts2 = keyParts[0].split(":");
                            String[] valueParts = keyParts[1].split(":");
                            // clientVersion and clientBuild are overwritten for each entry line,
                            // even ones skipped below, so after the loop they hold the last parsed
                            // line's values.
                            GameDataManager.getInstance().clientVersion = valueParts[1];
                            GameDataManager.getInstance().clientBuild = Integer.parseInt(valueParts[2]);
                            ErrorInfo info = new ErrorInfo();
                            // Without a colon the whole key becomes name and detail keeps whatever
                            // ErrorInfo starts with.
                            if (keyParts2.length <= 1) {
                                info.name = keyParts[0];
                            } else {
                                info.detail = keyParts2[0];
                                info.name = keyParts2[1];
                            }

                            // Entries whose upper-cased detail equals disabledType are dropped
                            // before their numeric fields are parsed.
                            if (info.detail.toUpperCase().equals(GameTextStrings.disabledType)) {
                                continue;
                            }

                            // A non-numeric or out-of-range short throws, which leaves the whole
                            // try; serverGroups then keeps its earlier value while currentServer
                            // stays null, and the finally block decides the server.
                            info.code = Short.parseShort(valueParts[0]);
                            info.text = valueParts[1];
                            info.level = Short.parseShort(valueParts[2]);
                            info.subCode = Short.parseShort(valueParts[3]);
                            if (valueParts.length > 4) {
                                info.suffix = valueParts[4];
                            }

                            if (valueParts.length > 5) {
                                info.flag = Boolean.parseBoolean(valueParts[5]);
                            }

                            // A code 101 entry is stored as pinnedServer and listed only among all servers.
                            if (info.code == 101) {
                                GameDataManager.getInstance().pinnedServer = info;
                                ok = false;
                            } else {
                                infoVector.add(info);
                                ok = true;
                            }
                        }
                    }

                    // Whether a section is kept depends on the last entry processed: with entries
                    // coded 5 and then 101, ok ends false and the whole section, including the 5
                    // entry, is left out.
                    if (ok) {
                        section.entries = new ErrorInfo[infoVector.size()];

                        for (int j = 0; j < infoVector.size(); ++j) {
                            section.entries[j] = infoVector.get(j);
                            // Each entry with flag true becomes currentServer, so the last flagged
                            // entry across all kept sections wins.
                            if (section.entries[j].flag) {
                                GameDataManager.getInstance().currentServer = section.entries[j];
                            }
                        }

                        sections.add(section);
                    }
                }
            }

            GameDataManager.getInstance().serverGroups = new NamedEntries[sections.size()];

            for (int i = 0; i < sections.size(); ++i) {
                GameDataManager.getInstance().serverGroups[i] = sections.get(i);
            }

            // With no flagged entry the last entry of the last section is chosen; an empty section
            // list or an empty last section makes the index -1 and throws into the catch.
            if (GameDataManager.getInstance().currentServer == null) {
                NamedEntries section = GameDataManager.getInstance().serverGroups[GameDataManager.getInstance().serverGroups.length - 1];
                GameDataManager.getInstance().currentServer = section.entries[section.entries.length - 1];
            }
        } catch (Exception e) {
        } finally {
            try {
                // The finally block runs after success or failure. The saved value has the form
                // "text:level", so "HOST:7000" matches an entry with text host and level 7000,
                // compared case-insensitively. A match calls setServer and returns, skipping the
                // fallback below.
                String[] parts = Prefs.getString("arr_server").split(":");

                for (int i = 0; i < GameDataManager.getInstance().serverGroups.length; ++i) {
                    for (int j = 0; j < GameDataManager.getInstance().serverGroups[i].entries.length; ++j) {
                        ErrorInfo t = GameDataManager.getInstance().serverGroups[i].entries[j];
                        if (t.text.toLowerCase().equals(parts[0].toLowerCase())
                                && t.level == Integer.parseInt(parts[1])) {
                            GameDataManager.getInstance().setServer(t);
                            return;
                        }
                    }
                }
            } catch (Exception e2) {
            }

            // Reached when nothing saved matches or reading it failed; if parsing failed before a
            // server was chosen, the built-in one is used.
            if (GameDataManager.getInstance().currentServer == null) {
                GameDataManager.getInstance().currentServer = new ErrorInfo();
                GameDataManager.getInstance().parseVersion();
            }
            // setServer is reached on every path that does not return above, with either the
            // parsed server or the built-in one.
            GameDataManager.getInstance().setServer(GameDataManager.getInstance().currentServer);
        }
    }

    /** Checks the data version list, then starts the download or finishes loading. */
    private static void checkServerAsync(LoadingScreen loadingScreen) {
        try {
            // Without a connection the error dialog is shown before any loading state is reset.
            if (!MiscUtils.hasInternet()) {
                loadingScreen.showErrorDialog();
                return;
            }

            NetworkSession.getInstance().bytesReceived = 0;
            // The PC check URL is the default, and Android and iOS replace it with their own.
            String url = GameDataManager.getInstance().pcCheckUrl;
            if (Gdx.app.getType() == Application.ApplicationType.Android) {
                url = GameDataManager.getInstance().androidCheckUrl;
            } else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                url = GameDataManager.getInstance().iosCheckUrl;
            }
            String text = Prefs.fetchText(url, 2);
            String[] lines;

            // A null fetch uses a built-in header and two file entries; an empty string is not
            // null, so it splits into one empty line, parseInt throws and the error dialog is
            // shown.
            if (text == null) {
                lines = new String[]{
                    "15;15;15",
                    "0;arr_data_game.bin;arr_data_game",
                    "1;mapmini.zip;map_mini_zip"
                };
            } else {
                lines = text.split("\r\n");
            }

            LoadingScreen.stopped = false;
            // The header holds semicolon-separated versions for Android, iOS and Desktop in that
            // order; with only one field that value serves every platform, and a two-field header
            // on desktop throws when reading parts[2].
            String[] parts = lines[0].split(";");
            GameDataManager.getInstance().zoomPath = "img/zoom";
            int serverVersion = Integer.parseInt(parts[0]);

            if (parts.length >= 2) {
                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                    serverVersion = Integer.parseInt(parts[0]);
                } else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                    serverVersion = Integer.parseInt(parts[1]);
                } else if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                    serverVersion = Integer.parseInt(parts[2]);
                }
            }

            // A header of "14;16;16" gives 14 on Android, so configure receives true, and 16 on
            // iOS, so it receives false.
            GameDataManager.getInstance().configure(15 > serverVersion);
            if (GameDataManager.isTest) {
                MiscUtils.port = 120000;
            }

            loadingScreen.totalBytes = 0;
            loadingScreen.dataEntries.clear();

            for (int i = 1; i < lines.length; ++i) {
                loadingScreen.parseFileEntry(i, lines);
            }

            // A restart is requested if parsing wrote a file, and the method still goes on to
            // count the entries below.
            if (loadingScreen.fileWritten) {
                MainGame.getInstance().appListener.restartApp();
            }

            // Each entry is either marked loaded or added to the download size. For example, index
            // 2048 with count 4096 is neither 0 nor equal to count, so it adds 2048 to totalBytes
            // and clears the matching loaded flag.
            for (int i = 0; i < loadingScreen.dataEntries.size(); ++i) {
                FileEntry entry = loadingScreen.dataEntries.get(i);
                if (entry.isGameDataArray() && 15 > serverVersion && !LoadingScreen.needsIosFallback(entry)) {
                    loadingScreen.totalBytes += entry.index;
                    GameDataManager.getInstance().gameDataLoaded = false;
                } else if (entry.index == 0 || entry.index == entry.count || LoadingScreen.needsIosFallback(entry)) {
                    entry.loaded = true;
                } else {
                    loadingScreen.totalBytes += entry.index;

                    if (entry.isGameDataArray()) {
                        GameDataManager.getInstance().gameDataLoaded = false;
                    } else if (entry.path.contains("Client")) {
                        GameDataManager.getInstance().dataLoaded = false;
                    }
                }
            }

            // The zero test runs before the integer division, so 1000 bytes still posts message
            // 2111, but with a size of 0.
            if (loadingScreen.totalBytes > 0) {
                loadingScreen.totalBytes /= 1024;
                loadingScreen.postMessage(2111, loadingScreen, loadingScreen.totalBytes);
            } else {
                loadingScreen.showProgressPanel();
            }
        } catch (Exception e) {
            loadingScreen.showErrorDialog();
        }
    }

    /** Sends the login packet with the entered name and password. */
    private static void sendLoginRequest(AccountScreen accountScreen) {
        String username = AccountScreen.instance.nameField.text;
        // Non-admin names copy text and level from currentServer, so a server must already be
        // chosen; a null currentServer throws here, outside the try, and the exception leaves run.
        if (GameDataManager.getInstance().isAdminKey(username)) {
            GameDataManager.getInstance().parseVersion();
        } else {
            GameDataManager.getInstance().clientVersion = GameDataManager.getInstance().currentServer.text;
            GameDataManager.getInstance().clientBuild = GameDataManager.getInstance().currentServer.level;
        }

        NetPacket p = null;

        try {
            // The order of the writes below is the order of the fields in the packet. Send
            // failures are swallowed, and the finally block closes the packet's streams whether or
            // not it was sent.
            p = NetPacket.createWithByteD((byte) -127);
            username = accountScreen.nameField.text;
            p.outBuffer.writeString(username);
            String password = accountScreen.passwordField.text;
            p.outBuffer.writeString(password);
            p.writeInt3(5);
            p.writeInt3(15);
            p.writeBoolean2(accountScreen.dirty);
            p.send();
        } catch (Exception e) {
        } finally {
            if (p != null) {
                p.closeStreams();
            }
        }
    }

    /** Queues the previous shared state and creates a new one. */
    private static void reloadNetworkStateAsync(GameSession gameResources) {
        // The old shared state is queued for later disposal, not disposed here, before the
        // reference is replaced.
        if (GameSession.sharedState != null) {
            TextureRegistry.pendingDisposals.add(GameSession.sharedState);
        }

        String[] assets = new String[]{"a"};
        GameSession.sharedState = PixmapHelper.loadImage(assets[0]);
    }

    /** Waits until the current server is reachable and updates its status text. */
    private static void verifyServerConnection(GameDataManager gameData) {
        // The server is probed about once a second while connecting stays true; if another thread
        // clears the flag first, the loop ends with the connecting text still shown.
        while (gameData.connecting) {
            if (!MiscUtils.isReachable(gameData.currentServer.text, gameData.currentServer.level)) {
                gameData.currentServer.suffix = GameTextStrings.statusConnecting;
                try {
                    // An interrupt is swallowed and the loop keeps polling.
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                }
            } else {
                gameData.currentServer.suffix = GameTextStrings.statusConnected;
                break;
            }
        }

        // connecting is cleared on both exits, so a later check of the flag sees the attempt as
        // finished.
        gameData.connecting = false;
    }

    /** Updates the status text of every server in the selected section. */
    private static void refreshServerStatus(ServerSelectScreen screen) {
        // Only the section at the list's selected index is probed, and each isReachable call
        // blocks in turn.
        NamedEntries section = screen.groups[screen.listView.model.selectedIndex];

        for (int i = 0; i < section.entries.length; ++i) {
            ErrorInfo t = section.entries[i];
            t.suffix = MiscUtils.isReachable(t.text, t.level)
                    ? GameTextStrings.statusConnected
                    : GameTextStrings.statusConnecting;
        }
    }

    /** Processes one in-flight input dialog submit request. */
    private static void submitInputDialog(TextInputRunnable inputDialog) {
        // A cancel flag delivers the typed text to the listener and resets the flag. Otherwise, if
        // the text still equals textBegin, the dialog is shown again with the same listener,
        // title, text and hint; closeInput runs after either branch.
        if (inputDialog.isCancel) {
            inputDialog.isCancel = false;
            inputDialog.listener.input(inputDialog.editText.getText().toString());
        } else if (inputDialog.text.equals(inputDialog.textBegin)) {
            inputDialog.launcher.show(
                    inputDialog.listener,
                    inputDialog.title,
                    inputDialog.text,
                    inputDialog.hint
            );
        }

        inputDialog.closeInput();
    }

    /** Toggles the soft keyboard state. */
    private static void toggleKeyboard() {
        InputMethodManager keyboard = (InputMethodManager) AndroidLauncher.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // A toggle hides the keyboard if it is showing and force-shows it if it is hidden.
        keyboard.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /** Plays the stored samples once and releases the player. */
    private static void playSamples(AudioPlayer player) {
        // Without samples nothing plays and the player is not disposed.
        if (player.samples == null) {
            return;
        }

        try {
            player.line.setVolume(1);
            AudioPlayer.playing = true;
            // writeSamples blocks until the device has processed the samples, so dispose runs only
            // after playback; if any call throws, dispose is skipped.
            player.line.writeSamples(player.samples, 0, player.samples.length);
            player.dispose();
        } catch (Exception e) {
        }
    }

    /** Moves the overlay draw window to the configured origin. */
    private static void syncViewPosition(PSWarningButton overlayWindow) {
        try {
            // The static posX and posY are copied into the window's layout params before updating;
            // if updateViewLayout throws, for example for a view not attached to the window
            // manager, updateTask is not posted.
            overlayWindow.layoutParams.x = PSWarningButton.posX;
            overlayWindow.layoutParams.y = PSWarningButton.posY;
            overlayWindow.windowManager.updateViewLayout(overlayWindow, overlayWindow.layoutParams);
            PSWarningButton.handler.post(overlayWindow.updateTask);
        } catch (Exception e) {
        }
    }
}
