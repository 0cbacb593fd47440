package unnamed;

/**
 * Placement arithmetic for window layouts.
 */
public final class LayoutMath {

    /** (a - b) / c + d: with c = 2, the middle of the space a - b that starts at d. */
    public static int center(int a, int b, int c, int d) {
        return (a - b) / c + d;
    }
}
