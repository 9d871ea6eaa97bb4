package es.zaltaren.sdk.directions.route.graph;

import androidx.core.util.Pair;

import es.zaltaren.sdk.model.directions.routing.graph.RouteNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a list of route nodes into chains of consecutive floor changes.
 */
final class FloorChangeSplitter {

    /**
     * A chain collects consecutive nodes whose next node lies on another floor, plus the node that
     * ends it. Example: floors 0,0,1,2,2 yield one chain of nodes two to four. Fewer than two
     * nodes give no chains.
     */
    static FloorChanges splitByFloor(List<RouteNode> routeNodes) {
        if (routeNodes.isEmpty()) {
            return new FloorChanges();
        }
        int index = 0;
        final FloorChanges floorChanges = new FloorChanges();


        RouteNode routeNode = routeNodes.get(index);

        List<RouteNode> splitNodes = new ArrayList<>();

        while (index+1 < routeNodes.size() ) {

            RouteNode nextRouteNode = routeNodes.get(index+1);

            // NodeA and NodeB on different floors. Add node and keep going
            if (routeNode.sameFloor(nextRouteNode) == false) {
                // Only the first node of each cross-floor edge is added; the edge's end node is
                // added when the chain closes or on the next step.
                splitNodes.add(routeNode);
            } else {
                // NodeA and NodeB on same floor. End the current chain of nodes (if any) and move on
                if (splitNodes.isEmpty() == false) {
                    // Add nodeA to close the chain and start a new empty chain
                    splitNodes.add(routeNode);
                    floorChanges.addFloorChange(splitNodes);
                    splitNodes = new ArrayList<>();
                }
            }

            index += 1;
            routeNode = nextRouteNode;
        }

        // Final edge
        if (splitNodes.isEmpty() == false) {
            // Add the last node to close the chain
            splitNodes.add(routeNode);
            floorChanges.addFloorChange(splitNodes);
        }

        return floorChanges;
    }


    /**
     * Simple class to hold chains of nodes and map them into Floor Change objects
     */
    static final class FloorChanges {

        List<FloorChange> floorChanges;

        public FloorChanges() {
            floorChanges = new ArrayList<>();
        }

        public int getSize() {
            return floorChanges.size();
        }

        public void addFloorChange(List<RouteNode> nodes) {
            floorChanges.add(new FloorChange(nodes));
        }

        @Override public String toString() {
            return "FloorChanges{" +
                    "size=" + floorChanges.size() +
                    ",floorChanges=" + floorChanges +
                    '}';
        }

    }

    static final class FloorChange {
        private List<RouteNode> nodes;

        public FloorChange(List<RouteNode> nodes){
            this.nodes = nodes;
        }

        @Override public String toString() {
            return "FloorChange{" +
                    "nodes=" + nodes +
                    '}';
        }

        /**
         * Pairs each node id with the next. Example: ids 4,7,9 give (4,7) and (7,9); a single node
         * gives none.
         */
        public final List<Pair<Integer, Integer>> getFloorChangePairs() {
            final List<Pair<Integer, Integer>> pairs = new ArrayList<>();

            int i = 0;
            while (i < nodes.size() - 1) {
                // Evaluation is left to right, so the first get uses i and the second the
                // incremented i.
                pairs.add(new Pair(nodes.get(i++).id, nodes.get(i).id));
            }

            return pairs;
        }

    }
}
