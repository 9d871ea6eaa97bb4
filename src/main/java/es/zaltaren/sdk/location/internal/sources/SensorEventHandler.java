/*
 * Converts raw Android sensor events into timed samples stored in the LocationState singleton, and
 * reports compass calibration need from magnetometer accuracy changes. For the accelerometer,
 * magnetometer, gyroscope and pressure sensors it keeps the previous event timestamp, so each
 * sample carries the seconds elapsed since the one before. The first event of each kind only seeds
 * that timestamp. About every half second of accelerometer time it pulls a sample from
 * nativeSensors and marks it confirmed or not. Each pressure sample is followed by an altimeter
 * sample from the same object, while light readings only gate that confirmation.
 */
package es.zaltaren.sdk.location.internal.sources;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.SystemClock;

import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.location.internal.state.LocationState;
import es.zaltaren.sdk.location.internal.scanning.config.LocationSettings;
import es.zaltaren.sdk.location.internal.i.b.TimedGyroSample;
import es.zaltaren.sdk.location.internal.i.b.TimedMagneticSample;
import es.zaltaren.sdk.location.internal.i.b.TimedPairSample;
import es.zaltaren.sdk.location.internal.i.b.TimedSixAxisSample;
import es.zaltaren.sdk.location.internal.i.b.TimedVectorSample;
import es.zaltaren.sdk.utils.broadcast.StatusNotifier;
import es.zaltaren.sdk.v1.nat.SensorBridge;
import es.zaltaren.sdk.v1.nat.PedometerSource;

/**
 * It is in charge of transferring the information of the hardware sensors to the progressive location
 * algorithm (nativeSensors).
 */
public final class SensorEventHandler implements SensorEventListener {

    /**
     * Zero means no event of that kind has been seen yet; timestamps are in nanoseconds, so a real
     * one is taken as non-zero.
     */
    private long lastGyroscopeTimestamp = 0;
    private long lastAccelerometerTimestamp = 0;
    private long lastMagneticTimestamp = 0;
    private long lastPressureTimestamp = 0;

    /**
     * Starts above zero, so the confirmation check passes until a light event reports 0 or less.
     */
    private float lightValue = 2f;
    private boolean lightActive = false;
    private final String tag = getClass().getSimpleName();
    /**
     * Wall clock minus elapsed realtime at construction, in milliseconds; it is fixed afterwards,
     * so later changes to the wall clock are not reflected.
     */
    private final long clockOffset;

    public PedometerSource nativeSensors;

    /**
     * Instantiates a new Sensor event handler.
     *
     * @param isPhoneInHand passed to the native sensor bridge
     */
    public SensorEventHandler(boolean isPhoneInHand) {
        nativeSensors = new SensorBridge(isPhoneInHand, LocationSettings.getInstance());
        clockOffset = System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    //region Timestamp Methods

    /**
     * Returns a wall-clock absolute timestamp (ms) for the given sensor event.
     * <p>
     * {@link SensorEvent#timestamp} is nanoseconds in the elapsed-realtime timebase
     * (time since boot), so it is converted to milliseconds and shifted by the offset
     * between the wall clock and {@link SystemClock#elapsedRealtime()}.
     */
    private long toWallClockMillis(SensorEvent event) {
        // Example: event.timestamp 5_000_000_000 ns with clockOffset 1_000 gives 5_000 + 1_000 =
        // 6_000 ms, and integer division drops any sub-millisecond part.
        return (event.timestamp / 1_000_000L) + clockOffset;
    }

    //endregion

    //region Sensor EventListener Implementation

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            // Accuracy 0 and 1 are SENSOR_STATUS_UNRELIABLE and SENSOR_STATUS_ACCURACY_LOW; any
            // other value, such as MEDIUM or HIGH, counts as calibrated.
            if (accuracy == 0 || accuracy == 1) {
                StatusNotifier.broadcastStatus(LocationStatus.COMPASS_CALIBRATION_NEEDED);
            } else {
                StatusNotifier.broadcastStatus(LocationStatus.COMPASS_CALIBRATION_NOT_NEEDED);
            }
        }
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        final LocationState state = LocationState.getInstance();

        switch (event.sensor.getType()) {
            case Sensor.TYPE_LIGHT: {
                // Only the latest value is kept; light produces no sample of its own in
                // LocationState.
                lightValue = event.values[0];
                break;
            }
            case Sensor.TYPE_ACCELEROMETER: {
                if (lastAccelerometerTimestamp != 0) {
                    // Multiplying the nanosecond difference by 1e-9 gives seconds, so events
                    // 20_000_000 ns apart give 0.02 s.
                    float elapsed = (event.timestamp - lastAccelerometerTimestamp) * 1e-09F;
                    state.setAccelerometerState(new TimedVectorSample(toWallClockMillis(event), event.values, elapsed));

                    // Compute gyroscope state
                    accumulatedTime += elapsed;
                    // With events 0.02 s apart this runs about every 25th event; the counter is
                    // reset to zero rather than reduced, so any excess past 0.5 s is dropped.
                    if (accumulatedTime >= 0.5) {
                        accumulatedTime = 0;

                        TimedGyroSample sample = nativeSensors.getSample();
                        // state.ready mirrors nativeSensors.isPhoneInHand() at each half-second
                        // tick.
                        state.ready = nativeSensors.isPhoneInHand();

                        // The sample is confirmed only when the gyroscope setting is on, its mode
                        // casts to 1 and the last light reading is above zero; in every other case
                        // it is set to false.
                        if (LocationSettings.getInstance().isGyroscopeEnabled() && (int) sample.mode == 1 && lightValue > 0) {
                            sample.confirmed = true;

                            if (!lightActive) {
                                lightActive = true;
                            }
                        } else {
                            sample.confirmed = false;

                            if (lightActive) {
                                lightActive = false;
                            }
                        }

                        state.setPedometerState(sample);
                    }
                }
                // Update the last timestamp
                lastAccelerometerTimestamp = event.timestamp;
                break;
            }

            case Sensor.TYPE_MAGNETIC_FIELD: {
                if (lastMagneticTimestamp != 0) {
                    // Same elapsed-seconds rule as the accelerometer; the sample also carries
                    // event.accuracy.
                    float elapsed = (event.timestamp - lastMagneticTimestamp) * 1e-09F;
                    state.setMagneticState(new TimedMagneticSample(toWallClockMillis(event), event.values, elapsed, event.accuracy));
                }
                // Update the last timestamp
                lastMagneticTimestamp = event.timestamp;
                break;
            }

            case Sensor.TYPE_GYROSCOPE:
            case Sensor.TYPE_GYROSCOPE_UNCALIBRATED: {
                if (lastGyroscopeTimestamp != 0) {
                    // The calibrated and uncalibrated gyroscope share one last timestamp, so if
                    // both deliver events, elapsed is measured across the two streams; the sensor
                    // type is passed on to tell them apart.
                    float elapsed = (event.timestamp - lastGyroscopeTimestamp) * 1e-09F;
                    state.setGyroscopeState(new TimedSixAxisSample(toWallClockMillis(event), event.values, elapsed, event.sensor.getType()));
                }
                // Update the last timestamp
                lastGyroscopeTimestamp = event.timestamp;
                break;
            }

            case Sensor.TYPE_PRESSURE: {
                if (lastPressureTimestamp != 0) {
                    float elapsed = (event.timestamp - lastPressureTimestamp) * 1e-09F;
                    // Only values[0], the pressure reading, is used, and an altimeter sample is
                    // fetched after every pressure event except the first.
                    state.setPressureState(new TimedPairSample(toWallClockMillis(event), event.values[0], elapsed));
                    // Updates the height
                    state.setAltimeterState(nativeSensors.getAltimeterSample());
                }
                lastPressureTimestamp = event.timestamp;
                break;
            }
        }
    }

    //endregion

    private float accumulatedTime = 0;
}
