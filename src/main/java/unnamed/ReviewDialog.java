/*
 * Shows a full-screen, non-cancelable web page inside an Android dialog for the current SDK
 * session. The constructor builds the dialog and sets up a JavaScript-enabled WebView with a
 * ReviewJsInterface bridge and a PageWebViewClient. It then loads a signed query URL carrying the
 * app id and the stored access token, and shows the dialog.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.melsano.sdk.R;

import java.util.LinkedHashMap;

@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled","InflateParams"})
public class ReviewDialog {

    // These fields are static but assigned through this, so each new ReviewDialog replaces the
    // activity and dialog seen by all instances.
    public static Activity activity;
    public static Dialog dialog;

    public WebView webView;

    public ReviewDialog(Activity activity) {
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        this.activity = activity;
        this.dialog = new Dialog(this.activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        this.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(R.layout.dialog_webview);
        // The back key cannot dismiss the dialog, so it stays open until code holding it closes
        // it.
        dialog.setCancelable(false);
        TextView tvPadding = (TextView) this.dialog.findViewById(R.id.tvPadding);

        webView = (WebView) this.dialog.findViewById(R.id.wv);
        webView.setBackgroundColor(Color.WHITE);

        // 8 is View.GONE, so the header is hidden and takes no layout space.
        this.dialog.findViewById(R.id.header).setVisibility(8);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // Page scripts reach the bridge under the name ReviewAccInterface, which depends on
        // JavaScript being enabled above.
        webView.addJavascriptInterface(new ReviewJsInterface(this, null), "ReviewAccInterface");
        webView.setWebViewClient(new PageWebViewClient(this));

        try {
            String URL = "https://portal.example/xacthuc";

            // LinkedHashMap keeps insertion order, so any iteration over it yields the three
            // parameters in the order they are put.
            final LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("app_id", ClientConfig.appId);
            params.put("access_token", SdkRequestUtils.getPreference(activity, "ps_access_token"));
            params.put("device_os", "0");
            // Signing runs before joining, so it sees all three parameters.
            SdkRequestUtils.signParams(params);
            URL += "?" + SdkRequestUtils.joinParams(params, "&");
            final String finalURL = URL;
            webView.loadUrl(finalURL);
            webView.setVisibility(View.VISIBLE);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
