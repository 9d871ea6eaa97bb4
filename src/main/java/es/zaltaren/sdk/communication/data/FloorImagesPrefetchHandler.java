/*
 * Last step of one building's prefetch when images are preloaded: it gets the outcome of the floor
 * image chain and hands over to MapApi.onBuildingPrefetched, reading state through
 * modelTask.modelInfoTask.buildingTask.
 */
package es.zaltaren.sdk.communication.data;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.utils.Handler;

/**
 * Continues with the next building once the floor images of the current one are downloaded.
 */
final class FloorImagesPrefetchHandler implements Handler<Object> {
    final BuildingModelPrefetchHandler modelTask;

    FloorImagesPrefetchHandler(BuildingModelPrefetchHandler modelTask) {
        this.modelTask = modelTask;
    }

    @Override
    public final void onFailure(Error error) {
        BuildingInfoPrefetchHandler buildingTask = modelTask.modelInfoTask.buildingTask;
        // A floor image failure is kept as an error and the next building still follows.
        MapApi.onBuildingPrefetched(buildingTask.api, buildingTask.buildingIds, buildingTask.options,
                buildingTask.handler, MapApi.moreSevereError(error, buildingTask.error));
    }

    @Override
    public final void onSuccess(Object result) {
        BuildingInfoPrefetchHandler buildingTask = modelTask.modelInfoTask.buildingTask;
        // Only the error carried in before the images is passed on, so a building whose images all
        // downloaded adds no new error.
        MapApi.onBuildingPrefetched(buildingTask.api, buildingTask.buildingIds, buildingTask.options,
                buildingTask.handler, buildingTask.error);
    }
}
