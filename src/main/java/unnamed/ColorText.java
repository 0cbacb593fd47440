package unnamed;

public final class ColorText {
    /**
     * Appends key and value with no separator between them, then returns the shared Game3
     * instance.
     */
    public static Game3 appendPair(StringBuilder stringBuilder, String key, String value) {
        stringBuilder.append(key);
        stringBuilder.append(value);
        return Game3.getInstance();
    }
}
