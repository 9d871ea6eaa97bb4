/*
 * Reads a whole response stream into a String in 4096-character chunks, decoding the bytes with
 * the platform default charset through an InputStreamReader.
 */
package es.zaltaren.sdk.communication.converters;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StringConverter implements ResponseParser<String> {

    private static final String TAG = StringConverter.class.getSimpleName();

    public static String readString(InputStream in) {

        StringBuilder out = new StringBuilder();
        // A null stream skips reading entirely and yields an empty string, not null.
        if (in != null) {

            InputStreamReader r = null;
            try {
                r = new InputStreamReader(in);
                final char[] buffer = new char[4096];
                for (;;) {
                    int read = r.read(buffer);
                    // read returns -1 at end of stream; a zero count is also treated as the end
                    // here.
                    if (read <= 0) {
                        break;
                    }
                    out.append(buffer, 0, read);
                }

            } catch (IOException e) {
                // Ignore. Whatever was read so far is returned.
            } finally {
                // Closing the reader also closes the caller's stream, so that stream cannot be
                // read again after convert returns.
                if (r != null) {
                    try {
                        r.close();
                    } catch (IOException e) {
                        // Ignore this. We were closing the stream.
                    }
                }
            }
        }
        return out.toString();
    }

    @Override
    public final String convert(InputStream inputStream) {
        return readString(inputStream);
    }

}
