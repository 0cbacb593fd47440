/*
 * Shared setup for the SDK tests. Before each test it starts WebStandIn, logs Facebook out, builds
 * a fresh activity and creates a PrivateSDK that reports back to this object. This object's four
 * listener interfaces append short strings to events. Tests wait on those strings with await,
 * which pumps the Robolectric main looper while the SDK's requests run on their own threads, and
 * they reach page bridges through bridge. logInWithFacebook chains these steps into one login.
 */
package com.melsano.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.facebook.login.LoginManager;
import com.melsano.sdk.listeners.PSDKEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.WebStandIn;
import unnamed.LoginWebDialog;
import unnamed.SdkUtils;

/** Starts the web stand-in, an activity and the SDK on it, with listeners that record what they get. */
@RunWith(StandInTestRunner.class)
public abstract class SdkTestBase implements PSDKEventListener.OnLoginListener, PSDKEventListener.OnLogoutListener,
        PSDKEventListener.OnPaymentListener, PSDKEventListener.OnDelAccListener {
    /**
     * Copy-on-write, so a test can read or clear the list while a callback is appending to it.
     */
    final List<String> events = new CopyOnWriteArrayList<>();
    Activity activity;
    PrivateSDK sdk;

    @Before
    public void startSdk() throws Exception {
        WebStandIn.start();
        // Facebook's LoginManager is a singleton, so logging out here drops any login left by an
        // earlier test in the same JVM.
        LoginManager.getInstance().logOut();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The same object serves as the login, logout, payment and delete-account listener.
        sdk = new PrivateSDK(activity, this, this, this, this);
        idle();
    }

    @Override
    public void onLoginSuccessful(String userName, String userId, String accessToken) {
        events.add("login " + userName + " " + userId + " " + accessToken);
    }

    @Override
    public void onLoginFailed(String message) {
        events.add("loginFailed " + message);
    }

    @Override
    public void onLogoutSuccessful() {
        events.add("logout");
    }

    @Override
    public void onSuccessful() {
        events.add("success");
    }

    @Override
    public void onDismiss() {
        events.add("dismiss");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; the SDK's requests run on their own threads. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Ten-second deadline. Each round runs the queued main-looper work, then sleeps 10 ms so
        // background threads can post their results.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            Thread.sleep(10);
        }
    }

    void setNetwork(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the mobile network entry is replaced, so the connectivity state this shadow reports
        // follows on.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    static <T> T bridge(WebView webView, String name) {
        @SuppressWarnings("unchecked")
        T bridge = (T) shadowOf(webView).getJavascriptInterface(name);
        return bridge;
    }

    /** Logs in through the portal dialog's Facebook button, answering Facebook's screen with OK; returns the event. */
    String logInWithFacebook() throws InterruptedException {
        // Remembering the size lets the method return the first event this login adds, whether it
        // is a login or a loginFailed event.
        int before = events.size();
        PrivateSDK.callLogin();
        LoginWebDialog.JsBridge page = bridge(LoginWebDialog.getInstance().webView, "LoginInterface");
        page.sdklogin("LoginFB");
        Intent facebookScreen = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginManager.ACTION_LOGIN, facebookScreen.getAction());
        // Robolectric only records the Facebook screen's start, so its intent is handed back to
        // the SDK as an OK result under Facebook's request code.
        sdk.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_OK, facebookScreen);
        await(() -> events.size() > before);
        return events.get(before);
    }

    String token() {
        return SdkUtils.getAccessToken(activity);
    }
}
