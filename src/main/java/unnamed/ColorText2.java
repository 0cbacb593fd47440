package unnamed;

public final class ColorText2 {
    /**
     * A new builder holding the two texts in order, such as a colour code and a text.
     */
    public static StringBuilder build(String first, String second) {
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        builder.append(second);
        return builder;
    }
}
