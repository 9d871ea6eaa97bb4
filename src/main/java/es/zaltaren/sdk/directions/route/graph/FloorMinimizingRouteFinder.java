package es.zaltaren.sdk.directions.route.graph;

import androidx.core.util.Pair;

import es.zaltaren.sdk.model.directions.routing.graph.MutableRouteGraph;
import es.zaltaren.sdk.model.directions.routing.graph.RouteEdge;
import es.zaltaren.sdk.model.directions.routing.graph.RouteNode;
import es.zaltaren.sdk.utils.helpers.PathLength;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A smarter implementation of a base route finder. It tries to reduce the floor changes of the
 * computed route preserving the best distance.
 */
class FloorMinimizingRouteFinder extends BaseRouteFinder {

    private static final String logTag = FloorMinimizingRouteFinder.class.getSimpleName();

    FloorMinimizingRouteFinder(
            MutableRouteGraph<RouteNode, RouteEdge> graph,
            BuildingContext context) {
        super(graph, context);
    }

    @Override
    protected final List<RouteNode> computeRoute(RouteNode start, RouteNode end)
            throws RouteNotFoundException {
        List<RouteNode> routeNodes = super.runAStar(start, end);
        FloorChangeSplitter.FloorChanges floorChanges = FloorChangeSplitter.splitByFloor(routeNodes);

        // With fewer than two floor segments the route never leaves its floor, so there is no
        // floor change to remove and the plain A* route is returned as is.
        if (floorChanges.getSize() < 2) {
            return routeNodes;
        }

        final float baseDistance = PathLength.pathLength(routeNodes);
        final int baseFloorChanges = floorChanges.getSize();
        // The base route is kept as a candidate, so the result can never be worse than plain A*
        // under the floor-change-then-distance ordering.
        RouteSolution baseRoute = new RouteSolution(routeNodes, baseFloorChanges, baseDistance);
        RouteSolutions solutions = collectSolutions(baseRoute, start, end, floorChanges);
        List<RouteNode> floorOptimalRoute = solutions.selectBestRoute();

        // Cannot happen while the base route is always added, but falls back to the A* route if no
        // solution is picked.
        if (floorOptimalRoute == null) {
            return routeNodes;
        }

        float distance = PathLength.pathLength(floorOptimalRoute);
        FloorChangeSplitter.FloorChanges splits = FloorChangeSplitter.splitByFloor(floorOptimalRoute);
        // Percent of extra length over the base route, e.g. 120 m against 100 m gives 20. Only
        // computed here, not returned.
        Float distanceIncrement = distance / baseDistance * 100 - 100;
        Integer floorChangesCount = splits.getSize();

        return floorOptimalRoute;
    }

    /**
     * Tries different scenarios omitting the multiple floor changes and collects  their possible
     * solutions to choose the best of them.
     */
    private RouteSolutions collectSolutions(
            RouteSolution baseRoute,
            RouteNode start,
            RouteNode end,
            FloorChangeSplitter.FloorChanges floorChanges) {
        RouteSolutions routeSolutions = new RouteSolutions();
        routeSolutions.addSolution(baseRoute);
        String startFloor = baseRoute.routeNodes.get(0).getFloorIdentifier();
        // Bounds the number of retries: each pass removes one set of floor-change edges, so there
        // are at most as many passes as there are floor-change nodes on the start floor.
        int floorCount = calculateFloorCount(startFloor); // Number of floor change nodes on the start floor

        // Stops early when the last route found has no floor segments left to remove.
        for (int i = 0; i < floorCount && floorChanges.getSize() != 0; i++) {
            // Removal acts on the shared graph and accumulates across passes, so each search runs
            // on a graph with all earlier removals applied.
            removeEdges(floorChanges.floorChanges.get(0).getFloorChangePairs());
            try {
                List<RouteNode> routeNodes = super.runAStar(start, end);
                float routeLength = PathLength.pathLength(routeNodes);  // Get distance of solution
                // Only a successful search replaces floorChanges. After a failure the same
                // segment's pairs are removed again in the next pass.
                floorChanges = FloorChangeSplitter.splitByFloor(routeNodes);
                RouteSolution solution = new RouteSolution(
                        routeNodes, floorChanges.getSize(), routeLength);
                routeSolutions.addSolution(solution);
            } catch (RouteNotFoundException e) {
                // Edge removal not possible, trying with the next one.
            }
        }
        return routeSolutions;
    }

    /**
     * Counts the distinct nodes of the given floor that belong to an edge joining two floors.
     */
    private int calculateFloorCount(String startFloor) {
        Set<RouteNode> floorChangeNodesFromFloor = new HashSet<>();
        for (RouteEdge edge : graph.getEdges()) {
            String sourceFloor = edge.getSourceNode().getFloorIdentifier();
            String targetFloor = edge.getTargetNode().getFloorIdentifier();

            // Edges within one floor do not change floor and are ignored.
            if (sourceFloor.equals(targetFloor)) {
                continue;
            }

            // A node joined to another floor counts once thanks to the set, however many edges it
            // has.
            if (sourceFloor.equals(startFloor)) {
                floorChangeNodesFromFloor.add(edge.getSourceNode());
            } else if (targetFloor.equals(startFloor)) {
                floorChangeNodesFromFloor.add(edge.getTargetNode());
            }
        }
        return floorChangeNodesFromFloor.size();
    }

    /**
     * Resets the graph edge joining each given pair of node ids.
     */
    private void removeEdges(List<Pair<Integer, Integer>> floorChangesToRemove) {
        for (Pair<Integer, Integer> pair : floorChangesToRemove) {
            // Edges match in either direction. Only the first matching edge per pair is reset,
            // because of the break.
            for (RouteEdge edge : graph.getEdges()) {
                int sourceId = edge.getSourceNode().id;
                int targetId = edge.getTargetNode().id;

                boolean edgeFound =
                        (sourceId == pair.first && targetId == pair.second) ||
                        (sourceId == pair.second && targetId == pair.first);

                if (edgeFound) {
                    graph.resetEdgeValue(sourceId, targetId);
                    break;
                }
            }
        }
    }

    private static final class RouteSolutions {
        List<RouteSolution> solutions = new ArrayList<>();

        public final void addSolution(RouteSolution solution) {
            solutions.add(solution);
        }

        /**
         * Selects the best route from the available solutions.
         * A route is better than another if it needs less floor changes of it has the same floor
         * changes but less distance.
         *
         * @return best route rated by floor changes and distance or null if there is no route yet.
         */
        public final List<RouteNode> selectBestRoute() {
            if (solutions.isEmpty()) {
                return null;
            }

            // The first solution wins ties, so the base route is kept when a candidate has equal
            // floor changes and distance.
            RouteSolution bestRoute = solutions.get(0);
            for (int i = 1; i < solutions.size(); i++) {
                RouteSolution evalRoute = solutions.get(i);
                // Floor changes rank first, and distance only breaks ties between equal counts.
                boolean fewerFloorChanges = evalRoute.floorChanges < bestRoute.floorChanges;
                boolean lessLengthOnSameChanges =
                        evalRoute.floorChanges == bestRoute.floorChanges &&
                        evalRoute.distance < bestRoute.distance;

                if (fewerFloorChanges || lessLengthOnSameChanges) {
                    bestRoute = evalRoute;
                }
            }
            return bestRoute.routeNodes;
        }

        @Override
        public final String toString() {
            return "RouteSolutions{" +
                    "solutions=" + solutions +
                    '}';
        }
    }

    private static final class RouteSolution {
        final List<RouteNode> routeNodes;
        final int floorChanges;
        final float distance;

        RouteSolution(List<RouteNode> routeNodes, int floorChanges, float distance) {
            this.routeNodes = routeNodes;
            this.floorChanges = floorChanges;
            this.distance = distance;
        }

        @Override
        public final String toString() {
            return "RouteSolution{" +
                    "routeNodes=" + routeNodes.size() +
                    ", floorChanges=" + floorChanges +
                    ", distance=" + distance +
                    '}';
        }
    }
}
