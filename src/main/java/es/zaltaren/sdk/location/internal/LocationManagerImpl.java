/*
 * Runs the location system by picking local or global positioning for each request, with optional
 * realtime reporting and a check on the automatic time setting. requestLocationUpdates validates
 * the request, resolves the foreground notification and wraps the client listener in a
 * FilteredLocationListener. It then restarts the chosen backend unless an equal request is already
 * running. updateLocationParameters either applies device ids at once or queues a route update in
 * routeUpdates. A local broadcast carrying the route id later resolves it on the main thread.
 * isRunning, removeUpdates and requestLocationUpdates are synchronized; updateLocationParameters
 * and the broadcast receiver are not.
 */
package es.zaltaren.sdk.location.internal;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.communication.data.MapApi;
import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl;
import es.zaltaren.sdk.configuration.provider.NetworkOptionsProvider;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.error.impl.ErrorImpl;
import es.zaltaren.sdk.internal.SdkContainer;
import es.zaltaren.sdk.internal.debug.DebugFlags;
import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationManager;
import es.zaltaren.sdk.location.LocationParametersUpdate;
import es.zaltaren.sdk.location.LocationParametersUpdateListener;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.location.internal.cache.CacheConfig;
import es.zaltaren.sdk.location.internal.updater.LocationUpdater;
import es.zaltaren.sdk.location.internal.realtime.RealtimeLocationSink;
import es.zaltaren.sdk.location.internal.scanning.config.NotificationHolder;
import es.zaltaren.sdk.location.internal.indooroutdoor.LocationServiceController;
import es.zaltaren.sdk.location.internal.utils.NotificationFactory;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.cartography.a.BuildingInfoImpl;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerImpl implements LocationManager {

    private final static String TAG = LocationManagerImpl.class.getSimpleName();
    private final LocationUpdater localPositioning;
    private final LocationServiceController globalPositioning;
    private final RealtimeLocationSink realtimeUpdater;
    private final AutoTimeObserver autoTimeObserver;
    private Context context;
    /**
     * Set to LOCAL or GLOBAL when a request starts and back to STOPPED by removeUpdates. A value
     * other than STOPPED makes the next request stop the current one first.
     */
    private int state = UpdateMode.STOPPED;
    private FilteredLocationListener listenerWrapper;
    /**
     * Start time in milliseconds of the latest request, shared with the realtime sink and the
     * positioning backend.
     */
    private long lastRequestTime = 0L;
    /**
     * Route updates still waiting for a broadcast result. New requests clear it without notifying
     * the queued listeners.
     */
    private ArrayList<ParametersUpdateHolder> routeUpdates = new ArrayList<>();
    /**
     * Last started request, without its notification. removeUpdates reads it for the realtime
     * interval and requestRouteUpdate for the positioning mode.
     */
    private LocationRequest request;
    private LocalBroadcastManager localBroadcastManager;

    public LocationManagerImpl(LocationUpdater localPositioning,
            LocationServiceController globalPositioning, RealtimeLocationSink realtimeJobScheduler,
            AutoTimeObserver autoTimeObserver, Context context) {
        this.localPositioning = localPositioning;
        this.globalPositioning = globalPositioning;
        this.realtimeUpdater = realtimeJobScheduler;
        this.autoTimeObserver = autoTimeObserver;
        this.context = context;
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    @Override
    public synchronized boolean isRunning() {
        // Asks both backends directly rather than trusting state.
        return localPositioning.isRunning() || globalPositioning.isRunning();
    }

    @Override
    public synchronized void removeUpdates(LocationListener listener) {
        // From here on, queued route updates get no answer until the next request clears them.
        localBroadcastManager.unregisterReceiver(updateReceiver);
        // Stops the realtime sink only if the current request started it.
        if (request != null && !request.getRealtimeUpdateInterval().equals(LocationRequest.RealtimeUpdateInterval.NEVER)) {
            realtimeUpdater.stop();
        }
        this.autoTimeObserver.stop();
        if (listenerWrapper != null) {
            // STOPPED is sent through the wrapper before it is dropped, so the current client
            // still hears it.
            listenerWrapper.onStatusChanged(LocationStatus.STOPPED);
        }
        listenerWrapper = null;
        globalPositioning.stop();
        localPositioning.stop();
        state = UpdateMode.STOPPED;
    }

    @Override
    public synchronized void requestLocationUpdates(LocationRequest locationRequest, final LocationListener locationListener) {

        DebugFlags.barrier();

        if (locationRequest == null) {
            throw new IllegalArgumentException("locationRequest was null");
        }

        if (locationListener == null) {
            throw new IllegalArgumentException("locationListener was null");
        }

        // Without BLE and Wi-Fi nothing starts; the error goes to the listener and any running
        // session is left as it was.
        if (!locationRequest.useBle() && !locationRequest.useWifi()) {
            locationListener.onError(LocationErrors.wifiOrBleRequiredError());
            return;
        }

        if (locationRequest.useForegroundService()) {
            Notification notification = locationRequest.getForegroundServiceNotification();
            if (notification == null) {
                // With no notification given, a default one is created and put into a rebuilt
                // request.
                notification = NotificationFactory.createForegroundNotification(context);
                locationRequest = new LocationRequest.Builder(locationRequest).foregroundServiceNotification(notification).build();
            } else {
                PackageManager pm = context.getPackageManager();
                int targetSDK = 0;
                try {
                    // If the package lookup fails, targetSDK stays 0 and the channel check below
                    // is skipped.
                    targetSDK = pm.getApplicationInfo(context.getPackageName(), 0).targetSdkVersion;
                } catch (PackageManager.NameNotFoundException e) {
                    // Falls back to a target SDK of 0
                }
                // A notification without a channel id is rejected only on Android 8.0+ devices
                // when the app targets API 26 or higher.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && targetSDK >= 26 && (notification.getChannelId() == null || notification.getChannelId().isEmpty())) {
                    throw new NotificationChannelException("Notification does not have a channel id, which is mandatory on Android Oreo and later. Please create one");
                }
            }
            // The notification is kept in a static holder; it is null when no foreground service
            // is used.
            NotificationHolder.notification = notification;
        } else {
            NotificationHolder.notification = null;
        }

        // The notification is removed from the request, so the stored request and the equality
        // check below ignore it.
        locationRequest = new LocationRequest.Builder(locationRequest).foregroundServiceNotification(null).build();

        // The event tracker is set up even when the request is reused unchanged.
        SdkContainer.getEventTracker().setConfig(CacheConfig.fromRequest(locationRequest));

        if (listenerWrapper != null && locationRequest.equals(listenerWrapper.request)) {
            // An equal request keeps the running session and only swaps the client listener; the
            // auto-time observer is not restarted.
            listenerWrapper.listener = locationListener;
            return;
        }


        boolean isUpdate = false;

        if (state != UpdateMode.STOPPED) {
            // The old session is stopped first, and its listener gets STOPPED. isUpdate tells the
            // backend this is a restart.
            removeUpdates(locationListener);
            isUpdate = true;
        }
        request = locationRequest;

        lastRequestTime = System.currentTimeMillis();

        // Matches the check in removeUpdates, so the sink is stopped only if it was started.
        if (!locationRequest.getRealtimeUpdateInterval().equals(LocationRequest.RealtimeUpdateInterval.NEVER))
            realtimeUpdater.start(locationRequest.getRealtimeUpdateInterval(), lastRequestTime, context);

        listenerWrapper = new FilteredLocationListener(locationRequest, locationListener, this);
        routeUpdates.clear();
        // Route update results arrive as local broadcasts with this action and are matched in
        // updateReceiver.
        localBroadcastManager.registerReceiver(updateReceiver, new IntentFilter("es.zaltaren.sdk.internal.ACTION_INTERNAL_LOCATION_PARAMETER_UPDATE"));
        if (!locationRequest.useGlobalLocation()) {
            localPositioning.startLocationUpdates(locationRequest, listenerWrapper, isUpdate,
                    lastRequestTime);
            state = UpdateMode.LOCAL;
        } else {
            globalPositioning.start(locationRequest, listenerWrapper, isUpdate, lastRequestTime);
            state = UpdateMode.GLOBAL;
        }

        // The observer gets the raw listener, so a manual-time status skips the filtering wrapper.
        autoTimeObserver.start(locationListener);
    }

    @Override
    public void updateLocationParameters(final LocationParametersUpdate update,
            final LocationParametersUpdateListener updateListener) {

        // Parameters can change only while a backend runs; otherwise LOCATION_SYSTEM_STOPPED is
        // reported.
        if (!isRunning()) {
            updateListener.onError(createError(LocationErrorCode.LOCATION_SYSTEM_STOPPED, "Trying to update location system when it is stopped. " + "Use requestLocationUpdates instead to start it."));
            return;
        }

        if (update.getUpdateDevicesToFollow()) {
            for (String deviceId : update.getDevicesToFollow()) {
                // Ids must be non-empty and digits only: "123" passes, while "12a" and "" fail.
                // The first bad id rejects the whole list and applies none.
                boolean isValid = deviceId.length() != 0 && deviceId.matches("\\d+");
                if (!isValid) {
                    final ErrorImpl.Builder errorBuilder = new ErrorImpl.Builder();
                    errorBuilder.code = LocationErrorCode.INVALID_ARGUMENTS.code;
                    errorBuilder.domain = Error.Domain.LOCATION;
                    errorBuilder.message = "Device identifier must be a string that contains "
                            + "digits and must not be empty. ";
                    final Error error = errorBuilder.build();
                    updateListener.onError(error);
                    return;
                }
            }
            final RealtimeLocationSink locationUpdater = SdkContainer.getLocationUpdater();
            locationUpdater.setDeviceIds(update.getDevicesToFollow());
            // Device ids are applied at once, onApplied is called synchronously and route fields
            // are ignored.
            updateListener.onApplied(update);
            return;
        }

        // Route id 0 is rejected here because the receiver and the empty holder use 0 to mean "no
        // update".
        if (update.getRouteId() == 0) {
            updateListener.onError(createError(LocationErrorCode.INVALID_ARGUMENTS, "Invalid route identifier. Must" + " be greated than 0"));
            return;
        }

        if (!update.isLocationDelimitedByRoute()) {
            // Undelimited route updates skip the building check and are queued directly.
            requestRouteUpdate(update, updateListener);
            return;
        }

        if (update.getBuildingIdentifier().length() == 0) {
            updateListener.onError(
                    createError(LocationErrorCode.INVALID_ARGUMENTS, "Building identifier property is empty"));
            return;
        }

        // Building info is read from cache first, without images, to check the route points.
        NetworkOptions options = new NetworkOptionsImpl.Builder().setPreloadImages(false)
                .setCacheStrategy(NetworkOptions.CacheStrategy.CACHE_FIRST).build();

        final MapApi apiClient = SdkContainer.getApiClient();

        apiClient.fetchBuildingInfo(update.getBuildingIdentifier(), new NetworkOptionsProvider().fromOptions(options), new es.zaltaren.sdk.utils.Handler<BuildingInfoImpl>() {
            @Override
            public void onSuccess(BuildingInfoImpl buildingInfo) {

                LocationParametersUpdate mUpdate = update;
                // With no points in the update, the building's route points for this device are
                // used; if there are none, the update is rejected.
                if (mUpdate.getRoutePoints().size() == 0) {
                    Building building = buildingInfo.getBuilding();
                    long deviceId = ZaltarenSdk.getDeviceID();
                    List<Point> points = building.routePointsForDevice(deviceId);
                    if (points.size() > 0) {
                        mUpdate = new LocationParametersUpdate.Builder(update).addRoutePoints(points)
                                .build();
                    } else {
                        updateListener.onError(
                                createError(LocationErrorCode.INVALID_ARGUMENTS, "Unable to find a route to follow. Add " +
                                        "poins to the update of configure them on dashboard."));
                        return;
                    }
                }
                boolean pointsAreValid = true;
                // Stops at the first point outside the building info; one bad point rejects the
                // update.
                for (Point point : mUpdate.getRoutePoints()) {
                    if (!buildingInfo.containsPoint(point)) {
                        pointsAreValid = false;
                        break;
                    }
                }
                if (!pointsAreValid) {
                    updateListener.onError(createError(LocationErrorCode.INVALID_ARGUMENTS,
                            "Invalid points included. Points must be indoors, they have to include a valid floor and the need to"
                                    + " be inside the building dimensions."));
                    return;
                }
                requestRouteUpdate(mUpdate, updateListener);
            }

            @Override
            public void onFailure(Error error) {
                // The network error is not passed on; any failure is reported as
                // INVALID_ARGUMENTS.
                updateListener.onError(createError(LocationErrorCode.INVALID_ARGUMENTS, "Unable to find building with this identifier. A " +
                        "network error is also possible; in that case try it later"));
            }
        });
    }

    private void requestRouteUpdate(LocationParametersUpdate update,
            LocationParametersUpdateListener updateListener) {
        // The holder is queued before the request is sent, so a fast broadcast can still find it.
        routeUpdates.add(new ParametersUpdateHolder(update, updateListener));
        // Carries only building, route flag, points and route id, which the backend uses to update
        // routes.
        LocationRequest request = new LocationRequest.Builder()
                .buildingIdentifier(update.getBuildingIdentifier())
                .locationDelimitedByRoute(update.isLocationDelimitedByRoute())
                .addRoutePoints(update.getRoutePoints()).routeId(update.getRouteId()).build();

        // This runs after the asynchronous fetch, so positioning may have stopped. Then nothing is
        // sent and the holder stays queued until the next request clears it.
        if (isRunning()) {
            // Uses the session's stored request, not the local one, to find the running backend.
            if (this.request.useGlobalLocation()) {
                globalPositioning.updateLocationRequest(request);
            } else {
                localPositioning.updateRoutePoints(request);
            }
        }
    }

    private static Error createError(LocationErrorCode errorCode, String message) {
        ErrorImpl.Builder builder = new ErrorImpl.Builder();
        builder.domain = Error.Domain.LOCATION;
        builder.code = errorCode.code;
        builder.message = message;
        return builder.build();
    }

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            boolean updateResult = intent.getBooleanExtra("es.zaltaren.sdk.internal.EXTRA_UPDATE_RESULT", false);
            // A missing or zero route id is ignored.
            int routeId = intent.getIntExtra("es.zaltaren.sdk.internal.EXTRA_UPDATE_IDENTIFIER", 0);
            if (routeId == 0) {
                return;
            }

            // An empty holder with route id 0 marks "no match" if the loop finds nothing.
            ParametersUpdateHolder holder = new ParametersUpdateHolder();
            for (ParametersUpdateHolder h : routeUpdates) {
                if (h.update.getRouteId() == routeId) {
                    holder = h;
                    routeUpdates.remove(h);
                    // Leaving the loop right after remove avoids a ConcurrentModificationException
                    // from the list iterator.
                    break;
                }
            }

            // No pending update matches the received route identifier
            if (holder.update.getRouteId() == 0) {
                return;
            }

            if (updateResult) {
                // Results are posted to the main looper, so listeners run on the main thread, not
                // the broadcast thread.
                new Handler(Looper.getMainLooper()).post(new ApplyUpdateRunnable(holder));
            } else {
                Error error = intent.getParcelableExtra("es.zaltaren.sdk.internal.EXTRA_UPDATE_ERROR");
                new Handler(Looper.getMainLooper()).post(new ErrorUpdateRunnable(holder, error));
            }
        }
    };

    public enum LocationErrorCode {
        /**
         * Codes for errors raised directly by updateLocationParameters; the number is what goes
         * into the error.
         */
        LOCATION_SYSTEM_STOPPED(1), INVALID_ARGUMENTS(2);

        final int code;

        LocationErrorCode(int code) {
            this.code = code;
        }
    }

    /**
     * An inner, non-static class, thrown by requestLocationUpdates when a supplied notification
     * has no channel id.
     */
    public final class NotificationChannelException extends RuntimeException {
        public NotificationChannelException(String message) {
            super(message);
        }
    }

    /**
     * Integer markers for the state field.
     */
    private static final class UpdateMode {
        public static final int GLOBAL = 3;
        public static final int LOCAL = 2;
        public static final int STOPPED = 1;

        protected UpdateMode() {
        }
    }
}
