/*
 * Runs one background job, chosen by the id given at construction. Ids 0 to 3 are one-shot jobs: a
 * sign-out request whose reply goes to the UI thread, reopening the delete-account or
 * review-account dialog, and a one-time install report. Id 4 drains a shared load queue until the
 * run state turns active. Any other id is a worker that never returns and recomputes routes on
 * request.
 */
package unnamed;

import android.app.Dialog;

import com.melsano.sdk.PrivateSDK;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public final class BackgroundTask2 implements Runnable {
    public final int taskId;

    public BackgroundTask2(int i) {
        this.taskId = i;
    }

    @Override
    public void run() {
        switch (this.taskId) {
            case 0:
                LinkedHashMap authParams = SdkRequestUtils.buildAuthParams(PrivateSDK.mActivity);
                // The result of signing is not used, so the map itself is what gets posted.
                SdkRequestUtils.signParams(authParams);
                JSONObject postJson = SdkRequestUtils.postJson("https://sdk-gateway.example/api/signout", authParams);
                // The JSON reply is run on the activity's UI thread, wrapped together with this
                // task.
                PrivateSDK.mActivity.runOnUiThread(new SdkResponseTask(this, postJson));
                return;
            case 1:
                try {
                    // A dialog still on screen is dismissed before the new one is built, so the
                    // old one does not stay behind it; a failure here is only logged.
                    Dialog dialog = DeleteAccountDialog.dialog;
                    if (dialog != null && dialog.isShowing()) {
                        DeleteAccountDialog.dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new DeleteAccountDialog(PrivateSDK.mActivity, PrivateSDK.onDelAccListener);
                return;
            case 2:
                try {
                    Dialog dialog2 = ReviewAccountDialog.dialog;
                    if (dialog2 != null && dialog2.isShowing()) {
                        ReviewAccountDialog.dialog.dismiss();
                    }
                } catch (Exception ignored) {
                }
                new ReviewAccountDialog(PrivateSDK.mActivity);
                return;
            case 3:
                try {
                    // The stored flag makes the report one-time: only a reply with status 1 stores
                    // "true", and later runs then skip the request. Any other status or any
                    // exception leaves the flag unset, so a later run tries again.
                    if (!SdkRequestUtils.getPreference(PrivateSDK.mActivity, "ps_tracking_install").equals("true")) {
                        LinkedHashMap linkedHashMap = new LinkedHashMap();
                        linkedHashMap.put("app_id", ClientConfig.appId);
                        linkedHashMap.put("device_os", "0");
                        SdkRequestUtils.signParams(linkedHashMap);
                        if (SdkRequestUtils.postJson("https://sdk-gateway.example/api/install", linkedHashMap).getInt("status") == 1) {
                            SdkRequestUtils.putPreference(PrivateSDK.mActivity, "ps_tracking_install", "true");
                            PrivateSDK.trackingEvent("sdk_install_tracking");
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 4:
                // Loops until RunState reports active, then clears workersStarted on the way out.
                while (!RunState.isActive()) {
                    try {
                        try {
                            synchronized (UiRenderer.workLock) {
                                // The wait happens only when the queue is empty and is capped at
                                // 3,600,000 ms (one hour), so items queued before the lock was
                                // taken are drained at once.
                                if (UiRenderer.loadQueue.isEmpty()) UiRenderer.workLock.wait(3600000L);
                            }
                        } catch (Exception e) {
                        }
                        // Items are taken from index 0 until the queue is empty, and each goes to
                        // tryLoadCached.
                        while (UiRenderer.loadQueue.size() > 0) {
                            UiRenderer.tryLoadCached((FileEntry) UiRenderer.loadQueue.remove(0));
                        }
                        synchronized (UiRenderer.idleLock) {
                            // After each pass, one thread waiting on idleLock is woken.
                            UiRenderer.idleLock.notify();
                        }
                    } catch (Exception e) {
                    }
                }
                UiRenderer.workersStarted = false;
                return;
            default:
                // Never exits. Each wait on RoutePlanner.lock ends on a notify or after
                // 1,000,000,000 ms (about 11.6 days), then compose runs; exceptions restart the
                // loop.
                // compose takes the ends asked for once each (tileKey is emptied), and a request
                // made while it runs is not waited for again, so its notify is not lost.
                while (true) {
                    try {
                        while (true) {
                            int segment = RoutePlanner.segmentIndex;
                            String from = null, to = null;
                            try {
                                synchronized (RoutePlanner.lock) {
                                    if (RoutePlanner.tileKey == null) RoutePlanner.lock.wait(1000000000L);
                                    from = RoutePlanner.tileKey;
                                    to = RoutePlanner.workerId;
                                    RoutePlanner.tileKey = null;
                                }
                            } catch (Exception e) {
                            }
                            RoutePlanner.compose(from, to);
                        }
                    } catch (Exception ignored) {
                    }
                }
        }
    }
}
