/*
 * Holds options-menu callbacks and forwards Android menu creation, preparation and item selection
 * to each of them in list order. The copy-on-write list lets these loops run while listeners are
 * being removed. Removing a listener also releases any cleanup stored for it and then runs
 * onChanged.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MenuListenerRegistry {
    public final CopyOnWriteArrayList<OptionsMenuCallback> listeners = new CopyOnWriteArrayList();
    public final Map<OptionsMenuCallback, ScopedRegistration> cleanups = new HashMap();
    public final Runnable onChanged;

    public MenuListenerRegistry(Runnable onChanged) {
        this.onChanged = onChanged;
    }

    public void removeListener(OptionsMenuCallback listener) {
        this.listeners.remove(listener);
        // The cleanup is released only when one was stored for this listener, but onChanged runs
        // even if the listener was never registered.
        ScopedRegistration cleanup = cleanups.remove(listener);
        if (cleanup != null) {
            cleanup.release();
        }
        this.onChanged.run();
    }

    public void prepareMenu(Menu menu) {
        // The menu argument is not passed on; each callback is only reset.
        for (OptionsMenuCallback callback : listeners) {
            callback.onMenuReset();
        }
    }

    public boolean onItemSelected(MenuItem item) {
        for (OptionsMenuCallback callback : listeners) {
            // The first callback that returns true consumes the selection, and later callbacks are
            // not asked.
            if (callback.onMenuItemSelected(item)) {
                return true;
            }
        }
        return false;
    }

    public void createMenu(Menu menu, MenuInflater inflater) {
        for (OptionsMenuCallback callback : listeners) {
            callback.createOptionsMenu(menu, inflater);
        }
    }
}
