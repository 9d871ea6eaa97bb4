/*
 * Holds at most one active navigation session, made of a request, a listener and a RouteNavigator,
 * and passes locations into it. requestNavigationUpdates checks the request, drops any running
 * session and then builds a new RouteNavigator. updateWithLocation passes a location on only while
 * a session is running. removeUpdates clears all three fields and reports whether a session was
 * running. The three fields are always set together and cleared together.
 */
package es.zaltaren.sdk.navigation.manager;

import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.navigation.NavigationListener;
import es.zaltaren.sdk.navigation.NavigationManager;
import es.zaltaren.sdk.navigation.NavigationRequest;
import es.zaltaren.sdk.navigation.progress.RouteNavigator;

/**
 * Implementation of {@link NavigationManager}.
 */
public class RouteNavigationManager implements NavigationManager {

    private static final String logTag = RouteNavigationManager.class.getSimpleName();

    private NavigationRequest request;
    private NavigationListener listener;
    private RouteNavigator tracker;

    @Override
    public boolean isRunning() {
        // The request is read only after tracker and listener are found non-null; because the
        // three fields are set together, request is then non-null too.
        return tracker != null && listener != null &&
                request.getRoute() != null;
    }

    @Override
    public boolean removeUpdates() {
        // The state is captured before the fields are cleared, so the return value describes the
        // session that existed before this call.
        boolean wasRunning = this.isRunning();

        this.request = null;
        this.listener = null;
        this.tracker = null;

        return wasRunning;
    }

    @Override
    public void requestNavigationUpdates(NavigationRequest request, NavigationListener listener)
            throws IllegalArgumentException {
        if (listener == null) {
            throw new IllegalArgumentException("listener was null");
        }
        if (request == null) {
            throw new IllegalArgumentException("request was null");
        }
        if (request.getRoute() == null) {
            throw new IllegalArgumentException("request.route was null");
        }
        // Both thresholds must be strictly positive, so a value of 0.0 is rejected just like a
        // negative one.
        if (request.getDistanceToGoalThreshold() <= 0.0) {
            throw new IllegalArgumentException("request.distanceToGoalThreshold was " +
                    "negative or zero");
        }
        if (request.getOutsideRouteThreshold() <= 0.0) {
            throw new IllegalArgumentException("request.outsideRouteThreshold was " +
                    "negative or zero");
        }

        // Replacing a running session discards the old tracker, so the previous listener gets no
        // further callbacks.
        if (isRunning()) {
            removeUpdates();
        }

        this.request = request;
        this.listener = listener;
        this.tracker = new RouteNavigator(request, listener);
    }

    @Override
    public boolean updateWithLocation(Location location) {
        // With no running session the location is dropped and false tells the caller it was not
        // processed.
        if (isRunning() && tracker != null) {
            tracker.update(location);
            return true;
        }
        return false;
    }
}
