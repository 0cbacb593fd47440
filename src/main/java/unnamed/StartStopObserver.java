/*
 * Lifecycle observer that sets owner.started to true on ON_START and false on ON_STOP; every other
 * event leaves the flag untouched.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;

public final class StartStopObserver implements LifecycleStateObserver {
    /**
     * The tracker whose started flag this observer writes.
     */
    public final LifecycleTracker owner;

    @Override
    public final void onStateChanged(final LifecycleSource lifecycleSource, final Lifecycle.Event event) {
        final LifecycleTracker owner = this.owner;
        boolean started;
        if (event == Lifecycle.Event.ON_START) {
            started = true;
        }
        else {
            if (event != Lifecycle.Event.ON_STOP) {
                return;
            }
            started = false;
        }
        owner.started = started;
    }

    public StartStopObserver(final LifecycleTracker owner) {
        this.owner = owner;
    }
}
