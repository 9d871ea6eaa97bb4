/*
 * Makes a route segment passable through an Android Parcel by writing its floor identifier and
 * then its point list. CREATOR rebuilds a segment by reading those two values back in the same
 * order.
 */
package es.zaltaren.sdk.model.directions;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.cartography.Point;

import java.util.List;

final class ParcelableRouteSegment extends AbstractRouteSegment {

    ParcelableRouteSegment(String floorIdentifier, List<Point> points) {
        super(floorIdentifier, points);
    }

    public final static Parcelable.Creator<ParcelableRouteSegment> CREATOR =
            new Parcelable.Creator<ParcelableRouteSegment>() {
                @Override
                public ParcelableRouteSegment createFromParcel(Parcel in) {
                    final String floorId = in.readString();
                    // The class loader of RouteSegment is used to restore the Point elements of
                    // the list.
                    final List<Point> points = in.readArrayList(RouteSegment.class.getClassLoader());
                    // Values read here go through the base constructor, so a null floor or list
                    // throws as on direct creation.
                    return new ParcelableRouteSegment(floorId, points);
                }
                @Override
                public ParcelableRouteSegment[] newArray(int size) {
                    return new ParcelableRouteSegment[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getFloorIdentifier());
        dest.writeList(getPoints());
    }
}
