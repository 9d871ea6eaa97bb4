/*
 * Plain key-to-file store in one directory. get opens the file named exactly by the key, and put
 * schedules a background copy of the stream into that file, replacing earlier contents. Both
 * return null or false when the directory is null or missing. There is no expiry.
 */
package es.zaltaren.sdk.communication.cache.store;

import android.os.AsyncTask;

import es.zaltaren.sdk.communication.data.CacheEntry;
import es.zaltaren.sdk.communication.file.FileStreamIo;
import es.zaltaren.sdk.communication.file.FileUtils;
import es.zaltaren.sdk.communication.file.StreamIo;

import java.io.File;
import java.io.InputStream;

public class FileCacheStore implements CacheStore<InputStream> {

    private static final String TAG = FileCacheStore.class.getSimpleName();

    private File directory;
    StreamIo fileIo;

    public FileCacheStore(File directory) {
        this(directory, new FileStreamIo());
    }

    private FileCacheStore(File dir, StreamIo io) {
        this.fileIo = io;
        this.directory = dir;
        if (this.directory != null) {
            this.directory.getAbsolutePath();
        }
        // Creates the folder when absent, so later hasDirectory checks pass.
        if (this.directory != null && !this.directory.isDirectory()) {
            this.directory.getAbsolutePath();
            FileUtils.ensureDir(dir);
            hasDirectory();
            dir.getAbsolutePath();
        }
    }

    private boolean hasDirectory() {
        return directory != null && directory.isDirectory();
    }

    @Override
    public final CacheEntry<InputStream> get(String key) {

        if (hasDirectory() && fileIo != null) {
            // Only the directory is checked, not the file; a missing file shows up as open
            // returning null below.
            File file = FileUtils.childFileIfExists(directory, key);
            if (file == null) {
                return null;
            }

            // Only matters if the folder vanished between hasDirectory and here.
            if (!directory.isDirectory()) { // ensure the directory exist first
                FileUtils.ensureDir(directory);
            }

            InputStream stream = fileIo.open(file);

            if (stream != null) {
                // Built with the one-argument constructor, so no expiry flag is set.
                return new CacheEntry<>(stream);
            } else {
                file.getName();
                return null;
            }
        }

        if (directory != null) {
            directory.getAbsolutePath();
        }
        return null;
    }

    @Override
    public final File getDirectory() {
        return this.directory;
    }

    @Override
    public final boolean put(final String key, final InputStream stream) {
        if (hasDirectory() && fileIo != null) {
            // The key may contain "/" subpaths; FileStreamIo.write creates the parent folders
            // before copying.
            final File file = FileUtils.childFileIfExists(directory, key);
            if (file == null) {
                directory.getAbsolutePath();
                return false;
            }

            if (!directory.isDirectory()) { // ensure the directory exist first
                FileUtils.ensureDir(directory);
            }

            // The copy runs later on AsyncTask's serial executor; the caller must leave the stream
            // open until then.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    fileIo.write(stream, file);
                }
            });

            return true;
        }

        if (directory != null) {
            directory.getAbsolutePath();
        }
        return false;
    }
}
