/*
 * Drives the calibration jobs of the SDK against the DashboardServer from CommunicationTestBase.
 * Each session starts with request(), which fetches building "7" and floor "3". start and stop
 * each send an Intent that runCalibrationService executes, playing the host's part. In between,
 * walk, wifiScan and bleScan feed accelerometer events, Wi-Fi results and a beacon sample into the
 * SDK, and add drops ground-truth points. The SDK keeps the context and engine of its first init,
 * so all fake input goes through those objects, and the Wi-Fi results are cleared after each test.
 * The other tests cover remote calibrations and scan lists read from JSON written into the
 * server's data folder, and sessions that end without enough data.
 */
package es.zaltaren.sdk.calibration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.calibration.internal.CalibrationService;
import es.zaltaren.sdk.communication.CommunicationTestBase;
import es.zaltaren.sdk.internal.SdkContainer;
import es.zaltaren.sdk.location.internal.i.b.BeaconScanSample;
import es.zaltaren.sdk.location.internal.sources.SensorEventHandler;
import es.zaltaren.sdk.location.internal.state.LocationState;
import es.zaltaren.sdk.model.calibration.CalibrationReport;
import es.zaltaren.sdk.model.calibration.CalibrationScans;
import es.zaltaren.sdk.model.calibration.LocalCalibration;
import es.zaltaren.sdk.model.calibration.RemoteCalibration;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.v1.sensor.proto.SensorProtos;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowContextWrapper;
import org.robolectric.shadows.ShadowSensor;

/**
 * The calibration jobs of ZaltarenSdk.calibrationManager() against the dashboard stand-in: a
 * recorded session (Wi-Fi through the shadow WifiManager, BLE beacons through LocationState),
 * its local file, upload and delete; the remote calibrations; a session without scans.
 */
@RunWith(RobolectricTestRunner.class)
public class CalibrationTest extends CommunicationTestBase {

    /**
     * Three distinct ground-truth points: P1 is 0.0001 degrees of latitude north of P0, and P2 is
     * 0.0001 degrees of longitude west of P1.
     */
    private static final Coordinate P0 = new Coordinate(42.88, -8.55);
    private static final Coordinate P1 = new Coordinate(42.8801, -8.55);
    private static final Coordinate P2 = new Coordinate(42.8801, -8.5501);

    /**
     * JUnit makes a new test instance for each method, so every test starts with empty listener
     * lists.
     */
    private final Listener listener = new Listener();
    /**
     * Sensor timestamps are in nanoseconds and must keep rising across walks; this starts at 1 s
     * of sensor time and advances 100 ms per event.
     */
    private long sensorTime = 1_000_000_000L;

    private static CalibrationManager cal() {
        return ZaltarenSdk.calibrationManager();
    }

    /**
     * The server's data holds one building, so the first one fetched is building "7".
     */
    private Building building() throws Exception {
        Result<Collection<Building>> result = new Result<>();
        assertTrue(comm().fetchBuildings(result));
        return success(result).iterator().next();
    }

    /**
     * Builds a session on the first floor of building "7" (floor "3"), with both Wi-Fi and BLE
     * recording on.
     */
    private CalibrationRequest request() throws Exception {
        Result<Collection<Floor>> floors = new Result<>();
        assertTrue(comm().fetchFloorsFromBuilding("7", floors));
        return CalibrationRequest.newBuilder().building(building()).floor(success(floors).iterator().next())
                .recordWifi(true).recordBle(true).build();
    }

    /**
     * Plays Android's part: runs the last command the manager sent to CalibrationService. The SDK
     * keeps the context of its first init, so the host's side goes through that context.
     */
    private static void runCalibrationService() {
        ShadowContextWrapper shadow = Shadows.shadowOf((Application) SdkContainer.getAppContext());
        List<Intent> started = shadow.getAllStartedServices();
        // Takes the newest started service; if the manager started none, get(-1) throws
        // IndexOutOfBoundsException and the test fails.
        Intent intent = started.get(started.size() - 1);
        // Clearing the list means the next call sees only the command sent after this one, for
        // example the stop after the start.
        shadow.clearStartedServices();
        assertEquals(CalibrationService.class.getName(), intent.getComponent().getClassName());
        // Creates the IntentService and handles the Intent synchronously on the test thread, so
        // the command has taken effect when this returns.
        Robolectric.buildIntentService(CalibrationService.class, intent).create().handleIntent();
    }

    /** Waits for WifiScanner's next scan round (2 s with BLE on), then delivers its results. */
    private static void wifiScan(String... bssids) {
        // Idling 2.5 s of looper time, past the 2 s round, lets the scanner's timer fire before
        // the results arrive.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Context app = SdkContainer.getAppContext();
        List<ScanResult> results = new ArrayList<>();
        for (String bssid : bssids) {
            ScanResult result = new ScanResult();
            result.BSSID = bssid;
            result.SSID = "net";
            result.level = -60;
            result.frequency = 2412;
            // ScanResult.timestamp counts microseconds since boot, so the current elapsedRealtime
            // in milliseconds times 1000 makes each result fresh.
            result.timestamp = SystemClock.elapsedRealtime() * 1000;
            results.add(result);
        }
        // The results are set before the broadcast so that the receiver reads the new list when it
        // asks the WifiManager.
        Shadows.shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(results);
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // The broadcast is delivered on the main looper, so it has to be idled once more for the
        // receiver to run.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The SDK keeps its first context, so the access points set on its WifiManager outlive this class. */
    @After
    public void clearWifiScans() {
        Shadows.shadowOf((WifiManager) SdkContainer.getAppContext().getSystemService(Context.WIFI_SERVICE))
                .setScanResults(new ArrayList<>());
    }

    /**
     * Walks steps for ShadowNativePedometer. The SDK's engine took its sensors at the first init,
     * so the accelerometer peaks go to the engine's own sensor handler.
     */
    private void walk() {
        // Events go straight to the engine's own handler, the one registered at the first init,
        // not through the sensor manager.
        SensorEventHandler handler = SdkContainer.getPositioningEngine().sensorHolder.eventHandler;
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Fourteen events 100 ms apart alternate the z value between 9.8 and 12.5. The magnitude
        // swings between about 9.85 and 12.54 seven times over 1.3 s of sensor time.
        for (int i = 0; i < 14; i++, sensorTime += 100_000_000L) {
            handler.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(acc).setTimestamp(sensorTime)
                    .setValues(new float[]{0f, 1f, i % 2 == 0 ? 9.8f : 12.5f}).build());
        }
    }

    private static void bleScan() {
        // One beacon at RSSI -70; the single-element sample is what the listener later reports as
        // a BLE count of 1.
        Beacon beacon = new Beacon.Builder().setId1("f7826da6-4fa2-4e98-8024-bc5b71e0893e")
                .setId2("3").setId3("42").setRssi(-70).build();
        // Stored in the LocationState singleton with the current wall-clock time, where the
        // running session picks it up.
        LocationState.getInstance().setBeaconScanState(
                new BeaconScanSample(System.currentTimeMillis(), Collections.singletonList(beacon)));
    }

    @Test
    public void sessionIsSavedListedDeletedAndUploaded() throws Exception {
        // The start Intent has to be run by hand before the session reports isCalibrating.
        cal().start(request(), P0, listener);
        runCalibrationService();
        assertTrue(cal().isCalibrating());
        walk();
        wifiScan("00:11:22:33:44:55", "00:11:22:33:44:66");
        Thread.sleep(1000); // the pedometer speed comes at most once a wall-clock second
        walk();
        bleScan();
        // add answers true while a session is recording.
        assertTrue(cal().add(P1));
        wifiScan("00:11:22:33:44:55");
        assertTrue(cal().add(P2));
        // stop both returns the report and sends a further command, which is run right away so the
        // service ends its session.
        CalibrationReport report = cal().stop();
        runCalibrationService();
        assertTrue(report.isValidCalibration());
        // Three points: P0 given at start, plus P1 and P2 added.
        assertEquals(3, report.getPoints());
        // WifiScanner merges still fresh results of earlier rounds, so the count is the sum of
        // what the listener was told, over both scans' two access points.
        assertTrue(listener.wifi.size() >= 2);
        assertEquals(listener.wifi.stream().mapToInt(Integer::intValue).sum(), report.getNumWifiAps());
        // The second scan repeats :55, so only :55 and :66 are unique.
        assertEquals(2, report.getNumUniqueWifiAps());
        assertEquals(1, report.getNumBeacons());
        assertEquals("[1]", listener.ble.toString());
        assertTrue(listener.errors.isEmpty());
        // The pedometer's steps: a speed over the stride, and Step samples in the saved file.
        assertTrue(listener.pedometerSpeeds.get(0) > 0);
        // undo and redo return the updated report. They are balanced here so the saved file keeps
        // all three ground-truth points.
        assertEquals(2, cal().undoPoint().getPoints());
        assertEquals(3, cal().redoPoint().getPoints());

        LocalCalibration saved = cal().save();
        try (FileInputStream in = new FileInputStream(saved.getFile())) {
            // The saved file is parsed as one SensorBatch, and at least one sample must carry the
            // STEP payload case.
            assertTrue(SensorProtos.SensorBatch.fromStream(in).toBuilder().getSamplesList().stream()
                    .anyMatch(s -> s.payloadCase_ == SensorProtos.SensorSample.SensorCase.STEP.getNumber()));
        }
        List<LocalCalibration> listed = cal().getSavedCalibrations();
        // Exactly the file just saved is listed.
        assertEquals(Collections.singletonList(saved.getFile()), files(listed));
        assertEquals(3, listed.get(0).gtPoints().size());

        // A second calibration file in the same folder under another name. delete must remove it
        // and leave the saved one, so the upload below still finds exactly one.
        File copy = new File(saved.getFile().getParentFile(), saved.getFilename().replace("_7", "-2_7.calib"));
        Files.copy(saved.getFile().toPath(), copy.toPath());
        cal().delete(Collections.singletonList(new LocalCalibration(copy)));
        assertFalse(copy.exists());

        Result<List<LocalCalibration>> uploaded = new Result<>();
        // Upload takes every saved calibration. Afterwards none is listed as saved, and the server
        // has a record for building "7".
        cal().upload(cal().getSavedCalibrations(), uploaded);
        assertEquals(1, success(uploaded).size());
        assertTrue(cal().getSavedCalibrations().isEmpty());
        JSONObject stored = new JSONArray(read("calibrations/building/7.json")).getJSONObject(0);
        assertEquals(saved.getFile().getName(), stored.getString("name"));
        assertEquals("3", stored.getString("floorId"));
        assertFalse(saved.getFile().exists()); // moved to the uploaded folder
        // Strips the base URL plus the one separator after it, leaving the file's path inside the
        // server's data folder.
        String storedFile = stored.getString("uri").substring(server.baseUrl().length() + 1);
        assertTrue(new File(data, storedFile).length() > 0);
    }

    @Test
    public void remoteCalibrationsAreDisabledEnabledAndDeleted() throws Exception {
        // Two remote calibrations of building "7": id 1 in use and id 2 not in use.
        write("calibrations/building/7.json", new JSONArray().put(remote("1", "USED")).put(remote("2", "NOT_USED")));
        Building building = building();
        Result<List<RemoteCalibration>> fetched = new Result<>();
        cal().fetchCalibrations(building, fetched);
        List<RemoteCalibration> remotes = success(fetched);
        assertEquals(2, remotes.size());

        Result<Object> disabled = new Result<>();
        // Disabling only the first leaves both records NOT_USED, since the second already was.
        cal().disableCalibrations(building, remotes.subList(0, 1), disabled);
        success(disabled);
        assertEquals("[NOT_USED, NOT_USED]", states().toString());

        Result<Object> enabled = new Result<>();
        cal().enableCalibrations(building, remotes, enabled);
        success(enabled);
        assertEquals("[USED, USED]", states().toString());

        Result<Object> deleted = new Result<>();
        // Deleting the second removes its record from the stored list, leaving only the first.
        cal().delete(building, remotes.subList(1, 2), deleted);
        success(deleted);
        assertEquals("[USED]", states().toString());
    }

    @Test
    public void scansAndActiveScansOfAFloor() throws Exception {
        // Two files with different calibration ids; the id read back shows which endpoint each
        // fetch used.
        write("calibrations/scans/3/WIFI.json", scans("1"));
        write("calibrations/scans/3/WIFI.active.json", scans("2"));
        Floor floor = request().getFloor();
        Result<List<CalibrationScans>> all = new Result<>();
        cal().fetchWifiScans(floor, all);
        assertEquals("1", success(all).get(0).getCalibrationIdentifier());
        Result<List<CalibrationScans>> active = new Result<>();
        cal().fetchActiveWifiScans(floor, active);
        CalibrationScans scans = success(active).get(0);
        assertEquals("2", scans.getCalibrationIdentifier());
        // The y value 4 comes from the single point that scans() writes.
        assertEquals(4.0, scans.getWifi().get(0).getY(), 1e-9);
    }

    @Test
    public void sessionsWithoutScansOrPointsReportTheirError() throws Exception {
        CalibrationRequest request = request();
        // The start command is never run and no scan is fed, so stop finds no scans and reports
        // EMPTY_SCAN.
        cal().start(request, P0, listener);
        assertTrue(cal().add(P1));
        CalibrationReport report = cal().stop();
        assertFalse(report.isValidCalibration());
        assertEquals(CalibrationManager.Code.EMPTY_SCAN, report.getErrorCode());
        // save must refuse a report that is not valid, throwing IllegalStateException.
        try {
            cal().save();
            fail("saved a calibration without scans");
        } catch (IllegalStateException expected) {
            // no valid report, nothing written
        }
        // A new session with one BLE sample and no Wi-Fi scan ends with NOT_ENOUGH_SCANS instead
        // of EMPTY_SCAN.
        cal().start(request, P0, listener);
        bleScan();
        assertEquals(CalibrationManager.Code.NOT_ENOUGH_SCANS, cal().stop().getErrorCode());
        // cancel closes the session that stop left, so isCalibrating ends false.
        cal().cancel();
        assertFalse(cal().isCalibrating());
    }

    @Test
    public void aNewSessionAfterAWifiThrottlingCancelAddsPoints() throws Exception {
        CalibrationRequest request = request();
        cal().start(request, P0, listener);
        // After the throttling cancel the session takes no more points, so add answers false.
        cal().cancelOngoingCalibrationForWifiThrottling();
        assertFalse(cal().add(P1));
        cal().cancel();
        // A fresh start after cancel must accept points again and report calibrating.
        cal().start(request, P0, listener);
        assertTrue(cal().add(P1));
        assertTrue(cal().isCalibrating());
        cal().cancel();
    }

    private static List<File> files(List<LocalCalibration> calibrations) {
        List<File> files = new ArrayList<>();
        for (LocalCalibration calibration : calibrations) {
            files.add(calibration.getFile());
        }
        return files;
    }

    /**
     * One remote calibration record as the server stores it. The id is also used as the last digit
     * of the day in the modification time, so it must be a single digit.
     */
    private static JSONObject remote(String id, String state) throws Exception {
        return new JSONObject().put("calibrationId", id).put("name", "cal" + id).put("floorId", "3")
                .put("buildingId", "7").put("creationDate", "2020-01-01T10:00:00.000+0100")
                .put("modificationDate", "2020-01-0" + id + "T10:00:00.000+0100").put("state", state);
    }

    /**
     * One scan entry whose ground-truth and Wi-Fi lists both hold the point (2, 4).
     */
    private static JSONObject scans(String id) throws Exception {
        JSONArray points = new JSONArray().put(new JSONObject().put("x", 2).put("y", 4));
        return new JSONObject().put("scans", new JSONArray().put(new JSONObject().put("calibration_id", id)
                .put("gt", points).put("wifi", points)));
    }

    /**
     * Reads the states back from the server's stored file, in their stored order.
     */
    private List<String> states() throws Exception {
        JSONArray stored = new JSONArray(read("calibrations/building/7.json"));
        List<String> states = new ArrayList<>();
        for (int i = 0; i < stored.length(); i++) {
            states.add(stored.getJSONObject(i).getString("state"));
        }
        return states;
    }

    private String read(String rel) throws Exception {
        return new String(Files.readAllBytes(new File(data, rel).toPath()), StandardCharsets.UTF_8);
    }

    /** Records what the session reports. */
    private static final class Listener implements CalibrationListener {
        /**
         * One entry per onWifiScanned call, holding the count that call reported.
         */
        final List<Integer> wifi = new ArrayList<>();
        final List<Integer> ble = new ArrayList<>();
        final List<CalibrationManager.Code> errors = new ArrayList<>();
        /**
         * Speeds from the pedometer, in the order reported.
         */
        final List<Float> pedometerSpeeds = new ArrayList<>();

        @Override public void onError(CalibrationManager.Code code) {
            errors.add(code);
        }

        @Override public void onWifiScanned(int count) {
            wifi.add(count);
        }

        @Override public void onBleScanned(int count) {
            ble.add(count);
        }

        /**
         * Ignored; the tests check only pedometer speeds.
         */
        @Override public void onSpeedUpdate(float speed) {
        }

        @Override public void onPedometerSpeedUpdate(float speed) {
            pedometerSpeeds.add(speed);
        }

        @Override public void onDistanceCalibratedUpdate(float distance) {
        }
    }
}
