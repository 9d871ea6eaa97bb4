package es.zaltaren.sdk.navigation;

import es.zaltaren.sdk.model.navigation.NavigationProgress;

/**
 * Receives the navigation updates requested through
 * {@link NavigationManager#requestNavigationUpdates(NavigationRequest, NavigationListener)}.
 */
public interface NavigationListener {

    /**
     * The user is within the goal threshold of the destination, on its floor.
     */
    void onDestinationReached();

    /**
     * The user moved along the route; the progress holds the position on the route and the
     * current and next indications.
     */
    void onProgress(NavigationProgress progress);

    /**
     * The last location is farther from the route than the outside-route threshold.
     */
    void onUserOutsideRoute();
}
