/*
 * Turns a JSON object describing a four-cornered area into a ZaltarenConversionArea, parsing each
 * corner through PointParsers and reading its floor id.
 */
package es.zaltaren.sdk.communication.parsers;

import es.zaltaren.sdk.v1.Point2f;
import es.zaltaren.sdk.v1.ZaltarenConversionArea;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConversionAreaParsers {

    public static final class ConversionAreaParser implements Parser2 {
        @Override
        public Object parse(String json) throws JSONException {
            return parseArea(json);
        }

        public static ZaltarenConversionArea parseArea(String json) throws JSONException {
            final JSONObject jsonArea = new JSONObject(json);
            // Each corner is read as a string and parsed again as its own {x, y} JSON object. Any
            // missing key or malformed corner throws JSONException.
            final String topLeftStr = jsonArea.getString("topleft");
            final String bottomRightStr = jsonArea.getString("bottomright");
            final String topRightStr = jsonArea.getString("topright");
            final String bottomLeftStr = jsonArea.getString("bottomleft");
            final Point2f topLeft = PointParsers.Point2fParser.parsePoint(topLeftStr);
            final Point2f bottomRight = PointParsers.Point2fParser.parsePoint(bottomRightStr);
            final Point2f topRight = PointParsers.Point2fParser.parsePoint(topRightStr);
            final Point2f bottomLeft = PointParsers.Point2fParser.parsePoint(bottomLeftStr);
            final int floorId = jsonArea.getInt("floor_id");
            // The constructor takes the corners as topRight, topLeft, bottomLeft, bottomRight,
            // which is not the order they were read.
            return new ZaltarenConversionArea(topRight, topLeft, bottomLeft, bottomRight, floorId);
        }
    }
}
