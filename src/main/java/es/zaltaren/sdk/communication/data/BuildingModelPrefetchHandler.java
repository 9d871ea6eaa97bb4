/*
 * Third step of one building's prefetch, reached through ModelInfoPrefetchHandler, receiving the
 * model retrieval result. It either ends the building through MapApi.onBuildingPrefetched or, when
 * images are preloaded, starts the floor image download that ends in FloorImagesPrefetchHandler.
 * All shared state is read through modelInfoTask.buildingTask.
 */
package es.zaltaren.sdk.communication.data;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.v1.ZaltarenModelTask;

import java.util.ArrayList;

/**
 * Handles the building model; a not calibrated building is not counted as a failure.
 */
final class BuildingModelPrefetchHandler implements Handler<Object> {
    final ModelInfoPrefetchHandler modelInfoTask;

    BuildingModelPrefetchHandler(ModelInfoPrefetchHandler modelInfoTask) {
        this.modelInfoTask = modelInfoTask;
    }

    @Override
    public final void onFailure(Error error) {
        BuildingInfoPrefetchHandler buildingTask = modelInfoTask.buildingTask;
        new StringBuilder("model buildingId: ").append(buildingTask.buildingId).append(", ").append(error);
        // A not calibrated model passes on only the earlier error, so such buildings don't fail
        // the prefetch.
        if (error.getMessage().equals(ZaltarenModelTask.ModelOfBuildingTaskCallback.ErrorType.NOT_CALIBRATED.name())) {
            MapApi.onBuildingPrefetched(buildingTask.api, buildingTask.buildingIds, buildingTask.options,
                    buildingTask.handler, buildingTask.error);
            return;
        }
        // Any other model failure is merged with the carried error, keeping the more severe of the
        // two.
        MapApi.onBuildingPrefetched(buildingTask.api, buildingTask.buildingIds, buildingTask.options,
                buildingTask.handler, MapApi.moreSevereError(error, buildingTask.error));
    }

    @Override
    public final void onSuccess(Object result) {
        BuildingInfoPrefetchHandler buildingTask = modelInfoTask.buildingTask;
        // Without image preloading the next building starts right away.
        if (!buildingTask.options.isPreloadImages()) {
            MapApi.onBuildingPrefetched(buildingTask.api, buildingTask.buildingIds, buildingTask.options,
                    buildingTask.handler, buildingTask.error);
            return;
        }
        // A copy of the floor list, since downloading consumes the list it is given.
        MapApi.downloadNextFloorImage(buildingTask.api, new ArrayList<>(modelInfoTask.buildingInfo.getFloors()),
                buildingTask.options, new FloorImagesPrefetchHandler(this), buildingTask.error);
    }
}
