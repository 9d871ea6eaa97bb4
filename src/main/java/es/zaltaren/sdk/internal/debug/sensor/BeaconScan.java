package es.zaltaren.sdk.internal.debug.sensor;

import android.os.Parcelable;

/**
 * Simple data container with basic information of a single beacon scanned by a device.
 */
public abstract class BeaconScan implements Parcelable {

    /**
     * Builds the single concrete implementation; a null uuid or beaconType makes the constructor
     * throw NullPointerException.
     */
    public static BeaconScan create(long timestamp,
                                    String uuid,
                                    int major,
                                    int minor,
                                    int rssi,
                                    int tx,
                                    String beaconType,
                                    double distance,
                                    int batteryLevel) {
        return new BeaconScanImpl(timestamp, uuid, major, minor, rssi, tx, beaconType, distance,
                batteryLevel);
    }

    /**
     * @return timestamp of the scan.
     */
    public abstract long getTimestamp();

    /**
     * @return beacon's UUID.
     */
    public abstract String getUuid();

    /**
     * @return beacon's major.
     */
    public abstract int getMajor();

    /**
     * @return beacon's minor.
     */
    public abstract int getMinor();

    /**
     * @return RSSI.
     */
    public abstract int getRssi();

    /**
     * @return tx.
     */
    public abstract int getTx();

    /**
     * @return beacon type code.
     */
    public abstract String getBeaconType();

    /**
     * @return distance from device to beacon.
     */
    public abstract double getDistance();

    /**
     * @return beacon battery level.
     */
    public abstract int getBatteryLevel();

    // Identifier combining major and minor
    public long getId() {
        // Multiplication is in int before widening, so major 3 and minor 42 give 30042; a minor of
        // 10000 or more overlaps the next major, and large majors overflow int before becoming
        // long.
        return getMajor() * 10000 + getMinor();
    }
}
