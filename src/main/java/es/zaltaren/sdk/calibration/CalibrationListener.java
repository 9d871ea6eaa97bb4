package es.zaltaren.sdk.calibration;

/**
 * Receives the progress of a calibration started with
 * {@link CalibrationManager#start(CalibrationRequest, es.zaltaren.sdk.model.location.Coordinate, CalibrationListener)}:
 * scan counts, speeds, the calibrated distance and errors.
 */
public interface CalibrationListener {

    /** The calibration hit a problem (timeout, empty scans, too few scans, Wi-Fi throttling). */
    void onError(CalibrationManager.Code code);

    /** A Wi-Fi scan arrived with this many results. */
    void onWifiScanned(int count);

    /** A BLE scan arrived with this many beacons. */
    void onBleScanned(int count);

    /** Speed in m/s over the segment just closed by an added point. */
    void onSpeedUpdate(float speed);

    /** Speed in m/s measured from the pedometer steps. */
    void onPedometerSpeedUpdate(float speed);

    /** Total distance in metres of the closed segments. */
    void onDistanceCalibratedUpdate(float distance);
}
