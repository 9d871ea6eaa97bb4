/*
 * Holds an immutable pair of doubles that can cross process boundaries through a Parcel, with
 * value equality so coordinates can serve as map keys and set members.
 */
package es.zaltaren.sdk.model.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A position in metres on a building's plane, x and y from its origin.
 */
public class CartesianCoordinate implements Parcelable {

    /**
     * Shared origin point; the fields are final, so handing the same instance to every caller
     * cannot leak changes between them.
     */
    public static final CartesianCoordinate EMPTY = new CartesianCoordinate(0, 0);

    private final double x;
    private final double y;

    public CartesianCoordinate(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public CartesianCoordinate(CartesianCoordinate other) {
        this(other.x, other.y);
    }

    /**
     * Reads x and then y, the order writeToParcel writes them; swapping either side would silently
     * swap the axes.
     */
    protected CartesianCoordinate(Parcel in) {
        this(in.readDouble(), in.readDouble());
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    /** Euclidean distance in metres. */
    public double distanceTo(CartesianCoordinate other) {
        // Math.hypot avoids overflow in the squared terms; from (0, 0) to (3, 4) it gives 5.
        return Math.hypot(x - other.x, y - other.y);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CartesianCoordinate)) return false;
        CartesianCoordinate that = (CartesianCoordinate) o;
        // Double.compare counts NaN as equal to NaN and tells 0.0 from -0.0, which keeps equals
        // consistent with hashCode.
        return Double.compare(that.x, x) == 0 && Double.compare(that.y, y) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(x) + Double.hashCode(y);
    }

    @Override
    public String toString() {
        return "CartesianCoordinate{x=" + x + ", y=" + y + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(x);
        dest.writeDouble(y);
    }

    public static final Creator<CartesianCoordinate> CREATOR = new Creator<CartesianCoordinate>() {
        @Override
        public CartesianCoordinate createFromParcel(Parcel in) {
            return new CartesianCoordinate(in);
        }

        @Override
        public CartesianCoordinate[] newArray(int size) {
            return new CartesianCoordinate[size];
        }
    };
}
