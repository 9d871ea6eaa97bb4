/*
 * Holds the shared state and value behaviour of a route segment: a floor identifier and an ordered
 * list of points, both required non-null and never reassigned. Subclasses inherit equality,
 * hashing and text output based only on these two values.
 */
package es.zaltaren.sdk.model.directions;

import es.zaltaren.sdk.model.cartography.Point;

import java.util.List;

abstract class AbstractRouteSegment extends RouteSegment {

    private final String floorIdentifier;

    private final List<Point> points;

    /**
     * Both arguments are checked before assignment, and the list is stored as given rather than
     * copied.
     */
    AbstractRouteSegment(String floorIdentifier, List<Point> points) {
        if (floorIdentifier == null) {
            throw new NullPointerException("Null floorIdentifier");
        }
        this.floorIdentifier = floorIdentifier;
        if (points == null) {
            throw new NullPointerException("Null points");
        }
        this.points = points;
    }

    @Override
    public String getFloorIdentifier() {
        return floorIdentifier;
    }

    @Override
    public List<Point> getPoints() {
        return points;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any RouteSegment is accepted and compared through its getters, so subclasses with equal
        // floor and points compare equal.
        if (o instanceof RouteSegment) {
            RouteSegment that = (RouteSegment) o;
            return this.floorIdentifier.equals(that.getFloorIdentifier())
                    && this.points.equals(that.getPoints());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes the two fields with multiplier 1000003 and XOR, using the same fields as equals.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= floorIdentifier.hashCode();
        h$ *= 1000003;
        h$ ^= points.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        return "RouteSegment{"
                + "floorIdentifier=" + floorIdentifier + ", "
                + "points=" + points
                + "}";
    }
}
