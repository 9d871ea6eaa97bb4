/*
 * Picks one of two location-processing servers (a cloud one and an in-phone one), feeds it
 * fused-provider locations and routes what it sends back. Messages and responses from either
 * server arrive through onMessage and onResponse, but only those from the active server are logged
 * and acted on. Positioning responses become Location objects that go to dead reckoning or out as
 * a local broadcast. In hybrid mode the connection tracker calls back to switch servers. The
 * instance must be built, then initialize2 run, before startUpdates; stopUpdates undoes what
 * startUpdates set up.
 */
package es.zaltaren.sdk.v1.provider;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.communication.data.BuildingModelStore;
import es.zaltaren.sdk.communication.data.BuildingModelStoreFactory;
import es.zaltaren.sdk.internal.SdkContainer;
import es.zaltaren.sdk.internal.logs.LogFileWriter;
import es.zaltaren.sdk.internal.logs.LogManager;
import es.zaltaren.sdk.internal.logs.SensorRecorder;
import es.zaltaren.sdk.internal.logs.SensorSessionListener;
import es.zaltaren.sdk.internal.logs.recorder.LocationRecorder;
import es.zaltaren.sdk.internal.reporting.ReportScheduler;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.location.internal.cache.CachedLocationProvider;
import es.zaltaren.sdk.location.internal.cache.LocationHolder;
import es.zaltaren.sdk.location.internal.fused.FusedLocationManager;
import es.zaltaren.sdk.location.internal.fused.IgnoringFailureListener;
import es.zaltaren.sdk.location.internal.state.LocationState;
import es.zaltaren.sdk.location.internal.scanning.config.LocationSettings;
import es.zaltaren.sdk.location.internal.telemetry.encoder.ZaltarenMessageBuilder;
import es.zaltaren.sdk.location.internal.utils.InternalUtils;
import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.cartography.BuildingInfo;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.model.location.meta.LocationMeta;
import es.zaltaren.sdk.utils.helpers.DeviceUtils;
import es.zaltaren.sdk.utils.broadcast.StatusNotifier;
import es.zaltaren.sdk.v1.messages.Messages;
import es.zaltaren.sdk.v1.messages.Responses;
import es.zaltaren.sdk.v1.nat.PoseForwarder;
import es.zaltaren.sdk.v1.proto.Messages2;
import es.zaltaren.sdk.v1.provider.cloud.CloudProvider;
import es.zaltaren.sdk.v1.provider.cloud.ConnectionStatusTracker;
import es.zaltaren.sdk.v1.provider.cloud.ConnectivityMonitor;
import es.zaltaren.sdk.v1.provider.common.ServerBase;
import es.zaltaren.sdk.v1.provider.common.MessageSink;
import es.zaltaren.sdk.v1.provider.inphone.InphoneServer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Timer;

/**
 * Both servers get this instance as their sink in initialize2, and startUpdates hands it to the
 * connection tracker as its callbacks.
 */
public final class LocationDispatcher implements ConnectionStatusTracker.Callbacks, MessageSink {

    private static final String TAG = LocationDispatcher.class.getSimpleName();

    // Context
    private Context context;
    /**
     * Shared with both servers: initialize2 fills in the session timestamp, building info and
     * converter, and startUpdates replaces the MAC lists and stores the request.
     */
    public ZaltarenMessageBuilder locationData;
    private LocalBroadcastManager localBroadcastManager;
    private LocationMeta buildingConfig;
    public CoordinateConverter coordinateConverter;
    private boolean initialized = false;

    // Location sources
    private final LocationRecorder locationRecorder;
    private final boolean logInPhoneLocations;
    private final FusedLocationManager fusedLocationClient;

    // Dispatching
    private final EnumMap<ServerBase.ServerDescriptor, ServerBase> servers = new EnumMap<>(ServerBase.ServerDescriptor.class);
    /**
     * Stays null until startUpdates picks a server; dispatchLocation, onMessage and onResponse all
     * dereference it.
     */
    public ServerBase currentServer;
    public LocationRequest locationRequest;
    private LocationRequest.IndoorProvider indoorProvider;
    /**
     * Passed unchanged to every start2 call, both in startUpdates and in switchServer.
     */
    private int timeout = 1000;

    // Dead reckoning
    private PoseForwarder deadReckoning;
    /**
     * Overwritten from the request on each startUpdates call; onResponse and stopUpdates read it
     * to decide whether the dead-reckoning forwarder is used.
     */
    public boolean useDeadReckoning = true; //Perform deadReckoning

    // Command logging
    private InternalUtils locationUtils;
    private LogManager messageSink;

    // Status reporter
    private StatusReporter featureReporter; //Reports feature status
    private ConnectionStatusTracker statusReporter;
    private ConnectivityMonitor connectivityMonitor;

    private SensorSessionListener sessionTracker;

    // Session timestamp
    private long sessionTimestamp = 0;

    /**
     * Only stores collaborators; the dispatcher has no servers or converter until initialize2
     * runs.
     */
    public LocationDispatcher(Context context,
                              ZaltarenMessageBuilder locationData,
                              LogManager messageSink,
                              LocationRecorder locationRecorder,
                              FusedLocationManager fusedLocationClient,
                              InternalUtils locationUtils,
                              boolean logInPhoneLocations) {

        this.context = context;
        this.locationData = locationData;
        this.messageSink = messageSink;
        this.locationUtils = locationUtils;
        this.locationRecorder = locationRecorder;
        this.fusedLocationClient = fusedLocationClient;
        this.logInPhoneLocations = logInPhoneLocations;
    }

    /**
     * Synchronized with startUpdates, stopUpdates and switchServer, so a running switch can't see
     * a half-built server map. The context argument goes to the connectivity monitor and status
     * reporter, while the field set by the constructor stays as it was. Setting initialized last
     * is what lets startUpdates proceed. Calling it again builds fresh servers and replaces the
     * map entries.
     */
    public final synchronized LocationDispatcher initialize2(
            BuildingInfo buildingInfo,
            LocationMeta buildingMeta,
            Context context,
            LocalBroadcastManager localBroadcastManager,
            long sessionTimestamp) {

        // Session timestamp
        this.sessionTimestamp = sessionTimestamp;

        // Sets the coordinate converter
        coordinateConverter = new CoordinateConverter(buildingInfo.getBuilding().getDimensions(),
                buildingInfo.getBuilding().getCenter(),
                buildingInfo.getBuilding().getRotation());

        // Sets building configuraton and broadcast
        this.buildingConfig = buildingMeta;
        this.localBroadcastManager = localBroadcastManager;

        // initialize common data for processing
        this.locationData.timestampSession = sessionTimestamp;
        this.locationData.buildingInfo = buildingInfo;
        this.locationData.converter = coordinateConverter;

        // setup cloud server connection
        ServerBase cloudProvider = new CloudProvider(
                buildingMeta,
                locationData,
                // callback goes here (this)
                this);

        // The model store is built from the SDK's auth provider and handed only to the in-phone
        // server.
        BuildingModelStore buildingModelStore =
                BuildingModelStoreFactory.create(SdkContainer.getAuthProvider());

        InphoneServer phoneProvider = new InphoneServer(
                buildingMeta,
                locationData,
                buildingModelStore,
                this);

        // Registers the servers
        servers.put(ServerBase.ServerDescriptor.CLOUD, cloudProvider);
        // Keys are descriptors, so lookups in switchServer and startUpdates return exactly one
        // server per mode.
        servers.put(ServerBase.ServerDescriptor.PHONE, phoneProvider);

        // Connectivity monitor
        connectivityMonitor = new ConnectivityMonitor(context);

        // Sensor session recorder
        sessionTracker = new SensorRecorder(
                LocationState.getInstance(),
                LocationSettings.getInstance(),
                new LogFileWriter()
        );

        // Phone feature tracker
        featureReporter = new StatusReporter(context, messageSink);

        statusReporter = new ConnectionStatusTracker();

        initialized = true;
        return this;
    }

    @Override
    public final void onUsePhoneServer() {
        // Outside hybrid mode, tracker callbacks are ignored, so a SUPPORT or INPHONE session
        // never changes server this way.
        if (indoorProvider != LocationRequest.IndoorProvider.HYBRID) {
            return;
        }

        switchServer(ServerBase.ServerDescriptor.PHONE);
    }

    @Override
    public final void onUseCloudServer() {
        if (indoorProvider != LocationRequest.IndoorProvider.HYBRID) {
            return;
        }

        switchServer(ServerBase.ServerDescriptor.CLOUD);
    }

    /**
     * Each guard returns silently: before initialize2, before startUpdates has chosen a server,
     * outside hybrid mode, or when the requested server is already active. The old server is
     * stopped before the new one starts, so they never run together through this path.
     */
    private synchronized void switchServer(ServerBase.ServerDescriptor server) {
        //Verifications
        //We must be initialized
        if (!initialized) {
            return;
        }

        //Server must have been assigned
        if (currentServer == null) {
            return;
        }

        //This must be a hybrid provider
        if (indoorProvider != LocationRequest.IndoorProvider.HYBRID) {
            return;
        }

        //The server is already the passed
        if (currentServer.getDescriptor() == server) {
            return;
        }

        // Stops current server
        currentServer.stop();

        // Grabs new server
        currentServer = servers.get(server);

        // Uses new server
        currentServer.start2(timeout);
        // The new server is seeded with the last positioning result, which is null if none arrived
        // yet or after an out-of-building response.
        currentServer.setLocation(lastLocation);
    }

    /**
     * Throws IllegalStateException before initialize2. alreadyInitiated true skips starting the
     * log sinks and recorders, so a restart can reuse the running session logs.
     */
    public final synchronized void startUpdates(final LocationRequest request, boolean alreadyInitiated) {
        if (!initialized) {
            throw new IllegalStateException("ServerDispatcher is not initialized. You must call initialize() first");
        }

        locationRequest = request;

        // using indoor provider
        indoorProvider = request.getIndoorProvider();

        // Using dead reckoning?
        // Prepare the dead reckoning module.
        useDeadReckoning = request.useDeadReckoning();
        // The forwarder is created once and reused; later calls only start it again.
        if (useDeadReckoning) {
            if (this.deadReckoning == null) {
                this.deadReckoning = new PoseForwarder(this);
            }
            deadReckoning.start();
        }

        // Preparing to send sentBeaconMacs and sentWifiMacs
        this.locationData.sentWifiMacs = new ArrayList<>();
        // Fresh lists each start, so MACs recorded in an earlier session don't carry over.
        this.locationData.sentBeaconMacs = new ArrayList<>();

        //Save request
        this.locationData.request = request;

        // Grabs sever for requested mode
        switch (indoorProvider) {
            case SUPPORT:
                ServerBase cloudProvider = servers.get(ServerBase.ServerDescriptor.CLOUD);

                // SUPPORT mode starts on the cloud when a network is up and on the phone
                // otherwise, and tells the tracker which connection state to begin from.
                if (DeviceUtils.isNetworkAvailable(context)) {
                    // Starts using cloud
                    currentServer = cloudProvider;
                    statusReporter.setState(ConnectionStatusTracker.ConnectionState.CONNECTED);
                } else {
                    // Starts using device then switching to cloud if necessary
                    currentServer = servers.get(ServerBase.ServerDescriptor.PHONE);
                    cloudProvider.start2(timeout);
                    cloudProvider.stop();
                    statusReporter.setState(ConnectionStatusTracker.ConnectionState.NOT_CONNECTED);
                }
                break;
            case INPHONE:
                currentServer = servers.get(ServerBase.ServerDescriptor.PHONE);
                break;
            // For any other provider value, currentServer keeps whatever it held before this call.
            default:
                break;
        }

        //Monitoring
        if (indoorProvider == LocationRequest.IndoorProvider.CLOUD) {
            // Only in CLOUD mode: the monitor gets the system connectivity service, posts its
            // first check on its handler and listens for connectivity-change broadcasts until
            // stopUpdates unregisters it.
            ConnectivityMonitor monitor = this.connectivityMonitor;
            monitor.connectivityManager = (ConnectivityManager) monitor.context.getSystemService("connectivity");
            monitor.handler.post(monitor.connectivityChecker);
            LocalBroadcastManager.getInstance(monitor.context)
                    .registerReceiver(monitor.receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }

        // Command logging
        if (!alreadyInitiated) {
            messageSink.start(request, sessionTimestamp, buildingConfig.provider,
                    buildingConfig.getDate());
            sessionTracker.start(sessionTimestamp);
            this.locationRecorder.start(
                    request,
                    sessionTimestamp,
                    buildingConfig.provider,
                    buildingConfig.getDate());
        }

        // Starts feature reporter
        StatusReporter reporter = this.featureReporter;
        reporter.sessionTimestamp = sessionTimestamp;
        ReportScheduler scheduler = reporter.scheduler;
        // The running flag keeps a second startUpdates from scheduling a second timer while the
        // first is active; stopUpdates cancels it and clears the flag.
        if (scheduler.target != null && !scheduler.running) {
            ReportScheduler.ReportTask task = scheduler.new ReportTask();
            scheduler.timer = new Timer();
            // First report after 10 seconds, then every minute
            scheduler.timer.scheduleAtFixedRate(task, 10000L, 60000L);
            scheduler.startListening();
            scheduler.startMonitoring();
            scheduler.running = true;
        }

        // Last location known by the event tracker
        Location lastCachedLocation = SdkContainer.getEventTracker().getCachedLocation();

        //Check if Zaltaren is currently positioning to force it at first when useLocationsCache = true
        if (request.useLocationsCache()) {
            SdkContainer.getEventTracker();
            // Only when the request enables the cache and the last cached position was indoors is
            // that position pushed to the chosen server before it starts.
            if (CachedLocationProvider.isLastLocationIndoor()) { //Check the last position was indoor
                dispatchLocation(lastCachedLocation);
            }
        }

        // Starts the current server.
        currentServer.start2(timeout);

        // Attached only after the server has started, so tracker callbacks can't switch servers
        // mid-setup; stopUpdates detaches it.
        statusReporter.callbacks = this;//SwitchServer when cloud is available or not

        // Request updates from the fused location provider
        FusedLocationManager fusedManager = this.fusedLocationClient;
        // Play services location request: updates every 50 s at most, as often as every 5 s, with
        // priority 102 (balanced power accuracy). Failures go to a listener that ignores them.
        com.google.android.gms.location.LocationRequest fusedRequest = new com.google.android.gms.location.LocationRequest()
                .setInterval(50000L).setFastestInterval(5000L).setPriority(102);
        fusedManager.fusedClient.requestLocationUpdates(fusedRequest, fusedManager.locationCallback, null)
                .addOnFailureListener(new IgnoringFailureListener(fusedManager));

        // Replaced on every start and captures this request, so the BLE-disabled status is
        // broadcast only when the current request uses BLE.
        featureReporter.bleCallback = new StatusReporter.BleDisabledCallback() {
            @Override
            public final void onDisabled() {
                if (request.useBle()) {
                    StatusNotifier.broadcastStatus(LocationStatus.BLE_SENSOR_DISABLED_BY_USER);
                }
            }
        };
    }

    /**
     * Needs a chosen server; calling it before startUpdates picks one throws a
     * NullPointerException.
     */
    public final void dispatchLocation(Location fusedLocation) {
        this.currentServer.setLocation(fusedLocation);
    }

    /**
     * MessageSink callbacks.
     */
    @Override
    public final void onMessage(Messages.ZaltarenMessage message) {
        //Checks who sent the command.
        ServerBase.ServerDescriptor descriptor = message.getProvider() == Messages2.ProcessingMode.INPHONE
                ? ServerBase.ServerDescriptor.PHONE
                : ServerBase.ServerDescriptor.CLOUD;

        // Hybrid mode tracks the sent messages
        if (indoorProvider == LocationRequest.IndoorProvider.HYBRID) {
            // The sender comes from the message's processing mode: INPHONE means the phone server,
            // anything else the cloud. In hybrid mode the tracker sees messages from both servers,
            // before any filtering.
            statusReporter.onMessage(message);
        }

        Messages.ZaltarenMessage.SubmessageCase messageCase = message.getSubmessageCase();

        // Pings are skipped. Otherwise the phone-in-hand feature is sent only when it changes: if
        // the reporter last recorded false and the state is now ready, one true flag is sent and
        // stored, and later messages send nothing until it flips.
        if (messageCase != Messages.ZaltarenMessage.SubmessageCase.PING) {
            StatusReporter reporter = this.featureReporter;
            boolean phoneInHand = LocationState.getInstance().ready;
            if (reporter.phoneInHand != phoneInHand) {
                reporter.sendFeatureFlag(Messages.Feature.Features.PHONE_IN_HAND, phoneInHand);
                reporter.phoneInHand = phoneInHand;
            }
        }

        // Only the active server's messages reach the log sink, while the internal broadcaster
        // below gets every message.
        if (currentServer.getDescriptor() == descriptor) {
            messageSink.onMessage(message);
        }

        SdkContainer.getInternalBroadcaster().notifyMessageInfo(message);
    }

    /**
     * Set from each positioning result and cleared on out-of-building; switchServer hands it to
     * the newly started server.
     */
    public Location lastLocation;

    /**
     * A copy of the response is stamped with the session timestamp before anything sees it. The
     * sender is mapped as in onMessage, with INPHONE meaning the phone server and anything else
     * the cloud. Responses from the inactive server stop after the hybrid tracker has seen them,
     * so they are neither logged nor turned into locations, and they don't report the positioning
     * mode.
     */
    @Override
    public final void onResponse(Responses.Response response) {
        // The response does not carry the session timestamp, so it is added before logging it.
        response = Responses.Response.newBuilder(response).setTimestampSession(sessionTimestamp).build();

        // Determine which server sent the response.
        ServerBase.ServerDescriptor targetServer = response.getProvider() == Messages2.ProcessingMode.INPHONE
                ? ServerBase.ServerDescriptor.PHONE
                : ServerBase.ServerDescriptor.CLOUD;

        // Hybrid mode tracks the received responses
        if (indoorProvider == LocationRequest.IndoorProvider.HYBRID) {
            // The tracker gets responses from both servers, which is what its switch decisions
            // rest on.
            statusReporter.onResponse(response);
        }

        SdkContainer.getBroadcastHolder();

        if (currentServer.getDescriptor() != targetServer) {
            return;
        }

        messageSink.onResponse(response);

        //Process the location, update the location cache, and update the pose to dead reckoning
        switch (response.getResponseSubmessageCase()) {
            // Positioning without a pose is logged but otherwise ignored.
            case POSITIONING:
                if (response.getPositioning().hasPose()) {
                    Location builtLocation = buildLocation(response);
                    this.lastLocation = builtLocation;
                    // The in-phone result goes to the location updater only when the dispatcher
                    // was built with logInPhoneLocations and the response came from the phone
                    // server.
                    if (logInPhoneLocations && response.getProvider() == Messages2.ProcessingMode.INPHONE) {
                        SdkContainer.getLocationUpdater().onLocation(builtLocation);
                    }

                    SdkContainer.getEventTracker();
                    LocationHolder.updateLocation(builtLocation);

                    // Upload a new pedestrian pose to Dead Reckoning.
                    if (useDeadReckoning && this.deadReckoning != null) {
                        // A forwarder stopped by an earlier out-of-building response is restarted
                        // here when positioning resumes.
                        if (!this.deadReckoning.isRunning()) {
                            this.deadReckoning.start();
                        }

                        PoseForwarder forwarder = this.deadReckoning;
                        // A second Location is built from the same response for the forwarder. The
                        // pedometer gets x, y and the Cartesian bearing in radians as the server
                        // pose, but only when both the stored location and the pedometer are
                        // non-null.
                        Location remoteLocation = new Location.Builder(buildLocation(response)).build();
                        if (forwarder.isRunning()) {
                            forwarder.location = remoteLocation;
                            if (forwarder.location != null && forwarder.pedometer != null) {
                                forwarder.pedometer.setServerPose((float) forwarder.location.getCartesianCoordinate().getX(),
                                        (float) forwarder.location.getCartesianCoordinate().getY(),
                                        (float) forwarder.location.getCartesianBearing().radians());
                            }
                        }
                    } else {
                        // Without dead reckoning, each positioning result is broadcast directly as
                        // a pose.
                        broadcastPose(builtLocation);
                    }
                }
                break;
            // Clearing lastLocation means a server switched in later starts with no location.
            case OUTOFBUILDING:
                this.lastLocation = null;
                if (useDeadReckoning && this.deadReckoning != null) {
                    this.deadReckoning.stop();
                }

                StatusNotifier.broadcastStatus(LocationStatus.USER_NOT_IN_BUILDING);
                break;
            case UNKNOWN:
            // Unknown and invalid results both surface as the calculating status.
            case INVALID:
                StatusNotifier.broadcastStatus(LocationStatus.CALCULATING);
                break;
            default:
                break;
        }

        SdkContainer.getInternalBroadcaster().notifyPositioningMode(targetServer.name());
    }

    /**
     * Every server is reset first, even when nothing is running. If there is no active server, or
     * it isn't running, the method returns there. In that case fused updates, the monitor, the
     * loggers, dead reckoning and the feature reporter are left as they were.
     */
    public final synchronized void stopUpdates(boolean deactivatingIfNecessary) {
        //Stop all servers
        for (ServerBase server : servers.values()) {
            server.reset();
        }

        if (currentServer == null || !currentServer.isRunning()) {
            return;
        }

        // Stopped tracking gps
        FusedLocationManager fusedManager = this.fusedLocationClient;
        // Uses the same callback object that startUpdates registered.
        fusedManager.fusedClient.removeLocationUpdates(fusedManager.locationCallback);

        //Grab all servers and stop them
        for (ServerBase server : servers.values()) {
            server.stop();
        }

        // Detach callbacks
        statusReporter.callbacks = null;

        //Stop connection status monitor
        ConnectivityMonitor monitor = this.connectivityMonitor;
        // Unregisters the connectivity receiver and removes the pending check, the pair
        // startUpdates set up in CLOUD mode.
        LocalBroadcastManager.getInstance(monitor.context).unregisterReceiver(monitor.receiver);
        monitor.handler.removeCallbacks(monitor.connectivityChecker);

        //Stop logs and loggers
        if (!deactivatingIfNecessary) {
            // With deactivatingIfNecessary true the log sink and session tracker keep running,
            // matching a later startUpdates with alreadyInitiated true.
            messageSink.stop();
            sessionTracker.stop();
        }

        //Stop dead reckoning
        if (useDeadReckoning && this.deadReckoning != null) {
            this.deadReckoning.stop();
        }

        //Stop feature reporter
        StatusReporter reporter = this.featureReporter;
        // A zero session timestamp marks the reporter as outside a session until the next
        // startUpdates sets it.
        reporter.sessionTimestamp = 0L;
        ReportScheduler scheduler = reporter.scheduler;
        // Cancels the timer and stops listening and monitoring only if startUpdates started them,
        // so repeated stops are harmless to the scheduler.
        if (scheduler.running) {
            Timer timer = scheduler.timer;
            if (timer != null) {
                timer.cancel();
            }
            scheduler.stopListening();
            scheduler.stopMonitoring();
            scheduler.running = false;
        }
    }

    /**
     * Turns a positioning response into a Location. The pose's x and y are building Cartesian
     * coordinates, converted to a geographic coordinate by the converter built in initialize2 from
     * the building's dimensions, center and rotation. The floor is the level as text, the radius
     * comes from the response, and quality is HIGH only if the solution converged.
     */
    private Location buildLocation(Responses.Response response) {
        //Raw location data.
        Responses.Positioning positioning = response.getPositioning();
        Messages2.Orientation pose = positioning.getPose();

        //Coordinate converter
        CoordinateConverter converter = this.coordinateConverter;
        LocationMeta verticalConfig = this.buildingConfig;

        CartesianCoordinate cartesianCoordinate = new CartesianCoordinate(pose.x_, pose.y_);

        //Location creation timestamp.
        long timestamp = response.getTimestamp();

        //Creating the Point
        String deviceId = verticalConfig.deviceId;
        // The point carries the building configuration's device id, while the builder below uses
        // the SDK-wide device ID.
        String floor = String.valueOf(positioning.getLevel());
        Coordinate coordinate = converter.toCoordinate(cartesianCoordinate);
        Point point = new Point(deviceId, floor, coordinate, cartesianCoordinate);

        Location.Builder builder = new Location.Builder(
                timestamp,
                "ZALTAREN_PROVIDER",
                point,
                positioning.getRadius())
                .quality(positioning.getConverged() ? Location.Quality.HIGH : Location.Quality.LOW)
                .deviceId(String.valueOf(ZaltarenSdk.getDeviceID()));

        //CompassBearing
        float bearingAngleFloat = (float) Math.toDegrees(pose.z_);
        // The pose angle is in radians; a negative angle gets 360 added once, so -π/2 gives -90
        // and then 270.
        bearingAngleFloat = bearingAngleFloat < 0 ? bearingAngleFloat + 360 : bearingAngleFloat;
        Angle cartesianBearing = converter.toAngle(Angle.fromRadians(pose.z_));
        // The converter maps the pose angle into its own frame and 90 degrees is added, so a
        // converted 30° becomes 120°; bearing quality follows yaw convergence.
        cartesianBearing = Angle.fromDegrees(cartesianBearing.degrees() + 90);
        Location.Quality bearingQuality = positioning.getYawConverged() ? Location.Quality.HIGH : Location.Quality.LOW;
        builder.cartesianBearing(Angle.fromDegrees(bearingAngleFloat), cartesianBearing, bearingQuality);


        return builder.build();
    }

    /**
     * Sends a Location built from the given one under the ZALTAREN_POSE action through the local
     * broadcast manager stored by initialize2, so only receivers in this app get it.
     */
    public final void broadcastPose(Location location) {
        Intent intent = new Intent("ZALTAREN_POSE");
        Location locationClone = new Location.Builder(location).build();
        intent.putExtra("es.zaltaren.sdk.v1.provider.ZALTAREN_LOCATION", locationClone);
        localBroadcastManager.sendBroadcast(intent);
    }
}
