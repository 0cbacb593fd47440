/*
 * Abstract callback with separate success and failure hooks, each receiving a lifecycle observer.
 */
package unnamed;

import androidx.lifecycle.LifecycleObserver;

import java.util.concurrent.atomic.AtomicReference;

public abstract class ResultHandler {
    public ResultHandler() {
        new AtomicReference<>();
    }

    public abstract void onSuccess(LifecycleObserver tabsCallback);

    public abstract void onFailure(LifecycleObserver tabsCallback);
}
