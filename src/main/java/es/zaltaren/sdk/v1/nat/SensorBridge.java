/*
 * Connects the location state stream to the native pedometer. The constructor creates the native
 * pedometer and altimeter, sets the motion mode from LocationSettings and then registers as a
 * LocationState observer. From then on, accelerometer, pressure, gyroscope and magnetic samples
 * are passed to native code as they arrive. As a PedometerSource it reads native results back on
 * demand and wraps them in timestamped samples; stop only unregisters the observer.
 */
package es.zaltaren.sdk.v1.nat;

import es.zaltaren.sdk.location.internal.state.LocationState;
import es.zaltaren.sdk.location.internal.scanning.config.ArPoseSample;
import es.zaltaren.sdk.location.internal.scanning.config.LocationSettings;
import es.zaltaren.sdk.location.internal.i.b.BeaconScanSample;
import es.zaltaren.sdk.location.internal.i.b.TimedGyroSample;
import es.zaltaren.sdk.location.internal.i.b.TimedMagneticSample;
import es.zaltaren.sdk.location.internal.i.b.TimedPairSample;
import es.zaltaren.sdk.location.internal.i.b.TimedQuaternionSample;
import es.zaltaren.sdk.location.internal.i.b.TimedSixAxisSample;
import es.zaltaren.sdk.location.internal.i.b.TimedVectorSample;
import es.zaltaren.sdk.location.internal.i.b.WifiScanSample;

public class SensorBridge implements LocationState.LocationStateObserver, PedometerSource {
    private static final String TAG = SensorBridge.class.getSimpleName();
    private final LocationSettings settings;
    private final NativePedometer pedometer;

    public SensorBridge(boolean useDeadReckoning, LocationSettings settings) {
        this.settings = settings;
        pedometer = NativePedometer.getInstance();
        // The first flag is true only when dead reckoning is requested and the motion sensor is
        // enabled; the pedometer starts in foot mode and the switch below then sets the configured
        // mode.
        pedometer.newPedometer(useDeadReckoning && LocationSettings.isMotionSensorEnabled(),
                NativePedometer.FOOT_MODE);
        pedometer.newAltimeter();
        // Foot-based modes select FOOT_MODE, while car, RADIOMAX and vehicle visual odometry
        // select VEHICLE_MODE; any other mode falls back to FOOT_MODE.
        switch (LocationSettings.getMotionMode()) {
            case BY_FOOT:
            case BY_FOOT_VISUAL_ODOMETRY:
                pedometer.setMotionMode(NativePedometer.FOOT_MODE);
                break;
            case BY_CAR:
            case RADIOMAX:
            case VEHICLE_VISUAL_ODOMETRY:
                pedometer.setMotionMode(NativePedometer.VEHICLE_MODE);
                break;
            default:
                pedometer.setMotionMode(NativePedometer.FOOT_MODE);
        }
        // Registering last means no sample reaches the native side before the pedometer and
        // altimeter exist.
        LocationState.getInstance().addObserver(this);
    }

    @Override
    public final void stop() {
        LocationState.getInstance().removeObserver(this);
    }

    @Override public final void onAccelerometerState(TimedVectorSample data) {
        pedometer.sendAcc(data.getValues(), data.interval);
    }

    @Override public final void onAltimeterState(TimedQuaternionSample data) {
    }

    @Override public final void onPressureState(TimedPairSample data) {
        pedometer.sendPressure(data.timestamp, data.first, data.second);
    }

    @Override public final void onBeaconScanState(BeaconScanSample scan) {
    }

    @Override public final void onGyroscopeState(TimedSixAxisSample data) {
        // Gyroscope samples depend on the motion sensor setting, whereas accelerometer and
        // pressure samples are always passed on.
        if (LocationSettings.isMotionSensorEnabled()) {
            pedometer.sendGyro(data.values, data.interval);
        }
    }

    @Override public final void onMagneticState(TimedMagneticSample data) {
        // Magnetic field samples are passed on only while the gyroscope setting is enabled.
        if (LocationSettings.isGyroscopeEnabled()) {
            pedometer.sendMagneticField(data.getValues(), data.status, data.interval);
        }
    }

    @Override public final void onVisualOdometryState(ArPoseSample listener) {
    }

    @Override public final void onPedometerState(TimedGyroSample data) {
    }

    @Override public final void onWifiScanState(WifiScanSample scan) {
    }

    @Override
    public final boolean isPhoneInHand() {
        return pedometer.isPhoneInHand();
    }

    @Override
    public final TimedGyroSample getSample() {
        // The timestamp is taken when the data is read, not when the native side produced it.
        float[] data = pedometer.getData();
        return new TimedGyroSample(System.currentTimeMillis(), data);
    }

    @Override
    public final TimedQuaternionSample getAltimeterSample() {
        float[] data = pedometer.getDataAltimeter();
        return new TimedQuaternionSample(System.currentTimeMillis(), data);
    }
}
