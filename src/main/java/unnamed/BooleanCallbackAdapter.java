/*
 * Forwards each ResultCallback result to the wrapped callback, calling Nvuq only when
 * FeatureFlags.isEnabled() returns true.
 */
package unnamed;

import java.util.Objects;

public final class BooleanCallbackAdapter implements ResultCallback {
    public final androidx.activity.IRjkDWFA callback;

    public BooleanCallbackAdapter(androidx.activity.IRjkDWFA callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(Object obj) {
        androidx.activity.IRjkDWFA callback = this.callback;
        Boolean result = (Boolean) obj;
        // Throws NullPointerException for a null callback, even when the flag is off.
        Objects.requireNonNull(callback);
        if (FeatureFlags.isEnabled()) {
            callback.Nvuq();
        }
    }
}
