package unnamed;

import java.util.Map;

import org.json.JSONObject;

/**
 * Worker-thread step of the payment dialog (the older SDK copy's form of PaymentDialog's own
 * workers): step 1 fetches the product list, any other step verifies the purchase stored on the
 * dialog. The response goes to SdkResponseTask on the UI thread (performCleanup for the list,
 * applyLaneSettings for the purchase).
 */
public class PurchaseTask implements Runnable {
    public final PaymentDialog paymentDialog;
    public final int step;

    public PurchaseTask(PaymentDialog paymentDialog, int step) {
        this.paymentDialog = paymentDialog;
        this.step = step;
    }

    @Override
    public void run() {
        if (this.step == 1) {
            JSONObject response = SdkUtils.postRequest("https://sdkgate.example/api/paylist", (Map) SdkUtils.signParams(SdkUtils.buildPayParams(PaymentDialog.getActivity(this.paymentDialog), 3)));
            PaymentDialog.getActivity(this.paymentDialog).runOnUiThread(new SdkResponseTask(this, response, null));
        } else {
            JSONObject response = SdkUtils.postRequest("https://sdkgate.example/api/payment", (Map) SdkUtils.signParams(SdkUtils.buildPurchaseParams(PaymentDialog.getActivity(this.paymentDialog), 3, PaymentDialog.getPurchasedProductId(this.paymentDialog), PaymentDialog.getPurchaseToken(this.paymentDialog), PaymentDialog.getAppKey(this.paymentDialog), PaymentDialog.getSessionToken(this.paymentDialog))));
            PaymentDialog.getActivity(this.paymentDialog).runOnUiThread(new SdkResponseTask(this, response));
        }
    }
}
