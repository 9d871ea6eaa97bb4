/*
 * Parses a JSON object with numeric x and y into a Point2f.
 */
package es.zaltaren.sdk.communication.parsers;

import es.zaltaren.sdk.v1.Point2f;

import org.json.JSONException;
import org.json.JSONObject;

public final class PointParsers {

    public static final class Point2fParser implements Parser2 {

        @Override
        public Object parse(String json) throws JSONException {
            return parsePoint(json);
        }

        public static Point2f parsePoint(String json) throws JSONException {
            final JSONObject jsonPoint = new JSONObject(json);
            // Both keys are required, and a missing or non-numeric value throws JSONException.
            final double x = jsonPoint.getDouble("x");
            final double y = jsonPoint.getDouble("y");
            return new Point2f(x, y);
        }
    }
}
