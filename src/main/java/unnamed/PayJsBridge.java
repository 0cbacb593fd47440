/*
 * Exposes sdkpay to a WebView's JavaScript: the message "closePay" dismisses the payment dialog,
 * and any other content is handed to an SdkResponseTask run on the activity's UI thread.
 */
package unnamed;

import android.webkit.JavascriptInterface;

public class PayJsBridge {
    public final PaymentDialog dialog;

    public PayJsBridge(PaymentDialog dialog) {
        this.dialog = dialog;
    }

    @JavascriptInterface
    public void sdkpay(String content) {
        if (content.equals("closePay")) {
            PaymentDialog.dismissDialog(dialog);
        } else {
            dialog.activity.runOnUiThread(new SdkResponseTask(this, content));
        }
    }
}
