package unnamed;

import java.util.Map;

import org.json.JSONObject;

/**
 * Worker-thread step of the login dialog (the older SDK copy's form of LoginWebDialog's own
 * workers): with withToken false it fetches the account of the stored access token (the answer
 * goes to SdkResponseTask.setupTaskListener), with withToken true it trades the refresh token for
 * a new access token (the answer goes to openSettingsDialog).
 */
public class LoginTask implements Runnable {
    public final LoginWebDialog facebookLogin;
    public final boolean withToken;

    public LoginTask(LoginWebDialog facebookLogin, boolean withToken) {
        this.facebookLogin = facebookLogin;
        this.withToken = withToken;
    }

    @Override
    public void run() {
        if (this.withToken) {
            JSONObject response = SdkUtils.postRequest("https://loginportal.example/api/refreshtoken", (Map) SdkUtils.signParams(SdkUtils.buildRefreshParams(LoginWebDialog.activity)));
            LoginWebDialog.activity.runOnUiThread(new SdkResponseTask(this, response, null));
        } else {
            JSONObject response = SdkUtils.postRequest("https://loginportal.example/api/userinfo", (Map) SdkUtils.signParams(SdkUtils.buildTokenParams(LoginWebDialog.activity)));
            LoginWebDialog.activity.runOnUiThread(new SdkResponseTask(this, response));
        }
    }
}
