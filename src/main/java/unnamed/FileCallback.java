/*
 * Callback handed a File, a path string and an integer index.
 */
package unnamed;

import java.io.File;

public interface FileCallback {
    void onFile(File cacheFile, String oldPath, int index);
}
