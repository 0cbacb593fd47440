package unnamed;

/**
 * Writes a number followed by a suffix into a builder and returns the text, e.g. (sb, 1500, " xu")
 * gives "1500 xu".
 */
public final class Formatter {
    public static String formatValue(StringBuilder builder, long value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
