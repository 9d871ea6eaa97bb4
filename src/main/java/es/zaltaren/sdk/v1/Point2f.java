/*
 * Mutable pair of double coordinates that travels through an Android Parcel and offers Euclidean
 * distance helpers. The Parcel constructor reads x then y, the order writeToParcel writes them, so
 * both must change together. equals and hashCode both work on the exact bit patterns of the
 * doubles, which keeps them consistent.
 */
package es.zaltaren.sdk.v1;

import android.os.Parcel;
import android.os.Parcelable;

@Deprecated
public class Point2f implements Parcelable {

    public static final Creator<Point2f> CREATOR = new Creator<Point2f>() {
        @Override public Point2f createFromParcel(Parcel in) {
            return new Point2f(in);
        }

        @Override public Point2f[] newArray(int size) {
            return new Point2f[size];
        }
    };
    private static final String tag = Point2f.class.getSimpleName();

    protected double x;
    protected double y;

    public Point2f() {
        x = 0;
        y = 0;
    }

    public Point2f(double x, double y) {
        this.x = x;
        this.y = y;
    }

    protected Point2f(Parcel in) {
        x = in.readDouble();
        y = in.readDouble();
    }

    /**
     * Computes sqrt(dx*dx + dy*dy) in double and narrows to float; for (0,0) and (3,4) it returns
     * 5.0f.
     */
    public static float dist(Point2f point, Point2f other) {
        return (float) Math.sqrt(
            Math.pow(point.getX() - other.getX(), 2) +
                Math.pow(point.getY() - other.getY(), 2));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public float distanceTo(Point2f other) {
        return dist(this, other);
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Point2f point2f = (Point2f) o;

        // Double.compare treats 0.0 and -0.0 as different and NaN as equal to itself, unlike ==,
        // matching the raw bits hashed below.
        if (Double.compare(point2f.x, x) != 0) return false;
        if (Double.compare(point2f.y, y) != 0) return false;

        return true;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    @Override public int hashCode() {
        int result;
        long temp;
        temp = Double.doubleToLongBits(x);
        // Folds the 64-bit pattern of x into an int by xoring its halves, then mixes in y the same
        // way with multiplier 31.
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(y);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    public final void set(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "Point2f{" +
            " x=" + x +
            ", y=" + y +
            '}';
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(x);
        out.writeDouble(y);
    }
}
