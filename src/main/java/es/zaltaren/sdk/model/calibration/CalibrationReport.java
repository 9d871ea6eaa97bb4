/*
 * Holds the outcome of a calibration and moves it across Android Parcels. It carries the distance
 * travelled, the point count, total and unique Wi-Fi AP and beacon counts, or an error code. The
 * parcel constructor reads the fields in exactly the order writeToParcel writes them. The error
 * code travels as its enum ordinal, or -1 for null. isValidCalibration combines the error code
 * with the counts.
 */
package es.zaltaren.sdk.model.calibration;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.calibration.CalibrationManager;

public class CalibrationReport implements Parcelable {
    private float distanceMeters;
    private int points;
    private int numWifiAps;
    private int numBeacons;
    private int numUniqueWifiAps;
    private int numUniqueBeacons;
    private CalibrationManager.Code errorCode;

    public CalibrationReport(float distanceMeters, int points, int numWifiAps, int numBeacons, int numUniqueWifiAps, int numUniqueBeacons) {
        this.distanceMeters = distanceMeters;
        this.points = points;
        this.numWifiAps = numWifiAps;
        this.numBeacons = numBeacons;
        this.numUniqueWifiAps = numUniqueWifiAps;
        this.numUniqueBeacons = numUniqueBeacons;
    }

    protected CalibrationReport(Parcel in) {
        this.distanceMeters = in.readFloat();
        this.points = in.readInt();
        this.numWifiAps = in.readInt();
        this.numBeacons = in.readInt();
        this.numUniqueWifiAps = in.readInt();
        this.numUniqueBeacons = in.readInt();
        int errorCodeOrdinal = in.readInt();
        // Decoding depends on Code's constant order matching the writer's, so reordering Code maps
        // stored ordinals to different codes; an out-of-range ordinal throws
        // ArrayIndexOutOfBoundsException.
        this.errorCode = (errorCodeOrdinal == -1) ? null : CalibrationManager.Code.values()[errorCodeOrdinal];
    }

    /**
     * All numeric fields stay zero here, so points is 0 and isValidCalibration returns false for
     * such a report.
     */
    public CalibrationReport(CalibrationManager.Code errorCode) {
        this.errorCode = errorCode;
    }

    public static final Creator<CalibrationReport> CREATOR = new Creator<CalibrationReport>() {
        @Override
        public CalibrationReport createFromParcel(Parcel in) {
            return new CalibrationReport(in);
        }

        @Override
        public CalibrationReport[] newArray(int size) {
            return new CalibrationReport[size];
        }
    };

    public float getDistanceMeters() {
        return distanceMeters;
    }

    public CalibrationManager.Code getErrorCode() {
        return errorCode;
    }

    public int getNumBeacons() {
        return numBeacons;
    }

    public int getNumUniqueBeacons() {
        return numUniqueBeacons;
    }

    public int getNumUniqueWifiAps() {
        return numUniqueWifiAps;
    }

    public int getNumWifiAps() {
        return numWifiAps;
    }

    public int getPoints() {
        return points;
    }

    public boolean isValidCalibration() {
        // Example: points 5, unique Wi-Fi 0, unique beacons 2, no error gives true; points 0 gives
        // false whatever the counts.
        return errorCode == null && getPoints() > 0 && (getNumUniqueWifiAps() > 0 || getNumUniqueBeacons() > 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(distanceMeters);
        dest.writeInt(points);
        dest.writeInt(numWifiAps);
        dest.writeInt(numBeacons);
        dest.writeInt(numUniqueWifiAps);
        dest.writeInt(numUniqueBeacons);
        // Ordinals are never negative, so -1 cannot collide with a real code.
        dest.writeInt(errorCode == null ? -1 : errorCode.ordinal());
    }
}
