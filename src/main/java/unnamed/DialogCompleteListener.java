/*
 * Adapts a Facebook WebDialog completion callback to a FacebookDialogFragment by passing the
 * fragment, the results bundle and the error to a static handler.
 */
package unnamed;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.internal.FacebookDialogFragment;
import com.facebook.internal.WebDialog$OnCompleteListener;

// Forwards web dialog completion to one of two static FacebookDialogFragment handlers, chosen by kind.
public final class DialogCompleteListener implements WebDialog$OnCompleteListener {
    public final int kind;
    public final FacebookDialogFragment fragment;

    public DialogCompleteListener(FacebookDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onComplete(Bundle results, FacebookException error) {
        // Kind 0 selects mOpS; every other kind, including negatives, falls through to kVApbxjl.
        switch (kind) {
            case 0:
                FacebookDialogFragment.mOpS(fragment, results, error);
                return;
            default:
                FacebookDialogFragment.kVApbxjl(fragment, results, error);
                return;
        }
    }
}
