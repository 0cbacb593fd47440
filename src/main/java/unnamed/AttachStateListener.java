/*
 * Reacts to a view reaching a window in one of two ways, chosen by which constructor ran. Mode 0
 * refreshes the holder's waiting queue and then runs every pending effect on the parent of the
 * fragment's view. Mode 1 unregisters itself from the target view and marks that view attached.
 * Detaching is ignored.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

public class AttachStateListener implements View.OnAttachStateChangeListener {
    public final int mode;
    public final FragmentHolder owner;
    public final Object target;

    public AttachStateListener(FragmentSource destFrag, FragmentHolder sourceFrag) {
        this.mode = 0;
        this.target = destFrag;
        this.owner = sourceFrag;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        // The first constructor sets mode 0 and the second sets mode 1, so default is always the
        // view case.
        switch (this.mode) {
            case 0:
                {
                    FragmentHolder fragmentHolder = this.owner;
                    androidx.fragment.app.IUlcq fragment = fragmentHolder.fragment;
                    fragmentHolder.onWaitingQueueContentChanged();
                    EffectsController.obtain((ViewGroup) fragment.mView.getParent(), ((FragmentSource) this.target).kind).executeAll();
                    return;
                }
            default:
                {
                    ((View) this.target).removeOnAttachStateChangeListener(this);
                    View view2 = (View) this.target;
                    Field cachedField = ViewReflection.cachedField;
                    ViewUtils.markAttached(view2);
                    return;
                }
        }
    }

    public AttachStateListener(FragmentHolder holder, View view) {
        this.mode = 1;
        this.owner = holder;
        this.target = view;
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
    }
}
