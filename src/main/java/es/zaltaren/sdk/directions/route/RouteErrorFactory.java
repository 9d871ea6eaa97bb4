/*
 * Builds the ROUTE-domain errors that DefaultDirectionsManager passes to callbacks. There is one
 * static method per failure, each setting a DirectionsManager code and a fixed message on an
 * ErrorImpl builder.
 */
package es.zaltaren.sdk.directions.route;

import es.zaltaren.sdk.directions.DirectionsManager;
import es.zaltaren.sdk.error.CommonErrorConstant;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.error.impl.ErrorImpl;

public class RouteErrorFactory {

    private static final String tag = RouteErrorFactory.class.getSimpleName();


    /**
     * Wraps a failed building fetch; the cause is attached as a parcelable extra under the
     * INTERNAL_ERROR key so the caller can still reach it.
     */
    public static ErrorImpl internalError(Error errorInternal) {
        ErrorImpl.Builder builder = new ErrorImpl.Builder();
        builder.code = DirectionsManager.Code.BUILDING_REQUEST_FAILED;
        builder.message = "Building information couldn't be obtained.";
        builder.domain = Error.Domain.ROUTE;
        return builder.addParcelableExtra(CommonErrorConstant.PropertyKey.INTERNAL_ERROR, errorInternal).build();
    }

    /**
     * The message is the validation exception's text, for example "request.getTo() was null".
     */
    public static ErrorImpl invalidRequestError(IllegalArgumentException argument) {
        ErrorImpl.Builder builder = new ErrorImpl.Builder();
        builder.code = DirectionsManager.Code.INVALID_REQUEST;
        builder.message = argument.getMessage();
        builder.domain = Error.Domain.ROUTE;
        return builder.build();
    }

    public static ErrorImpl noRouteError() {
        ErrorImpl.Builder builder = new ErrorImpl.Builder();
        builder.code = DirectionsManager.Code.ROUTE_NOT_FOUND;
        builder.message = "There is no route that satisfies the provided restrictions";
        builder.domain = Error.Domain.ROUTE;
        return builder.build();
    }

    /**
     * Used for any RouteException that is not one of the two specific subclasses, such as a
     * missing or empty graph.
     */
    public static ErrorImpl noGraphError() {
        ErrorImpl.Builder builder = new ErrorImpl.Builder();
        builder.code = DirectionsManager.Code.GRAPH_NOT_FOUND;
        builder.message = "There is no graph created in Dashboard";
        builder.domain = Error.Domain.ROUTE;
        return builder.build();
    }

    /**
     * Used when routing failed and an endpoint's floor has no node in the filtered graph.
     */
    public static ErrorImpl noPathBetweenPointsError() {
        ErrorImpl.Builder builder = new ErrorImpl.Builder();
        builder.code = DirectionsManager.Code.GRAPH_BETWEEN_TWO_POINTS_NOT_FOUND;
        builder.message = "There is no graph created in Dashboard between two points ";
        builder.domain = Error.Domain.ROUTE;
        return builder.build();
    }
}
