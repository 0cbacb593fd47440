package unnamed;

import java.io.File;

public class FileDeleter extends BaseFileOp {

    // Walks the tree bottom-up, deleting every file; true only if nothing is left behind.
    public static final boolean deleteRecursively(File path) {
        boolean ok = true;
        FileWalkIterator it = new FileWalkIterator(new FileWalk(path, WalkDirection.BOTTOM_UP));
        while (it.hasNext()) {
            File file = (File) it.next();
            // A failed delete counts only if the file still exists. The walk keeps going after a
            // failure.
            ok = (!file.delete() && file.exists()) ? false : ok;
        }
        return ok;
    }
}
