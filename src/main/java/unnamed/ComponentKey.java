/*
 * Bundles a service stub, its callback and a component name into one object whose three final
 * fields are set only by the constructor.
 */
package unnamed;

import android.content.ComponentName;

public final class ComponentKey {
    public final ServiceStub  service;
    public final ServiceCallback callback;
    public final ComponentName componentName;

    public ComponentKey(ServiceStub service, ServiceCallback callback, ComponentName componentName) {
        this.service       = service;
        this.callback     = callback;
        this.componentName = componentName;
    }
}
