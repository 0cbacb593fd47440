/*
 * Runnable that acts on a TouchTarget's view when run. Mode 0 only stops the parent from
 * intercepting touches. Any other mode starts a press on the target by cancelling the view's
 * ongoing touch and marking the target pressed.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public class ViewTouchTask implements Runnable {
    public final int mode;
    public final TouchTarget target;

    public ViewTouchTask(TouchTarget target, int mode) {
        this.mode = mode;
        switch (mode) {
            case 0:
            case 1:
                this.target = target;
                return;
            default:
                this.target = target;
                return;
        }
    }

    @Override // java.lang.Runnable
    public void run() {
        switch (this.mode) {
            case 0:
                View view = this.target.view;
                ViewParent parent = view.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                    return;
                }
                return;
            default:
                TouchTarget target = this.target;
                target.prepare();
                View view2 = target.view;
                // Proceeds only for an enabled view that is not long-clickable and whose target
                // reports that it can long-press. Otherwise nothing runs after prepare().
                if (view2.isEnabled() && !view2.isLongClickable() && target.canLongPress()) {
                    view2.getParent().requestDisallowInterceptTouchEvent(true);
                    long uptimeMillis = SystemClock.uptimeMillis();
                    // Send a cancel event so the view drops its pending touch handling
                    MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                    view2.onTouchEvent(obtain);
                    // The event comes from the MotionEvent pool, so it is returned there once the
                    // view has handled it.
                    obtain.recycle();
                    target.pressed = true;
                    return;
                }
                return;
        }
    }
}
