package unnamed;

/**
 * Single-method callback that is handed the file entry (FileEntry) a load is for.
 */
public interface Listener {
    void handle(FileEntry target);
}
