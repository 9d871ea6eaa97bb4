/*
 * Wraps a latitude and longitude pair as an immutable, parcelable value with value equality, and
 * measures distances between such pairs through the Android location API.
 */
package es.zaltaren.sdk.model.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A WGS84 position in degrees.
 */
public class Coordinate implements Parcelable {

    /**
     * Both degrees are 0, so equals cannot tell this constant apart from a real position at that
     * point.
     */
    public static final Coordinate EMPTY = new Coordinate(0, 0);

    private final double latitude;
    private final double longitude;

    public Coordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Coordinate(Coordinate other) {
        this(other.latitude, other.longitude);
    }

    protected Coordinate(Parcel in) {
        // Reads latitude before longitude, matching the order of writeToParcel.
        this(in.readDouble(), in.readDouble());
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Distance in metres to another coordinate on the WGS84 ellipsoid. */
    public double distanceTo(Coordinate other) {
        // distanceBetween writes the distance into results[0]; one slot is enough because only the
        // distance is read back.
        float[] results = new float[1];
        android.location.Location.distanceBetween(latitude, longitude, other.latitude, other.longitude, results);
        // The result is a float widened to double, so it carries float precision, about seven
        // significant digits.
        return results[0];
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Coordinate)) return false;
        Coordinate that = (Coordinate) o;
        // Double.compare makes NaN equal itself and 0.0 differ from -0.0, consistent with
        // hashCode.
        return Double.compare(that.latitude, latitude) == 0 && Double.compare(that.longitude, longitude) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(latitude) + Double.hashCode(longitude);
    }

    @Override
    public String toString() {
        return "Coordinate{latitude=" + latitude + ", longitude=" + longitude + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public static final Creator<Coordinate> CREATOR = new Creator<Coordinate>() {
        @Override
        public Coordinate createFromParcel(Parcel in) {
            return new Coordinate(in);
        }

        @Override
        public Coordinate[] newArray(int size) {
            return new Coordinate[size];
        }
    };
}
