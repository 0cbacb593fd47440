package unnamed;

// Key implementation that ignores its constructor argument.
public final class IntTagHolder implements Key {

    /**
     * Holds no state. Equality is by identity, so equal ints give unequal holders.
     */
    public IntTagHolder(int value) {
    }
}
