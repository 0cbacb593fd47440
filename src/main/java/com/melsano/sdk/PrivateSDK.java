/*
 * Connects a host activity to account, payment, captcha, account-deletion and review dialogs, a
 * floating warning button, and analytics reporting. Nearly all state is static, so the
 * constructor's activity and listeners become the shared context for every static call until
 * another instance replaces them. Construction initializes Facebook, Firebase and one-time install
 * tracking on the UI thread, then asks the server whether the warning button should appear. Server
 * calls run on new threads and hand their JSON back to the UI thread through runOnUiThread. The
 * host must forward onActivityResult, onResume, onPause and onDestroy for sign-in, overlay
 * permission, button visibility and receiver cleanup to work.
 */
package com.melsano.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.webkit.CookieManager;

import com.appsflyer.AppsFlyerLib;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.melsano.sdk.listeners.PSDKEventListener;
import com.melsano.sdk.ui.PSWarningButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ClientConfig;
import unnamed.DeleteAccountDialog;
import unnamed.DialogHelper;
import unnamed.LoadingDialog;
import unnamed.LoginWebDialog;
import unnamed.NetworkUtil;
import unnamed.PaymentDialog;
import unnamed.RecaptchaDialog;
import unnamed.ReviewAccountDialog;
import unnamed.SdkUtils;
import unnamed.StringUtils;
import unnamed.ToastUtils;

public class PrivateSDK {

    /**
     * Request code for Google sign-in; onActivityResult hands matching results to the open login
     * dialog.
     */
    public static int RC_SIGN_IN = 1013;
    public static final int REQUEST_DRAW_OVERLAY = 12;
    /**
     * Set by vInitFacebook, which must have run before onActivityResult passes non-overlay results
     * to it.
     */
    public static CallbackManager callbackManager;
    public static AppEventsLogger logger;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that first
     * loads this class; callLogout uses it to clear isPendingLogout later.
     */
    static Handler handler = new Handler();
    int count = 0;
    /**
     * Static although the constructor assigns it through this, so each new PrivateSDK replaces the
     * activity and listeners that the static methods use.
     */
    public static Activity mActivity;
    public static PSDKEventListener.OnLoginListener onLoginListener;
    private static PSDKEventListener.OnLogoutListener onLogoutListener;
    public static PSDKEventListener.OnPaymentListener onPaymentListener;
    public static PSDKEventListener.OnDelAccListener onDelAccListener;
    private static PSWarningButton sdkButton;
    /**
     * Filled from the server's is18 answer; isAddButton combines it with the ClientConfig flags.
     */
    public boolean is18 = false;
    /**
     * Per instance, unlike sdkButton, so a new instance does not treat an earlier instance's
     * button as already added.
     */
    private boolean isButtonAdded;

    private String pushToken;

    /**
     * Receivers in registration order; a receiver registered twice appears here twice.
     */
    static List<BroadcastReceiver> listReceiver = new ArrayList<>();
    /**
     * Remembers the activity each receiver was registered on, so unregistering still targets that
     * activity after mActivity has been replaced.
     */
    private static Map<BroadcastReceiver, Activity> receiverOwners = new HashMap<>();

    /**
     * Milliseconds after a callLogout during which further callLogout calls are ignored.
     */
    static int pendingTime = 800;
    public static boolean isPendingLogout = false;
    /**
     * Limits trackingInstall to one attempt per process; the stored preference covers later
     * launches.
     */
    private static boolean isPerformTrackingInstall;

    public PrivateSDK(Activity mainActivity,
                      PSDKEventListener.OnLoginListener onLoginListener,
                      PSDKEventListener.OnLogoutListener onLogoutListener,
                      PSDKEventListener.OnPaymentListener onPaymentListener,
                      PSDKEventListener.OnDelAccListener onDelAccListener) {
        this.mActivity = mainActivity;
        this.onLoginListener = onLoginListener;
        this.onLogoutListener= onLogoutListener;
        this.onPaymentListener= onPaymentListener;
        this.onDelAccListener = onDelAccListener;

        // When the constructor runs on the UI thread, runOnUiThread executes the work at once, so
        // initialization finishes before the constructor returns.
        vInitSDK();
        repairPlayService();
    }

    public void addSDKButton() {
        try {
            // isAddButton refuses when the button is already added or not wanted; if adding
            // throws, isButtonAdded stays false, so a later call, such as after overlay permission
            // is granted, tries again.
            if (!isAddButton()) return;

            WindowManager mWindowManager = (WindowManager) mActivity.getSystemService(mActivity.WINDOW_SERVICE);
            // TYPE_APPLICATION makes the button a window of this activity; FLAG_NOT_FOCUSABLE
            // leaves key input with the activity underneath, and the translucent format lets
            // transparent parts show through.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_FULLSCREEN |
                            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);

            // sdkButton is static and outlives instances, while isButtonAdded belongs to each
            // instance. So a new instance removes the existing view and adds one built from freshly
            // built params.
            params.gravity = Gravity.TOP | Gravity.LEFT;
            // Placement comes from PSWarningButton's static posX and posY rather than a fixed
            // corner.
            params.x = PSWarningButton.posX;
            params.y = PSWarningButton.posY;
            if (sdkButton != null) {
                removeSDKButton();
            }
            sdkButton = new PSWarningButton(mActivity, mWindowManager, params);
            mWindowManager.addView(sdkButton, params);
            isButtonAdded = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initThings() {
        // The steps run in order inside one try, so an exception from Firebase initialization
        // skips install tracking; vInitFacebook catches its own errors and does not stop the
        // chain.
        try {
            vInitFacebook();
            vInitTiktok();
            FirebaseApp.initializeApp(mActivity);
            trackingInstall();
        } catch (Exception e) {

        }
    }

    public void vInitTiktok() {
    }

    public void vInitFacebook() {
        try {
            // App id and client token are set before sdkInitialize, which reads them, and the
            // callback manager and logger are built only after initialization.
            FacebookSdk.setApplicationId(ClientConfig.getFacebookAppId());
            FacebookSdk.setClientToken(ClientConfig.getFacebookClientToken());
            FacebookSdk.sdkInitialize(mActivity);
            callbackManager = CallbackManager.Factory.create();
            logger = AppEventsLogger.newLogger(mActivity);

            // Stores the installed flag once; later launches find it already set.
            if (!SdkUtils.isAppInstalled(mActivity)) {
                SdkUtils.setInstalledApp(mActivity, true);
            }

            SdkUtils.printKeyHash(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void repairPlayService() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The overlay permission result is consumed here and not forwarded; RESULT_OK retries
        // adding the button.
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                addSDKButton();
            }
            return;
        }

        // Facebook
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // All other results reach Facebook first; Google sign-in results then go to the login
        // dialog only if one exists, otherwise they are dropped.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            if (LoginWebDialog.getInstance() != null) {
                LoginWebDialog.getInstance().onGoogleSignInResult(task);
            }
        }
    }

    public void onDestroy() {
        // A login dialog still showing is dismissed before the activity goes away, then every
        // tracked receiver is unregistered.
        try {
            if (LoginWebDialog.dialog != null && LoginWebDialog.dialog.isShowing()) {
                LoginWebDialog.dialog.dismiss();
            }
        } catch (Exception e) {

        }
        unregistAllBroadcast();
    }
    public void onResume() {
        // Paired with onPause: the button is hidden, not removed, while the activity is paused and
        // shown again on resume.
        if (sdkButton != null)
            sdkButton.setHidden(false);
    }

    public void onPause() {
        if (sdkButton != null)
            sdkButton.setHidden(true);
    }

    /**
     * Each receiver is unregistered from the activity it was registered on. A failure for one
     * receiver does not stop the others, and the list is always cleared.
     */
    public void unregistAllBroadcast() {
        try {
            // unregisterFromOwner does not change the list, so the index loop visits every entry,
            // duplicates included.
            for (int i = 0; i < listReceiver.size(); i++) {
                try {
                    unregisterFromOwner(listReceiver.get(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            listReceiver.clear();
            receiverOwners.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Class<?> getMainClass() {
        // Class of whichever activity was passed to the most recent constructor.
        return mActivity.getClass();
    }

    public static void callLogin() {
        // Without a network, shows a non-cancelable dialog: the button labelled retry calls
        // callLogin again and repeats the check, and the one labelled cancel finishes the
        // activity.
        if (NetworkUtil.isNetworkAvailable(mActivity)) {
            showLoginView();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setMessage(mActivity.getString(R.string.errorConnect));
            builder.setNegativeButton(mActivity.getString(R.string.retry), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    callLogin();
                }

            });
            builder.setPositiveButton(mActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mActivity.finish();
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
    }

    public static void callLogout() {
        // Guards against repeated calls; the flag is cleared by the response handler or by the
        // delayed reset after pendingTime, whichever comes first. Example: two taps 300 ms apart
        // with no reply yet send one request.
        if (!isPendingLogout) {
            isPendingLogout = true;
            if (NetworkUtil.isNetworkAvailable(mActivity)) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Posts signed token parameters to the sign-out endpoint; the reply is
                        // handled on the UI thread.
                        JSONObject jsonResponse = SdkUtils.postRequest("https://sdk-portal.example/api/signout", (Map<String, String>) SdkUtils.signParams(SdkUtils.buildTokenParams(mActivity)));
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialog.dismissLoading();
                                try {
                                    int status = jsonResponse.getInt("status");
                                    // Status 2 triggers a token refresh whose success calls
                                    // callLogout again with the new token; any other status, or a
                                    // reply without a readable status, logs out locally at once.
                                    if (status == 2) {
                                        isPendingLogout = false;
                                        vGetRefreshToken(1);
                                    } else {
                                        isPendingLogout = false;
                                        logout();
                                    }
                                } catch (Exception e) {
                                    isPendingLogout = false;
                                    logout();
                                }
                            }
                        });
                    }
                });
                thread.start();
            } else {
                ToastUtils.showNetworkError(mActivity);
            }

            // Scheduled even when there was no network, so the flag is released after pendingTime
            // in both cases.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isPendingLogout = false;
                }
            }, pendingTime);
        }
    }

    public static void callPayment(String serverId, String charId) {
        if (NetworkUtil.isNetworkAvailable(mActivity)) {
            // Parameters are checked after the network, serverId first and then charId, and the
            // first empty one stops the call with an alert.
            if (StringUtils.isEmpty(serverId)) {
                DialogHelper.showAlert(mActivity, "ServerId parameter can not be empty or null. Please check!!!", null);
                return;
            }

            if (StringUtils.isEmpty(charId)) {
                DialogHelper.showAlert(mActivity, "CharId parameter can not be empty or null. Please check!!!", null);
                return;
            }
            // The payment dialog is built on the UI thread with the shared onPaymentListener.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    new PaymentDialog(mActivity, serverId, charId, onPaymentListener);
                }
            });
        } else {
            ToastUtils.showNetworkError(mActivity);
        }
    }

    public static void callCapCha(String captchaKey, String captchaData) {
        if (NetworkUtil.isNetworkAvailable(mActivity)) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A recaptcha dialog still showing through the static field is dismissed
                    // first, and errors from that dismissal are ignored before the new dialog is
                    // built.
                    try {
                        if (RecaptchaDialog.dialog != null && RecaptchaDialog.dialog.isShowing())
                            RecaptchaDialog.dialog.dismiss();
                    } catch (Exception e) {
                    }
                    new RecaptchaDialog(mActivity, captchaKey, captchaData);
                }
            });
        } else {
            ToastUtils.showNetworkError(mActivity);
        }
    }

    public static void callDelAcc() {
        if (NetworkUtil.isNetworkAvailable(mActivity)) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Same dismiss-then-create pattern as callCapCha, using the shared
                    // onDelAccListener; dismissal errors are printed.
                    try {
                        if (DeleteAccountDialog.dialog != null && DeleteAccountDialog.dialog.isShowing())
                            DeleteAccountDialog.dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    new DeleteAccountDialog(mActivity, onDelAccListener);
                }
            });
        } else {
            ToastUtils.showNetworkError(mActivity);
        }
    }

    public static void callReviewAcc() {
        if (NetworkUtil.isNetworkAvailable(mActivity)) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Same dismiss-then-create pattern; this dialog takes only the activity.
                    try {
                        if (ReviewAccountDialog.dialog != null && ReviewAccountDialog.dialog.isShowing())
                            ReviewAccountDialog.dialog.dismiss();
                    } catch (Exception e) {
                    }
                    new ReviewAccountDialog(mActivity);
                }
            });
        } else {
            ToastUtils.showNetworkError(mActivity);
        }
    }
    /**
     * Reached only from callLogin once the network check passes; replaces any showing login dialog
     * with a new one bound to onLoginListener.
     */
    private static void showLoginView() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (LoginWebDialog.dialog != null && LoginWebDialog.dialog.isShowing())
                        LoginWebDialog.dialog.dismiss();
                } catch (Exception e) {

                }
                new LoginWebDialog(mActivity, onLoginListener);
            }
        });
    }

    public static void logout() {
        // Clears the stored access token and user id to empty strings, removes all WebView cookies
        // and logs out of Facebook, then notifies onLogoutListener on the current thread.
        SdkUtils.setAccessToken(mActivity, "");
        SdkUtils.setUserId(mActivity, "");
        SdkUtils.setUserId(mActivity, "");

        CookieManager.getInstance().removeAllCookie();
        LoginManager.getInstance().logOut();
        onLogoutListener.onLogoutSuccessful();
    }

    public static void vGetRefreshToken(final int type) {
        // Shows the loading dialog that the response handler later dismisses.
        LoadingDialog.showDefaultLoading(mActivity, false);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Posts signed refresh parameters built from stored data; the reply is handled on
                // the UI thread.
                final JSONObject jsonObject = SdkUtils.postRequest("https://sdk-portal.example/api/refreshtoken", (Map<String, String>) SdkUtils.signParams(SdkUtils.buildRefreshParams(mActivity)));
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.dismissLoading();
                        try {
                            int status = jsonObject.getInt("status");
                            // Only status 1 with an access_token stores the new token, and type 1
                            // then resumes callLogout. Any other status or a parse error only
                            // dismisses the loading dialog, and nothing further happens.
                            if (status == 1) {
                                String access_token = jsonObject.getString("access_token");
                                SdkUtils.setAccessToken(mActivity, access_token);
                                if (type == 1) {
                                    callLogout();
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            }
        });
        thread.start();
    }

    private boolean isAddButton() {
        // Example: isButtonAdded false, server is18 true, ClientConfig.is18() false and isNot18()
        // false gives true; isNot18() true blocks the button whatever the other flags say.
        if (isButtonAdded || (!is18 && !ClientConfig.is18()) || ClientConfig.isNot18()) return false;
        return true;
    }

    private void vGetWarningButtonState() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // On the UI thread the reply's is18 is stored and addSDKButton is tried; a reply
                // without a boolean is18 leaves the button unadded.
                JSONObject jsonResponse = SdkUtils.postRequest("https://sdk-portal.example/api/is18", (Map<String, String>) SdkUtils.buildTokenParams(mActivity));
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            is18 = jsonResponse.getBoolean("is18");
                            addSDKButton();
                        } catch (Exception e) {

                        }
                    }
                });
            }
        });
        thread.start();
    }


    private void vInitSDK() {
        // Runs initialization and then the button query together on the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initThings();
                vGetWarningButtonState();
            }
        });
    }

    private static void removeSDKButton() {
        try {
            WindowManager mWindowManager = (WindowManager) mActivity.getSystemService(mActivity.WINDOW_SERVICE);
            // removeViewImmediate detaches synchronously, so the old view is gone before
            // addSDKButton adds its replacement; errors here are ignored.
            mWindowManager.removeViewImmediate(sdkButton);
        } catch (Exception ex) {
        }
    }


    /**
     * Request code that onActivityResult matches for the overlay permission result.
     */
    private static final int OVERLAY_PERMISSION_REQ_CODE = 1236;

    private static JSONObject bundleToJSON(final Bundle b) {
        final JSONObject json = new JSONObject();
        for (final String s : b.keySet()) {
            // Every value becomes text through String.valueOf, so a null value is stored as the
            // string "null"; a key that fails to insert is skipped.
            try { json.put(s, String.valueOf(b.get(s))); }
            catch (final JSONException e) { }
        }

        return json;
    }

    private static Map<String, Object> bundleToMap(Bundle b) {
        Map<String, Object> params = new HashMap<String, Object>();
        for (String key : b.keySet()) {
            // Bundle.getString yields null for values that are not strings, so such keys map to
            // null here.
            params.put(key, b.getString(key));
        }
        return params;
    }

    public static void logoutSession() {
        logout();
    }


    public static void registerBroadCast(BroadcastReceiver receiver,
                                         IntentFilter filter) {
        try {
            // The receiver is recorded only after registration succeeds, together with the
            // activity it was registered on.
            mActivity.registerReceiver(receiver, filter);
            listReceiver.add(receiver);
            receiverOwners.put(receiver, mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Throws when the receiver is not registered on mActivity.
     */
    public static void unregistBroadcast(BroadcastReceiver receiver) {
        unregisterFromOwner(receiver);
        // List.remove drops only the first occurrence of a receiver registered twice, while its
        // owner entry goes entirely.
        listReceiver.remove(receiver);
        receiverOwners.remove(receiver);
    }

    /** Unregisters the receiver from the activity it was registered on, mActivity when unknown. */
    private static void unregisterFromOwner(BroadcastReceiver receiver) {
        Activity owner = receiverOwners.get(receiver);
        (owner != null ? owner : mActivity).unregisterReceiver(receiver);
    }
    public static void vInitGoogleBillingStart(Activity activity) {
    }

    public static void trackingEvent(String event) {
        // Sends to Firebase and Facebook only, with no try, so an exception reaches the caller;
        // both getters rely on PSApp.instance.
        PSApp.getFirebaseAnalytics().logEvent(event, null);
        PSApp.getAppEventsLogger().logEvent(event);
    }

    public static void trackingEventWithData(String event, Bundle bundle) {
        // Each sink has its own try, so one failure does not stop the others; AppsFlyer gets the
        // event only when a key is configured, with values converted by bundleToMap.
        try {
            PSApp.getFirebaseAnalytics().logEvent(event, bundle);
        } catch (Exception e) {

        }

        try {
            PSApp.getAppEventsLogger().logEvent(event, bundle);
        } catch (Exception e) {

        }

        try {
            if (ClientConfig.getAppsFlyerKey() != null) {
                AppsFlyerLib.getInstance().logEvent(mActivity, event, bundleToMap(bundle));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These helpers each build a Bundle of string values on a new thread and send it under a fixed
     * event name through trackingEventWithData, returning to the caller at once.
     */
    public static void trackingEventCreateChar(String serverId, String serverName, String charId, String charName) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Bundle params = new Bundle();
                params.putString("serverId", serverId);
                params.putString("serverName", serverName);
                params.putString("charId", charId);
                params.putString("charName", charName);
                trackingEventWithData("create_char", params);
            }
        });
        thread.start();
    }

    public static void trackingEventLevelUp(String serverId, String serverName, String charId, String charName, String charLevel) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Bundle params = new Bundle();
                params.putString("serverId", serverId);
                params.putString("serverName", serverName);
                params.putString("charId", charId);
                params.putString("charName", charName);
                params.putString("charLevel", charLevel);
                trackingEventWithData("level_up", params);
            }
        });
        thread.start();
    }

    public static void trackingEventSelectChar(String serverId, String serverName, String charId, String charName, String charLevel) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Bundle params = new Bundle();
                params.putString("serverId", serverId);
                params.putString("serverName", serverName);
                params.putString("charId", charId);
                params.putString("charName", charName);
                params.putString("charLevel", charLevel);
                trackingEventWithData("select_char", params);
            }
        });
        thread.start();
    }

    /**
     * Tutorial completion carries only the server fields, no character data.
     */
    public static void trackingEventFinishTutorial(String serverId, String serverName) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Bundle params = new Bundle();
                params.putString("serverId", serverId);
                params.putString("serverName", serverName);
                trackingEventWithData("finish_tutorial", params);
            }
        });
        thread.start();
    }

    public static void trackingEventOpenPayment(String serverId, String serverName, String charId, String charName, String charLevel) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Bundle params = new Bundle();
                params.putString("serverId", serverId);
                params.putString("serverName", serverName);
                params.putString("charId", charId);
                params.putString("charName", charName);
                params.putString("charLevel", charLevel);
                trackingEventWithData("open_payment", params);
            }
        });
        thread.start();
    }

    public static void vRegisterPushToken() {
        // The request is made on the calling thread; only the reply handling moves to the UI
        // thread, where the loading dialog is dismissed and status 1 is logged.
        final JSONObject jsonResponse = SdkUtils.postRequest("https://sdk-portal.example/api/notification", (Map<String, String>) SdkUtils.signParams(SdkUtils.buildPushParams(mActivity)));
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.dismissLoading();
                try {
                    int status = jsonResponse.getInt("status");
                    if (status == 1) {
                        Log.d("PrivateSDK", "PushToken register succesful!!!");
                    }
                } catch (Exception e) { }
            }
        });
    }

    private static void trackingInstall() {
        // Two guards apply: the static flag stops a second attempt within the process, and the
        // stored preference stops it on later launches. The preference is written only on status
        // 1, so a failed attempt is retried at the next process start.
        if (!isPerformTrackingInstall) {
            isPerformTrackingInstall = true;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String isTrackingInstall = SdkUtils.getPref(mActivity, "ps_tracking_install");
                        if (!isTrackingInstall.equals("true")) {
                            JSONObject jsonResponse = SdkUtils.postRequest("https://sdk-portal.example/api/install", (Map<String, String>) SdkUtils.signParams(SdkUtils.buildAppParams(mActivity)));
                            int status = jsonResponse.getInt("status");
                            if (status == 1) {
                                SdkUtils.saveString(mActivity, "ps_tracking_install", "true");
                                // The install event is sent only once the server has confirmed the
                                // install.
                                PrivateSDK.trackingEvent("sdk_install_tracking");
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
            thread.start();
        }
    }
}
