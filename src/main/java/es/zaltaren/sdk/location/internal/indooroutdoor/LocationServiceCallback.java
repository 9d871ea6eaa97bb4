/*
 * Receives the location service's errors, status changes and locations. The bridge's receiver
 * calls it, and the controller adapts it to a LocationListener.
 */
package es.zaltaren.sdk.location.internal.indooroutdoor;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.location.Location;

public interface LocationServiceCallback {
    void onError(Error error);
    void onStatusChanged(ServiceStatus status);
    void onLocationChanged(Location location);
}
