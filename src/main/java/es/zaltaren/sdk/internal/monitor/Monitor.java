/*
 * Turns device broadcasts and phone signal callbacks into calls on one StatusReportListener. The
 * constructor registers this receiver on the application context for seven actions and starts a
 * PhoneStateListener for signal strengths, so calls can reach the listener as soon as it returns.
 * For most actions onReceive re-reads the current state through WifiPermissionChecker or a system
 * service instead of the intent, and values are passed on as booleans or as text such as state
 * names, the SSID or the network type name.
 */
package es.zaltaren.sdk.internal.monitor;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import es.zaltaren.sdk.internal.device.WifiPermissionChecker;

/**
 * Registers, from construction on, for the device-state broadcasts a positioning session reports
 * (Wi-Fi, Bluetooth, airplane mode, location providers, connectivity, power save, doze) and the
 * phone's signal strength, and passes each change to its listener.
 */
public final class Monitor extends BroadcastReceiver {

    /**
     * Monitor calls all of these except onBatteryLevelChanged, onScreenChanged and
     * onPowerSaveChanged, which ReportScheduler calls.
     */
    public interface StatusReportListener {
        void onBatteryLevelChanged(int percentage);

        void onLocationProviderChanged(LocationProviderType locationProvider);

        void onWifiSensorStateChanged(String state);

        void onScreenChanged(boolean enabled);

        void onWifiConnectedChanged(String ssid);

        void onBleStateChanged(boolean isOn);

        void onActiveNetworkChanged(String activeNetwork);

        void onPowerSaveChanged(boolean isPowerSave);

        void onSignalStrengthChanged(String signalStrength);

        void onDozeChanged(boolean isDoze);

        void onAirplaneModeChanged(boolean isEnabled);

        void onWifiScanningChanged(boolean isEnabled);
    }

    private final StatusReportListener listener;

    public Monitor(Context context, StatusReportListener listener) {
        // The listener is stored before registering, so a broadcast delivered right after
        // registration never meets a null listener.
        this.listener = listener;
        IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
        context.getApplicationContext().registerReceiver(this, filter);
        ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                // getLevel gives the platform's coarse signal bucket, 0 to 4, sent as text; e.g.
                // level 3 becomes "3".
                Monitor.this.listener.onSignalStrengthChanged(String.valueOf(signalStrength.getLevel()));
            }
        }, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // An intent without an action is dropped before the switch, since switching on a null
        // string would throw.
        if (action == null) {
            return;
        }
        switch (action) {
            case WifiManager.WIFI_STATE_CHANGED_ACTION:
                // The state comes from the intent extra, with WIFI_STATE_UNKNOWN as default;
                // scanning availability is read again on each Wi-Fi state change, as no action in
                // the filter reports it alone.
                listener.onWifiSensorStateChanged(WifiPermissionChecker.getWifiStateName(
                        intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)));
                listener.onWifiScanningChanged(WifiPermissionChecker.isWifiScanningEnabled(context));
                break;
            case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                // The SSID is taken from WifiManager's current connection info, not from the
                // intent.
                listener.onWifiConnectedChanged(((WifiManager) context.getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID());
                break;
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // Only STATE_ON gives true; the turning on and turning off states, and a missing
                // extra, which defaults to STATE_OFF, give false.
                listener.onBleStateChanged(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF) == BluetoothAdapter.STATE_ON);
                break;
            case Intent.ACTION_AIRPLANE_MODE_CHANGED:
                listener.onAirplaneModeChanged(WifiPermissionChecker.isAirplaneModeEnabled(context));
                break;
            case LocationManager.PROVIDERS_CHANGED_ACTION:
                listener.onLocationProviderChanged(WifiPermissionChecker.getActiveLocationProvider(context));
                break;
            case ConnectivityManager.CONNECTIVITY_ACTION: {
                ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivity != null ? connectivity.getActiveNetworkInfo() : null;
                // No manager, no active network or a network not connected gives "NONE"; otherwise
                // the type name, such as WIFI or MOBILE.
                listener.onActiveNetworkChanged(info != null && info.isConnected() ? info.getTypeName() : "NONE");
                break;
            }
            case PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED:
                listener.onDozeChanged(WifiPermissionChecker.isDozeModeEnabled(context));
                break;
            default:
                break;
        }
    }
}
