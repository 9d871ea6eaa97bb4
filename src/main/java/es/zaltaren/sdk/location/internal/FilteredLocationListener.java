/*
 * Wraps a client location listener and decides which locations reach it. Status changes pass
 * straight through. Errors pass through and then stop all updates on the owning manager. Each
 * location is compared against the last one delivered, using the request's interval and smallest
 * displacement, with indoor/outdoor and floor changes overriding the distance filter.
 */
package es.zaltaren.sdk.location.internal;

import es.zaltaren.sdk.communication.errors.ErrorFactory;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.internal.debug.DebugFlags;
import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.model.location.Location;

import java.lang.ref.WeakReference;

class FilteredLocationListener implements LocationListener {

    private static final String TAG = FilteredLocationListener.class.getSimpleName();
    LocationRequest request;
    LocationListener listener;
    private Location lastLocation;
    private final float minDisplacement;
    private final int minInterval;
    /**
     * Held weakly, so if the manager has been garbage collected an error stops nothing.
     */
    private final WeakReference<LocationManagerImpl> managerRef;

    FilteredLocationListener(LocationRequest request, LocationListener listener, final LocationManagerImpl manager) {
        this.listener = listener;
        this.managerRef = new WeakReference<>(manager);
        this.request = request;
        this.minDisplacement = request.getSmallestDisplacement();
        this.minInterval = request.getInterval();
    }

    @Override
    public void onStatusChanged(final LocationStatus status) {
        listener.onStatusChanged(status);
    }

    @Override
    public void onError(Error error) {
        listener.onError(error);
        if (managerRef != null && managerRef.get() != null) {
            // The manager ignores its listener argument, so passing null still stops every update.
            managerRef.get().removeUpdates(null);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // When consumePending returns true, the location is dropped and a forced unknown error
        // goes through onError, which also stops updates.
        if (DebugFlags.consumePending()) {
            onError(ErrorFactory.unknownError(new Exception("DEBUG: An error has been forced")));
            return;
        }
        boolean showLocation = false;
        // The first location is always delivered.
        if (lastLocation == null) {
            showLocation = true;
        } else if (lastLocation != null
                && (minInterval == 1000 || location.getTime() - lastLocation.getTime() >= minInterval)) {
            showLocation = true;
            if (lastLocation != null && minDisplacement != 0f
                    && !(location.getCoordinate().distanceTo(lastLocation.getCoordinate()) > minDisplacement)) {
                showLocation = false;
            }
            if (location.isOutdoor() && lastLocation.isIndoor()
                    || location.isIndoor() && lastLocation.isOutdoor()) {
                showLocation = true;
            }
            if (location.isIndoor() && !location.getFloorIdentifier().equals(lastLocation.getFloorIdentifier())) {
                showLocation = true;
            }
        }

        if (showLocation) {
            listener.onLocationChanged(location);
            // Only delivered locations become the reference, so dropped fixes do not reset the
            // timer.
            lastLocation = location;
        }
    }
}
