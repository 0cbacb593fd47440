/*
 * One WebViewClient serves four dialogs, and each constructor picks a page type from the dialog it
 * receives: 0 delete account, 1 login, 2 payment, 3 review. When a page starts loading, the rl
 * view in that dialog is shown if the network is available. When it finishes, that view is hidden,
 * the dialog's web view cache mode is set to default, and a JavaScript function is defined that
 * calls a named interface object. Only the payment type replaces error pages with its own HTML and
 * loads every link in place.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melsano.sdk.R;

public class PageWebViewClient extends WebViewClient
{
  /**
   * Set only by the constructors, this selects the branch in every callback. Type 3 is handled by
   * the default branches.
   */
  public final int pageType;
  /**
   * Holds the dialog passed in, which is cast back to its type in the matching branch.
   */
  public final Object owner;

  public PageWebViewClient( DeleteAccountDialog deleteAccountDailog )
  {
    this.pageType = 0;
    owner = deleteAccountDailog;
  }

  public PageWebViewClient( LoginWebDialog facebookLogin )
  {
    this.pageType = 1;
    owner = facebookLogin;
  }

  public PageWebViewClient( PaymentDialog paymentDialog )
  {
    this.pageType = 2;
    owner = paymentDialog;
  }

  public PageWebViewClient( ReviewDialog reviewDialog )
  {
    this.pageType = 3;
    owner = reviewDialog;
  }


  @Override public void onPageFinished( WebView view, String url )
  {
    // default sits before case 0, but a switch matches case 0 by value, so only 3 or an unknown
    // value reaches default. Each branch ends in break, so none falls through.
    switch( pageType )
    {
      //region Facebook Login Button Handler
      case 1:
        super.onPageFinished( view, url );
        // Login, review and delete read activity or dialog from static fields of their dialog
        // class, while payment reads them from the owner instance.
        LoginWebDialog.activity.findViewById( R.id.rl ).setVisibility( View.GONE );
        ( ( LoginWebDialog ) owner).webView.getSettings().setCacheMode( WebSettings.LOAD_DEFAULT );
        // Loading a javascript: URL defines ButtonLogin in the loaded page, so page buttons can
        // call it. It passes method to LoginInterface.sdklogin.
        view.loadUrl( "javascript:function ButtonLogin(method) {"
                + "LoginInterface.sdklogin(method);"
                + "}" );
        break;
      // endregion
      //region Purchase Order Handler
      case 2:
        super.onPageFinished( view, url );
        // Defines purchase(productId), which passes the id to PaymentInterface.sdkpay.
        view.loadUrl( "javascript:function purchase(productId) {"
                + "  PaymentInterface.sdkpay(productId);"
                + "}");
        ((PaymentDialog)owner).dialog.findViewById( R.id.rl ).setVisibility( View.GONE );
        ((PaymentDialog)owner).webView.getSettings().setCacheMode( WebSettings.LOAD_DEFAULT );
        break;
      // endregion
      //region Review Handler
      default:
        super.onPageFinished( view, url );
        ReviewDialog.dialog.findViewById( R.id.rl ).setVisibility( View.GONE );
        ( ( ReviewDialog ) owner).webView.getSettings().setCacheMode( WebSettings.LOAD_DEFAULT );
        // The review page also gets a function named purchase, which here passes method to
        // ReviewAccInterface.sdkEvent.
        view.loadUrl( "javascript:function purchase(method) {"
                + "ReviewAccInterface.sdkEvent(method);"
                + "}");
        break;
      // endregion
      case 0:
        super.onPageFinished( view, url );
        DeleteAccountDialog.dialog.findViewById( R.id.rl ).setVisibility( View.GONE );
        ( ( DeleteAccountDialog ) owner).webView.getSettings().setCacheMode( WebSettings.LOAD_DEFAULT );
        // Defines deleteAccount(method), which passes method to DelAccInterface.sdkEvent.
        view.loadUrl( "javascript:function deleteAccount(method) {"
                + "DelAccInterface.sdkEvent(method);"
                + "}");
        break;
    }
  }

  @Override public void onPageStarted( WebView view, String url, Bitmap favicon )
  {
    switch( pageType )
    {
      //region Facebook Login Button Handler
      case 1:
        super.onPageStarted( view, url, favicon );
        // The rl view is shown only when the network is available. Offline, it keeps whatever
        // visibility it had.
        if (AndroidUiUtils.isNetworkAvailable(LoginWebDialog.activity)) {
          LoginWebDialog.activity.findViewById( R.id.rl ).setVisibility( View.VISIBLE );
        }
        // A start URL containing access_token ends the login flow. The web view is hidden, the
        // token query parameter is saved under ps_access_token, and user info is fetched.
        // getQueryParameter returns null when the token is not in the query part.
        if (url.contains("access_token")) {
          ((LoginWebDialog)owner).webView.setVisibility(View.GONE);
          final Uri uri = Uri.parse(url);
          SdkRequestUtils.putPreference(LoginWebDialog.activity, "ps_access_token", uri.getQueryParameter("access_token"));
          LoginWebDialog.fetchUserInfoOf((LoginWebDialog) owner);
        }
        break;
      // endregion
      //region Purchase Order Handler
      case 2:
        super.onPageStarted( view, url, favicon );
        if( AndroidUiUtils.isNetworkAvailable( ((PaymentDialog)owner).activity ) )
        {
          // Payment is the only type that checks its dialog for null before showing the view.
          Dialog dialog = ((PaymentDialog)owner).dialog;
          if( dialog != null )
          {
            dialog.findViewById( R.id.rl ).setVisibility( View.VISIBLE );
          }
        }
        break;
      // endregion
      //region Review Handler
      default:
        super.onPageStarted( view, url, favicon );
        if( AndroidUiUtils.isNetworkAvailable( ReviewDialog.activity ) )
        {
          ReviewDialog.dialog.findViewById( R.id.rl ).setVisibility( View.VISIBLE );
        }
        break;
      // endregion
      case 0:
        super.onPageStarted( view, url, favicon );
        if (AndroidUiUtils.isNetworkAvailable(DeleteAccountDialog.activity)) {
          DeleteAccountDialog.dialog.findViewById( R.id.rl ).setVisibility( View.VISIBLE );
        }
        break;
    }
  }

  @Override public void onReceivedError( WebView view, int errorCode, String description, String failingUrl )
  {
    switch( pageType )
    {
      //region Purchase Order Handler
      case 2:
        super.onReceivedError( view, errorCode, description, failingUrl );
        // On a load error, the payment page is replaced by the dialog's errorHtml, with every
        // [RELOADLINK] replaced by the failing URL. The URL is HTML-escaped so quotes or angle
        // brackets in it cannot break the markup.
        view.loadDataWithBaseURL( null, ((PaymentDialog)owner).errorHtml.replace("[RELOADLINK]",
                TextUtils.htmlEncode( failingUrl )), "text/html", "utf-8", null );
        break;
      // endregion

      case 0:
      // The other types get only the default error handling.
      case 1:
      case 3:
      default:
        super.onReceivedError( view, errorCode, description, failingUrl );
    }
  }

  @Override public boolean shouldOverrideUrlLoading( WebView view, String url )
  {
    switch( pageType )
    {
      //region Purchase Order Handler
      case 2:
        // For payment, every navigation loads in this same web view and is reported as handled, so
        // no link leaves it. The other types keep the default decision.
        view.loadUrl(url);
        return true;
      // endregion
      default:
        return super.shouldOverrideUrlLoading( view, url );
    }
  }
}
