/*
 * Turns two arbitrary points into a list of points over a building route graph. getRoute first
 * snaps each point onto the graph with projectToGraph, which can replace the graph field with a
 * copy whose snapped edges are split at a new node. It then calls the subclass's computeRoute,
 * which in the shown subclasses uses runAStar; that method rebuilds a Hipster directed graph from
 * the current field and searches it. Because projection can swap the graph, both projections must
 * run before the search so that any new nodes are part of it. Failures surface through the
 * RoutingException hierarchy.
 */
package es.zaltaren.sdk.directions.route.graph;

import es.zaltaren.sdk.directions.steps.EdgeSnapper;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.graph.Graph;
import es.zaltaren.sdk.model.directions.graph.WeightedEdge;
import es.zaltaren.sdk.model.directions.routing.graph.MutableRouteGraph;
import es.zaltaren.sdk.model.directions.routing.graph.RouteEdge;
import es.zaltaren.sdk.model.directions.routing.graph.RouteGraph;
import es.zaltaren.sdk.model.directions.routing.graph.RouteNode;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.utils.helpers.PointComparator;
import es.usc.citius.hipster.algorithm.Algorithm;
import es.usc.citius.hipster.algorithm.Hipster;
import es.usc.citius.hipster.graph.GraphSearchProblem;
import es.usc.citius.hipster.graph.HashBasedHipsterDirectedGraph;
import es.usc.citius.hipster.graph.HipsterDirectedGraph;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract base class that extends the baseline graph computing routines with extra capabilities
 * dealing with interpolated points out of the building graph paths requested by client.
 */
public abstract class BaseRouteFinder {
    private static final String logTag = BaseRouteFinder.class.getSimpleName();
    /**
     * Reassigned by projectToGraph when a point falls inside an edge, so the search and subclasses
     * must read the field after projection, never a copy taken earlier.
     */
    protected MutableRouteGraph<RouteNode, RouteEdge> graph;

    /**
     * Supplies the building identifier and the converter that turns a snapped cartesian coordinate
     * into a geographic one for projected nodes.
     */
    private final BuildingContext context;

    public BaseRouteFinder(MutableRouteGraph<RouteNode, RouteEdge> graph, BuildingContext context) {
        this.graph = graph;
        this.context = context;
    }

    /**
     * Returns the existing node when the snap lands on one; otherwise creates a node with id -1 at
     * the snapped coordinate and splits each snapped edge through it. Throws ProjectionException
     * when no segment is found at all.
     */
    private RouteNode projectToGraph(Point point) throws ProjectionException {

        EdgeSnapper<RouteNode, RouteEdge> edgeSnapper = new EdgeSnapper<>(this.graph);
        EdgeSnapper.SnapResult<RouteNode, RouteEdge> result;

        if ((result = edgeSnapper.findNearestSegment(point)) == null) {
            throw new ProjectionException(
                    "Couldn't project start route request points in the building path");
        }

        RouteNode projectedPoint = result.point;
        // The new node takes its floor from the source node of the first snapped edge, so the
        // snapped edges are expected to lie on one floor.
        if (result.point == null && !result.edges.isEmpty()) {
            String buildingIdentifier = context.identifier;
            String floorIdentifier =
                    result.edges.iterator().next().getSourceNode().getFloorIdentifier();
            Coordinate coordinate = context.converter.toCoordinate(result.coordinate);
            CartesianCoordinate cartesianCoordinate = result.coordinate;
            Point newPoint =
                    new Point(buildingIdentifier, floorIdentifier, coordinate, cartesianCoordinate);
            projectedPoint = new RouteNode(-1, newPoint);
            RouteGraph.RouteGraphBuilder graphBuilder = new RouteGraph.RouteGraphBuilder(this.graph);
            // Split every snapped edge in two edges joined by the projected node
            for (RouteEdge existentEdge : result.edges) {
                graphBuilder.nodes.add(projectedPoint);
                // The original edge must be present in the builder; otherwise the snap result and
                // graph disagree and the method fails with IllegalArgumentException.
                if (!graphBuilder.edges.remove(existentEdge)) {
                    throw new IllegalArgumentException("existentEdge wasn't found in this graph");
                }
                // Both halves keep the original edge's accessibility flag and tags, so later
                // tag-based weighting treats them like the edge they replace.
                graphBuilder.edges.add(new RouteEdge(existentEdge.getSourceNode(), projectedPoint,
                        existentEdge.isAccessible, existentEdge.tags));
                graphBuilder.edges.add(new RouteEdge(projectedPoint, existentEdge.getTargetNode(),
                        existentEdge.isAccessible, existentEdge.tags));
            }
            // The end point is projected after this, so it is snapped against the graph that
            // already contains any split made for the start point.
            this.graph = graphBuilder.build();
        }
        return projectedPoint;
    }

    /**
     * Example: if startPoint lies off the graph and snaps to node P while endPoint coincides with
     * node E, a search result of [P, X, E] becomes [startPoint, P, X, E].
     */
    public final List<Point> getRoute(Point startPoint, Point endPoint) throws RoutingException {
        RouteNode startRouteNode = projectToGraph(startPoint);
        RouteNode endRouteNode = projectToGraph(endPoint);

        List<RouteNode> routeNodes = computeRoute(startRouteNode, endRouteNode);

        // Copies the search result so that inserting the original points does not alter the list
        // returned by computeRoute.
        List<Point> points = new ArrayList<>(routeNodes);
        if (!PointComparator.isSamePosition(startRouteNode, startPoint)) {
            points.add(0, startPoint);
        }
        if (!PointComparator.isSamePosition(endRouteNode, endPoint)) {
            points.add(endPoint);
        }
        return points;
    }

    /**
     * Runs the route finder algorithm of preference of the specialized implementation.
     * @throws RouteNotFoundException if the algorithm can not find any possible route.
     */
    protected abstract List<RouteNode> computeRoute(RouteNode startRouteNode, RouteNode endRouteNode)
            throws RouteNotFoundException;

    /**
     * Search the shortest route with the pathfinding algorithm (AStar in this case).
     */
    protected final List<RouteNode> runAStar(RouteNode startRouteNode, RouteNode endRouteNode)
            throws RouteNotFoundException {

        List<RouteNode> routeNodes;
        GraphSearchProblem.FromVertex<RouteNode> searchProblem =
                GraphSearchProblem.startingFrom(startRouteNode);
        // Costs come from edge weights, so any reweighting of the graph changes which path is
        // optimal.
        Algorithm.SearchResult result =
                Hipster.createAStar(searchProblem.in(buildHipsterGraph(this.graph)).takeCostsFromEdges().build())
                        .search(endRouteNode);

        Point goalNode = (Point) result.getGoalNode().state();
        // This is a reference comparison, so the end node must be the same instance that was
        // placed in the graph; when the search ends elsewhere, it is treated as unreachable.
        if (goalNode != endRouteNode) {
            routeNodes = null;
        } else {
            //noinspection unchecked
            routeNodes = (List<RouteNode>) result.getOptimalPaths().get(0);
        }

        if (routeNodes == null) {
            throw new RouteNotFoundException(
                    "Search algorithm didn't found any route between required points");
        }

        return routeNodes;
    }

    /**
     * Only nodes that touch at least one edge enter the Hipster graph. Each edge becomes a single
     * directed connection from its source to its target, weighted by its weight, so an edge stored
     * once can only be traversed one way.
     */
    private static HipsterDirectedGraph<RouteNode, Double> buildHipsterGraph(
            Graph<RouteNode, ? extends WeightedEdge> g) {
        HashBasedHipsterDirectedGraph<RouteNode, Double> hipsterDirectedGraph =
                new HashBasedHipsterDirectedGraph<>();

        for (WeightedEdge<RouteNode> e : g.getEdges()) {
            hipsterDirectedGraph.add(e.getFrom());
            hipsterDirectedGraph.add(e.getTo());
            hipsterDirectedGraph.connect(e.getFrom(), e.getTo(), e.getWeight());
        }

        return hipsterDirectedGraph;
    }

    static final class RouteNotFoundException extends RoutingException {
        RouteNotFoundException(String message) {
            super(message);
        }
    }

    static final class ProjectionException extends RoutingException {
        ProjectionException(String message) {
            super(message);
        }
    }

    /**
     * Common checked supertype, so getRoute declares a single exception for both projection and
     * search failures.
     */
    abstract static class RoutingException extends Exception {
        RoutingException(String message) {
            super(message);
        }
    }
}
