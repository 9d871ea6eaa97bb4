package es.zaltaren.sdk.directions;

import es.zaltaren.sdk.error.CommonErrorConstant;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.utils.Handler;

public interface DirectionsManager {
    boolean requestDirections(DirectionsRequest request, Handler<Route> handler)
        throws IllegalArgumentException;

    interface PropertyKey extends CommonErrorConstant.PropertyKey {
    }

    /**
     * Error codes are grouped by their tens digit (3011 to 3051); keep new codes distinct from
     * those in CommonErrorConstant.Code.
     */
    interface Code extends CommonErrorConstant.Code {
        /**
         * Invalid request parameters
         */
        int INVALID_REQUEST = 3031;
        /**
         * Route not found using the provided parameters
         */
        int ROUTE_NOT_FOUND = 3021;
        /**
         * Building does not contain graphs, and path-finding between different floors is needed
         */
        int GRAPH_NOT_FOUND = 3041;
        /**
         * Could not build the request to send to the server
         */
        int BUILDING_REQUEST_FAILED = 3011;
        /**
         * Could not find a path calculating the difference between two points
         */
        int GRAPH_BETWEEN_TWO_POINTS_NOT_FOUND = 3051;
    }
}
