/*
 * Static, stateless queries on Android system services; every call reads the current device state
 * and nothing is cached. Monitor calls several of them when a matching broadcast arrives, and
 * getWifiStateName turns the Wi-Fi state code it receives into the name it reports. A missing
 * system service reads as off: a null manager gives false, or NONE for the location provider.
 */
package es.zaltaren.sdk.internal.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.provider.Settings;

import es.zaltaren.sdk.internal.monitor.LocationProviderType;

/**
 * Device state the Wi-Fi scanner and the location request message read: location permission, doze,
 * power save, airplane mode, Wi-Fi state and scanning, and the active location provider.
 */
public final class WifiPermissionChecker {

    /**
     * Private so the class is never instantiated; all members are static.
     */
    private WifiPermissionChecker() {
    }

    /** Whether fine or coarse location permission is granted (scan results need one of them). */
    public static boolean isPermissionGranted(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isDozeModeEnabled(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isDeviceIdleMode();
    }

    public static boolean isPowerSaveModeEnabled(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isPowerSaveMode();
    }

    public static boolean isAirplaneModeEnabled(Context context) {
        // The default 0 applies when the setting is absent, so a missing value reads as airplane
        // mode off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /** Wi-Fi scanning while Wi-Fi is off ("scan always available"). */
    public static boolean isWifiScanningEnabled(Context context) {
        // WIFI_SERVICE is taken from the application context, which keeps the WifiManager from
        // holding on to a shorter-lived Context such as an Activity.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null && wifiManager.isScanAlwaysAvailable();
    }

    public static boolean isWifiConnectedToNetwork(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // Only a connected network of type TYPE_WIFI counts; a connected mobile network or a Wi-Fi
        // network still connecting gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static LocationProviderType getActiveLocationProvider(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return LocationProviderType.NONE;
        }
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Both providers on give GPS_AND_NETWORK; otherwise GPS alone gives GPS, network alone
        // gives NETWORK, and neither gives NONE.
        if (gps && network) {
            return LocationProviderType.GPS_AND_NETWORK;
        }
        return gps ? LocationProviderType.GPS : network ? LocationProviderType.NETWORK : LocationProviderType.NONE;
    }

    /** The name of a WifiManager.WIFI_STATE_* value. */
    public static String getWifiStateName(int wifiState) {
        // Any other value, including WIFI_STATE_UNKNOWN, which Monitor uses when the extra is
        // missing, gives UNKNOWN.
        switch (wifiState) {
            case WifiManager.WIFI_STATE_DISABLING:
                return "DISABLING";
            case WifiManager.WIFI_STATE_DISABLED:
                return "DISABLED";
            case WifiManager.WIFI_STATE_ENABLING:
                return "ENABLING";
            case WifiManager.WIFI_STATE_ENABLED:
                return "ENABLED";
            default:
                return "UNKNOWN";
        }
    }
}
