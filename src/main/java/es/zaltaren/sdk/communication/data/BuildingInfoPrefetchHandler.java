/*
 * Starts one building's step of the prefetch chain: success goes on to the model info fetch
 * through ModelInfoPrefetchHandler, and failure hands over to MapApi.onBuildingPrefetched. Later
 * handlers reach these fields through their buildingTask reference, so every step of the building
 * shares this list, handler, options and error.
 */
package es.zaltaren.sdk.communication.data;

import es.zaltaren.sdk.configuration.network.options.InternalNetworkOptions;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.cartography.BuildingInfo;
import es.zaltaren.sdk.utils.Handler;

import java.util.List;

/**
 * Fetches the model information of a building once its info is known.
 */
final class BuildingInfoPrefetchHandler implements Handler<Object> {
    final MapApi api;
    final String buildingId;
    final InternalNetworkOptions options;
    final List buildingIds;
    final Handler handler;
    /**
     * Error carried in from earlier steps; each failure here is combined with it through
     * MapApi.moreSevereError rather than replacing it.
     */
    final Error error;

    BuildingInfoPrefetchHandler(MapApi api, String buildingId, InternalNetworkOptions options, List buildingIds, Handler handler,
            Error error) {
        this.api = api;
        this.buildingId = buildingId;
        this.options = options;
        this.buildingIds = buildingIds;
        this.handler = handler;
        this.error = error;
    }

    @Override
    public final void onFailure(Error failure) {
        new StringBuilder("buildingInfo buildingId: ").append(buildingId).append(", ").append(failure);
        MapApi.onBuildingPrefetched(api, buildingIds, options, handler, MapApi.moreSevereError(failure, error));
    }

    @Override
    public final void onSuccess(Object result) {
        BuildingInfo buildingInfo = (BuildingInfo) result;
        // The building info is kept for its floors, needed later for the image download.
        api.fetchBuildingModelInfo(buildingId, options, new ModelInfoPrefetchHandler(this, buildingInfo));
    }
}
