/*
 * Wraps one of two deferred calls behind Firebase's Provider interface: get() runs the call chosen
 * at construction, passes it the two stored objects, and returns its result on every call without
 * caching anything here.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.inject.Provider;

public final class AppComponentProvider implements Provider {
    /**
     * Set only by the constructors: 0 for the FirebaseApp and Context pair, 1 for the
     * ComponentRuntime and Component pair. get() relies on it to cast both fields back to the
     * right types.
     */
    public final int kind;
    public final Object source;
    public final Object mContext;

    @Override // com.google.firebase.inject.Provider
    public final Object get() {
        switch (this.kind) {
            case 0:
                return FirebaseApp.kVApbxjl((FirebaseApp) this.source, (Context) this.mContext);
            default:
                return ComponentRuntime.mOpS((ComponentRuntime) this.source, (Component) this.mContext);
        }
    }

    public AppComponentProvider(FirebaseApp firebaseApp, Context context) {
        this.kind = 0;
        this.source = firebaseApp;
        this.mContext = context;
    }

    public AppComponentProvider(ComponentRuntime componentRuntime, Component component) {
        this.kind = 1;
        this.source = componentRuntime;
        this.mContext = component;
    }
}
