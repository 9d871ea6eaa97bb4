/*
 * Gives each communication test a fresh DashboardServer over a temporary data folder holding one
 * organization (building "7" with floor "3", its POIs, event, geofence, calibration data and
 * images). It also points the SDK, started through ZaltarenSdk.init, at that server. Before each
 * test, startServer writes the data, starts the server, points the configuration at the new URL
 * with the test account, and drops cached answers. Requests answer through Result handlers, and
 * await or success run the main looper until a handler is called. After each test, stopServer
 * drains the remaining background work before stopping the server, because the SDK instance
 * outlives the test.
 */
package es.zaltaren.sdk.communication;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import es.zaltaren.sdk.Configuration;
import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.stubs.DashboardServer;
import es.zaltaren.sdk.utils.Handler;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Shared set-up of the communication tests: a DashboardServer stand-in on 127.0.0.1 with one
 * organization (building "7" with floor "3"), and the SDK as ZaltarenSdk.init builds it, pointed at
 * the stand-in with the stand-in's account.
 */
public abstract class CommunicationTestBase {

    /**
     * The account that the server accepts and that the SDK's configuration is given.
     */
    protected static final String USER = "user@example.com";
    protected static final String PASS = "secret";
    protected static final String API_KEY = "api-key";

    /**
     * JUnit creates a new temporary folder for each test and deletes it afterwards, so no test
     * sees another's data.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    protected DashboardServer server;
    protected File data;

    @Before
    public void startServer() throws Exception {
        // The data must be on disk before the server starts serving from it.
        data = folder.newFolder("dashboard");
        writeOrganization();
        server = new DashboardServer(data, USER, PASS, API_KEY);
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // After the first run init keeps its managers, so the URL and account below have to be set
        // again for each test's new server.
        ZaltarenSdk.init(app);
        config().setDashboardURL(server.baseUrl());
        config().setUserPass(USER, PASS);
        // Cached answers from an earlier test came from another server and folder, so they are
        // dropped.
        comm().invalidateCache();
    }

    /**
     * The SDK outlives each test, and Robolectric drops what is still posted to the main looper when
     * a test ends; so background work a test started (image preloads) is let finish first, or its
     * request queue would wait forever for the lost answer.
     */
    @After
    public void stopServer() throws InterruptedException {
        // Loops until 400 ms pass with no new request logged and nothing left on the main looper.
        // For example, a request logged 100 ms in resets the clock, so the loop ends no earlier
        // than 500 ms.
        int seen = -1;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 400) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            int now = server.requests().size();
            if (now != seen || !Shadows.shadowOf(Looper.getMainLooper()).isIdle()) {
                seen = now;
                quietSince = System.currentTimeMillis();
            }
        }
        server.stop();
    }

    protected static Configuration config() {
        return ZaltarenSdk.configuration();
    }

    protected static CommunicationManager comm() {
        return ZaltarenSdk.communicationManager();
    }

    /** Writes a JSON (or any text) file into the stand-in's data folder. */
    protected void write(String rel, Object content) throws Exception {
        // Parent folders are created so nested paths such as projects/7/floors.json can be written
        // directly.
        File file = new File(data, rel);
        file.getParentFile().mkdirs();
        // String.valueOf writes a JSONObject or JSONArray as its JSON text.
        Files.write(file.toPath(), String.valueOf(content).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Counts logged requests by prefix, so a request with a query string still matches its method
     * and path.
     */
    protected int count(String request) {
        int n = 0;
        for (String r : server.requests()) {
            if (r.startsWith(request)) n++;
        }
        return n;
    }

    /**
     * Writes the files the server answers from; paths like projects/7.json follow the building and
     * floor ids used by every test.
     */
    private void writeOrganization() throws Exception {
        write("account.json", new JSONObject().put("organization_uuid", "org-1"));
        JSONObject building = new JSONObject().put("id", "7").put("name", "Main building")
                .put("description", "Street 1").put("rotation", 0)
                .put("location", new JSONObject().put("lat", 42.88).put("lng", -8.55))
                .put("dimensions", new JSONObject().put("width", 50).put("length", 30))
                .put("custom_fields", new JSONArray());
        write("projects.json", new JSONArray().put(building));
        JSONObject floor = new JSONObject().put("id", "3").put("project_id", "7").put("name", "Ground")
                .put("level", 0).put("maps", new JSONObject().put("map_url", "/files/map3.png").put("scale", 10));
        JSONObject position = new JSONObject().put("floor_id", "3").put("lat", 42.88).put("lng", -8.55)
                .put("x", 10).put("y", 5).put("radius", 4);
        JSONObject poi = new JSONObject().put("id", "11").put("project_id", "7").put("name", "Desk")
                .put("category_id", "5").put("position", position);
        JSONObject outdoorPoi = new JSONObject().put("id", "12").put("project_id", "7").put("name", "Parking")
                .put("category_id", "5").put("location", new JSONObject().put("lat", 42.89).put("lng", -8.56));
        JSONObject event = new JSONObject().put("id", 21).put("project_id", "7").put("name", "Welcome")
                .put("info", "<p>hi</p>").put("position", position);
        JSONObject geofence = new JSONObject().put("id", "31").put("name", "Hall").put("building_id", "7")
                .put("floor_id", "3").put("geometric", new JSONArray().put(new JSONArray().put(42.88).put(-8.55))
                        .put(new JSONArray().put(42.881).put(-8.55)).put(new JSONArray().put(42.881).put(-8.551)));
        // Details are a copy of the building with floors, POIs, events, geofences and route paths
        // added, so the building object itself stays unchanged.
        JSONObject details = new JSONObject(building.toString())
                .put("floors", new JSONArray().put(floor)).put("indoor_pois", new JSONArray().put(poi))
                .put("outdoor_pois", new JSONArray().put(outdoorPoi)).put("events", new JSONArray().put(event))
                .put("geofences", new JSONArray().put(geofence))
                .put("paths", new JSONObject().put("links", new JSONArray().put(new JSONObject().put("source", 1).put("target", 2)))
                        .put("nodes", new JSONArray().put(new JSONObject().put("id", 1).put("floor_id", "3").put("x", 1).put("y", 1))
                                .put(new JSONObject().put("id", 2).put("floor_id", "3").put("x", 5).put("y", 1))));
        write("projects/7.json", details);
        write("projects/7/floors.json", new JSONArray().put(floor));
        write("projects/7/points_of_interest.json", new JSONArray().put(poi));
        write("projects/7/exterior_pois.json", new JSONArray().put(outdoorPoi));
        write("projects/7/events.json", new JSONArray().put(event));
        // The geofence search answer holds its list under "data" as JSON text, not as an array.
        write("geofences/search/7.json", new JSONObject().put("data", new JSONArray().put(geofence).toString()));
        write("poi_categories.json", new JSONArray().put(new JSONObject().put("id", "5").put("code", "desk")
                .put("name_en", "Desk").put("icon_url", "/files/desk.png").put("selected_icon_url", "/files/desk_sel.png")));
        write("auth/organizations/org-1.json", new JSONObject().put("organization_name", "Org One")
                .put("organization_uuid", "org-1").put("logo_path", "/files/logo.png")
                .put("colors", new JSONObject().put("primary", "#112233")));
        write("calibrations/rail_width/7.json", new JSONObject().put("rail_width", 3.5));
        write("calibrations/floor/3/calibratedArea.json", new JSONArray().put(new JSONObject()
                .put("calibrationId", "c1").put("name", "Area").put("buildingId", "7").put("floorId", "3")
                .put("points", new JSONArray().put(new JSONObject().put("x", 1).put("y", 2))
                        .put(new JSONObject().put("x", 4).put("y", 2)).put(new JSONObject().put("x", 4).put("y", 6)))));
        JSONObject scans = new JSONObject().put("points", new JSONArray().put(new JSONObject().put("x", 2).put("y", 3)));
        write("calibrations/scans/wifi/3.json", scans);
        write("calibrations/scans/ble/3.json", scans);
        // The same decoded bytes are written as the floor map and both category icons.
        byte[] png = java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
        for (String name : new String[]{"map3.png", "desk.png", "desk_sel.png"}) {
            File f = new File(data, "files/" + name);
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), png);
        }
    }

    /** Collects the outcome of one request. */
    public static final class Result<T> implements Handler<T> {
        /**
         * Volatile because the handler may run on another thread while await polls these fields.
         */
        public volatile boolean done;
        public volatile T value;
        public volatile Error error;

        @Override public void onSuccess(T object) {
            value = object;
            // done is written after value, so a reader that sees done also sees the value.
            done = true;
        }

        /**
         * Failure ends the wait in the same way; success then reports the error.
         */
        @Override public void onFailure(Error e) {
            error = e;
            done = true;
        }
    }

    /** Runs the main looper until the handler got an answer (or 15 s passed). */
    protected static <T> Result<T> await(Result<T> result) throws InterruptedException {
        // The 15 s deadline keeps a lost answer from hanging the test; the assertion below then
        // fails with "no answer".
        long end = System.currentTimeMillis() + 15000;
        while (!result.done && System.currentTimeMillis() < end) {
            // Answers may be posted to the main looper, so it is idled on every pass.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("no answer", result.done);
        return result;
    }

    /** Awaits a request that must succeed and returns its value. */
    protected static <T> T success(Result<T> result) throws InterruptedException {
        await(result);
        // The failure message carries the error's code and message; on success the error stays
        // null and the value is returned.
        assertNull("failed: " + (result.error == null ? "" : result.error.getCode() + " " + result.error.getMessage()),
                result.error);
        return result.value;
    }
}
