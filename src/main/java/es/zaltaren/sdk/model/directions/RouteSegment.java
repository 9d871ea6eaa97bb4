package es.zaltaren.sdk.model.directions;

import android.os.Parcelable;

import es.zaltaren.sdk.model.cartography.Point;

import java.util.List;

/**
 * A run of route points on one floor; create returns the parcelable implementation.
 */
public abstract class RouteSegment implements Parcelable {

    /**
     * Creates a segment with the given points on the given floor.
     */
    public static RouteSegment create(String floorIdentifier, List<Point> points) {
        return new ParcelableRouteSegment(floorIdentifier, points);
    }

    public abstract String getFloorIdentifier();

    public abstract List<Point> getPoints();
}
