/*
 * Runnable that stores a context and two strings and, when run, passes them to one of two static
 * calls. The constructor used decides which: the one taking the context first sets action 0, which
 * calls OnDeviceProcessingManager.mOpS; the one taking a string first sets action 1, which calls
 * FetchedAppGateKeepersManager.kVApbxjl.
 */
package unnamed;

import android.content.Context;

import com.facebook.appevents.ondeviceprocessing.OnDeviceProcessingManager;
import com.facebook.internal.FetchedAppGateKeepersManager;

public final class DeferredInitTask
implements Runnable {
    public final Context context;
    public final String identifier;
    public final String detail;
    public final int action;

    public DeferredInitTask(Context context, String string, String string2) {
        this.action = 0;
        this.context = context;
        this.identifier = string;
        this.detail = string2;
    }

    public DeferredInitTask(String string, Context context, String string2) {
        this.action = 1;
        this.identifier = string;
        this.context = context;
        this.detail = string2;
    }

    @Override
    public final void run() {
        switch (this.action) {
            default: {
                FetchedAppGateKeepersManager.kVApbxjl(this.identifier, this.context, this.detail);
                return;
            }
            // Action 0 matches this empty case and leaves the switch, so it reaches the call
            // below; any other value returns from the default branch first.
            case 0: 
        }
        OnDeviceProcessingManager.mOpS(this.context, this.identifier, this.detail);
    }
}
