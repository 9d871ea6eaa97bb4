/*
 * Reads a whole response stream into a byte array by copying it through StreamCopier into an
 * in-memory buffer that convert returns.
 */
package es.zaltaren.sdk.communication.converters;

import es.zaltaren.sdk.utils.helpers.StreamCopier;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ByteArrayConverter implements ResponseParser<byte[]> {
    private static final String TAG = ByteArrayConverter.class.getSimpleName();

    /**
     * The buffer grows to the full body size, so the entire response sits in memory at once, and
     * the result is never null, at worst empty.
     */
    private static byte[] readBytes(InputStream inputStream) {
        // Create a new ByteArrayOutputStream
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        try {
            StreamCopier.copyStream(inputStream, byteBuffer);
        } catch (IOException e) {
            // Copy errors are ignored; whatever was copied so far is returned.
        }
        return byteBuffer.toByteArray();
    }

    @Override
    public final byte[] convert(InputStream inputStream) {
        return readBytes(inputStream);
    }
}
