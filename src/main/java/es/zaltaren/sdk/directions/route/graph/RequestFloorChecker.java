package es.zaltaren.sdk.directions.route.graph;

import es.zaltaren.sdk.directions.DirectionsRequest;
import es.zaltaren.sdk.model.directions.routing.graph.MutableRouteGraph;
import es.zaltaren.sdk.model.directions.routing.graph.RouteEdge;
import es.zaltaren.sdk.model.directions.routing.graph.RouteNode;

final class RequestFloorChecker {

    /**
     * Returns true if the graph has a node on the floor of both the origin and the destination of the request.
     */
    static boolean hasNodeOnRequestFloors(MutableRouteGraph<RouteNode, RouteEdge> routeGraph, DirectionsRequest request) {
        boolean hasFromFloorNode = false;
        boolean hasToFloorNode = false;
        for (RouteNode node : routeGraph.getNodes()) {
            // Each endpoint's floor must have at least one node, not necessarily the same one.
            if (request.getFrom().getFloorIdentifier().equals(node.getFloorIdentifier())) {
                hasFromFloorNode = true;
            }
            if (request.getTo().getFloorIdentifier().equals(node.getFloorIdentifier())) {
                hasToFloorNode = true;
            }
            if (hasFromFloorNode && hasToFloorNode) {
                return true;
            }

        }

        return false;
    }
}
