package es.zaltaren.sdk.directions.route.graph;

import es.zaltaren.sdk.model.directions.routing.graph.MutableRouteGraph;
import es.zaltaren.sdk.model.directions.routing.graph.RouteEdge;
import es.zaltaren.sdk.model.directions.routing.graph.RouteNode;

import java.util.List;

/**
 * The naive implementation of a base route finder algorithm. It only harness the graph search
 * capabilities with no much optimizations.
 * It may compute inefficient routes with multiple floor changes.
 */
final class AStarRouteFinder extends BaseRouteFinder {

    AStarRouteFinder(MutableRouteGraph<RouteNode, RouteEdge> graph, BuildingContext context) {
        super(graph, context);
    }

    @Override
    protected final List<RouteNode> computeRoute(RouteNode start, RouteNode end)
            throws RouteNotFoundException {
        // Returns the shortest route by edge weight with no further optimisation; the search
        // throws if the end cannot be reached.
        return super.runAStar(start, end);
    }
}
