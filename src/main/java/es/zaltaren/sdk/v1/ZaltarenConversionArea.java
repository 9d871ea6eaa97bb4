/*
 * Parcelable holder for four corner points and a floor number, all replaceable through setters.
 * writeToParcel and the Parcel constructor handle fields in the same order, top right, top left,
 * bottom left, bottom right, then floor_id, and both must keep that order for a round trip to put
 * each corner back in its own field. A null corner is written as a null parcelable and read back
 * as null.
 */
package es.zaltaren.sdk.v1;

import android.os.Parcel;
import android.os.Parcelable;

public class ZaltarenConversionArea implements Parcelable {

    public static final Creator<ZaltarenConversionArea> CREATOR = new Creator<ZaltarenConversionArea>() {
        @Override
        public ZaltarenConversionArea createFromParcel(Parcel in) {
            return new ZaltarenConversionArea(in);
        }

        @Override
        public ZaltarenConversionArea[] newArray(int size) {
            return new ZaltarenConversionArea[size];
        }
    };

    // Top right, top left, bottomLeft, bottomRight
    protected Point2f topRight, topLeft, bottomLeft, bottomRight;
    protected int floor_id;

    /**
     * Each corner is read with Point2f's class loader so readParcelable can locate
     * Point2f.CREATOR.
     */
    protected ZaltarenConversionArea(Parcel in) {
        topRight = in.readParcelable(Point2f.class.getClassLoader());
        topLeft = in.readParcelable(Point2f.class.getClassLoader());
        bottomLeft = in.readParcelable(Point2f.class.getClassLoader());
        bottomRight = in.readParcelable(Point2f.class.getClassLoader());
        floor_id = in.readInt();
    }

    /**
     * Arguments follow the top-right-first order of the fields; the points are stored by
     * reference, so later set calls on a passed Point2f show through the getters.
     */
    public ZaltarenConversionArea(Point2f tR, Point2f tL, Point2f bL, Point2f bR, int floor_id) {
        topRight = tR;
        topLeft = tL;
        bottomLeft = bL;
        bottomRight = bR;
        this.floor_id = floor_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Point2f getBottomLeft() {
        return bottomLeft;
    }

    public Point2f getBottomRight() {
        return bottomRight;
    }

    public int getFloor_id() {
        return floor_id;
    }

    public Point2f getTopLeft() {
        return topLeft;
    }

    public Point2f getTopRight() {
        return topRight;
    }

    public void setBottomLeft(Point2f bL) {
        bottomLeft = bL;
    }

    public void setBottomRight(Point2f bR) {
        bottomRight = bR;
    }

    public void setFloor_id(int newFloor_id) {
        floor_id = newFloor_id;
    }

    public void setTopLeft(Point2f tL) {
        topLeft = tL;
    }

    public void setTopRight(Point2f tR) {
        topRight = tR;
    }

    @Override
    public String toString() {
        return "ZaltarenConversionArea{" +
                "topRight=" + topRight +
                ", topLeft=" + topLeft +
                ", bottomLeft=" + bottomLeft +
                ", bottomRight=" + bottomRight +
                ", floor_id=" + floor_id +
                '}';
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeParcelable(topRight, i);
        out.writeParcelable(topLeft, i);
        out.writeParcelable(bottomLeft, i);
        out.writeParcelable(bottomRight, i);
        out.writeInt(floor_id);
    }
}
