package unnamed;

import java.util.Vector;

public final class StatLines {
    /**
     * Ends the line in builder with value and adds it to lines.
     */
    public static void add(StringBuilder builder, int value, Vector lines) {
        builder.append(value);
        lines.addElement(builder.toString());
    }
}
