/*
 * Shows a full-screen, non-cancelable dialog that hosts a WebView login portal and turns its
 * results into a logged-in session reported to a login listener. A portal page can finish login in
 * two ways: it redirects with an access_token query parameter, which onPageStarted catches, or it
 * calls the injected JavaScript bridge to start Facebook or Google sign-in, whose token then goes
 * through performLogin. Every successful path ends in fetchUserInfo, which stores the user data,
 * notifies the listener and dismisses the dialog; a status of 2 falls back to refreshToken, and
 * other failures reopen the login page. Network calls run on plain threads, and their results are
 * handled back on the UI thread. The activity, dialog, listener and latest instance sit in static
 * fields, so each new instance overwrites those of the previous one.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.melsano.sdk.PrivateSDK;
import com.melsano.sdk.R;
import com.melsano.sdk.listeners.PSDKEventListener;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginWebDialog {
    public WebView webView;
    public GoogleSignInClient googleClient;
    public static Activity activity;
    public static Dialog dialog;
    public static PSDKEventListener.OnLoginListener loginListener;

    /**
     * Keeps performLogin to one request at a time, so a second tap during a token exchange is
     * ignored. It is cleared on the worker thread once the server call returns or throws.
     */
    public Boolean tokenRequestInFlight = false;
    /**
     * Set when the bridge starts a Facebook or Google login. It is cleared by the Facebook cancel
     * callback.
     */
    public static Boolean loginStarted = false;
    /**
     * Becomes true 6 seconds after a bridge login starts. A Facebook cancel after that point
     * triggers one delayed retry, while a cancel before it only resets loginStarted.
     */
    public static Boolean loginPending = false;

    public static LoginWebDialog instance;
    /**
     * Bound to the looper of the thread that constructs the dialog. The 6-second flag updates are
     * posted on it.
     */
    public Handler handler = new Handler();

    /**
     * The activity and listener are assigned before setupDialog because setupDialog may
     * immediately call showLoginPage or fetchUserInfo, and both use them. The Google client is
     * built last, so loginWithGoogle works only after the constructor returns.
     */
    public LoginWebDialog(Activity _activity, PSDKEventListener.OnLoginListener _loginListener) {
        instance = this;
        activity = _activity;

        loginListener = _loginListener;
        setupDialog();
        initGoogleSignIn();
    }

    /**
     * Hides the loading overlay (rl) when there is no active network, so the overlay does not stay
     * up while a page cannot load. It is unregistered through PrivateSDK when the dialog is
     * dismissed.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork == null)
                dialog.findViewById(R.id.rl).setVisibility(View.GONE);
        }
    };

    /**
     * Clears the stored access token first, so no later check treats the old session as valid. The
     * query string is the localized parameters joined with "&". Any exception is only printed, and
     * the dialog then stays as it was.
     */
    public void showLoginPage() {
        try {
            SdkUtils.setAccessToken(activity, "");
            String url = "https://loginportal.example/index?" + SdkUtils.toQueryString(SdkUtils.buildLocalizedParams(activity), "&");
            webView.loadUrl(url);
            webView.setVisibility(View.VISIBLE);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Exchanges the stored refresh token for a new access token on a worker thread. Status 1
     * stores the token and chains into fetchUserInfo to finish login. Any other status, or any
     * exception while reading the response, reopens the login page.
     */
    public final void refreshToken() {
        LoadingDialog.showDefaultLoading(activity, false);
        new Thread(new Runnable() {
            public void run() {
                final JSONObject response = SdkUtils
                        .postRequest("https://loginportal.example/api/refreshtoken", SdkUtils.signParams(SdkUtils.buildRefreshParams(activity)));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        LoadingDialog.dismissLoading();
                        try {
                            int status = response.getInt("status");
                            if (status == 1) {//Reset thành công
                                SdkUtils.setAccessToken(activity, response.getString("access_token"));
                                fetchUserInfo();
                                try {
                                    // The message toast is optional; a missing "msg" key is
                                    // swallowed and does not undo the token already stored.
                                    ToastUtils.showLongToast(activity, response.getString("msg"));
                                } catch (JSONException ex) {

                                }

                            } else {//Refresh token die, login lại
                                showLoginPage();
                            }
                        } catch (Exception exception) {
                            showLoginPage();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Verifies the stored access token and completes login. Status 1 is success, 2 means the token
     * expired (refresh if possible), and 0 means the session ended. Other status values do
     * nothing, and any exception, including a missing status, is reported through onLoginFailed.
     */
    public final void fetchUserInfo() {
        LoadingDialog.showDefaultLoading(activity, true);
        new Thread(new Runnable() {
            public void run() {
                final JSONObject response = SdkUtils
                        .postRequest("https://loginportal.example/api/userinfo", SdkUtils.signParams(SdkUtils.buildTokenParams(activity)));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        LoadingDialog.dismissLoading();
                        try {
                            int status = response.getInt("status");
                            if (status == 1) {//Auth thành công
                                JSONObject data = response.getJSONObject("data");
                                String userId = data.getString("user_id");
                                String userName = data.getString("username");
                                // The refresh token is read from the top level of the response,
                                // not from "data".
                                String refreshToken = response.getString("refresh_token");

                                SdkUtils.setUserId(activity, userId);
                                SdkUtils.setUserName(activity, userName);
                                SdkUtils.setRefreshToken(activity, refreshToken);
                                // The listener gets the access token that is currently stored, so
                                // the token must already be saved before this method is called.
                                loginListener.onLoginSuccessful(userName, userId, SdkUtils.getAccessToken(activity));

                                //Đóng dialog
                                dialog.dismiss();

                                // The customer id joins the id and the name with an underscore.
                                // For example, user id "7" and name "abc" give "7_abc".
                                if (ClientConfig.getAppsFlyerKey() != null) {
                                    AppsFlyerLib.getInstance().setCustomerUserId(userId + "_" + userName);
                                }

                                try {
                                    ToastUtils.showLongToast(activity, response.getString("msg"));
                                } catch (JSONException ex) {

                                }

                                // The is18 key is optional; a missing key skips this block. A
                                // value of 1 calls callReviewAcc, and 2 shows an alert whose
                                // button logs out. Any other value does nothing.
                                try {
                                    int is18 = response.getInt("is18");
                                    if (is18 == 1) {
                                        PrivateSDK.callReviewAcc();
                                    } else if (is18 == 2) {
                                        DialogHelper.showAlert(activity, activity.getString(R.string.alert18Age),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        PrivateSDK.callLogout();
                                                    }
                                                });
                                    }
                                } catch (JSONException ex) {
                                }

                            } else if (status == 2) {//Auth token die, refresh lại token
                                // The expired token is cleared before branching. A non-empty
                                // stored refresh token goes through refreshToken, and an empty one
                                // reopens the portal.
                                SdkUtils.setAccessToken(activity, "");
                                if (!SdkUtils.getRefreshToken(activity).equals("")) {
                                    refreshToken();
                                } else {
                                    showLoginPage();
                                }
                            } else if (status == 0) {
                                // The token is cleared and the session-end toast is shown before
                                // the portal reopens, so a new login starts from an empty token.
                                SdkUtils.setAccessToken(activity, "");
                                ToastUtils.showLongToast(activity, activity.getString(R.string.sessionend));
                                showLoginPage();
                            }

                        } catch (Exception exception) {
                            // A parse failure leaves the dialog open. The listener is null-checked
                            // here, but the success path above calls it without that check.
                            if (loginListener != null) {
                                loginListener.onLoginFailed(exception.getMessage());
                            }
                        }
                    }
                });
            }
        }).start();
    }

    public final void initGoogleSignIn() {
        // Requests an ID token for the configured client id, because onGoogleSignInResult sends
        // account.getIdToken() to the server as the login token.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(ClientConfig.getGoogleClientId()).requestEmail().build();
        googleClient = GoogleSignIn.getClient(activity, gso);
    }

    /**
     * Builds the dialog and its WebView, then decides the first screen: the portal when no token
     * is stored, otherwise fetchUserInfo to verify the stored token.
     */
    public void setupDialog() {
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_webview);
        dialog.setCancelable(false);
        // The WebView lookup must follow setContentView, or findViewById has no layout to search.
        webView = (WebView) dialog.findViewById(R.id.wv);

        webView.setWebChromeClient(new WebChromeClient() {
            public boolean onConsoleMessage(ConsoleMessage cm) {

                // If any console message mentions one of these bridge function names, an alert is
                // shown whose button finishes the host activity. Since "doLogin" is also a
                // substring of the three doLogin variants, any one of those names alone is enough
                // to match.
                if (cm.message().contains("callRegister") || cm.message().contains("doLoginFB") || cm.message().contains("doLoginGoogle")
                        || cm.message().contains("doLoginApple") || cm.message().contains("doLogin") || cm.message().contains("callForgotPass")) {
                    DialogHelper.showAlert(activity, "Hệ điều hành của bạn không còn được hổ trợ, vui lòng nâng cấp hệ điều hành hoặc sử dụng các nền tảng khác.",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    activity.finish();
                                }
                            });
                }
                return super.onConsoleMessage(cm);
            }
        });

        webView.setBackgroundColor(Color.WHITE);

        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Both the down and up events of Back are consumed, so the dialog never handles
                // Back itself. Only the up event calls the page's onclick_back, which keeps one
                // press from firing it twice.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        getWebView(LoginWebDialog.this).loadUrl("javascript:onclick_back()");
                    }
                    return true;
                }
                return false;
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Any exception from unregistering is passed to handleException instead of
                // breaking the dismiss.
                try {
                    PrivateSDK.unregistBroadcast(networkReceiver);
                } catch (Exception ex) {
                    SdkUtils.handleException(ex);
                }
            }
        });


        dialog.findViewById(R.id.header).setVisibility(View.GONE);
        // A fixed mobile user agent is sent for every portal request.
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 4.1.1; HTC One X Build/JRO03C) AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.58 Mobile Safari/537.31");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // The first load skips the cache, and onPageFinished switches to the default mode once a
        // page has loaded.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The bridge is exposed as LoginInterface, and onPageFinished defines a
        // ButtonLogin(method) wrapper that forwards to sdklogin.
        webView.addJavascriptInterface(new JsBridge(), "LoginInterface");
        webView.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each finished page hides the overlay, restores normal caching, re-injects
                // ButtonLogin (navigation drops earlier script definitions) and dismisses any
                // loading dialog, ignoring errors if none is shown.
                dialog.findViewById(R.id.rl).setVisibility(View.GONE);
                getWebView(LoginWebDialog.this).getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                view.loadUrl("javascript:function ButtonLogin(method) {LoginInterface.sdklogin(method);}");

                try {
                    LoadingDialog.dismissLoading();
                } catch (Exception ex) {
                }

            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The overlay is shown only while the network is up; the network receiver hides it
                // again if the connection drops.
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    dialog.findViewById(R.id.rl).setVisibility(View.VISIBLE);
                }
                // A portal URL containing access_token ends the web flow. For example, a portal
                // URL whose query has access_token=abc hides the WebView, stores "abc" and starts
                // fetchUserInfo.
                if (isPortalUrl(url) && url.contains("access_token")) {
                    getWebView(LoginWebDialog.this).setVisibility(View.GONE);
                    Uri uri = Uri.parse(url);
                    SdkUtils.setAccessToken(activity, uri.getQueryParameter("access_token"));

                    fetchUserInfo();

                }
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // Portal URLs stay in this WebView, and all others open in an external ACTION_VIEW
            // activity. Returning true in both cases stops the WebView from loading the URL
            // itself.
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (isPortalUrl(url)) {
                    view.loadUrl(url);
                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW, request.getUrl());
                    activity.startActivity(i);
                }
                return true;
            }
        });

        // With an empty stored token the portal is shown; otherwise the token is verified first,
        // and the portal appears only if verification falls through to showLoginPage.
        if (SdkUtils.getAccessToken(activity).equals("")) {
            showLoginPage();
        } else {
            fetchUserInfo();
        }
    }

    /**
     * True only for the https scheme on exactly the portal host, both compared case-insensitively.
     * A plain http URL, a subdomain or a null URL all give false.
     */
    private static boolean isPortalUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return "https".equalsIgnoreCase(uri.getScheme()) && "loginportal.example".equalsIgnoreCase(uri.getHost());
    }

    /**
     * Receives the result of the LoginManager flow started in loginWithFacebook. Success forwards
     * the token as login type 2.
     */
    public final FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            onLoginResult(loginResult);
        }

        @Override
        public void onCancel() {
            // A cancel more than 6 seconds after a bridge login started counts as a retry case. If
            // the package named in the check is installed, loginWithFacebook runs again after 1000
            // ms. Either way, both flags are reset so that only one retry happens.
            if (loginStarted) {
                if (loginPending) {
                    if (SdkUtils.isPackageInstalled(getActivity(), "com.facebook.katana")) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LoginWebDialog.this.loginWithFacebook();
                            }
                        }, 1000);

                    }

                    loginPending = false;
                }

                loginStarted = false;
            }
        }

        // Errors are ignored, so loginStarted and loginPending keep their current values until the
        // next bridge call resets them.
        @Override
        public void onError(FacebookException e) {

        }

        public void onLoginResult(LoginResult loginResult) {
            // Type 2 marks a Facebook token in performLogin and on the server.
            performLoginOn(LoginWebDialog.this, loginResult.getAccessToken().getToken(), 2);
        }
    };

    /**
     * Static accessors return whatever the most recently constructed instance stored.
     */
    static public Activity getActivity() {
        return activity;
    }

    static public PSDKEventListener.OnLoginListener getLoginListener() {
        return loginListener;
    }

    static public LoginWebDialog getInstance() {
        return instance;
    }

    public void loginWithFacebook() {
        // A current Facebook token that has not expired is reused without any UI. Otherwise the
        // callback is registered on PrivateSDK.callbackManager, which only receives the result if
        // the host activity forwards its activity results to that manager.
        if (AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired()) {
            performLogin(AccessToken.getCurrentAccessToken().getToken(), 2);
        } else {
            LoginManager.getInstance().registerCallback(PrivateSDK.callbackManager, facebookCallback);
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email", "public_profile"));
        }
    }

    public void loginWithGoogle() {
        // The result returns to the activity under PrivateSDK.RC_SIGN_IN and must be passed to
        // onGoogleSignInResult for login to continue.
        Intent signInIntent = googleClient.getSignInIntent();
        activity.startActivityForResult(signInIntent, PrivateSDK.RC_SIGN_IN);
    }

    /**
     * On success the account's ID token goes to performLogin as type 3. On ApiException only a
     * toast with the status code is shown, and the dialog stays open.
     */
    public void onGoogleSignInResult(Task<GoogleSignInAccount> task) {
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            performLogin(account.getIdToken(), 3);
        } catch (ApiException e) {
            ToastUtils.showLongToast(activity, "signInResult:failed code=" + e.getStatusCode());
        }
    }

    /**
     * Exchanges a Facebook (2) or Google (3) token for a portal access token. For type 2, the
     * Graph "me" endpoint is read first to get the Facebook user id; if that fails, user_id is
     * sent empty. Session parameters, type_login, other_token and user_id are then signed and
     * posted, and status 1 continues into fetchUserInfo.
     */
    public final void performLogin(final String _userToken, final int type) {
        if (!tokenRequestInFlight) {
            tokenRequestInFlight = true;
            LoadingDialog.showDefaultLoading(activity, true);
            new Thread(new Runnable() {
                public void run() {
                    try {
                        final String userToken = _userToken;
                        JSONObject jsonData = null;
                        if (type == 2) {//FB
                            try {
                                jsonData = SdkUtils.getRequest("https://graph.facebook.com/me", SdkUtils.buildTokenMap(userToken));
                            } catch (Exception ex) {
                            }
                        }

                        // The later cast to LinkedHashMap requires buildSessionParams to return
                        // that type; any other Map would throw and end in the outer catch.
                        Map<String, String> map = SdkUtils.buildSessionParams(activity);
                        map.put("type_login", String.valueOf(type));
                        map.put("other_token", userToken);

                        if (jsonData != null) {
                            map.put("user_id", jsonData.getString("id"));
                        } else {
                            map.put("user_id", "");
                        }

                        final JSONObject response = SdkUtils
                                .postRequest("https://loginportal.example/api/loginother", SdkUtils.signParams((LinkedHashMap) map));

                        // The flag is cleared before the result reaches the UI thread, so a new
                        // login can start while this response is still being handled.
                        tokenRequestInFlight = false;

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialog.dismissLoading();
                                try {
                                    int status = response.getInt("status");
                                    if (status == 1) {//Auth thành công
                                        String authToken = response.getString("access_token");
                                        SdkUtils.setAccessToken(activity, authToken);
                                        fetchUserInfo();
                                        try {
                                            ToastUtils.showLongToast(activity, response.getString("msg"));
                                        } catch (JSONException ex) {

                                        }
                                    } else if (status == 2) {//Auth token của game die lấy lại token game
                                        // Status 2 clears the token and tries refreshToken when a
                                        // refresh token is stored; otherwise it reopens the
                                        // portal.
                                        SdkUtils.setAccessToken(activity, "");
                                        if (!SdkUtils.getRefreshToken(activity).equals("")) {
                                            refreshToken();
                                        } else {
                                            showLoginPage();
                                        }
                                    } else if (status == 0) {
                                        SdkUtils.setAccessToken(activity, "");
                                        ToastUtils.showLongToast(activity, activity.getString(R.string.sessionend));
                                        showLoginPage();
                                    }
                                } catch (Exception exception) {
                                    if (loginListener != null) {
                                        loginListener.onLoginFailed(exception.getMessage());
                                    }
                                }
                            }
                        });
                    } catch (final Exception e) {
                        tokenRequestInFlight = false;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialog.dismissLoading();
                                if (loginListener != null) {
                                    loginListener.onLoginFailed(e.getMessage());
                                }
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * The page calls this bridge on a WebView background thread. The work moves to the UI thread
     * because WebView.getUrl must be called there.
     */
    public class JsBridge {
        private JsBridge() {
        }

        @JavascriptInterface
        public void sdklogin(final String method) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Requests are ignored unless the WebView is showing a portal page, so pages
                    // on other hosts cannot start a social login.
                    if (!isPortalUrl(getWebView(LoginWebDialog.this).getUrl())) {
                        return;
                    }
                    // Only "LoginFB" and "LoginGG" are handled; any other method value does
                    // nothing.
                    if (method.equals("LoginFB")) {
                        if (NetworkUtil.isNetworkAvailable(getActivity())) {
                            loginStarted = true;
                            loginPending = false;
                            loginWithFacebook();

                            // After 6000 ms the login counts as pending, which lets a later
                            // Facebook cancel retry once.
                            getHandler(LoginWebDialog.this).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loginPending = true;
                                }
                            }, 6000);
                        } else {
                            ToastUtils.showNetworkError(getActivity());
                        }

                    } else if (method.equals("LoginGG")) {
                        if (NetworkUtil.isNetworkAvailable(getActivity())) {
                            loginStarted = true;
                            loginPending = false;
                            loginWithGoogle();
                            getHandler(LoginWebDialog.this).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loginPending = true;
                                }
                            }, 6000);
                        } else {
                            ToastUtils.showNetworkError(getActivity());
                        }

                    }
                }
            });
        }
    }

    /**
     * Static forwarders to the given instance's fields and methods; they are used from the
     * anonymous classes above.
     */
    static public BroadcastReceiver getNetworkReceiver(LoginWebDialog dialog) {
        return dialog.networkReceiver;
    }

    static public WebView getWebView(LoginWebDialog dialog) {
        return dialog.webView;
    }

    static public void performLoginOn(LoginWebDialog dialog, String accessToken, int type) {
        dialog.performLogin(accessToken, type);
    }

    static public void fetchUserInfoOf(LoginWebDialog dialog) {
        dialog.fetchUserInfo();
    }

    static public void refreshTokenOf(LoginWebDialog dialog) {
        dialog.refreshToken();
    }

    static public Handler getHandler(LoginWebDialog dialog) {
        return dialog.handler;
    }

}
