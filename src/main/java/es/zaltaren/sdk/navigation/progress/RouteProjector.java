/*
 * Holds a spatial index over a route's steps, along with the coordinate converter and the
 * outside-route threshold. RouteProgressCalculator queries the index and applies the threshold
 * itself, then wraps the nearest-segment result in ProjectionResult. ProjectionResult derives the
 * closest step, the distance from the snapped point to that step's end, and the distance left to
 * the goal.
 */
package es.zaltaren.sdk.navigation.progress;

import es.zaltaren.sdk.directions.steps.EdgeSnapper;
import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.model.directions.RouteStep;

import java.util.ArrayList;

public class RouteProjector {

    private static final String logTag = RouteProjector.class.getSimpleName();

    final EdgeSnapper<Point, RouteStep> spatialIndex;
    final CoordinateConverter converter;
    final Route route;
    final double outsideRouteThreshold;

    RouteProjector(Route route, CoordinateConverter converter, double outsideRouteThreshold) {
        this.route = route;
        // The index is built once per projector, which means once for each navigation state
        // created for the route.
        this.spatialIndex = new EdgeSnapper<>(route);
        this.converter = converter;
        this.outsideRouteThreshold = outsideRouteThreshold;
    }

    final static class ProjectionResult {
        final RouteStep closestStep;
        final CoordinateConverter converter;
        final double distanceToRoute;
        final double remainingDistance;
        final EdgeSnapper.SnapResult<Point, RouteStep> projection;

        ProjectionResult(CoordinateConverter converter, EdgeSnapper.SnapResult<Point, RouteStep> projection) {
            this.converter = converter;
            this.projection = projection;
            ArrayList<RouteStep> steps = new ArrayList<>(this.projection.edges);
            // The last snapped step is the closest one
            closestStep = steps.get(steps.size() - 1);
            distanceToRoute = this.projection.coordinate
                    .distanceTo(closestStep.getTo().getCartesianCoordinate());
            // Distance to goal after this step plus the distance to the end of this step
            double toGoal = closestStep.getDistanceToGoal() - closestStep.getDistance();
            // The step's distance to goal is treated as including its own length. Example: 50 to
            // goal minus a 20-long step leaves 30, plus 7 to the step's end gives 37.
            remainingDistance = toGoal + distanceToRoute;
        }
    }
}
