/*
 * A single click listener for three dialogs, with kind fixed by whichever constructor ran: 0 logs
 * out through PrivateSDK, 1 finishes the login dialog's activity, and 2 marks the warning button's
 * dialog as no longer shown.
 */
package unnamed;

import android.content.DialogInterface;

import com.melsano.sdk.PrivateSDK;
import com.melsano.sdk.ui.PSWarningButton;

public class DialogClickHandler
implements DialogInterface.OnClickListener {
    /**
     * onClick switches on this; owner is read only for kind 2.
     */
    public final int kind;
    public final Object owner;

    public DialogClickHandler(SdkResponseTask task) {
        this.kind = 0;
        this.owner = task;
    }

    public DialogClickHandler(LoginWebDialog overlay) {
        this.kind = 1;
        this.owner = overlay;
    }

    public DialogClickHandler(PSWarningButton window) {
        this.kind = 2;
        this.owner = window;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0: {
                PrivateSDK.callLogout();
                return;
            }
            case 1: {
                LoginWebDialog.activity.finish();
                return;
            }
            // Reached for kind 2, where owner is always a PSWarningButton.
            default: {
                ((PSWarningButton)this.owner).dialogShown = false;
                return;
            }
        }
    }
}
