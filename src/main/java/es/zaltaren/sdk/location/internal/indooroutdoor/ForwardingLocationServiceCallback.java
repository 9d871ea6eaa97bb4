/*
 * Pass-through LocationServiceCallback: errors, status changes and locations go to callback with
 * the same argument, on the calling thread, with nothing filtered or changed; the bridge given at
 * construction is only stored.
 */
package es.zaltaren.sdk.location.internal.indooroutdoor;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.location.Location;

/**
 * Forwards every event unchanged to the wrapped callback.
 */
final class ForwardingLocationServiceCallback implements LocationServiceCallback {
    final LocationServiceBridge bridge;
    /**
     * All three methods call it without a null check, so it must be set.
     */
    final LocationServiceCallback callback;

    ForwardingLocationServiceCallback(LocationServiceBridge bridge, LocationServiceCallback callback) {
        this.bridge = bridge;
        this.callback = callback;
    }

    @Override
    public final void onError(Error error) {
        callback.onError(error);
    }

    @Override
    public final void onStatusChanged(ServiceStatus serviceStatus) {
        callback.onStatusChanged(serviceStatus);
    }

    @Override
    public final void onLocationChanged(Location location) {
        callback.onLocationChanged(location);
    }
}
