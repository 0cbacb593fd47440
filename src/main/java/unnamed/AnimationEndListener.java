/*
 * Listens for an animation to finish and then posts a DeferredAction onto the container's message
 * queue, so the follow-up work runs later rather than inside the animation callback. Two
 * constructors fill the same final fields with different objects and set mode, and onAnimationEnd
 * picks the DeferredAction constructor from that mode.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

public class AnimationEndListener implements Animation.AnimationListener {

    public final int mode;
    public final Object owner;
    public final ViewGroup container;
    public final Object host;
    public final Object extra;


    public AnimationEndListener(Host host, ViewGroup container, View view, LazyLoader executable) {
        this.mode = 0;
        this.owner = host;
        this.container = container;
        this.host = view;
        this.extra = executable;
    }

    public AnimationEndListener(ViewGroup container, androidx.fragment.app.IUlcq fragment, Dispatcher awaitTransitionCompleteTask, CancelSignal cancelSignal) {
        this.mode = 1;
        this.container = container;
        this.host = fragment;
        this.extra = awaitTransitionCompleteTask;
        this.owner = cancelSignal;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Mode 0 uses the two-argument DeferredAction form, and every other mode (only 1 is set
        // here) uses the one-argument form.
        switch (mode) {
            case 0:
                container.post(new DeferredAction(this, null));
                break;
            default:
                container.post(new DeferredAction(this));
                break;
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
