/*
 * Turns remote calibration JSON into RemoteCalibration objects, singly or as a list through a
 * ListParser built per call. Identifiers and dates are copied onto the builder, and the textual
 * state is translated into the RemoteCalibration.State enum.
 */
package es.zaltaren.sdk.communication.parsing.calibration;

import es.zaltaren.sdk.communication.parsers.DateParsers;
import es.zaltaren.sdk.communication.parsers.JsonHelper;
import es.zaltaren.sdk.communication.parsers.ListParser;
import es.zaltaren.sdk.communication.parsers.Parser2;
import es.zaltaren.sdk.model.calibration.RemoteCalibration;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class CalibrationParsers {

  private static final DateParsers.DateParser DATE_PARSER = new DateParsers.DateParser();

  public static final class RemoteCalibrationListParser implements Parser2<List<RemoteCalibration>> {

    @Override
    public final List<RemoteCalibration> parse(String json) throws JSONException {
      return new ListParser<>(new RemoteCalibrationParser()).parseList(json);
    }

  }

  public static final class RemoteCalibrationParser implements Parser2<RemoteCalibration> {

    @Override
    public final RemoteCalibration parse(String json) throws JSONException {
      RemoteCalibration calibration = null;
      // Null or empty text returns null instead of a calibration.
      if (json != null && !json.isEmpty()) {
        JSONObject jsonObject = new JSONObject(json);
        // buildingId, creationDate and modificationDate are read with getString, while the other
        // fields use getStringOr with a null fallback; both dates pass through parseOrNull.
        RemoteCalibration.Builder calibrationBuilder = new RemoteCalibration.Builder()
            .identifier(JsonHelper.getStringOr(jsonObject, "calibrationId", null))
            .name(JsonHelper.getStringOr(jsonObject, "name", null))
            .floorIdentifier(JsonHelper.getStringOr(jsonObject, "floorId", null))
            .buildingIdentifier(JsonHelper.getString(jsonObject, "buildingId"))
            .createdAt(DATE_PARSER.parseOrNull(JsonHelper.getString(jsonObject, "creationDate")))
            .updatedAt(DATE_PARSER.parseOrNull(JsonHelper.getString(jsonObject, "modificationDate")));
        // Starting from UNKNOWN makes a missing state, or any value other than the six names
        // below, map to UNKNOWN. Matching is exact and case-sensitive: "used" stays UNKNOWN, while
        // "USED" gives USED.
        RemoteCalibration.State state = RemoteCalibration.State.UNKNOWN;
        String tmpState = JsonHelper.getStringOr(jsonObject, "state", null);
        if (tmpState != null) {
          if (tmpState.equals("NOT_USED")) {
            state = RemoteCalibration.State.NOT_USED;
          } else if (tmpState.equals("USED")) {
            state = RemoteCalibration.State.USED;
          } else if (tmpState.equals("TRAINING")) {
            state = RemoteCalibration.State.TRAINING;
          } else if (tmpState.equals("WAITING")) {
            state = RemoteCalibration.State.WAITING;
          } else if (tmpState.equals("FAILED")) {
            state = RemoteCalibration.State.FAILED;
          } else if (tmpState.equals("TRAIN_USED")) {
            state = RemoteCalibration.State.TRAIN_USED;
          }
        }
        // The state is set only after matching so the builder receives the final value; a missing
        // uri is passed as null.
        calibrationBuilder.state(state)
            .uri(JsonHelper.getStringOr(jsonObject, "uri", null));
        calibration = calibrationBuilder.build();
      }
      return calibration;
    }

  }

}
