/*
 * ResponseParser that stores a body stream on disk: File.createTempFile makes a new uniquely named
 * file in the default temporary directory, StreamCopier copies the stream into it, and the file is
 * returned.
 */
package es.zaltaren.sdk.communication.data.converters;

import es.zaltaren.sdk.communication.converters.ResponseParser;
import es.zaltaren.sdk.utils.helpers.StreamCopier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a response body to a new temporary file and returns that file; null when the body is
 * missing or cannot be written.
 */
public class FileConverter implements ResponseParser<File> {

    @Override
    public final File convert(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        try {
            File file = File.createTempFile("response", ".tmp");
            // The output stream is closed by try-with-resources before the file is returned, so
            // its bytes are written out by the time the caller opens the file.
            try (OutputStream out = new FileOutputStream(file)) {
                StreamCopier.copyStream(inputStream, out);
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
