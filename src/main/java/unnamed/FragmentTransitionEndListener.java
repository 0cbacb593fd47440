/*
 * Finishes a deferred view transition when a fragment's animator ends, then passes the fragment
 * and cancel signal on to the dispatcher once the view has really left its parent. The parent,
 * child view, fragment, dispatcher and callback are fixed at construction.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class FragmentTransitionEndListener extends AnimatorListenerAdapter {

	public final View child;
	public final androidx.fragment.app.IUlcq fragment;
	public final Dispatcher transitionImpl;
	public final CancelSignal callback;
	public final ViewGroup parent;

	public FragmentTransitionEndListener(ViewGroup parent, View child, androidx.fragment.app.IUlcq fragment, Dispatcher transitionImpl, CancelSignal callback) {
		this.parent = parent;
		this.child = child;
		this.fragment = fragment;
		this.transitionImpl = transitionImpl;
		this.callback = callback;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		this.parent.endViewTransition(this.child);
		Animator animator = this.fragment.getAnimator();
		// The animator is cleared before the check, so a second end call sees null and does not
		// dispatch again.
		this.fragment.setAnimator(null);
		// Dispatch only when an animator was attached and the child is no longer in the parent,
		// since indexOfChild returns -1 for a removed view.
		if (animator != null && this.parent.indexOfChild(this.child) < 0) {
			transitionImpl.dispatch(fragment, callback);
		}
	}
}
