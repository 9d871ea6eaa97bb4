/*
 * Reads string fields from JSON, mapping absent keys and JSON null to a default.
 */
package es.zaltaren.sdk.communication.parsers;

import org.json.JSONObject;

public class JsonHelper {

    public static String getString(JSONObject json, String key) {
        return getStringOr(json, key, "");
    }

    public static String getStringOr(JSONObject json, String key, String defValue) {
        // For example, {"k":null} and {} both give defValue, while {"k":5} gives "5".
        return json.isNull(key) ? defValue : json.optString(key, defValue);
    }

    private final static String TAG = JsonHelper.class.getSimpleName();
}
