/*
 * Holds a building's extent as an immutable, parcelable pair and tests whether a cartesian point
 * falls inside it.
 */
package es.zaltaren.sdk.model.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A building's size in metres: width along x, length along y.
 */
public class Dimensions implements Parcelable {

    /**
     * Zero by zero, so contains is true only for (0, 0).
     */
    public static final Dimensions EMPTY = new Dimensions(0, 0);

    private final double width;
    private final double length;

    public Dimensions(double width, double length) {
        this.width = width;
        this.length = length;
    }

    public double getWidth() {
        return width;
    }

    /** The length along y. */
    public double getHeight() {
        // Returns the length field; there is no separate height value.
        return length;
    }

    /** True when (x, y) lies in the map's cartesian frame, [0, width] x [0, length]. */
    public boolean contains(double x, double y) {
        // Edges count as inside: with width 10 and length 5, (10, 5) gives true and (10.01, 5)
        // false. Any NaN coordinate gives false.
        return x >= 0 && x <= width && y >= 0 && y <= length;
    }

    @Override
    public boolean equals(Object o) {
        // Null and other types fail the instanceof test, so equals(null) gives false.
        if (!(o instanceof Dimensions)) return false;
        Dimensions that = (Dimensions) o;
        return Double.compare(that.width, width) == 0 && Double.compare(that.length, length) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(width) + Double.hashCode(length);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(width);
        dest.writeDouble(length);
    }

    public static final Creator<Dimensions> CREATOR = new Creator<Dimensions>() {
        @Override
        public Dimensions createFromParcel(Parcel in) {
            // Reads width then length, the order writeToParcel wrote them.
            return new Dimensions(in.readDouble(), in.readDouble());
        }

        @Override
        public Dimensions[] newArray(int size) {
            return new Dimensions[size];
        }
    };
}
