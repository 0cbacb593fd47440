/*
 * Handles a token-refresh reply on the UI thread. It stores the new access token and retries the
 * interrupted step, or shows an error and releases the payment dialog.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRefreshCallback implements Runnable {
    public final TokenRefreshTask task;
    public final JSONObject response;

    public TokenRefreshCallback(TokenRefreshTask task, JSONObject response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public void run() {
        // Cleared first so the retried requestPayment passes its in-progress guard, which stayed
        // set after the status-2 payment reply.
        PaymentDialog.setPaymentInProgress(task.paymentDialog, false);
        LoadingDialog.dismissLoading();

        try {
            int status = response.getInt("status");
            if (status == 1) {
                SdkUtils.setAccessToken(PaymentDialog.getActivity(task.paymentDialog), response.getString("access_token"));
                // Step 1 retries the product list, otherwise the payment request is retried
                if (task.step == 1) {
                    PaymentDialog.loadPaymentList(task.paymentDialog);
                } else {
                    PaymentDialog.requestPayment(task.paymentDialog, true);
                }
            } else {
                ToastUtils.showTryAgainError(PaymentDialog.getActivity(task.paymentDialog));
                PaymentDialog.dismissDialog(task.paymentDialog);
            }

            // Any msg in the reply is shown after either outcome, including after a release.
            try {
                ToastUtils.showLongToast(PaymentDialog.getActivity(task.paymentDialog), response.getString("msg"));
            } catch (JSONException e) {
            }
        } catch (Exception e) {
            ToastUtils.showTryAgainError(PaymentDialog.getActivity(task.paymentDialog));
            PaymentDialog.dismissDialog(task.paymentDialog);
        }
    }
}
