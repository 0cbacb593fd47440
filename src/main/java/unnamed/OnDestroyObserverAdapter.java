/*
 * Unregisters an options-menu callback from its registry once the observed lifecycle reaches
 * ON_DESTROY.
 */
package unnamed;

import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import androidx.lifecycle.Lifecycle;
import java.util.Objects;

public final class OnDestroyObserverAdapter implements LifecycleEventObserver {
    public final MenuListenerRegistry owner;
    public final OptionsMenuCallback observer;

    public OnDestroyObserverAdapter(MenuListenerRegistry owner, OptionsMenuCallback observer) {
        this.owner = owner;
        this.observer = observer;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        MenuListenerRegistry menuListenerRegistry = this.owner;
        OptionsMenuCallback callback = this.observer;
        // The null check runs on every event, so a null registry fails even for events that are
        // ignored.
        Objects.requireNonNull(menuListenerRegistry);
        // Every event other than ON_DESTROY leaves the registration in place.
        if (event == Lifecycle.Event.ON_DESTROY) {
            menuListenerRegistry.removeListener(callback);
        }
    }
}
