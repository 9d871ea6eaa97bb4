/*
 * Converts Android Wi-Fi ScanResult entries into WifiScan values for the shared broadcast logic,
 * sent under this class's own intent action and extra key.
 */
package es.zaltaren.sdk.internal.debug.sensor;

import android.net.wifi.ScanResult;

import es.zaltaren.sdk.internal.InternalBroadcaster;

/**
 * Sends broadcasts containing information about scanned WiFi APs.
 */
public class WifiScansBroadcaster extends SensorScansBroadcaster<ScanResult, WifiScan> {

    public static final String INTENT_ACTION = "es.zaltaren.sdk.internal.debug.sensor.ACTION_SCANNED_APS";
    public static final String INTENT_EXTRA = "es.zaltaren.sdk.internal.debug.sensor.EXTRA_SCANNED_APS";

    public WifiScansBroadcaster(InternalBroadcaster broadcaster) {
        super(broadcaster);
    }

    @Override
    protected final String getIntentAction() {
        return INTENT_ACTION;
    }

    @Override
    protected final String getIntentExtra() {
        return INTENT_EXTRA;
    }

    @Override
    protected final WifiScan createScan(long timestamp, ScanResult scanResult) {
        // SSID, BSSID and level are copied straight from the result's public fields. A null SSID
        // or BSSID makes the WifiScan constructor throw, which ends the whole send before any
        // intent goes out.
        return WifiScan.create(timestamp, scanResult.SSID, scanResult.BSSID, scanResult.level);
    }
}
