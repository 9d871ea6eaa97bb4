/*
 * Holds a 2D point together with an integer floor by extending Point2f with one extra field. The
 * floor takes part in equality, hashing, text output and parcelling, and is always handled after
 * the parent's own data.
 */
package es.zaltaren.sdk.v1;

import android.os.Parcel;

/**
 * A ZaltarenFloorPoint represents an (x, y) point located at a certain floor_id
 *
 * @deprecated Please do not use this class.
 */
@Deprecated
public class ZaltarenFloorPoint extends Point2f {

    public static final Creator<ZaltarenFloorPoint> CREATOR = new Creator<ZaltarenFloorPoint>() {
        @Override
        public ZaltarenFloorPoint createFromParcel(Parcel source) {
            return new ZaltarenFloorPoint(source);
        }

        @Override
        public ZaltarenFloorPoint[] newArray(int size) {
            return new ZaltarenFloorPoint[size];
        }
    };

    private final int floor;

    /**
     * Creates a point at (x, y) located in the given floor
     */
    public ZaltarenFloorPoint(double x, double y, int floor) {
        super(x, y);
        this.floor = floor;
    }

    public ZaltarenFloorPoint(float x, float y, int floor) {
        super(x, y);
        this.floor = floor;
    }

    /**
     * Reads the parent's fields first through super(in) and then the floor, the same order
     * writeToParcel writes them; reading them in another order would mix up the values.
     */
    protected ZaltarenFloorPoint(Parcel in) {
        super(in);
        this.floor = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes means a plain Point2f with the same coordinates is never equal
        // to a floor point.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ZaltarenFloorPoint that = (ZaltarenFloorPoint) o;

        return floor == that.floor;

    }

    public int getFloor() {
        return floor;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the floor into the parent hash. For example, a parent hash of 7 and floor 2 give
        // 31 * 7 + 2 = 219. Equal points therefore always get equal hashes.
        result = 31 * result + floor;
        return result;
    }

    @Override
    public String toString() {
        return "ZaltarenFloorPoint{" +
                "x=" + x +
                ", y=" + y +
                ", floorId=" + floor +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.floor);
    }
}
