/*
 * Serves as the first state when low-quality locations are ignored. It waits for a HIGH-quality
 * location, then installs a HighQualityRouteTracker that carries over the last progress. It then
 * replays that same location through the new state.
 */
package es.zaltaren.sdk.navigation.progress;

import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.navigation.NavigationListener;
import es.zaltaren.sdk.navigation.NavigationRequest;

final class QualityGateState extends NavigationState {
    QualityGateState(NavigationRequest request) {super(request);}
    @Override
    final void update(RouteNavigator tracker, Location location, NavigationListener listener) {
        if (location.getQuality() == Location.Quality.HIGH) {
            RouteProgressCalculator next = new HighQualityRouteTracker(request);
            next.setLastProgress(lastProgress);
            // The state must be swapped before tracker.update, so the replayed location reaches
            // the new tracker instead of coming back to this gate.
            tracker.state = next;
            tracker.update(location);
            return;
        }
        // A low-quality location repeats the last progress; before any progress exists it produces
        // nothing.
        if (lastProgress != null) {
            listener.onProgress(lastProgress);
        }
    }
}
