/*
 * Ends pending fragment transitions for the owner's host: clears each fragment's start-enter
 * listener, starts postponed enter transitions when postponeFlag is positive, then asks the host
 * to run the owner's transition.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import java.util.List;

public class TransitionFinisher implements MarkerInterface3 {
    public TransactionRecord owner;
    public boolean finishedFlag;
    public int postponeFlag;

    public void finishTransitions() {
        boolean postponed = this.postponeFlag > 0;

        List<Fragment> fragments = (List<Fragment>) this.owner.host.fragmentManager.getFragments();

        for (Fragment fragment : fragments) {
            fragment.setOnStartEnterTransitionListener(null);
            if (postponed && fragment.isPostponed()) {
                fragment.startPostponedEnterTransition();
            }
        }
        // The third argument is true only when nothing was postponed.
        this.owner.host.runTransition(this.owner, this.finishedFlag, !postponed, true);
    }
}
