/*
 * Computes indoor routes between two points of the same building and delivers them as Route
 * objects. requestDirections validates the request and fetches the building's information through
 * the MapApi communicator. It then runs a RouteCalculator on the building's directions graph,
 * builds indications from the resulting steps, and posts either the Route or an Error to the main
 * handler. Every failure path goes through postFailure with an error made by RouteErrorFactory.
 * computeRoute is a synchronous path that takes the building, floors and graph directly, builds a
 * Route without indications, and returns null when calculation fails.
 */
package es.zaltaren.sdk.directions.route;

import es.zaltaren.sdk.communication.data.MapApi;
import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl;
import es.zaltaren.sdk.configuration.provider.NetworkOptionsProvider;
import es.zaltaren.sdk.directions.DirectionsManager;
import es.zaltaren.sdk.directions.DirectionsRequest;
import es.zaltaren.sdk.directions.indications.IndicationGenerator;
import es.zaltaren.sdk.directions.route.graph.RouteCalculator;
import es.zaltaren.sdk.directions.steps.RouteStepFactory;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.internal.SdkContainer;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.cartography.a.BuildingInfoImpl;
import es.zaltaren.sdk.model.directions.Indication;
import es.zaltaren.sdk.model.directions.Restriction;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.model.directions.RouteStep;
import es.zaltaren.sdk.model.directions.routing.graph.RouteGraphData;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.utils.Handler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DefaultDirectionsManager implements DirectionsManager{

    private static final String tag = DefaultDirectionsManager.class.getSimpleName();

    /**
     * Source of building information; requestDirections is its only user here.
     */
    private final MapApi communicator;


    public DefaultDirectionsManager(MapApi communicator) {
        this.communicator = communicator;
    }

    /**
     * Synchronous variant that returns a Route built from the calculated points, or null when
     * RouteCalculator throws any RouteException. An invalid request surfaces as
     * IllegalArgumentException from validateRequest rather than as null.
     */
    @Deprecated
    public static Route computeRoute(Building building, Collection<Floor> floors, RouteGraphData graph,
                                     DirectionsRequest request) {

        // The building and the endpoints are dereferenced before the request is validated
        building.getName();
        request.getFrom().getCartesianCoordinate().getX();
        request.getFrom().getCartesianCoordinate().getY();
        request.getTo().getCartesianCoordinate().getX();
        request.getTo().getCartesianCoordinate().getX();

        validateRequest(request);

        // Stays null if calculation throws.
        Route route = null;
        List<RouteStep> routeSteps;

        DirectionsRequest tmpRequest = request;
        // The request is converted only when it has no legacy options, its mode is not
        // CHOOSE_SHORTEST and it carries no valid modifiers, as in requestDirections; the original
        // request is still the one stored in the route.
        if (!request.getOptions().containsLegacyOptions()
                && request.getAccessibilityMode() != DirectionsRequest.AccessibilityMode.CHOOSE_SHORTEST
                && !request.containsValidModifiers()) {

            tmpRequest = request.legacyRequest();
        }

        try {
            RouteCalculator calculator = RouteCalculator.create(building, graph);
            final HashMap<String, Object> result = calculator.calculate(tmpRequest);
            final ArrayList<Point> routePoints = (ArrayList<Point>) result.get("points");

            final List<Restriction> restrictions = (List<Restriction>) result.get("restrictions");

            routeSteps = RouteStepFactory.buildSteps(routePoints);
            route = new Route.Builder()
                    .request(request)
                    .steps(routeSteps)
                    .indications(null)
                    .building(building)
                    .buildingFloors(floors)
                    .restrictions(restrictions)
                    .build();
        } catch (RouteCalculator.RouteException routeException) {
            // No route could be calculated, null is returned
        }
        return route;
    }

    /**
     * Throws IllegalArgumentException on the first failed check. The null checks come first
     * because isOutdoor and getBuildingIdentifier dereference the points. A null request passes
     * without error, so callers check it themselves, as requestDirections does.
     */
    private static void validateRequest(final DirectionsRequest request) throws IllegalArgumentException {
        if (request != null) {
            final Point from = request.getFrom();
            final Point to = request.getTo();

            if (from == null) {
                fail("request.getFrom() was null");
            }
            if (to == null) {
                fail("request.getTo() was null");
            }
            if (from.isOutdoor()) {
                fail("request.getFrom() was not indoor");
            }
            if (to.isOutdoor()) {
                fail("request.getTo() was not indoor");
            }
            if (!from.getBuildingIdentifier().equals(to.getBuildingIdentifier())) {
                fail("request.getFrom() and request.getTo() are in different buildings. " +
                        "Routing between different buildings is not supported yet");
            }
        }
    }

    /**
     * Failures are posted to the SDK main handler, so the callback runs on that handler's thread,
     * the same place onSuccess is delivered.
     */
    private void postFailure(final Handler<Route> handler, final Error error) {
        SdkContainer.getMainHandler().post(
                new Runnable() {
                    @Override
                    public void run() {
                        handler.onFailure(error);
                    }
                }
        );
    }

    private static void fail(String message) {
        throw new IllegalArgumentException(message);
    }


    /**
     * Returns false after posting an INVALID_REQUEST error when validation fails, and true once
     * the building fetch has been started. A true result says nothing about whether a route will
     * be found; that arrives only through the callback. A null callback or request throws
     * IllegalArgumentException straight away instead of being reported through the callback.
     */
    @Override
    public boolean requestDirections(final DirectionsRequest request, final Handler<Route> callback)
            throws IllegalArgumentException {

        if (callback == null) fail("callback was null");
        if (request == null) fail("request was null");

        try {
            validateRequest(request);
        } catch (IllegalArgumentException exception) {
            postFailure(callback, RouteErrorFactory.invalidRequestError(exception));
            return false;
        }

        // One-element array so the anonymous Handler below can set the flag; a plain local would
        // have to be effectively final.
        final boolean[] wasOptionsCompatibilityMode = {false};
        final String identifier = request.getFrom().getBuildingIdentifier();

        // Images are not preloaded for this fetch.
        NetworkOptions networkOptions = new NetworkOptionsImpl.Builder()
                .setPreloadImages(false)
                .build();
        communicator.fetchBuildingInfo(identifier,
                new NetworkOptionsProvider().fromOptions(networkOptions), new Handler<BuildingInfoImpl>() {
                    @Override
                    public void onSuccess(BuildingInfoImpl response) {
                        final BuildingInfoImpl buildingInfo = response;

                        DirectionsRequest tmpRequest = request;
                        if (request.getAccessibilityMode()
                                != DirectionsRequest.AccessibilityMode.CHOOSE_SHORTEST && !request.containsValidModifiers()) {

                            // Without valid modifiers and with an accessibility mode other than
                            // CHOOSE_SHORTEST, the request is converted by adding the necessary
                            // modifiers.
                            tmpRequest = request.legacyRequest();

                            // Remembered so that any restriction in the result can later be
                            // treated as a failed route.
                            wasOptionsCompatibilityMode[0] = true;

                        }

                        final HashMap<String, Object> result;
                        // The specific exceptions must be caught before RouteException, their
                        // superclass; the opposite order would not compile. NoGraphPathException
                        // maps to GRAPH_BETWEEN_TWO_POINTS_NOT_FOUND and NoRouteFoundException to
                        // ROUTE_NOT_FOUND. Any other RouteException, such as a missing graph, maps
                        // to GRAPH_NOT_FOUND.
                        try {
                            final RouteCalculator calculator = RouteCalculator.create(buildingInfo.getBuilding(), buildingInfo.directions);
                            result = calculator.calculate(tmpRequest);
                        } catch (RouteCalculator.NoGraphPathException noGraphException) {
                            postFailure(callback, RouteErrorFactory.noPathBetweenPointsError());
                            return;
                        } catch (RouteCalculator.NoRouteFoundException noRouteException) {
                            postFailure(callback, RouteErrorFactory.noRouteError());
                            return;
                        } catch (RouteCalculator.RouteException exception) {
                            postFailure(callback, RouteErrorFactory.noGraphError());
                            return;
                        }

                        final ArrayList<Point> routePoints = new ArrayList<>();
                        final List<Restriction> restrictions = (List<Restriction>) result.get("restrictions");
                        // Steps come from the calculator with edge tags already attached;
                        // restrictions is never null when calculate returns normally.
                        final List<RouteStep> routeSteps = (List<RouteStep>) result.get("steps");


                        // A converted legacy request carries the added modifiers, so a restriction
                        // means the route breaks them and is reported as not found. Without
                        // conversion, restrictions stay on the route for the caller to inspect.
                        if (wasOptionsCompatibilityMode[0] && !restrictions.isEmpty()) {
                            postFailure(callback, RouteErrorFactory.noRouteError());
                            return;
                        }

                        final IndicationGenerator generator = new IndicationGenerator();
                        Collection<Floor> floors = buildingInfo.getFloors();
                        Angle bearingFrom = request.getBearingFrom();
                        final List<Indication> indications;

                        // Without floors the floor levels can't be mapped, so the route carries an
                        // empty list instead of null indications.
                        if (floors == null) {
                            indications = Collections.emptyList();
                        } else {
                            indications = generator.generateIndications(
                                    routeSteps,
                                    IndicationGenerator.mapFloorLevels(floors),
                                    bearingFrom);
                        }

                        // The route keeps the caller's original request, not the converted one.
                        final Route route = new Route.Builder()
                                .request(request)
                                .steps(routeSteps)
                                .indications(indications)
                                .building(buildingInfo.getBuilding())
                                .buildingFloors(buildingInfo.getFloors())
                                .restrictions(restrictions)
                                .build();

                        // The built route is delivered on the main handler, matching postFailure.
                        SdkContainer.getMainHandler().post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onSuccess(route);
                                    }
                                }
                        );

                    }

                    @Override
                    public void onFailure(Error error) {
                        // A failed building fetch becomes BUILDING_REQUEST_FAILED, with the
                        // underlying error kept as an extra.
                        postFailure(callback, RouteErrorFactory.internalError(error));
                    }
                });
        return true;
    }

}
