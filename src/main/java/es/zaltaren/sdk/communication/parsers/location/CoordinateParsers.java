/*
 * Turns a JSON object with lat and lng fields into a Coordinate, through a static method that the
 * Parser2 parse method delegates to.
 */
package es.zaltaren.sdk.communication.parsers.location;

import es.zaltaren.sdk.communication.parsers.Parser2;
import es.zaltaren.sdk.model.location.Coordinate;

import org.json.JSONException;
import org.json.JSONObject;

public class CoordinateParsers {
    private static final String TAG = CoordinateParsers.class.getSimpleName();

    public static final class CoordinateParser implements Parser2 {
        @Override
        public final Object parse(String json) throws JSONException {
            return parseCoordinate(json);
        }

        /**
         * Null or empty text gives null. A missing or non-numeric lat or lng becomes 0, so
         * {"lat":40.4} yields latitude 40.4 and longitude 0.
         */
        public static Coordinate parseCoordinate(String json) throws JSONException {
            Coordinate coordinate = null;
            if (json != null && !json.isEmpty()) {
                JSONObject jsonObject = new JSONObject(json);
                double latitude = jsonObject.optDouble ("lat", 0);
                double longitude = jsonObject.optDouble ("lng", 0);
                coordinate = new Coordinate(latitude, longitude);
            }
            return coordinate;
        }
    };
}
