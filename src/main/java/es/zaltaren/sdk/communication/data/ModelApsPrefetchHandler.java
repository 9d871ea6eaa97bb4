/*
 * Step after the model access points fetch: both outcomes lead to
 * MapApi.fetchSelectorGeofencesThenPrefetch with the same buildings, ids, options and handler,
 * differing only in the error passed along.
 */
package es.zaltaren.sdk.communication.data;

import es.zaltaren.sdk.configuration.network.options.InternalNetworkOptions;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.utils.Handler;

import java.util.List;

/**
 * Goes on with the building selector geofences whether the model APs could be fetched or not.
 */
final class ModelApsPrefetchHandler implements Handler<Object> {
    final MapApi api;
    final List buildings;
    final List buildingIds;
    final InternalNetworkOptions options;
    final Handler handler;

    ModelApsPrefetchHandler(MapApi api, List buildings, List buildingIds, InternalNetworkOptions options, Handler handler) {
        this.api = api;
        this.buildings = buildings;
        this.buildingIds = buildingIds;
        this.options = options;
        this.handler = handler;
    }

    @Override
    public final void onFailure(Error error) {
        // A failure is only carried on as an error; the geofences are still fetched.
        MapApi.fetchSelectorGeofencesThenPrefetch(api, buildings, buildingIds, options, handler, error);
    }

    @Override
    public final void onSuccess(Object result) {
        // Null here means no error is carried into the geofence and prefetch steps; on failure the
        // same call carries the AP error instead.
        MapApi.fetchSelectorGeofencesThenPrefetch(api, buildings, buildingIds, options, handler, null);
    }
}
