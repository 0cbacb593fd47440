package unnamed;

import java.util.Map;

import org.json.JSONObject;

/**
 * Worker-thread step of a token refresh for the login dialog (the older SDK copy's form of the
 * Runnable in LoginWebDialog.refreshToken); the answer goes to SdkResponseTask.displayErrorDialog.
 */
public class RefreshLoginTask implements Runnable {
    public final LoginWebDialog facebookLogin;

    public RefreshLoginTask(LoginWebDialog facebookLogin) {
        this.facebookLogin = facebookLogin;
    }

    @Override
    public void run() {
        JSONObject response = SdkUtils.postRequest("https://loginportal.example/api/refreshtoken", (Map) SdkUtils.signParams(SdkUtils.buildRefreshParams(LoginWebDialog.activity)));
        LoginWebDialog.activity.runOnUiThread(new SdkResponseTask(this, response));
    }
}
