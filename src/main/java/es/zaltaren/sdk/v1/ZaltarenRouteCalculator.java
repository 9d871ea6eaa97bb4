/*
 * Adapts the directions engine to the older floor-point API. toPoint turns each ZaltarenFloorPoint
 * into a cartography Point through a coordinate converter built from the building. computeRoute
 * then asks DefaultDirectionsManager for a route over the given floors and graph and flattens its
 * steps back into floor points. The accessible flag passed to computeRoute is stored and later
 * decides which graph fitPositionToNearestPath searches, so the order of calls changes the result
 * of snapping. Without a graph, routing returns an empty list and snapping returns null; the
 * converter is only created when a building is given.
 */
package es.zaltaren.sdk.v1;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.directions.DirectionsRequest;
import es.zaltaren.sdk.directions.route.DefaultDirectionsManager;
import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.model.directions.RouteStep;
import es.zaltaren.sdk.model.directions.routing.graph.RouteGraphData;
import es.zaltaren.sdk.model.directions.routing.graph.RouteNode;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.CartesianCoordinate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

@Deprecated
public class ZaltarenRouteCalculator {

    private static final String TAG = ZaltarenRouteCalculator.class.getSimpleName();
    private Building building;
    private Collection<Floor> floors;
    private RouteGraphData graph;
    /**
     * Written by each computeRoute call; true makes fitPositionToNearestPath search
     * secondaryGraph, and false, the default, makes it search primaryGraph.
     */
    private boolean accessible;
    private CoordinateConverter converter;

    /**
     * Leaves graph null, so computeRoute returns an empty list and fitPositionToNearestPath
     * returns null.
     */
    public ZaltarenRouteCalculator() {}

    @Deprecated
    public ZaltarenRouteCalculator(Building building, Collection<Floor> floors,
            RouteGraphData graph) {
        this.building = building;
        this.floors = floors;
        this.graph = graph;
        if (building != null) {
            this.converter = new CoordinateConverter(building.getDimensions(), building.getCenter(),
                    building.getRotation());
        }
    }

    /**
     * Floor identifiers are strings while ZaltarenFloorPoint holds an int floor; a non-numeric
     * identifier such as "abc" maps to floor 0.
     */
    private static int parseIntOrZero(String str) {
        try {
            return Integer.valueOf(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Point toPoint(ZaltarenFloorPoint p) {
        CartesianCoordinate cartesianCoordinate = new CartesianCoordinate(p.getX(),p.getY());
        // The int floor becomes the floor identifier string, so floor 2 becomes "2". The x,y pair
        // is kept as the cartesian coordinate and is also converted to a geographic coordinate.
        return new Point(building.getIdentifier(), String.valueOf(p.getFloor()),
                converter.toCoordinate(cartesianCoordinate), cartesianCoordinate);
    }

    private static ZaltarenFloorPoint toFloorPoint(Point p) {
        return new ZaltarenFloorPoint(p.getCartesianCoordinate().getX(),
                p.getCartesianCoordinate().getY(),
                ZaltarenRouteCalculator.parseIntOrZero(p.getFloorIdentifier()));
    }

    /**
     * Returns the node on the same floor that is closest to the point, or null if none
     * lies within 500 units.
     */
    private static ZaltarenFloorPoint nearestFloorPoint(Point p, Iterable<RouteNode> nodes) {
        // The 500 works as a cutoff. A node replaces the best so far only if it is strictly
        // closer, so a node exactly 500 away is never chosen and, on a tie, the first node met is
        // kept.
        double maxDistance = 500.0d;
        RouteNode result = null;
        for (RouteNode other : nodes) {
            if (other.sameFloor(p)) {
                double distance = p.getCartesianCoordinate()
                        .distanceTo(other.getCartesianCoordinate());
                if (distance < maxDistance) {
                    result = other;
                    maxDistance = distance;
                }
            }
        }
        if (result == null) {
            return null;
        }
        return new ZaltarenFloorPoint(result.getCartesianCoordinate().getX(),
                result.getCartesianCoordinate().getY(),
                ZaltarenRouteCalculator.parseIntOrZero(result.getFloorIdentifier()));
    }

    /**
     * Each step adds its start point and the last step adds its end, so a route with n steps gives
     * n+1 points; steps A→B and B→C give [A, B, C].
     */
    private static List<ZaltarenFloorPoint> toFloorPoints(Route route) {
        List<ZaltarenFloorPoint> ret = new ArrayList<>();
        for (RouteStep step : route.getSteps()) {
            ret.add(toFloorPoint(step.getFrom()));
        }
        ret.add(toFloorPoint(route.getLastStep().getTo()));
        return ret;
    }

    /**
     * @return the distance to the last point in the list.
     * Given X = {a,b,c,d,e}, its length is returned.
     */
    public static float distanceToGoal(List<ZaltarenFloorPoint> points) {
        // An empty list gives Float.MAX_VALUE, while a single point gives 0 because the loop never
        // runs.
        if (points.isEmpty()) {
            return Float.MAX_VALUE;
        }
        float l = 0;
        ZaltarenFloorPoint a;
        ZaltarenFloorPoint b;
        // Adds up the distance of each pair of neighbouring points, so {a,b,c} gives dist(b,a) +
        // dist(c,b).
        for (int i = 1; i < points.size(); i++) {
            a = points.get(i);
            b = points.get(i - 1);
            // A null anywhere makes the whole result 0 and throws away the length summed so far.
            if (a != null && b != null) {
                l += Point2f.dist(a, b);
            } else {
                return 0;
            }
        }
        return l;
    }

    public List<ZaltarenFloorPoint> computeRoute(ZaltarenFloorPoint from, ZaltarenFloorPoint to,
            boolean accessible) {
        // The flag is stored before the null-graph check, so even a call that returns empty
        // changes which graph later snapping uses.
        this.accessible = accessible;
        if (graph == null) {
            return Collections.emptyList();
        }
        DirectionsRequest request = new DirectionsRequest.Builder()
                .isAccessible(accessible)
                .from(toPoint(from), Angle.EMPTY)
                .to(toPoint(to)).build();
        ZaltarenSdk.directionsManager();
        Route route = DefaultDirectionsManager
                .computeRoute(building, floors, graph, request);
        // A null route or null steps gives a new empty list rather than an exception.
        return (route == null || route.getSteps() == null) ? new ArrayList<ZaltarenFloorPoint>() :
                toFloorPoints(route);
    }

    public ZaltarenFloorPoint fitPositionToNearestPath(ZaltarenFloorPoint position) {
        if (graph == null) {
            return null;
        }
        Point point = toPoint(position);
        // The graph is chosen by the flag from the last computeRoute call, or primaryGraph if
        // computeRoute has not been called.
        Iterable<RouteNode> nodes = (accessible ? graph.secondaryGraph : graph.primaryGraph).getNodes();
        return nearestFloorPoint(point, nodes);
    }
}
