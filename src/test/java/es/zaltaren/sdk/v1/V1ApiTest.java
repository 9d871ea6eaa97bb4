/*
 * Runs the v1 facade end to end against the local dashboard server set up by
 * CommunicationTestBase, whose organization has building 7 with floor 3. Each call is
 * asynchronous: callbacks store their outcome in an AtomicReference, and await idles the main
 * looper until it is set or 15 s pass. Errors are stored as "error <code>" strings, so assertion
 * messages show what went wrong. Tests cover login and logout, buildings, levels and maps with
 * caching, POIs, events and their occurrence tracking, local custom-field search, route
 * calculation on paths written into the project file, and model download and install.
 */
package es.zaltaren.sdk.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import es.zaltaren.sdk.communication.CommunicationTestBase;
import es.zaltaren.sdk.internal.SdkContainer;
import es.zaltaren.sdk.model.URL;
import es.zaltaren.sdk.model.location.meta.LocationMeta;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The older v1 API (ZaltarenLogin, ZaltarenDataManager, ZaltarenRouteCalculator,
 * ZaltarenSearchManager) over the SDK as ZaltarenSdk.init wires it, against the dashboard stand-in
 * with the organization of CommunicationTestBase (building "7", floor "3").
 */
@RunWith(RobolectricTestRunner.class)
public class V1ApiTest extends CommunicationTestBase {

    /**
     * A shared instance; the login test's assertSame shows onLogin hands back this same object.
     */
    private final ZaltarenDataManager DM = ZaltarenDataManager.getZaltarenDataManager();

    /** Runs the main looper until the reference is set (15 s at most) and returns its value. */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        // Polling in 5 ms sleeps; on timeout the assertNotNull below fails with "no answer".
        while (ref.get() == null && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertNotNull("no answer", ref.get());
        return ref.get();
    }

    /** A v1 list callback whose outcome is the list, or "error <code>". */
    private static <T> ZaltarenResponseHandler<T> list(final AtomicReference<Object> out) {
        return new ZaltarenResponseHandler<T>() {
            @Override public void onListReceived(List<T> list) {
                out.set(list);
            }

            @Override public void onErrorReceived(int code, Header[] headers, byte[] body, Throwable e) {
                out.set("error " + code);
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> fetched(AtomicReference<Object> out) throws InterruptedException {
        Object value = await(out);
        // On failure the message is the stored value, for example "error 401".
        assertTrue(String.valueOf(value), value instanceof List);
        return (List<T>) value;
    }

    /**
     * First building of fetchBuildings; with this organization that is building 7.
     */
    private ZaltarenBuilding building() throws Exception {
        AtomicReference<Object> out = new AtomicReference<>();
        DM.fetchBuildings(list(out));
        return V1ApiTest.<ZaltarenBuilding>fetched(out).get(0);
    }

    @Test
    public void loginReachesOnLoginAndAWrongPasswordOnWrongLogin() throws Exception {
        final AtomicReference<Object> out = new AtomicReference<>();
        ZaltarenLoginResponseHandler handler = new ZaltarenLoginResponseHandler() {
            @Override public void onLogin(ZaltarenDataManager dataManager) {
                out.set(dataManager);
            }

            @Override public void onWrongLogin() {
                out.set("wrong");
            }

            @Override public void onConnectionError() {
                out.set("connection");
            }
        };
        // Login must target the local server's base URL, not the default dashboard.
        ZaltarenLogin.setDashboardUrl(server.baseUrl());
        // A wrong password must end in onWrongLogin, not onConnectionError.
        ZaltarenLogin.login(RuntimeEnvironment.getApplication(), USER, "bad", handler);
        assertEquals("wrong", await(out));
        // Cleared so the next await waits for the second login's own outcome.
        out.set(null);
        ZaltarenLogin.login(RuntimeEnvironment.getApplication(), USER, PASS, handler);
        assertSame(DM, await(out));
        // logout drops the credentials, so the next fetch fails.
        ZaltarenLogin.logout();
        out.set(null);
        DM.fetchBuildings(list(out));
        assertTrue(String.valueOf(await(out)).startsWith("error"));
    }

    /**
     * Round-trips a value through a Parcel; setDataPosition(0) rewinds so the creator reads from
     * the start instead of the end.
     */
    private static <T extends Parcelable> T parcel(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    /** Runs the main looper until the stand-in's only occurrence file has a value for field. */
    private void awaitOccurrence(String field) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!occurrenceHas(field)) {
            // Fails once 15 s have passed without the field appearing.
            assertTrue("no " + field, System.currentTimeMillis() < end);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private boolean occurrenceHas(String field) throws Exception {
        // True only when exactly one occurrence file exists and the field is present and non-null.
        File[] files = new File(data, "occurrences").listFiles();
        try {
            return files != null && files.length == 1
                    && !new JSONObject(new String(Files.readAllBytes(files[0].toPath()))).isNull(field);
        } catch (org.json.JSONException partlyWritten) {
            return false;
        }
    }

    @Test
    public void buildingsLevelsFloorMapFileAndCacheSettings() throws Exception {
        ZaltarenBuilding building = building();
        assertEquals(7, building.getId());
        assertEquals("Main building", building.getName());

        AtomicReference<Object> out = new AtomicReference<>();
        DM.fetchLevelsForBuilding(building, list(out));
        ZaltarenLevel level = V1ApiTest.<ZaltarenLevel>fetched(out).get(0);
        assertEquals(3, level.getLevelId());
        // Building is compared by toString, the level by equals.
        assertEquals(building.toString(), parcel(building, ZaltarenBuilding.CREATOR).toString());
        assertEquals(level, parcel(level, ZaltarenLevel.CREATOR));

        final AtomicReference<Object> map = new AtomicReference<>();
        DM.fetchMapForLevel(level, new FileAsyncHttpResponseHandler(RuntimeEnvironment.getApplication()) {
            @Override public void onSuccess(int status, Header[] headers, File file) {
                map.set(file);
            }

            @Override public void onFailure(int status, Header[] headers, Throwable t, File file) {
                map.set("error " + status);
            }
        });
        Object file = await(map);
        assertTrue(String.valueOf(file), file instanceof File);
        // The map is saved under the server's file name for floor 3's map, and must be non-empty.
        assertEquals("map3.png", ((File) file).getName());
        assertTrue(Files.readAllBytes(((File) file).toPath()).length > 0);

        // With a 2 minute max age, a second fetch is served from cache and the projects GET count
        // stays the same; after invalidateCache it must rise.
        DM.setCacheMaxAge(2, TimeUnit.MINUTES);
        assertEquals(TimeUnit.MINUTES.toMillis(2), DM.getCacheMaxAge());
        int served = Collections.frequency(server.requests(), "GET /api/v1/projects");
        building();
        assertEquals(served, Collections.frequency(server.requests(), "GET /api/v1/projects"));
        DM.invalidateCache();
        building();
        assertTrue(Collections.frequency(server.requests(), "GET /api/v1/projects") > served);
    }

    @Test
    public void poisCategoriesIconsAndEvents() throws Exception {
        // Two POIs differing only in name and the custom field type_name: Cafeteria versus
        // Elevator.
        write("projects/7/points_of_interest.json", new JSONArray()
                .put(poi("11", "Desk", new JSONObject().put("type_name", "Cafeteria")))
                .put(poi("13", "Lift", new JSONObject().put("type_name", "Elevator"))));
        ZaltarenBuilding building = building();

        AtomicReference<Object> out = new AtomicReference<>();
        DM.fetchIndoorPOIsForBuilding(building, list(out));
        assertEquals(2, fetched(out).size());
        // Custom-field filter: option 1 is the list of KeyValueFilters.
        Map<Integer, Object> options = new HashMap<>();
        options.put(1, Collections.singletonList(new ZaltarenSearchManager.KeyValueFilter(
                ZaltarenSearchManager.KeyValueFilter.FilterBy.VALUE, "Elev.*")));
        out.set(null);
        DM.fetchIndoorPOIsForBuilding(building, options, list(out));
        List<ZaltarenIndoorPOI> lift = fetched(out);
        assertEquals(1, lift.size());
        assertEquals("Lift", lift.get(0).getName());
        assertEquals(lift.get(0), parcel(lift.get(0), ZaltarenIndoorPOI.CREATOR));

        out.set(null);
        // Outdoor POIs and events come from the server's own organization data, not from this
        // test's write.
        DM.fetchOutdoorPOIsForBuilding(building, list(out));
        assertEquals("Parking", V1ApiTest.<ZaltarenOutdoorPOI>fetched(out).get(0).getName());

        out.set(null);
        DM.fetchEventsForBuilding(building, list(out));
        ZaltarenEvent event = V1ApiTest.<ZaltarenEvent>fetched(out).get(0);
        assertEquals("Welcome", event.getName());
        assertEquals(event.toString(), parcel(event, ZaltarenEvent.CREATOR).toString());
        // Seen creates the occurrence; clicked and converted need it back from the server first.
        assertTrue(event.notifySeen(RuntimeEnvironment.getApplication(), null));
        awaitOccurrence("id");
        long end = System.currentTimeMillis() + 15000;
        // notifyClicked returns false until the occurrence id has come back from the server, so it
        // is retried while the looper runs.
        while (!event.notifyClicked(RuntimeEnvironment.getApplication(), null)) {
            assertTrue(System.currentTimeMillis() < end);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        awaitOccurrence("clicked_at");
        // Converted is accepted at once because the occurrence id is known by now.
        assertTrue(event.notifyConverted(RuntimeEnvironment.getApplication(), null));
        awaitOccurrence("converted_at");

        out.set(null);
        DM.fetchPoiCategories(list(out));
        ZaltarenPOICategory category = V1ApiTest.<ZaltarenPOICategory>fetched(out).get(0);
        assertEquals("desk", category.getCode());
        final AtomicReference<Object> icons = new AtomicReference<>();
        ZaltarenBitmapResponseCallback iconCallback = new ZaltarenBitmapResponseCallback() {
            @Override public void onSuccess(Bitmap bitmap) {
                icons.set(bitmap);
            }

            @Override public void onError(ZaltarenDataManagerError error) {
                icons.set(error);
            }
        };
        // The same callback serves both icons; icons is cleared in between so the second await
        // sees the second result.
        DM.fetchPoiCategoryIconNormal(category, iconCallback);
        assertTrue(String.valueOf(await(icons)), icons.get() instanceof Bitmap);
        icons.set(null);
        DM.fetchPoiCategoryIconSelected(category, iconCallback);
        assertTrue(String.valueOf(await(icons)), icons.get() instanceof Bitmap);
    }

    @Test
    public void searchFindsPoisByCustomFieldText() {
        // Pure local filtering over parsed POIs; no server call.
        List<ZaltarenPOI> pois = new ArrayList<>();
        pois.add(new ZaltarenIndoorPOI(parsedPoi("Desk", "Cafeteria")));
        pois.add(new ZaltarenIndoorPOI(parsedPoi("Lift", "Elevator")));
        List<ZaltarenSearchManager.KeyValueFilter> filters = new ArrayList<>();
        filters.add(new ZaltarenSearchManager.KeyValueFilter(ZaltarenSearchManager.KeyValueFilter.FilterBy.VALUE, "Caf.*"));
        List<ZaltarenPOI> found = ZaltarenSearchManager.filterCustomFieldsOfPOIs(pois, filters);
        assertEquals(1, found.size());
        assertEquals("Desk", found.get(0).getName());
        // AND keeps only POIs matching every filter; an extra filter on the key narrows to none.
        filters.add(new ZaltarenSearchManager.KeyValueFilter(ZaltarenSearchManager.KeyValueFilter.FilterBy.KEY, "floor"));
        assertTrue(ZaltarenSearchManager.filterCustomFieldsOfPOIs(pois, filters, ZaltarenSearchManager.FilterMode.AND).isEmpty());
        assertEquals(1, ZaltarenSearchManager.filterCustomFieldsOfPOIs(pois, filters, ZaltarenSearchManager.FilterMode.OR).size());
    }

    @Test
    public void buildingInfoAndRouteCalculatorComputeALocalRoute() throws Exception {
        // Adds an L-shaped path on floor 3: node 1 (5,5) to node 2 (20,5) to node 3 (20,20), two
        // legs of 15.
        JSONObject project = new JSONObject(new String(Files.readAllBytes(new File(data, "projects/7.json").toPath())));
        project.put("paths", new JSONObject()
                .put("nodes", new JSONArray().put(node(1, 5, 5)).put(node(2, 20, 5)).put(node(3, 20, 20)))
                .put("links", new JSONArray().put(link(1, 2)).put(link(2, 3))));
        write("projects/7.json", project);
        ZaltarenBuilding building = building();

        final AtomicReference<Hashtable<String, Object>> info = new AtomicReference<>();
        DM.fetchBuildingInfo(building, new ZaltarenBuildingInfoCallback() {
            @Override public void onSuccess(Hashtable<String, Object> table) {
                info.set(table);
            }

            @Override public void onError(int code, Header[] headers, byte[] body, Throwable e) {
                info.set(new Hashtable<String, Object>(Collections.singletonMap("error", code)));
            }
        });
        Hashtable<String, Object> table = await(info);
        // The table keys hold one level, the POIs with Desk first, one outdoor POI, and a route
        // calculator built from the paths above.
        assertEquals(1, ((List<?>) table.get("levels")).size());
        assertEquals("Desk", ((List<ZaltarenIndoorPOI>) table.get("pois")).get(0).getName());
        assertEquals(1, ((List<?>) table.get("outdoorPOIs")).size());
        assertNotNull(table.get("routeCalculator"));

        final AtomicReference<Object> out = new AtomicReference<>();
        DM.fetchRouteCalculatorForBuilding(building, new ZaltarenRouteCalculatorResponseHandler() {
            @Override public void onRouteCalculatorReceived(ZaltarenRouteCalculator calculator) {
                out.set(calculator);
            }

            @Override public void onErrorReceived(int code, Header[] headers, byte[] body, Throwable e) {
                out.set("error " + code);
            }
        });
        assertTrue(String.valueOf(await(out)), out.get() instanceof ZaltarenRouteCalculator);
        ZaltarenRouteCalculator calculator = (ZaltarenRouteCalculator) out.get();
        // Start and goal sit on nodes 1 and 3 of floor 3; the route must end within 0.5 of
        // (20,20).
        List<ZaltarenFloorPoint> route = calculator.computeRoute(
                new ZaltarenFloorPoint(5, 5, 3), new ZaltarenFloorPoint(20, 20, 3), false);
        assertTrue(route.size() >= 2);
        ZaltarenFloorPoint last = route.get(route.size() - 1);
        assertEquals(20, last.getX(), 0.5);
        assertEquals(20, last.getY(), 0.5);
        // Expected 15 along x plus 15 along y = 30, within 1.
        assertEquals(30, ZaltarenRouteCalculator.distanceToGoal(route), 1);
        // (12,7) is 2 from the y = 5 leg and 8 from the x = 20 leg, so it snaps to y 5.
        ZaltarenFloorPoint fitted = calculator.fitPositionToNearestPath(new ZaltarenFloorPoint(12, 7, 3));
        assertEquals(5, fitted.getY(), 0.01);
    }

    @Test
    public void modelIsDownloadedUnzippedAndSkippedWhenItsGenerationIsInstalled() throws Exception {
        // The archive holds a file, a bare directory entry and a file inside that directory, so
        // unzipping must handle directory entries.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(zip)) {
            zos.putNextEntry(new ZipEntry("floorInfo.txt"));
            zos.write("Ground:3\n".getBytes());
            zos.closeEntry();
            zos.putNextEntry(new ZipEntry("maps/"));
            zos.closeEntry();
            zos.putNextEntry(new ZipEntry("maps/a.txt"));
            zos.write("a".getBytes());
            zos.closeEntry();
        }
        // Saved where the server serves /files/model7.zip.
        File zipFile = new File(data, "files/model7.zip");
        Files.write(zipFile.toPath(), zip.toByteArray());
        LocationMeta.Builder meta = new LocationMeta.Builder();
        meta.deviceId = "7";
        meta.provider = "m1";
        meta.time = new Date(1600000000000L);
        meta.primaryUrl = new URL("/files/model7.zip");

        assertEquals("finish", retrieve(meta.build()));
        File modelDir = SdkContainer.getRequestSender().getModelFile("7");
        assertTrue(new File(modelDir, "floorInfo.txt").isFile());
        assertTrue(new File(modelDir, "maps/a.txt").isFile());
        // The installed generation is the meta time in milliseconds, written to generation.txt.
        assertEquals("1600000000000", new String(Files.readAllBytes(new File(modelDir, "generation.txt").toPath())));
        // Same generation installed: finishes without downloading again.
        assertEquals("finish", retrieve(meta.build()));
        // The second retrieve saw the same generation installed and skipped the download, so only
        // one GET was served.
        assertEquals(1, count("GET /files/model7.zip"));

        // Provider "-1" must end in the NOT_CALIBRATED error.
        meta.provider = "-1";
        assertEquals("NOT_CALIBRATED", retrieve(meta.build()));
        // A newer generation pointing at a missing file: the download fails, yet the callback
        // finishes and the old model stays.
        meta.provider = "m2";
        meta.time = new Date(1700000000000L);
        meta.primaryUrl = new URL("/files/missing.zip");
        // A failed download keeps the installed model.
        assertEquals("finish", retrieve(meta.build()));
        assertTrue(new File(modelDir, "floorInfo.txt").isFile());
    }

    /**
     * Returns "finish", or the ErrorType name from onError, whichever callback fires first.
     */
    private String retrieve(LocationMeta meta) throws InterruptedException {
        final AtomicReference<String> out = new AtomicReference<>();
        DM.retrieveModelForBuilding(meta, true, null, new ZaltarenModelTask.ModelOfBuildingTaskCallback() {
            @Override public void onAddedToQueue(String id) { }

            @Override public void onStarted(String id) { }

            @Override public void onCancel(String id) { }

            @Override public void onError(String id, ErrorType type) {
                out.set(type.name());
            }

            @Override public void onStep(String id, ZaltarenModelTask.ProcessingSteps step, float percentage) { }

            @Override public void onFinish(String id) {
                out.set("finish");
            }
        });
        return await(out);
    }

    private static JSONObject poi(String id, String name, JSONObject customFields) throws Exception {
        // Every test POI sits on floor 3 of project 7 at x 10, y 5, in category 5.
        JSONObject position = new JSONObject().put("floor_id", "3").put("lat", 42.88).put("lng", -8.55)
                .put("x", 10).put("y", 5);
        return new JSONObject().put("id", id).put("project_id", "7").put("name", name)
                .put("category_id", "5").put("position", position).put("custom_fields", customFields);
    }

    /**
     * Builds a model POI by running the JSON above through PoiParser; checked exceptions become
     * AssertionError so callers need no throws clause.
     */
    private static es.zaltaren.sdk.model.cartography.Poi parsedPoi(String name, String type) {
        try {
            return new es.zaltaren.sdk.communication.parsers.geofence.PoiParsers.PoiParser()
                    .parse(poi("1", name, new JSONObject().put("type_name", type)).toString());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static JSONObject node(int id, double x, double y) throws Exception {
        return new JSONObject().put("id", id).put("floor_id", "3").put("x", x).put("y", y);
    }

    private static JSONObject link(int source, int target) throws Exception {
        // Links carry an empty tags array.
        return new JSONObject().put("source", source).put("target", target).put("tags", new JSONArray());
    }
}
