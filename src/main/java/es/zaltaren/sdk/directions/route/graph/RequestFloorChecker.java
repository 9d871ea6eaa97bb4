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
        for (RouteNode node : routeGraph.getNodes()) {
            // Both endpoints must be on the node's own floor, so this is true only when they share
            // a floor that has a node.
            if (request.getFrom().getFloorIdentifier().equals(node.getFloorIdentifier()) &&
                    request.getTo().getFloorIdentifier().equals(node.getFloorIdentifier())) {
                return true;
            }

        }

        return false;
    }
}
