package es.zaltaren.sdk.directions.steps;

import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.graph.Graph;
import es.zaltaren.sdk.model.directions.graph.WeightedEdge;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.utils.helpers.GeometryUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Snaps objects over a graph edge.
 *
 * @param <V> the point type
 * @param <E> the edge type
 */
public class EdgeSnapper<V extends Point, E extends WeightedEdge<V>> {

    private static final String TAG = EdgeSnapper.class.getSimpleName();

    private Graph<V, E> graph;

    public EdgeSnapper(Graph<V, E> graph) {
        this.graph = graph;
    }

    /**
     * Finds the nearest segment which is on the same floor of a given point.
     */
    public final EdgeSnapper.SnapResult<V, E> findNearestSegment(Point point) {
        // Only edges whose from node is on the point's floor are candidates; an edge that arrives
        // on this floor from another one is not considered here.
        List<E> edgesSameFloor = new ArrayList<>();
        for (E edge : graph.getEdges()) {
            if (edge.getFrom().sameFloor(point)) {
                edgesSameFloor.add(edge);
            }
        }

        // No edge starts on the point's floor, so there is nothing to snap to and the caller gets
        // null.
        if (edgesSameFloor.isEmpty()) {
            return null;
        }

        EdgeSnapper.SnapResult<V, E> bestResult = null;
        for (E edge : edgesSameFloor) {

            // For a floor-change edge the two ends share no plane, so the snap is pinned to the
            // start node instead of projecting onto the segment.
            boolean isFloorChange =
                    !edge.getFrom().getFloorIdentifier().equals(edge.getTo().getFloorIdentifier());
            CartesianCoordinate start = edge.getFrom().getCartesianCoordinate();
            CartesianCoordinate end = edge.getTo().getCartesianCoordinate();

            CartesianCoordinate segmentNearestPoint = isFloorChange
                    ? start : GeometryUtils.closestPointOnSegment(start, end,
                    point.getCartesianCoordinate());

            double distance = segmentNearestPoint.distanceTo(point.getCartesianCoordinate());
            // Edges that meet at the same nearest coordinate, usually a shared node, are all
            // collected into one result so the caller sees every way out of that spot.
            if (bestResult != null && segmentNearestPoint.equals(bestResult.coordinate)) {
                // Same coordinate, different line endings
                bestResult.edges.add(edge);

            } else if (bestResult == null || distance < bestResult.distance) {
                // Snapping exactly onto an end keeps the graph node itself, which the node
                // constructor needs for point; a mid-segment hit has no node and point stays null.
                if (segmentNearestPoint.equals(start)) { // Snapped to start of segment.
                    bestResult = new EdgeSnapper.SnapResult<>(edge.getFrom(), distance, edge);
                } else if (segmentNearestPoint.equals(end)) { // Snapped to end of segment.
                    bestResult = new EdgeSnapper.SnapResult<>(edge.getTo(), distance, edge);
                } else {
                    bestResult = new EdgeSnapper.SnapResult<>(segmentNearestPoint, distance, edge);
                }
            }
        }

        return bestResult;
    }

    /**
     * Result of a snap: point is set only when the snap landed on a node, coordinate is always
     * set, and edges holds every edge reaching that coordinate at the best distance.
     */
    public static final class SnapResult<V extends Point, E extends WeightedEdge<V>> {

        public final V point;
        public final CartesianCoordinate coordinate;
        public final double distance;
        public final Collection<E> edges;

        /**
         * SnapResult that snapped onto a node.
         *
         * @param point    Point of the node.
         * @param distance Distance to snap point.
         */
        public SnapResult(V point, double distance, E edge) {
            // The edges list is created here and is mutable, because findNearestSegment appends
            // further edges that meet at the same coordinate.
            this(point, point.getCartesianCoordinate(), distance, new ArrayList<E>());
            edges.add(edge);
        }

        private SnapResult(V point, CartesianCoordinate coordinate, double distance,
                           Collection<E> edges) {
            this.point = point;
            this.coordinate = coordinate;
            this.distance = distance;
            this.edges = edges;
        }

        /**
         * SnapResult that snapped onto a segment.
         *
         * @param coordinate Coordinate that the point snapped.
         * @param distance   Distance to snap coordinate.
         */
        public SnapResult(CartesianCoordinate coordinate, double distance, E edge) {
            // point is null here, so callers must check it before treating the result as a graph
            // node.
            this(null, coordinate, distance, new ArrayList<E>());
            edges.add(edge);
        }

    }

}
