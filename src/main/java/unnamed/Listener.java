package unnamed;

/**
 * Single-method callback that is handed a LoaderTarget.
 */
public interface Listener {
    void handle(LoaderTarget target);
}
