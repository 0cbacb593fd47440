/*
 * Static pass-throughs to the relative-margin and layout-direction methods of
 * ViewGroup.MarginLayoutParams. Each call forwards its arguments directly to the given params
 * object and returns its result unchanged. Callers pass the params of the view being laid out.
 */
package unnamed;

import android.view.ViewGroup;

public class MarginLayoutCompat {

    public static boolean isMarginRelative(ViewGroup.MarginLayoutParams params) {
        return params.isMarginRelative();
    }

    public static void setMarginStart(ViewGroup.MarginLayoutParams params, int margin) {
        params.setMarginStart(margin);
    }

    public static void setMarginEnd(ViewGroup.MarginLayoutParams params, int margin) {
        params.setMarginEnd(margin);
    }

    public static void setLayoutDirection(ViewGroup.MarginLayoutParams params, int direction) {
        params.setLayoutDirection(direction);
    }

    public static int getMarginStart(ViewGroup.MarginLayoutParams params) {
        return params.getMarginStart();
    }

    public static int getMarginEnd(ViewGroup.MarginLayoutParams params) {
        return params.getMarginEnd();
    }

    public static int getLayoutDirection(ViewGroup.MarginLayoutParams params) {
        return params.getLayoutDirection();
    }

    /**
     * Recomputes the left and right margins from the start and end margins for the given
     * direction.
     */
    public static void resolveLayoutDirection(ViewGroup.MarginLayoutParams params, int direction) {
        params.resolveLayoutDirection(direction);
    }
}
