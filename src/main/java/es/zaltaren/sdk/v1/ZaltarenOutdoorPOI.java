package es.zaltaren.sdk.v1;

import android.os.Parcel;

import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.Point;

/** A ZaltarenOutdoorPOI is a point with certain properties located outdoors.
 *
 * @deprecated Please do not use this class.
 */

@Deprecated
public class ZaltarenOutdoorPOI extends ZaltarenPOI {
    public ZaltarenOutdoorPOI() {
        wrapped = new Poi.Builder(Point.EMPTY_OUTDOOR).build();
    }

    public ZaltarenOutdoorPOI(Poi poi) {
        this.wrapped = poi;
    }

    /**
     * Reads the wrapped Poi through ZaltarenPOI.
     */
    public ZaltarenOutdoorPOI(Parcel in) {
        super(in);
    }

    public double getLatitude() {
        // Reads the geographic coordinate, not the cartesian one that indoor POIs use.
        return wrapped.getCoordinate().getLatitude();
    }

    public double getLongitude() {
        return wrapped.getCoordinate().getLongitude();
    }

    public static final Creator<ZaltarenOutdoorPOI> CREATOR = new Creator<ZaltarenOutdoorPOI>() {
        @Override
        public ZaltarenOutdoorPOI createFromParcel(Parcel source) {
            return new ZaltarenOutdoorPOI(source);
        }

        @Override
        public ZaltarenOutdoorPOI[] newArray(int size) {
            return new ZaltarenOutdoorPOI[size];
        }
    };
}
