package unnamed;

import com.melsano.sdk.PrivateSDK;

import java.util.Map;

import org.json.JSONObject;

/**
 * Worker-thread step of PrivateSDK.vGetRefreshToken (the older SDK copy): trades the refresh
 * token for a new access token; kind 1 logs out once it has (SdkResponseTask.saveAccessToken).
 */
public class LogoutInfo implements Runnable {
    public final int kind;

    public LogoutInfo(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        JSONObject response = SdkUtils.postRequest("https://sdk-portal.example/api/refreshtoken", (Map) SdkUtils.signParams(SdkUtils.buildRefreshParams(PrivateSDK.mActivity)));
        PrivateSDK.mActivity.runOnUiThread(new SdkResponseTask(this, response));
    }
}
