package unnamed;

public final class ColorText {
    /**
     * Appends key and value with no separator between them, then returns the shared GameDataManager
     * instance.
     */
    public static GameDataManager appendPair(StringBuilder stringBuilder, String key, String value) {
        stringBuilder.append(key);
        stringBuilder.append(value);
        return GameDataManager.getInstance();
    }
}
