/*
 * A touch listener that schedules the owner's showRunnable 250 ms after a press lands inside the
 * visible popup, and removes that pending run on release, so only a press held that long makes it
 * run.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Posts the owner's runnable after a touch-down inside the shown popup and cancels it on touch-up.
 */
public class PopupTouchListener implements View.OnTouchListener {
    public final ListOwner owner;

    public PopupTouchListener(ListOwner owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent e) {
        int action = e.getAction();
        int x = (int) e.getX();
        int y = (int) e.getY();
        PopupWindow popup = this.owner.popup;
        // The bounds test is half-open, from 0 up to but not including the popup's width or
        // height, in the touched view's coordinates.
        if (action == MotionEvent.ACTION_DOWN
                && popup != null
                && popup.isShowing()
                && x >= 0
                && x < this.owner.popup.getWidth()
                && y >= 0
                && y < this.owner.popup.getHeight()) {
            this.owner.anchor.postDelayed(this.owner.showRunnable, 250);
        } else if (action == MotionEvent.ACTION_UP) {
            this.owner.anchor.removeCallbacks(this.owner.showRunnable);
        }
        // Returning false leaves the event unconsumed, so other handlers still see it.
        return false;
    }
}
