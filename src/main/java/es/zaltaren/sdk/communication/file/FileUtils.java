/*
 * Filesystem helpers for the cache stores: creating folders, resolving a child path only when its
 * folder exists, deleting recursively, and finding files whose names contain a key's last path
 * segment. Folder creation and deletion are synchronized on the class, so calls from different
 * threads do not interleave.
 */
package es.zaltaren.sdk.communication.file;

import java.io.File;
import java.io.FilenameFilter;

public final class FileUtils {

    private static final String TAG = FileUtils.class.getSimpleName();

    public static synchronized File getOrCreateDir(File dir, String path) {
        File f = new File(dir, path);
        if (!f.isDirectory()) {
            ensureDir(f);
        }
        return f;
    }

    public static synchronized void ensureDir(File path) {
        // Attempt directory if it does not exist
        if (path != null && !path.mkdirs() && !path.isDirectory()) {
            path.getAbsolutePath();
        }
    }

    public static File childFileIfExists(File dir, String key) {
        if (dir == null || key == null) {
            return null;
        }

        // Validate directory
        if (dir.exists() && dir.isDirectory()) {
            // Returns the child path whether or not a file exists there; only the folder is
            // checked.
            return new File(dir, key);
        } else {
            // Directory does not exist
            return null;
        }
    }

    public static synchronized void deleteRecursively(File dir) {
        // Children go first because File.delete fails on a non-empty directory; a plain file is
        // deleted directly.
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteRecursively(child);
                }
            }
        }
        dir.delete();
    }

    /**
     * Returns the files whose names contain the key's name,
     * for example with a timestamp suffixed.
     *
     * Example: some_key, some_key_32523525
     */
    public static File[] listMatchingFiles(File directory, String key) {
        // The key may include subfolders: ("d", "a/x.json") searches folder d/a for names
        // containing "x.json".
        File temp = new File(directory, key);
        File parent = temp.getParentFile();
        final String name = temp.getName();
        // The match is on substrings, so "x.json" matches "x.json_5000" and also "bx.json"; a
        // missing parent makes listFiles return null, which becomes an empty array.
        File[] list = parent.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.contains(name);
            }
        });
        if (list == null) return new File[0];
        return list;
    }

    public static File findFirstMatching(File directory, String key) {
        File temp = new File(directory, key);
        File parent = temp.getParentFile();
        final String name = temp.getName();
        // Same match as above; the platform does not sort the listing, so the first entry is
        // whichever listFiles returns first.
        File[] list = parent.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.contains(name);
            }
        });
        if (list == null || list.length == 0 || !list[0].exists()) {
            return null;
        } else {
            return list[0];
        }
    }
}
