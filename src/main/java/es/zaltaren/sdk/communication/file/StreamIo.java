package es.zaltaren.sdk.communication.file;

import java.io.File;
import java.io.InputStream;

/**
 * Reads and writes the files of the cache stores.
 */
public interface StreamIo {

    /** @return a stream over the file, or null when it can't be opened. */
    InputStream open(File file);

    /** Copies the stream into the file; false when writing failed. */
    boolean write(InputStream in, File file);
}
