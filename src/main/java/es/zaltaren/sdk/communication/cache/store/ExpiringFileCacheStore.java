/*
 * Data cache whose file names carry their write time. put names the new file key + "_" + current
 * millis, and in the background deletes older files matching the key's last segment before writing
 * the stream. get takes the first file whose name contains the key and flags it expired once its
 * age reaches the configured max age. The age is only read when the name contains ".json_"; any
 * other match is reported as expired.
 */
package es.zaltaren.sdk.communication.cache.store;

import android.os.AsyncTask;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.communication.data.CacheEntry;
import es.zaltaren.sdk.communication.file.FileStreamIo;
import es.zaltaren.sdk.communication.file.FileUtils;
import es.zaltaren.sdk.communication.file.StreamIo;

import java.io.File;
import java.io.InputStream;

public class ExpiringFileCacheStore implements CacheStore<InputStream> {

    static final String TAG = ExpiringFileCacheStore.class.getSimpleName();
    private File directory;
    StreamIo fileIo;

    public ExpiringFileCacheStore(File directory) {
        this(directory, new FileStreamIo());
    }

    private ExpiringFileCacheStore(File dir, StreamIo io) {
        this.fileIo = io;
        this.directory = dir;
        if (this.directory != null) {
            this.directory.getAbsolutePath();
        }
        if (this.directory != null && !this.directory.isDirectory()) {
            this.directory.getAbsolutePath();
            FileUtils.ensureDir(dir);
            if (this.directory != null) {
                this.directory.isDirectory();
            }
            dir.getAbsolutePath();
        }
    }

    @Override
    public final CacheEntry<InputStream> get(String key) {

        if (directory == null || !directory.exists()) {
            return null;
        }

        // Matches by substring on the key's last segment inside its parent folder; listFiles order
        // is unspecified, so with several matches any one may be returned.
        File file = FileUtils.findFirstMatching(directory, key);
        if (file == null) {
            return null;
        }

        // Check if it has expired
        boolean has_expired = true;
        // Example: "areas.json_5000" splits into "areas" and "5000"; with the clock at 8000 and a
        // max age of 60000 the age is 3000, so it is not expired.
        String[] timestampSplit = file.getName().split(".json_");
        if (timestampSplit.length > 1) {
            // The text after ".json_" must be digits, otherwise parseLong throws
            // NumberFormatException.
            long time_elapsed = System.currentTimeMillis() - Long.parseLong(timestampSplit[1]);
            long new_value = Long.valueOf(time_elapsed);
            long maxAge = ZaltarenSdk.configuration().getCacheMaxAge();
            has_expired = (new_value >= maxAge);
        }
        // open returns null for a missing or non-regular file, so the entry may wrap a null
        // stream; the caller owns the stream.
        return new CacheEntry<>(fileIo.open(file), has_expired);
    }

    @Override
    public final File getDirectory() {
        return this.directory;
    }

    @Override
    public final boolean put(final String key, final InputStream stream) {

        // No directory to write to
        if (directory == null || !directory.exists()) {
            return false;
        }

        // File name
        final File file = FileUtils.childFileIfExists(directory, key + "_" + System.currentTimeMillis());
        if (file == null) return false;

        // Run in background
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                // Delete all files in the same directory with the same prefix
                String[] local_key = key.split("/");
                String sub_local_key = local_key[local_key.length - 1];
                File[] list = FileUtils.listMatchingFiles(file.getParentFile(), sub_local_key);
                int count = (list != null) ? list.length : 0;
                for (int i = 0; i < count; i++) {
                    FileUtils.deleteRecursively(list[i]);
                }

                // Create the directory and added the stream
                fileIo.write(stream, file);
            }
        });

        // true only means the write was scheduled: an immediate get may not find the file yet, and
        // the stream is read later on the background thread, so it must stay open.
        return true;
    }
}
