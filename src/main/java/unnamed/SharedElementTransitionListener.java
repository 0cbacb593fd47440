/*
 * Listener that, when a transition starts, passes each of up to three stored transition objects
 * its own view list through TransitionSupport.setTransitionViews. The exit, enter and shared pairs
 * are each handled only when their transition object is non-null, and null is always given as the
 * third argument. When the transition ends, the listener removes itself from it, so it acts on one
 * run only. Cancel, pause and resume do nothing.
 */
package unnamed;

import android.transition.Transition;
import android.view.View;

import java.util.ArrayList;

public class SharedElementTransitionListener implements Transition.TransitionListener {
    public final Object exitTransition;
    public final Object sharedTransition;
    public final ArrayList<View> exitViews;
    public final Object enterTransition;
    public final ArrayList<View> sharedViews;
    public final TransitionSupport transitionSupport;
    public final ArrayList<View> enterViews;

    public SharedElementTransitionListener(TransitionSupport transitionSupport, Object exitTransition, ArrayList exitViews, Object enterTransition, ArrayList enterViews, Object sharedTransition, ArrayList sharedViews) {
        this.transitionSupport = transitionSupport;
        this.exitTransition = exitTransition;
        this.exitViews = exitViews;
        this.enterTransition = enterTransition;
        this.enterViews = enterViews;
        this.sharedTransition = sharedTransition;
        this.sharedViews = sharedViews;
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        // Removing itself here keeps a later run of the same transition from calling
        // setTransitionViews again.
        transition.removeListener(this);
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }

    @Override
    public void onTransitionStart(Transition transition) {
        // Each pair is handled independently, so any transition object may be null without
        // affecting the others.
        Object target = this.exitTransition;
        if (target != null) {
            this.transitionSupport.setTransitionViews(target, this.exitViews, null);
        }

        target = this.enterTransition;
        if (target != null) {
            this.transitionSupport.setTransitionViews(target, this.enterViews, null);
        }

        target = this.sharedTransition;
        if (target != null) {
            this.transitionSupport.setTransitionViews(target, this.sharedViews, null);
        }

    }
}
