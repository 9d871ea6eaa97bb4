/*
 * Turns a custom fields JSON text into a map of strings; CustomFieldsParser is the Parser2 form,
 * and its parse only delegates to the static parseCustomFields, which callers can also use without
 * an instance.
 */
package es.zaltaren.sdk.communication.parsers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the "custom_fields" object of a dashboard resource into a key/value map.
 */
public final class CustomFieldsParsers {

    public static final class CustomFieldsParser implements Parser2<Map<String, String>> {

        @Override
        public Map<String, String> parse(String json) throws JSONException {
            return parseCustomFields(json);
        }

        /**
         * Null, empty or "null" text, and an empty JSON array (how the dashboard writes "no custom
         * fields"), give an empty map. Otherwise the text must be a JSON object; each value is kept
         * as its string form (nested objects as their JSON text). The map is always a new mutable
         * HashMap, so callers may add entries.
         */
        public static Map<String, String> parseCustomFields(String json) throws JSONException {
            Map<String, String> fields = new HashMap<>();
            if (json == null || json.isEmpty() || "null".equals(json)
                    || (json.trim().startsWith("[") && new JSONArray(json).length() == 0)) {
                return fields;
            }
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // JSON nulls are left out, so every stored value is a string a filter can match.
                if (!object.isNull(key)) {
                    fields.put(key, JsonHelper.getString(object, key));
                }
            }
            // For example {"a":"x","b":null} returns a map holding only a mapped to x, and an
            // empty object returns an empty map.
            return fields;
        }
    }
}
