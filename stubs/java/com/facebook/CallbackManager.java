// Stand-in for the Facebook SDK's CallbackManager: hands activity results to the callback waiting
// for them.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            // Returns a Registry, whose callback map is public and is filled directly by this
            // project's LoginManager stub rather than through SDK registration.
            return new Registry();
        }
    }

    /** Callbacks by request code. */
    class Registry implements CallbackManager {
        public final Map<Integer, Callback> callbacks = new HashMap<>();

        public interface Callback {
            void onActivityResult(int resultCode, Intent data);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            Callback callback = callbacks.get(requestCode);
            if (callback == null) {
                return false;
            }
            callback.onActivityResult(resultCode, data);
            return true;
        }
    }
}
