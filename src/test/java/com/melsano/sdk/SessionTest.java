/*
 * Checks session handling after a Facebook login. A token the portal has expired is replaced by a
 * refresh. Sign-out, even with an expired token, clears the stored token, the user id, the portal
 * cookie and the Facebook token. The delete-account dialog closes quietly on closeUI, but on ok it
 * clears the token, reports success and closes.
 */
package com.melsano.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.webkit.CookieManager;

import com.facebook.AccessToken;

import java.util.Map;

import org.junit.Test;

import stubs.SdkPortal;
import unnamed.DeleteAccountDialog;
import unnamed.SdkUtils;

public class SessionTest extends SdkTestBase {
    @Test
    public void tokenRefreshesAndLogoutClearsTheSession() throws Exception {
        logInWithFacebook();
        String first = token();
        SdkPortal.get().expire(first);
        // After the portal expires the token, the refresh must store a token that differs from the
        // old one and is not empty.
        PrivateSDK.vGetRefreshToken(0);
        await(() -> !token().equals(first));
        assertNotEquals("", token());

        // an expired token at sign-out is refreshed first, then the sign-out goes through
        SdkPortal.get().expire(token());
        // The cookie is planted so the assertion below can show that logout removes the portal's
        // cookies.
        CookieManager.getInstance().setCookie("https://loginportal.example", "sid=1");
        PrivateSDK.callLogout();
        await(() -> events.contains("logout"));
        assertEquals("", token());
        assertEquals("", SdkUtils.getPref(activity, "ps_user_id"));
        assertNull(CookieManager.getInstance().getCookie("https://loginportal.example"));
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void deleteAccountReportsOkAndClosesOnCloseUi() throws Exception {
        logInWithFacebook();
        PrivateSDK.callDelAcc();
        DeleteAccountDialog.DelAccJsInterface page = bridge(DeleteAccountDialog.dialog.findViewById(R.id.wv), "DelAccInterface");
        assertTrue(DeleteAccountDialog.dialog.isShowing());
        page.sdkEvent("closeUI");
        assertFalse(DeleteAccountDialog.dialog.isShowing());
        // Closing with closeUI must not count as a successful deletion.
        assertFalse(events.contains("success"));

        PrivateSDK.callDelAcc();
        Dialog dialog = DeleteAccountDialog.dialog;
        page = bridge(dialog.findViewById(R.id.wv), "DelAccInterface");
        int accounts = SdkPortal.get().accounts.size();
        // The deletion is posted to the portal directly, so the ok event below is checked only for
        // its client-side effects.
        assertEquals(1, SdkUtils.postRequest("https://sdk-portal.example/delete-account",
                Map.of("access_token", token())).getInt("status"));
        assertEquals(accounts - 1, SdkPortal.get().accounts.size());
        page.sdkEvent("ok");
        assertEquals("", token());
        assertTrue(events.contains("success"));
        assertFalse(dialog.isShowing());
    }
}
