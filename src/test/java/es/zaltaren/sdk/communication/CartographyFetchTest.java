/*
 * Checks the read requests of the CommunicationManager against the organization that
 * CommunicationTestBase writes: buildings, building info, floors and maps, POIs and categories,
 * events, geofences, calibrated areas and scans. Each fetch returns whether it was sent and
 * answers through a Result. success runs the main looper until the answer comes and fails on an
 * error. Some tests also count the raw requests the DashboardServer logged, to show which endpoint
 * was hit. The last test shows that empty or null arguments make a fetch return false.
 */
package es.zaltaren.sdk.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.BuildingInfo;
import es.zaltaren.sdk.model.cartography.CalibrationArea;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Geofence;
import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.PoiCategory;
import es.zaltaren.sdk.model.cartography.a.BuildingInfoImpl;
import es.zaltaren.sdk.model.cartography.calibration.Scans;
import es.zaltaren.sdk.model.directions.routing.graph.RouteGraphData;
import es.zaltaren.sdk.v1.ZaltarenEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The read jobs of the CommunicationManager, each parsed from what the stand-in serves. */
@RunWith(RobolectricTestRunner.class)
public class CartographyFetchTest extends CommunicationTestBase {

    /**
     * The data holds a single building, so the first one fetched is "7".
     */
    private Building building() throws Exception {
        Result<Collection<Building>> result = new Result<>();
        assertTrue(comm().fetchBuildings(result));
        return success(result).iterator().next();
    }

    /**
     * Floors of building "7": only floor "3" exists.
     */
    private Floor floor() throws Exception {
        Result<Collection<Floor>> result = new Result<>();
        assertTrue(comm().fetchFloorsFromBuilding("7", result));
        return success(result).iterator().next();
    }

    @Test
    public void fetchBuildings() throws Exception {
        Building building = building();
        assertEquals("7", building.getIdentifier());
        assertEquals("Main building", building.getName());
    }

    @Test
    public void fetchBuildingInfo() throws Exception {
        Result<BuildingInfo> result = new Result<>();
        assertTrue(comm().fetchBuildingInfo("7", result));
        BuildingInfo info = success(result);
        // Everything checked here comes from the one building-details document with its floors,
        // POIs, events, geofences and paths.
        assertEquals("7", info.getBuilding().getIdentifier());
        assertEquals(1, info.getFloors().size());
        Poi poi = info.getIndoorPOIs().iterator().next();
        assertEquals("Desk", poi.getName());
        // POIs get the full category fetched first from poi_categories.
        assertEquals("desk", poi.getCategory().getCode());
        assertEquals(1, info.getOutdoorPOIs().size());
        assertEquals(1, info.getEvents().size());
        assertEquals(1, info.getGeofences().size());
        // The paths written for the building hold two nodes and one link, so the route graph must
        // not be the shared EMPTY value.
        assertNotSame(RouteGraphData.EMPTY, ((BuildingInfoImpl) info).directions);
        // Shows that building info also requested the category list, which supplies the category
        // code.
        assertTrue(count("GET /api/v1/poi_categories") > 0);
    }

    @Test
    public void fetchFloorsAndFloorMap() throws Exception {
        Floor floor = floor();
        assertEquals("3", floor.getIdentifier());
        Result<Bitmap> map = new Result<>();
        assertTrue(comm().fetchMapFromFloor(floor, map));
        assertNotNull(success(map));
        // The map is loaded from the floor's map_url, so that file must have been requested.
        assertTrue(count("GET /files/map3.png") > 0);
    }

    @Test
    public void fetchIndoorAndOutdoorPois() throws Exception {
        Result<Collection<Poi>> indoor = new Result<>();
        assertTrue(comm().fetchIndoorPOIsFromBuilding("7", indoor));
        Poi poi = success(indoor).iterator().next();
        // Indoor POI "11" and outdoor POI "12" come from separate files, so the ids show each
        // endpoint was read.
        assertEquals("11", poi.getIdentifier());
        assertEquals("desk", poi.getCategory().getCode());
        Result<Collection<Poi>> outdoor = new Result<>();
        assertTrue(comm().fetchOutdoorPOIsFromBuilding("7", outdoor));
        assertEquals("12", success(outdoor).iterator().next().getIdentifier());
    }

    @Test
    public void fetchPoiCategoriesAndIcons() throws Exception {
        Result<Collection<PoiCategory>> categories = new Result<>();
        assertTrue(comm().fetchPoiCategories(categories));
        PoiCategory category = success(categories).iterator().next();
        assertEquals("5", category.getIdentifier());
        Result<Bitmap> normal = new Result<>();
        assertTrue(comm().fetchPoiCategoryIconNormal(category, normal));
        assertNotNull(success(normal));
        Result<Bitmap> selected = new Result<>();
        assertTrue(comm().fetchPoiCategoryIconSelected(category, selected));
        assertNotNull(success(selected));
        // The selected icon must come from its own selected_icon_url.
        assertTrue(count("GET /files/desk_sel.png") >= 1);
    }

    @Test
    public void fetchEvents() throws Exception {
        Result<Collection<ZaltarenEvent>> result = new Result<>();
        assertTrue(comm().fetchEventsFromBuilding("7", result));
        ZaltarenEvent event = success(result).iterator().next();
        // The event id is written as a number, not a string, and comes back as 21.
        assertEquals(21, event.getId());
        assertEquals("Welcome", event.getName());
    }

    @Test
    public void fetchGeofencesWithCartesianPoints() throws Exception {
        Result<List<Geofence>> result = new Result<>();
        assertTrue(comm().fetchGeofencesFromBuilding(building(), result));
        Geofence geofence = success(result).get(0);
        assertEquals("31", geofence.getIdentifier());
        // The geofence is stored as three latitude/longitude pairs; each point must also carry a
        // cartesian coordinate.
        assertEquals(3, geofence.getPolygonPoints().size());
        assertNotNull(geofence.getPolygonPoints().get(0).getCartesianCoordinate());
    }

    @Test
    public void fetchCalibratedAreaAndScans() throws Exception {
        Building building = building();
        Floor floor = floor();
        Result<Collection<CalibrationArea>> areas = new Result<>();
        assertTrue(comm().fetchCalibratedArea(building, floor, areas));
        assertEquals(1, success(areas).size());
        Result<Scans> wifi = new Result<>();
        assertTrue(comm().fetchCalibrationWifiScans(building, floor, wifi));
        // The Wi-Fi and BLE scan files each hold the single point (2, 3).
        assertEquals(1, new ArrayList<>(success(wifi).getPoints()).size());
        Result<Scans> ble = new Result<>();
        assertTrue(comm().fetchCalibrationBleScans(building, floor, ble));
        assertEquals(1, new ArrayList<>(success(ble).getPoints()).size());
        // The BLE scans request carries a cell size of 2 and the floor id as query parameters.
        assertTrue(count("GET /api/v1/calibrations/scans/ble?cell_size=2&floor_id=3") > 0);
    }

    @Test
    public void missingArgumentsSendNothing() {
        // An empty building id, a null floor or a null handler makes the fetch return false, so
        // there is no answer to await.
        assertFalse(comm().fetchFloorsFromBuilding("", new Result<>()));
        assertFalse(comm().fetchMapFromFloor(null, new Result<>()));
        assertFalse(comm().fetchCalibratedArea(null, null, new Result<>()));
        assertFalse(comm().fetchBuildings(null));
    }
}
