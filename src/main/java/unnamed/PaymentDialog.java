/*
 * Shows a full-screen WebView dialog that lists products and drives an in-app purchase from a tap
 * on the page to confirmation by the server. Construction shows the dialog and posts to the
 * pay-list endpoint on a background thread. A status-1 reply stores the product ids, opens a
 * BillingClient connection and loads the payment page. Once billing is ready, product details are
 * fetched and any existing purchase in state 1 is confirmed again. A JavaScript call from the page
 * launches the billing flow, and each completed purchase is sent to the payment endpoint and then
 * consumed. An expired-token status goes through TokenRefreshTask and retries the step that got
 * it, and release ends billing and dismisses the dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.melsano.sdk.PrivateSDK;
import com.melsano.sdk.R;
import com.melsano.sdk.listeners.PSDKEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentDialog {
    /**
     * Static, so every PaymentDialog shares one listener. Each constructor call replaces it, so
     * callbacks from any instance report to the listener supplied last.
     */
    public static PSDKEventListener.OnPaymentListener paymentListener = null;
    /**
     * Guards requestPayment so that only one server confirmation starts at a time. It is cleared
     * by a status-1 reply, by release, and by TokenRefreshCallback before a retry.
     */
    public boolean paymentInProgress;
    /**
     * Product id strings from the pay-list reply, in server order. sdkpay only accepts an id found
     * here by an exact, case-sensitive match.
     */
    public List productIds;
    /**
     * ProductDetails from the billing query. Each query replaces it with an empty list, and the
     * response fills it asynchronously, so it stays empty until the response arrives.
     */
    public List productDetails;
    /**
     * Created anew by each startBillingConnection call, so it is null until the first successful
     * pay-list reply. release checks it for null before ending the connection.
     */
    public BillingClient billingClient;
    public Activity activity;
    public Dialog dialog;
    public WebView webView;
    /**
     * errorHtml is the page shown in place of a failed load; failedUrl records the URL of that
     * load.
     */
    public String errorHtml, failedUrl;
    /**
     * Set by handlePurchase from the purchase being confirmed, then read by the background payment
     * request and by consumePurchase.
     */
    public String purchasedProductId, purchaseToken;
    /**
     * Passed unchanged into the signed parameters of the payment request.
     */
    public final String sessionToken, appKey;
    public PaymentBridge paymentBridge;
    /**
     * 1 for a purchase completed in this dialog's billing flow, 2 for one returned by
     * queryPurchasesAsync. Only step 1 dismisses the dialog after confirmation.
     */
    public int purchaseStep;
    // Injected after each page load so the page can call back into PaymentInterface
    public String purchaseScript = "javascript:function purchase(productId) {  PaymentInterface.sdkpay(productId);}";
    /**
     * Registered in the constructor so connectivity broadcasts reach connectivityReceiver.
     */
    public IntentFilter connectivityFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
    public boolean initialized = false;
    public Handler handler = new Handler();

    /**
     * Keeps the screen on while the dialog exists; onDismiss clears the flag. showPaymentDialog
     * already starts the pay-list request, so the network call is under way before the receiver is
     * registered.
     */
    public PaymentDialog(Activity context, String sessionToken, String appKey, PSDKEventListener.OnPaymentListener paymentListener) {
        activity = context;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PaymentDialog.paymentListener = paymentListener;
        this.sessionToken = sessionToken;
        this.appKey = appKey;
        showPaymentDialog();
        activity.registerReceiver(connectivityReceiver, connectivityFilter);
        initialized = false;
    }

    /**
     * The static accessors and forwarders below serve the anonymous and inner classes and the
     * token-refresh classes. Each one reads, writes or delegates to the given instance with no
     * extra logic, and the two setters return the value they store.
     */
    public static Dialog getDialog(PaymentDialog paymentDialog) {
        return paymentDialog.dialog;
    }

    public static Activity getActivity(PaymentDialog paymentDialog) {
        return paymentDialog.activity;
    }

    public static void loadPaymentList(PaymentDialog paymentDialog) {
        paymentDialog.loadPaymentList();
    }

    public static String getPurchasedProductId(PaymentDialog paymentDialog) {
        return paymentDialog.purchasedProductId;
    }

    public static String getPurchaseToken(PaymentDialog paymentDialog) {
        return paymentDialog.purchaseToken;
    }

    public static String getAppKey(PaymentDialog paymentDialog) {
        return paymentDialog.appKey;
    }

    public static String getSessionToken(PaymentDialog paymentDialog) {
        return paymentDialog.sessionToken;
    }

    public static void consumePurchase(PaymentDialog paymentDialog) {
        paymentDialog.consumePurchase();
    }

    public static int getPurchaseStep(PaymentDialog paymentDialog) {
        return paymentDialog.purchaseStep;
    }

    public static WebView getWebView(PaymentDialog paymentDialog) {
        return paymentDialog.webView;
    }

    public static void queryProductDetails(PaymentDialog paymentDialog) {
        paymentDialog.queryProductDetails();
    }

    public static List getProductDetails(PaymentDialog paymentDialog) {
        return paymentDialog.productDetails;
    }

    /**
     * Calls release, so besides dismissing it also ends the billing connection and clears
     * paymentInProgress.
     */
    public static void dismissDialog(PaymentDialog paymentDialog) {
        paymentDialog.release();
    }

    public static BroadcastReceiver getConnectivityReceiver(PaymentDialog paymentDialog) {
        return paymentDialog.connectivityReceiver;
    }

    public static String getPurchaseScript(PaymentDialog paymentDialog) {
        return paymentDialog.purchaseScript;
    }

    public static List getProductIds(PaymentDialog paymentDialog) {
        return paymentDialog.productIds;
    }

    public static void startBillingConnection(PaymentDialog paymentDialog) {
        paymentDialog.startBillingConnection();
    }

    public static void loadPaymentUrl(PaymentDialog paymentDialog) {
        paymentDialog.loadPaymentUrl();
    }

    public static void refreshToken(PaymentDialog paymentDialog, int step) {
        paymentDialog.refreshToken(step);
    }

    public static void requestPayment(PaymentDialog paymentDialog, boolean isRetry) {
        paymentDialog.requestPayment(isRetry);
    }

    public static boolean setPaymentInProgress(PaymentDialog paymentDialog, boolean paymentInProgress) {
        paymentDialog.paymentInProgress = paymentInProgress;
        return paymentInProgress;
    }

    public static void handlePurchase(PaymentDialog paymentDialog, Purchase purchase, int step) {
        paymentDialog.handlePurchase(purchase, step);
    }

    public static void purchaseProduct(PaymentDialog paymentDialog, String productId) {
        paymentDialog.purchaseProduct(productId);
    }

    public static List setProductIds(PaymentDialog paymentDialog, List productIds) {
        paymentDialog.productIds = productIds;
        return productIds;
    }

    /**
     * Runs from onBillingSetupFinished once billing is ready. It builds one INAPP entry per id in
     * productIds and requests their details, then separately asks for existing INAPP purchases.
     * The two async calls are independent, so a purchase found by the second may be confirmed
     * before or after the details arrive.
     */
    public final void queryProductDetails() {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        QueryProductDetailsParams.Product.Builder productBuilder = QueryProductDetailsParams.Product.newBuilder();
        for (String productId : (List<String>) productIds) {
            productList.add(productBuilder.setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build());
        }
        ImmutableList<QueryProductDetailsParams.Product> immutableList = ImmutableList.copyOf(productList);
        // Reset before the query is sent. purchaseProduct only acts when this list is non-empty,
        // so a tap before the response does nothing.
        productDetails = new ArrayList<>();
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(immutableList).build();
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                // A non-OK result leaves productDetails empty. An OK result with no products shows
                // a toast and releases the dialog.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (list.isEmpty()) {
                        getActivity(PaymentDialog.this).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showLongToast(getActivity(PaymentDialog.this), getActivity(PaymentDialog.this).getString(R.string.iaplistempty));
                            }
                        });
                        dismissDialog(PaymentDialog.this);
                    } else {
                        getProductDetails(PaymentDialog.this).addAll(list);
                    }
                }
            }
        });
        // A purchase left unconsumed from an earlier session is delivered again (step 2)
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                // Only the first returned purchase is considered. State 1 is PURCHASED in the
                // Billing library, so a pending purchase is not confirmed here.
                Purchase purchase = list.isEmpty() ? null : list.get(0);
                if (purchase != null && purchase.getPurchaseState() == 1) {
                    handlePurchase(PaymentDialog.this, purchase, 2);
                }
            }
        });
    }

    /**
     * Shows the loading dialog, posts the signed pay-list parameters on a new thread, and handles
     * the reply on the UI thread. TokenRefreshCallback also calls it again after a step-1 token
     * refresh.
     */
    public final void loadPaymentList() {
        LoadingDialog.showDefaultLoading(activity, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Built from the activity and the constant 3; loadPaymentUrl sends the same
                // parameter set as its query string.
                final JSONObject response = SdkUtils.postRequest("https://sdkgate.example/api/paylist", (Map) SdkUtils.signParams(SdkUtils.buildPayParams(getActivity(PaymentDialog.this), 3)));
                getActivity(PaymentDialog.this).runOnUiThread(new Runnable() {
                    public void run() {
                        LoadingDialog.dismissLoading();
                        try {
                            // If the reply has no integer status, or anything below throws, the
                            // catch shows a try-again toast and releases the dialog. A status
                            // other than 0, 1 or 2 leaves the dialog as it is.
                            int status = response.getInt("status");
                            // 0: session ended, 1: ok, 2: access token expired
                            switch (status) {
                                case 0:
                                    // Overwrites the stored access token with an empty string
                                    // before releasing, logging the session out and showing the
                                    // login page.
                                    SdkUtils.setAccessToken(getActivity(PaymentDialog.this), "");
                                    ToastUtils.showLongToast(getActivity(PaymentDialog.this), getActivity(PaymentDialog.this).getString(R.string.sessionend));
                                    dismissDialog(PaymentDialog.this);
                                    PrivateSDK.logoutSession();
                                    LoginWebDialog.getInstance().showLoginPage();
                                    break;
                                case 1:
                                    JSONArray productArray = response.getJSONArray("list_product");
                                    // An empty product list leaves nothing to sell. The
                                    // maintenance toast is shown and the dialog is released
                                    // without opening billing.
                                    if (productArray.length() == 0) {
                                        ToastUtils.showLongToast(getActivity(PaymentDialog.this), getActivity(PaymentDialog.this).getString(R.string.toastMaintance));
                                        dismissDialog(PaymentDialog.this);
                                    } else {
                                        // A fresh list replaces the ids of any earlier load, for
                                        // example when the list is reloaded after a token refresh.
                                        setProductIds(PaymentDialog.this, new ArrayList());
                                        for (int i = 0; i < productArray.length(); i++) {
                                            getProductIds(PaymentDialog.this).add(productArray.getString(i));
                                        }
                                        // Billing connects asynchronously while the page loads;
                                        // product details are queried only after setup reports OK.
                                        startBillingConnection(PaymentDialog.this);
                                        loadPaymentUrl(PaymentDialog.this);
                                    }
                                    // An optional msg field is shown if present. A missing key
                                    // throws a JSONException, which is ignored, and showLongToast
                                    // skips an empty msg.
                                    try {
                                        ToastUtils.showLongToast(getActivity(PaymentDialog.this), response.getString("msg"));
                                    } catch (JSONException e) {
                                    }
                                    break;
                                case 2:
                                    // Step 1 tells TokenRefreshCallback to run loadPaymentList
                                    // again after a successful refresh.
                                    refreshToken(PaymentDialog.this, 1);
                                    break;
                            }
                        } catch (Exception e) {
                            ToastUtils.showTryAgainError(getActivity(PaymentDialog.this));
                            dismissDialog(PaymentDialog.this);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Builds and shows the full-screen dialog, sets up back-key and dismiss handling, and
     * configures the WebView with the PaymentInterface bridge before starting loadPaymentList. The
     * dialog is visible before any page loads, and loadPaymentUrl shows it again later.
     */
    public void showPaymentDialog() {
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_webview);
        // Although the dialog is cancelable, the key listener below consumes every back press and
        // decides the outcome itself.
        dialog.setCancelable(true);
        dialog.show();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Keys other than back get the default handling. A back ACTION_DOWN is consumed
                // with no effect, so each press acts once, on ACTION_UP.
                if (i != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
                    return true;
                }
                // With a network, back steps through the WebView history when it can go back and
                // has focus; otherwise it releases the dialog. Offline, a press only shows a
                // network-error toast, so back cannot close the dialog until connectivity returns.
                if (NetworkUtil.isNetworkAvailable(getActivity(PaymentDialog.this))) {
                    if (getWebView(PaymentDialog.this).canGoBack() && getWebView(PaymentDialog.this).isFocused())
                        getWebView(PaymentDialog.this).goBack();
                    else dismissDialog(PaymentDialog.this);
                } else {
                    ToastUtils.showNetworkError(getActivity(PaymentDialog.this));
                }
                return true;
            }
        });
        dialog.findViewById(R.id.header).setVisibility(View.GONE);
        // Runs on every dismiss, release included. It notifies the listener, clears the
        // keep-screen-on flag set in the constructor, and hands connectivityReceiver to
        // PrivateSDK.unregistBroadcast, ignoring any exception from that call.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                if (paymentListener != null) {
                    paymentListener.onDismiss();
                }
                getActivity(PaymentDialog.this).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                try {
                    PrivateSDK.unregistBroadcast(getConnectivityReceiver(PaymentDialog.this));
                } catch (Exception e) {
                }
            }
        });
        try {
            // Page that onReceivedError loads in place of a page that failed.
            errorHtml = "<html><body>Đã có lỗi xảy ra, xin vui lòng thử lại!</body></html>";
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView = (WebView) dialog.findViewById(R.id.wv);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // Exposed to page script as PaymentInterface; the injected purchase() function calls its
        // sdkpay.
        paymentBridge = new PaymentBridge();
        webView.addJavascriptInterface(paymentBridge, "PaymentInterface");
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new WebViewClient() {
            // After every page load it injects purchaseScript, hides the rl view shown by
            // onPageStarted, and switches caching to LOAD_DEFAULT. So the LOAD_CACHE_ELSE_NETWORK
            // choice below only affects loads until the first page finishes.
            public void onPageFinished(WebView webView, String str) {
                super.onPageFinished(webView, str);
                webView.loadUrl(getPurchaseScript(PaymentDialog.this));
                getDialog(PaymentDialog.this).findViewById(R.id.rl).setVisibility(View.GONE);
                getWebView(PaymentDialog.this).getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            }

            public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
                super.onPageStarted(webView, str, bitmap);
                // rl is shown for a started load only while a network is available and the dialog
                // exists.
                if (NetworkUtil.isNetworkAvailable(getActivity(PaymentDialog.this)) && getDialog(PaymentDialog.this) != null) {
                    getDialog(PaymentDialog.this).findViewById(R.id.rl).setVisibility(View.VISIBLE);
                }
            }

            // Loads every navigation inside this WebView instead of handing it to another app.
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                webView.loadUrl(str);
                return true;
            }

            // Replaces the failed page with errorHtml, putting the failed URL in place of any
            // [RELOADLINK] marker, and records that URL in failedUrl.
            public void onReceivedError(WebView webView, int i, String str, String str2) {
                super.onReceivedError(webView, i, str, str2);
                failedUrl = str2;
                webView.loadDataWithBaseURL((String) null, errorHtml.replace("[RELOADLINK]", str2), "text/html", "utf-8", (String) null);
                failedUrl = str2;
            }
        });
        // When SdkUtils reports WebView updates as enabled, pages load normally. Otherwise cached
        // copies are preferred until onPageFinished switches to LOAD_DEFAULT.
        if (SdkUtils.isUpdateWebviewEnabled(activity)) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // Runs last because a status-1 reply loads the payment page into the WebView set up above.
        loadPaymentList();
    }

    /**
     * Creates a new BillingClient whose purchase listener passes completed purchases to
     * handlePurchase, then connects. A setup result of OK triggers queryProductDetails. It runs on
     * each status-1 pay-list reply.
     */
    public final void startBillingConnection() {
        billingClient = BillingClient.newBuilder(activity).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                // Only the first purchase in the update is handled, with step 1, so the dialog
                // closes after the server confirms it. Response code 1 is USER_CANCELED, which is
                // reported through onDismiss while the dialog stays open.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Purchase purchase = list.get(0);
                    if (purchase != null && purchase.getPurchaseState() == 1) {
                        handlePurchase(PaymentDialog.this, purchase, 1);
                    }
                } else if (billingResult.getResponseCode() == 1 && paymentListener != null) {
                    paymentListener.onDismiss();
                }
            }
        }).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                // A lost connection only shows a try-again toast.
                ToastUtils.showTryAgainError(getActivity(PaymentDialog.this));
            }

            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    queryProductDetails(PaymentDialog.this);
                }
            }
        });
    }

    /**
     * Object registered as PaymentInterface. Its constructor is private, so only PaymentDialog
     * creates it.
     */
    public class PaymentBridge {
        private PaymentBridge() {
        }

        /**
         * Page script calls this on a WebView background thread, so the work is posted to the UI
         * thread, where the WebView's URL can be read. It acts only if the current page shares the
         * payment endpoint's scheme and host. "closePay" releases the dialog, and any other value
         * must match a productIds entry exactly: purchase("coins_100") starts billing only if the
         * pay list returned "coins_100".
         */
        @JavascriptInterface
        public void sdkpay(final String str) {
            getActivity(PaymentDialog.this).runOnUiThread(new Runnable() {
                public void run() {
                    if (!isPaymentPage(getWebView(PaymentDialog.this).getUrl())) {
                        return;
                    }
                    if (str.equals("closePay")) {
                        dismissDialog(PaymentDialog.this);
                        return;
                    }
                    try {
                        int indexOf = getProductIds(PaymentDialog.this).indexOf(str);
                        if (indexOf >= 0) {
                            purchaseProduct(PaymentDialog.this, (String) getProductIds(PaymentDialog.this).get(indexOf));
                        } else {
                            ToastUtils.showLongToast(getActivity(PaymentDialog.this), getActivity(PaymentDialog.this).getString(R.string.notfoundiapitem));
                        }
                    } catch (Exception e) {
                        // An exception during the lookup or the purchase start gets the same
                        // not-found toast.
                        ToastUtils.showLongToast(getActivity(PaymentDialog.this), getActivity(PaymentDialog.this).getString(R.string.notfoundiapitem));
                    }
                }
            });
        }
    }

    /**
     * Compares only the scheme and host with those of the payment endpoint, ignoring case. The
     * path is ignored, so any page on that host passes and a page on another host gives false.
     * String.valueOf turns a missing scheme or host into "null", which then fails the comparison.
     */
    private static boolean isPaymentPage(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        Uri base = Uri.parse("https://sdkgate.example/api/paylist");
        return base.getScheme().equalsIgnoreCase(String.valueOf(uri.getScheme()))
                && base.getHost().equalsIgnoreCase(String.valueOf(uri.getHost()));
    }

    /**
     * Loads the payment page by GET, appending the same signed parameters as the pay-list POST as
     * a query string. The dialog is shown again unless the LoginWebDialog dialog is showing. An
     * exception is printed and leaves the dialog as it was.
     */
    public final void loadPaymentUrl() {
        try {
            webView.loadUrl("https://sdkgate.example/api/paylist" + "?" + SdkUtils.toQueryString((Map) SdkUtils.signParams(SdkUtils.buildPayParams(activity, 3))));
            webView.setVisibility(View.VISIBLE);
            if (LoginWebDialog.dialog == null || !LoginWebDialog.dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Consumes the purchase identified by purchaseToken so the in-app product can be bought again.
     */
    public final void consumePurchase() {
        ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String str) {
            }
        };
        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build(), consumeResponseListener);
    }

    /**
     * Records the first product id, the purchase token and the step that found the purchase, then
     * starts server confirmation. requestPayment does nothing while a confirmation is already in
     * progress.
     */
    public final void handlePurchase(Purchase purchase, int step) {
        purchasedProductId = purchase.getProducts().get(0);
        purchaseToken = purchase.getPurchaseToken();
        purchaseStep = step;
        requestPayment(false);
    }

    /**
     * Finds the ProductDetails whose id equals productId, ignoring case, and launches the billing
     * flow for it. The outcome arrives through the PurchasesUpdatedListener set in
     * startBillingConnection. With no details loaded yet the call does nothing, and an id missing
     * from the details shows an error toast.
     */
    public final void purchaseProduct(String productId) {
        if (productDetails.size() > 0) {
            ProductDetails productDetail = null;
            for (int i = 0; i < productDetails.size(); i++) {
                if (((ProductDetails) productDetails.get(i)).getProductId().toLowerCase().equals(productId.toLowerCase())) {
                    productDetail = (ProductDetails) productDetails.get(i);
                    break;
                }
            }
            if (productDetail == null) {
                ToastUtils.showLongToast(activity, activity.getString(R.string.err_productId));
                return;
            }
            ImmutableList immutableListOf = ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetail).build());
            BillingFlowParams build = BillingFlowParams.newBuilder().setProductDetailsParamsList(immutableListOf).build();
            billingClient.launchBillingFlow(activity, build).getResponseCode();
        }
    }

    /**
     * Ends the billing connection if one was made, clears paymentInProgress and dismisses the
     * dialog, which fires onDismiss.
     */
    public final void release() {
        if (billingClient != null) {
            billingClient.endConnection();
        }
        paymentInProgress = false;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Shows the loading dialog and runs TokenRefreshTask on a new thread. step is 1 from the pay
     * list and 2 from payment, and it decides which request TokenRefreshCallback retries.
     */
    public final void refreshToken(final int step) {
        LoadingDialog.showDefaultLoading(activity, false);
        new Thread(new TokenRefreshTask(this, step)).start();
    }

    /**
     * Confirms the recorded purchase with the server. It posts the signed product id, purchase
     * token, app key and session token from a new thread and handles the status on the UI thread.
     * paymentInProgress is set first, so a second call made before it is cleared does nothing.
     */
    public final void requestPayment(boolean isRetry) {
        try {
            if (!paymentInProgress) {
                paymentInProgress = true;
                LoadingDialog.showDefaultLoading(activity, false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final JSONObject response = SdkUtils.postRequest("https://sdkgate.example/api/payment", (Map) SdkUtils.signParams(SdkUtils.buildPurchaseParams(getActivity(PaymentDialog.this), 3, getPurchasedProductId(PaymentDialog.this), getPurchaseToken(PaymentDialog.this), getAppKey(PaymentDialog.this), getSessionToken(PaymentDialog.this))));
                        getActivity(PaymentDialog.this).runOnUiThread(new Runnable() {
                            public void run() {
                                LoadingDialog.dismissLoading();
                                try {
                                    int status = response.getInt("status");
                                    switch (status) {
                                        // Session ended: the stored token is overwritten with an
                                        // empty string, the dialog is released, and the login page
                                        // is shown.
                                        case 0:
                                            SdkUtils.setAccessToken(getActivity(PaymentDialog.this), "");
                                            ToastUtils.showLongToast(getActivity(PaymentDialog.this), getActivity(PaymentDialog.this).getString(R.string.sessionend));
                                            dismissDialog(PaymentDialog.this);
                                            LoginWebDialog.getInstance().showLoginPage();
                                            break;
                                        // Success clears the guard, notifies the listener and
                                        // consumes the purchase. Only a step-1 purchase closes the
                                        // dialog, so a step-2 purchase leaves the product page
                                        // open.
                                        case 1:
                                            setPaymentInProgress(PaymentDialog.this, false);
                                            if (paymentListener != null) {
                                                paymentListener.onSuccessful();
                                            }
                                            consumePurchase(PaymentDialog.this);
                                            if (getPurchaseStep(PaymentDialog.this) == 1) {
                                                dismissDialog(PaymentDialog.this);
                                            }
                                            try {
                                                ToastUtils.showLongToast(getActivity(PaymentDialog.this), response.getString("msg"));
                                            } catch (JSONException e) {
                                            }
                                            break;
                                        // The guard stays set until TokenRefreshCallback clears it
                                        // and retries this request.
                                        case 2:
                                            refreshToken(PaymentDialog.this, 2);
                                            break;
                                        // Any other status is a failure: a toast is shown, and
                                        // release also clears the guard.
                                        default:
                                            ToastUtils.showTryAgainError(getActivity(PaymentDialog.this));
                                            dismissDialog(PaymentDialog.this);
                                            break;
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the rl view when the system reports no active network; regaining a network changes
     * nothing here.
     */
    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() == null) {
                getDialog(PaymentDialog.this).findViewById(R.id.rl).setVisibility(View.GONE);
            }
        }
    };

}
