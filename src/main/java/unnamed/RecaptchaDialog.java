/*
 * Shows a captcha web page for one account and token in a fullscreen dialog that back cannot
 * simply cancel. The constructor builds the dialog and, through setupDialog's final call to
 * showRecaptcha, loads and shows it at once. The dialog closes when back is released with no page
 * history to return to, or when the page navigates to a captcha URL carrying exit=1. The dialog
 * and activity are static and shared, so a new instance replaces those of an earlier one, while
 * accountId and token belong to each instance.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melsano.sdk.R;

import java.util.Map;

public class RecaptchaDialog {
  public static Dialog dialog;
  public static Activity activity;
  public final String accountId;
  public final String token;
  public WebView webView;

  public RecaptchaDialog(Activity activity, String accountId, String token) {
    RecaptchaDialog.activity = activity;
    this.accountId = accountId;
    this.token = token;
    setupDialog();
  }

  public static WebView getWebView(RecaptchaDialog recaptchaDialog) {
    return recaptchaDialog.webView;
  }

  public void showRecaptcha() {
    try {
      // The query is built from the user params for the stored activity, account ID and token; any
      // exception is swallowed, so a failure leaves the dialog unshown with no trace.
      final String builder = "https://sdk-portal.example/recapcha?" +
          SdkUtils.toQueryString((Map) SdkUtils.buildUserParams(activity, accountId, token));
      this.webView.loadUrl(builder);
      this.webView.setVisibility(0);
      RecaptchaDialog.dialog.show();
    } catch (Exception ex) { }
  }

  public static Activity getActivity() {
    return activity;
  }

  public void setupDialog() {
    dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
    // Mode 2 keeps the keyboard hidden; feature 1 drops the title and is requested before
    // setContentView.
    dialog.getWindow().setSoftInputMode(2);
    dialog.requestWindowFeature(1);
    dialog.setContentView(R.layout.dialog_webview);
    dialog.setCancelable(false);
    webView = (WebView) RecaptchaDialog.dialog.findViewById(R.id.wv);
    webView.setBackgroundColor(-1);
    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != 4) {
          return false;
        }
        if (event.getAction() == 1) {
          RecaptchaDialog.getWebView(RecaptchaDialog.this).loadUrl("javascript:onclick_back()");
        }
        return true;
      }
    });
    // Acts on back (code 4) only at key release (action 1). Online, it goes back in the web view's
    // history when there is any and the view is focused, otherwise it dismisses; offline it shows
    // a network-error toast and keeps the dialog.
    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != 4) {
          return false;
        }
        if (event.getAction() != 1) {
          return true;
        }
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
          if (getWebView(RecaptchaDialog.this).canGoBack() && getWebView(RecaptchaDialog.this).isFocused()) {
            getWebView(RecaptchaDialog.this).goBack();
          } else {
            RecaptchaDialog.dialog.dismiss();
          }
        } else {
          ToastUtils.showNetworkError(getActivity());
        }
        return true;
      }
    });
    RecaptchaDialog.dialog.findViewById(R.id.header).setVisibility(8);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setHorizontalScrollBarEnabled(false);
    webView.setVerticalScrollBarEnabled(false);
    // The bridge is exposed under the name DelAccInterface, matching the deleteAccount function
    // injected after each page load.
    webView.addJavascriptInterface(new RecaptchaJsInterface(), "DelAccInterface");
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        RecaptchaDialog.dialog.findViewById(R.id.rl).setVisibility(8);
        // Cache mode -1 restores the default cache behaviour once a page has loaded.
        getWebView(RecaptchaDialog.this).getSettings().setCacheMode(-1);
        view.loadUrl("javascript:function deleteAccount(method) {DelAccInterface.sdkEvent(method);}");
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
          RecaptchaDialog.dialog.findViewById(R.id.rl).setVisibility(0);
        }
        // Continues only for URLs containing both "recapcha" and "exit"; such a URL hides the web
        // view, and the dialog closes only when the exit query value is "1". Example:
        // recapcha?exit=1 hides the view and dismisses, while recapcha?exit=0 only hides the view.
        if (!url.contains("recapcha") || !url.contains("exit")) {
          return;
        }
        getWebView(RecaptchaDialog.this).setVisibility(8);
        if (Uri.parse(url).getQueryParameter("exit").equals("1")) {
          RecaptchaDialog.dialog.dismiss();
        }
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
      }
    });
    showRecaptcha();
  }

  public class RecaptchaJsInterface {
    @JavascriptInterface
    public void sdkEvent(
        final String method) {
      getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() { }
      });
    }

    private RecaptchaJsInterface() { }
  }
}
