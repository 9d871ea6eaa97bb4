/*
 * Holds indoor tracking state fed through locationListener. Each location marks RUNNING, resets
 * the not-in-building count and reaches callback only while listening is set. A
 * PREPARING_POSITIONING_MODEL status, when enabled, fetches building info for buildingId with
 * cache-first options and hands the reply to FallbackLocationHandler. USER_NOT_IN_BUILDING is
 * counted, and BUILDING_NOT_CALIBRATED errors change state instead of being forwarded. The static
 * methods and stop delegate to the SDK location source, and stop also resets callback, state and
 * the count.
 */
package es.zaltaren.sdk.location.internal.indooroutdoor;

import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl;
import es.zaltaren.sdk.configuration.network.options.InternalNetworkOptions;
import es.zaltaren.sdk.configuration.provider.NetworkOptionsProvider;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.internal.SdkContainer;
import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationManager;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.model.location.Location;

public final class LocationTracker {

    static final String logTag = LocationTracker.class.getSimpleName();

    public enum TrackingState2 {
        STARTING, RUNNING, STOPPED, USER_NOT_IN_BUILDING, BUILDING_WITH_NO_CALIBRATIONS
    }

    /**
     * Starts as STOPPED. It is written by the listener and by stop.
     */
    TrackingState2 state = TrackingState2.STOPPED;
    LocationServiceCallback callback;
    Location lastLocation;
    long timestamp = 0;
    /**
     * Sent unchanged as the building id in the building-info fetch.
     */
    String buildingId = "";
    /**
     * Counts USER_NOT_IN_BUILDING reports since the last location or stop.
     */
    int notInBuildingCount = 0;
    /**
     * enabled gates the building-info fetch. listening gates forwarding of locations to callback.
     */
    public boolean enabled;
    boolean listening;

    final LocationListener locationListener = new LocationListener() {
        @Override
        public final void onLocationChanged(Location location) {
            lastLocation = location;
            state = TrackingState2.RUNNING;
            notInBuildingCount = 0;

            // lastLocation and state update even when nothing is forwarded.
            if (callback != null && listening) {
                callback.onLocationChanged(location);
            }
        }
        @Override
        public final void onStatusChanged(LocationStatus locationStatus) {
            switch (locationStatus) {
                case PREPARING_POSITIONING_MODEL: {
                    if (enabled) {
                        new NetworkOptionsProvider();
                        // Requests cached data first and skips image preloading.
                        InternalNetworkOptions options = NetworkOptionsProvider.fromOptions(new NetworkOptionsImpl.Builder()
                                .setPreloadImages(false)
                                .setCacheStrategy(NetworkOptions.CacheStrategy.CACHE_FIRST)
                                .build());

                        SdkContainer.getApiClient().fetchBuildingInfo(
                                buildingId,
                                options,
                                new FallbackLocationHandler(LocationTracker.this));
                    }
                    break;
                }
                case USER_NOT_IN_BUILDING:
                    notInBuildingCount++;
                    state = TrackingState2.USER_NOT_IN_BUILDING;
                    break;
                default:
                    break;
            }
        }
        @Override
        public final void onError(Error error) {
            // A not calibrated building changes the state and is not forwarded to the callback.
            if (error.getCode() == LocationManager.Code.BUILDING_NOT_CALIBRATED) {
                // This state is reached only through the error path. Other errors go to callback
                // when one is set.
                state = TrackingState2.BUILDING_WITH_NO_CALIBRATIONS;
            } else if (callback != null) {
                callback.onError(error);
            }
        }
    };

    LocationTracker() {}

    public static void updateRequest(LocationRequest request) {
        SdkContainer.getLocationSource().updateRoutePoints(request);
    }

    public static boolean isRunning() {
        return SdkContainer.getLocationSource().isRunning();
    }

    final synchronized void stop() {
        SdkContainer.getLocationSource().stop();
        // lastLocation is kept, so getLastLocation still returns the last fix after stop.
        callback = null;
        state = TrackingState2.STOPPED;
        notInBuildingCount = 0;
    }

    final synchronized Location getLastLocation() {
        return lastLocation;
    }
}
