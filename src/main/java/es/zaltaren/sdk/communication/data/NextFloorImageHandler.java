/*
 * Callback of each floor image download: the same floors list, handler, options and error are
 * passed to every next call of MapApi.downloadNextFloorImage. The chain ends only when that list
 * is empty or at the first failure.
 */
package es.zaltaren.sdk.communication.data;

import es.zaltaren.sdk.configuration.network.options.InternalNetworkOptions;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.utils.Handler;

import java.util.List;

/**
 * Downloads the remaining floor images one after another.
 */
final class NextFloorImageHandler implements Handler<Object> {
    final MapApi api;
    final List floors;
    final Handler handler;
    final InternalNetworkOptions options;
    /**
     * Fixed at construction; failures combine with it but a success never reports it.
     */
    final Error error;

    NextFloorImageHandler(MapApi api, List floors, Handler handler, InternalNetworkOptions options, Error error) {
        this.api = api;
        this.floors = floors;
        this.handler = handler;
        this.options = options;
        this.error = error;
    }

    @Override
    public final void onFailure(Error failure) {
        // A single failed image stops the remaining floors of this building; the handler gets the
        // more severe error.
        handler.onFailure(MapApi.moreSevereError(failure, error));
    }

    @Override
    public final void onSuccess(Object result) {
        // Succeeds once the shared list is empty; the earlier error is not reported from here.
        if (floors.isEmpty()) {
            handler.onSuccess("Floor images downloaded");
            return;
        }
        // The list must shrink with each download for this chain of calls to end.
        MapApi.downloadNextFloorImage(api, floors, options, handler, error);
    }
}
