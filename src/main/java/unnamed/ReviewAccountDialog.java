/*
 * Shows a full-screen, non-cancelable WebView with the verification page, loaded with signed
 * access-token parameters, and waits for that page to close it. After each page load it injects a
 * purchase(method) function that forwards to ReviewAccountBridge.sdkEvent. A "closeUI" event from
 * a page on the verification host dismisses the dialog and logs the session out.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melsano.sdk.PrivateSDK;
import com.melsano.sdk.R;

import java.util.Map;

public class ReviewAccountDialog {
    /**
     * Static, so each constructor call replaces the dialog and activity used by every instance and
     * its callbacks.
     */
    public static Dialog dialog;
    public static Activity activity;
    public TextView paddingText;
    public IntentFilter connectivityFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
    public WebView webView;

    public ReviewAccountDialog(Activity context) {
        activity = context;
        setupDialog();
    }

    public static Activity getActivity() {
        return activity;
    }

    /**
     * Loads the verification page by GET with SdkUtils' access-token parameters as the query
     * string, then shows the dialog. An exception is printed and the dialog is not shown.
     */
    public void loadVerificationPage() {
        try {
            this.webView.loadUrl("https://sdkgate.example/xacthuc?" + SdkUtils.toQueryString((Map) SdkUtils.signParams(SdkUtils.buildAccessTokenParams(activity))));
            this.webView.setVisibility(View.VISIBLE);
            this.dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setupDialog() {
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_webview);
        // Not cancelable, so the back key does not close it; only the page's closeUI event does.
        dialog.setCancelable(false);
        paddingText = (TextView) dialog.findViewById(R.id.tvPadding);
        webView = (WebView) dialog.findViewById(R.id.wv);
        // -1 as an ARGB int is opaque white.
        webView.setBackgroundColor(-1);
        dialog.findViewById(R.id.header).setVisibility(View.GONE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // Exposed to page script as ReviewAccInterface.
        webView.addJavascriptInterface(new ReviewAccountBridge(), "ReviewAccInterface");
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView webView, String str) {
                super.onPageFinished(webView, str);
                // Once a page finishes, rl is hidden, caching switches to LOAD_DEFAULT, and
                // purchase(method) is defined so the page can report events.
                ReviewAccountDialog.dialog.findViewById(R.id.rl).setVisibility(View.GONE);
                getWebView(ReviewAccountDialog.this).getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                webView.loadUrl("javascript:function purchase(method) {ReviewAccInterface.sdkEvent(method);}");
            }

            public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
                super.onPageStarted(webView, str, bitmap);
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    ReviewAccountDialog.dialog.findViewById(R.id.rl).setVisibility(View.VISIBLE);
                }
            }

            public void onReceivedError(WebView webView, int i, String str, String str2) {
                super.onReceivedError(webView, i, str, str2);
            }
        });
        loadVerificationPage();
    }

    public static WebView getWebView(ReviewAccountDialog reviewDialog) {
        return reviewDialog.webView;
    }

    public class ReviewAccountBridge {
        public ReviewAccountBridge() {
        }

        /**
         * Page script calls this off the UI thread, so the work is posted to the UI thread. Events
         * are ignored unless the current page shares the verification URL's scheme and host, and
         * only "closeUI" has an effect.
         */
        @JavascriptInterface
        public void sdkEvent(final String str) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (!isVerificationPage(getWebView(ReviewAccountDialog.this).getUrl())) {
                        return;
                    }
                    if (str.equals("closeUI")) {
                        ReviewAccountDialog.dialog.dismiss();
                        PrivateSDK.logoutSession();
                    }
                }
            });
        }
    }

    /**
     * Compares only the scheme and host, ignoring case, against the verification URL, as
     * PaymentDialog.isPaymentPage does for payment; the path is ignored.
     */
    private static boolean isVerificationPage(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        Uri base = Uri.parse("https://sdkgate.example/xacthuc");
        return base.getScheme().equalsIgnoreCase(String.valueOf(uri.getScheme()))
                && base.getHost().equalsIgnoreCase(String.valueOf(uri.getHost()));
    }

}
