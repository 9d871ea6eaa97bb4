/*
 * Reconfigures the location engine from a LocationRequest on a background thread. doInBackground
 * stops the engine, copies each request option into LocationSettings, and then starts the engine
 * again so it runs with the new values.
 */
package es.zaltaren.sdk.v1;

import android.os.AsyncTask;

import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.OutdoorLocationOptions;
import es.zaltaren.sdk.location.internal.state.LocationEngine;
import es.zaltaren.sdk.location.internal.scanning.config.LocationSettings;
import es.zaltaren.sdk.utils.helpers.ServiceKeepAlive;

/**
 * Stops the engine to asynchronously apply the location request and then start the engine again.
 */
class ApplyLocationRequestTask extends AsyncTask {
    private final LocationRequest request;
    private final LocationEngine engine;
    private final LocationSettings config;
    private final ServiceKeepAlive settings;

    ApplyLocationRequestTask(LocationRequest request, LocationEngine engine, ServiceKeepAlive settings, LocationSettings config) {
        this.request = request;
        this.engine = engine;
        this.settings = settings;
        this.config = config;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Stopping first keeps the engine from running on half-updated settings; the start at the
        // end is reached only if no setter throws.
        engine.stop();

        LocationSettings.setWifiEnabled(request.useWifi());
        LocationSettings.setBleEnabled(request.useBle());
        LocationSettings.setAutoEnableBle(request.autoEnableBleDuringPositioning());
        LocationSettings.setMotionMode(request.getMotionMode());
        boolean useGps = request.useGps();
        OutdoorLocationOptions outdoorLocationOptions = request.getOutdoorLocationOptions();
        LocationSettings.gpsEnabled = useGps;
        // Outdoor options are the one value stored on the config instance; every other option goes
        // to static LocationSettings state.
        config.outdoorLocationOptions = outdoorLocationOptions;
        LocationSettings.setCompassEnabled(request.useCompass());
        LocationSettings.setGyroEnabled(request.useGyro());
        LocationSettings.setBarometerEnabled(request.useBarometer());
        LocationSettings.setIgnoreWifiThrottling(request.isIgnoreWifiThrottling());
        // Building detection is on only when global location is requested and the building
        // detector uses Wi-Fi or BLE; with both detector sources off it stays disabled.
        OutdoorLocationOptions.BuildingDetector detector =
            request.getOutdoorLocationOptions().getBuildingDetector();
        LocationSettings.setBuildingDetectionEnabled(
            request.useGlobalLocation()
                && (detector.useWifi() || detector.useBle()));

        engine.start();
        // The task has no result, so null is passed on to onPostExecute.
        return null;
    }
}
