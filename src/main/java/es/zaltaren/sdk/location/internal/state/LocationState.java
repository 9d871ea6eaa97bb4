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

/**
 * Process-wide holder of the latest value from each sensor, passing each new value to the
 * registered observers.
 */
public class LocationState {
    private static final LocationState INSTANCE = new LocationState();
    private static final String TAG = LocationState.class.getSimpleName();
    /**
     * The list is synchronized, but iteration here is guarded by this object's lock, which add and
     * remove also take.
     */
    private final List<LocationState.LocationStateObserver> observers = Collections.synchronizedList(new ArrayList<LocationState.LocationStateObserver>());
    public boolean ready;
    private Location lastLocation;
    private Location lastKnownLocation;
    private ArPoseSample sensorLocationState;
    private TimedMagneticSample orientationState;
    private TimedGyroSample accelerometerState;
    private TimedQuaternionSample attitudeState;
    private TimedVectorSample magneticState;
    private TimedSixAxisSample gyroscopeState;
    private GnssSatellitesData satellitesData;
    private TimedPairSample pressureState;
    private WifiScanSample stepState;
    private BeaconScanSample beaconScanState;

    LocationState() {
        // Placeholder locations so the getters never return null before the first fix.
        this.lastLocation = new Location("NO_LOCATION");
        this.lastKnownLocation = new Location("NO_LOCATION");
        this.satellitesData = new GnssSatellitesData(0L, Collections.emptyList(), 0.0F, 0.0F, 0.0F, EnvironmentDetector.Environment2.INDOOR);
        this.reset();
    }

    public static LocationState getInstance() {
        return INSTANCE;
    }

    /**
     * Puts every sample back to zeroed values; lastLocation and satellitesData are kept.
     */
    public final synchronized void reset() {
        this.accelerometerState = new TimedGyroSample(0L, new float[] {0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F});
        this.attitudeState = new TimedQuaternionSample(0L, new float[]{0.0F, 0.0F, 0.0F, 0.0F});
        this.sensorLocationState = new ArPoseSample();
        this.orientationState = new TimedMagneticSample(new float[] {0.0F, 0.0F, 0.0F});
        this.magneticState = new TimedVectorSample(new float[] {0.0F, 0.0F, 0.0F});
        this.gyroscopeState = new TimedSixAxisSample(new float[] {0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F});
        this.beaconScanState = new BeaconScanSample(0L, new ArrayList<>());
        this.stepState = new WifiScanSample(0L, new ArrayList<>());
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

    public final synchronized void setSensorLocationState(ArPoseSample positionMatter) {
        this.sensorLocationState = positionMatter;
        Iterator<LocationState.LocationStateObserver> iterator = this.observers.iterator();

        while(iterator.hasNext()) {
            LocationState.LocationStateObserver observer = iterator.next();
            observer.setListener(this.sensorLocationState);
        }

    }

    public final synchronized void setVectorState(TimedVectorSample magneticState) {
        this.magneticState = magneticState;
        Iterator<LocationState.LocationStateObserver> iterator = this.observers.iterator();

        while(iterator.hasNext()) {
            LocationState.LocationStateObserver observer = iterator.next();
            observer.onVectorState(magneticState);
        }

    }

    public final synchronized void setAttitudeState(TimedQuaternionSample attitudeState) {
        this.attitudeState = attitudeState;
        Iterator<LocationState.LocationStateObserver> iterator = this.observers.iterator();

        while(iterator.hasNext()) {
            LocationState.LocationStateObserver observer = iterator.next();
            observer.onAttitudeState(this.attitudeState);
        }

    }

    /**
     * This setter stores into pressureState, read back by getKnownState.
     */
    public final synchronized void setMagneticState(TimedPairSample magneticState) {
        this.pressureState = magneticState;
        Iterator<LocationState.LocationStateObserver> iterator = this.observers.iterator();

        while(iterator.hasNext()) {
            LocationState.LocationStateObserver observer = iterator.next();
            observer.onMagneticState(magneticState);
        }

    }

    public final synchronized void setBeaconScanState(BeaconScanSample beaconSampleState) {
        this.beaconScanState = beaconSampleState;
        Iterator<LocationState.LocationStateObserver> iterator = this.observers.iterator();

        while(iterator.hasNext()) {
            LocationState.LocationStateObserver observer = iterator.next();
            observer.onBeaconScanState(beaconSampleState);
        }

    }

    /**
     * Satellite data is only stored; no observer gets it.
     */
    public final synchronized void setPressureState(GnssSatellitesData pressureState) {
        this.satellitesData = pressureState;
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
     * Stores into orientationState, which has no getter.
     */
    public final synchronized void setStepState(TimedMagneticSample orientationState) {
        this.orientationState = orientationState;
        Iterator<LocationState.LocationStateObserver> iterator = this.observers.iterator();

        while(iterator.hasNext()) {
            LocationState.LocationStateObserver observer = iterator.next();
            observer.onStepState(orientationState);
        }

    }

    public final synchronized void setAccelerometerState(TimedGyroSample accelerometerState) {
        this.accelerometerState = accelerometerState;
        Iterator<LocationState.LocationStateObserver> iterator = this.observers.iterator();

        while(iterator.hasNext()) {
            LocationState.LocationStateObserver observer = iterator.next();
            observer.onAccelerometerState(this.accelerometerState);
        }

    }

    public final synchronized void setSensorState(WifiScanSample wifiScanSample) {
        this.stepState = wifiScanSample;
        Iterator<LocationState.LocationStateObserver> iterator = this.observers.iterator();

        while(iterator.hasNext()) {
            LocationState.LocationStateObserver observer = iterator.next();
            observer.onSensorState(wifiScanSample);
        }

    }

    public final synchronized void addObserver(LocationState.LocationStateObserver observer) {
        this.observers.add(observer);
    }

    public final synchronized void removeObserver(LocationState.LocationStateObserver observer) {
        this.observers.remove(observer);
    }

    public final synchronized BeaconScanSample getBeaconScanState() {
        return this.beaconScanState;
    }

    public final synchronized TimedGyroSample getAccelerometerState() {
        return this.accelerometerState;
    }

    /**
     * Returns the attitude sample, not a magnetic one.
     */
    public final synchronized TimedQuaternionSample getMagneticState() {
        return this.attitudeState;
    }

    public final synchronized ArPoseSample getSensorLocationState() {
        return this.sensorLocationState;
    }

    public final synchronized WifiScanSample getStepState() {
        return this.stepState;
    }

    public final synchronized Location getLocation() {
        return this.lastLocation;
    }

    public final synchronized Location getLastKnownLocation() {
        return this.lastKnownLocation;
    }

    public final synchronized GnssSatellitesData getPressureState() {
        return this.satellitesData;
    }

    public final synchronized TimedPairSample getKnownState() {
        return this.pressureState;
    }

    /**
     * Drops every observer at once, including realtime managers that did not remove themselves.
     */
    final synchronized void clearObservers() {
        this.observers.clear();
    }

    public interface LocationStateObserver {
        void setListener(ArPoseSample poseSample);

        void onVectorState(TimedVectorSample vectorState);

        void onAttitudeState(TimedQuaternionSample attitudeState);

        void onMagneticState(TimedPairSample magneticState);

        void onBeaconScanState(BeaconScanSample beaconScanSample);

        void onGyroscopeState(TimedSixAxisSample gyroscopeState);

        void onStepState(TimedMagneticSample stepState);

        void onAccelerometerState(TimedGyroSample accelerometerState);

        void onSensorState(WifiScanSample sensorState);
    }
}
