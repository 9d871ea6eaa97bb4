/*
 * Converts indoor POI JSON into Poi objects whose Point carries the building id plus a floor id, a
 * geographic coordinate and a Cartesian coordinate, all read from an optional "position" object.
 * Category, custom field and type handling match the outdoor POI parser.
 */
package es.zaltaren.sdk.communication.parsers.geofence;

import es.zaltaren.sdk.communication.parsers.CustomFieldsParsers;
import es.zaltaren.sdk.communication.parsers.JsonHelper;
import es.zaltaren.sdk.communication.parsers.Parser2;
import es.zaltaren.sdk.communication.parsers.location.CartesianCoordinateParsers;
import es.zaltaren.sdk.communication.parsers.location.CoordinateParsers;
import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.PoiCategory;
import es.zaltaren.sdk.model.cartography.Point;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class PoiParsers {

  private static final CoordinateParsers.CoordinateParser COORDINATE_PARSER = new CoordinateParsers.CoordinateParser();
  private static final CartesianCoordinateParsers.CartesianCoordinateParser ANGLE_PARSER = new CartesianCoordinateParsers.CartesianCoordinateParser();
  private static CustomFieldsParsers.CustomFieldsParser CUSTOM_FIELDS_PARSER = new CustomFieldsParsers.CustomFieldsParser();

  public static final class PoiParser implements Parser2<Poi> {

    @Override
    public final Poi parse(String json) throws JSONException {
      Poi poi = null;
      if (json != null && !json.isEmpty()) {
        JSONObject poiJsonObject = new JSONObject(json);
        // When position is absent or not an object, the floor id and both coordinates are given
        // null, and the Point is built with only the project id filled.
        JSONObject jsonPosition = poiJsonObject.optJSONObject("position");
        Point point = new Point(
            JsonHelper.getStringOr(poiJsonObject, "project_id", null),
            jsonPosition == null ? null : JsonHelper.getStringOr(jsonPosition, "floor_id", null),
            COORDINATE_PARSER.parseCoordinate(jsonPosition == null ? null : jsonPosition.toString()),
            ANGLE_PARSER.parseCartesianCoordinate(jsonPosition == null ? null : jsonPosition.toString()));
        Poi.Builder poiBuilder = new Poi.Builder(point)
            .identifier(JsonHelper.getStringOr(poiJsonObject, "id", null))
            .name(JsonHelper.getStringOr(poiJsonObject, "name", null))
            .infoHtml(JsonHelper.getStringOr(poiJsonObject, "info", null));
        poiBuilder.category(new PoiCategory.Builder()
            .identifier(JsonHelper.getStringOr(poiJsonObject, "category_id", null))
            .build());
        // The returned map gets type entries put into it below, so it must accept put calls.
        Map<String, String> customFields = CUSTOM_FIELDS_PARSER.parseCustomFields(JsonHelper.getStringOr(poiJsonObject, "custom_fields", null));
        if (!poiJsonObject.isNull("type")){
          JSONObject type = poiJsonObject.getJSONObject("type");
          // -1 marks a missing or non-numeric id, so {"id":7} adds type_id "7", while
          // {"name":"Lift"} adds only type_name "Lift".
          int idType = type.optInt("id", -1);
          if (idType != -1){
            customFields.put("type_id", String.valueOf(idType));
          }
          String typeName = JsonHelper.getStringOr(type, "name", null);
          if (typeName != null){
            customFields.put("type_name", typeName);
          }
        }
        poiBuilder.customFields(customFields);
        poi = poiBuilder.build();
      }
      return poi;
    }

  }

}
