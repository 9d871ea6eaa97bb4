/*
 * Process-wide switches for which signal sources location scanning uses, kept as static volatile
 * flags behind static methods, plus one shared instance carrying the beacon identifier list and
 * outdoor options. Several accessor names differ from the flag they touch, so setters and getters
 * pair up by field rather than by name. The comments on the mismatched methods give each field.
 */
package es.zaltaren.sdk.location.internal.scanning.config;

import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.OutdoorLocationOptions;

import java.util.ArrayList;
import java.util.List;

import org.altbeacon.beacon.Identifier;

public final class LocationSettings {
    /**
     * Created when the class loads; its beacons and outdoorLocationOptions fields are ordinary
     * instance fields without volatile or locking.
     */
    private static LocationSettings instance = new LocationSettings();
    /**
     * Volatile makes each single read or write visible across threads, but nothing makes a
     * sequence of updates atomic.
     */
    private static volatile boolean bleEnabled = true;
    private static volatile boolean barometerEnabled = true;
    private static volatile boolean autoEnableBle = true;
    private static volatile boolean wifiEnabled = true;
    private static volatile boolean compassEnabled = true;
    /**
     * No initializer, so building detection starts disabled while the other sources start enabled.
     */
    private static volatile boolean buildingDetectionEnabled;
    private static volatile boolean wifiVirtualMacEnabled = false;
    /**
     * Use of GPS; public as well as exposed through isStepCountingEnabled, and written directly.
     */
    public static volatile boolean gpsEnabled = false;
    private static volatile boolean gyroEnabled = true;
    private static volatile boolean ignoreWifiThrottling = true;
    private static volatile boolean calibrationMode = false;
    private static volatile LocationRequest.MotionMode motionMode = LocationRequest.MotionMode.BY_FOOT;
    public List<Identifier> beacons = new ArrayList<>();
    /**
     * Nothing in this class assigns it, so it stays null until set from elsewhere.
     */
    public OutdoorLocationOptions outdoorLocationOptions;

    public static LocationSettings getInstance(){
        return instance;
    }

    /**
     * No null check: getMotionMode returns whatever was last passed in, and BY_FOOT until then.
     */
    public static void setMotionMode(LocationRequest.MotionMode _motionMode) {
        motionMode = _motionMode;
    }

    public static void setGpsEnabled(boolean gpsEnabled) {
        LocationSettings.gpsEnabled = gpsEnabled;
    }

    public static void setWifiEnabled(boolean wifiEnabled) {
        LocationSettings.wifiEnabled = wifiEnabled;
    }

    public static boolean isGpsEnabled() {
        return gpsEnabled;
    }

    public static void setBleEnabled(boolean bleEnabled) {
        LocationSettings.bleEnabled = bleEnabled;
    }

    public static boolean isBleEnabled() {
        return bleEnabled;
    }

    public static void setBuildingDetectionEnabled(boolean buildingDetectionEnabled) {
        LocationSettings.buildingDetectionEnabled = buildingDetectionEnabled;
    }

    public static boolean isBuildingDetectionEnabled() {
        return buildingDetectionEnabled;
    }

    public static void setCompassEnabled(boolean compassEnabled) {
        LocationSettings.compassEnabled = compassEnabled;
    }

    public static void setGyroEnabled(boolean gyroEnabled) {
        LocationSettings.gyroEnabled = gyroEnabled;
    }

    public static void setAutoEnableBle(boolean autoEnableBle) {
        LocationSettings.autoEnableBle = autoEnableBle;
    }

    public static void setIgnoreWifiThrottling(boolean ignoreWifiThrottling) {
        LocationSettings.ignoreWifiThrottling = ignoreWifiThrottling;
    }

    public static void setCalibrationMode(boolean calibrationMode) {
        LocationSettings.calibrationMode = calibrationMode;
    }

    public static boolean isCalibrationMode() {
        return calibrationMode;
    }

    /** BLE, as ScannerGuard asks for it. */
    public static boolean includesGps() {
        return bleEnabled;
    }

    /** Wi-Fi, as ScannerGuard asks for it. */
    public static boolean includesAccelerometer() {
        return wifiEnabled;
    }

    /** Keeping BLE switched on (the BLE scanner's active scan), as ScannerGuard asks for it. */
    public static boolean includesBarometer() {
        return autoEnableBle;
    }

    /**
     * Writes wifiEnabled, the same flag as setWifiEnabled; isWifiEnabled, isAccelerometerEnabled
     * and includesAccelerometer all return it.
     */
    public static void setAccelerometerEnabled(boolean accelerometerEnabled) {
        LocationSettings.wifiEnabled = accelerometerEnabled;
    }

    public static boolean isWifiEnabled() {
        return wifiEnabled;
    }

    /**
     * Writes gyroEnabled, the same flag as setGyroEnabled; isMotionSensorEnabled reads it.
     */
    public static void setMotionSensorEnabled(boolean motionSensorEnabled) {
        LocationSettings.gyroEnabled = motionSensorEnabled;
    }

    public static boolean isAccelerometerEnabled() {
        return wifiEnabled;
    }

    /**
     * Writes compassEnabled, the same flag as setCompassEnabled; isGyroscopeEnabled reads it.
     */
    public static void setGyroscopeEnabled(boolean gyroscopeEnabled) {
        LocationSettings.compassEnabled = gyroscopeEnabled;
    }

    public static boolean isStepCountingEnabled() {
        return gpsEnabled;
    }

    /**
     * Writes wifiVirtualMacEnabled, which only isSnrOverrideEnabled reads.
     */
    public static void setSnrOverrideEnabled(boolean snrOverrideEnabled) {
        LocationSettings.wifiVirtualMacEnabled = snrOverrideEnabled;
    }

    public static boolean isMotionSensorEnabled() {
        return gyroEnabled;
    }

    public static void setBarometerEnabled(boolean barometerEnabled) {
        LocationSettings.barometerEnabled = barometerEnabled;
    }

    public static boolean isGyroscopeEnabled() {
        return compassEnabled;
    }

    public static LocationRequest.MotionMode getMotionMode() {
        return motionMode;
    }

    /**
     * Writes autoEnableBle, the same flag as setAutoEnableBle; isMagnetometerEnabled and
     * includesBarometer read it.
     */
    public static void setMagnetometerEnabled(boolean magnetometerEnabled) {
        LocationSettings.autoEnableBle = magnetometerEnabled;
    }

    /**
     * Writes ignoreWifiThrottling, the same flag as setIgnoreWifiThrottling; isAltitudeEnabled
     * reads it.
     */
    public static void setAltitudeEnabled(boolean altitudeEnabled) {
        LocationSettings.ignoreWifiThrottling = altitudeEnabled;
    }

    public static boolean isSnrOverrideEnabled() {
        return wifiVirtualMacEnabled;
    }

    public static boolean isBarometerEnabled() {
        return barometerEnabled;
    }

    public static boolean isMagnetometerEnabled() {
        return autoEnableBle;
    }

    public static boolean isAltitudeEnabled() {
        return ignoreWifiThrottling;
    }

    /**
     * Swaps in a new empty list instead of clearing the old one, so code still holding the
     * previous list keeps its contents.
     */
    public final void resetBeacons() {
        beacons = new ArrayList<>();
    }
}
