/*
 * Appends a class's full name to a builder and returns the builder's whole text.
 */
package unnamed;

public final class ClassNames {
    public static String appendClassName(Class cls, StringBuilder sb) {
        sb.append(cls.getName());
        return sb.toString();
    }
}
