/*
 * Constant state for a state-list drawable that pairs each child with an int[] state set. A copy
 * made from an existing state shares its stateSets array until mutate gives it private copies, and
 * a fresh state allocates one slot per child. indexOfStateSet returns the first child whose set
 * matches, and newDrawable builds a StateListState on this state, with or without resources.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.StateSet;

public class StateListDrawableState extends BaseStateDrawable {
    public int[][] stateSets;

    public StateListDrawableState(StateListDrawableState drawableState, StateListState listState, Resources resources) {
        super(drawableState, listState, resources);
        if (drawableState != null) {
            // The array is shared, so a change to a set through either state shows in both until
            // mutate runs.
            this.stateSets = drawableState.stateSets;
        } else {
            this.stateSets = new int[this.children.length][];
        }
    }

    public int indexOfStateSet(int[] stateSet) {
        int[][] stateSets = this.stateSets;
        // Only the first childCount entries are scanned, not the whole array; with no match it
        // returns -1.
        int N = this.childCount;
        for (int i = 0; i < N; i++) {
            if (StateSet.stateSetMatches(stateSets[i], stateSet)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Drawable newDrawable() {
        return new StateListState(this, null);
    }

    @Override
    public Drawable newDrawable(Resources res) {
        return new StateListState(this, res);
    }

    @Override
    public void mutate() {
        int[][] data = this.stateSets;
        int[][] stateSets = new int[data.length][];
        // Deep copy: each non-null set is cloned and nulls stay null, so later edits no longer
        // reach the source state.
        for (int i = data.length - 1; i >= 0; i--) {
            stateSets[i] = this.stateSets[i] != null ? (int[]) this.stateSets[i].clone() : null;
        }
        this.stateSets = stateSets;
    }

}
