/*
 * Builds str followed by the decimal text of num, in a builder presized to capacity.
 */
package unnamed;

public final class StringBuilders {
    public static String concat(int capacity, String str, int num) {
        return new StringBuilder(capacity).append(str).append(num).toString();
    }
}
