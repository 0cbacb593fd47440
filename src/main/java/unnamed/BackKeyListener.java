/*
 * Handles the Android back key for two web dialogs, picked by which constructor built the
 * listener. For the login dialog, releasing the key runs the page's onclick_back script. For the
 * payment dialog it steps back in the web history or closes the dialog, or shows a toast when
 * offline. Other keys are passed on.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class BackKeyListener implements DialogInterface.OnKeyListener
{
    /**
     * 0 for a login owner and 1 for a payment owner; onKey treats any nonzero value as payment.
     */
    public final int mode;
    public final Object owner;
    
    public BackKeyListener(final PaymentDialog owner) {
        super();
        this.mode = 1;
        this.owner = owner;
    }
    
    public BackKeyListener(final LoginWebDialog owner) {
        super();
        this.mode = 0;
        this.owner = owner;
    }
    
    @Override
    public boolean onKey(final DialogInterface di, final int keyCode, final KeyEvent event) {
        switch (this.mode) {
            case 0: {
                boolean b = false;
                // Key code 4 is KEYCODE_BACK and action 1 is ACTION_UP. Both events return true,
                // so the dialog does not handle back itself.
                if (keyCode == 4) {
                    if (event.getAction() == 1) {
                        ((LoginWebDialog)this.owner).webView.loadUrl("javascript:onclick_back()");
                    }
                    b = true;
                }
                return b;
            }
            default: {
                boolean b = false;
                if (keyCode == 4) {
                    if (AndroidUiUtils.isNetworkAvailable(((PaymentDialog)this.owner).activity)) {
                        // Goes back only if the page has history and the web view has focus;
                        // otherwise the dialog is dismissed.
                        if (((PaymentDialog)this.owner).webView.canGoBack() && ((PaymentDialog)this.owner).webView.isFocused()) {
                            ((PaymentDialog)this.owner).webView.goBack();
                        }
                        else {
                            PaymentDialog.dismissDialog((PaymentDialog)this.owner);
                        }
                    }
                    else {
                        AndroidUiUtils.showNetworkErrorToast(((PaymentDialog)this.owner).activity);
                    }
                    b = true;
                }
                return b;
            }
        }
    }
}
