/*
 * Handles Google Play Billing callbacks on behalf of a PaymentDialog host. Once the billing
 * connection is set up, it builds an in-app product query from the host's productIds and resets
 * host.productDetails. It then starts both a product-details query and an owned-purchases query,
 * each with a new instance as its listener. Returned product details are appended to the host's
 * list. If no product details come back, a PollingWorker is queued on the UI thread and the dialog
 * is dismissed. A purchased item from either a new purchase or the owned-purchases query goes to
 * PaymentDialog.handlePurchase, and a user cancel notifies the shared static payment listener.
 */
package unnamed;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.melsano.sdk.listeners.PSDKEventListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class BillingCallbacks implements ConsumeResponseListener, PurchasesUpdatedListener, BillingClientStateListener, ProductDetailsResponseListener, PurchasesResponseListener {

    public final PaymentDialog host;

    // Every callback type keeps the same host; the type only tells the callers apart.
    public BillingCallbacks(PaymentDialog host, int type) {
        switch (type) {
            case 1:
                this.host = host;
                break;
            case 2:
                this.host = host;
                break;
            case 3:
                this.host = host;
                break;
            case 4:
                this.host = host;
                break;
            default:
                this.host = host;
                break;
        }
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String s) {
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List list) {

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Only the first purchase in the update is examined, and it is passed on with 1 only
            // when its state is PURCHASED; the owned-purchases path passes 2 instead.
            Purchase purchase = (Purchase) list.get(0);
            if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                PaymentDialog.handlePurchase(host, purchase, 1);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // The payment listener is a static field on PaymentDialog and may be unset, hence the
            // null check before onDismiss.
            PSDKEventListener.OnPaymentListener onPaymentListener = PaymentDialog.paymentListener;
            if (onPaymentListener != null) {
                onPaymentListener.onDismiss();
            }
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Any non-OK setup result is ignored, so no queries are started.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            PaymentDialog paymentDialog = this.host;
            ArrayList arrayList = new ArrayList();
            // One builder is reused; each pass overwrites its product id and type before build(),
            // giving one product entry per id.
            QueryProductDetailsParams.Product.Builder builderNewBuilder = QueryProductDetailsParams.Product.newBuilder();
            Iterator it = paymentDialog.productIds.iterator();
            while (it.hasNext()) {
                arrayList.add(builderNewBuilder.setProductId((String) it.next()).setProductType(BillingClient.ProductType.INAPP).build());
            }
            ImmutableList immutableListCopyOf = ImmutableList.copyOf((Collection) arrayList);
            // The details list is replaced before the query is sent so that responses append to a
            // fresh list rather than to earlier results.
            paymentDialog.productDetails = new ArrayList();
            QueryProductDetailsParams queryProductDetailsParamsBuild = QueryProductDetailsParams.newBuilder().setProductList(immutableListCopyOf).build();
            // The two queries run asynchronously, and nothing here fixes the order in which their
            // responses arrive.
            paymentDialog.billingClient.queryProductDetailsAsync(queryProductDetailsParamsBuild, new BillingCallbacks(paymentDialog, 3));
            paymentDialog.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new BillingCallbacks(paymentDialog, 4));
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        AndroidUiUtils.showTryAgainToast(this.host.activity);
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // An OK response carrying no products ends the flow: UI-thread work is scheduled and
            // the dialog is closed.
            if (list.isEmpty()) {
                this.host.activity.runOnUiThread(new PollingWorker(this));
                PaymentDialog.dismissDialog(this.host);
            } else {
                this.host.productDetails.addAll(list);
            }
        }
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        // With no owned purchases there is nothing to restore; the billing result code is not
        // checked on this path.
        if (list == null || list.isEmpty()) {
            return;
        }
        Purchase purchase = (Purchase) list.get(0);
        if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            PaymentDialog.handlePurchase(this.host, purchase, 2);
        }
    }
}
