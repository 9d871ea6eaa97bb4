/*
 * Runs the indoor-outdoor positioning engine as an Android service and reports its results back to
 * the app through local broadcasts. The static start method packs a LocationRequest into an intent
 * and launches the service, in foreground mode through a shared controller or otherwise with
 * startService. onStartCommand stores the request with its foreground flag cleared and, if needed,
 * keeps the service alive. Commands arrive on the "fromActivityToServiceCommIntent" broadcast: a
 * start command resets and configures the shared IndoorOutdoorManager, and a stop command tears it
 * down. Status, location and error results leave as "taskExecuted" broadcasts, with a "command"
 * extra saying which kind each one is.
 */
package es.zaltaren.sdk.location;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import es.zaltaren.sdk.configuration.network.options.InternalNetworkOptions;
import es.zaltaren.sdk.configuration.provider.NetworkOptionsProvider;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.error.impl.ErrorImpl;
import es.zaltaren.sdk.internal.InternalBroadcaster;
import es.zaltaren.sdk.internal.SdkContainer;
import es.zaltaren.sdk.location.internal.LocationErrors;
import es.zaltaren.sdk.location.internal.updater.ForegroundServiceController;
import es.zaltaren.sdk.location.internal.scanning.config.NotificationHolder;
import es.zaltaren.sdk.location.internal.i.c.IndoorOutdoorConfig;
import es.zaltaren.sdk.location.internal.errors.GpsDisabledException;
import es.zaltaren.sdk.location.internal.errors.PermissionDeniedException;
import es.zaltaren.sdk.location.internal.indooroutdoor.HmmIndoorOutdoorClassifier;
import es.zaltaren.sdk.location.internal.indooroutdoor.IndoorOutdoorManager;
import es.zaltaren.sdk.location.internal.indooroutdoor.IndoorSession;
import es.zaltaren.sdk.location.internal.indooroutdoor.LocationServiceCallback;
import es.zaltaren.sdk.location.internal.indooroutdoor.ServiceStatus;
import es.zaltaren.sdk.location.internal.buildings2.BuildingDetectorFactory;
import es.zaltaren.sdk.location.internal.buildings2.GpsProximityDetector;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.model.location.meta.LocationRecord;
import es.zaltaren.sdk.utils.helpers.ServiceKeepAlive;

import java.util.Collection;

public class ZaltarenLocationService extends Service {

    /**
     * Log tag.
     */
    private static final String TAG = ZaltarenLocationService.class.getSimpleName();

    /**
     * Invalid action.
     */
    public static final int ACTION_INVALID = -1;

    /**
     * Start positioning action.
     */
    public static final int ACTION_START_POSITIONING = 1;

    /**
     * Stop positioning action.
     */
    public static final int ACTION_STOP_POSITIONING = 3;

    /**
     * Status command action.
     */
    public static final int CALLER_STATUS_COMMAND = 1;

    /**
     * Location command action.
     */
    public static final int CALLER_LOCATION_COMMAND = 2;

    /**
     * Error command action.
     */
    public static final int CALLER_ERROR_COMMAND = 3;

    /**
     * Action constant that identifies this service.
     */
    public static final String ZALTAREN_LOCATION_SERVICE_ACTION = "ZALTAREN_LOCATION_SERVICE_ACTIONS";

    /**
     * Handler that does the detection.
     */
    private IndoorOutdoorManager positioningEngine;

    /**
     * Request location.
     */
    private LocationRequest locationRequest;

    /**
     * Taken from the start command's "sessionId" extra, or 0 if absent, and copied into the engine
     * for that session.
     */
    private long sessionId;

    /**
     * If this service should be run in foreground or not.
     */
    private boolean useForegroundService;

    /**
     * If the service will be restarted when killed.
     */
    private boolean restartWhenKilled;

    /**
     * Static, so the static start and stop methods and every service instance share one
     * controller; onStartCommand also calls stopIfPending on it.
     */
    private static final ForegroundServiceController foregroundStarter =
            new ForegroundServiceController(ZaltarenLocationService.class);

    /**
     * Used only when useForegroundService is set: onStartCommand takes the wake lock and starts
     * keep-alive and the notification, and onDestroy stops keep-alive and cancels its alarm.
     */
    private final ServiceKeepAlive foregroundNotifier = new ServiceKeepAlive(this);

    /**
     * The no-argument Handler binds to the looper of the thread that builds the service, which for
     * Android services is the main thread, so posted realtime work runs there.
     */
    private final Handler mainHandler = new Handler();

    public ZaltarenLocationService() {
        // One engine per service instance; each start command reuses it and resets its fields
        // rather than building a new one.
        this.positioningEngine = new IndoorOutdoorManager();
    }

    /**
     * Receives updates of the location request.
     */
    private final BroadcastReceiver locationRequestReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses the same extra key that start() and onStartCommand use for the request.
            LocationRequest locationRequest = intent.getParcelableExtra("es.zaltaren.sdk.EXTRA_LOCATION_REQUEST");
            String message = "onReceive: updating location request receiver" +
                locationRequest;
            // The request is forwarded only while inside a building; otherwise a LOCATION-domain
            // error with code 1 is sent instead, tagged with the request's route id.
            if (IndoorSession.isUserInsideBuilding()) {
                IndoorSession.updateLocationRequest(locationRequest);
                return;
            }
            // The request can only be updated while inside a building.
            InternalBroadcaster broadcaster = SdkContainer.getInternalBroadcaster();
            int routeId = locationRequest.getRouteId();
            ErrorImpl.Builder errorBuilder = new ErrorImpl.Builder();
            errorBuilder.domain = Error.Domain.LOCATION;
            errorBuilder.code = 1;
            errorBuilder.message = "User not inside a building. Use this option again when inside";
            broadcaster.notifyErrorOnLocationUpdate(routeId, errorBuilder.build());
        }
    };

    /**
     * Receives commands sent to the service.
     */
    private final BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing command reads as -1, the same value as ACTION_INVALID, which matches no
            // case, so the intent is ignored.
            int command = intent.getIntExtra("command", -1);
            switch (command) {
                case ZaltarenLocationService.ACTION_START_POSITIONING: {
                    sessionId = intent.getLongExtra("sessionId", 0);
                    LocationServiceCallback callback = new LocationServiceCallback() {

                        // Starts at 0 for each new callback. Only outdoor fixes with a strictly
                        // later time pass, so outdoor times 100, 100, 90, 120 forward just 100 and
                        // 120 to the realtime updater, though all four are broadcast locally.
                        long lastLocationTime;

                        @Override
                        public void onError(Error error) {
                            // Send to Activity.
                            broadcastError(error);
                        }

                        @Override
                        public void onStatusChanged(ServiceStatus status) {
                            broadcastStatus(status);
                        }

                        @Override
                        public void onLocationChanged(Location location) {
                            // Every location, indoor or outdoor, is broadcast first with command
                            // 2, before any realtime filtering.
                            Intent activityIntent = new Intent("taskExecuted");
                            activityIntent.putExtra("command",
                                    ZaltarenLocationService.CALLER_LOCATION_COMMAND);
                            activityIntent.putExtra("location", location);

                            // Broadcast global to activities.
                            LocalBroadcastManager.getInstance(ZaltarenLocationService.this).sendBroadcast(activityIntent);

                            // Send to realtime updates.
                            if (location.isOutdoor()) {
                                if (location.getTime() > lastLocationTime) {
                                    lastLocationTime = location.getTime();
                                    // The runnable reads the locationRequest field when it runs on
                                    // the main thread, not when it is posted, so a request
                                    // replaced in between decides whether it runs.
                                    mainHandler.post(new Runnable() {
                                        @Override public void run() {
                                            // Realtime updates are disabled for this request.
                                            if (locationRequest.getRealtimeUpdateInterval().equals(LocationRequest.RealtimeUpdateInterval.NEVER)) return;

                                            Coordinate coordinate = location.getCoordinate();
                                            Collection<Building> buildings = positioningEngine.buildings;

                                            // Finds the building whose centre is nearest by
                                            // straight-line distance in metres. With centres 40 m
                                            // and 15 m away, the second wins; on a tie the first
                                            // stays because the test is strict. With no buildings
                                            // the identifier remains empty.
                                            float minDistanceBuilding = Float.MAX_VALUE;
                                            String buildingIdentifier = "";
                                            for (Building b : buildings) {
                                                Coordinate centroid = b.getCenter();
                                                android.location.Location buildingLocation = new android.location.Location("");
                                                buildingLocation.setLatitude(centroid.getLatitude());
                                                buildingLocation.setLongitude(centroid.getLongitude());
                                                android.location.Location locationAux = new android.location.Location("");
                                                locationAux.setLatitude(coordinate.getLatitude());
                                                locationAux.setLongitude(coordinate.getLongitude());
                                                float distance = buildingLocation.distanceTo(locationAux);
                                                if (distance < minDistanceBuilding) {
                                                    buildingIdentifier = b.getIdentifier();
                                                    minDistanceBuilding = distance;
                                                }
                                            }

                                            // Confidence is read from the current classifier at
                                            // run time and stored in the record with the nearest
                                            // building.
                                            float confidence = positioningEngine.classifier.getConfidence();
                                            LocationRecord locationRecord = LocationRecord.create(
                                                location, buildingIdentifier, confidence);

                                            SdkContainer.getLocationUpdater().onRealtimeLocation(locationRecord);
                                        }
                                    });
                                }
                            } else {
                                // Indoor locations skip the time filter and the building search
                                // and go straight to onLocation.
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Realtime updates are disabled for this request.
                                        if (locationRequest.getRealtimeUpdateInterval().equals(LocationRequest.RealtimeUpdateInterval.NEVER)) return;

                                        SdkContainer.getLocationUpdater().onLocation(location);
                                    }
                                });
                            }
                        }
                    };
                    try {
                        IndoorOutdoorManager engine = positioningEngine;
                        // The request is the one stored by onStartCommand, with
                        // useForegroundService already set to false.
                        LocationRequest request = locationRequest;
                        long session = sessionId;
                        engine.callback = callback;
                        engine.locationRequest = request;
                        // Counters and flags are reset so a second start on the same engine begins
                        // a fresh session.
                        engine.locationCount = 0;
                        engine.insideBuilding = false;
                        engine.outdoorDetected = false;
                        engine.sessionId = session;
                        engine.openLog();
                        OutdoorLocationOptions.BuildingDetector buildingDetector = request.getOutdoorLocationOptions()
                                .getBuildingDetector();
                        String message = "prepareBuildingDetector: using " + buildingDetector;
                        // The tracker gets its accuracy limit and outdoor switch here, before it
                        // is started further down.
                        engine.locationTracker.minimumAccuracy = engine.locationRequest.getOutdoorLocationOptions().getMinimumOutdoorLocationAccuracy();
                        engine.locationTracker.outdoorPositionsEnabled = engine.locationRequest.getOutdoorLocationOptions().isOutdoorPositionsEnabled();
                        // With GPS proximity no scans start and centering is forced off whatever
                        // the option says. Other detectors turn on a scan type if either the
                        // request or the detector asks for it: a BLE detector with
                        // request.useWifi() true scans both WIFI and BLE.
                        if (buildingDetector == OutdoorLocationOptions.BuildingDetector.GPS_PROXIMITY) {
                            engine.buildingCenterer.enabled = false;
                            engine.gpsProximityDetector = new GpsProximityDetector();
                        } else {
                            boolean useWifi = request.useWifi() || buildingDetector.useWifi();
                            boolean useBle = request.useBle() || buildingDetector.useBle();
                            engine.buildingCenterer.enabled = request.getOutdoorLocationOptions().centerPositionInBuildingDuringTransition();
                            // The scan controller is started before the factory receives it, and
                            // the new detector is started right after creation.
                            engine.scanController.start(NotificationHolder.notification, useWifi, useBle,
                                    engine.locationRequest.autoEnableBleDuringPositioning());
                            engine.scansBasedDetector = BuildingDetectorFactory.create(buildingDetector,
                                    engine.scanController, engine.logger);
                            engine.scansBasedDetector.start();
                            engine.logger.logMessage("scansBasedBuildingDetector: : start");
                        }
                        engine.startTime = IndoorOutdoorManager.getCurrentTime();
                        InternalNetworkOptions networkOptions = new NetworkOptionsProvider().getOptions();
                        // Buildings are fetched through a callback that holds the engine; until
                        // the fetch completes, what the realtime nearest-building search sees
                        // depends on the engine's current buildings collection.
                        SdkContainer.getApiClient().fetchBuildings(networkOptions,
                                new IndoorOutdoorManager.BuildingsCallback(engine));
                        engine.context = context;
                        engine.indoorScanCount = 0;
                        engine.outdoorScanCount = 0;
                        OutdoorLocationOptions outdoorLocationOptions = request.getOutdoorLocationOptions();
                        message = "Values for indoor OUTDOOR Detector:Min SNR: "
                                + outdoorLocationOptions.getAverageSnrThreshold();
                        // A new classifier is built for each start and configured from the outdoor
                        // options, including the SNR threshold.
                        engine.classifier = new HmmIndoorOutdoorClassifier();
                        engine.classifier.setConfig(IndoorOutdoorConfig.fromOptions(outdoorLocationOptions));
                        engine.locationTracker.start(context);
                        engine.updateStatus(ServiceStatus.INITIALIZING);
                    } catch (PermissionDeniedException e) {
                        // Either exception from the setup above sends its mapped error and ends
                        // the whole session through stopPositioning.
                        broadcastError(LocationErrors.gpsPermissionError());
                        stopPositioning();
                    } catch (GpsDisabledException e) {
                        broadcastError(LocationErrors.locationDisabledError());
                        stopPositioning();
                    }
                    break;
                }
                case ZaltarenLocationService.ACTION_STOP_POSITIONING:
                    // Stopping also unregisters both receivers, so later commands reach nothing
                    // until the service is created again.
                    stopPositioning();
                    break;
            }
        }
    };

    /**
     * Errors go out with command 3 and the error under the "error" extra.
     */
    private void broadcastError(Error error) {
        Intent errorIntent = new Intent("taskExecuted");
        errorIntent.putExtra("command", ZaltarenLocationService.CALLER_ERROR_COMMAND);
        errorIntent.putExtra("error", error);
        LocalBroadcastManager.getInstance(ZaltarenLocationService.this).sendBroadcast(errorIntent);
    }

    /**
     * Receivers see plain integers: INITIALIZING 1, STARTED 2, NO_OUTDOOR_LOCATION 3, and any
     * other status, STOPPED included, 0.
     */
    private void broadcastStatus(ServiceStatus status) {
        Intent statusIntent = new Intent("taskExecuted");
        statusIntent.putExtra("command", ZaltarenLocationService.CALLER_STATUS_COMMAND);
        int statusInt = 0;
        switch (status) {
            case INITIALIZING:
                statusInt = 1;
                break;
            case STARTED:
                statusInt = 2;
                break;
            case NO_OUTDOOR_LOCATION:
                statusInt = 3;
                break;
            default:
                statusInt = 0;
                break;
        }
        statusIntent.putExtra("status", statusInt);
        LocalBroadcastManager.getInstance(ZaltarenLocationService.this).sendBroadcast(statusIntent);
    }

    private void stopPositioning() {
        // STOPPED (sent as 0) is broadcast before the engine stops. stopSelf leads to onDestroy,
        // which calls this method again.
        broadcastStatus(ServiceStatus.STOPPED);
        positioningEngine.stop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(commandReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(locationRequestReceiver);
        stopSelf();
    }

    /**
     * The callback is used only when a non-foreground start throws IllegalStateException; that
     * failure is reported as a positioning error instead of being thrown.
     */
    public static void start(Context context, LocationRequest locationRequest,
                             LocationServiceCallback callback) {
        Intent serviceIntent = new Intent(context, ZaltarenLocationService.class);
        serviceIntent.putExtra("es.zaltaren.sdk.EXTRA_LOCATION_REQUEST", locationRequest);
        if (locationRequest.useForegroundService()) {
            foregroundStarter.start(context, serviceIntent);
        } else {
            try {
                context.startService(serviceIntent);
            } catch (IllegalStateException e) {
                callback.onError(LocationErrors.createPositioningError(e.getMessage()));
            }
        }
    }

    public static void stop(Context context) {
        // Stopping always goes through the foreground controller, even for a service started with
        // plain startService.
        foregroundStarter.stop(context);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; all communication runs through local broadcasts.
        return null;
    }

    @Override
    public void onCreate() {
        // Both receivers live from creation until stopPositioning unregisters them.
        LocalBroadcastManager.getInstance(this).registerReceiver(commandReceiver,
                new IntentFilter("fromActivityToServiceCommIntent"));
        LocalBroadcastManager.getInstance(this).registerReceiver(locationRequestReceiver,
                new IntentFilter("updateLocationRequestIntent"));
    }

    @Override
    public void onDestroy() {
        stopPositioning();
        if (useForegroundService) {
            foregroundNotifier.stopKeepAlive();
            foregroundNotifier.cancelKeepAliveAlarm();
        }
        super.onDestroy();
    }

    /**
     * A restart without the request extra keeps the previously stored request and flags.
     * restartWhenKilled is only ever set to false here, so the result is START_NOT_STICKY.
     */
    @Override
    public synchronized int onStartCommand(Intent intent, int flags, int startId) {
        // Location Request (when service is started).
        if (intent != null && intent.hasExtra("es.zaltaren.sdk.EXTRA_LOCATION_REQUEST")) {
            locationRequest = intent.getExtras().getParcelable("es.zaltaren.sdk.EXTRA_LOCATION_REQUEST");
            // The foreground flag is captured before the copy below clears it in the stored
            // request.
            useForegroundService = locationRequest.useForegroundService();
            restartWhenKilled = false;

            // The foreground mode is handled by this service, not by the stored request.
            locationRequest = new LocationRequest.Builder(locationRequest)
                .useForegroundService(false)
                .build();
        }
        // Sent on every start command, with no "command" extra.
        Intent activityIntent = new Intent("taskExecuted");
        activityIntent.putExtra("param1", "valueOfParam1");
        LocalBroadcastManager.getInstance(this).sendBroadcast(activityIntent);
        // Foreground setup runs on each start command while the flag is set, and uses the
        // notification shared through NotificationHolder.
        if (useForegroundService) {
            foregroundNotifier.acquireWakeLock();
            foregroundNotifier.startKeepAlive();
            foregroundNotifier.startForegroundNotification(NotificationHolder.notification);
        }
        foregroundStarter.stopIfPending(this);
        return restartWhenKilled ? Service.START_REDELIVER_INTENT : Service.START_NOT_STICKY;
    }
}
