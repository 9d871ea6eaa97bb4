package es.zaltaren.sdk.location.internal.state;

import android.content.Context;
import android.os.Build;

import es.zaltaren.sdk.location.internal.LocationErrors;
import es.zaltaren.sdk.location.internal.scanning.config.LocationSettings;
import es.zaltaren.sdk.location.internal.i.b.BeaconScanSample;
import es.zaltaren.sdk.location.internal.i.b.WifiScanSample;
import es.zaltaren.sdk.location.internal.sources.GpsSource;
import es.zaltaren.sdk.location.internal.sources.Scanner2;
import es.zaltaren.sdk.location.internal.sources.SensorEventHandler;
import es.zaltaren.sdk.location.internal.sources.SensorHolder;
import es.zaltaren.sdk.location.internal.visual.ArVisualOdometry;
import es.zaltaren.sdk.utils.broadcast.StatusNotifier;

/**
 * Starts and stops sensor and scan sources as one unit, following EngineStatus.
 */
public class LocationEngine {
    private static final String TAG = LocationEngine.class.getSimpleName();
    public final GpsSource sensorCache;
    public final SensorHolder sensorManager;
    public final ArVisualOdometry sensorLocator;
    public final Scanner2 locationRequester;
    public LocationEngine.EngineStatus status;
    private final StateErrorListener errorListener;
    private final Scanner2.ScanListener sensorListener;
    private final LocationSettings sensorStateFlag;

    public LocationEngine(Context context, LocationSettings flag, Scanner2 requester) {
        this.status = LocationEngine.EngineStatus.INITIALIZED;
        this.errorListener = new StateErrorListener() {
            @Override
            public final void onError(LocationStateException error) {
                StatusNotifier.broadcastError(LocationErrors.createCustomError(error.getMessage()));
            }
        };
        this.sensorListener = new Scanner2.ScanListener() {
            @Override
            public final void onBeaconsScanned(BeaconScanSample beaconScanSample) {
                // Beacon scans only reach the state when the BLE setting is on.
                if (LocationSettings.isBleEnabled()) {
                    LocationState.getInstance().setBeaconScanState(beaconScanSample);
                }

            }

            @Override
            public final void onWifiScanned(WifiScanSample wifiScanSample) {
                // Wi-Fi scans only reach the state when the Wi-Fi (accelerometer field) setting is on.
                if (LocationSettings.isAccelerometerEnabled()) {
                    LocationState.getInstance().setWifiScanState(wifiScanSample);
                }

            }
        };
        this.sensorStateFlag = flag;
        this.locationRequester = requester;
        this.sensorManager = new SensorHolder(context);
        this.sensorCache = new GpsSource(context, flag);
        this.sensorLocator = ArVisualOdometry.create(context, this.errorListener);
    }

    public final synchronized void start() {
        // Start does nothing unless INITIALIZED or STOPPED, so a second start is ignored.
        if (this.status.equals(LocationEngine.EngineStatus.INITIALIZED) || this.status.equals(LocationEngine.EngineStatus.STOPPED)) {
            this.locationRequester.addBeaconListener(this.sensorListener, new Scanner2.BeaconFilter2.FilterCustomLayouts(this.sensorStateFlag.beacons));
            this.locationRequester.addWifiListener(this.sensorListener, new Scanner2.WifiFilter.CheckWifiVirtualMacSupport(LocationSettings.isSnrOverrideEnabled()));
            SensorHolder holder = this.sensorManager;
            // A handler left from a start without stop is an error; stop is what sets it back to
            // null.
            if (holder.eventHandler != null) {
                throw new RuntimeException("alguien no paro...antes de rearrancar...");
            }
            // The flag asks the pedometer to use the pressure sensor.
            holder.eventHandler = new SensorEventHandler(LocationSettings.isBarometerEnabled());
            // sampling periods in microseconds, 3 is SENSOR_DELAY_NORMAL
            if (holder.accelerometer != null) {
                holder.sensorManager.registerListener(holder.eventHandler, holder.accelerometer, 100000);
            }
            if (holder.magnetometer != null) {
                holder.sensorManager.registerListener(holder.eventHandler, holder.magnetometer, 5000);
            }
            if (holder.light != null) {
                holder.sensorManager.registerListener(holder.eventHandler, holder.light, 60000);
            }
            if (holder.pressure != null) {
                holder.sensorManager.registerListener(holder.eventHandler, holder.pressure, 3);
            }
            if (holder.gyroscope != null) {
                holder.sensorManager.registerListener(holder.eventHandler, holder.gyroscope, 5000);
            }
            this.sensorCache.start();
            this.sensorLocator.start();
            // Reset after the sources start, so zeroed values replace anything left from the last
            // run.
            LocationState.getInstance().reset();
            this.status = LocationEngine.EngineStatus.STARTED;
        }

    }

    public final synchronized void stop() {
        // SAVING counts as running, so stop also ends that state.
        if (this.status.equals(LocationEngine.EngineStatus.STARTED) || this.status.equals(LocationEngine.EngineStatus.SAVING)) {
            this.locationRequester.removeListener(this.sensorListener);
            SensorHolder holder = this.sensorManager;
            if (holder.eventHandler != null) {
                holder.eventHandler.nativeSensors.stop();
                holder.sensorManager.unregisterListener(holder.eventHandler);
                holder.eventHandler = null;
            }
            this.sensorCache.stop();
            this.sensorLocator.stop();
            // Every observer is dropped, so after a restart observers must register again.
            LocationState.getInstance().clearObservers();
            this.status = LocationEngine.EngineStatus.STOPPED;
        }

    }

    public final void release() {
        // Only from STOPPED; the inner stop call does nothing in that state.
        if (this.status.equals(LocationEngine.EngineStatus.STOPPED)) {
            this.stop();
            SensorHolder.release();
            this.sensorCache.stop();
            ArVisualOdometry sensorLocator = this.sensorLocator;
            if (Build.VERSION.SDK_INT >= 24) {
                sensorLocator.stop();
            }
            // Back to INITIALIZED, so start may run again.
            this.status = LocationEngine.EngineStatus.INITIALIZED;
        }

    }

    public enum EngineStatus {
        INITIALIZED,
        STARTED,
        STOPPED,
        SAVING
    }
}
