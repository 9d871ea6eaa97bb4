/*
 * Runs one navigation session. It picks the first state from the request and passes each location
 * to the current state, together with itself and a forwarding listener. A state may replace the
 * state field, as QualityGateState does, so that later updates go to the new state.
 */
package es.zaltaren.sdk.navigation.progress;

import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.model.navigation.NavigationProgress;
import es.zaltaren.sdk.navigation.NavigationListener;
import es.zaltaren.sdk.navigation.NavigationRequest;

public final class RouteNavigator {

    NavigationState state;
    final NavigationListener listener;
    /**
     * This is the wall-clock time at construction; RouteProgressCalculator uses it to hold back
     * real indications during the first part of navigation.
     */
    final long startTime;

    /**
     * Each callback is delegated unchanged to listener.
     */
    private NavigationListener forwarder = new NavigationListener() {
        @Override
        public final void onDestinationReached() {
            listener.onDestinationReached();
        }

        @Override
        public final void onProgress(NavigationProgress routeProgress) {
            listener.onProgress(routeProgress);
        }

        @Override
        public final void onUserOutsideRoute() {
            listener.onUserOutsideRoute();
        }
    };

    public RouteNavigator(NavigationRequest request, NavigationListener listener) {
        this.listener = listener;
        this.startTime = System.currentTimeMillis();
        // Ignoring low-quality locations starts in the gate state; otherwise progress is
        // calculated from the first location.
        this.state = request.ignoreLowQualityLocations() ? new QualityGateState(request) : new RouteProgressCalculator(request);
    }

    public final void update(Location location) {
        state.update(this, location, forwarder);
    }
}
