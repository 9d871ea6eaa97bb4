/*
 * Runs the SDK against a local DashboardServer that serves JSON files from a temporary folder. It
 * checks realtime position storage and upload, model access point download and database migration,
 * and the global location service switching between outdoor and indoor. setUp writes a
 * one-building projects.json, starts the server and points the SDK at it with a user and password.
 * tearDown lets the main looper run until the server's request count holds still, and only then
 * stops the server. The location tests start the location service by hand, feed it simulated GPS
 * fixes or Wi-Fi scans, and wait with await until the session state or the listener shows the
 * expected result.
 */
package es.zaltaren.sdk.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.configuration.provider.NetworkOptionsProvider;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.internal.InternalBroadcaster;
import es.zaltaren.sdk.internal.InternalOptions;
import es.zaltaren.sdk.internal.SdkContainer;
import es.zaltaren.sdk.internal.db.ModelAp;
import es.zaltaren.sdk.internal.db.RealtimeDao;
import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.location.OutdoorLocationOptions;
import es.zaltaren.sdk.location.ZaltarenLocationService;
import es.zaltaren.sdk.location.internal.buildings.BuildingDetector;
import es.zaltaren.sdk.location.internal.buildings.OrganizationBuildingsDownloader;
import es.zaltaren.sdk.location.internal.buildings.ScansData;
import es.zaltaren.sdk.location.internal.indooroutdoor.IndoorSession;
import es.zaltaren.sdk.location.internal.indooroutdoor.LocationServiceController;
import es.zaltaren.sdk.location.internal.realtime.RealtimeLocationSink;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.model.location.meta.LocationRecord;
import es.zaltaren.sdk.stubs.DashboardServer;
import es.zaltaren.sdk.stubs.PositioningEngineStandIn;
import es.zaltaren.sdk.stubs.ServiceHost;
import es.zaltaren.sdk.v1.ZaltarenService;
import es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.DebugIndoorOutdoor;

import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * The local database and realtime upload of the device's own positions, the model access points
 * read by the building detector, and the global (indoor + outdoor) location: building detection
 * by GPS, scans or selector geofences, leaving a building, and the debug indoor/outdoor log.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalLocationTest {
    private static final String USER = "global@zaltaren.test";
    private static final String PASS = "secret";
    /**
     * Building 7 centred at 40.4168, -3.7038. The near-building test puts its GPS fix exactly on
     * this center, and the far test places its fix more than a degree away.
     */
    private static final String BUILDING = "{\"id\":\"7\",\"name\":\"HQ\",\"dimensions\":{\"width\":100,\"length\":60},"
            + "\"location\":{\"lat\":40.4168,\"lng\":-3.7038},\"rotation\":0}";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * One thread for Room queries, which Room refuses on the main thread. It is shut down in
     * tearDown.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private DashboardServer server;
    private File data;
    private Application app;

    @Before
    public void setUp() throws Exception {
        data = tmp.newFolder("dashboard");
        // The building list served from the start holds only building 7.
        write("projects.json", "[" + BUILDING + "]");
        server = new DashboardServer(data, USER, PASS, "key");
        server.start();
        app = RuntimeEnvironment.getApplication();
        ZaltarenSdk.init(app);
        // Every SDK request now goes to the local server with these credentials.
        ZaltarenSdk.configuration().setDashboardURL(server.baseUrl());
        ZaltarenSdk.configuration().setUserPass(USER, PASS);
    }

    @After
    public void tearDown() throws InterruptedException {
        // The SDK's request queue is static and serial: answers still on their way are let in
        // before Robolectric clears the main looper, or the next test's requests would wait on them.
        for (int quiet = 0, seen = -1; quiet < 10; ) {
            int now = server.requests().size();
            quiet = now == seen ? quiet + 1 : 0;
            seen = now;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        // Stopped only after the requests have settled.
        server.stop();
        worker.shutdownNow();
    }

    @Test
    public void realtimePositionsAreStoredUploadedAndDeleted() throws Exception {
        RealtimeDao dao = SdkContainer.getDao();
        RealtimeLocationSink sink = SdkContainer.getLocationUpdater();
        long session = 4242L;
        // REALTIME interval under session 4242. The DAO is queried by the signed-in user and this
        // session.
        sink.start(LocationRequest.RealtimeUpdateInterval.REALTIME, session, app);
        Location outdoor = new Location.Builder(1000L, "GPS", new Point(new Coordinate(40.4, -3.7)), 5f).build();
        Location indoor = new Location.Builder(2000L, "ZALTAREN",
                new Point("7", "3", new Coordinate(40.4168, -3.7038), new CartesianCoordinate(10, 20)), 2f).build();
        // The GPS location goes in as a record naming building 7, and the indoor one as a plain
        // location.
        sink.onRealtimeLocation(LocationRecord.create(outdoor, "7", 30f));
        sink.onLocation(indoor);
        // An outdoor location repeated while still comes without accuracy, and stays outdoor.
        sink.onLocation(new Location.Builder(outdoor).timestamp(3000L).build());

        // Stored first: the upload only runs when the poll fires on the main looper.
        awaitWithoutLooper(() -> query(() -> dao.getLatestPoints(USER, session)).size() == 3);
        // Running the looper fires the upload, which deletes the sent rows from the DAO.
        await(() -> query(() -> dao.getLatestPoints(USER, session)).isEmpty());
        sink.stop();

        // The server's realtime view of building 7 holds one feature, identified by this device's
        // id. The token comes from get, not from the SDK.
        JSONArray features = new JSONObject(get("api/v1/realtime/building/7")).getJSONArray("features");
        assertEquals(1, features.length());
        assertEquals(String.valueOf(ZaltarenSdk.getDeviceID()), features.getJSONObject(0).get("id").toString());
        assertEquals(1, new JSONArray(read("realtime/indoor_positions.json")).length());
        // Three positions are split as one indoor and two outdoor. The repeated still fix is
        // stored as outdoor.
        assertEquals(2, new JSONArray(read("realtime/outdoor_positions.json")).length());
    }

    @Test
    public void modelApsFromServerAreSavedAndReadByTheBuildingDetector() throws Exception {
        // Building 7 with two Wi-Fi access points and one BLE access point, three model APs in all
        // once saved.
        write("model.json", "[{\"building_id\":\"7\",\"sensors\":{\"wifi\":{\"aps\":{\"266\":1,\"267\":1}},"
                + "\"ble\":{\"aps\":{\"30042\":1}}}}]");
        final List<Object> results = new ArrayList<>();
        // checkAndSave downloads the model list and saves its access points. The handler reports
        // completion, and the saved count is awaited separately afterwards.
        OrganizationBuildingsDownloader.create(SdkContainer.getApiClient()).checkAndSave(
                new NetworkOptionsProvider().getOptions(), new es.zaltaren.sdk.utils.Handler<kotlin.Unit>() {
                    @Override public void onSuccess(kotlin.Unit data) { results.add("ok"); }
                    @Override public void onFailure(Error error) { results.add(error); }
                });
        await(() -> !results.isEmpty());
        assertEquals("ok", results.get(0));
        await(() -> query(() -> SdkContainer.getCacheDao().getAllModelAps()).size() == 3);

        BuildingDetector detector = new BuildingDetector(SdkContainer.getCacheDao());
        detector.setSsids(Arrays.asList("7", "8"));
        // A Wi-Fi scan holding 266, which building 7 lists, finds 7 despite the unknown 999.
        assertEquals("7", query(() -> detector.findBuilding(new ScansData(Arrays.asList("266", "999"), "wifi"))));
        // The same id scanned as BLE finds nothing, because building 7 lists 266 only under wifi,
        // so the sensor type has to match.
        assertNull(query(() -> detector.findBuilding(new ScansData(Arrays.asList("266"), "ble"))));
    }

    @Test
    public void versionOneDatabaseIsMigratedWithTheModelApsOfTheModelsOnDisk() throws Exception {
        // A model summary on disk: building 7 with BLE 30042 and Wi-Fi 266 (delimited Route2).
        ByteArrayOutputStream route = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(route);
        // Field 1 holds the building id 7, and fields 2 and 3 each hold a sample message as
        // length-delimited bytes.
        out.writeUInt64(1, 7);
        out.writeByteArray(2, sample(30042));
        out.writeByteArray(3, sample(266));
        out.flush();
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        CodedOutputStream delimited = CodedOutputStream.newInstance(file);
        // Delimited form: a varint length prefix followed by the message bytes.
        delimited.writeUInt32NoTag(route.size());
        delimited.writeRawBytes(route.toByteArray());
        delimited.flush();
        // Stored in the request sender's model directory for building 7, under the summary name
        // from which the migration reads the model APs.
        Files.write(new File(SdkContainer.getRequestSender().getModelFile("7"), "buildingModelSummary.proto.sum").toPath(), file.toByteArray());
        // A version 1 database file for another dashboard host, with a position waiting for upload.
        File dbFile = SdkContainer.getAppContext().getDatabasePath("sdk-db-localhost.sqlite");
        dbFile.getParentFile().mkdirs();
        try (android.database.sqlite.SQLiteDatabase old = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(dbFile, null)) {
            // The old realtime table with one pending row from session 42.
            old.execSQL("CREATE TABLE realtime (id INTEGER PRIMARY KEY, userEmail TEXT, sessionId INTEGER, timestamp INTEGER, provider TEXT, deviceId TEXT, latitude REAL, longitude REAL, accuracy REAL, bearingDegrees REAL, bearingRadians REAL, quality TEXT, bearingQuality TEXT, cartesianBearingDegrees REAL, x REAL, y REAL, buildingId TEXT, floorId TEXT, closestBuildingId TEXT, snr REAL)");
            old.execSQL("INSERT INTO realtime VALUES (1, 'a@b.c', 42, 1700, 'gps', 'dev1', 40.4, -3.7, 5, 0, 0, 'HIGH', 'LOW', NULL, NULL, NULL, NULL, NULL, '7', 2)");
            // Marks the schema as version 1.
            old.setVersion(1);
        }

        // The database file name follows the dashboard host. Switching to localhost therefore
        // opens the file written above, which migrates it.
        ZaltarenSdk.configuration().setDashboardURL("http://localhost:1");
        // Sorted so that row order does not matter. Building 7's BLE 30042 and Wi-Fi 266 come from
        // the summary on disk.
        assertEquals(Arrays.asList("7/ble/30042", "7/wifi/266"), query(() -> {
            List<String> rows = new ArrayList<>();
            for (ModelAp ap : SdkContainer.getCacheDao().getAllModelAps()) rows.add(ap.buildingId + "/" + ap.type + "/" + ap.id);
            Collections.sort(rows);
            return rows;
        }));
        // The pending row survives the migration with its session id 42.
        assertEquals(Collections.singletonList(42L), query(() -> SdkContainer.getDao().getSessionIds()));
    }

    /**
     * One message holding the value as uint64 field 1.
     */
    private static byte[] sample(long timestamp) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeUInt64(1, timestamp);
        out.flush();
        return bytes.toByteArray();
    }

    @Test
    public void globalRequestNearABuildingSwitchesToIndoor() throws Exception {
        RecordingListener listener = new RecordingListener();
        ServiceController<ZaltarenLocationService> service = startGlobal(listener);
        // A fix right on the building center.
        simulateGps(40.4168, -3.7038);
        await(IndoorSession::isUserInsideBuilding);
        await(() -> SdkContainer.getLocationSource().isRunning());
        ZaltarenSdk.locationManager().removeUpdates(listener);
        service.destroy();
        // Destroying the service ends the indoor session.
        assertFalse(IndoorSession.isUserInsideBuilding());
    }

    @Test
    public void globalRequestWithTheWifiDetectorFindsTheBuildingFromScans() throws Exception {
        // A single Wi-Fi access point, listed for building 7.
        write("model.json", "[{\"building_id\":\"7\",\"sensors\":{\"wifi\":{\"aps\":{\"266\":1}}}}]");
        OutdoorLocationOptions wifiDetector = new OutdoorLocationOptions.Builder()
                .buildingDetector(OutdoorLocationOptions.BuildingDetector.WIFI).build();
        RecordingListener listener = new RecordingListener();
        ServiceController<ZaltarenLocationService> service = startGlobal(listener, wifiDetector);
        // The model APs must be saved before the scan is sent, or the detector has nothing to
        // match.
        await(() -> query(() -> SdkContainer.getCacheDao().getAllModelAps()).size() == 1);

        // The scan is sent once. await then runs the looper until detection marks the user as
        // inside.
        inRange("00:00:00:00:01:0a", null);

        await(IndoorSession::isUserInsideBuilding);
        ZaltarenSdk.locationManager().removeUpdates(listener);
        service.destroy();
    }

    @Test
    @Config(shadows = PositioningEngineStandIn.NativeCoreShadow.class)
    public void afterLeavingABuildingFoundByWifiTheSessionStaysOutdoorsWhileNoScanMatches() throws Exception {
        // Building 7 calibrated, its model placing access point 256 on floor 70.
        write("model.json", "[{\"building_id\":\"7\",\"sensors\":{\"wifi\":{\"aps\":{\"256\":1}}}}]");
        // The project file adds a server_url, a single floor 70, and a calibration model whose
        // download points at the server's files folder.
        write("projects/7.json", BUILDING.replace("\"rotation\":0", "\"rotation\":0,\"server_url\":\"http://127.0.0.1:9\",\"floors\":[{\"id\":\"70\","
                + "\"project_id\":\"7\",\"level\":0}],\"calibration_model\":{\"id\":\"m7\",\"updated_at\":"
                + "\"2024-01-01T10:00:00.000+0000\",\"download\":\"" + server.baseUrl() + "/files/m7.zip\"}"));
        // The zip holds a floor list and an AP file whose one row begins with the BSSID scanned
        // below and floor 70.
        File model = new File(data, "files/m7.zip");
        model.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(model))) {
            zip.putNextEntry(new ZipEntry("floorInfo.txt"));
            zip.write("70:Ground\n".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry(PositioningEngineStandIn.AP_FILE));
            zip.write("00:00:00:00:01:00,70,10,20\n".getBytes(StandardCharsets.UTF_8));
        }
        // Hosts the indoor service so that inRange can pump it.
        ServiceHost<ZaltarenService> indoor = new ServiceHost<>((Application) SdkContainer.getAppContext(), ZaltarenService.class);
        RecordingListener listener = new RecordingListener();
        ServiceController<ZaltarenLocationService> service = startGlobal(listener, new OutdoorLocationOptions.Builder()
                .buildingDetector(OutdoorLocationOptions.BuildingDetector.WIFI).build());
        // inRange always returns true. Inside the condition it just resends the scan on every
        // await turn, until the user is inside.
        await(() -> inRange("00:00:00:00:01:00", indoor) && IndoorSession.isUserInsideBuilding());

        // Only an unknown access point in range: the indoor engine finds the user out of the building.
        await(() -> inRange("00:00:00:00:09:90", indoor) && !IndoorSession.isUserInsideBuilding());
        // 25 more rounds, each with 200 ms of looper time and 20 ms of real time, resending the
        // unknown access point each time. The user must stay outside in every round.
        for (int i = 0; i < 25; i++) {
            inRange("00:00:00:00:09:90", indoor);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
            assertFalse(IndoorSession.isUserInsideBuilding());
        }
        ZaltarenSdk.locationManager().removeUpdates(listener);
        service.destroy();
        indoor.destroy();
    }

    @Test
    public void globalRequestFarFromBuildingsReportsOutdoorLocations() throws Exception {
        RecordingListener listener = new RecordingListener();
        ServiceController<ZaltarenLocationService> service = startGlobal(listener);
        // 41.5, -2.0 lies more than a degree from building 7.
        simulateGps(41.5, -2.0);

        await(() -> !listener.locations.isEmpty());
        Location location = listener.locations.get(0);
        // The first location is outdoor and keeps the fix's latitude.
        assertTrue(location.isOutdoor());
        assertEquals(41.5, location.getCoordinate().getLatitude(), 1e-6);
        assertFalse(IndoorSession.isUserInsideBuilding());

        // Parameter updates are refused outdoors, with error code 1 for the request's route.
        final List<Intent> updates = new ArrayList<>();
        // Registered before the update request, so the broadcast answering it cannot be missed.
        LocalBroadcastManager.getInstance(SdkContainer.getAppContext()).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { updates.add(intent); }
        }, new IntentFilter(InternalBroadcaster.ACTION_INTERNAL_LOCATION_PARAMETER_UPDATE));
        LocationServiceController.create(SdkContainer.getAppContext())
                .updateLocationRequest(new LocationRequest.Builder().routeId(5).build());
        await(() -> !updates.isEmpty());
        Error refused = updates.get(0).getParcelableExtra(InternalBroadcaster.EXTRA_UPDATE_ERROR);
        assertEquals(1, refused.getCode());
        assertEquals(5, updates.get(0).getIntExtra(InternalBroadcaster.EXTRA_UPDATE_IDENTIFIER, -1));
        ZaltarenSdk.locationManager().removeUpdates(listener);
        service.destroy();
    }

    @Test
    public void selectorGeofenceHoldingTheFixSwitchesToItsBuilding() throws Exception {
        // A passable selector geofence of building 7 around a fix far from the building itself.
        JSONObject geofence = new JSONObject().put("id", "31").put("building_id", "7")
                .put("geometric", new JSONArray("[[41.49,-2.01],[41.51,-2.01],[41.51,-1.99],[41.49,-1.99],[41.49,-2.01]]"))
                .put("custom_fields", new JSONObject().put("trainer_metadata", "{\"passable\":\"true\",\"use_gps\":\"true\"}"));
        // The search answer carries the geofence list as a string under data.
        write("geofences/search/7.json", new JSONObject().put("data", new JSONArray().put(geofence).toString()).toString());
        RecordingListener listener = new RecordingListener();
        ServiceController<ZaltarenLocationService> service = startGlobal(listener,
                new OutdoorLocationOptions.Builder().useGeofencesInBuildingSelector(true).build());
        simulateGps(41.5, -2.0);
        await(IndoorSession::isUserInsideBuilding);
        ZaltarenSdk.locationManager().removeUpdates(listener);
        service.destroy();
    }

    @Test
    public void debugLogOfAGlobalSessionIsUploadedWhenItStops() throws Exception {
        // The option is on only while the service starts. The finally block turns it off even if
        // startup fails, so later tests save no logs.
        ZaltarenSdk.setDebugOption(InternalOptions.KEY_SAVE_DEBUG_LOGS, true);
        RecordingListener listener = new RecordingListener();
        ServiceController<ZaltarenLocationService> service;
        try {
            service = startGlobal(listener);
        } finally {
            ZaltarenSdk.setDebugOption(InternalOptions.KEY_SAVE_DEBUG_LOGS, false);
        }
        ZaltarenSdk.locationManager().removeUpdates(listener);
        service.destroy();
        // The server stores the first upload under uploads/1. It is sent once the session stops,
        // after destroy.
        File upload = new File(data, "uploads/1/upload.json");
        await(upload::exists);
        JSONObject record = new JSONObject(read("uploads/1/upload.json"));
        assertEquals("api/v1/debug/indoor_outdoor", record.getString("path"));
        // The record's files list gives the stored path of the zip, whose first entry holds
        // delimited messages.
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(new File(data, record.getJSONArray("files").getJSONObject(0).getString("stored"))))) {
            zip.getNextEntry();
            // The header names the app in the field the location request metadata uses for it.
            assertEquals(app.getPackageName(), DebugIndoorOutdoor.parseDelimitedFrom(zip).getDeviceConsumer().platform_);
        }
    }

    /**
     * Global request with default outdoor options.
     */
    private ServiceController<ZaltarenLocationService> startGlobal(LocationListener listener) throws InterruptedException {
        return startGlobal(listener, new OutdoorLocationOptions.Builder().build());
    }

    private ServiceController<ZaltarenLocationService> startGlobal(LocationListener listener, OutdoorLocationOptions options)
            throws InterruptedException {
        Application sdkApp = sdkContext();
        // Permissions and providers are set on the context the service runs with, which can differ
        // from app (see sdkContext).
        shadowOf(sdkApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager lm = (android.location.LocationManager) sdkApp.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        // Foreground service, Wi-Fi throttling and realtime uploads are all off, so only the
        // location paths under test run.
        LocationRequest request = new LocationRequest.Builder()
                .useForegroundService(false)
                .ignoreWifiThrottling(true)
                .realtimeUpdateInterval(LocationRequest.RealtimeUpdateInterval.NEVER)
                .outdoorLocationOptions(options)
                .build();
        ZaltarenSdk.locationManager().requestLocationUpdates(request, listener);
        // Robolectric only records the started service. The test takes the intent and drives
        // create and startCommand itself.
        await(() -> shadowOf(app).peekNextStartedService() != null);
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<ZaltarenLocationService> service =
                Robolectric.buildService(ZaltarenLocationService.class, started).create().startCommand(0, 1);
        // 600 ms of looper time for the service's startup callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return service;
    }

    /**
     * Puts one access point in range as a fresh scan and lets the indoor service host, if any, run.
     * The SDK's Wi-Fi scanner reads the WifiManager of the context of the first init: in a full run
     * an earlier test's application, not the one the service's commands run with.
     */
    private static boolean inRange(String bssid, ServiceHost<ZaltarenService> indoor) {
        Context scannerContext = SdkContainer.getAppContext();
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) scannerContext.getSystemService(Context.WIFI_SERVICE);
        android.net.wifi.ScanResult ap = new android.net.wifi.ScanResult();
        ap.BSSID = bssid;
        ap.SSID = "hq";
        ap.level = -60;
        // ScanResult.timestamp is in microseconds since boot, so elapsedRealtime in milliseconds
        // times 1000 marks the scan as fresh.
        ap.timestamp = android.os.SystemClock.elapsedRealtime() * 1000;
        shadowOf(wifi).setScanResults(Arrays.asList(ap));
        // Sent on the scanner's own context, the one whose WifiManager was just filled.
        scannerContext.sendBroadcast(new Intent(android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        if (indoor != null) {
            indoor.pump();
        }
        // Always true, so the call can sit inside an await condition.
        return true;
    }

    private void simulateGps(double lat, double lng) {
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        android.location.LocationManager lm = (android.location.LocationManager) sdkContext().getSystemService(Context.LOCATION_SERVICE);
        // Simulated on the LocationManager of the context the service runs with.
        shadowOf(lm).simulateLocation(fix);
    }

    /**
     * The context the service's commands run with: the local broadcast manager keeps the first
     * application it was given in this class loader, which earlier tests may have created.
     */
    private static Application sdkContext() {
        try {
            // Reads LocalBroadcastManager's private application field by reflection. If the field
            // is missing, the test fails with an AssertionError.
            java.lang.reflect.Field field = LocalBroadcastManager.class.getDeclaredField("mAppContext");
            field.setAccessible(true);
            return (Application) field.get(LocalBroadcastManager.getInstance(SdkContainer.getAppContext()));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Collects callbacks in lists. Only the locations are checked, and only by the
     * far-from-buildings test.
     */
    private static final class RecordingListener implements LocationListener {
        final List<Location> locations = new ArrayList<>();
        final List<Error> errors = new ArrayList<>();

        @Override public void onLocationChanged(Location location) { locations.add(location); }
        @Override public void onStatusChanged(LocationStatus status) { }
        @Override public void onError(Error error) { errors.add(error); }
    }

    /** Runs Room queries off the main thread, where Room refuses them. */
    private <T> T query(Callable<T> callable) {
        try {
            // Blocks until the worker finishes. Any failure, including the query's own exception
            // wrapped by the executor, becomes an AssertionError.
            return worker.submit(callable).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lets the main looper run while waiting (network callbacks, polls, the detection loop), long
     * enough for several turns of the indoor engine's one-second loop, which runs in real time.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 turns of 200 ms looper time and 20 ms real time: about 10 seconds real and 100
        // seconds of looper time before the final assertion fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    private static void awaitWithoutLooper(BooleanSupplier condition) throws InterruptedException {
        // At most 250 sleeps of 20 ms, about 5 seconds, with the main looper left still.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /**
     * Paths are relative to the server's data folder, and parent folders are created as needed.
     */
    private void write(String path, String text) throws Exception {
        File file = new File(data, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(data, path).toPath()), StandardCharsets.UTF_8);
    }

    /** GET on the stand-in with a token of its own. */
    private String get(String path) throws Exception {
        // Takes its own access token from the auth endpoint with Basic credentials, then sends the
        // GET with that token as a Bearer header.
        HttpURLConnection auth = (HttpURLConnection) new URL(server.baseUrl() + "/api/v1/auth/access_tokens").openConnection();
        auth.setRequestMethod("POST");
        auth.setRequestProperty("Authorization", "Basic "
                + Base64.getEncoder().encodeToString((USER + ":" + PASS).getBytes(StandardCharsets.UTF_8)));
        String token = new JSONObject(new String(auth.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getString("access_token");
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/" + path).openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + token);
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
