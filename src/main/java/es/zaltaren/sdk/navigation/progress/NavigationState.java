/*
 * Base of the states that RouteNavigator switches between; each state receives locations through
 * update and reports to the listener it is given. The constructor builds a RouteProjector from the
 * request's route, the route's coordinate converter and the outside-route threshold. lastProgress
 * keeps the most recent progress so that a state can re-emit it or hand it to the state that
 * replaces it.
 */
package es.zaltaren.sdk.navigation.progress;

import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.model.navigation.NavigationProgress;
import es.zaltaren.sdk.navigation.NavigationListener;
import es.zaltaren.sdk.navigation.NavigationRequest;

public abstract class NavigationState {
    protected RouteProjector projector;
    protected final NavigationRequest request;
    protected NavigationProgress lastProgress;

    protected NavigationState(NavigationRequest request) {
        this.request = request;
        CoordinateConverter coordinateConverter = request.getRoute().getRouteInfo().converter;
        this.projector = new RouteProjector(
                request.getRoute(),
                coordinateConverter,
                request.getOutsideRouteThreshold());
    }

    final void setLastProgress(NavigationProgress p) { this.lastProgress = p; }

    protected final void emitProgress(NavigationListener listener, NavigationProgress progress) {
        this.lastProgress = progress;
        // The listener receives a new object built from progress rather than the instance stored
        // in lastProgress.
        listener.onProgress(new NavigationProgress.Builder(progress).build());
    }

    abstract void update(RouteNavigator tracker, Location location, NavigationListener listener);
}
