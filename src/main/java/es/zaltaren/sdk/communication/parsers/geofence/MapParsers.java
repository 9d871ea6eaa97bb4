/*
 * Builds LocationMeta from a map resource JSON object. The device id and secondary URL come from
 * the top level, and the provider, time and primary URL come from an optional nested
 * calibration_model object.
 */
package es.zaltaren.sdk.communication.parsers.geofence;

import es.zaltaren.sdk.communication.parsers.DateParsers;
import es.zaltaren.sdk.communication.parsers.JsonHelper;
import es.zaltaren.sdk.communication.parsers.Parser2;
import es.zaltaren.sdk.communication.parsers.UrlParsers.UrlParser;
import es.zaltaren.sdk.model.location.meta.LocationMeta;

import org.json.JSONException;
import org.json.JSONObject;

public class MapParsers {

  private static final String TAG = MapParsers.class.getSimpleName();

  private static final UrlParser URL_PARSER = new UrlParser();
  private static final DateParsers.DateParser DATE_PARSER = new DateParsers.DateParser();

  public static final class MapResourceParser implements Parser2<LocationMeta> {

    public static final MapResourceParser INSTANCE = new MapResourceParser();

    @Override
    public final LocationMeta parse(String json) throws JSONException {
      LocationMeta.Builder locationMetaBuilder = null;
      // Null or empty text leaves the builder null, so the method returns null.
      if (json != null && !json.isEmpty()) {
        JSONObject jsonObject = new JSONObject(json);
        locationMetaBuilder = new LocationMeta.Builder();
        locationMetaBuilder.deviceId = JsonHelper.getStringOr(jsonObject, "id", null);
        // The secondary URL is read from server_url.
        locationMetaBuilder.secondaryUrl = URL_PARSER.parseUrl(JsonHelper.getStringOr(jsonObject, "server_url", null));
        JSONObject jsonCalibrationModel = jsonObject.optJSONObject("calibration_model");
        // When calibration_model is absent or not an object, provider, time and primary URL keep
        // the builder's defaults, while the top-level fields are still set.
        if (jsonCalibrationModel != null) {
          locationMetaBuilder.provider = JsonHelper.getStringOr(jsonCalibrationModel, "id", null);
          locationMetaBuilder.time = DATE_PARSER.parseOrNull(JsonHelper.getStringOr(jsonCalibrationModel, "updated_at", null));
          locationMetaBuilder.primaryUrl = URL_PARSER.parseUrl(JsonHelper.getStringOr(jsonCalibrationModel, "download", null));
        }
      }
      return locationMetaBuilder == null ? null : locationMetaBuilder.build();
    }

  }

}
