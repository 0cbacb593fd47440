/*
 * Keeps a lifecycle observer registered on a Lifecycle until release is called. The constructor
 * adds the observer at once, and release removes it and clears the key.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

public class ScopedRegistration {
    public final Lifecycle registry;
    public LifecycleObserver key;

    public ScopedRegistration(Lifecycle lifecycleTask, LifecycleObserver lifecycleObserver) {
        this.registry = lifecycleTask;
        this.key = lifecycleObserver;
        lifecycleTask.addObserver(lifecycleObserver);
    }

    public void release() {
        registry.removeObserver(key);
        key = null;
    }
}
