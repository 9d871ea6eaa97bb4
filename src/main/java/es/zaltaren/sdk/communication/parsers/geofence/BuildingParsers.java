/*
 * Maps a building JSON object to a BuildingImpl through its builder. URLs, dimensions, location,
 * timestamps and custom fields are handed to dedicated parsers held in static fields.
 * parseBuilding is static, so other parsers call it without an instance, and parse only forwards
 * to it.
 */
package es.zaltaren.sdk.communication.parsers.geofence;

import es.zaltaren.sdk.communication.parsers.CustomFieldsParsers;
import es.zaltaren.sdk.communication.parsers.DateParsers;
import es.zaltaren.sdk.communication.parsers.JsonHelper;
import es.zaltaren.sdk.communication.parsers.Parser2;
import es.zaltaren.sdk.communication.parsers.location.CoordinateParsers;
import es.zaltaren.sdk.communication.parsers.location.DimensionsParsers;
import es.zaltaren.sdk.communication.parsers.UrlParsers.UrlParser;
import es.zaltaren.sdk.model.cartography.a.BuildingImpl;
import es.zaltaren.sdk.model.location.Angle;

import org.json.JSONException;
import org.json.JSONObject;

public final class BuildingParsers {

  private static DateParsers.SafeDateParser TIMESTAMP_PARSER = new DateParsers.SafeDateParser();
  private static UrlParser URL_PARSER = new UrlParser();
  private static CustomFieldsParsers.CustomFieldsParser CUSTOM_FIELDS_PARSER = new CustomFieldsParsers.CustomFieldsParser();
  private static DimensionsParsers.DimensionsParser DIMENSIONS_PARSER = new DimensionsParsers.DimensionsParser();
  private static CoordinateParsers.CoordinateParser COORDINATE_PARSER = new CoordinateParsers.CoordinateParser();

  public static final class BuildingParser implements Parser2<BuildingImpl> {

    public static BuildingImpl parseBuilding(String json) throws JSONException {
      BuildingImpl building = null;
      // Null or empty text returns null rather than throwing; any other text must be a valid JSON
      // object.
      if (json != null && !json.isEmpty()) {
        JSONObject buildingJsonObject = new JSONObject(json);
        BuildingImpl.BuildingImplBuilder builder = new BuildingImpl.BuildingImplBuilder();
        // enabled is true only when server_url gives a non-empty string; with the "" fallback, an
        // absent value reads as disabled.
        builder.enabled = !JsonHelper.getStringOr(buildingJsonObject, "server_url", "").isEmpty();
        // The address is taken from the description field. Rotation is read as radians and
        // defaults to 0 when absent or not numeric. Both timestamps go through parseOrEpoch,
        // unlike the parseOrNull used by the floor and calibration parsers.
        BuildingImpl.BuildingImplBuilder buildingBuilder = builder
            .withIdentifier(JsonHelper.getStringOr(buildingJsonObject, "id", null))
            .withUserIdentifier(JsonHelper.getStringOr(buildingJsonObject, "user_id", null))
            .withName(JsonHelper.getStringOr(buildingJsonObject, "name", null))
            .withAddress(JsonHelper.getStringOr(buildingJsonObject, "description", null))
            .withPictureUrl(URL_PARSER.parseUrl(JsonHelper.getStringOr(buildingJsonObject, "picture_url", null)))
            .withPictureThumbUrl(URL_PARSER.parseUrl(JsonHelper.getStringOr(buildingJsonObject, "picture_thumb_url", null)))
            .withRotation(Angle.fromRadians(buildingJsonObject.optDouble("rotation", 0d)))
            .withInfoHtml(JsonHelper.getStringOr(buildingJsonObject, "info", null))
            .withDimensions(DIMENSIONS_PARSER.parseDimensions(JsonHelper.getStringOr(buildingJsonObject, "dimensions", null)))
            .withCenter(COORDINATE_PARSER.parseCoordinate(JsonHelper.getStringOr(buildingJsonObject, "location", null)))
            .withUpdatedAt(TIMESTAMP_PARSER.parseOrEpoch(JsonHelper.getStringOr(buildingJsonObject, "updated_at", null)))
            .withCreatedAt(TIMESTAMP_PARSER.parseOrEpoch(JsonHelper.getStringOr(buildingJsonObject, "created_at", null)));
        // Custom fields are read with getString rather than the fallback-taking getStringOr used
        // for the other fields.
        buildingBuilder.withCustomFields(CustomFieldsParsers.CustomFieldsParser.parseCustomFields(JsonHelper.getString(buildingJsonObject, "custom_fields")));
        building = buildingBuilder.buildBuildingImpl();
      }
      return building;
    }

    @Override
    public final BuildingImpl parse(String json) throws JSONException {
      return parseBuilding(json);
    }
  }

}
