/*
 * First step of the buildings prefetch. A failed or empty building list ends it through
 * handler.onFailure. Otherwise it picks the building ids and passes the full list to
 * MapApi.fetchModelApsThenGeofences.
 */
package es.zaltaren.sdk.communication.data;

import es.zaltaren.sdk.configuration.network.options.InternalNetworkOptions;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.internal.debug.DebugFlags;
import es.zaltaren.sdk.location.internal.LocationErrors;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.utils.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the buildings and starts their prefetch, limited to the requested ids when there are any.
 */
final class BuildingListPrefetchHandler implements Handler<Object> {
    final MapApi api;
    final Handler handler;
    /**
     * Ids asked for by the caller; null or empty means all fetched buildings.
     */
    final List buildingIds;
    final InternalNetworkOptions options;

    BuildingListPrefetchHandler(MapApi api, Handler handler, List buildingIds, InternalNetworkOptions options) {
        this.api = api;
        this.handler = handler;
        this.buildingIds = buildingIds;
        this.options = options;
    }

    @Override
    public final void onFailure(Error error) {
        // Reports the failure to the caller and ends the prefetch.
        new StringBuilder("Buildings info prefetch failed. Error: ").append(error);
        DebugFlags.barrier();
        handler.onFailure(error);
    }

    @Override
    public final void onSuccess(Object result) {
        List buildings = (List) result;
        // An empty building list is treated as an error, since there is nothing to prefetch.
        if (buildings.isEmpty()) {
            handler.onFailure(LocationErrors.noBuildingsError());
            return;
        }
        List requestedIds = buildingIds;
        // Requested ids are used as given, without checking them against the fetched buildings.
        if (requestedIds != null && !requestedIds.isEmpty()) {
            // Passes the field itself, the same list as requestedIds, along with every fetched
            // building, not only the requested ones.
            MapApi.fetchModelApsThenGeofences(api, buildings, buildingIds, options, handler);
            return;
        }
        // With no requested ids every fetched building is prefetched.
        List allBuildingIds = new ArrayList<>();
        // For example, fetched buildings with ids 5 and 7 and no requested ids give allBuildingIds
        // [5, 7]; the cast assumes the result list holds Building objects.
        for (Building building : (List<Building>) buildings) {
            allBuildingIds.add(building.getIdentifier());
        }
        new StringBuilder("Buildings to prefetch: ").append(allBuildingIds);
        DebugFlags.barrier();
        MapApi.fetchModelApsThenGeofences(api, buildings, allBuildingIds, options, handler);
    }
}
