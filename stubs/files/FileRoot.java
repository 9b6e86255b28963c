// Stand-in for Crashlytics' file store: the folder its marker files go in.
package files;

import java.io.File;

public final class FileRoot {
    public final File directory;

    public FileRoot(File directory) {
        this.directory = directory;
    }
}
