/*
 * Appends an int's decimal form to a prefix; for example, "hp" and 5 give "hp5".
 */
package unnamed;

public final class StringConcat2 {
    public static String concat(String prefix, int value) {
        return prefix + value;
    }
}
