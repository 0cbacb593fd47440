/*
 * Shows the account-deletion web page in a fullscreen dialog that back cannot simply cancel, and
 * reacts to the page's answers. Constructing an instance builds the dialog and immediately loads
 * and shows it, since setupDialog ends by calling loadDeleteAccountUrl. The page reports back
 * through a JavaScript bridge; an "ok" result clears the stored access token, notifies the
 * listener and closes the dialog. The dialog, activity and listener are static, so a new instance
 * replaces those of any earlier one.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melsano.sdk.R;
import com.melsano.sdk.listeners.PSDKEventListener;

import java.util.Map;

public class DeleteAccountDialog {
  public static Dialog dialog;
  public static Activity activity;
  public static PSDKEventListener.OnDelAccListener deleteAccountListener;
  public WebView webView;
  public TextView paddingView;
  public IntentFilter connectivityFilter;

  public DeleteAccountDialog(Activity activity, PSDKEventListener.OnDelAccListener listener) {
    connectivityFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
    DeleteAccountDialog.activity = activity;
    deleteAccountListener = listener;
    setupDialog();
  }

  public static WebView getWebView(DeleteAccountDialog deleteAccountDialog) {
    return deleteAccountDialog.webView;
  }

  public static PSDKEventListener.OnDelAccListener getDeleteAccountListener() {
    return deleteAccountListener;
  }

  /**
   * The query string comes from the access params built for the stored activity; if building or
   * loading throws, the trace is printed and the dialog is not shown.
   */
  public void loadDeleteAccountUrl() {
    try {
      final String builder = "https://sdk-portal.example/delete-account?" +
          SdkUtils.toQueryString((Map) SdkUtils.buildAccessParams(activity));
      webView.loadUrl(builder);
      webView.setVisibility(0);
      dialog.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setupDialog() {
    dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
    // Mode 2 keeps the soft keyboard hidden on open; feature 1 removes the title bar and has to be
    // requested before setContentView below.
    dialog.getWindow().setSoftInputMode(2);
    dialog.requestWindowFeature(1);
    dialog.setContentView(R.layout.dialog_webview);
    // Back does not dismiss on its own; the key listener below decides what back does.
    dialog.setCancelable(false);
    paddingView = dialog.findViewById(R.id.tvPadding);
    webView = dialog.findViewById(R.id.wv);
    // -1 is opaque white as an ARGB int.
    webView.setBackgroundColor(-1);
    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != 4) {
          return false;
        }
        if (event.getAction() == 1) {
          getWebView(DeleteAccountDialog.this).loadUrl("javascript:onclick_back()");
        }
        return true;
      }
    });
    // Handles back (key code 4) on release (action 1); the press itself is consumed with no
    // action. Online, it steps back in web history when there is any and the web view has focus,
    // otherwise it closes; offline it only shows a toast, so the dialog stays open.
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
          if (getWebView(DeleteAccountDialog.this).canGoBack() && getWebView(DeleteAccountDialog.this).isFocused()) {
            getWebView(DeleteAccountDialog.this).goBack();
          } else {
            DeleteAccountDialog.dialog.dismiss();
          }
        } else {
          ToastUtils.showNetworkError(getActivity());
        }
        return true;
      }
    });
    dialog.findViewById(R.id.header).setVisibility(8);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setHorizontalScrollBarEnabled(false);
    webView.setVerticalScrollBarEnabled(false);
    webView.addJavascriptInterface(new DelAccJsInterface(), "DelAccInterface");
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The rl view is shown when a page starts loading while online and hidden here once it
        // finishes.
        dialog.findViewById(R.id.rl).setVisibility(8);
        // Cache mode -1 is the default cache behaviour.
        getWebView(DeleteAccountDialog.this).getSettings().setCacheMode(-1);
        // Defines deleteAccount(method) in the loaded page so the page's calls reach sdkEvent
        // through the bridge named DelAccInterface.
        view.loadUrl("javascript:function deleteAccount(method) {DelAccInterface.sdkEvent(method);}");
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
          dialog.findViewById(R.id.rl).setVisibility(0);
        }
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
      }
    });
    loadDeleteAccountUrl();
  }

  public static Activity getActivity() {
    return activity;
  }

  public class DelAccJsInterface {

    private DelAccJsInterface() { }

    @JavascriptInterface
    public void sdkEvent(final String method) {
      // Bridge calls do not arrive on the UI thread, so the dialog work is posted to it.
      getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // Only "closeUI" and "ok" have an effect; any other method string is ignored and the
          // dialog stays open.
          if (method.equals("closeUI")) {
            dialog.dismiss();
          } else if (method.equals("ok")) {
            // The token is emptied before the listener runs, so it is already cleared when
            // onSuccessful is called.
            SdkUtils.setAccessToken(getActivity(), "");
            if (getDeleteAccountListener() != null) {
              getDeleteAccountListener().onSuccessful();
            }
            dialog.dismiss();
          }
        }
      });
    }

  }
}
