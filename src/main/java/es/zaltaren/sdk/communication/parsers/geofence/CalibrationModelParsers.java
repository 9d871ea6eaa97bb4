/*
 * Reads a calibration model JSON object into CartesianScans, made of a required list of x/y points
 * and an optional integer grid. Points and cells keep the order of their JSON arrays.
 */
package es.zaltaren.sdk.communication.parsers.geofence;

import es.zaltaren.sdk.communication.parsers.Parser2;
import es.zaltaren.sdk.model.cartography.calibration.Grid;
import es.zaltaren.sdk.model.cartography.calibration.IntegerCell;
import es.zaltaren.sdk.model.cartography.calibration.scans.CartesianScans;
import es.zaltaren.sdk.model.location.CartesianCoordinate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CalibrationModelParsers {

  public static final class CalibrationModelParser implements Parser2<CartesianScans> {

    @Override
    public final CartesianScans parse(String json) throws JSONException {
      List<CartesianCoordinate> points = new ArrayList<>();
      JSONObject jsonObject = new JSONObject(json);
      // "points" is required: a missing key or a non-array value throws JSONException, as does any
      // point without numeric x and y.
      JSONArray pointsJsonArray = jsonObject.getJSONArray("points");

      for (int i = 0; i < pointsJsonArray.length(); i++) {
        JSONObject pointJsonObject = pointsJsonArray.getJSONObject(i);
        double x = pointJsonObject.getDouble("x");
        double y = pointJsonObject.getDouble("y");

        CartesianCoordinate cartesianCoordinate = new CartesianCoordinate(x, y);
        points.add(cartesianCoordinate);
      }

      Grid grid;
      // isNull is true both when "grid" is absent and when it is JSON null. In either case the
      // result gets an empty 0 by 0 grid with cell size and max value 0, not a null grid.
      if (!(jsonObject.isNull("grid"))) {
        JSONObject gridJsonObject = jsonObject.getJSONObject("grid");

        List<IntegerCell> gridCells = new ArrayList<>();
        JSONArray gridJsonArray = gridJsonObject.getJSONArray("cells");
        for (int i = 0; i < gridJsonArray.length(); i++) {
          JSONObject cellJsonObject = gridJsonArray.getJSONObject(i);

          int x = cellJsonObject.getInt("x");
          int y = cellJsonObject.getInt("y");
          int value = cellJsonObject.getInt("value");

          IntegerCell integerCell = new IntegerCell(x, y, value);
          gridCells.add(integerCell);
        }
        // width, height, cell_size and max_value are all required ints; any missing one throws
        // JSONException.
        grid = new Grid(gridJsonObject.getInt("width"),
            gridJsonObject.getInt("height"),
            gridJsonObject.getInt("cell_size"),
            gridJsonObject.getInt("max_value"),
            gridCells);
      } else {
        List<IntegerCell> gridCells = Collections.emptyList();
        grid = new Grid(0, 0, 0, 0, gridCells);
      }
      CartesianScans scans = new CartesianScans(grid, points);

      return scans;
    }

  }
}
