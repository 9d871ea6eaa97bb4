/*
 * Holds a circle as a center Point and a float radius, with value equality and Parcel support that
 * writes the center first and the radius second.
 */
package es.zaltaren.sdk.model.cartography;

import android.os.Parcel;
import android.os.Parcelable;

public class Circle implements Parcelable {

    private Point center;
    private float radius;

    public Circle(Point center, float radius) {
        this.center = center;
        this.radius = radius;
    }

    public Point getCenter() {
        return center;
    }

    public float getRadius() {
        return radius;
    }

    @Override
    public String toString() {
        return "Circle{" +
                "center=" + center +
                ", radius=" + radius +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Circle circle = (Circle) o;

        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==.
        if (Float.compare(circle.radius, radius) != 0) return false;
        return center != null ? center.equals(circle.center) : circle.center == null;

    }

    @Override
    public int hashCode() {
        int result = center != null ? center.hashCode() : 0;
        // Both 0.0f and -0.0f compare equal to +0.0f here and add 0, so they share a hash even
        // though equals tells them apart. Any other radius adds its raw bits.
        result = 31 * result + (radius != +0.0f ? Float.floatToIntBits(radius) : 0);
        return result;
    }

    /**
     * Reads center then radius, the order writeToParcel uses, and loads the center with Point's
     * class loader.
     */
    protected Circle(Parcel in) {
        center = in.readParcelable(Point.class.getClassLoader());
        radius = in.readFloat();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(center, flags);
        dest.writeFloat(radius);
    }

    public static final Creator<Circle> CREATOR = new Creator<Circle>() {
        @Override
        public Circle createFromParcel(Parcel in) {
            return new Circle(in);
        }

        @Override
        public Circle[] newArray(int size) {
            return new Circle[size];
        }
    };
}
