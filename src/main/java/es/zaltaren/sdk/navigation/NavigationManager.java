package es.zaltaren.sdk.navigation;

import es.zaltaren.sdk.model.location.Location;

/**
 * The interface for implementing navigation logic.
 *
 */
public interface NavigationManager {
    /**
     * Requests navigation updates
     *
     * @param request
     *  The {@link NavigationRequest} that contains the desired parameters.
     * @param listener
     *  The {@link NavigationListener} that will be triggered when the navigation state changes.
     * @throws IllegalArgumentException
     *  This exception is thrown when any of the requests parameters is invalid.
     */
    void requestNavigationUpdates(NavigationRequest request, NavigationListener listener)
            throws IllegalArgumentException;

    /**
     * Updates the running navigation with a {@link Location} that comes from an external source.
     *
     * @param location
     *  The location to update the navigation with.
     * @return true if value was processed
     */
    boolean updateWithLocation(Location location);

    /**
     * Stops receiving navigation updates.
     *
     * @return true if updates were removed, so it means it was running, or false otherwise.
     */
    boolean removeUpdates();

    /**
     * @return true if updates are being received, false otherwise
     */
    boolean isRunning();

}
