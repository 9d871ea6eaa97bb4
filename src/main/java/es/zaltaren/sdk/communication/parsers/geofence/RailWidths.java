/*
 * Reads the rail_width number from a JSON object and returns it narrowed from double to float,
 * boxed as Float; a missing or non-numeric field throws JSONException.
 */
package es.zaltaren.sdk.communication.parsers.geofence;

import es.zaltaren.sdk.communication.parsers.Parser2;

import org.json.JSONException;
import org.json.JSONObject;

public final class RailWidths {

    public static final class RailWidthParser implements Parser2 {
        @Override
        public final Object parse(String json) throws JSONException {
            return (float)new JSONObject(json).getDouble("rail_width");
        }
    }

}
