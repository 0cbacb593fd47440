/*
 * Abstract holder of a File fixed at construction; subclasses supply getFile.
 */
package unnamed;

import java.io.File;

public abstract class FileBacked {
    public final File file;

    public FileBacked(File file) {
        this.file = file;
    }

    public abstract File getFile();
}
