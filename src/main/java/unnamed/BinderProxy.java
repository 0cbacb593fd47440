/*
 * Wraps an IBinder so it can be handed out as a ServiceBinderInterface, with asBinder returning
 * the stored binder unchanged.
 */
package unnamed;

import android.os.IBinder;

public class BinderProxy implements ServiceBinderInterface {
    public IBinder binder;

    public BinderProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }
}
