/*
 * Turns device status changes reported by a Monitor into messages for a LogManager. Each callback
 * builds either a BatteryLevel or a Feature carrying a text value or an on/off flag, and wraps it
 * in a Status. sendStatus then packs that Status into a ZaltarenMessage stamped with the current
 * time, the device ID and sessionTimestamp before handing it to the sink. The constructor gives
 * this object to both a Monitor and a ReportScheduler so they can call back into it.
 */
package es.zaltaren.sdk.v1.provider;

import android.content.Context;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.internal.logs.LogManager;
import es.zaltaren.sdk.internal.reporting.ReportScheduler;
import es.zaltaren.sdk.internal.monitor.LocationProviderType;
import es.zaltaren.sdk.internal.monitor.Monitor;
import es.zaltaren.sdk.v1.messages.Messages;

final class StatusReporter implements Monitor.StatusReportListener {
    private final LogManager messageSink;
    /**
     * Copied into every outgoing message; as a long field it is 0 until assigned.
     */
    long sessionTimestamp;
    /**
     * Optional; invoked when Bluetooth LE is reported off.
     */
    BleDisabledCallback bleCallback;
    Monitor monitor;
    boolean active;
    boolean phoneInHand;
    ReportScheduler scheduler;

    StatusReporter(Context context, LogManager messageSink) {
        this.messageSink = messageSink;
        monitor = new Monitor(context, this);
        scheduler = new ReportScheduler(context, this);
    }

    private void sendStatus(Messages.Status.Builder status) {
        final Messages.ZaltarenMessage message = Messages.ZaltarenMessage.newBuilder()
                .setTimestamp(System.currentTimeMillis())
                .setMac(ZaltarenSdk.getDeviceID())
                .setStatus(status)
                .setTimestampSession(sessionTimestamp)
                .build();
        messageSink.onMessage(message);
    }

    /**
     * Text-valued features use the string value, while sendFeatureFlag uses the active flag; both
     * go through the same Status path.
     */
    private void sendFeatureValue(Messages.Feature.Features feature, String value) {
        sendFeature(
                Messages.Feature.newBuilder()
                .setFeature(feature)
                .setSValue(value)
        );
    }

    /**
     * Package-private, unlike the other senders, so code in this package can report extra flags
     * directly.
     */
    final void sendFeatureFlag(Messages.Feature.Features feature, boolean value) {
        sendFeature(
                Messages.Feature.newBuilder()
                        .setFeature(feature)
                        .setActive(value)
        );
    }

    private void sendFeature(Messages.Feature.Builder feature) {
        sendStatus(Messages.Status.newBuilder().setFeature(feature));
    }

    @Override public final void onBatteryLevelChanged(int percentage) {
        // The percentage is passed through unchanged in its own Status, not as a feature.
        final Messages.BatteryLevel.Builder batteryLevel = Messages.BatteryLevel.newBuilder().setLevel(percentage);
        sendStatus(Messages.Status.newBuilder().setBatteryLevel(batteryLevel));
    }

    @Override public final void onLocationProviderChanged(LocationProviderType locationProvider) {
        // The provider's enum constant name gets an ANDROID_ prefix, so a constant named X is sent
        // as ANDROID_X.
        sendFeatureValue(Messages.Feature.Features.ACTIVE_LOCATION_PROVIDER,
                "ANDROID_" + locationProvider.name());
    }

    @Override public final void onWifiSensorStateChanged(String ssid) {
        sendFeatureValue(Messages.Feature.Features.WIFI_SENSOR_STATE, ssid);
    }

    @Override public final void onScreenChanged(boolean enabled) {
        sendFeatureFlag(Messages.Feature.Features.SCREEN, enabled);
    }

    @Override public final void onWifiConnectedChanged(String ssid) {
        sendFeatureValue(Messages.Feature.Features.WIFI_CONNECTED_TO_NETWORK, ssid);
    }

    @Override public final void onBleStateChanged(boolean isOn) {
        sendFeatureFlag(Messages.Feature.Features.BLE_SENSOR_ENABLED, isOn);
        // The flag is reported before the callback runs, and the callback fires only on a switch
        // to off and only if one is set.
        if (!isOn && bleCallback != null) {
            bleCallback.onDisabled();
        }
    }

    @Override public final void onActiveNetworkChanged(String activeNetwork) {
        sendFeatureValue(Messages.Feature.Features.ACTIVE_NETWORK, activeNetwork);
    }

    @Override public final void onPowerSaveChanged(boolean isPowerSave) {
        sendFeatureFlag(Messages.Feature.Features.POWER_SAVE, isPowerSave);
    }

    @Override public final void onSignalStrengthChanged(String signalStrength) {
        sendFeatureValue(Messages.Feature.Features.PHONE_SIGNAL_STRENGTH, signalStrength);
    }

    @Override public final void onDozeChanged(boolean isPowerSave) {
        sendFeatureFlag(Messages.Feature.Features.DOZE, isPowerSave);
    }

    @Override public final void onAirplaneModeChanged(boolean isEnabled) {
        sendFeatureFlag(Messages.Feature.Features.AIRPLANE_MODE_ENABLED, isEnabled);
    }

    @Override public final void onWifiScanningChanged(boolean isEnabled) {
        sendFeatureFlag(Messages.Feature.Features.WIFI_SCANNING_ENABLED, isEnabled);
    }

    public interface BleDisabledCallback {
        void onDisabled();
    }
}
