package unnamed;

public final class ColorBuilder {
    /**
     * A new builder holding the three texts in order, such as a colour code, a text and the next
     * colour code.
     */
    public static StringBuilder build(String first, String second, String third) {
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder;
    }
}
