/*
 * Callback of the selector geofence fetch within a prefetch run; both outcomes resume the run
 * through MapApi.continuePrefetch with the same api, building ids, options and final handler. The
 * error field carries earlier failures forward, and a failure here is merged into it with
 * MapApi.moreSevereError, so a failed step does not stop the remaining steps.
 */
package es.zaltaren.sdk.communication.data;

import es.zaltaren.sdk.configuration.network.options.InternalNetworkOptions;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.utils.Handler;

import java.util.List;

final class SelectorGeofencesPrefetchHandler implements Handler<Object> {
    final MapApi api;
    final List buildingIds;
    final InternalNetworkOptions options;
    final Handler handler;
    final Error error;

    SelectorGeofencesPrefetchHandler(MapApi api, List buildingIds, InternalNetworkOptions options, Handler handler, Error error) {
        this.api = api;
        this.buildingIds = buildingIds;
        this.options = options;
        this.handler = handler;
        this.error = error;
    }

    @Override
    public final void onFailure(Error failure) {
        // Keeps the more severe of this failure and any earlier one, and prefetch still goes on.
        MapApi.continuePrefetch(api, buildingIds, options, handler, MapApi.moreSevereError(failure, error));
    }

    @Override
    public final void onSuccess(Object result) {
        // Passes on the earlier error, which may be null.
        MapApi.continuePrefetch(api, buildingIds, options, handler, error);
    }
}
