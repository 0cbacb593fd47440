/*
 * Receives a Graph request's response and passes it, with the dialog given at construction, to one
 * of two static DeviceAuthDialog handlers. Mode 0 picks the first handler and any other mode picks
 * the second.
 */
package unnamed;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.DeviceAuthDialog;

public final class DeviceAuthCallback implements GraphRequest.Callback {
    public final int mode;
    public final DeviceAuthDialog dialog;

    public DeviceAuthCallback(DeviceAuthDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onCompleted(GraphResponse response) {
        switch (this.mode) {
            case 0:
                DeviceAuthDialog.Nvuq(this.dialog, response);
                break;
            default:
                DeviceAuthDialog.kVApbxjl(this.dialog, response);
        }

    }
}
