/*
 * A single Runnable whose run() action depends on which constructor built it. It can call a dialog
 * host's dismiss listener, clear a fragment's animating-away state and dispatch it, end a view
 * transition and finish its callback, activate a fragment host, or set the visibility of a list of
 * views. The constructor stores its argument in target, and run() casts it back according to kind.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

// One runnable class whose behaviour is picked by the constructor used.
public class DeferredAction implements Runnable
{
	/**
	 * Set once by the constructor and selects the branch in run(): 0 dialog, 1 and 2 listener, 3
	 * host, 4 view list.
	 */
	public final int kind;
	public final Object target;

	public DeferredAction(AnimationEndListener listener)
	{
		kind = 1;
		target = listener;
	}

	public DeferredAction(FragmentHost host)
	{
		kind = 3;
		target = host;
	}

	public DeferredAction(AnimationEndListener listener, TransitionEnd transitionEnd)
	{
		kind = 2;
		target = listener;
	}

	public DeferredAction(DialogHost dialogHost)
	{
		kind = 0;
		target = dialogHost;
	}

	public DeferredAction(ArrayList views)
	{
		kind = 4;
		target = views;
	}

	@Override
	public void run() {
		switch (kind)
		{
		case 0:
			((DialogHost) target).mOnDismissListener.onDismiss(((DialogHost) target).mDialog);
			break;

		case 1:
			// Clears and dispatches only while the fragment still reports an animating-away value,
			// so a repeated run does nothing.
			if (((Fragment) ((AnimationEndListener) (AnimationEndListener) target).host).getAnimatingAway() != null)
			{
				((Fragment) ((AnimationEndListener) (AnimationEndListener) target).host).setAnimatingAway(null);
				((Dispatcher) ((AnimationEndListener) ((AnimationEndListener) target)).extra).dispatch((Fragment) ((AnimationEndListener) ((AnimationEndListener) target)).host, (CancelSignal) ((AnimationEndListener) target).owner);
			}
			break;

		case 2:
			((AnimationEndListener) target).container.endViewTransition((View) ((AnimationEndListener) (AnimationEndListener) target).host);
			((TransitionCallback) ((AnimationEndListener) ((AnimationEndListener) target)).extra).finish();
			break;

		case 3:
			((FragmentHost) target).setActive(true);
			break;

		default:
			// Kind 4, from the view-list constructor, is the only kind that reaches the default
			// branch.
			TransitionHelper.setViewVisibility((ArrayList) target, 4);
			break;
		}
	}
}
