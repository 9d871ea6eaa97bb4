package es.zaltaren.sdk.directions.route;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.error.impl.ErrorImpl;

/**
 * Builds route errors in the ROUTE domain, each with a fixed code.
 */
public class RouteErrorFactory {

    private static final String tag = RouteErrorFactory.class.getSimpleName();


    /**
     * Used when building info fetch fails; the cause is kept as the INTERNAL_ERROR extra.
     */
    public static ErrorImpl internalError(Error errorInternal) {
        ErrorImpl.Builder builder = new ErrorImpl.Builder();
        builder.code = 3011;
        builder.message = "Building information couldn't be obtained.";
        builder.domain = Error.Domain.ROUTE;
        return builder.addParcelableExtra("INTERNAL_ERROR", errorInternal).build();
    }

    /**
     * The validation message is passed through unchanged as the error message.
     */
    public static ErrorImpl invalidRequestError(IllegalArgumentException argument) {
        ErrorImpl.Builder builder = new ErrorImpl.Builder();
        builder.code = 3031;
        builder.message = argument.getMessage();
        builder.domain = Error.Domain.ROUTE;
        return builder.build();
    }

    public static ErrorImpl noRouteError() {
        ErrorImpl.Builder builder = new ErrorImpl.Builder();
        builder.code = 3021;
        builder.message = "There is no route that satisfies the provided restrictions";
        builder.domain = Error.Domain.ROUTE;
        return builder.build();
    }

    public static ErrorImpl noGraphError() {
        ErrorImpl.Builder builder = new ErrorImpl.Builder();
        builder.code = 3041;
        builder.message = "There is no graph created in Dashboard";
        builder.domain = Error.Domain.ROUTE;
        return builder.build();
    }

    public static ErrorImpl noPathBetweenPointsError() {
        ErrorImpl.Builder builder = new ErrorImpl.Builder();
        builder.code = 3051;
        builder.message = "There is no graph created in Dashboard between two points ";
        builder.domain = Error.Domain.ROUTE;
        return builder.build();
    }
}
