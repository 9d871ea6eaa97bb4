/*
 * Turns a JSON object with x and y fields into a CartesianCoordinate. The work is done in a static
 * method that callers can use directly, and the Parser2 parse method delegates to it.
 */
package es.zaltaren.sdk.communication.parsers.location;

import es.zaltaren.sdk.communication.parsers.Parser2;
import es.zaltaren.sdk.model.location.CartesianCoordinate;

import org.json.JSONException;
import org.json.JSONObject;

public class CartesianCoordinateParsers {
    private static final String TAG = CartesianCoordinateParsers.class.getSimpleName();

    public static final class CartesianCoordinateParser implements Parser2 {

        @Override
        public final Object parse(String json) throws JSONException {
            return parseCartesianCoordinate(json);
        }

        /**
         * Null or empty text gives null. A missing or non-numeric x or y becomes 0, so {"x":2.5}
         * yields the coordinate (2.5, 0).
         */
        public static CartesianCoordinate parseCartesianCoordinate(String json) throws JSONException {
            CartesianCoordinate coordinate = null;
            if (json != null && !json.isEmpty()) {
                JSONObject jsonObject = new JSONObject(json);
                double x = jsonObject.optDouble("x", 0);
                double y = jsonObject.optDouble("y", 0);
                coordinate = new CartesianCoordinate(x, y);
            }
            return coordinate;
        }
    }

}
