/*
 * Feeds hand-built JSON answers into the building, building-details, geofence, sensor-model and
 * calibration parsers, then checks the objects they return. Each test builds its input with
 * org.json and serialises it with toString before handing the text to a parser, so every parser
 * reads the same string form a network answer arrives in. The building helper supplies a base
 * object, which the details test extends with floors, POIs, events and geofences. The tests share
 * only the DATE constant, so they can run in any order.
 */
package es.zaltaren.sdk.communication.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.zaltaren.sdk.communication.parsers.geofence.BuildingDetailsParsers;
import es.zaltaren.sdk.communication.parsers.geofence.BuildingParsers;
import es.zaltaren.sdk.communication.parsers.geofence.CalibrationModelParsers;
import es.zaltaren.sdk.communication.parsers.geofence.FloorParsers;
import es.zaltaren.sdk.communication.parsers.geofence.GeofenceParsers;
import es.zaltaren.sdk.communication.parsers.geofence.GeofenceParsers2;
import es.zaltaren.sdk.communication.parsers.sensors.SensorParsers;
import es.zaltaren.sdk.internal.db.ModelAp;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.a.BuildingImpl;
import es.zaltaren.sdk.model.cartography.a.BuildingInfoImpl;
import es.zaltaren.sdk.model.cartography.a.CalibrationAreaImpl;
import es.zaltaren.sdk.model.cartography.a.GeofenceImpl;
import es.zaltaren.sdk.model.cartography.calibration.scans.CartesianScans;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.v1.ZaltarenEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The JSON rules the building, building-info, floor, POI, event and geofence jobs rest on: what the
 * parsers read from a dashboard answer and which defaults they apply.
 */
@RunWith(RobolectricTestRunner.class)
public class CartographyParsersTest {

    /**
     * updated_at text. The building test compares the parsed date with
     * DateParsers.DateParser.parseOrNull of this same string, so the expected value comes from the
     * same date parser rather than from a hand-built Date.
     */
    private static final String DATE = "2024-03-01T10:00:00.000+0000";

    /**
     * Building object with the fields the building parser reads. created_at cannot be parsed as a
     * date, and custom_fields nests an empty route_per_device list, so this default building has
     * no route points for any device. Callers overwrite keys with put before serialising, because
     * JSONObject.put replaces an existing value.
     */
    static JSONObject building(String id) throws Exception {
        return new JSONObject().put("id", id).put("name", "HQ").put("description", "Main street 1")
                .put("server_url", "http://engine").put("rotation", 0.5)
                .put("dimensions", new JSONObject().put("width", 100).put("length", 60))
                .put("location", new JSONObject().put("lat", 42.88).put("lng", -8.54))
                .put("updated_at", DATE).put("created_at", "not a date")
                .put("custom_fields", new JSONObject().put("use_gps", "true")
                        .put("route_per_device", new JSONObject().put("route_per_device", new JSONArray())));
    }

    @Test
    public void buildingFieldsServerUrlDatesAndCustomFields() throws Exception {
        // The parser takes JSON text, not a JSONObject, so the object is serialised first.
        BuildingImpl b = BuildingParsers.BuildingParser.parseBuilding(building("7").toString());
        assertEquals("7", b.getIdentifier());
        assertEquals("Main street 1", b.getAddress());
        assertTrue("a server_url enables the building", b.isEnabled());
        assertEquals(100, b.getDimensions().getWidth(), 0);
        // The dimensions key length comes back as the height: 100 wide and 60 high. The values are
        // exact, so the delta is 0.
        assertEquals(60, b.getDimensions().getHeight(), 0);
        assertEquals(-8.54, b.getCenter().getLongitude(), 1e-9);
        // rotation is taken as radians, so 0.5 in the JSON gives 0.5 from radians().
        assertEquals(0.5, b.getRotation().radians(), 1e-9);
        assertEquals(DateParsers.DateParser.parseOrNull(DATE), b.getUpdatedAt());
        assertEquals("a bad created_at becomes the epoch", new Date(0), b.getCreatedAt());
        assertEquals("true", b.getCustomFields().get("use_gps"));
        // A nested object is kept as JSON text, which Building.routePointsForDevice reads back.
        assertTrue(b.routePointsForDevice(1).isEmpty());
        // A route point in the shape routePointsForDevice reads back. It has geographic and
        // Cartesian coordinates plus floor and building identifiers.
        JSONObject point = new JSONObject().put("latitude", 42.88).put("longitude", -8.54).put("x", 1)
                .put("y", 2).put("floorIdentifier", 3).put("buildingIdentifier", 9);
        // route_per_device is nested twice. The custom field holds an object whose own
        // route_per_device key is the array of per-device entries, and each entry has a device_id
        // and its points.
        JSONObject routes = new JSONObject().put("route_per_device", new JSONArray()
                .put(new JSONObject().put("device_id", 1).put("points", new JSONArray().put(point))));
        // The whole custom_fields object is replaced, so building 9 has no use_gps field.
        JSONObject routed = building("9").put("custom_fields", new JSONObject().put("route_per_device", routes));
        Coordinate routePoint = BuildingParsers.BuildingParser.parseBuilding(routed.toString())
                .routePointsForDevice(1).get(0).getCoordinate();
        // Device 1's first point keeps the coordinates it was given, 42.88 and -8.54.
        assertEquals(42.88, routePoint.getLatitude(), 1e-9);
        assertEquals(-8.54, routePoint.getLongitude(), 1e-9);

        // The key is present but empty, and that still leaves the building disabled.
        JSONObject noServer = building("8").put("server_url", "");
        assertFalse(BuildingParsers.BuildingParser.parseBuilding(noServer.toString()).isEnabled());
        // Empty text yields null rather than throwing.
        assertNull(BuildingParsers.BuildingParser.parseBuilding(""));
    }

    @Test
    public void buildingInfoJoinsFloorsPoisEventsAndGeofences() throws Exception {
        // One details answer carrying two floors, an indoor POI list with one non-object element,
        // one outdoor POI, one event and two geofences. The keys vary between the elements so that
        // each fallback checked below gets exercised.
        JSONObject info = building("7")
                .put("floors", new JSONArray()
                        .put(new JSONObject().put("id", "3").put("project_id", "7").put("name", " Ground ")
                                .put("level", 0).put("maps", new JSONObject().put("map_url", "files/m.png").put("scale", 2.5)))
                        .put(new JSONObject().put("id", "4").put("project_id", "7").put("name", "First")
                                .put("level", 1).put("floor", 5)))
                .put("indoor_pois", new JSONArray()
                        .put(new JSONObject().put("id", "p1").put("project_id", "7").put("name", "Desk").put("category_id", "c1")
                                .put("position", new JSONObject().put("floor_id", "3").put("lat", 42.88).put("lng", -8.54).put("x", 10).put("y", 20))
                                .put("custom_fields", new JSONObject().put("type_id", "old"))
                                .put("type", new JSONObject().put("id", 9).put("name", "office")))
                        .put("not an object"))
                .put("outdoor_pois", new JSONArray()
                        .put(new JSONObject().put("id", "o1").put("project_id", "7").put("name", "Gate")
                                .put("location", new JSONObject().put("lat", 42.9).put("lng", -8.5))))
                .put("events", new JSONArray()
                        .put(new JSONObject().put("id", 11).put("name", "Welcome").put("info", "<b>hi</b>").put("project_id", "7")
                                .put("conversion_area", JSONObject.NULL)
                                .put("position", new JSONObject().put("floor_id", "3").put("lat", 42.88).put("lng", -8.54)
                                        .put("x", 1).put("y", 2).put("radius", 5))))
                .put("geofences", new JSONArray()
                        .put(new JSONObject().put("id", "g1").put("name", "Hall").put("info", "hall info").put("description", "ignored")
                                .put("level_id", "3").put("building_id", "7").put("code", "H")
                                .put("geometric", new JSONArray().put(new JSONArray().put(42.1).put(-8.1)).put(new JSONArray().put(42.2).put(-8.2))))
                        .put(new JSONObject().put("id", "g2").put("floor_id", "4").put("level_id", "3").put("description", "desc")));

        // Unlike the static parseBuilding above, the details parser is an instance whose parse
        // takes the whole answer text.
        BuildingInfoImpl parsed = new BuildingDetailsParsers.BuildingDetailsParser().parse(info.toString());

        assertEquals("7", parsed.getBuilding().getIdentifier());
        // Copied into a list so the floors can be indexed. The checks rely on the parser keeping
        // the input order, with Ground first.
        List<Floor> floors = new ArrayList<>(parsed.getFloors());
        // The name " Ground " comes back trimmed.
        assertEquals("Ground", floors.get(0).getName());
        assertEquals("floor falls back to level", 0, floors.get(0).getFloor());
        // The second floor has an explicit floor key of 5, which is used in place of its level of
        // 1.
        assertEquals(5, floors.get(1).getFloor());
        assertEquals("files/m.png", floors.get(0).getMapUrl().getValue());
        assertEquals(2.5, floors.get(0).getScale(), 0);
        assertEquals("no maps object keeps the empty URL", "", floors.get(1).getMapUrl().getValue());

        // The string element in indoor_pois is skipped, and the rest of the list still parses.
        assertEquals("the unparseable POI is dropped", 1, parsed.getIndoorPOIs().size());
        Poi desk = parsed.getIndoorPOIs().iterator().next();
        assertEquals("3", desk.getFloorIdentifier());
        assertEquals(20, desk.getCartesianCoordinate().getY(), 0);
        assertEquals("c1", desk.getCategory().getIdentifier());
        // type.id 9 is stored as the string "9" under type_id, replacing the custom field's "old".
        // type.name is stored under type_name.
        assertEquals("the type overwrites the custom field", "9", desk.getCustomFields().get("type_id"));
        assertEquals("office", desk.getCustomFields().get("type_name"));
        Poi gate = parsed.getOutdoorPOIs().iterator().next();
        assertEquals(42.9, gate.getCoordinate().getLatitude(), 1e-9);

        ZaltarenEvent event = parsed.getEvents().iterator().next();
        assertEquals(11, event.getId());
        // The event has JSON null as its conversion_area and no custom_fields key, yet it still
        // parses, and its custom fields come back as an empty map.
        assertTrue(event.getCustomFields().isEmpty());

        // geofenceImpls is read directly as a field and keeps the input order: Hall first, then
        // g2.
        List<GeofenceImpl> geofences = parsed.geofenceImpls;
        assertEquals(2, geofences.size());
        GeofenceImpl hall = geofences.get(0);
        assertEquals("level_id is read when floor_id is absent", "3", hall.getFloorIdentifier());
        assertEquals("info wins over description", "hall info", hall.getInfoHtml());
        assertEquals("7", hall.getBuildingIdentifier());
        // Each inner array of geometric is one point, given as latitude then longitude. So the
        // second pair, 42.2 and -8.2, becomes the second coordinate.
        assertEquals(2, hall.getCoordinates().size());
        assertEquals(42.2, hall.getCoordinates().get(1).getLatitude(), 1e-9);
        assertEquals(-8.2, hall.getCoordinates().get(1).getLongitude(), 1e-9);
        assertEquals("floor_id wins over level_id", "4", geofences.get(1).getFloorIdentifier());
        assertEquals("desc", geofences.get(1).getInfoHtml());
        // A geofence with no geometric key parses with an empty coordinate list.
        assertTrue(geofences.get(1).getCoordinates().isEmpty());
    }

    @Test
    public void geofenceResponseAndListRules() throws Exception {
        // A one-element geofence list in its serialised text form.
        String list = new JSONArray().put(new JSONObject().put("id", "g").put("floor_id", "3")).toString();
        // Empty text gives null from this static list parser.
        assertNull(GeofenceParsers2.GeofenceListParser.parseList(""));
        assertEquals(1, GeofenceParsers2.GeofenceListParser.parseList(list).size());
        // The building selector answer carries the list as a string in "data".
        String response = new JSONObject().put("data", list).toString();
        // The response parser reads the list text under data and parses it a second time, so the
        // identifier g survives both levels of encoding.
        assertEquals("g", new GeofenceParsers2.GeofenceResponseParser().parse(response).get(0).getIdentifier());
        // ListParser follows a different empty-input rule from parseList above: null gives an
        // empty list, not null.
        assertTrue(new ListParser<>(new FloorParsers.FloorParser()).parseList(null).isEmpty());
    }

    @Test
    public void modelAccessPointsAreTheKeysOfEachApsObject() throws Exception {
        // Both buildings share this Wi-Fi aps object. Its keys 11 and 12 are the access point ids,
        // and the assertions never use the values.
        JSONObject aps = new JSONObject().put("11", 1).put("12", 1);
        // Three entries in order: building 7 with BLE and Wi-Fi access points, then an entry
        // without building_id, then building 8.
        String body = new JSONArray()
                .put(new JSONObject().put("building_id", "7").put("sensors", new JSONObject()
                        .put("ble", new JSONObject().put("aps", new JSONObject().put("99", 1)))
                        .put("wifi", new JSONObject().put("aps", aps))))
                .put(new JSONObject().put("sensors", new JSONObject()))
                .put(new JSONObject().put("building_id", "8").put("sensors", new JSONObject()
                        .put("wifi", new JSONObject().put("aps", aps)))).toString();
        List<ModelAp> rows = SensorParsers.SensorRecordParser.getInstance().parse(body);
        assertEquals("an entry without building id ends the list", 3, rows.size());
        assertEquals("wifi", rows.get(0).type);
        // Within building 7 the Wi-Fi keys come first, even though ble was put first. Rows 0 and 1
        // are Wi-Fi 11 and 12, and row 2 is BLE 99.
        assertEquals("ble", rows.get(2).type);
        // The key "99" is a string in the JSON, but the id is held as a long.
        assertEquals(99L, rows.get(2).id);
        // Null input gives an empty list, not null.
        assertTrue(SensorParsers.SensorRecordParser.getInstance().parse(null).isEmpty());
    }

    @Test
    public void calibrationAreasAndScans() throws Exception {
        // Calibration areas use camelCase keys (calibrationId, floorId, buildingId) and Cartesian
        // x/y points in place of latitude and longitude.
        String areas = new JSONArray().put(new JSONObject().put("calibrationId", "c1").put("name", "Zone")
                .put("floorId", "3").put("buildingId", "7")
                .put("points", new JSONArray().put(new JSONObject().put("x", 1).put("y", 2)))).toString();
        // This list parser in the geofence package returns calibration areas, not geofences.
        CalibrationAreaImpl area = new GeofenceParsers.GeofenceListParser().parse(areas).get(0);
        assertEquals("3", area.getFloorIdentifier());
        assertEquals("7", area.getBuildingIdentifier());
        assertEquals(2, area.cartesianPoints.get(0).getY(), 0);

        // Scans carry points plus a grid of width 2, height 1 and cell size 5, with a single cell
        // of value 7 at (1, 0).
        String scans = new JSONObject().put("points", new JSONArray().put(new JSONObject().put("x", 3).put("y", 4)))
                .put("grid", new JSONObject().put("width", 2).put("height", 1).put("cell_size", 5).put("max_value", 7)
                        .put("cells", new JSONArray().put(new JSONObject().put("x", 1).put("y", 0).put("value", 7)))).toString();
        CartesianScans parsed = new CalibrationModelParsers.CalibrationModelParser().parse(scans);
        assertEquals(5, parsed.getGrid().getCellSize());
        assertEquals(7, parsed.getGrid().getCells().get(0).getValue());
        // With no grid key, the parser still returns a grid: zero wide and with no cells, so
        // callers need not check for null.
        CartesianScans noGrid = new CalibrationModelParsers.CalibrationModelParser().parse("{\"points\":[]}");
        assertEquals(0, noGrid.getGrid().getWidth());
        assertTrue(noGrid.getGrid().getCells().isEmpty());
    }
}
