/*
 * Second step of one building's prefetch: success casts the result to LocationMeta and asks
 * MapApi.retrieveBuildingModel for the model, continuing in BuildingModelPrefetchHandler. Failure
 * ends the building through MapApi.onBuildingPrefetched.
 */
package es.zaltaren.sdk.communication.data;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.cartography.BuildingInfo;
import es.zaltaren.sdk.model.location.meta.LocationMeta;
import es.zaltaren.sdk.utils.Handler;

/**
 * Retrieves the building model once its model information is known.
 */
final class ModelInfoPrefetchHandler implements Handler<Object> {
    final BuildingInfoPrefetchHandler buildingTask;
    /**
     * Building info from the first step, kept so BuildingModelPrefetchHandler can read its floors
     * for image preloading.
     */
    final BuildingInfo buildingInfo;

    ModelInfoPrefetchHandler(BuildingInfoPrefetchHandler buildingTask, BuildingInfo buildingInfo) {
        this.buildingTask = buildingTask;
        this.buildingInfo = buildingInfo;
    }

    @Override
    public final void onFailure(Error failure) {
        new StringBuilder("modelInfo buildingId: ").append(buildingTask.buildingId).append(", ").append(failure);
        // The new failure is merged with the carried error, keeping the more severe one.
        MapApi.onBuildingPrefetched(buildingTask.api, buildingTask.buildingIds, buildingTask.options,
                buildingTask.handler, MapApi.moreSevereError(failure, buildingTask.error));
    }

    @Override
    public final void onSuccess(Object result) {
        LocationMeta locationMeta = (LocationMeta) result;
        // The model is retrieved with the meta just fetched and the same network options.
        buildingTask.api.retrieveBuildingModel(locationMeta, buildingTask.options, new BuildingModelPrefetchHandler(this));
    }
}
