/*
 * Declares a lifecycle observer that gets per-item callbacks for accessibility focus and blur,
 * selection, click, long press and drawing, each passing the item as a LifecycleOwner.
 */
package unnamed;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public interface AccessibilityCallbacks extends LifecycleObserver {
    void onAccessibilityFocus(LifecycleOwner item);

    void onAccessibilityBlur(LifecycleOwner item);

    void onItemSelected(LifecycleOwner item);

    void onItemClick(LifecycleOwner item);

    void onItemLongPress(LifecycleOwner item);

    void onItemDraw(LifecycleOwner item);
}
