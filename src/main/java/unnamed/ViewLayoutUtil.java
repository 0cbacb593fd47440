/*
 * Reports whether an Android View is currently inside a layout pass.
 */
package unnamed;

import android.view.View;

public final class ViewLayoutUtil
{
    public static boolean isInLayout(final View view) {
        return view.isInLayout();
    }
}
