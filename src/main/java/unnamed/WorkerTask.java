/*
 * Runs one of several background jobs chosen by the task id fixed at construction. Ids 0 to 5 each
 * do a single job: loading emoji fonts inside a trace section, loading two game screen images,
 * sending a packet carrying the access token, clearing the pending-logout flag, reopening the
 * login web dialog, and posting a push-token request whose response is handled on the UI thread.
 * Id 6 and every other id loop until RunState reports active, then clear the workers-started flag.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;

import androidx.core.os.TraceCompat;
import androidx.emoji2.text.EmojiCompat;

import com.melsano.sdk.PrivateSDK;

import java.io.DataOutputStream;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.Random;

import org.json.JSONObject;

public class WorkerTask implements Runnable {
    public final int taskId;

    public WorkerTask(int id) {
        taskId = id;
    }

    public void run() {
        switch (taskId) {
            case 0: {
                try {
                    // endSection sits in finally, which keeps the trace section balanced even if
                    // load throws.
                    TraceCompat.beginSection("EmojiCompat.EmojiCompatInitializer.run");
                    if (EmojiCompat.isConfigured()) {
                        EmojiCompat.get().load();
                    }
                    break;
                } finally {
                    TraceCompat.endSection();
                }
            }
            case 1: {
                try {
                    MainGame.mainMenuScreen = PixmapHelper.loadImage("b");
                    // Polls every 500 ms until game data is configured, and interrupts are
                    // swallowed, so the wait ends only when that flag is set.
                    while (!GameDataManager.isConfigured) {
                        try {
                            Thread.sleep(500L);
                        } catch (InterruptedException e) {
                        }
                    }
                    try {
                        // The new screen is loaded before the old one is disposed, so a failure
                        // here leaves the old one set.
                        PixmapImage loaded = PixmapHelper.loadImage("a");
                        // gameScreen can be null on the first load, and dispose is skipped then.
                        if (MainGame.gameScreen != null) {
                            MainGame.gameScreen.dispose();
                        }
                        MainGame.gameScreen = loaded;
                    } catch (Exception e) {
                    }
                } catch (Exception e) {
                }
                break;
            }
            case 2: {
                NetPacket netPacket = null;
                try {
                    netPacket = NetPacket.createWithByteD((byte) -76);
                    ((DataOutputStream) netPacket.outBuffer.secondary).writeUTF(MainGame.getInstance().accessToken);
                    Objects.requireNonNull(GameDataManager.getInstance());
                    netPacket.writeInt3(5);
                    Objects.requireNonNull(GameDataManager.getInstance());
                    netPacket.writeInt3(15);
                    netPacket.send();
                } catch (Exception e) {
                } finally {
                    // Streams are closed even when building or sending fails, but only if the
                    // packet was created.
                    if (netPacket != null) {
                        netPacket.closeStreams();
                    }
                }
                break;
            }
            case 3: {
                PrivateSDK.isPendingLogout = false;
                break;
            }
            case 4: {
                try {
                    // Any open dialog is dismissed first, and a failure while dismissing is
                    // printed without stopping the new dialog from opening.
                    Dialog dialog = LoginWebDialog.dialog;
                    if (dialog != null && dialog.isShowing()) {
                        LoginWebDialog.dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new LoginWebDialog(PrivateSDK.mActivity, PrivateSDK.onLoginListener);
                break;
            }
            case 5: {
                Activity activity = PrivateSDK.mActivity;

                LinkedHashMap params = new LinkedHashMap<>();
                params.put("app_id", ClientConfig.appId);
                params.put("device_os", "0");
                params.put("push_token", SdkRequestUtils.getPreference(activity, "ps_push_token"));
                SdkRequestUtils.signParams(params);
                // The post blocks this worker thread; only the handling of the response moves to
                // the UI thread, through SdkResponseTask.
                JSONObject response = SdkRequestUtils.postJson("https://sdk-api.example/api/notification", params);
                PrivateSDK.mActivity.runOnUiThread(new SdkResponseTask(this, response));
                break;
            }
            case 6: {
                // Raises the suppress level when a 5 s sleep returns noticeably early.
                while (!RunState.isActive()) {
                    try {
                        long l = System.currentTimeMillis();
                        Random random = MiscUtils.random;
                        try {
                            Thread.sleep(5000L);
                        } catch (InterruptedException e) {
                        }
                        // The elapsed time replaces the start time in l. Example: a sleep measured
                        // at 3000 ms adds a flat 150, one at 4600 ms adds (5000 - 4600) / 20 = 20,
                        // and 5000 ms or more adds nothing.
                        if ((l = System.currentTimeMillis() - l) < 4000L) {
                            NetworkSession.suppressLevel += 150;
                            continue;
                        }
                        if (l >= 5000L) continue;
                        NetworkSession.suppressLevel = (int) ((long) NetworkSession.suppressLevel + (5000L - l) / 20L);
                    } catch (Exception exception) {
                    }
                }

                // This line is reached only once RunState reports active, and it marks the worker
                // as stopped.
                UiRenderer.workersStarted = false;
                break;
            }

            default:
                while (!RunState.isActive()) {
                    try {
                        Object lock = UiRenderer.idleLock;
                        synchronized (lock) {
                            try {
                                // Waits on idleLock for up to one hour (3,600,000 ms) or until
                                // notified, then drains the retry queue.
                                lock.wait(3600000L);
                            } catch (Exception exception) {
                            }
                        }
                        while (UiRenderer.retryQueue.size() > 0) {
                            // Entries are removed from the front one at a time, so tiles queued
                            // during draining are also loaded before the next wait.
                            UiRenderer.loadMapTile((FileEntry) UiRenderer.retryQueue.remove(0));
                        }
                    } catch (Exception exception) {
                    }
                }
                UiRenderer.workersStarted = false;
                break;
        }
    }
}
