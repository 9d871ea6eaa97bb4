/*
 * Acts as a static service locator for the SDK. initialize builds and wires the database,
 * broadcasters, realtime sink, location manager, scanner and positioning engine from the
 * application context and the injected network objects, and the static getters hand them out
 * everywhere else. Apart from getOptions and getMainHandler, which are set at class load, every
 * getter returns null until initialize runs, and getDeviceId stays null until initDeviceId runs.
 * setBaseUrl replaces only the database and reads appContext, so it belongs after initialize;
 * setOption can be called at any time.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import es.zaltaren.sdk.communication.data.BuildingModelStore;
import es.zaltaren.sdk.communication.data.MapApi;
import es.zaltaren.sdk.communication.cache.CacheManager;
import es.zaltaren.sdk.communication.endpoints.ApiEndpoints;
import es.zaltaren.sdk.internal.db.ModelApDao;
import es.zaltaren.sdk.internal.db.RealtimeDao;
import es.zaltaren.sdk.internal.db.SdkDatabase;
import es.zaltaren.sdk.internal.logs.ProtoLogWriter;
import es.zaltaren.sdk.location.LocationManager;
import es.zaltaren.sdk.location.internal.AutoTimeObserver;
import es.zaltaren.sdk.location.internal.LocationManagerImpl;
import es.zaltaren.sdk.location.internal.cache.CachedLocationProvider;
import es.zaltaren.sdk.location.internal.state.LocationEngine;
import es.zaltaren.sdk.location.internal.scanning.config.LocationSettings;
import es.zaltaren.sdk.location.internal.sources.ScannerGuard;
import es.zaltaren.sdk.location.internal.sources.UnifiedScanner;
import es.zaltaren.sdk.location.internal.indooroutdoor.LocationServiceController;
import es.zaltaren.sdk.location.internal.realtime.DefaultRealtimeLocationSink;
import es.zaltaren.sdk.location.internal.realtime.RealtimeLocationManager;
import es.zaltaren.sdk.location.internal.realtime.RealtimeLocationSink;
import es.zaltaren.sdk.location.internal.updater.LocationUpdater;
import es.zaltaren.sdk.utils.helpers.AppUserAgent;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class SdkContainer {


    /**
     * One shared instance each. Only initialize assigns these, except database (also setBaseUrl)
     * and deviceId (initDeviceId).
     */
    private static InternalBroadcaster internalBroadcaster;
    private static BuildingModelStore requestSender;
    private static CacheManager authProvider;
    private static MapApi apiClient;
    private static LocationManager locationManager;
    private static LocationUpdater locationSource;

    private static Context appContext;
    private static Executor executor;
    /**
     * Bound to the main looper at class load, so anything posted here runs on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created eagerly so setOption works before initialize.
     */
    private static InternalOptions options = new InternalOptions();

    private static LocationEngine positioningEngine;
    private static UnifiedScanner scanManager;
    private static SdkDatabase database;
    private static CachedLocationProvider eventTracker;
    private static RealtimeLocationSink locationUpdater;
    private static String deviceId;
    private static BroadcastManagerHolder broadcastHolder;

    public static BroadcastManagerHolder getBroadcastHolder() {
        return broadcastHolder;
    }

    /**
     * Independent of initialize; the id is the user-agent string from AppUserAgent.
     */
    public static void initDeviceId(Context context) {
        deviceId = AppUserAgent.getUserAgent(context);
    }

    /**
     * Order matters here. appContext is set before createDatabase reads it, and the executor
     * exists before RealtimeLocationManager receives it. locationSource and locationUpdater are
     * built before LocationManagerImpl takes them, and scanManager exists before ScannerGuard
     * wraps it. Calling this again replaces every component and starts another executor.
     */
    public static void initialize(Context context, MapApi apiClientWrapper, BuildingModelStore requestSender, CacheManager authProvider) {
        appContext = context;
        // A single thread, so realtime work given this executor runs one task at a time.
        executor = Executors.newFixedThreadPool(1);
        // Opens the database for a built-in default positioning URL until setBaseUrl supplies
        // another.
        createDatabase("https://dashboard.example");

        broadcastHolder = new BroadcastManagerHolder(context);
        internalBroadcaster = new InternalBroadcaster(context);

        locationUpdater = new DefaultRealtimeLocationSink(
                new RealtimeLocationManager(apiClientWrapper, executor));

        // Core components
        SdkContainer.apiClient = apiClientWrapper;
        SdkContainer.locationSource = new LocationUpdater(context, apiClientWrapper, LocationSettings.getInstance());
        AutoTimeObserver autoTimeObserver = new AutoTimeObserver(context);
        SdkContainer.locationManager = new LocationManagerImpl(SdkContainer.locationSource, LocationServiceController.create(context), locationUpdater, autoTimeObserver, context);
        SdkContainer.requestSender = requestSender;
        SdkContainer.authProvider = authProvider;
        SdkContainer.scanManager = UnifiedScanner.create(context);
        // The engine and locationSource both receive LocationSettings.getInstance(), so they are
        // given the same settings accessor.
        SdkContainer.positioningEngine = new LocationEngine(context, LocationSettings.getInstance(), new ScannerGuard(scanManager, LocationSettings.getInstance()));

        ProtoLogWriter.init(apiClientWrapper);

        eventTracker = new CachedLocationProvider();
    }

    /**
     * Points the endpoints at the new URL, then reopens the database for it, so the DAO getters
     * follow the new URL from then on.
     */
    public static void setBaseUrl(String url) {
        ApiEndpoints.setBaseUrl(url);
        createDatabase(url);
    }

    /**
     * Writes into the shared InternalOptions map, where a repeated key overwrites the earlier
     * value.
     */
    public static void setOption(String key, String value) {
        options.options.put(key, value);
    }

    public static InternalBroadcaster getInternalBroadcaster() {
        return internalBroadcaster;
    }

    private static void createDatabase(String positioningUrl) {
        database = SdkDatabase.getInstance(appContext, positioningUrl);
    }

    public static MapApi getApiClient() {
        return apiClient;
    }

    public static BuildingModelStore getRequestSender() {
        return requestSender;
    }

    public static CacheManager getAuthProvider() {
        return authProvider;
    }

    public static LocationManager getLocationManager() {
        return locationManager;
    }

    public static LocationUpdater getLocationSource() {
        return locationSource;
    }

    public static LocationEngine getPositioningEngine() {
        return positioningEngine;
    }

    public static UnifiedScanner getScanManager() {
        return scanManager;
    }

    public static CachedLocationProvider getEventTracker() {
        return eventTracker;
    }

    public static RealtimeLocationSink getLocationUpdater() {
        return locationUpdater;
    }

    /**
     * Reads the current database on each call, so a DAO fetched before setBaseUrl belongs to the
     * previous one; initialize must have run first.
     */
    public static RealtimeDao getDao() {
        return database.getBuildingDao();
    }

    public static ModelApDao getCacheDao() {
        return database.getModelApDao();
    }

    public static InternalOptions getOptions() {
        return options;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getDeviceId() {
        return deviceId;
    }
}
