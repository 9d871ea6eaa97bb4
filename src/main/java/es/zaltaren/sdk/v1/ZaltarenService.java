/*
 * Runs positioning as an Android service. start packs the building model, location request,
 * session id and realtime-upload flag into an intent and starts the service, in the foreground
 * when the request asks for it. On the first start, onStartCommand reads these extras, builds the
 * dispatcher and runs ApplyLocationRequestTask. When that task ends, the building's positioning
 * model is downloaded with retries, building info is fetched, and only then do location updates
 * and optional still detection begin. The destroyed flag is checked at each asynchronous step so
 * late callbacks do nothing after shutdown. A local broadcast can change route settings of the
 * running request, and a bound client can pass ground-truth events through GroundTruthBinder.
 */
package es.zaltaren.sdk.v1;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.LocationServices;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.communication.data.MapApi;
import es.zaltaren.sdk.communication.errors.ErrorFactory;
import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl;
import es.zaltaren.sdk.configuration.provider.NetworkOptionsProvider;
import es.zaltaren.sdk.internal.SdkContainer;
import es.zaltaren.sdk.internal.debug.DebugFlags;
import es.zaltaren.sdk.internal.logs.LogManager;
import es.zaltaren.sdk.internal.logs.store.DefaultLogStore;
import es.zaltaren.sdk.internal.logs.store.LogStore;
import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.location.internal.LocationErrors;
import es.zaltaren.sdk.location.internal.state.LocationEngine;
import es.zaltaren.sdk.location.internal.state.LocationState;
import es.zaltaren.sdk.location.internal.scanning.config.LocationSettings;
import es.zaltaren.sdk.location.internal.scanning.config.NotificationHolder;
import es.zaltaren.sdk.location.internal.updater.ForegroundServiceController;
import es.zaltaren.sdk.location.internal.fused.FusedLocationManager;
import es.zaltaren.sdk.location.internal.still.MotionStateHandler;
import es.zaltaren.sdk.location.internal.still.NoOpStillControl;
import es.zaltaren.sdk.location.internal.still.StabilityMonitor;
import es.zaltaren.sdk.location.internal.still.StillControl;
import es.zaltaren.sdk.location.internal.still.StillDetectorBridge;
import es.zaltaren.sdk.location.internal.telemetry.encoder.ZaltarenMessageBuilder;
import es.zaltaren.sdk.location.internal.utils.InternalUtils;
import es.zaltaren.sdk.location.internal.utils.ZaltarenMessageFactory;
import es.zaltaren.sdk.model.cartography.BuildingInfo;
import es.zaltaren.sdk.model.location.groundtruth.GroundTruth;
import es.zaltaren.sdk.model.location.groundtruth.GroundTruthEvent;
import es.zaltaren.sdk.model.location.meta.LocationMeta;
import es.zaltaren.sdk.utils.helpers.FileUtils;
import es.zaltaren.sdk.utils.helpers.ServiceKeepAlive;
import es.zaltaren.sdk.utils.broadcast.StatusNotifier;
import es.zaltaren.sdk.v1.provider.LocationDispatcher;

/**
 * Service that runs positioning in the background.
 */
public final class ZaltarenService extends Service implements GroundTruth {

    private static final String TAG = ZaltarenService.class.getSimpleName();

    /**
     * Static so that start, stop and the stopIfPending check in onStartCommand all share one
     * controller.
     */
    private static final ForegroundServiceController foregroundHelper =
            new ForegroundServiceController(ZaltarenService.class);

    /**
     * The building model, location request and session id are required by readExtras; the realtime
     * flag falls back to false.
     */
    public static final String EXTRA_BUILDING_MODEL = "es.zaltaren.sdk.EXTRA_BUILDING_MODEL";
    public static final String EXTRA_LOCATION_REQUEST = "es.zaltaren.sdk.EXTRA_LOCATION_REQUEST";
    public static final String EXTRA_SESSION_ID = "es.zaltaren.sdk.EXTRA_SESSION_ID";
    public static final String EXTRA_UPLOAD_LOCATIONS_TO_REALTIME = "es.zaltaren.sdk.EXTRA_UPLOAD_LOCATIONS_TO_REALTIME";
    /**
     * Action of the local broadcast handled by locationRequestReceiver.
     */
    public static final String UPDATE_LOCATION_REQUEST = "es.zaltaren.sdk.UPDATE_LOCATION_REQUEST";

    private ApplyLocationRequestTask modelTask;

    private  LogManager sessionLogger;

    private ServiceKeepAlive foregroundManager;
    private LocationRequest locationRequest;
    private HandlerThread batteryThread;
    /**
     * Set in onDestroy or when stopIfPending reports a pending stop. Every asynchronous callback
     * checks it before acting.
     */
    private boolean destroyed;
    private boolean uploadLocationsToRealtime;


    private LocalBroadcastManager broadcastManager;
    private LocationDispatcher positioner;
    private StillControl positionEngine;

    private LogStore storage;

    /**
     * Session
     */
    private long sessionId;
    private ZaltarenMessageBuilder deviceSession;
    private InternalUtils sessionTimer;

    /**
     * api
     */
    private final MapApi sdkApi = SdkContainer.getApiClient();

    private LocationMeta buildingModel;
    /**
     * Stops a second onStartCommand from rebuilding the components; it is never reset.
     */
    private boolean started;

    private ZaltarenMessageFactory locationUtils;

    private final IBinder binder = new GroundTruthBinder();
    private LocationEngine positioningModule;

    public static void start(Context context, LocationRequest request, LocationMeta buildingModel,
            long sessionId, boolean uploadLocationsToRealtime,
            LocationListener callback) {
        Intent intent = new Intent(context, ZaltarenService.class);
        intent.putExtra(EXTRA_BUILDING_MODEL, buildingModel);
        intent.putExtra(EXTRA_LOCATION_REQUEST, request);
        intent.putExtra(EXTRA_SESSION_ID, sessionId);
        intent.putExtra(EXTRA_UPLOAD_LOCATIONS_TO_REALTIME, uploadLocationsToRealtime);
        // The foreground path goes through the shared controller. startService can throw
        // IllegalStateException when the app may not start background services, and that case is
        // reported to the callback instead of being thrown.
        if (request.useForegroundService()) {
            foregroundHelper.start(context, intent);
        } else {
            try {
                context.startService(intent);
            } catch (IllegalStateException e) {
                callback.onError(LocationErrors.createPositioningError(e.getMessage()));
            }
        }
    }

    public static void stop(Context context) {
        // Stopping always goes through the foreground controller, whichever way the service was
        // started.
        foregroundHelper.stop(context);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public final void onCreate() {
        // The receiver registered here is unregistered in onDestroy.
        foregroundManager = new ServiceKeepAlive(this);
        broadcastManager = LocalBroadcastManager.getInstance(this);
        StatusNotifier.setBroadcastManager(broadcastManager);
        positioningModule = SdkContainer.getPositioningEngine();
        deviceSession = new ZaltarenMessageBuilder(ZaltarenSdk.getDeviceID());
        sessionTimer = new InternalUtils();
        locationUtils = new ZaltarenMessageFactory();
        // A no-op placeholder so that onDestroy can call stop even if positioning never started;
        // startPositioning replaces it.
        positionEngine = new NoOpStillControl();
        broadcastManager.registerReceiver(
                locationRequestReceiver,
                new IntentFilter(UPDATE_LOCATION_REQUEST)
        );
    }


    @Override
    public final synchronized int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // readExtras throws IllegalArgumentException for a null intent or missing extras; the
            // catch below stops the service.
            readExtras(intent);
            /*
            Notification MUST be posted AFTER calling read extras!
             */
            if (locationRequest.useForegroundService()) {
                Notification n = NotificationHolder.notification;
                foregroundManager.acquireWakeLock();
                foregroundManager.startKeepAlive();
                foregroundManager.startForegroundNotification(n);
            }

             /*
            It may happen that the service receives a second onStartCommand request.
             */
            destroyed = foregroundHelper.stopIfPending(this);

            // Any start after the first returns START_STICKY without setting anything up again;
            // the first good start falls through and returns START_NOT_STICKY.
            if (destroyed || started) {
                return START_STICKY;
            }
            started = true;
            initComponents();

        } catch (IllegalArgumentException badValuesException) {
            // After a bad intent the service stops itself and returns START_NOT_STICKY.
            badValuesException.printStackTrace();
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public final synchronized void onDestroy() {
        // Set first so that any asynchronous callback running afterwards sees it and returns.
        destroyed = true;

        /*
        Invalidate broadcast references
         */
        StatusNotifier.setBroadcastManager((LocalBroadcastManager) null);
        /*
        Stop and free resources of the positioning module.
         */
        positioningModule.stop();
        positioningModule.release();

        /*
        Cancel the location request task if it is still running.
         */
        if (modelTask != null
                && modelTask.getStatus().compareTo(AsyncTask.Status.FINISHED) != 0) {
            // A cancelled AsyncTask does not run onPostExecute, so the model download is never
            // started.
            modelTask.cancel(true);
        }

        if (positioner != null) {
            // Null when initComponents never ran, for example after a bad first intent.
            positioner.stopUpdates(false);
        }

        positionEngine.stop();


        /*
        Release the service's process lock.
         */
        if (locationRequest != null && locationRequest.useForegroundService()) {
            foregroundManager.cancelKeepAliveAlarm();
            foregroundManager.stopKeepAlive();
        }

        /*
        Invalidate battery saving handler thread
         */
        if (batteryThread != null && batteryThread.isAlive()) {
            // quitSafely exists from API 18 and lets queued messages finish; quit on older
            // versions drops them.
            if (Build.VERSION.SDK_INT >= 18) {
                batteryThread.quitSafely();
            } else {
                batteryThread.quit();
            }
        }

        /*
        Invalidate location request receiver
         */
        broadcastManager.unregisterReceiver(locationRequestReceiver);

        super.onDestroy();
    }

    /**
     * The error message reports whether the fields from an earlier start are set, not what this
     * intent holds.
     */
    private void readExtras(Intent intent) {
        if (intent == null) {
            throw new IllegalArgumentException("ZaltarenService readExtras intent is null");
        }

        if (!intent.hasExtra(EXTRA_BUILDING_MODEL) || !intent.hasExtra(EXTRA_LOCATION_REQUEST)
                || !intent.hasExtra(EXTRA_SESSION_ID)) {
            String invalidLocationRequest = "null";
            String invalidBuildingModel = "null";
            if (this.locationRequest != null) {
                invalidLocationRequest = "not null";
            }
            if (this.buildingModel != null) {
                invalidBuildingModel = "not null";
            }
            throw new IllegalArgumentException(
                    "ZaltarenService readExtras " + "Invalid params LocationRequest is: "
                            + invalidLocationRequest + ", BuildingModel is: "
                            + invalidBuildingModel);
        }

        this.sessionId = intent.getLongExtra(EXTRA_SESSION_ID, 0L);
        this.locationRequest = intent.getParcelableExtra(EXTRA_LOCATION_REQUEST);
        this.buildingModel = intent.getParcelableExtra(EXTRA_BUILDING_MODEL);
        this.uploadLocationsToRealtime = intent.getBooleanExtra(EXTRA_UPLOAD_LOCATIONS_TO_REALTIME, false);
    }

    private synchronized void initComponents() {

        // Logs are written under the app data folders "logs" and "logs/tmp" and are tagged with
        // the building model's deviceId.
        this.sessionLogger =  LogManager.create(
                getApplicationContext(),
                buildingModel.deviceId,
                FileUtils.getDataDir(getApplicationContext(), "logs"),
                FileUtils.getDataDir(getApplicationContext(), "logs/tmp")
        );

        this.storage = new DefaultLogStore(this);

        final FusedLocationManager fusedLocationManager =
                new FusedLocationManager(LocationServices.getFusedLocationProviderClient(this),
                        sessionLogger
                );

        this.positioner = new LocationDispatcher(
                getApplicationContext(),
                deviceSession,
                sessionLogger,
                storage,
                fusedLocationManager,
                sessionTimer,
                uploadLocationsToRealtime
        );

        // The download chain starts only when this task finishes, through onPostExecute with retry
        // 0.
        modelTask = new ApplyLocationRequestTask(
                locationRequest,
                positioningModule,
                foregroundManager,
                LocationSettings.getInstance()
        ) {
            @Override
            protected void onPostExecute(Object o) {
                retryModelDownload(0);
            }
        };
        modelTask.execute(getApplicationContext());
    }

    /*
     * Downloads the positioning model of the building, retrying up to two times on download
     * errors, and then starts positioning.
     */
    private synchronized void retryModelDownload(int retry) {
        if (destroyed) {
            return;
        }
        // retry 0 is the first try, and retries 1 and 2 also broadcast
        // RETRY_DOWNLOAD_POSITIONING_MODEL. When retry 2 fails, 3 is reached, which broadcasts a
        // DOWNLOADING error and stops the service, so there are three attempts in all.
        if (retry > 2) {
            DebugFlags.barrier();
            StatusNotifier.broadcastError(
                    ErrorFactory.unknownError(new Exception(
                            ZaltarenModelTask.ModelOfBuildingTaskCallback.ErrorType.DOWNLOADING.name()
                    ))
            );
            stopSelf();
            return;
        } else if (retry > 0) {
            StatusNotifier.broadcastStatus(LocationStatus.RETRY_DOWNLOAD_POSITIONING_MODEL);
        }
        ZaltarenDataManager.getZaltarenDataManager()
                .retrieveModelForBuilding(buildingModel,
                        false,
                        new NetworkOptionsProvider().getOptions(),
                        new ZaltarenModelTask.ModelOfBuildingTaskCallback() {

                            @Override
                            public void onStarted(String taskId) {
                            }

                            @Override
                            public void onError(String taskId, ErrorType errorCode) {
                                // Only download errors are retried; any other error type is
                                // reported as a model processing error and stops the service.
                                switch (errorCode) {
                                    case DOWNLOADING:
                                        retryModelDownload(retry + 1);
                                        break;
                                    default:
                                        StatusNotifier.broadcastError(LocationErrors.modelProcessingError());
                                        stopSelf();
                                        break;
                                }
                            }

                            @Override
                            public synchronized void onFinish(String taskId) {
                                if (destroyed) {
                                    return;
                                }
                                // Building info is fetched with a cache-first option, and only
                                // after the model has been installed.
                                sdkApi.fetchBuildingInfo(
                                        buildingModel.deviceId,
                                        new NetworkOptionsProvider().fromOptions(
                                                new NetworkOptionsImpl.Builder()
                                                        .setCacheStrategy(
                                                                NetworkOptions.CacheStrategy.CACHE_FIRST)
                                                        .build()
                                        ),
                                        new es.zaltaren.sdk.utils.Handler<BuildingInfo>() {
                                            @Override
                                            public synchronized void onSuccess(
                                                    BuildingInfo buildingInfo) {
                                                if (destroyed) {
                                                    return;
                                                }
                                                if (ZaltarenService.this.getApplicationContext()
                                                        == null) {
                                                    ZaltarenService.this.stopSelf();
                                                    return;
                                                }
                                                // Positioning starts only while the service still
                                                // shows as running; otherwise the fetched info is
                                                // dropped without a message.
                                                if (ServiceKeepAlive.isServiceRunning(
                                                        ZaltarenService.this.getApplicationContext(),
                                                        ZaltarenService.class)
                                                        ) {
                                                    startPositioning(buildingInfo);
                                                }
                                            }

                                            @Override
                                            public void onFailure(es.zaltaren.sdk.error.Error error) {
                                                DebugFlags.barrier();
                                                StatusNotifier.broadcastError(
                                                        LocationErrors.downloadBuildingError(
                                                                error
                                                        )
                                                );
                                                ZaltarenService.this.stopSelf();
                                            }
                                        }
                                );
                            }

                            @Override
                            public void onStep(String taskId, ZaltarenModelTask.ProcessingSteps step,
                                    float percent) {
                                // Each status is broadcast once, when the download or install step
                                // reports 0 percent.
                                if (step == ZaltarenModelTask.ProcessingSteps.DOWNLOADING
                                        && percent == 0.0f) {
                                    StatusNotifier.broadcastStatus(
                                            LocationStatus.START_DOWNLOADING_POSITIONING_MODEL);
                                } else if (step == ZaltarenModelTask.ProcessingSteps.INSTALLING
                                        && percent == 0.0f) {
                                    StatusNotifier.broadcastStatus(
                                            LocationStatus.PROCESSING_POSITIONING_MODEL);
                                }

                            }

                            @Override
                            public void onAddedToQueue(String taskId) {

                            }

                            @Override
                            public void onCancel(String taskId) {

                            }

                        }
                );
    }


    private synchronized void startPositioning(BuildingInfo buildingInfo) {
        if (destroyed) {
            return;
        }
        android.os.Handler batterySavingHandler = null;
        // The thread is created inside the condition, so batteryThread stays unset when battery
        // saver is off, and onDestroy's null check then skips it.
        if (locationRequest.useBatterySaver() &&
                (
                        batteryThread = new HandlerThread(
                                "BatterySavingHandlerThread"
                        )
                ) != null &&
                        batteryThread != null) {
            batteryThread.start();
            batterySavingHandler = new android.os.Handler(batteryThread.getLooper());
        }
        android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());

        // With battery saver on, still detection runs a StabilityMonitor on the battery thread
        // with main-thread callbacks and acts on motion through a MotionStateHandler; otherwise a
        // no-op control is kept.
        positionEngine = locationRequest.useBatterySaver() ? new StillDetectorBridge(
                new StabilityMonitor(
                        batterySavingHandler,
                        mainHandler,
                        LocationState.getInstance()
                ),
                new MotionStateHandler(
                        positioningModule,
                        positioner,
                        sessionLogger,
                        locationUtils,
                        buildingInfo.getBuilding(),
                        sessionId)) : new NoOpStillControl();

        StatusNotifier.broadcastStatus(LocationStatus.STARTING_POSITIONING);
        LocationDispatcher dispatcher = positioner.initialize2(buildingInfo,
                buildingModel,
                this,
                broadcastManager,
                sessionId
        );
        if (destroyed) {
            return;
        }
        // Location updates start before still detection, which can then act on a running
        // dispatcher.
        dispatcher.startUpdates(locationRequest, false);
        positionEngine.start();
    }

    /*
     * Applies the route settings of a request received through UPDATE_LOCATION_REQUEST to the
     * running location request.
     */
    private BroadcastReceiver locationRequestReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the route settings are taken from the broadcast request; all other settings of
            // the running request are kept.
            LocationRequest request = intent.getParcelableExtra(EXTRA_LOCATION_REQUEST);
            // positioner is assigned in initComponents, so a broadcast received before that is
            // ignored.
            if (positioner == null) {
                return;
            }
            ZaltarenMessageBuilder locationData = positioner.locationData;
            // The request is rebuilt from the current one, with the route flag, route id and route
            // points taken from the broadcast.
            locationData.request = new LocationRequest.Builder(locationData.request)
                    .locationDelimitedByRoute(request.isLocationDelimitedByRoute())
                    .routeId(request.getRouteId())
                    .addRoutePoints(request.getRoutePoints())
                    .build();
            // Reports the new route id once it has been applied.
            SdkContainer.getInternalBroadcaster().notifyAppliedLocationUpdate(request.getRouteId());
        }
    };

    /**
     * To be retrieved via IBinder in the activity/fragment implementation.
     * Implements the @see GroundTruth interface to send location
     * messages.
     */
    public class GroundTruthBinder extends Binder {
        public GroundTruth getService() {
            // Returns the service itself, so bound clients call send on it directly.
            return ZaltarenService.this;
        }
    }

    @Override
    public boolean send(GroundTruthEvent groundTruthEvent) {
        // Returns false until the dispatcher and its current server exist. After that the event is
        // stored on the current server, overwriting any earlier value.
        if (positioner == null) {
            return false;
        }
        if (positioner.currentServer == null) {
            return false;
        }
        positioner.currentServer.groundTruthEvent = groundTruthEvent;
        return true;
    }
}
