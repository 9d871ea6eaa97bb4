/*
 * Starts indoor positioning for a building and stops it again. A start first checks location
 * permissions and that a location provider is on. After an optional delay, it downloads the
 * building info and its positioning model, adds beacon filters and route points to the request,
 * then starts ZaltarenService and registers local-broadcast receivers built around the caller's
 * listener. startTime is both the running flag and a per-attempt token: every asynchronous
 * callback compares it with the value captured when its attempt began and quits if it changed.
 * stop() cancels a pending start, resets the shared beacon filters, unregisters the receivers and
 * stops the service; updateRoutePoints sends revised requests through a local broadcast.
 */
package es.zaltaren.sdk.location.internal.updater;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.communication.CommunicationManager;
import es.zaltaren.sdk.communication.data.MapApi;
import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl;
import es.zaltaren.sdk.configuration.network.options.InternalNetworkOptions;
import es.zaltaren.sdk.configuration.provider.NetworkOptionsProvider;
import es.zaltaren.sdk.internal.util.BuildingCustomFieldsUtils;
import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.location.internal.LocationErrors;
import es.zaltaren.sdk.location.internal.scanning.config.LocationSettings;
import es.zaltaren.sdk.model.URL;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.cartography.a.BuildingInfoImpl;
import es.zaltaren.sdk.model.location.meta.LocationMeta;
import es.zaltaren.sdk.utils.helpers.BeaconIdentifiers;
import es.zaltaren.sdk.utils.helpers.ServiceKeepAlive;
import es.zaltaren.sdk.v1.ZaltarenService;

import java.util.ArrayList;
import java.util.List;

import org.altbeacon.beacon.Identifier;

public class LocationUpdater {
    private static final String TAG = LocationUpdater.class.getSimpleName();

    final Context context;

    final MapApi apiClient;

    private LocalBroadcastManager broadcastManager;

    private Handler handler;

    final LocationSettings settings;

    /**
     * Milliseconds at which the current start attempt began running; 0 means nothing is starting
     * or running. A stop() or a newer start changes it, which makes callbacks from older attempts
     * return without reporting anything.
     */
    long startTime;

    PoseReceiver poseReceiver;

    StatusReceiver errorReceiver;

    /**
     * Latest deferred start, kept so stop() can remove it from the handler before it runs.
     */
    private Runnable pendingStart;

    public LocationUpdater(Context context, MapApi apiClient, LocationSettings settings) {
        this.context = context;
        this.apiClient = apiClient;
        this.settings = settings;
        // The no-argument Handler binds to the looper of the constructing thread, so deferred
        // starts run on that thread; it throws if that thread has no looper.
        handler = new Handler();
        broadcastManager = LocalBroadcastManager.getInstance(context);
    }

    /*
    Copies the request adding the beacon filters defined in the custom fields of the building.
     */
    static LocationRequest withBeaconFilters(BuildingInfoImpl buildingInfo, LocationRequest request) {
        // The request passed in is not modified; filters parsed from the building's custom fields
        // go into a new request built from it.
        LocationRequest.Builder builder = new LocationRequest.Builder(request);
        builder.addBeaconFilters(BuildingCustomFieldsUtils.getBeaconFiltersFromCustomFields(buildingInfo.getBuilding()));
        return builder.build();
    }

    /**
     * Broadcasts an update of the {@link LocationRequest}.
     * When the location is delimited by route and the request has no route points, the route
     * points of the building for this device are added first.
     * See {@link LocationRequest#isLocationDelimitedByRoute()}
     */
    public final synchronized void updateRoutePoints(LocationRequest request) {
        // Three cases: a request not delimited by route is broadcast as is; a route-delimited
        // request that already has points is broadcast as is; a route-delimited request with zero
        // points is broadcast only after the building's route points for this device are fetched
        // and added.
        if (!request.isLocationDelimitedByRoute()) {
            broadcastRequestUpdate(request);
        } else if (request.getRoutePoints().size() > 0) {
            broadcastRequestUpdate(request);
        } else {
            final LocationRequest finalRequest = request;
            NetworkOptionsProvider networkOptionsProvider= new NetworkOptionsProvider();
            // Only route points are read from the response, so image preloading is off, and
            // cache-first lets building info already downloaded be used without a new request.
            NetworkOptions build = new NetworkOptionsImpl.Builder()
                    .setPreloadImages(false)
                    .setCacheStrategy(NetworkOptions.CacheStrategy.CACHE_FIRST)
                    .build();
            InternalNetworkOptions options = networkOptionsProvider.fromOptions(build);
            apiClient.fetchBuildingInfo(request.getBuildingIdentifier(), options, new es.zaltaren.sdk.utils.Handler<BuildingInfoImpl>() {
                @Override
                public void onSuccess(BuildingInfoImpl response) {
                    LocationRequest.Builder builder = new LocationRequest.Builder(finalRequest);
                    List<Point> routePoints = response.getBuilding().routePointsForDevice(ZaltarenSdk.getDeviceID());
                    // A building with no route points for this device still produces a broadcast,
                    // just without added points.
                    if (routePoints.size() > 0) {
                        builder.addRoutePoints(routePoints);
                    }
                    broadcastRequestUpdate(builder.build());
                }

                @Override
                public void onFailure(es.zaltaren.sdk.error.Error error) {
                    // The update is dropped when the building info can't be downloaded.
                }
            });
        }
    }

    private void broadcastRequestUpdate(LocationRequest request) {
        // Sent through LocalBroadcastManager, so only receivers in this process registered for
        // this action get the request.
        Intent locationRequestIntent = new Intent("es.zaltaren.sdk.UPDATE_LOCATION_REQUEST");
        locationRequestIntent.putExtra("es.zaltaren.sdk.EXTRA_LOCATION_REQUEST", request);
        broadcastManager.sendBroadcast(locationRequestIntent);
    }

    public final synchronized void startLocationUpdates(final LocationRequest request,
                                                         final LocationListener listener, boolean delay, final long number){
        // Raw locations are requested unless the realtime update interval is NEVER, e.g. any other
        // interval passes rawLocations = true.
        startLocationUpdates(request, listener, delay, number, !request.getRealtimeUpdateInterval().equals(LocationRequest.RealtimeUpdateInterval.NEVER));
    }

    public final synchronized void startLocationUpdates(final LocationRequest request,
                                                        final LocationListener listener, boolean delay,
                                                        final long number, final boolean rawLocations) {

        // Checked before the general permission test so a GPS request without fine permission gets
        // the GPS-specific error rather than the generic one.
        if (request.useGps() && !hasFineLocationPermission()) {
            listener.onError(LocationErrors.gpsPermissionError());
            return;
        }

        // Coarse or fine permission is enough here; fine permission alone is tested only for GPS
        // requests above.
        boolean hasLocationPermission = ContextCompat.checkSelfPermission(context, ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        hasLocationPermission = hasLocationPermission || hasFineLocationPermission();

        if (!hasLocationPermission) {
            listener.onError(LocationErrors.permissionError());
            return;
        }

        // Each failed check reports one error and returns before STARTING is sent, so the listener
        // never sees a status change for a start that was refused.
        if (!isLocationEnabled()) {
            listener.onError(LocationErrors.locationDisabledError());
            return;
        }

        listener.onStatusChanged(LocationStatus.STARTING);
        if (ServiceKeepAlive.isServiceRunning(context, ZaltarenService.class)) {
            ZaltarenService.stop(context);
        }
        // A non-zero startTime means an earlier attempt is loading or running; stop() resets it,
        // its beacon filters and receivers before the new attempt is queued.
        if (startTime != 0) {
            stop();
        }

        pendingStart = new Runnable() {
            @Override
            public synchronized void run() {
                // New token for this attempt; `now` is captured so the nested callbacks can tell
                // whether stop() or another start has replaced it.
                startTime = System.currentTimeMillis();
                final long now = startTime;

                NetworkOptionsProvider networkOptionsProvider= new NetworkOptionsProvider();
                InternalNetworkOptions options = networkOptionsProvider.getOptions();
                apiClient.fetchBuildingInfo(
                        request.getBuildingIdentifier(),
                        options,
                        new es.zaltaren.sdk.utils.Handler<BuildingInfoImpl>() {
                            @Override
                            public void onSuccess(BuildingInfoImpl response) {
                                LocationRequest requestWithoutFilters = request;
                                LocationRequest requestWithFilters = withBeaconFilters(response, requestWithoutFilters);
                                List<Identifier> beaconFilters = BeaconIdentifiers.toIdentifiers(requestWithFilters.getBeaconFilters());
                                // The shared settings keep the building-derived beacon
                                // filters until stop() resets them.
                                settings.beacons = beaconFilters;

                                // A global switch, set from the building's custom fields each time
                                // a building loads.
                                LocationSettings.setSnrOverrideEnabled(
                                    BuildingCustomFieldsUtils.isWifiVirtualMacSupportEnabled(
                                            response.getBuilding()
                                    )
                                );

                                listener.onStatusChanged(LocationStatus.PREPARING_POSITIONING_MODEL);

                                /*
                                 * If we currently have no route points, get them from the Building.
                                 */
                                LocationRequest requestWithAllData;
                                // Route points come from the original request if it has any; a
                                // route-delimited request with none gets the building's points for
                                // this device; a request not delimited by route keeps only the
                                // added beacon filters.
                                if (!requestWithoutFilters.isLocationDelimitedByRoute()) {
                                    requestWithAllData = requestWithFilters;
                                } else if (requestWithoutFilters.getRoutePoints().size() == 0) {
                                    List<Point> pointsFromBuilding;
                                    pointsFromBuilding = response.getBuilding().routePointsForDevice(ZaltarenSdk.getDeviceID());
                                    LocationRequest.Builder builderWithRoutePoints = new LocationRequest.Builder(requestWithFilters)
                                            .addRoutePoints(pointsFromBuilding);
                                    requestWithAllData = builderWithRoutePoints.build();
                                } else {
                                    LocationRequest.Builder builderWithRoutePoints = new LocationRequest.Builder(requestWithFilters)
                                            .addRoutePoints(requestWithoutFilters.getRoutePoints());
                                    requestWithAllData = builderWithRoutePoints.build();
                                }
                                final LocationRequest finalRequest = requestWithAllData;

                                // Floor images are cached in the background; the result is not
                                // awaited and does not affect the start.
                                if (request.isPreloadInfo()) {
                                    apiClient.downloadFloorImagesToCache(new ArrayList<>(response.getFloors()),new NetworkOptionsProvider().getOptions());
                                }

                                NetworkOptionsProvider networkOptionsProvider = new NetworkOptionsProvider();
                                NetworkOptions build = new NetworkOptionsImpl.Builder()
                                        .setCacheStrategy(NetworkOptions.CacheStrategy.CACHE_FIRST)
                                        .build();
                                InternalNetworkOptions options = networkOptionsProvider.fromOptions(build);
                                // The model download uses cache-first options, unlike the
                                // building-info fetch above, which uses the provider's default
                                // options.
                                apiClient.fetchBuildingModelInfo(
                                        finalRequest.getBuildingIdentifier(),
                                        options,
                                        new es.zaltaren.sdk.utils.Handler<LocationMeta>() {
                                            @Override
                                            public void onSuccess(LocationMeta result) {
                                                onBuildingLoaded(result);
                                            }

                                            @Override
                                            public void onFailure(es.zaltaren.sdk.error.Error error) {
                                                // A failure from an attempt that was stopped or
                                                // superseded is dropped silently.
                                                if (startTime != now) {
                                                    return; //It has been cancelled!
                                                }
                                                // Cleared before the error is reported so
                                                // isRunning() is already false when the listener
                                                // hears of the failure.
                                                startTime = 0;
                                                // HTTP not found becomes a building-not-found error,
                                                // a model processing code becomes a model error, and
                                                // any other code is wrapped as a download error.
                                                switch (error.getCode()) {
                                                    case CommunicationManager.Code.HTTP_NOT_FOUND:
                                                        listener.onError(LocationErrors.buildingNotFoundError());
                                                        break;
                                                    case es.zaltaren.sdk.location.LocationManager.Code.BUILDING_MODEL_PROCESSING_ERROR:
                                                        listener.onError(LocationErrors.modelProcessingError());
                                                        break;
                                                    default:
                                                        listener.onError(LocationErrors.downloadBuildingError(error));
                                                }
                                            }

                                            // Synchronized on this anonymous callback object, not
                                            // on the LocationUpdater.
                                            private synchronized void onBuildingLoaded(LocationMeta result) {
                                                if (startTime != now) {
                                                    return; //It has been cancelled!
                                                }
                                                // A model whose secondary URL equals URL.EMPTY
                                                // counts as not calibrated; the start ends with an
                                                // error and the service is never launched.
                                                if (URL.EMPTY.equals(result.secondaryUrl)) {
                                                    startTime = 0;
                                                    es.zaltaren.sdk.error.Error error = LocationErrors.notCalibratedError();
                                                    listener.onError(error);
                                                } else {
                                                    ZaltarenService.start(context, finalRequest, result, number, rawLocations, listener);
                                                    // Any receivers from an earlier start are removed
                                                    // first, so only one pose receiver and one status
                                                    // receiver deliver to listeners.
                                                    unregisterReceivers();
                                                    poseReceiver = new PoseReceiver(listener);
                                                    errorReceiver = new StatusReceiver(listener);
                                                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
                                                    // Pose broadcasts go to the PoseReceiver, and
                                                    // sensor-error broadcasts go to the StatusReceiver,
                                                    // which reports status or error.
                                                    localBroadcastManager.registerReceiver(poseReceiver, new IntentFilter("ZALTAREN_POSE"));
                                                    localBroadcastManager.registerReceiver(errorReceiver, new IntentFilter("es.zaltaren.sdk.utils.error.ACTION_SENSOR_ERROR"));
                                                }
                                            }
                                        });

                            }

                            @Override
                            public void onFailure(es.zaltaren.sdk.error.Error error) {
                                if (startTime != now) {
                                    return; //It has been cancelled!
                                }
                                startTime = 0;
                                switch (error.getCode()) {
                                    case CommunicationManager.Code.HTTP_NOT_FOUND:
                                        listener.onError(LocationErrors.buildingNotFoundError());
                                        break;
                                    case es.zaltaren.sdk.location.LocationManager.Code.BUILDING_MODEL_PROCESSING_ERROR:
                                        listener.onError(LocationErrors.modelProcessingError());
                                        break;
                                    default:
                                        listener.onError(LocationErrors.downloadBuildingError(error));
                                }
                            }
                        }
                );
            }
        };
        // Posted even with no delay, so the download always begins after this method returns,
        // never inside it; delay adds 500 ms.
        handler.postDelayed(pendingStart, delay ? 500 : 0);
    }

    public final synchronized void stop() {
        // Removes a queued start even when startTime is still 0, meaning its run() has not yet
        // happened.
        handler.removeCallbacks(pendingStart);
        // Nothing has run yet, so there are no beacons, receivers or service to clean up.
        if (startTime == 0) {
            return;
        }
        startTime = 0;
        settings.resetBeacons();
        unregisterReceivers();
        ZaltarenService.stop(context);
    }

    /**
     * Not synchronized itself; it is called from stop() and from the model-loaded callback while
     * their locks are held.
     */
    final void unregisterReceivers() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.unregisterReceiver(poseReceiver);
        localBroadcastManager.unregisterReceiver(errorReceiver);
        poseReceiver = null;
        errorReceiver = null;
    }

    public final synchronized boolean isRunning() {
        // Also true while the building and model are still downloading, because run() sets
        // startTime before any fetch.
        return startTime > 0;
    }

    private boolean hasFineLocationPermission() {
        return (ContextCompat.checkSelfPermission(context, ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED);
    }

    private boolean isLocationEnabled() {
        // Below API 23 no provider check is made and location counts as enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            try {
                return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception e) {
                return false;
            }
        }

        return true;
    }
}
