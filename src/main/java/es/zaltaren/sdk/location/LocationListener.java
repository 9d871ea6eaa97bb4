/*
 * Callback contract of a location session: locations, status changes and errors each arrive
 * through their own method.
 */
package es.zaltaren.sdk.location;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.location.Location;

/**
 * Receives the locations, statuses and errors of a location session started with
 * {@link LocationManager#requestLocationUpdates(LocationRequest, LocationListener)}.
 */
public interface LocationListener {
    void onLocationChanged(Location location);

    void onStatusChanged(LocationStatus status);

    void onError(Error error);
}
