/*
 * Static pass-throughs to ViewGroup's transition-group flag and nested scroll axes, taking the
 * group as an argument.
 */
package unnamed;

import android.view.ViewGroup;

public class ViewGroupHelper {
    public static void setTransitionGroup(final ViewGroup viewGroup, final boolean b) {
        viewGroup.setTransitionGroup(b);
    }
    
    public static boolean isTransitionGroup(final ViewGroup viewGroup) {
        return viewGroup.isTransitionGroup();
    }
    
    public static int getNestedScrollAxes(final ViewGroup viewGroup) {
        return viewGroup.getNestedScrollAxes();
    }
}
