/*
 * Owns the location sources and switches them on and off as one unit. start registers a scan
 * listener that forwards beacon and Wi-Fi scans into the LocationState singleton. It then
 * registers the motion and environment sensors, starts GPS and visual odometry, and resets the
 * shared state. stop undoes the registrations and drops every LocationState observer. status
 * guards the order: start runs from INITIALIZED or STOPPED, stop from STARTED or SAVING, and
 * release from STOPPED, returning to INITIALIZED.
 */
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

public class LocationEngine {
    private static final String TAG = LocationEngine.class.getSimpleName();
    public final GpsSource gpsSource;
    public final SensorHolder sensorHolder;
    public final ArVisualOdometry visualOdometry;
    public final Scanner2 scanner;
    public LocationEngine.EngineStatus status;
    private final StateErrorListener errorListener;
    private final Scanner2.ScanListener scanListener;
    private final LocationSettings settings;

    public LocationEngine(Context context, LocationSettings settings, Scanner2 scanner) {
        this.status = LocationEngine.EngineStatus.INITIALIZED;
        // Built before visualOdometry, which receives it in create; each error is broadcast as a
        // custom error carrying the exception's message.
        this.errorListener = new StateErrorListener() {
            @Override
            public final void onError(LocationStateException error) {
                StatusNotifier.broadcastError(LocationErrors.createCustomError(error.getMessage()));
            }
        };
        // One listener object serves both scan kinds, and it is the object removed in stop.
        this.scanListener = new Scanner2.ScanListener() {
            @Override
            public final void onBeaconsScanned(BeaconScanSample beaconScanSample) {
                // Beacon scans only reach the state when the BLE setting is on.
                if (LocationSettings.isBleEnabled()) {
                    LocationState.getInstance().setBeaconScanState(beaconScanSample);
                }

            }

            @Override
            public final void onWifiScanned(WifiScanSample wifiScanSample) {
                // Wi-Fi scans only reach the state when the Wi-Fi setting is on.
                if (LocationSettings.isAccelerometerEnabled()) {
                    LocationState.getInstance().setWifiScanState(wifiScanSample);
                }

            }
        };
        this.settings = settings;
        this.scanner = scanner;
        this.sensorHolder = new SensorHolder(context);
        this.gpsSource = new GpsSource(context, settings);
        this.visualOdometry = ArVisualOdometry.create(context, this.errorListener);
    }

    public final synchronized void start() {
        // Calling start while STARTED or SAVING does nothing.
        if (this.status.equals(LocationEngine.EngineStatus.INITIALIZED) || this.status.equals(LocationEngine.EngineStatus.STOPPED)) {
            this.scanner.addBeaconListener(this.scanListener, new Scanner2.BeaconFilter2.FilterCustomLayouts(this.settings.beacons));
            this.scanner.addWifiListener(this.scanListener, new Scanner2.WifiFilter.CheckWifiVirtualMacSupport(LocationSettings.isSnrOverrideEnabled()));
            SensorHolder holder = this.sensorHolder;
            // A handler left from an earlier run means the sensors were not unregistered, so start
            // throws instead of registering a second handler.
            if (holder.eventHandler != null) {
                throw new RuntimeException("alguien no paro...antes de rearrancar...");
            }
            // The flag asks the pedometer to use the pressure sensor.
            holder.eventHandler = new SensorEventHandler(LocationSettings.isBarometerEnabled());
            // sampling periods in microseconds, 3 is SENSOR_DELAY_NORMAL
            if (holder.accelerometer != null) {
                // 100000 µs is 10 Hz; the magnetometer and gyroscope at 5000 µs run at 200 Hz, and
                // light at 60000 µs is about 16.7 Hz.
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
            this.gpsSource.start();
            this.visualOdometry.start();
            // Resetting replaces every sensor sample with a zero-stamped placeholder, so readers
            // right after start don't see values from a previous run.
            LocationState.getInstance().reset();
            this.status = LocationEngine.EngineStatus.STARTED;
        }

    }

    public final synchronized void stop() {
        if (this.status.equals(LocationEngine.EngineStatus.STARTED) || this.status.equals(LocationEngine.EngineStatus.SAVING)) {
            this.scanner.removeListener(this.scanListener);
            SensorHolder holder = this.sensorHolder;
            if (holder.eventHandler != null) {
                // The native sensors held by the handler are stopped before unregistering, and the
                // field is nulled so the next start passes its guard.
                holder.eventHandler.nativeSensors.stop();
                holder.sensorManager.unregisterListener(holder.eventHandler);
                holder.eventHandler = null;
            }
            this.gpsSource.stop();
            this.visualOdometry.stop();
            // This also detaches RealtimeLocationManager, which must call start again to receive
            // beacon scans.
            LocationState.getInstance().clearObservers();
            this.status = LocationEngine.EngineStatus.STOPPED;
        }

    }

    public final void release() {
        // Only a stopped engine is released; afterwards status is INITIALIZED, so start can run
        // again.
        if (this.status.equals(LocationEngine.EngineStatus.STOPPED)) {
            this.stop();
            SensorHolder.release();
            this.gpsSource.stop();
            ArVisualOdometry visualOdometry = this.visualOdometry;
            // Visual odometry is stopped again only on API level 24 and above.
            if (Build.VERSION.SDK_INT >= 24) {
                visualOdometry.stop();
            }
            this.status = LocationEngine.EngineStatus.INITIALIZED;
        }

    }

    /**
     * No method here assigns SAVING; stop treats it like STARTED.
     */
    public enum EngineStatus {
        INITIALIZED,
        STARTED,
        STOPPED,
        SAVING
    }
}
