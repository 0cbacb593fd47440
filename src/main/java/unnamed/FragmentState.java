/*
 * Records a fragment by id together with several integer settings and its current and target
 * lifecycle states. The two-argument constructor starts both states at RESUMED, while the empty
 * one leaves them null.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

public final class FragmentState {

    public int fragmentId;
    public Fragment fragment;
    public int flags;
    public int requestCode;
    public int sizeHint;
    public int containerId;
    public Lifecycle.State currentState;
    public Lifecycle.State targetState;

    public FragmentState() {

    }

    public FragmentState(int fragmentId, Fragment fragment) {
        this.fragmentId = fragmentId;
        this.fragment = fragment;
        this.currentState = Lifecycle.State.RESUMED;
        this.targetState = Lifecycle.State.RESUMED;
    }
}
