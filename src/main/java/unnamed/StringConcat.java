/*
 * Joins two strings in a StringBuilder presized to the given capacity; a negative length throws.
 */
package unnamed;

public final class StringConcat {
    public static String concat(int length, String left, String right) {
        return new StringBuilder(length).append(left).append(right).toString();
    }
}
