/*
 * Closes the poi category step of a prefetch once the icon fetches end: an icon failure reaches
 * the prefetch task's handler unchanged, while any success, whatever its result object, is
 * reported there as one fixed text.
 */
package es.zaltaren.sdk.communication.data;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.utils.Handler;

final class PoiCategoryIconsResultHandler implements Handler<Object> {
    final PoiCategoriesPrefetchHandler poiCategoriesTask;

    PoiCategoryIconsResultHandler(PoiCategoriesPrefetchHandler poiCategoriesTask) {
        this.poiCategoriesTask = poiCategoriesTask;
    }

    @Override
    public final void onFailure(Error error) {
        // Forwards the icon chain result as the final result of the poi category step.
        poiCategoriesTask.handler.onFailure(error);
    }

    @Override
    public final void onSuccess(Object result) {
        // Replaces the icon message with the prefetch success message.
        poiCategoriesTask.handler.onSuccess("Info downloaded correctly");
    }
}
