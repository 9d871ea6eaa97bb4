/*
 * Exercises sensor acquisition end to end under Robolectric: shadow sensors, Wi-Fi results and
 * beacon ranging callbacks feed a LocationEngine, and a Recorder observer on the LocationState
 * singleton captures every sample. The main test starts the engine, injects data per source,
 * checks what the observers get, then stops the engine and injects again to prove nothing more is
 * delivered. Other tests take the permission-denied paths of GNSS and Wi-Fi, the visual-odometry
 * error path, and the session zip written by LogManager. Work posted to the main looper only runs
 * when idle() is called, so each injection is followed by it before asserting.
 */
package es.zaltaren.sdk.sensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.internal.RequestWifiScanAlwaysAvailableActivity;
import es.zaltaren.sdk.internal.logs.LogManager;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.internal.state.LocationStateException;
import es.zaltaren.sdk.location.internal.visual.ArVisualOdometry;
import es.zaltaren.sdk.v1.messages.Messages;
import es.zaltaren.sdk.v1.messages.Responses;
import es.zaltaren.sdk.location.internal.errors.PermissionDeniedException;
import es.zaltaren.sdk.location.internal.gps.GpsLocationTracker;
import es.zaltaren.sdk.location.internal.i.b.BeaconScanSample;
import es.zaltaren.sdk.location.internal.i.b.TimedGyroSample;
import es.zaltaren.sdk.location.internal.i.b.TimedMagneticSample;
import es.zaltaren.sdk.location.internal.i.b.TimedPairSample;
import es.zaltaren.sdk.location.internal.i.b.TimedQuaternionSample;
import es.zaltaren.sdk.location.internal.i.b.TimedSixAxisSample;
import es.zaltaren.sdk.location.internal.i.b.TimedVectorSample;
import es.zaltaren.sdk.location.internal.i.b.WifiScanSample;
import es.zaltaren.sdk.location.internal.scanning.config.ArPoseSample;
import es.zaltaren.sdk.location.internal.scanning.config.LocationSettings;
import es.zaltaren.sdk.location.internal.sources.ScannerGuard;
import es.zaltaren.sdk.location.internal.sources.UnifiedScanner;
import es.zaltaren.sdk.location.internal.sources.WifiScanner;
import es.zaltaren.sdk.location.internal.state.LocationEngine;
import es.zaltaren.sdk.location.internal.state.LocationState;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * Sensor acquisition: LocationEngine (joined as SdkContainer joins it) → scanners and sensor
 * handler → LocationState observers; the native pedometer is ShadowNativePedometer.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorAcquisitionTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Initialised before every test so each starts from the SDK's own wiring.
        ZaltarenSdk.init(app);
    }

    /** The simulator is static in BeaconManager: later tests would see BLE as available. */
    @After
    public void tearDown() {
        BeaconManager.setBeaconSimulator(null);
    }

    @Test
    public void engineDeliversWifiBeaconsAndSensorsToObserversUntilStopped() throws Exception {
        // Fine location lets the Wi-Fi scanner start without the scan-always-available request
        // path.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(sensorManager);
        // Shadow sensors must be added to the shadow manager, or the engine finds no sensors to
        // register with.
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor mag = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        Sensor gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        Sensor pressure = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        for (Sensor s : new Sensor[]{acc, mag, gyro, pressure}) {
            sensors.addSensor(s);
        }
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setIsScanAlwaysAvailable(true);
        // One access point at -60 dBm; the scan the engine starts reports exactly this result.
        shadowOf(wifiManager).setScanResults(Collections.singletonList(scanResult("00:11:22:33:44:55", -60)));
        LocationSettings.setWifiEnabled(true);
        LocationSettings.setBleEnabled(true);
        LocationSettings.setCompassEnabled(true);
        // These flags are set through static calls on LocationSettings, before the engine is
        // built.
        LocationSettings.setBuildingDetectionEnabled(false);
        // BLE counts as available with a simulator set (Robolectric has no BLE feature).
        BeaconManager.setBeaconSimulator(Collections::emptyList);

        // Built with a ScannerGuard around the UnifiedScanner, as the class Javadoc describes for
        // SdkContainer.
        LocationEngine engine = new LocationEngine(app, LocationSettings.getInstance(),
                new ScannerGuard(UnifiedScanner.create(app), LocationSettings.getInstance()));
        engine.start();
        Recorder recorder = new Recorder();
        // The observer is added after start(); idle() then runs the queued main-looper work that
        // delivers the first Wi-Fi scan.
        LocationState.getInstance().addObserver(recorder);
        idle();

        // Wi-Fi: the scan started by the engine reports the shadow's results.
        assertEquals(1, recorder.wifi.size());
        assertEquals("00:11:22:33:44:55", recorder.wifi.get(0).getResults().get(0).BSSID);

        // BLE: beacons handed to the ranging callback the scanner registered.
        BeaconManager beaconManager = BeaconManager.getInstanceForApplication(app);
        // Robolectric has no BLE radio, so the test calls the ranging notifiers the scanner
        // registered directly and requires there to be at least one.
        assertFalse(beaconManager.getRangingNotifiers().isEmpty());
        Beacon beacon = new Beacon.Builder().setId1("73697475-6d73-6974-756d-736974756d15")
                .setId2("1").setId3("2").setRssi(-70).build();
        // Every registered notifier receives the same single beacon in a region with no
        // identifiers.
        for (RangeNotifier notifier : beaconManager.getRangingNotifiers()) {
            notifier.didRangeBeaconsInRegion(Collections.singletonList(beacon), new Region("r", null, null, null));
        }
        idle();
        assertFalse(recorder.beacons.isEmpty());
        assertEquals(beacon, recorder.beacons.get(0).getBeacons().iterator().next());

        // Sensors: walking accelerometer peaks, a compass, a gyroscope and rising pressure.
        long t = 1_000_000_000L;
        for (int i = 0; i < 14; i++, t += 100_000_000L) {
            send(sensors, acc, t, 0f, 1f, i % 2 == 0 ? 9.8f : 12.5f);
            send(sensors, mag, t, 0f, 30f, -20f);
            send(sensors, gyro, t, 0f, 0f, 0.1f);
            send(sensors, pressure, t, 1013.25f - i, 0f, 0f);
        }
        // Fourteen events go in per sensor, but observers get 13; the pressure assert below shows
        // the first observed value is 1012.25, the i = 1 reading, so the i = 0 event is the one
        // not delivered.
        assertEquals(13, recorder.acc.size());
        assertEquals(13, recorder.magnetic.size());
        assertEquals(13, recorder.gyro.size());
        assertEquals(13, recorder.pressure.size());
        assertEquals(1012.25f, recorder.pressure.get(0).first, 0.001f);
        // The pedometer's walked distance and compass reach the observers.
        TimedGyroSample pedometer = recorder.pedometer.get(recorder.pedometer.size() - 1);
        assertTrue(pedometer.hasCompass);
        // The last pedometer sample must report more than 3 units of planar displacement,
        // combining x and y with hypot.
        assertTrue(Math.hypot(pedometer.x, pedometer.y) > 3);
        assertTrue(pedometer.confirmed);
        assertFalse(recorder.altimeter.isEmpty());

        // After stop every sensor listener must be unregistered.
        engine.stop();
        assertTrue(sensors.getListeners().isEmpty());
        // Re-adding the recorder rules out a missing observer as the reason the lists below stay
        // empty.
        LocationState.getInstance().addObserver(recorder);
        recorder.clear();
        // A scan, an accelerometer event and a beacon range are all injected after stop; none may
        // reach the recorder.
        wifiManager.startScan();
        send(sensors, acc, t, 0f, 1f, 12.5f);
        // If stop unregistered the notifiers, this loop simply does nothing.
        for (RangeNotifier notifier : beaconManager.getRangingNotifiers()) {
            notifier.didRangeBeaconsInRegion(Collections.singletonList(beacon), new Region("r", null, null, null));
        }
        idle();
        assertTrue(recorder.wifi.isEmpty());
        assertTrue(recorder.beacons.isEmpty());
        assertTrue(recorder.acc.isEmpty());
        LocationState.getInstance().removeObserver(recorder);
    }

    @Test
    public void deniedLocationPermissionTakesErrorPaths() throws Exception {
        // Both location permissions are denied, so neither GNSS nor Wi-Fi scanning may proceed.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // GNSS tracking refuses to start.
        try {
            // start must throw; reaching fail() means it returned normally.
            new GpsLocationTracker().start(app);
            fail("expected PermissionDeniedException");
        } catch (PermissionDeniedException expected) {
        }
        // Wi-Fi scanning without permission nor scan-always-available asks for it.
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // With scan-always-available off as well, the scanner has no way to scan and must ask the
        // user.
        shadowOf(wifiManager).setIsScanAlwaysAvailable(false);
        LocationSettings.setWifiEnabled(true);
        WifiScanner scanner = new WifiScanner(app, LocationSettings.getInstance(), null);
        scanner.start(sample -> { });
        // The request takes the form of starting RequestWifiScanAlwaysAvailableActivity, checked
        // by class name.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(RequestWifiScanAlwaysAvailableActivity.class.getName(), started.getComponent().getClassName());
        scanner.stop();
    }

    @Test
    public void visualOdometryWithoutArCoreEndsInItsErrorPath() {
        List<LocationStateException> errors = new ArrayList<>();
        // Motion mode is set through a static call, so finally restores BY_FOOT even if create or
        // start throws.
        LocationSettings.setMotionMode(LocationRequest.MotionMode.BY_FOOT_VISUAL_ODOMETRY);
        try {
            // errors::add is the error sink; under Robolectric start must end by reporting exactly
            // one error.
            ArVisualOdometry.create(app, errors::add).start();
        } finally {
            LocationSettings.setMotionMode(LocationRequest.MotionMode.BY_FOOT);
        }
        assertEquals(1, errors.size());
    }

    @Test
    public void logWriterStoresMessagesAndResponsesOfASession() throws Exception {
        File logDir = new File(app.getCacheDir(), "sens-logs");
        File pendingDir = new File(app.getCacheDir(), "sens-pending");
        // mkdirs returns false when a directory already exists, so this also requires fresh
        // directories.
        assertTrue(logDir.mkdirs() && pendingDir.mkdirs());
        // Writer for building "7", finished zips go to pendingDir, in-progress logs to logDir.
        LogManager writer = LogManager.create(app, "7", pendingDir, logDir);
        writer.start(new LocationRequest.Builder().buildingIdentifier("7").build(), 42L, "model", new Date());
        writer.onMessage(Messages.ZaltarenMessage.newBuilder().setTimestamp(5L).build());
        writer.onResponse(Responses.Response.newBuilder().setTimestamp(6L).build());
        // stop must leave exactly one zip in pendingDir holding the session.
        writer.stop();

        File[] zips = pendingDir.listFiles();
        assertEquals(1, zips.length);
        List<String> names = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zips[0]))) {
            // Entries are read in order; each parse reads from the current entry's stream, so the
            // delimited records must be consumed inside the loop.
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                names.add(entry.getName());
                // The entry ending in _loc.proto.sim holds responses and contains the one with
                // timestamp 6.
                if (entry.getName().endsWith("_loc.proto.sim")) {
                    assertEquals(6L, Responses.Response.parser().parseDelimitedFrom(zip).getTimestamp());
                } else {
                    // The session header (the location request) comes first, then the message.
                    assertEquals(Messages.ZaltarenMessage.SubmessageCase.LOCATIONREQUEST,
                            Messages.ZaltarenMessage.parser().parseDelimitedFrom(zip).getSubmessageCase());
                    assertEquals(5L, Messages.ZaltarenMessage.parser().parseDelimitedFrom(zip).getTimestamp());
                }
            }
        }
        // Exactly two entries: the messages entry and the responses entry.
        assertEquals(2, names.size());
    }

    /**
     * Runs every task currently queued on the main looper, without advancing the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Accuracy 3 is SensorManager.SENSOR_STATUS_ACCURACY_HIGH; values are passed as given, in axis
     * order.
     */
    private static void send(ShadowSensorManager sensors, Sensor sensor, long timestamp, float... values) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(values).setTimestamp(timestamp).setAccuracy(3).build());
    }

    private static ScanResult scanResult(String bssid, int level) {
        ScanResult result = new ScanResult();
        result.BSSID = bssid;
        result.SSID = "net";
        result.level = level;
        // 2412 MHz is the 2.4 GHz band's channel 1.
        result.frequency = 2412;
        return result;
    }

    /** Records what each observer callback receives. */
    private static final class Recorder implements LocationState.LocationStateObserver {
        final List<WifiScanSample> wifi = new ArrayList<>();
        final List<BeaconScanSample> beacons = new ArrayList<>();
        final List<TimedVectorSample> acc = new ArrayList<>();
        final List<TimedMagneticSample> magnetic = new ArrayList<>();
        final List<TimedSixAxisSample> gyro = new ArrayList<>();
        final List<TimedPairSample> pressure = new ArrayList<>();
        final List<TimedGyroSample> pedometer = new ArrayList<>();
        final List<TimedQuaternionSample> altimeter = new ArrayList<>();

        /**
         * Clears only the lists that the after-stop checks read.
         */
        void clear() {
            wifi.clear();
            beacons.clear();
            acc.clear();
        }

        /**
         * Pose samples are ignored; no test here drives visual odometry through the engine.
         */
        @Override public void onVisualOdometryState(ArPoseSample poseSample) { }
        @Override public void onAccelerometerState(TimedVectorSample s) { acc.add(s); }
        @Override public void onAltimeterState(TimedQuaternionSample s) { altimeter.add(s); }
        @Override public void onPressureState(TimedPairSample s) { pressure.add(s); }
        @Override public void onBeaconScanState(BeaconScanSample s) { beacons.add(s); }
        @Override public void onGyroscopeState(TimedSixAxisSample s) { gyro.add(s); }
        @Override public void onMagneticState(TimedMagneticSample s) { magnetic.add(s); }
        @Override public void onPedometerState(TimedGyroSample s) { pedometer.add(s); }
        @Override public void onWifiScanState(WifiScanSample s) { wifi.add(s); }
    }
}
