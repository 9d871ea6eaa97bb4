/*
 * Holds a timestamp together with a map of string headers. It can write those headers into a given
 * JSON object as a nested object under "volatile".
 */
package es.zaltaren.sdk.communication.parsers.location;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class wraps objects within the "volatile" json attribute field
 *
 * "volatile": {
 *   "A": "B"
 * }
 */
public final class VolatileData {
    public final long timestamp;
    /**
     * The map is stored as given, so later changes by the caller show up in what
     * writeVolatileHeaders writes.
     */
    private final Map<String, String> headers;

    public VolatileData(long timestamp, Map<String, String> headers) {
        this.timestamp = timestamp;
        this.headers = headers;
    }

    /**
     * An empty map adds nothing, so the key stays absent rather than holding an empty object.
     * Otherwise any existing "volatile" value in the target object is replaced.
     */
    public final void writeVolatileHeaders(JSONObject jsonObject) throws JSONException {
        if (headers.isEmpty()) {
            return;
        }
        JSONObject volatileJson = new JSONObject();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            volatileJson.put(entry.getKey(), entry.getValue());
        }
        jsonObject.put("volatile", volatileJson);
    }
}
