package unnamed;

/**
 * Appends a number with its thousands grouped, as MiscUtils.formatNumber writes it, then a
 * separator.
 */
public final class NumberWriter {
    public static StringBuilder writeTo(int value, StringBuilder builder, String separator) {
        return builder.append(MiscUtils.formatNumber(value)).append(separator);
    }
}
