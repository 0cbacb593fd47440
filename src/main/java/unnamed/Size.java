package unnamed;

/**
 * Width and height pair.
 */
public class Size {
    /**
     * Mutable holder; both fields start at zero.
     */
    public int width;

    public int height;
}
