/*
 * Final handler of the poi category icon chain: it reports the chain's outcome to handler, a
 * failure as is and a success as a fixed message, with the result object ignored.
 */
package es.zaltaren.sdk.communication.data;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.internal.debug.DebugFlags;
import es.zaltaren.sdk.utils.Handler;

final class IconsPrefetchResultHandler implements Handler<Object> {
    final MapApi api;
    /**
     * The caller's handler; it receives exactly one call from this object.
     */
    final Handler handler;

    IconsPrefetchResultHandler(MapApi api, Handler handler) {
        this.api = api;
        this.handler = handler;
    }

    @Override
    public final void onFailure(Error error) {
        // Failure of the icon chain is the final result of the prefetch.
        handler.onFailure(error);
        new StringBuilder("Buildings info prefetch failed. Error: ").append(error);
        DebugFlags.barrier();
    }

    @Override
    public final void onSuccess(Object result) {
        DebugFlags.barrier();
        // Same success message as a prefetch without images.
        handler.onSuccess("Info downloaded correctly");
    }
}
