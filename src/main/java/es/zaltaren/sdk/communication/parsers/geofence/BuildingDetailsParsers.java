/*
 * Assembles a BuildingInfoImpl from one building JSON object by running sub-parsers over its
 * nested fields. The sub-parsers are held in static fields and reused across calls. The building
 * is parsed first because its dimensions, center, rotation and identifier configure the
 * CoordinateConverter and graph parser used for the paths. Geofences, floors, indoor and outdoor
 * POIs and events are then parsed independently and set on one builder before it creates the
 * result.
 */
package es.zaltaren.sdk.communication.parsers.geofence;

import es.zaltaren.sdk.communication.parsers.JsonHelper;
import es.zaltaren.sdk.communication.parsers.ListParser;
import es.zaltaren.sdk.communication.parsers.Parser2;
import es.zaltaren.sdk.communication.parsers.ZaltarenEventData;
import es.zaltaren.sdk.communication.parsers.directions.DirectionsParsers;
import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.a.BuildingInfoImpl;
import es.zaltaren.sdk.model.cartography.a.GeofenceImpl;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BuildingDetailsParsers {

  private static final FloorParsers.FloorListParser FLOOR_LIST_PARSER = new FloorParsers.FloorListParser();
  private static final ZaltarenEventData.ZaltarenEventListParser EVENT_PARSER = new ZaltarenEventData.ZaltarenEventListParser();
  private static final ListParser<Poi> INDOOR_POIS_PARSER = new ListParser<>(new PoiParsers.PoiParser());
  private static final ListParser<Poi> OUTDOOR_POIS_PARSER = new ListParser<>(new OutdoorPoiParsers.OutdoorPoiParser());
  private static final BuildingParsers.BuildingParser BUILDING_PARSER = new BuildingParsers.BuildingParser();
  private static final GeofenceParsers2.GeofenceListParser GEOFENCE_COLLECTION_PARSER = new GeofenceParsers2.GeofenceListParser();

  private static final String TAG = BuildingDetailsParsers.class.getSimpleName();

  public static final class BuildingDetailsParser implements Parser2<BuildingInfoImpl> {

    @Override
    public final BuildingInfoImpl parse(String json) throws JSONException {
      JSONObject buildingInfoJsonObject = new JSONObject(json);

      // Serialising the object back to text lets the building parser read the building fields from
      // the same top level. This must come before the converter, which reads dimensions, center
      // and rotation from the result.
      Building building = BUILDING_PARSER.parseBuilding(buildingInfoJsonObject.toString());
      // Directions
      CoordinateConverter converter =
          new CoordinateConverter(building.getDimensions(), building.getCenter(),
              building.getRotation());
      // Built per call because it is bound to this building's identifier and converter.
      DirectionsParsers.DirectionsGraphParser graphParser =
          new DirectionsParsers.DirectionsGraphParser(building.getIdentifier(), converter);

      BuildingInfoImpl.BuildingInfoBuilder buildingInfoBuilder = new BuildingInfoImpl.BuildingInfoBuilder();

      String geofencesString = null;
      // Geofences are parsed only when this lookup yields a non-null value; otherwise the
      // builder's geofence list is left as it was.
      if (JsonHelper.getStringOr(buildingInfoJsonObject, "geofences", null) != null) {
        geofencesString = JsonHelper.getString(buildingInfoJsonObject, "geofences");
      }

      if (geofencesString != null) {
        List<GeofenceImpl> geofenceList = GEOFENCE_COLLECTION_PARSER.parseList(geofencesString);
        if (geofenceList != null) {
          buildingInfoBuilder.geofenceImpls = geofenceList;
        }
      }

      BuildingInfoImpl.BuildingInfoBuilder detailsBuilder = buildingInfoBuilder.withBuilding(building)
          .withFloors(FLOOR_LIST_PARSER.parseFloors(JsonHelper.getStringOr(buildingInfoJsonObject, "floors", null)))
          .withIndoorPOIs(INDOOR_POIS_PARSER.parseList(JsonHelper.getStringOr(buildingInfoJsonObject, "indoor_pois", null)))
          .withEvents(EVENT_PARSER.parseList(JsonHelper.getStringOr(buildingInfoJsonObject, "events", null)))
          .withOutdoorPOIs(OUTDOOR_POIS_PARSER.parseList(JsonHelper.getStringOr(buildingInfoJsonObject, "outdoor_pois", null)));
      // Active only when server_url gives a non-empty string; the "" fallback makes an absent
      // value read as inactive.
      detailsBuilder.active = !JsonHelper.getStringOr(buildingInfoJsonObject, "server_url", "").isEmpty();
      // Paths go through the building-specific graph parser.
      detailsBuilder.directions = graphParser.parseGraph(JsonHelper.getStringOr(buildingInfoJsonObject, "paths", null));

      BuildingInfoImpl buildingInfo = detailsBuilder.createBuildingInfo();

      return buildingInfo;
    }

  }

}
