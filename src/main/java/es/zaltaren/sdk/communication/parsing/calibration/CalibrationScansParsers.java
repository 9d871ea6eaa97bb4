/*
 * Parses a JSON object holding a "scans" array into a list of CalibrationScans, one per entry in
 * array order. Each entry gets its calibration id and three coordinate lists for ground truth,
 * wifi and BLE, which a shared helper builds from named arrays of x/y objects.
 */
package es.zaltaren.sdk.communication.parsing.calibration;

import es.zaltaren.sdk.communication.parsers.Parser2;
import es.zaltaren.sdk.model.calibration.CalibrationScans;
import es.zaltaren.sdk.model.location.CartesianCoordinate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CalibrationScansParsers {

  public static final class CalibrationScansParser implements Parser2<List<CalibrationScans>> {

    /**
     * Returns null, not an empty list, when the named key is absent or not an array, so any of the
     * three lists in a CalibrationScans may be null; an empty array gives an empty list.
     */
    private static List<CartesianCoordinate> parseCoordinates(JSONObject jsonObject, String tagName)
        throws JSONException {
      JSONArray scansArray;
      List<CartesianCoordinate> parsedCoordinates = new ArrayList<>();
      scansArray = jsonObject.optJSONArray(tagName);
      if (scansArray == null){
        return null;
      }
      // Every element must be an object with numeric x and y, or the whole parse fails with
      // JSONException.
      for (int i = 0; i < scansArray.length(); i++) {
        JSONObject scanJsonObject = scansArray.getJSONObject(i);
        //create scans
        double xCartesian = scanJsonObject.getDouble("x");
        double yCartesian = scanJsonObject.getDouble("y");
        CartesianCoordinate coordinate = new CartesianCoordinate(xCartesian, yCartesian);
        parsedCoordinates.add(coordinate);
      }

      return parsedCoordinates;
    }

    @Override
    public final List<CalibrationScans> parse(String json) throws JSONException {
      List<CalibrationScans> calibrationScansList = null;
      // Null or empty text yields null; otherwise the result is a list, which is empty when
      // "scans" is an empty array.
      if (json != null && !json.isEmpty()) {
        JSONObject scansObject = new JSONObject(json);

        //parse the JSONObject to Scans
        calibrationScansList = new ArrayList<>();

        // "scans" and each entry's calibration_id are required; a missing one throws
        // JSONException.
        JSONArray listJsonArray = scansObject.getJSONArray("scans");
        for (int i = 0; i < listJsonArray.length(); i++) {
          //create Scans
          JSONObject calibrationScansJsonObject = listJsonArray.getJSONObject(i);
          CalibrationScans calibrationScans;
          String calibrationId = calibrationScansJsonObject.getString("calibration_id");

          //parse ground truth array
          List<CartesianCoordinate> groundTruthPoints = parseCoordinates(calibrationScansJsonObject, "gt");
          //parse wifi
          List<CartesianCoordinate> wifiPoints = parseCoordinates(calibrationScansJsonObject, "wifi");
          //parse ble
          List<CartesianCoordinate> blePoints = parseCoordinates(calibrationScansJsonObject, "ble");

          calibrationScans = new CalibrationScans(calibrationId, groundTruthPoints, wifiPoints, blePoints);
          calibrationScansList.add(calibrationScans);
        }
      }
      return calibrationScansList;
    }

  }

}
