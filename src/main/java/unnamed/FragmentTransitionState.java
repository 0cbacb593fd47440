/*
 * Plain holder that pairs an exiting and an entering fragment with their transition records and
 * with reuse and postponement flags.
 */
package unnamed;

public class FragmentTransitionState {
    public androidx.fragment.app.IUlcq exitFragment;
    public TransitionRecord exitTransition;
    public TransitionRecord enterTransition;
    public boolean isReused;
    public androidx.fragment.app.IUlcq enterFragment;
    public boolean isPostponed;
}
