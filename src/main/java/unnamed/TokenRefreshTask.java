/*
 * Background job that posts the signed refresh parameters to the refresh-token endpoint. It hands
 * the reply, together with this task and its step, to TokenRefreshCallback on the UI thread.
 */
package unnamed;

import java.util.Map;

import org.json.JSONObject;

public class TokenRefreshTask implements Runnable {
    public final PaymentDialog paymentDialog;
    public final int step;

    public TokenRefreshTask(PaymentDialog paymentDialog, int step) {
        this.paymentDialog = paymentDialog;
        this.step = step;
    }

    @Override
    public void run() {
        // Runs on the thread started by PaymentDialog.refreshToken, so the blocking request stays
        // off the UI thread.
        final JSONObject response = SdkUtils.postRequest("https://sdkgate.example/api/refreshtoken", (Map) SdkUtils.signParams(SdkUtils.buildRefreshParams(PaymentDialog.getActivity(paymentDialog))));
        PaymentDialog.getActivity(paymentDialog).runOnUiThread(new TokenRefreshCallback(this, response));
    }
}
