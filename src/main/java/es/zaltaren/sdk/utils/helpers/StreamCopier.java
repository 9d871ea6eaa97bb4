/*
 * Copies an input stream into an output stream in 8 KB chunks until end of stream, then flushes
 * the output. Neither stream is closed, so the caller keeps ownership of both.
 */
package es.zaltaren.sdk.utils.helpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamCopier {
    /**
     * Pipes all the contents from the InputStream into the OutputStream.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[8192];
        while (true) {
            int read = is.read(buffer);
            if (read == -1) {
                os.flush();
                return;
            }
            os.write(buffer, 0, read);
        }
    }
}
