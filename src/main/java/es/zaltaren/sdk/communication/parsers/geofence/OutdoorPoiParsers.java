/*
 * Converts outdoor POI JSON into Poi objects placed by a geographic coordinate alone, with no
 * floor or Cartesian position. The optional "type" object is folded into the custom fields map.
 */
package es.zaltaren.sdk.communication.parsers.geofence;

import es.zaltaren.sdk.communication.parsers.CustomFieldsParsers;
import es.zaltaren.sdk.communication.parsers.JsonHelper;
import es.zaltaren.sdk.communication.parsers.Parser2;
import es.zaltaren.sdk.communication.parsers.location.CoordinateParsers;
import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.PoiCategory;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.v1.ZaltarenOutdoorPOI;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only nested parser classes are declared here; the ZaltarenOutdoorPOI superclass adds no use in this
 * file.
 */
public final class OutdoorPoiParsers extends ZaltarenOutdoorPOI {

  private static final CoordinateParsers.CoordinateParser COORDINATE_PARSER = new CoordinateParsers.CoordinateParser();
  private static CustomFieldsParsers.CustomFieldsParser CUSTOM_FIELDS_PARSER = new CustomFieldsParsers.CustomFieldsParser();

  public static final class OutdoorPoiParser implements Parser2<Poi> {

    @Override
    public final Poi parse(String json) throws JSONException {
      Poi poi = null;
      if (json != null && !json.isEmpty()) {
        JSONObject poiJsonObject = new JSONObject(json);
        // optJSONObject gives null when location is absent or not an object, and the coordinate
        // parser then receives null instead of text.
        JSONObject coordinate = poiJsonObject.optJSONObject("location");
        Point point = new Point(
            JsonHelper.getStringOr(poiJsonObject, "project_id", null),
            COORDINATE_PARSER.parseCoordinate(coordinate == null ? null : coordinate.toString()));
        Poi.Builder poiBuilder = new Poi.Builder(point)
            .identifier(JsonHelper.getStringOr(poiJsonObject, "id", null))
            .name(JsonHelper.getStringOr(poiJsonObject, "name", null))
            .infoHtml(JsonHelper.getStringOr(poiJsonObject, "info", null));
        // Only the category identifier is available here, so the category is built from that field
        // alone.
        poiBuilder.category(new PoiCategory.Builder()
            .identifier(JsonHelper.getStringOr(poiJsonObject, "category_id", null))
            .build());
        // The returned map gets type entries put into it below, so it must accept put calls.
        Map<String, String> customFields = CUSTOM_FIELDS_PARSER.parseCustomFields(JsonHelper.getStringOr(poiJsonObject, "custom_fields", null));
        // isNull covers both a missing "type" and JSON null; any other non-object value makes
        // getJSONObject throw.
        if (!poiJsonObject.isNull("type")){
          JSONObject type = poiJsonObject.getJSONObject("type");
          // -1 marks a missing or non-numeric id, so type_id is added only for a real id. For
          // example, {"id":4,"name":"Gate"} adds type_id "4" and type_name "Gate".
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
