/*
 * Step after the poi categories fetch: a failure is passed straight to handler, while success
 * starts the per-category icon chain with no carried error, ending in
 * PoiCategoryIconsResultHandler built around this object.
 */
package es.zaltaren.sdk.communication.data;

import es.zaltaren.sdk.configuration.network.options.InternalNetworkOptions;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.utils.Handler;

import java.util.List;

/**
 * Downloads the icons of the fetched poi categories.
 */
final class PoiCategoriesPrefetchHandler implements Handler<Object> {
    final MapApi api;
    final InternalNetworkOptions options;
    final Handler handler;

    PoiCategoriesPrefetchHandler(MapApi api, InternalNetworkOptions options, Handler handler) {
        this.api = api;
        this.options = options;
        this.handler = handler;
    }

    @Override
    public final void onFailure(Error error) {
        // No icons are attempted when the category list itself could not be fetched.
        handler.onFailure(error);
    }

    @Override
    public final void onSuccess(Object result) {
        // The list is consumed by the icon download; an empty list starts no download, so no
        // handler is called.
        List categories = (List) result;
        MapApi.downloadNextPoiCategoryIcons(api, categories, options, new PoiCategoryIconsResultHandler(this), null);
    }
}
