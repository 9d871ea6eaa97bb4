package es.zaltaren.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import es.zaltaren.sdk.calibration.CalibrationManager;
import es.zaltaren.sdk.calibration.internal.CalibrationManagerFactory;
import es.zaltaren.sdk.communication.CommunicationManager;
import es.zaltaren.sdk.communication.HttpRequestExecutor;
import es.zaltaren.sdk.communication.data.BuildingModelStore;
import es.zaltaren.sdk.communication.data.BuildingModelStoreFactory;
import es.zaltaren.sdk.communication.data.DataManager;
import es.zaltaren.sdk.communication.data.MapApi;
import es.zaltaren.sdk.communication.cache.DiskCacheManager;
import es.zaltaren.sdk.communication.converters.StringConverter;
import es.zaltaren.sdk.communication.endpoints.HttpRequester;
import es.zaltaren.sdk.communication.parsers.StringPair;
import es.zaltaren.sdk.directions.DirectionsManager;
import es.zaltaren.sdk.directions.route.DefaultDirectionsManager;
import es.zaltaren.sdk.internal.SdkContainer;
import es.zaltaren.sdk.location.LocationManager;
import es.zaltaren.sdk.navigation.NavigationManager;
import es.zaltaren.sdk.navigation.manager.RouteNavigationManager;
import es.zaltaren.sdk.realtime.RealTimeManager;
import es.zaltaren.sdk.realtime.internal.RealTimeManagerImpl;
import es.zaltaren.sdk.realtime.internal.RealTimePoller;
import es.zaltaren.sdk.utils.helpers.ApiCredentialsReader;
import es.zaltaren.sdk.utils.helpers.DeviceUtils;
import es.zaltaren.sdk.v1.ZaltarenDataManager;
import es.zaltaren.sdk.v1.ZaltarenLogin;

/**
 * Provide access to location and configuration managers.
 */
public class ZaltarenSdk {

    private static Context appContext;
    private static volatile Configuration sdkConfiguration;
    private static long deviceId;
    private static RealTimeManager realtime;
    private static LocationManager location;
    private static LocationManager simulatedLocation;
    private static CommunicationManager communication;
    private static DirectionsManager directions;
    private static NavigationManager navigation;
    private static CalibrationManager calibration;

    private static final String TAG = ZaltarenSdk.class.getSimpleName();
    /**
     * This guards the accessors that need only init(Context) to have run, not credentials.
     */
    private static <T> T requireInitialized(T value) {
        if (value == null) {
            throw new IllegalStateException("Zaltaren SDK must be initialized by calling ZaltarenSDK.init(Context)");
        }
        return value;
    }
    /**
     * The null check comes first, so a call before init fails with the initialization message and
     * never reaches configuration().
     */
    private static <T> T requireInitializedWithCredentials(T value, String errorHelper) {
        if (value == null) {
            throw new IllegalStateException(
                    "Zaltaren SDK must be initialized by calling ZaltarenSDK.init(Context). "
                            + errorHelper + " is null");
        }
        // Only null counts as missing. After init a placeholder account is always set, so this
        // check passes even without real credentials.
        if (configuration().currentEmailAccount() == null) {
            throw new IllegalStateException("Zaltaren SDK has no credentials");
        }
        return value;
    }

    /**
     * @return the {@link CalibrationManager} but only if the SDK has been initialized with
     * {@link #init(Context)} prior to call this method.
     */
    public static CalibrationManager calibrationManager() {
        return requireInitializedWithCredentials(calibration, "CalibrationManager");
    }

    /**
     * @return the {@link CommunicationManager} but only if the SDK has been initialized with
     * {@link #init(Context)} prior to call this method.
     */
    public static CommunicationManager communicationManager() {
        return requireInitializedWithCredentials(communication, "CommunicationManager");
    }

    /**
     * @return the {@link Configuration} but only if the SDK has been initialized with
     * {@link #init(Context)} prior to call this method.
     */
    public static Configuration configuration() {
        return requireInitialized(sdkConfiguration);
    }

    /**
     * @return the {@link DirectionsManager} but only if the SDK has been initialized with
     * {@link #init(Context)} prior to call this method.
     */
    public static DirectionsManager directionsManager() {
        return requireInitializedWithCredentials(directions, "DirectionsManager");
    }

    /**
     * Accessor to the device id used by the Zaltaren SDK. Requires the SDK to be initialized.
     *
     * @return the device id.
     */
    public static long getDeviceID() {
        // This checks only the stored context, which init sets before deviceId.
        requireInitialized(appContext);
        return deviceId;
    }

    /**
     * @return Version of this SDK
     */
    public static String getVersion() {
        return "2.63.1 (build 20201001_145414)";
    }

    /**
     * Initialize the sdk.
     * @param context application
     */
    public static void init(Context context) {
        // Repeated calls do nothing. isInitialized needs every manager field to be set, so a
        // partly finished init runs again on the next call.
        if (isInitialized()) {
            return;
        }

        // The application context is kept instead of the caller's context, so a short-lived
        // component is not held in a static field.
        appContext = context.getApplicationContext();
        deviceId = DeviceUtils.getDeviceId(appContext);

        SdkContainer.initDeviceId(appContext);

        HttpRequester requester = new HttpRequester();
        HttpRequestExecutor executor = new HttpRequestExecutor(requester);

        DiskCacheManager cacheManager = new DiskCacheManager(appContext);

        BuildingModelStore buildingModelStore = BuildingModelStoreFactory.create(cacheManager);
        MapApi mapApi = new MapApi(appContext, requester, executor, cacheManager);
        // SdkContainer must be initialized before getLocationManager is read further down.
        SdkContainer.initialize(appContext, mapApi, buildingModelStore, cacheManager);

        StringConverter converter = new StringConverter();
        // Poller callbacks are posted to the main looper, so listeners run on the UI thread.
        RealTimePoller realTimePoller = new RealTimePoller(appContext,
                new Handler(Looper.getMainLooper()),
                executor,
                converter);
        realtime = new RealTimeManagerImpl(realTimePoller);

        DataManager dataManager = new DataManager(appContext, mapApi, cacheManager);
        communication = dataManager;
        location = SdkContainer.getLocationManager();
        directions = new DefaultDirectionsManager(mapApi);
        navigation = new RouteNavigationManager();
        // This must be assigned before configuration() is called below, or that call throws
        // IllegalStateException.
        sdkConfiguration = new Configuration(mapApi, requester, cacheManager);
        calibration = CalibrationManagerFactory.createCalibrationManager(appContext);
        ZaltarenDataManager zaltarenDataManager = ZaltarenDataManager.getZaltarenDataManager();
        zaltarenDataManager.initialize(appContext);

        ZaltarenDataManager.injectDependencies(mapApi, dataManager, sdkConfiguration,
                cacheManager, buildingModelStore);
        ZaltarenLogin.injectDependencies(mapApi);

        // A placeholder account keeps currentEmailAccount non-null, so the credential-guarded
        // accessors work before real credentials are set.
        configuration().setUserPass(" ", " ");

        // API credentials found in the app replace the placeholder. When there are none, the
        // placeholder stays.
        StringPair credentials = new ApiCredentialsReader().getApiCredentials(appContext);
        if (credentials != null) {
            sdkConfiguration.setApiKey(credentials.first, credentials.second);
        }

        final String email = sdkConfiguration.currentEmailAccount();
        // " " is the placeholder account set above, not real credentials
        if (email != null && !email.isEmpty() && !email.equals(" ")) {
            // Stored data is cleared only when a real account is configured.
            dataManager.clearStorage();
        }
    }

    /**
     * @return True when init(Context) was already invoked.
     */
    public static boolean isInitialized() {

        // Every field must be non-null. The order of these checks does not matter.
        if (location == null) return false;
        if (sdkConfiguration == null) return false;
        if (calibration == null) return false;
        if (communication == null) return false;
        if (directions == null) return false;
        if (navigation == null) return false;
        if (realtime == null) return false;
        if (appContext == null) return false;

        return true;
    }

    /**
     * Set a debug option in the SDK.
     * @param key option name
     * @param value option value
     */
    public static void setDebugOption(String key, String value) {
        SdkContainer.setOption(key, value);
    }

    /**
     * Set a debug option in the SDK.
     * @param key option name
     * @param value option value
     */
    public static void setDebugOption(String key, boolean value) {
        SdkContainer.setOption(key, String.valueOf(value));
    }

    /**
     * Override default location manager by a custom implementation.
     *
     * @param manager custom manager. If manager is null, locationManager() will return the default location manager
     */
    public static void setSimulatedLocationManager(LocationManager manager) {
        // Passing null restores the default manager.
        simulatedLocation = manager;
    }

    public static boolean isUsingSimulatedLocationManager() {
        return simulatedLocation != null;
    }

    /**
     * @return a {@link LocationManager} to provide location updates but only if the SDK has been
     * initialized with {@link #init(Context)} prior to call this method.
     */
    public static LocationManager locationManager() {
        // A simulated manager is returned even before init, with no initialization or credential
        // checks.
        if (simulatedLocation != null) {
            return simulatedLocation;
        }
        return requireInitializedWithCredentials(location, "LocationManager");
    }

    /**
     * @return the {@link NavigationManager} but only if the SDK has been initialized with
     * {@link #init(Context)} prior to call this method.
     */
    public static NavigationManager navigationManager() {
        return requireInitializedWithCredentials(navigation, "NavigationManager");
    }

    /**
     * @return the {@link RealTimeManager} but only if the SDK has been initialized with
     * {@link #init(Context)} prior to call this method.
     */
    public static RealTimeManager realtimeManager() {
        return requireInitializedWithCredentials(realtime, "RealtimeManager");
    }

}
