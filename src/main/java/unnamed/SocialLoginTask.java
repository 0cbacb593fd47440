package unnamed;

import android.webkit.JavascriptInterface;

/**
 * The login page's script bridge for the social logins (the older SDK copy's form of
 * LoginWebDialog's JsBridge.sdklogin): "LoginFB" or "LoginGG" starts that sign-in on the UI
 * thread (SdkResponseTask.startLoadingAnimation).
 */
public class SocialLoginTask {
    public final LoginWebDialog loginHelper;

    public SocialLoginTask(LoginWebDialog loginHelper) {
        this.loginHelper = loginHelper;
    }

    @JavascriptInterface
    public void sdklogin(String provider) {
        LoginWebDialog.activity.runOnUiThread(new SdkResponseTask(this, provider));
    }
}
