/*
 * Returns a new StringBuilder that already holds the given text.
 */
package unnamed;

public final class StringBuilderFactory {
    public static StringBuilder newBuilder(String text) {
        StringBuilder builder = new StringBuilder();
        builder = builder.append(text);
        return builder;
    }
}
