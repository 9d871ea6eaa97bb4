package es.zaltaren.sdk.utils.helpers;

import es.zaltaren.sdk.v1.Point2f;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

public final class PointHull {

    /**
     * Returns the nearest point at the segment [{@code lineEnd1}, {@code lineEnd2}]
     * from a given {@code point}.
     *
     * @param lineEnd1  first point of the segment.
     * @param lineEnd2  second point of the segment.
     * @param point     point to which calculate the nearest point.
     * @return the nearest point at the segment [{@code lineEnd1}, {@code lineEnd2}].
     */
    private static <T extends Point2f> Point2f nearestOnSegment(T lineEnd1, T lineEnd2, T point) {
        // Squared distance between the two endpoints.
        double l2 = Math.pow(lineEnd1.getX() - lineEnd2.getX(), 2)
                + Math.pow(lineEnd1.getY() - lineEnd2.getY(), 2);

        // Degenerate segment: the given point itself is returned.
        if (l2 == 0.0) return point;

        // Projection of the point onto the segment, normalized by l2 and clamped to [0, 1].
        double t = Math.max(0, Math.min(1, ((point.getX() - lineEnd1.getX())
                * (lineEnd2.getX() - lineEnd1.getX())
                + (point.getY() - lineEnd1.getY())
                * (lineEnd2.getY() - lineEnd1.getY())) / l2));

        // Calculating nearest point
        return new Point2f(
                lineEnd1.getX() + t * (lineEnd2.getX() - lineEnd1.getX()),
                lineEnd1.getY() + t * (lineEnd2.getY() - lineEnd1.getY())
        );
    }

    /**
     * Returns the nearest point to {@code point} on the outline given by {@code corners}: the
     * nearest corner or, with four distinct corners, the nearest point on the two sides that
     * meet at the nearest corner.
     *
     * @param corners list of corners.
     * @param point   point to which calculate the nearest point.
     * @return the nearest point in relation to a point.
     */
    public static Point2f closestCorner(List<Point2f> corners, Point2f point) {
        // Ordering by the distance to the given point.
        List<Point2f> ordered = new ArrayList<>(corners);
        // Sorting before deduplication keeps the nearest copy's position, so index 0 is the
        // nearest corner.
        Collections.sort(ordered, new DistanceComparator(point));
        // Duplicates are removed, keeping the order.
        ordered = new ArrayList<>(new LinkedHashSet<>(ordered));
        // Unless there are exactly 4 distinct corners, the nearest corner is returned.
        if (ordered.size() != 4) {
            return ordered.get(0);
        }
        // Nearest points on the two sides from the nearest corner to the next two corners.
        Point2f shortestSide1Nearest =
                nearestOnSegment(ordered.get(0), ordered.get(1), point);
        Point2f shortestSide2Nearest =
                nearestOnSegment(ordered.get(0), ordered.get(2), point);
        // On a tie the second side's point is returned.
        if (shortestSide1Nearest.distanceTo(point) < shortestSide2Nearest.distanceTo(point)) {
            return shortestSide1Nearest;
        } else {
            return shortestSide2Nearest;
        }
    }
}
