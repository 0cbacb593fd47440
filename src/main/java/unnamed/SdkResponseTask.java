/*
 * Applies one SDK server reply or UI step, chosen by a taskId that each constructor fixes. Each
 * constructor stores a target and a payload as plain Objects, and run() dispatches to one handler
 * that casts them back to the types that constructor accepted. Many handlers first dismiss the
 * shared loading dialog and read an integer status from a JSON reply. They then save or clear
 * tokens in preferences, notify listeners, show the login page, or start a follow-up request on a
 * new thread. State is shared through static fields of the login, payment, delete-account and
 * review dialogs and PrivateSDK.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.ActionMenuView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ConsumeParams;
import com.melsano.sdk.R;
import com.melsano.sdk.PrivateSDK;
import com.melsano.sdk.listeners.PSDKEventListener.OnDelAccListener;

import java.io.DataOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkResponseTask implements Runnable {
    /**
     * Final and set only by the constructors, so one instance always runs the same handler;
     * handler method names do not match what each one does.
     */
    public final int taskId;
    public final Object target;
    /**
     * Not final, though no code shown here reassigns it.
     */
    public Object payload;
    @Override
    public void run() {
        switch (this.taskId) {
            case 0:
                handleAccountResponse();
                break;
            case 1:
                handleMenuResponse();
                break;
            case 3:
                displayAlertDialog();
                break;
            case 4:
                executeLoginTask();
                break;
            case 5:
                showLoadingDialog();
                break;
            case 6:
                setupTaskListener();
                break;
            case 7:
                displayErrorDialog();
                break;
            case 8:
                openSettingsDialog();
                break;
            case 9:
                startLoadingAnimation();
                break;
            case 10:
                applyLaneSettings();
                break;
            case 11:
                performCleanup();
                break;
            case 12:
                verifyPlayer();
                break;
            case 13:
                toggleLaneSelection();
                break;
            case 14:
                executeGameTask();
                break;
            case 15:
                executeServerTask();
                break;
            case 16:
                applyAgeFlag();
                break;
            case 17:
                handleLogoutStatus();
                break;
            case 18:
                logPushTokenResult();
                break;
            case 19:
                saveAccessToken();
                break;
            // No case exists for 2, and taskId 20 (the review-account constructor) also lands
            // here, as would any other unmatched id.
            default:
                handleDefaultResponse();
                break;
        }
    }

    public SdkResponseTask(DeleteAccountDialog.DelAccJsInterface popup, String payload) {
        this.taskId = 0;
        this.target = popup;
        this.payload = payload;
    }

    public SdkResponseTask(ActionMenuView presenter, MenuPopupHelper popup) {
        this.taskId = 1;
        this.target = presenter;
        this.payload = popup;
    }

    public SdkResponseTask(androidx.fragment.app.Fragment dialog, android.app.Dialog pendingDialog) {
        this.taskId = 5;
        this.target = dialog;
        this.payload = pendingDialog;
    }

    public SdkResponseTask(LoginTask loginTask, JSONObject payload) {
        this.taskId = 6;
        this.target = loginTask;
        this.payload = payload;
    }

    /** The other-login worker (TaskRunnable3 kind 7) answers as a login does. */
    public SdkResponseTask(TaskRunnable3 task, JSONObject payload) {
        // The worker's target becomes a new LoginTask, so the reply is handled with taskId 6 by
        // setupTaskListener.
        this(new LoginTask((LoginWebDialog) task.target, false), payload);
    }

    /**
     * Gives taskId 8 (openSettingsDialog); the callback argument is not kept, so only the id
     * separates this from the two-argument LoginTask form.
     */
    public SdkResponseTask(LoginTask loginTask, JSONObject payload, ResultCallback resultCallback) {
        this.taskId = 8;
        this.target = loginTask;
        this.payload = payload;
    }

    public SdkResponseTask(SocialLoginTask task, String payload) {
        this.taskId = 9;
        this.target = task;
        this.payload = payload;
    }

    public SdkResponseTask(PurchaseTask task, JSONObject payload) {
        this.taskId = 10;
        this.target = task;
        this.payload = payload;
    }

    /**
     * Gives taskId 11 (performCleanup), while the two-argument PurchaseTask form gives 10
     * (applyLaneSettings).
     */
    public SdkResponseTask(PurchaseTask task, JSONObject payload, ResultCallback resultCallback) {
        this.taskId = 11;
        this.target = task;
        this.payload = payload;
    }

    /**
     * Token refresh replies for payments go to verifyPlayer, which reads target.step.
     */
    public SdkResponseTask(TokenRefreshTask task, JSONObject payload) {
        this.taskId = 12;
        this.target = task;
        this.payload = payload;
    }

    public SdkResponseTask(PayJsBridge bridge, String payload) {
        this.taskId = 13;
        this.target = bridge;
        this.payload = payload;
    }

    /**
     * Refresh-login replies get taskId 7 and are handled by displayErrorDialog.
     */
    public SdkResponseTask(RefreshLoginTask refreshLoginTask, JSONObject payload) {
        this.taskId = 7;
        this.target = refreshLoginTask;
        this.payload = payload;
    }

    public SdkResponseTask(BackgroundTask2 pendingLogoutTask, JSONObject payload) {
        this.taskId = 17;
        this.target = pendingLogoutTask;
        this.payload = payload;
    }

    public SdkResponseTask(WorkerTask taskState, JSONObject payload) {
        this.taskId = 18;
        this.target = taskState;
        this.payload = payload;
    }

    public SdkResponseTask(LogoutInfo logoutInfo, JSONObject payload) {
        this.taskId = 19;
        this.target = logoutInfo;
        this.payload = payload;
    }

    public SdkResponseTask(ReviewAccountDialog.ReviewAccountBridge task, String payload) {
        this.taskId = 20;
        this.target = task;
        this.payload = payload;
    }
    /**
     * The target is not used by executeLoginTask; the Runnable is simply run on whatever thread
     * runs this task.
     */
    public SdkResponseTask(Object dialog, Runnable utilityTask) {
        this.taskId = 4;
        this.target = dialog;
        this.payload = utilityTask;
    }
    /**
     * The target is not used; every list element must be a View, or displayAlertDialog throws
     * ClassCastException.
     */
    public SdkResponseTask(Object dialog, ArrayList tasks) {
        this.taskId = 3;
        this.target = dialog;
        this.payload = tasks;
    }

    public SdkResponseTask(GameSession session, NetPacket packet) {
        this.taskId = 14;
        this.target = session;
        this.payload = packet;
    }

    public SdkResponseTask(TaggedValue tagged, short[] samples) {
        this.taskId = 15;
        this.target = tagged;
        this.payload = samples;
    }

    public SdkResponseTask(SdkButtonHolder holder, JSONObject payload) {
        this.taskId = 16;
        this.target = holder;
        this.payload = payload;
    }

    /**
     * Payload "closeUI" only dismisses the dialog. "ok" also clears the stored access token and
     * notifies the delete-account listener, if one is set, before dismissing. Any other string
     * returns and leaves the dialog open.
     */
    private void handleAccountResponse() {
        if (!((String) payload).equals("closeUI")) {
            if (!((String) payload).equals("ok")) {
                return;
            }
            SdkRequestUtils.putPreference(DeleteAccountDialog.activity, "ps_access_token", "");
            OnDelAccListener listener = DeleteAccountDialog.deleteAccountListener;
            if (listener != null) {
                listener.onSuccessful();
            }
        }
        DeleteAccountDialog.dialog.dismiss();
    }

    private void handleMenuResponse() {
        // The popup shows only if the view is attached (has a window token).
        if (((View) target).getWindowToken() != null) ((MenuPopupHelper) payload).tryShow();
    }

    /**
     * On "closeUI" the review dialog is dismissed before the SDK session is logged out; any other
     * string does nothing.
     */
    private void handleDefaultResponse() {
        if (((String) payload).equals("closeUI")) {
            ReviewAccountDialog.dialog.dismiss();
            PrivateSDK.logoutSession();
        }
    }

    private void executeLoginTask() {
        ((Runnable) payload).run();
    }

    private void showLoadingDialog() {
        ((android.app.Dialog) payload).show();
    }

    /**
     * Handles a user-info reply. Status 1 stores the user and refresh token, reports success and
     * closes the login dialog; status 2 tries a refresh or shows the login page; status 0 ends the
     * session and shows the login page. Any other status changes nothing beyond the dismissed
     * loading dialog.
     */
    private void setupTaskListener() {
        // Dismissed first so the loading indicator closes on every status and on parse errors too.
        LoadingDialog.dismissLoading();
        try {
            int status = ((JSONObject) payload).getInt("status");
            if (status == 1) {
                JSONObject data = ((JSONObject) payload).getJSONObject("data");
                String userId = data.getString("user_id");
                String userName = data.getString("username");
                // is18 and refresh_token are read from the top level of the reply, not from the
                // data object.
                int is18 = ((JSONObject) payload).getInt("is18");
                String refreshToken = ((JSONObject) payload).getString("refresh_token");
                SdkRequestUtils.putPreference(LoginWebDialog.activity, "ps_user_id", userId);
                SdkRequestUtils.putPreference(LoginWebDialog.activity, "ps_user_name", userName);
                SdkRequestUtils.putPreference(LoginWebDialog.activity, "ps_refresh_token", refreshToken);
                // The access token passed to the listener is the one already saved in preferences,
                // not a value from this reply.
                LoginWebDialog.loginListener.onLoginSuccessful(userName, userId, SdkRequestUtils.getAccessToken(LoginWebDialog.activity));
                LoginWebDialog.dialog.dismiss();
                // is18 of 1 opens the review-account flow and 2 shows the age alert; any other
                // value does neither.
                if (is18 == 1) {
                    PrivateSDK.callReviewAcc();
                } else if (is18 == 2) {
                    DialogHelper.showAlert(LoginWebDialog.activity, LoginWebDialog.activity.getString(R.string.alert18Age), new DialogClickHandler(this));
                }
                // msg is optional: a missing key only skips the toast and does not turn a
                // successful login into a failure.
                try {
                    AndroidUiUtils.showLongToast(LoginWebDialog.activity, ((JSONObject) payload).getString("msg"));
                } catch (JSONException e) {
                }
            } else if (status == 2) {
                SdkRequestUtils.putPreference(LoginWebDialog.activity, "ps_access_token", "");
                String refreshToken = SdkRequestUtils.getRefreshToken(LoginWebDialog.activity);
                // With a saved refresh token the session is renewed and the method returns early;
                // without one the user is sent to the login page.
                if (!refreshToken.equals("")) {
                    LoginWebDialog.refreshTokenOf(((LoginTask) target).facebookLogin);
                    return;
                }
                ((LoginTask) target).facebookLogin.showLoginPage();
            } else if (status == 0) {
                SdkRequestUtils.putPreference(LoginWebDialog.activity, "ps_access_token", "");
                AndroidUiUtils.showLongToast(LoginWebDialog.activity, LoginWebDialog.activity.getString(R.string.sessionend));
                ((LoginTask) target).facebookLogin.showLoginPage();
            }
        } catch (Exception e) {
            // Any exception, including a missing key or a failed cast of the payload, is reported
            // as a login failure with its message.
            LoginWebDialog.loginListener.onLoginFailed(e.getMessage());
        }
    }

    /**
     * Handles a refresh-login reply. Status 1 saves the new access token and fetches user info
     * again. Statuses 2 and 0 take the same clear-and-retry paths as setupTaskListener. Exceptions
     * are swallowed, so a malformed reply only closes the loading dialog.
     */
    private void displayErrorDialog() {
        LoadingDialog.dismissLoading();
        try {
            int status = ((JSONObject) payload).getInt("status");
            if (status == 1) {
                String accessToken = ((JSONObject) payload).getString("access_token");
                SdkRequestUtils.putPreference(LoginWebDialog.activity, "ps_access_token", accessToken);
                LoginWebDialog.fetchUserInfoOf((LoginWebDialog) ((RefreshLoginTask) target).facebookLogin);
                try {
                    AndroidUiUtils.showLongToast(LoginWebDialog.activity, ((JSONObject) payload).getString("msg"));
                } catch (JSONException e) {
                }
            } else if (status == 2) {
                SdkRequestUtils.putPreference(LoginWebDialog.activity, "ps_access_token", "");
                String refreshToken = SdkRequestUtils.getRefreshToken(LoginWebDialog.activity);
                if (!refreshToken.equals("")) {
                    LoginWebDialog.refreshTokenOf((LoginWebDialog) ((RefreshLoginTask) target).facebookLogin);
                    return;
                }
                ((LoginWebDialog) ((RefreshLoginTask) target).facebookLogin).showLoginPage();
            } else if (status == 0) {
                SdkRequestUtils.putPreference(LoginWebDialog.activity, "ps_access_token", "");
                AndroidUiUtils.showLongToast(LoginWebDialog.activity, LoginWebDialog.activity.getString(R.string.sessionend));
                ((LoginWebDialog) ((RefreshLoginTask) target).facebookLogin).showLoginPage();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same token reply as displayErrorDialog but for a LoginTask target. Status 1 saves the token
     * and refetches user info, and any other status goes straight to the login page, with no
     * refresh-token attempt.
     */
    private void openSettingsDialog() {
        LoadingDialog.dismissLoading();
        try {
            if (((JSONObject) payload).getInt("status") == 1) {
                String accessToken = ((JSONObject) payload).getString("access_token");
                SdkRequestUtils.putPreference(LoginWebDialog.activity, "ps_access_token", accessToken);
                LoginWebDialog.fetchUserInfoOf(((LoginTask) target).facebookLogin);
                try {
                    AndroidUiUtils.showLongToast(LoginWebDialog.activity, ((JSONObject) payload).getString("msg"));
                } catch (JSONException e) {
                }
            } else {
                ((LoginTask) target).facebookLogin.showLoginPage();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Payload "LoginFB" starts Facebook sign-in and "LoginGG" starts Google sign-in; other strings
     * do nothing. Without a network a toast is shown instead and no flag is touched.
     */
    private void startLoadingAnimation() {
        if (payload.equals("LoginFB")) {
            if (AndroidUiUtils.isNetworkAvailable(LoginWebDialog.activity)) {
                // Both flags are set before sign-in starts; a BooleanFlagSetter (variant 0 here, 1
                // for Google) is posted on the helper's handler to run 6000 ms later.
                LoginWebDialog.loginStarted = Boolean.TRUE;
                LoginWebDialog.loginPending = Boolean.FALSE;
                ((SocialLoginTask) target).loginHelper.loginWithFacebook();
                ((SocialLoginTask) target).loginHelper.handler.postDelayed(new BooleanFlagSetter(this, 0), 6000L);
            } else {
                AndroidUiUtils.showNetworkErrorToast(LoginWebDialog.activity);
                return;
            }
        } else if (payload.equals("LoginGG")) {
            if (AndroidUiUtils.isNetworkAvailable(LoginWebDialog.activity)) {
                LoginWebDialog.loginStarted = Boolean.TRUE;
                LoginWebDialog.loginPending = Boolean.FALSE;
                Intent signInIntent = ((SocialLoginTask) target).loginHelper.googleClient.getSignInIntent();
                // The Google result comes back through the activity's onActivityResult with
                // request code PrivateSDK.RC_SIGN_IN.
                LoginWebDialog.activity.startActivityForResult(signInIntent, PrivateSDK.RC_SIGN_IN);
                ((SocialLoginTask) target).loginHelper.handler.postDelayed(new BooleanFlagSetter(this, 1), 6000L);
            } else {
                AndroidUiUtils.showNetworkErrorToast(LoginWebDialog.activity);
            }
        }
    }

    /**
     * Handles a purchase verification reply. Status 0 ends the session, closes the payment dialog
     * and shows login. Status 1 marks payment done, notifies the listener and consumes the
     * purchase. Status 2 refreshes the token, and any other status shows try-again and closes the
     * dialog. Exceptions are swallowed.
     */
    private void applyLaneSettings() {
        LoadingDialog.dismissLoading();
        try {
            int status = ((JSONObject) payload).getInt("status");
            switch (status) {
                case 0:
                    SdkRequestUtils.putPreference(((PurchaseTask) target).paymentDialog.activity, "ps_access_token", "");
                    AndroidUiUtils.showLongToast(((PurchaseTask) target).paymentDialog.activity, ((PurchaseTask) target).paymentDialog.activity.getString(R.string.sessionend));
                    PaymentDialog.dismissDialog(((PurchaseTask) target).paymentDialog);
                    LoginWebDialog.instance.showLoginPage();
                    break;
                case 1:
                    ((PurchaseTask) target).paymentDialog.paymentInProgress = false;
                    if (PaymentDialog.paymentListener != null) {
                        PaymentDialog.paymentListener.onSuccessful();
                    }
                    // Consuming the purchase token lets the billing library treat the item as used
                    // so it can be bought again; the result goes to BillingCallbacks variant 0.
                    ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(((PurchaseTask) target).paymentDialog.purchaseToken).build();
                    ((PurchaseTask) target).paymentDialog.billingClient.consumeAsync(consumeParams, new BillingCallbacks(((PurchaseTask) target).paymentDialog, 0));
                    // The dialog closes on success only when purchaseStep is 1; otherwise it stays
                    // open.
                    if (((PurchaseTask) target).paymentDialog.purchaseStep == 1) {
                        PaymentDialog.dismissDialog(((PurchaseTask) target).paymentDialog);
                    }
                    try {
                        AndroidUiUtils.showLongToast(((PurchaseTask) target).paymentDialog.activity, ((JSONObject) payload).getString("msg"));
                        // Both this break and the one after the catch leave the switch, so a
                        // missing msg only skips the toast.
                        break;
                    } catch (JSONException e) {
                    }
                    break;
                case 2:
                    LoadingDialog.showDefaultLoading(((PurchaseTask) target).paymentDialog.activity, false);
                    // The refresh runs on a new thread to keep it off the UI thread;
                    // performCleanup passes 1 here instead of 2.
                    new Thread(new TokenRefreshTask(((PurchaseTask) target).paymentDialog, 2)).start();
                    break;
                default:
                    AndroidUiUtils.showTryAgainToast(((PurchaseTask) target).paymentDialog.activity);
                    PaymentDialog.dismissDialog(((PurchaseTask) target).paymentDialog);
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Handles the product-list reply. Status 0 ends the session, logs out and shows login. Status
     * 1 loads product ids and connects billing, or closes with a maintenance toast when the list
     * is empty, and status 2 refreshes the token. Unlike applyLaneSettings, an exception here
     * shows try-again and closes the dialog.
     */
    private void performCleanup() {
        LoadingDialog.dismissLoading();
        try {
            int status = ((JSONObject) payload).getInt("status");
            switch (status) {
                case 0:
                    SdkRequestUtils.putPreference(((PurchaseTask) target).paymentDialog.activity, "ps_access_token", "");
                    AndroidUiUtils.showLongToast(((PurchaseTask) target).paymentDialog.activity, ((PurchaseTask) target).paymentDialog.activity.getString(R.string.sessionend));
                    PaymentDialog.dismissDialog(((PurchaseTask) target).paymentDialog);
                    PrivateSDK.logoutSession();
                    LoginWebDialog.instance.showLoginPage();
                    break;
                case 1:
                    JSONArray listProduct = ((JSONObject) payload).getJSONArray("list_product");
                    if (listProduct.length() == 0) {
                        AndroidUiUtils.showLongToast(((PurchaseTask) target).paymentDialog.activity, ((PurchaseTask) target).paymentDialog.activity.getString(R.string.toastMaintance));
                        PaymentDialog.dismissDialog(((PurchaseTask) target).paymentDialog);
                    } else {
                        ((PurchaseTask) target).paymentDialog.productIds = new ArrayList<String>();
                        for (int i = 0; i < listProduct.length(); i++) {
                            ((PurchaseTask) target).paymentDialog.productIds.add(listProduct.getString(i));
                        }
                        ((PurchaseTask) target).paymentDialog.billingClient = BillingClient.newBuilder(((PurchaseTask) target).paymentDialog.activity)
                                .setListener(new BillingCallbacks(((PurchaseTask) target).paymentDialog, 1))
                                .enablePendingPurchases()
                                .build();
                        ((PurchaseTask) target).paymentDialog.billingClient.startConnection(new BillingCallbacks(((PurchaseTask) target).paymentDialog, 2));
                        // The payment page loads right after startConnection returns, without
                        // waiting for the asynchronous connection callback.
                        PaymentDialog.loadPaymentUrl(((PurchaseTask) target).paymentDialog);
                    }
                    try {
                        AndroidUiUtils.showLongToast(((PurchaseTask) target).paymentDialog.activity, ((JSONObject) payload).getString("msg"));
                        break;
                    } catch (JSONException e) {
                    }
                    break;
                case 2:
                    LoadingDialog.showDefaultLoading(((PurchaseTask) target).paymentDialog.activity, false);
                    new Thread(new TokenRefreshTask(((PurchaseTask) target).paymentDialog, 1)).start();
                    break;
            }
        } catch (Exception e2) {
            AndroidUiUtils.showTryAgainToast(((PurchaseTask) target).paymentDialog.activity);
            PaymentDialog.dismissDialog(((PurchaseTask) target).paymentDialog);
        }
    }

    /**
     * Handles the token refresh made during payment. paymentInProgress is cleared first on every
     * path. On status 1 the token is saved, and step 1 reruns the product-list request on a new
     * thread while other steps request payment again. Other statuses show try-again and close the
     * dialog.
     */
    private void verifyPlayer() {
        ((TokenRefreshTask) target).paymentDialog.paymentInProgress = false;
        LoadingDialog.dismissLoading();
        try {
            if (((JSONObject) payload).getInt("status") == 1) {
                String accessToken = ((JSONObject) payload).getString("access_token");
                SdkRequestUtils.putPreference(((TokenRefreshTask) target).paymentDialog.activity, "ps_access_token", accessToken);
                if (((TokenRefreshTask) target).step == 1) {
                    LoadingDialog.showDefaultLoading(((TokenRefreshTask) target).paymentDialog.activity, false);
                    new Thread(new PurchaseTask(((TokenRefreshTask) target).paymentDialog, 1)).start();
                } else {
                    PaymentDialog.requestPayment(((TokenRefreshTask) target).paymentDialog, true);
                }
            } else {
                AndroidUiUtils.showTryAgainToast(((TokenRefreshTask) target).paymentDialog.activity);
                PaymentDialog.dismissDialog(((TokenRefreshTask) target).paymentDialog);
            }
            // The msg toast is shown after both success and failure.
            try {
                AndroidUiUtils.showLongToast(((TokenRefreshTask) target).paymentDialog.activity, ((JSONObject) payload).getString("msg"));
            } catch (JSONException e) {
            }
        } catch (Exception e2) {
        }
    }

    /**
     * The payload is a product id, bought only if it appears in the list that performCleanup
     * filled.
     */
    private void toggleLaneSelection() {
        try {
            // indexOf gives -1 for an absent id, and a null list throws; both lead to the same
            // not-found toast.
            int position = ((PayJsBridge) target).dialog.productIds.indexOf((String) payload);
            if (position >= 0) {
                PaymentDialog.purchaseProduct(((PayJsBridge) target).dialog, (String) ((PayJsBridge) target).dialog.productIds.get(position));
            } else {
                AndroidUiUtils.showLongToast(((PayJsBridge) target).dialog.activity, ((PayJsBridge) target).dialog.activity.getString(R.string.notfoundiapitem));
            }
        } catch (Exception e) {
            AndroidUiUtils.showLongToast(((PayJsBridge) target).dialog.activity, ((PayJsBridge) target).dialog.activity.getString(R.string.notfoundiapitem));
        }
    }

    /**
     * Fetches bytes named by a string from the packet, turns them into 16-bit little-endian
     * samples and plays them on a new thread. Bytes 0x34 0x12 become the sample 0x1234; an odd
     * trailing byte is dropped by the division. A null result plays nothing, and exceptions are
     * swallowed.
     */
    private void executeGameTask() {
        try {
            byte[] bytes = MiscUtils.requestBytes(((NetPacket) payload).readString());
            if (bytes!= null) {
                short[] shorts = new short[bytes.length / 2];
                ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shorts);
                AudioPlayer audioPlayer = new AudioPlayer(shorts);
                new Thread(new PollingWorker(audioPlayer)).start();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Uploads a recorded clip to VoiceRecorder.pendingPath and, once the upload is acknowledged,
     * sends a NetPacket holding the recordEnabled flag. The recorder is disposed in finally,
     * whether or not the upload ran or failed.
     */
    private void executeServerTask() {
        try {
            // Work happens only when a path is pending and the recorder has a non-zero duration;
            // otherwise the recorder is just disposed.
            if (VoiceRecorder.pendingPath.length() != 0 && ((VoiceRecorder) ((VoiceRecordPermission) ((TaggedValue) target).value).recorder).durationSeconds != 0){
                // Two bytes per sample in little-endian order: 1000 samples make a 2000-byte
                // upload.
                byte[] data = new byte[((short[])payload).length * 2];
                ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put((short[]) payload);
                if (MiscUtils.sendBytesWithAck(data, VoiceRecorder.pendingPath)) {
                    boolean recordEnabled = ((VoiceRecordPermission) ((TaggedValue) target).value).recordEnabled;
                    NetPacket packet = NetPacket.create((byte) -33);
                    ((DataOutputStream) packet.outBuffer.secondary).writeBoolean(recordEnabled);
                    packet.sendIfConnected();
                } else {
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                    }
                    // A failed upload is tried once more after the 1 s sleep.
                    if (MiscUtils.sendBytesWithAck(data, VoiceRecorder.pendingPath)) {
                        boolean recordEnabled = ((VoiceRecordPermission) ((TaggedValue) target).value).recordEnabled;
                        NetPacket packet = NetPacket.create((byte) -33);
                        ((DataOutputStream) packet.outBuffer.secondary).writeBoolean(recordEnabled);
                        packet.sendIfConnected();
                    }
                }
                // Cleared after both attempts, successful or not, so the same clip is not sent
                // again; an exception skips this line.
                VoiceRecorder.pendingPath = "";
            }
        } catch (Exception e){
        }
        finally {
            ((VoiceRecorder) ((VoiceRecordPermission) ((TaggedValue) target).value).recorder).dispose();
        }

    }

    /**
     * The flag is set before addSDKButton so that call sees the new value; if is18 is missing or
     * not a boolean, getBoolean throws and no button is added.
     */
    private void applyAgeFlag() {
        try {
            ((SdkButtonHolder) target).holder.is18 = ((JSONObject) payload).getBoolean("is18");
            ((SdkButtonHolder) target).holder.addSDKButton();
        }
        catch (Exception e){
        }
    }

    /**
     * isPendingLogout is cleared on every path. Status 2 asks for a token refresh with
     * vGetRefreshToken(1), while any other status or an unreadable reply logs out directly.
     */
    private void handleLogoutStatus() {
        LoadingDialog.dismissLoading();
        try {
            int status = ((JSONObject) payload).getInt("status");
            if (status != 2) {
                PrivateSDK.isPendingLogout = false;
                PrivateSDK.logout();
            }
            else {
                PrivateSDK.isPendingLogout = false;
                PrivateSDK.vGetRefreshToken(1);
            }
        } catch (Exception e){
            PrivateSDK.isPendingLogout = false;
            PrivateSDK.logout();
        }
    }

    /**
     * Only status 1 is logged; other statuses pass silently and errors print a stack trace.
     */
    private void logPushTokenResult() {
        LoadingDialog.dismissLoading();
        try {
            int status = ((JSONObject) payload).getInt("status");
            if (status == 1) {
                Log.d("PrivateSDK", "PushToken register succesful!!!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On status 1 saves the new access token and, when the LogoutInfo kind is 1, calls logout
     * again. Other statuses and errors do nothing beyond closing the loading dialog.
     */
    private void saveAccessToken() {
        LoadingDialog.dismissLoading();
        try {
            if (((JSONObject) payload).getInt("status") == 1) {
                String accessToken = ((JSONObject) payload).getString("access_token");
                SdkRequestUtils.putPreference(PrivateSDK.mActivity, "ps_access_token", accessToken);
                if (((LogoutInfo) target).kind == 1) {
                    PrivateSDK.callLogout();
                }
            }
        } catch (Exception e) { }
    }

    /**
     * INVISIBLE hides each view but keeps its layout space, unlike GONE.
     */
    private void displayAlertDialog() {
        for (Object view : (ArrayList) payload) {
            ((View) view).setVisibility(View.INVISIBLE);
        }
    }
}
