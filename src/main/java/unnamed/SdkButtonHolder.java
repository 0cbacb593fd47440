package unnamed;

import com.melsano.sdk.PrivateSDK;

import java.util.Map;

import org.json.JSONObject;

/**
 * Worker-thread step of PrivateSDK's 18+ button check (the older SDK copy of
 * vGetWarningButtonState): asks whether the account is 18+, and SdkResponseTask.applyAgeFlag
 * stores it on holder and adds the button.
 */
public class SdkButtonHolder implements Runnable {
    public final PrivateSDK holder;

    public SdkButtonHolder(PrivateSDK holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        JSONObject response = SdkUtils.postRequest("https://sdk-portal.example/api/is18", (Map) SdkUtils.buildTokenParams(PrivateSDK.mActivity));
        PrivateSDK.mActivity.runOnUiThread(new SdkResponseTask(this, response));
    }
}
