package unnamed;

/**
 * A function which will transform an input to an output.
 *
 */
public interface Transformer {

    /**
     * Takes and returns plain Object, so type checks fall to callers.
     */
    Object apply(Object input);
}
