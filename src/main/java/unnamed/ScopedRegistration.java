package unnamed;

/**
 * Registers the observer on construction. release removes it and drops the reference.
 */
public class ScopedRegistration {
    public final ResultHandler registry;
    public LifecycleObserver key;

    public ScopedRegistration(ResultHandler lifecycleTask, LifecycleObserver lifecycleObserver) {
        this.registry = lifecycleTask;
        this.key = lifecycleObserver;
        lifecycleTask.add(lifecycleObserver);
    }

    public void release() {
        registry.remove(key);
        key = null;
    }
}
