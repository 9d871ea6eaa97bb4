/*
 * Callback of each category's icon download: it passes the shared categories list, options and
 * handler to MapApi.downloadNextPoiCategoryIcons until the list is empty, so every category is
 * tried even after a failure.
 */
package es.zaltaren.sdk.communication.data;

import es.zaltaren.sdk.configuration.network.options.InternalNetworkOptions;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.utils.Handler;

import java.util.List;

/**
 * Continues with the icons of the next poi category, keeping the most severe error so far.
 */
final class NextPoiCategoryIconsHandler implements Handler<Object> {
    final MapApi api;
    final List categories;
    /**
     * Most severe error seen so far in the chain, null if none.
     */
    final Error error;
    final Handler handler;
    final InternalNetworkOptions options;

    NextPoiCategoryIconsHandler(MapApi api, List categories, Error error, Handler handler, InternalNetworkOptions options) {
        this.api = api;
        this.categories = categories;
        this.error = error;
        this.handler = handler;
        this.options = options;
    }

    @Override
    public final void onFailure(Error failure) {
        // With no category left the chain ends with the more severe error; otherwise the next
        // category is tried.
        if (categories.isEmpty()) {
            handler.onFailure(MapApi.moreSevereError(failure, error));
            return;
        }
        MapApi.downloadNextPoiCategoryIcons(api, categories, options, handler, MapApi.moreSevereError(failure, error));
    }

    @Override
    public final void onSuccess(Object result) {
        // On the last category an earlier error still turns the result into a failure.
        if (categories.isEmpty()) {
            // For example, take three categories where the second fails with E and the third
            // succeeds: the third call finds the list empty and error E, so the chain ends with
            // onFailure(E).
            Error previous = error;
            if (previous != null) {
                handler.onFailure(previous);
                return;
            }
            handler.onSuccess("Poi categories images downloaded");
            return;
        }
        MapApi.downloadNextPoiCategoryIcons(api, categories, options, handler, error);
    }
}
