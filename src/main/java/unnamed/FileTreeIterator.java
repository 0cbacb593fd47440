/*
 * Returns the root directory on the first call and then, one entry per call, the files and
 * directories listed directly inside it. It returns null once they run out and never descends into
 * subdirectories. State is carried by three fields: the flag for the root, the files array listed
 * lazily on the first call after the root, and the index of the next entry to hand out.
 */
package unnamed;

import java.io.File;
import java.util.Objects;

public final class FileTreeIterator extends DirectoryWalkState {
    public File[] files;
    public int index;
    public boolean rootVisited;
    public final FileWalkIterator walker;

    public FileTreeIterator(FileWalkIterator walker, File rootDir) {
        super(rootDir);
        CharCompare.checkNotNull(rootDir, "rootDir");
        this.walker = walker;
    }

    @Override
    public File nextFile() {
        // The first call returns the root itself and does not list anything yet.
        if (!this.rootVisited) {
            Objects.requireNonNull(this.walker.walkListener);
            this.rootVisited = true;
            return this.root;
        } else {
            File[] current = this.files;
            // A null files array means the listing has not been taken yet, or a previous listFiles
            // call returned null. In either case the root is listed again below.
            if (current == null || this.index < current.length) {
                if (current != null) {
                    current = this.files;
                    CharCompare.checkFiles(current);
                    File[] list = current;
                    int position = this.index++;
                    return list[position];
                }

                // Each entry is returned as index advances, for example 0, 1, 2 for three
                // children. When listFiles gives an empty array, the check below fails and the
                // method falls through to return null.
                this.files = this.root.listFiles();
                if (this.files == null) {
                    Objects.requireNonNull(this.walker.walkListener);
                }

                current = this.files;
                if (current != null && current.length != 0) {
                    current = this.files;
                    CharCompare.checkFiles(current);
                    File[] list = current;
                    int position = this.index++;
                    return list[position];
                }
            }

            // Reached when the array is exhausted, empty or unavailable; every later call also
            // lands here while the array stays non-null.
            Objects.requireNonNull(this.walker.walkListener);
            return null;
        }
    }
}
