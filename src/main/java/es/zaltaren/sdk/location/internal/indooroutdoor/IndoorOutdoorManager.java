/*
 * Two-mode state machine driven by a one-second tick on the main looper. Outside a building, each
 * tick classifies the recent satellites, tries to detect a building from the scans or the newest
 * GPS fix, and otherwise reports each new fix once; inside, IndoorSession produces the locations
 * and each tick only gathers evidence for leaving. OutdoorTracker.start starts GPS and the loop,
 * and stop ends both along with the indoor session and the scan detector. BuildingsCallback and
 * loadSelectorGeofences fill the detectors asynchronously, so GPS detection depends on their
 * results arriving.
 */
package es.zaltaren.sdk.location.internal.indooroutdoor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.configuration.provider.NetworkOptionsProvider;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.internal.SdkContainer;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.internal.buildings.OrganizationBuildingsDownloader;
import es.zaltaren.sdk.location.internal.buildings.geofence.BuildingFilters;
import es.zaltaren.sdk.location.internal.buildings.geofence.BuildingResolver;
import es.zaltaren.sdk.location.internal.buildings.geofence.GeofenceFinder;
import es.zaltaren.sdk.location.internal.buildings.geofence.GeofenceLoadCallback;
import es.zaltaren.sdk.location.internal.buildings.geofence.LocationBuildingResolver;
import es.zaltaren.sdk.location.internal.buildings2.BuildingDetectorFactory;
import es.zaltaren.sdk.location.internal.buildings2.GpsProximityDetector;
import es.zaltaren.sdk.location.internal.debug.LogSink;
import es.zaltaren.sdk.location.internal.errors.GpsDisabledException;
import es.zaltaren.sdk.location.internal.errors.PermissionDeniedException;
import es.zaltaren.sdk.location.internal.gps.GpsLocationTracker;
import es.zaltaren.sdk.location.internal.indooroutdoor.building.selector.BuildingIds;
import es.zaltaren.sdk.location.internal.sources.Scanner2;
import es.zaltaren.sdk.model.auth.session.UserSession;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.cartography.a.BuildingImpl;
import es.zaltaren.sdk.model.cartography.a.GeofenceImpl;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.utils.helpers.BuildingDistances;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/**
 * Engine of the global (indoor + outdoor) location run by ZaltarenLocationService. Outdoors it
 * reads GPS fixes and satellites (GpsLocationTracker), classifies indoor/outdoor and asks the
 * building detector (GPS proximity, selector geofences or scans); once a building is detected it
 * switches to indoor updates through IndoorSession, and back to outdoor when the user leaves it.
 */
public final class IndoorOutdoorManager {

    /** Period of the detection loop. */
    static final long TICK_MS = 1000L;
    /** Without any GPS fix for this long after the start, NO_OUTDOOR_LOCATION is reported. */
    static final long NO_LOCATION_TIMEOUT_MS = 30000L;
    /** A fix closer than this (or than its accuracy) to a building's edge detects the building. */
    static final float PROXIMITY_METERS = 10f;
    /** Consecutive outdoor classifications, or not-in-building statuses, that end the indoor part. */
    static final int EXIT_COUNT = 5;

    /**
     * May stay null; every report below checks it first.
     */
    public LocationServiceCallback callback;
    public LocationRequest locationRequest;
    /**
     * Outdoor locations reported so far; while it is 0 the no-location timeout in tick applies.
     */
    public int locationCount;
    /**
     * Chooses the tick branch: while true, tick only runs checkExit.
     */
    public boolean insideBuilding;
    /**
     * Set on any OUTDOOR classification outside and when a building is left; nothing here resets
     * it.
     */
    public boolean outdoorDetected;
    public long sessionId;
    public Context context;
    /**
     * Base of the NO_OUTDOOR_LOCATION timeout; set from outside, as OutdoorTracker.start leaves it
     * unchanged.
     */
    public long startTime;
    /**
     * Totals of classifier results over the whole run, counted in both modes and never reset here.
     */
    public int indoorScanCount;
    public int outdoorScanCount;
    /**
     * Replaced by BuildingsCallback; checkExit rebuilds the scan detector's building ids from it.
     */
    public Collection<Building> buildings = new ArrayList<>();
    public final OutdoorTracker locationTracker = new OutdoorTracker();
    public final BuildingCenterer buildingCenterer = new BuildingCenterer();
    /**
     * When null, detectBuilding skips the proximity check.
     */
    public GpsProximityDetector gpsProximityDetector;
    /** Set once the selector geofences are loaded, when the request uses them. */
    public BuildingResolver buildingResolver;
    public Scanner2 scanController = SdkContainer.getScanManager();
    public BuildingDetectorFactory scansBasedDetector;
    public LogSink logger = LogSink.Factory.create();
    public IndoorOutdoorClassifier classifier = new HmmIndoorOutdoorClassifier();

    /**
     * Main-looper Handler, so every tick, and every state change it makes, runs on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Handed to IndoorSession on entry; its state and notInBuildingCount are what checkExit reads.
     */
    private final LocationTracker indoorTracker = new LocationTracker();
    /**
     * Last status reported; set back to null by stop.
     */
    private ServiceStatus status;
    /**
     * Checked at the top of tickTask, so once this is false a tick already posted does nothing and
     * is not posted again.
     */
    private boolean running;
    /**
     * Time of the last fix reported; OutdoorTracker.start resets it to 0.
     */
    private long lastFixTime;
    /**
     * Consecutive OUTDOOR results while inside; one non-OUTDOOR result resets it to 0.
     */
    private int outdoorInsideCount;
    /**
     * Lets the building centre be sent at most once per building entry.
     */
    private boolean centerSent;
    /** Time of the newest GPS fix when the building was left; older fixes do not detect a building. */
    private long exitFixTime;

    private final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            tick();
            // Posting again after tick leaves a 1000 ms gap between the end of one tick and the
            // start of the next.
            handler.postDelayed(this, TICK_MS);
        }
    };

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** Reports a status once, when it differs from the last one reported. */
    public void updateStatus(ServiceStatus newStatus) {
        if (newStatus == status) {
            return;
        }
        // The status is stored even without a callback, so a callback set later does not receive
        // it.
        status = newStatus;
        if (callback != null) {
            callback.onStatusChanged(newStatus);
        }
    }

    public void stop() {
        // running is cleared and the pending tick removed before anything else, so no tick runs
        // against half-stopped state.
        running = false;
        handler.removeCallbacks(tickTask);
        locationTracker.stop();
        if (insideBuilding) {
            IndoorSession.stop();
            insideBuilding = false;
        }
        if (scansBasedDetector != null) {
            scansBasedDetector.stop();
            scansBasedDetector = null;
            if (scanController != null) {
                scanController.stop();
            }
        }
        // Cleared so the first status after a restart is reported even if it equals the last one
        // before stop.
        status = null;
        logger.flush();
    }

    final void tick() {
        GpsLocationTracker gps = locationTracker.gps;
        // Inside a building the outdoor path is skipped; GPS is still read, but only as evidence
        // for leaving.
        if (insideBuilding) {
            checkExit(gps);
            return;
        }
        if (classifier.classify(gps.getRecentSatellites()) == IndoorOutdoorClassifier.Environment2.OUTDOOR) {
            outdoorScanCount++;
            outdoorDetected = true;
        } else {
            indoorScanCount++;
        }

        android.location.Location fix = newestFix(gps);
        // Fixes not newer than exitFixTime are hidden from detection, so the fix from leaving
        // cannot detect the same building at once; e.g. after leaving with the newest fix at 5000
        // ms, a fix at 5000 is ignored and one at 6000 is used.
        String buildingId = detectBuilding(fix != null && fix.getTime() > exitFixTime ? fix : null);
        if (buildingId != null) {
            enterBuilding(buildingId);
            return;
        }
        if (fix == null) {
            // Applies only while nothing was reported; e.g. startTime 0 and no fix at 31000 ms
            // give NO_OUTDOOR_LOCATION, sent once since updateStatus drops repeats.
            if (locationCount == 0 && getCurrentTime() - startTime > NO_LOCATION_TIMEOUT_MS) {
                updateStatus(ServiceStatus.NO_OUTDOOR_LOCATION);
            }
            return;
        }
        // Each fix is reported once.
        if (fix.getTime() <= lastFixTime || !locationTracker.outdoorPositionsEnabled) {
            return;
        }
        // While outdoor positions are off, lastFixTime is not advanced, so the newest fix is still
        // reported once they are on again.
        lastFixTime = fix.getTime();
        // The fix's accuracy becomes the location radius, and the fix's own time becomes its
        // timestamp.
        Location location = new Location.Builder(fix.getTime(), "ZALTAREN_GPS",
                new Point(new Coordinate(fix.getLatitude(), fix.getLongitude())), fix.getAccuracy())
                .deviceId(String.valueOf(ZaltarenSdk.getDeviceID()))
                .build();
        locationCount++;
        // The first outdoor fix reports STARTED; later calls are dropped by updateStatus.
        updateStatus(ServiceStatus.STARTED);
        if (callback != null) {
            callback.onLocationChanged(location);
        }
    }

    /**
     * Null only when both are null; with equal times gpsLocation wins, e.g. 2000 against 2000
     * picks gpsLocation, while 1000 against 2000 picks bestLocation.
     */
    private static android.location.Location newestFix(GpsLocationTracker gps) {
        android.location.Location a = gps.gpsLocation;
        android.location.Location b = gps.bestLocation;
        if (a == null) return b;
        if (b == null) return a;
        return a.getTime() >= b.getTime() ? a : b;
    }

    /**
     * The building found by the scans, else the building whose selector geofence holds the fix
     * (when the request uses them) or within reach of the fix, else null.
     */
    private String detectBuilding(android.location.Location fix) {
        // A scan result wins over GPS and is used even when the fix is null.
        if (scansBasedDetector != null && scansBasedDetector.getLastBuildingId() != null) {
            return scansBasedDetector.getLastBuildingId();
        }
        // With selector geofences chosen, the proximity check below is never used, not even before
        // the geofences load.
        if (locationRequest.getOutdoorLocationOptions().useGeofencesInBuildingSelector()) {
            // A missing resolver or fix maps to the same "-1" the resolver's result is compared
            // against, so all three cases give null.
            String id = buildingResolver == null || fix == null ? "-1" : buildingResolver.resolveBuildingIdentifier(fix);
            return "-1".equals(id) ? null : id;
        }
        if (gpsProximityDetector == null || fix == null || gpsProximityDetector.getBuildings().isEmpty()) {
            return null;
        }
        List<BuildingImpl> candidates = new ArrayList<>(gpsProximityDetector.getBuildings());
        // A copy is sorted with DistanceComparator from the fix and its first entry is taken as
        // nearest, so the list from getBuildings is not reordered here.
        Collections.sort(candidates, new GpsProximityDetector.DistanceComparator(fix));
        BuildingImpl nearest = candidates.get(0);
        float distance = BuildingDistances.distanceToBuilding(nearest, fix);
        // Reach is the larger of accuracy and PROXIMITY_METERS: accuracy 25 accepts up to 25 m,
        // while accuracy 4 still accepts up to 10 m.
        return distance <= Math.max(fix.getAccuracy(), PROXIMITY_METERS) ? nearest.getIdentifier() : null;
    }

    private void enterBuilding(String buildingId) {
        logger.logMessage("building detected: " + buildingId);
        insideBuilding = true;
        outdoorInsideCount = 0;
        // Reset per entry so this building's centre can be sent once.
        centerSent = false;
        // The centering option is copied at entry; changing buildingCenterer later affects only
        // the next building.
        indoorTracker.enabled = buildingCenterer.enabled;
        IndoorSession.start(locationRequest, buildingId, sessionId, indoorTracker, callback);
        updateStatus(ServiceStatus.STARTED);
    }

    private void checkExit(GpsLocationTracker gps) {
        // While the indoor engine prepares, the building centre stands in as the location.
        if (buildingCenterer.enabled && !centerSent && indoorTracker.state != LocationTracker.TrackingState2.RUNNING
                && indoorTracker.getLastLocation() != null && callback != null) {
            centerSent = true;
            callback.onLocationChanged(indoorTracker.getLastLocation());
        }
        if (classifier.classify(gps.getRecentSatellites()) == IndoorOutdoorClassifier.Environment2.OUTDOOR) {
            outdoorScanCount++;
            outdoorInsideCount++;
        } else {
            indoorScanCount++;
            outdoorInsideCount = 0;
        }
        // With indoor prioritized, GPS alone does not end the indoor part while indoor positions it.
        boolean indoorHolds = SdkContainer.getOptions().hasToPrioritizeIndoorOverGps()
                && indoorTracker.state == LocationTracker.TrackingState2.RUNNING;
        // Exit needs five OUTDOOR results in a row while indoor does not hold, or
        // notInBuildingCount reaching five, which ends the indoor part even when indoor holds.
        if ((outdoorInsideCount >= EXIT_COUNT && !indoorHolds) || indoorTracker.notInBuildingCount >= EXIT_COUNT) {
            logger.logMessage("building left");
            IndoorSession.stop();
            insideBuilding = false;
            android.location.Location exitFix = newestFix(gps);
            // 0 when there is no fix, so any later fix may detect a building.
            exitFixTime = exitFix == null ? 0 : exitFix.getTime();
            outdoorDetected = true;
            if (scansBasedDetector != null) {
                // A new detector, so the scans collected before leaving are not matched again.
                scansBasedDetector.stop();
                scansBasedDetector = BuildingDetectorFactory.create(
                        locationRequest.getOutdoorLocationOptions().getBuildingDetector(), scanController, logger);
                // The ids are taken from buildings, the list BuildingsCallback stored.
                scansBasedDetector.setBuildingIds(BuildingIds.sortIds(new ArrayList<>(buildings)));
                scansBasedDetector.start();
            }
        }
    }

    /** Opens the session's debug log (kept when debug logs are saved) with the account's token. */
    public void openLog() {
        UserSession account = SdkContainer.getApiClient().session.authClient.tokenInfo;
        logger.logEvent(sessionId, account == null ? "" : account.token);
    }

    /** Brings the account's model access points, which the scans are matched against, into the database. */
    final void syncModelAps() {
        // Either outcome is only logged; nothing here waits for the sync before detection goes on.
        OrganizationBuildingsDownloader.create(SdkContainer.getApiClient()).checkAndSave(
                new NetworkOptionsProvider().getOptions(), new es.zaltaren.sdk.utils.Handler<Unit>() {
                    @Override
                    public void onSuccess(Unit data) {
                        logger.logMessage("model aps synchronized");
                    }

                    @Override
                    public void onFailure(Error error) {
                        logger.logMessage("model aps not synchronized: " + error);
                    }
                });
    }

    /** Loads the selector geofences of the buildings, which each GPS fix is then resolved against. */
    final void loadSelectorGeofences(List<BuildingImpl> list) {
        // The use-GPS ids of all buildings are joined into one string and sent as a one-element
        // array in a single request.
        String[] ids = {BuildingFilters.joinIdentifiers(BuildingFilters.getUseGpsIdentifiers(list))};
        SdkContainer.getApiClient().fetchBuildingSelectorGeofences(ids, new NetworkOptionsProvider().getOptions(),
                new BuildingFilters.GeofenceLoadHandler(new BuildingFilters(), new GeofenceLoadCallback() {
                    @Override
                    public void onGeofencesLoaded(List<GeofenceImpl> geofences) {
                        // Set from the callback, so until it runs detectBuilding finds no building
                        // through geofences.
                        buildingResolver = new LocationBuildingResolver(geofences, new GeofenceFinder());
                    }

                    @Override
                    public void onError(Error error) {
                        // On error buildingResolver is left as it was.
                        logger.logMessage("selector geofences not loaded: " + error);
                    }
                }));
    }

    /**
     * The outdoor side of the engine: starts GPS (GPS and fused providers) and the detection loop.
     */
    public final class OutdoorTracker {
        /** Fixes less accurate than this (meters) are ignored; 0 takes any. */
        public int minimumAccuracy;
        /**
         * When false, building detection still runs but outdoor fixes are not reported.
         */
        public boolean outdoorPositionsEnabled = true;
        final GpsLocationTracker gps = new GpsLocationTracker();

        public void start(Context context) throws GpsDisabledException, PermissionDeniedException {
            // Copied into the GPS tracker at each start, so a change to minimumAccuracy takes
            // effect on the next start.
            gps.minAccuracy = minimumAccuracy;
            // GPS starts first, so a GpsDisabledException or PermissionDeniedException leaves
            // running and the loop as they were.
            gps.start(context);
            running = true;
            lastFixTime = 0;
            // Any pending tick is removed before posting, so repeated starts keep a single loop.
            handler.removeCallbacks(tickTask);
            handler.postDelayed(tickTask, TICK_MS);
        }

        void stop() {
            // GPS is stopped only while running, so a repeated stop does not stop it twice.
            if (gps.running) {
                gps.stop();
            }
        }
    }

    /** Whether the building centre is given as the location while indoor positioning prepares. */
    public static final class BuildingCenterer {
        /**
         * Read only when a building is entered, where it is copied into the indoor tracker.
         */
        public boolean enabled;
    }

    /**
     * Receives the account's buildings and hands them to the building detectors.
     */
    public static final class BuildingsCallback implements es.zaltaren.sdk.utils.Handler<List<BuildingImpl>> {
        private final IndoorOutdoorManager engine;

        public BuildingsCallback(IndoorOutdoorManager engine) {
            this.engine = engine;
        }

        @Override
        public void onSuccess(List<BuildingImpl> list) {
            // The list is copied, so later changes to the received list do not reach buildings.
            engine.buildings = new ArrayList<Building>(list);
            if (engine.locationRequest.getOutdoorLocationOptions().useGeofencesInBuildingSelector()) {
                engine.loadSelectorGeofences(list);
            }
            if (engine.gpsProximityDetector != null) {
                engine.gpsProximityDetector.setBuildings(list);
            }
            if (engine.scansBasedDetector != null) {
                engine.scansBasedDetector.setBuildingIds(BuildingIds.sortIds(list));
                // Model APs are synced only when a scans detector exists, since the scans are
                // matched against them.
                engine.syncModelAps();
            }
        }

        @Override
        public void onFailure(Error error) {
            // A failure reaches the session callback as an error; nothing here stops the loop,
            // which runs on without buildings.
            if (engine.callback != null) {
                engine.callback.onError(error);
            }
        }
    }
}
