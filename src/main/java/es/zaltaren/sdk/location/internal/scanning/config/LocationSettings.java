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
 */
public final class LocationSettings {
    private static LocationSettings instance = new LocationSettings();
    private static volatile boolean gpsEnabled = true;
    private static volatile boolean barometerEnabled = true;
    private static volatile boolean magnetometerEnabled = true;
    private static volatile boolean accelerometerEnabled = true;
    private static volatile boolean gyroscopeEnabled = true;
    /**
     * No initializer, so Wi-Fi starts disabled while GPS and the inertial sensors start enabled.
     */
    private static volatile boolean wifiEnabled;
    private static volatile boolean snrOverrideEnabled = false;
    /**
     * Public as well as exposed through isStepCountingEnabled, yet no setter is shown; other code
     * can write the field directly.
     */
    public static volatile boolean stepCountingEnabled = false;
    private static volatile boolean motionSensorEnabled = true;
    private static volatile boolean altitudeEnabled = true;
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
        LocationSettings.gpsEnabled = gpsEnabled;
    }

    public static void setWifiEnabled(boolean wifiEnabled) {
        LocationSettings.wifiEnabled = wifiEnabled;
    }

    public static boolean isGpsEnabled() {
        return gpsEnabled;
    }

    public static void setAccelerometerEnabled(boolean accelerometerEnabled) {
        LocationSettings.accelerometerEnabled = accelerometerEnabled;
    }

    public static boolean isWifiEnabled() {
        return wifiEnabled;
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
