package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.RouteSegment;
import es.zaltaren.sdk.model.directions.RouteStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Notes about this class: it is not generic and only for internal use within the SDK that's
 * the reason why is tagged with 'internal'.
 */
public final class RouteUtils {

    /**
     * Extract points from the steps.
     * Note it only works if the steps are ordered and if they are contiguous.
     */
    public static List<Point> extractPoints(List<RouteStep> steps) {
        return extractPointsAfter(steps, null, null);
    }

    /**
     * Points of steps whose id is greater than from's id are kept; a null from keeps every step.
     * virtualStart, when given, leads the list even if steps is empty.
     */
    public static List<Point> extractPointsAfter(List<RouteStep> steps, RouteStep from, Point virtualStart) {
        List<Point> points = new ArrayList<>();

        if (virtualStart != null) {
            points.add(virtualStart);
        }

        if (steps.isEmpty()) return points;

        for (RouteStep step : steps) {
            if (from == null || step.getId() > from.getId()) {
                points.add(step.getFrom());
            }
        }

        // The last step's end point is always appended, even if from excludes every step, so the
        // result ends at the route's destination.
        RouteStep lastStep = steps.get(steps.size() - 1);
        points.add(lastStep.getTo());

        return points;
    }

    /**
     * Splits the points into consecutive runs on the same floor. For floors A, A, B, A this gives
     * three segments: A with two points, B with one, then A with one. An empty input gives no
     * segments.
     */
    public static List<RouteSegment> toSegments(List<Point> points) {
        List<RouteSegment> routeSegments = new ArrayList<>();
        List<Point> segmentPoints = new ArrayList<>();

        for (Point point : points) {
            if (!segmentPoints.isEmpty() && !segmentPoints.get(0).getFloorIdentifier().equals(point.getFloorIdentifier())) {
                RouteSegment routeSegment = RouteSegment.create(segmentPoints.get(0).getFloorIdentifier(), segmentPoints);
                routeSegments.add(routeSegment);
                segmentPoints = new ArrayList<>();
            }

            segmentPoints.add(point);
        }
        if (!segmentPoints.isEmpty()) {
            RouteSegment routeSegment = RouteSegment.create(segmentPoints.get(0).getFloorIdentifier(), segmentPoints);
            routeSegments.add(routeSegment);
        }

        return routeSegments;
    }
}
