/*
 * Drives the payment dialog through its JavaScript bridge after a Facebook login. It checks three
 * things: an unknown product is turned away, a purchase in an unpaid store records no payment on
 * SdkPortal, and a paid purchase is reported, recorded and consumed. openPayment opens a fresh
 * dialog on each call and takes its bridge from the WebView once the paylist page has loaded.
 */
package com.melsano.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.android.billingclient.api.PaidStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.SdkPortal;
import unnamed.PaymentDialog;

public class PaymentTest extends SdkTestBase {
    /** Opens the payment dialog and waits for its page, which comes after the product list. */
    private PaymentDialog.PaymentBridge openPayment() throws Exception {
        PrivateSDK.callPayment("1", "42");
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView webView = dialog.findViewById(R.id.wv);
        // String.valueOf turns the WebView's null URL before its first load into "null", so the
        // check stays false instead of throwing. The idle afterwards lets the page's load handlers
        // run before the bridge is taken.
        await(() -> String.valueOf(webView.getUrl()).startsWith("https://sdkgate.example/api/paylist?"));
        idle();
        return bridge(webView, "PaymentInterface");
    }

    @Test
    public void unpaidStoreTakesNoPaymentAndPaidOneIsReportedThenConsumed() throws Exception {
        logInWithFacebook();
        PaymentDialog.PaymentBridge page = openPayment();
        page.sdkpay("goi_khac");
        // goi_khac matches no store item, so the SDK shows the not-found toast instead of starting
        // a purchase.
        assertEquals(activity.getString(R.string.notfoundiapitem), ShadowToast.getTextOfLatestToast());

        // Counting payments first lets get(payments) below pick out exactly the payment that the
        // paid run adds.
        int payments = SdkPortal.get().payments.size();
        page.sdkpay("goi_20k");
        await(() -> events.contains("dismiss"));
        assertEquals(payments, SdkPortal.get().payments.size());
        page.sdkpay("closePay");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        events.clear();
        // The paid flag is static, so the finally resets it even if the await times out, and later
        // tests again see an unpaid store.
        PaidStore.setPaid(true);
        try {
            page = openPayment();
            page.sdkpay("goi_20k");
            await(() -> events.contains("success"));
        } finally {
            PaidStore.setPaid(false);
        }
        String payment = SdkPortal.get().payments.get(payments);
        // The record is space-separated: a number, the product, a non-blank token, then the two
        // callPayment arguments in reverse order.
        assertTrue(payment.matches("\\d+ goi_20k \\S+ 42 1"));
        // Consumption is awaited rather than asserted because it completes after the success
        // event.
        await(() -> PaidStore.ownedPurchases() == 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // closing the dialog hands its connectivity receiver back
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).isEmpty());
    }
}
