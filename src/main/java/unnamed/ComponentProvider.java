/*
 * Defers one of three static calls behind Firebase's Provider, chosen by kind: two of them take a
 * stored ComponentRegistrar and the third takes a stored String.
 */
package unnamed;

import com.google.firebase.components.ComponentDiscovery;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.components.ComponentRuntime$Builder;
import com.google.firebase.inject.Provider;

public final class ComponentProvider implements Provider {
    public final int kind;
    public final Object value;

    @Override // com.google.firebase.inject.Provider
    public final Object get() {
        switch (this.kind) {
            case 0:
                return ComponentRuntime.kVApbxjl((ComponentRegistrar) this.value);
            case 1:
                return ComponentRuntime$Builder.mOpS((ComponentRegistrar) this.value);
            default:
                return ComponentDiscovery.mOpS((String) this.value);
        }
    }

    /**
     * The caller's int becomes the kind, so it must be 0 or 1. Any other value sends get() to the
     * String branch, where the cast of the registrar throws ClassCastException.
     */
    public ComponentProvider(ComponentRegistrar componentRegistrar, int i) {
        this.kind = i;
        this.value = componentRegistrar;
    }

    public ComponentProvider(String str) {
        this.kind = 2;
        this.value = str;
    }
}
