/*
 * Calculates route progress like its parent, but first drops any location whose quality is not
 * HIGH when the request asks to ignore low-quality locations.
 */
package es.zaltaren.sdk.navigation.progress;

import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.navigation.NavigationListener;
import es.zaltaren.sdk.navigation.NavigationRequest;

final class HighQualityRouteTracker extends RouteProgressCalculator {

    HighQualityRouteTracker(NavigationRequest request) {
        super(request);
    }

    @Override
    final void update(RouteNavigator tracker, Location location, NavigationListener listener) {
        boolean isValidLocation;
        boolean ignoreLowQualityLocations = request.ignoreLowQualityLocations();
        if (ignoreLowQualityLocations) {
            isValidLocation = location.getQuality() == Location.Quality.HIGH;
        } else {
            isValidLocation = true;
        }
        if (!isValidLocation) {
            // A dropped location produces no callback at all, not even a repeat of the last
            // progress, unlike QualityGateState.
            return;
        }
        super.update(tracker, location, listener);
    }
}
