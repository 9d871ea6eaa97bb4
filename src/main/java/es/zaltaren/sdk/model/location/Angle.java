/*
 * Immutable radians value, made only through fromRadians, fromDegrees or a parcel; degrees are
 * converted on the way in and on the way out. Equality uses Double.compare on the raw radians, so
 * 0 and 2π, or 0.0 and -0.0, count as different angles even though they point the same way.
 */
package es.zaltaren.sdk.model.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An angle, kept in radians.
 */
public class Angle implements Parcelable {

    public static final Angle EMPTY = new Angle(0);

    private final double radians;

    private Angle(double radians) {
        this.radians = radians;
    }

    public static Angle fromRadians(double radians) {
        return new Angle(radians);
    }

    public static Angle fromDegrees(double degrees) {
        return new Angle(Math.toRadians(degrees));
    }

    public double radians() {
        return radians;
    }

    public double degrees() {
        return Math.toDegrees(radians);
    }

    /** The same angle in (-pi, pi]. */
    public double radiansMinusPiPi() {
        // Java's % keeps the dividend's sign, so a lies in (-2π, 2π) before the two corrections.
        // Example: 3π/2 stays 3π/2, then minus 2π gives -π/2; -π stays -π, then plus 2π gives π.
        double a = radians % (2 * Math.PI);
        if (a > Math.PI) a -= 2 * Math.PI;
        if (a <= -Math.PI) a += 2 * Math.PI;
        return a;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Angle && Double.compare(((Angle) o).radians, radians) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(radians);
    }

    @Override
    public String toString() {
        return "Angle{radians=" + radians + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(radians);
    }

    public static final Creator<Angle> CREATOR = new Creator<Angle>() {
        @Override
        public Angle createFromParcel(Parcel in) {
            return new Angle(in.readDouble());
        }

        @Override
        public Angle[] newArray(int size) {
            return new Angle[size];
        }
    };
}
