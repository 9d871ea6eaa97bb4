/*
 * Parses floor JSON into Floor objects, singly through FloorParser or as a list through
 * FloorListParser, which wraps a new FloorParser in a ListParser on each call. The map URL and
 * scale come from an optional nested "maps" object.
 */
package es.zaltaren.sdk.communication.parsers.geofence;

import es.zaltaren.sdk.communication.parsers.CustomFieldsParsers;
import es.zaltaren.sdk.communication.parsers.DateParsers;
import es.zaltaren.sdk.communication.parsers.JsonHelper;
import es.zaltaren.sdk.communication.parsers.ListParser;
import es.zaltaren.sdk.communication.parsers.Parser2;
import es.zaltaren.sdk.communication.parsers.UrlParsers.UrlParser;
import es.zaltaren.sdk.model.cartography.Floor;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class FloorParsers {

  private static final DateParsers.DateParser DATE_PARSER = new DateParsers.DateParser();
  private static final UrlParser URL_PARSER = new UrlParser();
  private static CustomFieldsParsers.CustomFieldsParser CUSTOM_FIELDS_PARSER = new CustomFieldsParsers.CustomFieldsParser();

  public static final class FloorListParser implements Parser2<List<Floor>> {

    public static List<Floor> parseFloors(String json) throws JSONException {
      List<Floor> floors = new ListParser<>(new FloorParser()).parseList(json);
      return floors;
    }

    @Override
    public final List<Floor> parse(String json) throws JSONException {
      return parseFloors(json);
    }

  }

  public static final class FloorParser implements Parser2<Floor> {

    @Override
    public final Floor parse(String json) throws JSONException {
      Floor floor = null;
      // Null or empty text yields null instead of a Floor.
      if (json != null && !json.isEmpty()) {
        JSONObject mapJsonObject = new JSONObject(json);
        // "floor" falls back to the level value when its key is absent: {"level":2} gives floor 2,
        // while {"level":2,"floor":3} gives floor 3. optInt gives 0 for a missing level, and
        // optDouble gives NaN for a missing level_height. The name is trimmed of surrounding
        // whitespace.
        Floor.Builder floorBuilder = new Floor.Builder()
                .identifier(JsonHelper.getStringOr(mapJsonObject, "id", null))
                .buildingIdentifier(JsonHelper.getStringOr(mapJsonObject, "project_id", null))
                .name(JsonHelper.getString(mapJsonObject, "name").trim())
                .level(mapJsonObject.optInt("level"))
                .floor(mapJsonObject.optInt(mapJsonObject.has("floor") ? "floor" : "level"))
                .altitude(mapJsonObject.optDouble("level_height"))
                .updatedAt(DATE_PARSER.parseOrNull(JsonHelper.getStringOr(mapJsonObject, "updated_at", null)))
                .createdAt(DATE_PARSER.parseOrNull(JsonHelper.getStringOr(mapJsonObject, "created_at", null)));

        floorBuilder.customFields(CustomFieldsParsers.CustomFieldsParser.parseCustomFields(JsonHelper.getString(mapJsonObject, "custom_fields")));

        // optJSONObject returns null when "maps" is absent or not an object, and then map URL and
        // scale keep the builder's defaults; inside maps, a missing scale becomes 0.
        JSONObject mapsObject = mapJsonObject.optJSONObject("maps");
        if (mapsObject != null) {
          floorBuilder.mapUrl(UrlParser.parseUrl(JsonHelper.getString(mapsObject, "map_url")));
          floorBuilder.scale(mapsObject.optDouble("scale", 0));
        }
        floor = floorBuilder.build();
      }
      return floor;
    }

  }

}
