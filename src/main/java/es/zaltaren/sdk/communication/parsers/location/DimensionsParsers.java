/*
 * Turns a JSON object with width and length fields into a Dimensions value, through a static
 * method that the Parser2 parse method delegates to.
 */
package es.zaltaren.sdk.communication.parsers.location;

import es.zaltaren.sdk.communication.parsers.Parser2;
import es.zaltaren.sdk.model.location.Dimensions;

import org.json.JSONException;
import org.json.JSONObject;

public class DimensionsParsers {
    private static final String TAG = DimensionsParsers.class.getSimpleName();

    public static final class DimensionsParser implements Parser2 {
        @Override
        public final Object parse(String json) throws JSONException {
            return parseDimensions(json);
        }

        /**
         * Null or empty text gives null. A missing or non-numeric width or length becomes 0, so
         * {"width":3} yields width 3 and length 0.
         */
        public static Dimensions parseDimensions(String json) throws JSONException {
            Dimensions dimensions = null;
            if (json != null && !json.isEmpty()) {
                JSONObject jsonObject = new JSONObject(json);
                double width = jsonObject.optDouble ("width", 0);
                double length = jsonObject.optDouble ("length", 0);
                dimensions = new Dimensions(width, length);
            }
            return dimensions;
        }
    };
}
