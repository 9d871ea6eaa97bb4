/*
 * Stores SDK options as raw strings, written by SdkContainer.setOption straight into the
 * package-visible map, and reads them back as typed values on demand. Each getter parses the
 * stored string at call time, so a later setOption takes effect at the next read.
 */
package es.zaltaren.sdk.internal;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InternalOptions {
    public static final String KEY_REALTIME_VOLATILE_DATA = "KEY_REALTIME_VOLATILE_DATA";
    public static final String KEY_SAVE_DEBUG_LOGS = "KEY_SAVE_DEBUG_LOGS";
    public static final String KEY_PRIORITIZE_INDOOR_OVER_GPS = "KEY_PRIORITIZE_INDOOR_OVER_GPS";

    public static final String KEY_POSITIONING_ADDRESS = "KEY_POSITIONING_ADDRESS";


    Map<String, String> options = new HashMap<>();

    public String getPositioningAddress() {
        return "";
    }

    /**
     * Only the text "true", in any letter case, gives true; a missing key or any other text gives
     * false.
     */
    public boolean hasToPrioritizeIndoorOverGps() {
        if (options.get(KEY_PRIORITIZE_INDOOR_OVER_GPS) == null) {
            return false;
        }
        return Boolean.parseBoolean(options.get(KEY_PRIORITIZE_INDOOR_OVER_GPS));
    }

    /**
     * Expects a JSON object string; for example, {"a":"1"} gives a→"1". A missing key or any
     * JSONException, such as malformed text, returns an empty map rather than a partial one.
     */
    public Map<String, String> realtimeVolatileData() {
        try {
            String s = options.get(KEY_REALTIME_VOLATILE_DATA);
            if (s == null) return Collections.emptyMap();

            JSONObject jsonObject = new JSONObject(s);
            Map<String, String> map = new HashMap<>();
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.getString(key);
                map.put(key, value);
            }
            return map;
        } catch (JSONException e) {
            return Collections.emptyMap();
        }
    }


    /**
     * Same rule as above: only "true", ignoring case, enables saving.
     */
    public boolean saveDebugLogs() {
        return Boolean.parseBoolean(options.get(KEY_SAVE_DEBUG_LOGS));
    }

}
