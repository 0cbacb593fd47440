package unnamed;

/**
 * Supplies a context holder and takes values through consume.
 */
public interface ContextAware {

    CoroutineContextHolder getContext();

    void consume(Object value);
}
