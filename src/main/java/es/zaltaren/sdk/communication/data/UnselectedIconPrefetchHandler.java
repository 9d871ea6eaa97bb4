/*
 * Runs the two icon fetches of one poi category in sequence: this callback, given to the
 * unselected icon fetch, starts the selected icon fetch and passes itself to the
 * SelectedIconPrefetchHandler for that second call. The second handler reads this object's handler
 * field, so the handler given here receives one result for the pair instead of one per icon.
 */
package es.zaltaren.sdk.communication.data;

import es.zaltaren.sdk.configuration.network.options.InternalNetworkOptions;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.cartography.PoiCategory;
import es.zaltaren.sdk.utils.Handler;

/**
 * Fetches the selected icon of a poi category once its unselected icon is fetched.
 */
final class UnselectedIconPrefetchHandler implements Handler<Object> {
    final MapApi api;
    final PoiCategory category;
    final InternalNetworkOptions options;
    final Handler handler;

    UnselectedIconPrefetchHandler(MapApi api, PoiCategory category, InternalNetworkOptions options, Handler handler) {
        this.api = api;
        this.category = category;
        this.options = options;
        this.handler = handler;
    }

    @Override
    public final void onFailure(Error error) {
        // When the unselected icon fails the selected one is not fetched.
        handler.onFailure(error);
    }

    @Override
    public final void onSuccess(Object result) {
        // The selected icon is fetched only after the unselected one succeeds.
        api.fetchPoiCategoryIcon(category, true, options, new SelectedIconPrefetchHandler(this));
    }
}
