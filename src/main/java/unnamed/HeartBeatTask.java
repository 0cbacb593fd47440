/*
 * Wraps a DefaultHeartBeatController in a Callable, so its work can run wherever a Callable is
 * accepted, and returns whatever the chosen method returns.
 */
package unnamed;

import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.json.JSONException;

// Runs one of two static tasks of DefaultHeartBeatController, chosen by kind.
public final class HeartBeatTask implements Callable {
    public final int kind;
    public final DefaultHeartBeatController controller;

    public HeartBeatTask(DefaultHeartBeatController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final Object call() throws IOException, JSONException {
        // Kind 0 runs rdrG and any other value runs Nvuq; IOException and JSONException propagate
        // to the caller.
        switch (kind) {
            case 0:
                return DefaultHeartBeatController.rdrG(controller);
            default:
                return DefaultHeartBeatController.Nvuq(controller);
        }
    }
}
