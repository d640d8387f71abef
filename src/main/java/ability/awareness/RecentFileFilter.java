/*
 * Accepts only files whose last change is within the last 72 hours (259200000 ms); older files are
 * rejected.
 */
package ability.awareness;

import java.io.File;
import java.io.FileFilter;

public class RecentFileFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return file.lastModified() >= System.currentTimeMillis() - 259200000;
    }
}
