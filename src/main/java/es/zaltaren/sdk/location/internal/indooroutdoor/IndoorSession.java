/*
 * Static state for the one building the user is in, plus the tracker that receives its indoor
 * updates; every method synchronizes on the class, so these fields change together. start records
 * the building, resets the tracker and asks the location source for updates scoped to that
 * building. stop tears the tracker down and clears the building, which is what
 * isUserInsideBuilding reads. updateLocationRequest stamps the current building id onto the
 * request it passes on.
 */
package es.zaltaren.sdk.location.internal.indooroutdoor;

import es.zaltaren.sdk.internal.SdkContainer;
import es.zaltaren.sdk.location.LocationRequest;

/**
 * The indoor part of a global location session: while the user is inside a detected building,
 * indoor updates for it run through the LocationUpdater and LocationTracker forwards them.
 */
public final class IndoorSession {
    /**
     * Null whenever no indoor session runs; its nullness alone answers isUserInsideBuilding.
     */
    private static String buildingId;
    private static LocationTracker tracker;

    private IndoorSession() {
    }

    public static synchronized boolean isUserInsideBuilding() {
        return buildingId != null;
    }

    /** Applies a new request to the running indoor updates, kept on the current building. */
    public static synchronized void updateLocationRequest(LocationRequest request) {
        LocationTracker.updateRequest(new LocationRequest.Builder(request).buildingIdentifier(buildingId).build());
    }

    static synchronized void start(LocationRequest request, String building, long sessionId,
                                   LocationTracker locationTracker, LocationServiceCallback callback) {
        buildingId = building;
        tracker = locationTracker;
        tracker.buildingId = building;
        // Cleared before updates start, so no location left from an earlier session stays on the
        // tracker.
        tracker.lastLocation = null;
        tracker.callback = callback;
        tracker.listening = true;
        tracker.state = LocationTracker.TrackingState2.STARTING;
        LocationRequest indoorRequest = new LocationRequest.Builder(request).buildingIdentifier(building).build();
        // The tracker's own listener is handed over, so this session's locations arrive at the
        // tracker set up just above.
        SdkContainer.getLocationSource().startLocationUpdates(indoorRequest, tracker.locationListener, false, sessionId);
    }

    static synchronized void stop() {
        if (tracker != null) {
            tracker.stop();
            tracker = null;
        }
        buildingId = null;
    }
}
