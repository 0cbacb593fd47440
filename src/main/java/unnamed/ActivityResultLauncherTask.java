/*
 * Registers an activity-result launcher for a fragment when this pending task executes, and
 * publishes the launcher through a shared AtomicReference. The constructor captures the fragment,
 * a transformer that yields the registry, the reference, the contract and the callback. execute
 * asks the fragment for a key, then registers with all of them.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public class ActivityResultLauncherTask
extends PendingTask {
    public final androidx.fragment.app.IUlcq fragment;
    public final Transformer keyFactory;
    public final AtomicReference launcherRef;
    public final ResultContract contract;
    public final ResultCallback options;

    @Override
    public void execute() {
        String key = this.fragment.generateActivityResultKey();
        // The transformer is applied to null, so it must produce the registry without any input.
        androidx.activity.result.IUlcq registry = (androidx.activity.result.IUlcq)this.keyFactory.apply(null);
        this.launcherRef.set(registry.EXXVSPG(key, this.fragment, this.contract, this.options));
    }

    public ActivityResultLauncherTask(androidx.fragment.app.IUlcq fragment, Transformer transformer, AtomicReference atomicReference, ResultContract contract, ResultCallback options) {
        super(null);
        this.fragment = fragment;
        this.keyFactory = transformer;
        this.launcherRef = atomicReference;
        this.contract = contract;
        this.options = options;
    }
}
