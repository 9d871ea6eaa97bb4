/*
 * Process-wide holder of the latest sample from each location source, reached through getInstance.
 * Each setter stores its sample and then calls the matching callback on every registered observer.
 * Callbacks run on the caller's thread under this object's lock, so getters and other setters wait
 * until all observers return. LocationEngine feeds scans into it, calls reset on start and calls
 * clearObservers on stop. RealtimeLocationManager registers as an observer to collect beacon
 * scans.
 */
package es.zaltaren.sdk.location.internal.state;

import android.location.Location;

import es.zaltaren.sdk.location.internal.scanning.config.ArPoseSample;
import es.zaltaren.sdk.location.internal.i.c.EnvironmentDetector;
import es.zaltaren.sdk.location.internal.i.b.BeaconScanSample;
import es.zaltaren.sdk.location.internal.i.b.GnssSatellitesData;
import es.zaltaren.sdk.location.internal.i.b.TimedGyroSample;
import es.zaltaren.sdk.location.internal.i.b.TimedMagneticSample;
import es.zaltaren.sdk.location.internal.i.b.TimedPairSample;
import es.zaltaren.sdk.location.internal.i.b.TimedQuaternionSample;
import es.zaltaren.sdk.location.internal.i.b.TimedSixAxisSample;
import es.zaltaren.sdk.location.internal.i.b.TimedVectorSample;
import es.zaltaren.sdk.location.internal.i.b.WifiScanSample;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class LocationState {
    /**
     * Created eagerly with the class, so getInstance never returns null.
     */
    private static final LocationState INSTANCE = new LocationState();
    private static final String TAG = LocationState.class.getSimpleName();
    /**
     * A synchronized list, but every access here also holds the instance lock. Observers are
     * called in registration order, and one added twice gets each callback twice.
     */
    private final List<LocationState.LocationStateObserver> observers = Collections.synchronizedList(new ArrayList<LocationState.LocationStateObserver>());
    public boolean ready;
    private Location lastLocation;
    private Location lastKnownLocation;
    private ArPoseSample visualOdometryState;
    private TimedMagneticSample magneticState;
    private TimedGyroSample pedometerState;
    private TimedQuaternionSample altimeterState;
    private TimedVectorSample accelerometerState;
    private TimedSixAxisSample gyroscopeState;
    private GnssSatellitesData satellitesData;
    private TimedPairSample pressureState;
    private WifiScanSample wifiScanState;
    private BeaconScanSample beaconScanState;

    LocationState() {
        // Both locations start as NO_LOCATION placeholders, so getters return a Location rather
        // than null before any fix.
        this.lastLocation = new Location("NO_LOCATION");
        this.lastKnownLocation = new Location("NO_LOCATION");
        // Satellite data starts as an empty indoor placeholder with zero time and zero values;
        // reset touches neither it nor either location.
        this.satellitesData = new GnssSatellitesData(0L, Collections.emptyList(), 0.0F, 0.0F, 0.0F, EnvironmentDetector.Environment2.INDOOR);
        // reset is reused here so a fresh instance and a restarted engine begin with the same
        // zeroed samples.
        this.reset();
    }

    public static LocationState getInstance() {
        return INSTANCE;
    }

    public final synchronized void reset() {
        // Each sample gets time 0 and a zeroed array sized to its kind: six values for the
        // pedometer and gyroscope, four for the altimeter, and three for the magnetic and
        // accelerometer samples.
        this.pedometerState = new TimedGyroSample(0L, new float[] {0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F});
        this.altimeterState = new TimedQuaternionSample(0L, new float[]{0.0F, 0.0F, 0.0F, 0.0F});
        this.visualOdometryState = new ArPoseSample();
        this.magneticState = new TimedMagneticSample(new float[] {0.0F, 0.0F, 0.0F});
        this.accelerometerState = new TimedVectorSample(new float[] {0.0F, 0.0F, 0.0F});
        this.gyroscopeState = new TimedSixAxisSample(new float[] {0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F});
        // The scan samples start with empty lists, so consumers can iterate them without null
        // checks.
        this.beaconScanState = new BeaconScanSample(0L, new ArrayList<>());
        this.wifiScanState = new WifiScanSample(0L, new ArrayList<>());
        this.pressureState = new TimedPairSample(0L, 0.0F, 0.0F);
    }

    public final synchronized void setLocation(Location location) {
        this.lastLocation = location;
        Iterator<LocationState.LocationStateObserver> iterator = this.observers.iterator();

        // observers are walked but not notified of locations
        while(iterator.hasNext()) {
            LocationState.LocationStateObserver observer = iterator.next();
        }
    }

    public final synchronized void setVisualOdometryState(ArPoseSample poseSample) {
        // Each setter first replaces the stored sample, so an observer that calls a getter during
        // its callback sees the new value.
        this.visualOdometryState = poseSample;
        Iterator<LocationState.LocationStateObserver> iterator = this.observers.iterator();

        while(iterator.hasNext()) {
            LocationState.LocationStateObserver observer = iterator.next();
            observer.onVisualOdometryState(this.visualOdometryState);
        }

    }

    public final synchronized void setAccelerometerState(TimedVectorSample accelerometerState) {
        this.accelerometerState = accelerometerState;
        Iterator<LocationState.LocationStateObserver> iterator = this.observers.iterator();

        while(iterator.hasNext()) {
            LocationState.LocationStateObserver observer = iterator.next();
            observer.onAccelerometerState(accelerometerState);
        }

    }

    public final synchronized void setAltimeterState(TimedQuaternionSample altimeterState) {
        this.altimeterState = altimeterState;
        Iterator<LocationState.LocationStateObserver> iterator = this.observers.iterator();

        while(iterator.hasNext()) {
            LocationState.LocationStateObserver observer = iterator.next();
            observer.onAltimeterState(this.altimeterState);
        }

    }

    public final synchronized void setPressureState(TimedPairSample pressureState) {
        this.pressureState = pressureState;
        Iterator<LocationState.LocationStateObserver> iterator = this.observers.iterator();

        while(iterator.hasNext()) {
            LocationState.LocationStateObserver observer = iterator.next();
            observer.onPressureState(pressureState);
        }

    }

    /**
     * Called from LocationEngine's scan listener only when BLE is enabled; RealtimeLocationManager
     * adds each sample to its scan list.
     */
    public final synchronized void setBeaconScanState(BeaconScanSample beaconSampleState) {
        this.beaconScanState = beaconSampleState;
        Iterator<LocationState.LocationStateObserver> iterator = this.observers.iterator();

        while(iterator.hasNext()) {
            LocationState.LocationStateObserver observer = iterator.next();
            observer.onBeaconScanState(beaconSampleState);
        }

    }

    public final synchronized void setSatellitesData(GnssSatellitesData satellitesData) {
        this.satellitesData = satellitesData;
        // GnssSatellitesData has no observer callback, so this loop only walks the list.
        Iterator<LocationState.LocationStateObserver> iterator = this.observers.iterator();

        while(iterator.hasNext()) {
            LocationState.LocationStateObserver observer = iterator.next();
        }

    }

    public final synchronized void setGyroscopeState(TimedSixAxisSample gyroscopeState) {
        this.gyroscopeState = gyroscopeState;
        Iterator<LocationState.LocationStateObserver> iterator = this.observers.iterator();

        while(iterator.hasNext()) {
            LocationState.LocationStateObserver observer = iterator.next();
            observer.onGyroscopeState(gyroscopeState);
        }

    }

    /**
     * Stores into magneticState, which has no getter.
     */
    public final synchronized void setMagneticState(TimedMagneticSample magneticState) {
        this.magneticState = magneticState;
        Iterator<LocationState.LocationStateObserver> iterator = this.observers.iterator();

        while(iterator.hasNext()) {
            LocationState.LocationStateObserver observer = iterator.next();
            observer.onMagneticState(magneticState);
        }

    }

    public final synchronized void setPedometerState(TimedGyroSample pedometerState) {
        this.pedometerState = pedometerState;
        Iterator<LocationState.LocationStateObserver> iterator = this.observers.iterator();

        while(iterator.hasNext()) {
            LocationState.LocationStateObserver observer = iterator.next();
            observer.onPedometerState(this.pedometerState);
        }

    }

    /**
     * Fed from LocationEngine's scan listener, which gates it on a settings flag.
     */
    public final synchronized void setWifiScanState(WifiScanSample wifiScanSample) {
        this.wifiScanState = wifiScanSample;
        Iterator<LocationState.LocationStateObserver> iterator = this.observers.iterator();

        while(iterator.hasNext()) {
            LocationState.LocationStateObserver observer = iterator.next();
            observer.onWifiScanState(wifiScanSample);
        }

    }

    /**
     * Add and remove take the same lock as the setters, so a registration made during another
     * thread's notification waits until that notification finishes.
     */
    public final synchronized void addObserver(LocationState.LocationStateObserver observer) {
        this.observers.add(observer);
    }

    public final synchronized void removeObserver(LocationState.LocationStateObserver observer) {
        // remove drops only the first equal entry.
        this.observers.remove(observer);
    }

    /**
     * Getters return the stored object itself; a caller that changes it changes what later readers
     * see.
     */
    public final synchronized BeaconScanSample getBeaconScanState() {
        return this.beaconScanState;
    }

    public final synchronized TimedGyroSample getPedometerState() {
        return this.pedometerState;
    }

    public final synchronized TimedQuaternionSample getAltimeterState() {
        return this.altimeterState;
    }

    public final synchronized ArPoseSample getVisualOdometryState() {
        return this.visualOdometryState;
    }

    public final synchronized WifiScanSample getWifiScanState() {
        return this.wifiScanState;
    }

    /**
     * Returns the latest value given to setLocation, or the placeholder before the first call.
     */
    public final synchronized Location getLocation() {
        return this.lastLocation;
    }

    public final synchronized Location getLastKnownLocation() {
        return this.lastKnownLocation;
    }

    /**
     * Returns the placeholder until setSatellitesData runs; reset keeps the last value.
     */
    public final synchronized GnssSatellitesData getSatellitesData() {
        return this.satellitesData;
    }

    public final synchronized TimedPairSample getPressureState() {
        return this.pressureState;
    }

    /**
     * Package-private: LocationEngine.stop calls it, detaching every observer at once.
     */
    final synchronized void clearObservers() {
        this.observers.clear();
    }

    /**
     * Has callbacks for nine sample kinds; locations and satellite data have no callback.
     */
    public interface LocationStateObserver {
        void onVisualOdometryState(ArPoseSample poseSample);

        void onAccelerometerState(TimedVectorSample accelerometerState);

        void onAltimeterState(TimedQuaternionSample altimeterState);

        void onPressureState(TimedPairSample pressureState);

        void onBeaconScanState(BeaconScanSample beaconScanSample);

        void onGyroscopeState(TimedSixAxisSample gyroscopeState);

        void onMagneticState(TimedMagneticSample magneticState);

        void onPedometerState(TimedGyroSample pedometerState);

        void onWifiScanState(WifiScanSample wifiScanState);
    }
}
