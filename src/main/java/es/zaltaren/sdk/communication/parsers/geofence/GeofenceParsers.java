/*
 * Converts calibration-area JSON into CalibrationAreaImpl objects, one at a time or as a list. The
 * list parser builds a ListParser around a new GeofenceParser on each call. Each area holds an
 * ordered list of Cartesian points plus calibration, floor and building identifiers.
 */
package es.zaltaren.sdk.communication.parsers.geofence;

import es.zaltaren.sdk.communication.parsers.JsonHelper;
import es.zaltaren.sdk.communication.parsers.ListParser;
import es.zaltaren.sdk.communication.parsers.Parser2;
import es.zaltaren.sdk.model.cartography.a.CalibrationAreaImpl;
import es.zaltaren.sdk.model.location.CartesianCoordinate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GeofenceParsers {

  public static final class GeofenceListParser implements Parser2<List<CalibrationAreaImpl>> {

    @Override
    public final List<CalibrationAreaImpl> parse(String json) throws JSONException {
      ListParser<CalibrationAreaImpl> parser = new ListParser<>(new GeofenceParser());
      List<CalibrationAreaImpl> calibrationAreas = parser.parseList(json);
      return calibrationAreas;
    }

  }

  public static final class GeofenceParser implements Parser2<CalibrationAreaImpl> {

    @Override
    public final CalibrationAreaImpl parse(String json) throws JSONException {
      CalibrationAreaImpl geofence = null;
      // Null or empty text returns null; other text must be a JSON object with a "points" array,
      // or JSONException is thrown.
      if (json != null && !json.isEmpty()) {
        JSONObject jsonObject = new JSONObject(json);
        JSONArray pointsArray = jsonObject.getJSONArray("points");
        List<CartesianCoordinate> coordinateList = new ArrayList<>();
        // Each point needs numeric x and y; one bad entry aborts the whole area with JSONException
        // instead of being skipped.
        for (int i = 0; i < pointsArray.length(); i++) {
          JSONObject coordinateJsonObject = pointsArray.getJSONObject(i);
          double xCartesian = coordinateJsonObject.getDouble("x");
          double yCartesian = coordinateJsonObject.getDouble("y");
          CartesianCoordinate cartesianCoordinate = new CartesianCoordinate(xCartesian, yCartesian);
          coordinateList.add(cartesianCoordinate);
        }
        // The identifiers come from camelCase keys, unlike the snake_case keys read by the
        // building and floor parsers.
        CalibrationAreaImpl.CalibrationAreaBuilder calibrationAreaBuilder = new CalibrationAreaImpl.CalibrationAreaBuilder(
            JsonHelper.getStringOr(jsonObject, "calibrationId", null),
            JsonHelper.getStringOr(jsonObject, "name", null),
            JsonHelper.getStringOr(jsonObject, "floorId", null),
            JsonHelper.getStringOr(jsonObject, "buildingId", null));
        // Points are assigned after construction because the builder constructor takes only the
        // four identifiers.
        calibrationAreaBuilder.cartesianPoints = coordinateList;
        geofence = calibrationAreaBuilder.createCalibrationArea();
      }
      return geofence;
    }

  }

}
