/*
 * ObserverEntry for a lifecycle and a DataObserver whose isActive always returns true.
 */
package unnamed;

public class LifecycleWrapper extends ObserverEntry {
    @Override
    public boolean isActive() {
        return true;
    }

    public LifecycleWrapper(androidx.lifecycle.TKfbXkn lifecycle, DataObserver cb) {
        super(lifecycle, cb);
    }
}
