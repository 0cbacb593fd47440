/*
 * Holds either a view Animation or an Animator, whichever its constructor received, and leaves the
 * other field null; neither field changes after construction.
 */
package unnamed;

import android.animation.Animator;
import android.view.animation.Animation;

public class CachedFragment {
    public final Animation animation;
    public final Animator animator;

    public CachedFragment(Animator animator) {
        this.animation = null;
        this.animator = animator;
    }

    public CachedFragment(Animation animation) {
        this.animation = animation;
        this.animator = null;
    }
}
