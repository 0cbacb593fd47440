/*
 * Finds which view in a tree consumes a key event that nothing else handled. findUnhandledView
 * searches depth first, only through views recorded in viewsWithListeners, trying children from
 * last to first before the group itself. Each candidate's tagged listener list is asked through
 * dispatchUnhandledKey, and the first view whose listener returns true is the result, or null if
 * none does.
 */
package unnamed;

import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

public class KeyDispatcher {
    public static final ArrayList listeners;
    /**
     * While null, findUnhandledView finds nothing; its weak keys let detached views be collected.
     */
    public WeakHashMap viewsWithListeners;
    public SparseArray keyedListeners;
    public WeakReference lastView;

    static {
        listeners = new ArrayList();
    }

    public KeyDispatcher() {
        this.viewsWithListeners = null;
        this.keyedListeners = null;
        this.lastView = null;
    }

    public final boolean dispatchUnhandledKey(View view, KeyEvent keyEvent) {
        ArrayList<UnhandledKeyListener> arrayList = (ArrayList<UnhandledKeyListener>)view.getTag(R.id.tag_unhandled_key_listeners);
        if (arrayList != null) {
            // Walks the tag list from its last entry to its first and stops at the first listener
            // that consumes the event.
            for (int i = -1 + arrayList.size(); i >= 0; --i) {
                if (!((UnhandledKeyListener)arrayList.get(i)).onUnhandledKeyEvent(view, keyEvent)) continue;
                return true;
            }
        }
        return false;
    }

    public final View findUnhandledView(View view, KeyEvent keyEvent) {
        View view2;
        if (this.viewsWithListeners == null || !this.viewsWithListeners.containsKey(view)) {
            view2 = null;
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup)view;
            // The last child is tried first, and a consuming descendant wins over the group
            // itself.
            for (int i = -1 + viewGroup.getChildCount(); i >= 0; --i) {
                view2 = this.findUnhandledView(viewGroup.getChildAt(i), keyEvent);
                if (view2 != null) {
                    return view2;
                }
            }
            view2 = null;
            if (this.dispatchUnhandledKey(view, keyEvent)) {
                view2 = view;
            }
        } else {
            view2 = null;
            if (this.dispatchUnhandledKey(view, keyEvent)) {
                view2 = view;
            }
        }
        return view2;
    }
}
