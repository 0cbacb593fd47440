/*
 * Dialog click listener that starts the SDK login flow, whichever button is pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.melsano.sdk.PrivateSDK;

public final class LoginClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        PrivateSDK.callLogin();
    }
}
