package unnamed;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

// Defers to the owner's applyChanges, unless a negative minIndex is first handled by the parent fragment's child manager.
public class FragmentPopFilter implements FragmentFilter {
    public final FragmentHost owner;
    public final int minIndex;
    public final int maxIndex;

    /**
     * The second argument is ignored.
     */
    public FragmentPopFilter(FragmentHost owner, String unused, int minIndex, int maxIndex) {
        this.owner = owner;
        this.minIndex = minIndex;
        this.maxIndex = maxIndex;
    }

    @Override
    public boolean isApplicable(ArrayList views, ArrayList states) {
        Fragment lvl = owner.parentFragment;
        // The parent's child manager is consulted only when minIndex is negative. If it returns
        // true, applyChanges is skipped.
        if (lvl != null && minIndex < 0 && lvl.getChildFragmentManager().IdIEZkM()) {
            return false;
        }
        // null is passed as the third argument.
        return owner.applyChanges(views, states, null, minIndex, maxIndex);
    }
}
