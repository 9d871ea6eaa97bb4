/*
 * Drives indoor location end to end against a local DashboardServer that serves JSON projects and
 * model zips written into a temp directory, with the positioning engine's native core replaced by
 * the NativeCoreShadow named in the config. setUp writes calibrated building 7 and uncalibrated
 * building 8, starts the SDK, wraps ZaltarenService in a ServiceHost, points the SDK at the server
 * and turns on permissions and Wi-Fi scanning. A test puts access points in range with scan() and
 * then polls with await(), which turns the main looper, refreshes scan results and pumps the
 * service so the SDK's delayed work runs. tearDown stops updates and drains late answers before it
 * destroys the service and stops the server.
 */
package es.zaltaren.sdk.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.internal.SdkContainer;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.model.location.groundtruth.GroundTruth;
import es.zaltaren.sdk.model.location.groundtruth.GroundTruthEvent;
import es.zaltaren.sdk.stubs.DashboardServer;
import es.zaltaren.sdk.stubs.PositioningEngineStandIn;
import es.zaltaren.sdk.stubs.ServiceHost;
import es.zaltaren.sdk.v1.ZaltarenService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Indoor location updates through ZaltarenSdk.locationManager() → LocationUpdater →
 * ZaltarenService → LocationDispatcher → the positioning-engine stand-in (native door), with the
 * dashboard stand-in serving building 7 and its model zip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PositioningEngineStandIn.NativeCoreShadow.class)
public class IndoorLocationTest {
    /**
     * The same user and password go to DashboardServer and to the SDK configuration, so the SDK
     * logs in with credentials the server holds.
     */
    private static final String USER = "indoor@zaltaren.test";
    private static final String PASS = "secret";
    /** Model access points: AP1 on floor 70 at (10, 20), AP2 on floor 71 at (40, 30). */
    private static final String AP1 = "aa:bb:cc:00:01:00";
    private static final String AP2 = "aa:bb:cc:00:02:00";

    private DashboardServer server;
    private File data;
    private Application app;
    private ServiceHost<ZaltarenService> service;
    /**
     * Access points currently in range, shared by scan() and await(). It is a
     * CopyOnWriteArrayList, so await can loop over it while scan() clears and refills it without a
     * ConcurrentModificationException.
     */
    private final List<ScanResult> radio = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // This temp directory is the server's root: write() and writeZip() put files under it, and
        // the model download URL is server.baseUrl() plus the same relative path.
        data = Files.createTempDirectory("indoor-dashboard").toFile();
        server = new DashboardServer(data, USER, PASS, "key");
        server.start();
        // Building 7 has a model zip and a calibration_model entry. Building 8 has an empty
        // server_url and no model, so the error test can expect BUILDING_NOT_CALIBRATED for it.
        writeCalibratedBuilding("7", "http://127.0.0.1:9");
        write("projects/8.json", building("8", "\"server_url\":\"\""));
        ZaltarenSdk.init(RuntimeEnvironment.getApplication());
        // The SDK keeps the application it was first started with.
        app = (Application) SdkContainer.getAppContext();
        // ServiceHost runs ZaltarenService inside this test: get() gives the live instance, and
        // the tests expect it to be null once updates stop. pump() runs the service's pending
        // work.
        service = new ServiceHost<>(app, ZaltarenService.class);
        // The URL and credentials are set after init and before any request, so every dashboard
        // call in the tests goes to the local server.
        ZaltarenSdk.configuration().setDashboardURL(server.baseUrl());
        ZaltarenSdk.configuration().setUserPass(USER, PASS);
        // Both permissions are granted so requests get past the permission check. The error test
        // denies them and then grants back only fine location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Scanning is set as always available and Wi-Fi is switched on, so the SDK's scans return
        // the results set by scan().
        shadowOf(wifi).setIsScanAlwaysAvailable(true);
        wifi.setWifiEnabled(true);
    }

    @After
    public void tearDown() throws Exception {
        ZaltarenSdk.locationManager().removeUpdates(null);
        // Lets answers still in flight reach their handlers: the SDK (and its one-at-a-time
        // request queue) outlives this test's main looper.
        for (int i = 0; i < 25; i++) {
            // 25 turns of 50 ms of looper time plus 20 ms of real sleep give delayed callbacks and
            // background threads time to finish before teardown goes on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // Updates are stopped and drained first, then the service is destroyed, and only then does
        // the server stop.
        service.destroy();
        server.stop();
    }

    @Test
    public void indoorRequestFollowsWifiScansAcceptsRouteUpdateAndStops() throws Exception {
        // Scanning before the request lets the first scan see AP1 as the strongest (-45 against
        // -80). The assertions below expect the user at AP1's model entry: floor 70 at (10, 20).
        scan(AP1, -45, AP2, -80);
        Recorder listener = new Recorder();
        LocationManager manager = ZaltarenSdk.locationManager();
        manager.requestLocationUpdates(request("7"), listener);

        // await polls for up to 20 s of wall time and returns the newest location as soon as one
        // is recorded.
        Location first = await(() -> listener.last(), 20000);
        assertNotNull("no location; statuses " + listener.statuses + " errors " + listener.errors, first);
        assertEquals("7", first.getBuildingIdentifier());
        assertEquals("70", first.getFloorIdentifier());
        assertEquals(10, first.getCartesianCoordinate().getX(), 0.01);
        assertEquals(20, first.getCartesianCoordinate().getY(), 0.01);
        // A non-zero latitude shows that the cartesian position was turned into WGS84 using the
        // building's location.
        assertTrue(first.getCoordinate().getLatitude() != 0);
        assertTrue(first.getAccuracy() > 0);
        assertNotNull(first.getBearing());
        // The test also checks that the listener saw the startup statuses and that the manager
        // reports it is running.
        assertEquals(Location.Quality.LOW, first.getBearingQuality()); // the stand-in sends no yaw convergence
        assertTrue(listener.statuses.contains(LocationStatus.STARTING));
        assertTrue(listener.statuses.contains(LocationStatus.STARTING_POSITIONING));
        assertTrue(manager.isRunning());

        // Ground truth goes to the running session through the bound service.
        GroundTruth groundTruth = ((ZaltarenService.GroundTruthBinder) service.get().onBind(new Intent())).getService();
        // send() returns true here because a session is running. The event gives x 12, y 20 and
        // floor 70.
        assertTrue(groundTruth.send(new GroundTruthEvent(12f, 20f, 70L)));

        // A second scan where AP2 is the strongest moves the user to floor 71.
        scan(AP1, -85, AP2, -40);
        // The predicate accepts only a floor-71 location, so fixes still arriving from floor 70 do
        // not end the wait early.
        Location moved = await(() -> {
            Location l = listener.last();
            return l != null && "71".equals(l.getFloorIdentifier()) ? l : null;
        }, 20000);
        assertNotNull(moved);
        // x 40 is AP2's model x, so the position followed the new strongest access point.
        assertEquals(40, moved.getCartesianCoordinate().getX(), 0.01);

        // Route points reach the running service, which reports the update as applied.
        final List<LocationParametersUpdate> applied = new CopyOnWriteArrayList<>();
        // The update carries route id 5 and one route point on floor 70 at cartesian (12, 20),
        // with the WGS84 coordinate taken from the last location.
        LocationParametersUpdate update = new LocationParametersUpdate.Builder().buildingIdentifier("7").routeId(5)
                .addRoutePoints(Collections.singletonList(new Point("7", "70", moved.getCoordinate(),
                        new CartesianCoordinate(12, 20))))
                .build();
        manager.updateLocationParameters(update, new LocationParametersUpdateListener() {
            @Override public void onApplied(LocationParametersUpdate u) { applied.add(u); }
            @Override public void onError(Error error) { listener.errors.add(error); }
        });
        // onApplied arrives asynchronously, so the test waits for it before reading the route id.
        assertNotNull(await(() -> applied.isEmpty() ? null : applied.get(0), 10000));
        assertEquals(5, applied.get(0).getRouteId());

        // A second update with the same route id reaches its own listener, not the first one again.
        final List<LocationParametersUpdate> second = new CopyOnWriteArrayList<>();
        // The same update object is sent again with a new listener. The counts below show that
        // each call is answered on its own listener, and that the first listener is not called a
        // second time.
        manager.updateLocationParameters(update, new LocationParametersUpdateListener() {
            @Override public void onApplied(LocationParametersUpdate u) { second.add(u); }
            @Override public void onError(Error error) { listener.errors.add(error); }
        });
        // The value returned is not used. Only the two list sizes are checked.
        await(() -> second.isEmpty() ? null : second.get(0), 10000);
        assertEquals("second listener calls", 1, second.size());
        assertEquals("first listener calls", 1, applied.size());

        // STOPPED is checked at once with no waiting, so removeUpdates reports it synchronously.
        manager.removeUpdates(listener);
        assertTrue(listener.statuses.contains(LocationStatus.STOPPED));
        // One pump lets the service finish stopping. After that the manager is no longer running
        // and the host holds no service.
        service.pump();
        assertFalse(manager.isRunning());
        assertTrue(service.get() == null);
    }

    @Test
    public void removeUpdatesRightAfterRequestCancelsThePendingStart() throws Exception {
        Recorder listener = new Recorder();
        ZaltarenSdk.locationManager().requestLocationUpdates(request("7"), listener);
        // Removal comes before any looper turn, so the start that is still queued is what gets
        // cancelled.
        ZaltarenSdk.locationManager().removeUpdates(listener);
        // The condition is always null, so this waits the full 2 s while still turning the looper
        // and pumping the service, which gives a start that was not cancelled the chance to show
        // up.
        await(() -> null, 2000);
        // Reaching PREPARING_POSITIONING_MODEL would mean that the start went ahead after the
        // removal.
        assertFalse("statuses " + listener.statuses, listener.statuses.contains(LocationStatus.PREPARING_POSITIONING_MODEL));
        assertTrue(service.get() == null);
    }

    @Test
    public void supportProviderPositionsThroughTheCloudUdpServer() throws Exception {
        // The UdpServer is built on the path of model9.zip before the file exists.
        // try-with-resources closes it even when an assertion fails.
        try (PositioningEngineStandIn.UdpServer cloud = new PositioningEngineStandIn.UdpServer(
                new File(data, "files/model9.zip"))) {
            // Building 9's server_url is the UDP server's URL. The zip is written first and
            // reload() comes after it, so the server reads the finished model.
            writeCalibratedBuilding("9", cloud.url());
            cloud.reload();
            scan(AP1, -50, AP2, -70);
            Recorder listener = new Recorder();
            // The builder copies the shared request and switches the indoor provider to SUPPORT
            // with GPS on, so positioning goes through the UDP server.
            ZaltarenSdk.locationManager().requestLocationUpdates(new LocationRequest.Builder(request("9"))
                    .indoorProvider(LocationRequest.IndoorProvider.SUPPORT).useGps(true).build(), listener);
            Location location = await(() -> listener.last(), 20000);
            assertNotNull("statuses " + listener.statuses + " errors " + listener.errors, location);
            // Floor "90" is the building id "9" followed by "0", the floor that holds AP1, which
            // is the stronger access point at -50.
            assertEquals("90", location.getFloorIdentifier());
            assertEquals(10, location.getCartesianCoordinate().getX(), 0.01);
        }
    }

    @Test
    public void simulatedLocationManagerOverridesTheDefault() {
        LocationManager real = ZaltarenSdk.locationManager();
        // The proxy answers every call with null. Only its identity matters here, checked with ==.
        LocationManager simulated = (LocationManager) java.lang.reflect.Proxy.newProxyInstance(
                LocationManager.class.getClassLoader(), new Class<?>[]{LocationManager.class}, (proxy, m, args) -> null);
        ZaltarenSdk.setSimulatedLocationManager(simulated);
        assertTrue(ZaltarenSdk.locationManager() == simulated);
        // Setting null brings back the same real manager object that was returned before.
        ZaltarenSdk.setSimulatedLocationManager(null);
        assertTrue(ZaltarenSdk.locationManager() == real);
    }

    @Test
    public void errorsForMissingPermissionLocationOffUnknownAndUncalibratedBuilding() throws Exception {
        // Each Recorder below belongs to one case, so an error left over from one case cannot
        // satisfy the next one.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Recorder noPermission = new Recorder();
        ZaltarenSdk.locationManager().requestLocationUpdates(request("7"), noPermission);
        assertEquals(LocationManager.Code.MISSING_LOCATION_PERMISSION, firstErrorCode(noPermission));

        // Fine location alone gets past the permission check, because the next request fails on
        // the disabled location providers instead.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager system = (android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(system).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        shadowOf(system).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, false);
        Recorder disabled = new Recorder();
        ZaltarenSdk.locationManager().requestLocationUpdates(request("7"), disabled);
        assertEquals(LocationManager.Code.LOCATION_DISABLED, firstErrorCode(disabled));
        // Only GPS is switched back on, which is enough for the later requests to reach the
        // building checks.
        shadowOf(system).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);

        Recorder notFound = new Recorder();
        // No project "404" was ever written, so the server has nothing to return for it.
        ZaltarenSdk.locationManager().requestLocationUpdates(request("404"), notFound);
        assertEquals(LocationManager.Code.BUILDING_NOT_FOUND, firstErrorCode(notFound));

        Recorder uncalibrated = new Recorder();
        ZaltarenSdk.locationManager().requestLocationUpdates(request("8"), uncalibrated);
        assertEquals("statuses " + uncalibrated.statuses + " locations " + uncalibrated.locations,
                LocationManager.Code.BUILDING_NOT_CALIBRATED, firstErrorCode(uncalibrated));
        // None of the failed requests leaves a session running.
        assertFalse(ZaltarenSdk.locationManager().isRunning());

        // A parameters update with nothing running is refused.
        final List<Error> updateErrors = new CopyOnWriteArrayList<>();
        // With nothing running, onError is expected synchronously and exactly once, because the
        // size is checked without waiting.
        ZaltarenSdk.locationManager().updateLocationParameters(new LocationParametersUpdate.Builder().routeId(3).build(),
                new LocationParametersUpdateListener() {
                    @Override public void onApplied(LocationParametersUpdate u) { }
                    @Override public void onError(Error error) { updateErrors.add(error); }
                });
        assertEquals(1, updateErrors.size());
    }

    private int firstErrorCode(Recorder recorder) throws Exception {
        // The first error's code is polled for up to 10 s.
        Integer code = await(() -> recorder.errors.isEmpty() ? null : recorder.errors.get(0).getCode(), 10000);
        // -1 stands for no error. It makes assertEquals report a plain mismatch instead of
        // throwing a NullPointerException when a null Integer is unboxed.
        return code == null ? -1 : code;
    }

    private static LocationRequest request(String building) {
        // This is the shared request. The SUPPORT test makes a variant by passing it to
        // LocationRequest.Builder.
        return new LocationRequest.Builder().buildingIdentifier(building).useForegroundService(false)
                .ignoreWifiThrottling(true).realtimeUpdateInterval(LocationRequest.RealtimeUpdateInterval.NEVER).build();
    }

    /** Building id with floors id0/id1, its model zip and AP1 on floor id0, AP2 on floor id1. */
    private File writeCalibratedBuilding(String id, String serverUrl) throws Exception {
        // Zip entries come in name/content pairs. For id "7" they hold floorInfo.txt with
        // "70:Ground" and "71:First", the AP file with bssid,floor,x,y rows (AP1 at 70,10,20 and
        // AP2 at 71,40,30), and a floor.txt for each floor.
        File zip = writeZip("files/model" + id + ".zip", "floorInfo.txt", id + "0:Ground\n" + id + "1:First\n",
                PositioningEngineStandIn.AP_FILE, AP1 + "," + id + "0,10,20\n" + AP2 + "," + id + "1,40,30\n",
                id + "0/floor.txt", "0", id + "1/floor.txt", "1");
        // The project JSON adds server_url and a calibration_model whose download URL points at
        // this zip on the local server.
        write("projects/" + id + ".json", building(id, "\"server_url\":\"" + serverUrl + "\",\"calibration_model\":"
                + "{\"id\":\"m" + id + "\",\"updated_at\":\"2024-01-01T10:00:00.000+0000\",\"download\":\""
                + server.baseUrl() + "/files/model" + id + ".zip\"}"));
        return zip;
    }

    private static String building(String id, String extra) {
        // The JSON has a 100 × 60 footprint, rotation 0 and two floors, id+"0" at level 0 and
        // id+"1" at level 1. extra is pasted in as raw members before the closing brace, so it
        // must be valid JSON members with no trailing comma.
        return "{\"id\":\"" + id + "\",\"name\":\"B" + id + "\",\"location\":{\"lat\":40.4168,\"lng\":-3.7038},"
                + "\"dimensions\":{\"width\":100,\"length\":60},\"rotation\":0,"
                + "\"floors\":[{\"id\":\"" + id + "0\",\"project_id\":\"" + id + "\",\"name\":\"Ground\",\"level\":0},"
                + "{\"id\":\"" + id + "1\",\"project_id\":\"" + id + "\",\"name\":\"First\",\"level\":1}]," + extra + "}";
    }

    /** Sets the access points in range; the SDK's next scan (every 2 s) reports them. */
    private void scan(Object... bssidAndLevel) {
        // This is an alias for radio, not a copy, so await later sees and updates the same
        // ScanResult objects.
        List<ScanResult> results = radio;
        results.clear();
        // Arguments alternate String BSSID and Integer level. An odd count throws
        // ArrayIndexOutOfBoundsException, and a wrong type throws ClassCastException.
        for (int i = 0; i < bssidAndLevel.length; i += 2) {
            ScanResult r = new ScanResult();
            r.BSSID = (String) bssidAndLevel[i];
            r.SSID = "net";
            r.level = (Integer) bssidAndLevel[i + 1];
            r.frequency = 2412;
            results.add(r);
        }
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // The results are handed over at once. await hands them over again each turn with fresh
        // timestamps.
        shadowOf(wifi).setScanResults(results);
    }

    private <T> T await(Callable<T> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        T value = null;
        // The condition is checked before each turn, so a value that is already there returns
        // without pumping. On timeout the method returns null, not an exception.
        while (System.currentTimeMillis() < end && (value = condition.call()) == null) {
            // The main looper's clock advances 50 ms a turn, so the SDK's delayed scans come due.
            for (ScanResult r : radio) { // each scan sees the access points afresh
                // ScanResult.timestamp is in microseconds since boot, so the elapsed milliseconds
                // are multiplied by 1000. This makes each turn's results look new.
                r.timestamp = SystemClock.elapsedRealtime() * 1000;
            }
            // A copy of the list is handed over, so a later scan() does not change results that
            // have already been set.
            shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<>(radio));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The service is pumped after the looper turn, so work that the turn posted is handled
            // within the same loop.
            service.pump();
            Thread.sleep(20);
        }
        return value;
    }

    private void write(String path, String text) throws Exception {
        File file = new File(data, path);
        // Missing parent folders are created, and an existing file is overwritten.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private File writeZip(String path, String... namesAndTexts) throws Exception {
        File file = new File(data, path);
        file.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            // namesAndTexts alternates entry name and UTF-8 content. The entries are written in
            // the order given.
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
                zip.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return file;
    }

    /**
     * Records every callback in lists the test thread can read while callbacks are being added.
     */
    private static final class Recorder implements LocationListener {
        final List<Location> locations = new CopyOnWriteArrayList<>();
        final List<LocationStatus> statuses = new CopyOnWriteArrayList<>();
        final List<Error> errors = new CopyOnWriteArrayList<>();

        Location last() {
            // Gives the newest location, or null while none has arrived, which keeps await
            // polling.
            return locations.isEmpty() ? null : locations.get(locations.size() - 1);
        }

        @Override public void onLocationChanged(Location location) { locations.add(location); }
        @Override public void onStatusChanged(LocationStatus status) { statuses.add(status); }
        @Override public void onError(Error error) { errors.add(error); }
    }
}
