package unnamed;

public final class IntMath {

    /**
     * Plain int addition that wraps on overflow: sum(Integer.MAX_VALUE, 1, 0, 0) is
     * Integer.MIN_VALUE.
     */
    public static int sum(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    /** a * b + c + d: the offset of row a of size b, after a lead c and a margin d. */
    public static int linearIndex(int a, int b, int c, int d) {
        return a * b + c + d;
    }
}
