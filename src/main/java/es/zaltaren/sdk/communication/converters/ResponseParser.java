/*
 * parse only forwards to convert, so an implementation needs just convert, yet may override parse
 * to add steps around it.
 */
package es.zaltaren.sdk.communication.converters;

import java.io.InputStream;

/**
 * Turns a response body stream into a value: converters implement {@link #convert}, fetchers call
 * {@link #parse}.
 */
public interface ResponseParser<T> {

    T convert(InputStream inputStream);

    default T parse(InputStream inputStream) {
        return convert(inputStream);
    }
}
