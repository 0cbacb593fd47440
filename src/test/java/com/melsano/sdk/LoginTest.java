/*
 * Robolectric login tests built on SdkTestBase. A Facebook login goes through the portal dialog,
 * and the stored age decides whether a review page or an under-18 alert follows. Other tests cover
 * the retry alert when logging in offline, a stored token the portal does not know, and Google
 * sign-in fed back through the result of the screen it starts. Each test checks the recorded
 * events, the stored token and the dialogs or toasts that end up showing.
 */
package com.melsano.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.SdkPortal;
import unnamed.LoginWebDialog;
import unnamed.ReviewAccountDialog;
import unnamed.SdkUtils;

public class LoginTest extends SdkTestBase {
    @Test
    public void portalDialogLogsInAndAgeDecidesWhatFollows() throws Exception {
        String login = logInWithFacebook();
        // The login event reads "login <name> <id> <token>", so parts[2] is the account id used to
        // find the portal's matching account.
        String[] parts = login.split(" ");
        SdkPortal.Account account = SdkPortal.get().accounts.values().stream()
                .filter(a -> a.id.equals(parts[2])).findFirst().get();
        assertEquals("login " + account.name + " " + account.id + " " + token(), login);
        assertFalse(LoginWebDialog.dialog.isShowing());

        // is18 = 1 (age unknown): the review dialog opens; its page stores the age and closes it, which logs out
        await(() -> ReviewAccountDialog.dialog != null && ReviewAccountDialog.dialog.isShowing());
        // Sends the age the review page would submit, with the current token, and expects status 1
        // back.
        assertEquals(1, SdkUtils.postRequest("https://sdkgate.example/xacthuc", Map.of("access_token", token(), "age", "15")).getInt("status"));
        // bridge reaches the JavaScript interface registered on the dialog's WebView under this
        // name, so the test can call it as the page itself would.
        ReviewAccountDialog.ReviewAccountBridge review = bridge(ReviewAccountDialog.dialog.findViewById(R.id.wv), "ReviewAccInterface");
        review.sdkEvent("closeUI");
        assertFalse(ReviewAccountDialog.dialog.isShowing());
        assertTrue(events.contains("logout"));

        // is18 = 2 (under 18): an alert, whose button logs out through api/signout
        events.clear();
        // A second Facebook login; clearing the events first keeps the first run's logout from
        // satisfying the check below.
        logInWithFacebook();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.alert18Age), shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> events.contains("logout"));
        assertEquals("", token());
    }

    @Test
    public void offlineLoginShowsRetryAlert() throws Exception {
        // With the network off, callLogin shows the connection alert right away instead of opening
        // the portal.
        setNetwork(false);
        PrivateSDK.callLogin();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.errorConnect), shadowOf(alert).getMessage().toString());
        setNetwork(true);
        // The network is back before the negative button is pressed, so the retry it starts
        // reaches the portal page; idle() lets the queued work run.
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(LoginWebDialog.dialog.isShowing());
        assertTrue(LoginWebDialog.getInstance().webView.getUrl().startsWith("https://loginportal.example/index?"));
    }

    @Test
    public void unknownStoredTokenEndsTheSessionAndShowsTheLoginPage() throws Exception {
        // A token the portal does not recognise: login must clear it, toast the session end and
        // fall back to the login page without recording any event.
        SdkUtils.setAccessToken(activity, "khong-con-hieu-luc");
        PrivateSDK.callLogin();
        await(() -> activity.getString(R.string.sessionend).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", token());
        assertTrue(LoginWebDialog.getInstance().webView.getUrl().startsWith("https://loginportal.example/index?"));
        assertTrue(events.isEmpty());
    }

    @Test
    public void googleSignInLogsInThroughLoginOther() throws Exception {
        PrivateSDK.callLogin();
        // Calls the page's login interface with LoginGG, as the portal page's Google button would.
        LoginWebDialog.JsBridge page = bridge(LoginWebDialog.getInstance().webView, "LoginInterface");
        page.sdklogin("LoginGG");
        // The intent of the Google screen started for a result is handed back as a successful
        // result under the sign-in request code.
        Intent googleScreen = shadowOf(activity).getNextStartedActivityForResult().intent;
        sdk.onActivityResult(PrivateSDK.RC_SIGN_IN, Activity.RESULT_OK, googleScreen);
        await(() -> !events.isEmpty());
        // A Google login records an id that starts with gg_, and the event ends with the token now
        // stored.
        assertTrue(events.get(0).startsWith("login gg_"));
        assertTrue(events.get(0).endsWith(" " + token()));

        // a cancelled sign-in only tells its status
        sdk.onActivityResult(PrivateSDK.RC_SIGN_IN, Activity.RESULT_CANCELED, null);
        // The toast shows the status code the cancelled result carries, 12501.
        assertEquals("signInResult:failed code=12501", ShadowToast.getTextOfLatestToast());
    }
}
