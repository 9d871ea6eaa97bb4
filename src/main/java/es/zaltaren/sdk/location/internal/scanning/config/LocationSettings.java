package es.zaltaren.sdk.location.internal.scanning.config;

import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.OutdoorLocationOptions;

import java.util.ArrayList;
import java.util.List;

import org.altbeacon.beacon.Identifier;

/**
 * Process-wide location settings: the sensor toggles and motion mode are static volatile fields,
 * so a write from one thread is seen by readers on others, while beacons and outdoor options hang
 * off the single shared instance.
 * <p>
 * The field names do not say what each flag switches; what the callers mean is: gpsEnabled = BLE,
 * accelerometerEnabled = Wi-Fi, stepCountingEnabled = GPS, wifiEnabled = building detection,
 * gyroscopeEnabled = compass, motionSensorEnabled = gyroscope, magnetometerEnabled = keep BLE
 * switched on, altitudeEnabled = ignore Wi-Fi throttling, snrOverrideEnabled = Wi-Fi virtual MAC.
 */
public final class LocationSettings {
    private static LocationSettings instance = new LocationSettings();
    private static volatile boolean gpsEnabled = true;
    private static volatile boolean barometerEnabled = true;
    private static volatile boolean magnetometerEnabled = true;
    private static volatile boolean accelerometerEnabled = true;
    private static volatile boolean gyroscopeEnabled = true;
    /**
     * No initializer, so building detection starts disabled while the other sources start enabled.
     */
    private static volatile boolean wifiEnabled;
    private static volatile boolean snrOverrideEnabled = false;
    /**
     * Use of GPS; public as well as exposed through isStepCountingEnabled, and written directly.
     */
    public static volatile boolean stepCountingEnabled = false;
    private static volatile boolean motionSensorEnabled = true;
    private static volatile boolean altitudeEnabled = true;
    private static volatile boolean calibrationMode = false;
    private static volatile LocationRequest.MotionMode motionMode = LocationRequest.MotionMode.BY_FOOT;
    /**
     * Not volatile or synchronized, so callers sharing this list across threads must coordinate
     * among themselves.
     */
    public List<Identifier> beacons = new ArrayList<>();
    public OutdoorLocationOptions outdoorLocationOptions;

    public static LocationSettings getInstance(){
        return instance;
    }

    public static void setMotionMode(LocationRequest.MotionMode _motionMode) {
        motionMode = _motionMode;
    }

    public static void setGpsEnabled(boolean gpsEnabled) {
        LocationSettings.stepCountingEnabled = gpsEnabled;
    }

    public static void setWifiEnabled(boolean wifiEnabled) {
        LocationSettings.accelerometerEnabled = wifiEnabled;
    }

    public static boolean isGpsEnabled() {
        return stepCountingEnabled;
    }

    public static void setBleEnabled(boolean bleEnabled) {
        LocationSettings.gpsEnabled = bleEnabled;
    }

    public static boolean isBleEnabled() {
        return gpsEnabled;
    }

    public static void setBuildingDetectionEnabled(boolean buildingDetectionEnabled) {
        LocationSettings.wifiEnabled = buildingDetectionEnabled;
    }

    public static boolean isBuildingDetectionEnabled() {
        return wifiEnabled;
    }

    public static void setCompassEnabled(boolean compassEnabled) {
        LocationSettings.gyroscopeEnabled = compassEnabled;
    }

    public static void setGyroEnabled(boolean gyroEnabled) {
        LocationSettings.motionSensorEnabled = gyroEnabled;
    }

    public static void setAutoEnableBle(boolean autoEnableBle) {
        LocationSettings.magnetometerEnabled = autoEnableBle;
    }

    public static void setIgnoreWifiThrottling(boolean ignoreWifiThrottling) {
        LocationSettings.altitudeEnabled = ignoreWifiThrottling;
    }

    public static void setCalibrationMode(boolean calibrationMode) {
        LocationSettings.calibrationMode = calibrationMode;
    }

    public static boolean isCalibrationMode() {
        return calibrationMode;
    }

    /** BLE, as ScannerGuard asks for it. */
    public static boolean includesGps() {
        return gpsEnabled;
    }

    /** Wi-Fi, as ScannerGuard asks for it. */
    public static boolean includesAccelerometer() {
        return accelerometerEnabled;
    }

    /** Keeping BLE switched on (the BLE scanner's active scan), as ScannerGuard asks for it. */
    public static boolean includesBarometer() {
        return magnetometerEnabled;
    }

    public static void setAccelerometerEnabled(boolean accelerometerEnabled) {
        LocationSettings.accelerometerEnabled = accelerometerEnabled;
    }

    public static boolean isWifiEnabled() {
        return accelerometerEnabled;
    }

    public static void setMotionSensorEnabled(boolean motionSensorEnabled) {
        LocationSettings.motionSensorEnabled = motionSensorEnabled;
    }

    public static boolean isAccelerometerEnabled() {
        return accelerometerEnabled;
    }

    public static void setGyroscopeEnabled(boolean gyroscopeEnabled) {
        LocationSettings.gyroscopeEnabled = gyroscopeEnabled;
    }

    public static boolean isStepCountingEnabled() {
        return stepCountingEnabled;
    }

    public static void setSnrOverrideEnabled(boolean snrOverrideEnabled) {
        LocationSettings.snrOverrideEnabled = snrOverrideEnabled;
    }

    public static boolean isMotionSensorEnabled() {
        return motionSensorEnabled;
    }

    public static void setBarometerEnabled(boolean barometerEnabled) {
        LocationSettings.barometerEnabled = barometerEnabled;
    }

    public static boolean isGyroscopeEnabled() {
        return gyroscopeEnabled;
    }

    public static LocationRequest.MotionMode getMotionMode() {
        return motionMode;
    }

    public static void setMagnetometerEnabled(boolean magnetometerEnabled) {
        LocationSettings.magnetometerEnabled = magnetometerEnabled;
    }

    public static void setAltitudeEnabled(boolean altitudeEnabled) {
        LocationSettings.altitudeEnabled = altitudeEnabled;
    }

    public static boolean isSnrOverrideEnabled() {
        return snrOverrideEnabled;
    }

    public static boolean isBarometerEnabled() {
        return barometerEnabled;
    }

    public static boolean isMagnetometerEnabled() {
        return magnetometerEnabled;
    }

    public static boolean isAltitudeEnabled() {
        return altitudeEnabled;
    }

    /**
     * Swaps in a fresh list instead of clearing, so a reference to the old list taken earlier
     * keeps its contents.
     */
    public final void resetBeacons() {
        beacons = new ArrayList<>();
    }
}
