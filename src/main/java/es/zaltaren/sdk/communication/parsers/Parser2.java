/*
 * Common contract for turning text into a value, throwing JSONException on failure.
 */
package es.zaltaren.sdk.communication.parsers;

import org.json.JSONException;

public interface Parser2<T> {
    T parse(String data) throws JSONException;
}
