/*
 * Final link of one category's two-icon chain, run after the selected icon fetch; it reports
 * through the handler kept by the UnselectedIconPrefetchHandler that created it, so both outcomes
 * reach whoever started the first fetch.
 */
package es.zaltaren.sdk.communication.data;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.utils.Handler;

final class SelectedIconPrefetchHandler implements Handler<Object> {
    final UnselectedIconPrefetchHandler iconTask;

    SelectedIconPrefetchHandler(UnselectedIconPrefetchHandler iconTask) {
        this.iconTask = iconTask;
    }

    @Override
    public final void onFailure(Error error) {
        // Failure of the selected icon goes to the per-category handler.
        iconTask.handler.onFailure(error);
    }

    @Override
    public final void onSuccess(Object result) {
        // Both icons of the category are fetched at this point.
        iconTask.handler.onSuccess("poiCategory icons obtained");
    }
}
