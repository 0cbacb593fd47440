/*
 * Offsets, divides and shifts a value: scaleValue(25, 5, 4, 100) is (25-5)/4+100 = 105.
 */
package unnamed;

public final class RangeMath {

    public static int scaleValue(int value, int valueStart, int divider, int rangeStart) {
        return (value - valueStart)/divider + rangeStart;
    }
}
