/*
 * Static wrapper forwarding the auto-cancel flag to an ObjectAnimator.
 */
package unnamed;

import android.animation.ObjectAnimator;

public class AnimatorUtil {
	public static void setAutoCancel(ObjectAnimator animator, boolean cancel){
		animator.setAutoCancel(cancel);
	}
}
