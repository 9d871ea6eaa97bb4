/*
 * Runs one calibration session at a time and the remote map API calls that list, enable, disable,
 * delete and upload calibrations. start stores the request and starts CalibrationService. It sets
 * beacon filters and the SNR override from the building's custom fields, creates a
 * CalibrationSession registered as a LocationState observer, and adds the initial point. add feeds
 * more points in building Cartesian coordinates. stop or removeLast detach the session and return
 * a report, and save writes the recorded events to a .calib file. Session operations call
 * ensureStarted, which throws before start and after cancel; remote operations use the API client
 * from SdkContainer and answer through the given Handler.
 */
package es.zaltaren.sdk.calibration.internal;

import android.net.wifi.ScanResult;

import es.zaltaren.sdk.calibration.CalibrationListener;
import es.zaltaren.sdk.calibration.CalibrationManager;
import es.zaltaren.sdk.calibration.CalibrationRequest;
import es.zaltaren.sdk.communication.data.JsonFetcher;
import es.zaltaren.sdk.communication.data.MapApi;
import es.zaltaren.sdk.communication.data.PostRequest;
import es.zaltaren.sdk.communication.cache.CacheKeys;
import es.zaltaren.sdk.communication.converters.StringConverter;
import es.zaltaren.sdk.communication.endpoints.ApiEndpoints;
import es.zaltaren.sdk.communication.errors.ErrorFactory;
import es.zaltaren.sdk.communication.parsing.calibration.CalibrationParsers.RemoteCalibrationListParser;
import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl;
import es.zaltaren.sdk.configuration.provider.NetworkOptionsProvider;
import es.zaltaren.sdk.internal.SdkContainer;
import es.zaltaren.sdk.internal.util.BuildingCustomFieldsUtils;
import es.zaltaren.sdk.location.internal.state.LocationState;
import es.zaltaren.sdk.location.internal.scanning.config.LocationSettings;
import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.calibration.CalibrationReport;
import es.zaltaren.sdk.model.calibration.CalibrationScans;
import es.zaltaren.sdk.model.calibration.LocalCalibration;
import es.zaltaren.sdk.model.calibration.RemoteCalibration;
import es.zaltaren.sdk.model.calibration.ScansType;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.utils.helpers.BeaconIdentifiers;
import es.zaltaren.sdk.utils.handler.DelegatingErrorHandler;
import es.zaltaren.sdk.v1.sensor.proto.SensorProtos;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Identifier;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalibrationManagerImpl implements CalibrationManager {
    /**
     * Tag for the log.
     */
    private static final String TAG = CalibrationManagerImpl.class.getSimpleName();
    /**
     * Passed unchanged, with sessionTag, to every CalibrationSession that start creates.
     */
    private final long sessionId;
    private String sessionTag;
    private CalibrationUploader uploader;
    /**
     * Null before the first start and after cancel; ensureStarted relies on this to reject session
     * operations.
     */
    private CalibrationSession session;
    private CalibrationStoreHolder storeHolder;
    private TimeoutTracker<Beacon> beaconTracker;
    private TimeoutTracker<ScanResult> wifiTracker;
    /**
     * Set by start before the first point is converted; convertToCartesian reads its building, so
     * it must be non-null before any conversion.
     */
    private CalibrationRequest request;
    private CalibrationStorage storage;
    private ContextHolder components;
    private LocationState locationState;
    /**
     * Shared scan settings whose beacon identifier list start overwrites with the filters taken
     * from the building's custom fields.
     */
    private LocationSettings scanSettings;
    /**
     * Set by cancelOngoingCalibrationForWifiThrottling, even when no session exists.
     */
    boolean wifiThrottled = false;

    /**
     * Only stores collaborators; no session exists yet, so every operation that calls
     * ensureStarted throws until start runs.
     */
    CalibrationManagerImpl(long sessionId, String sessionTag, ContextHolder components,
                           TimeoutTracker<Beacon> beaconTracker,
                           TimeoutTracker<ScanResult> wifiTracker,
                           CalibrationStorage storage,
                           CalibrationUploader uploader,
                           CalibrationStoreHolder storeHolder,
                           LocationState locationState,
                           LocationSettings scanSettings) {
        this.sessionId = sessionId;
        this.sessionTag = sessionTag;
        this.components = components;
        this.beaconTracker = beaconTracker;
        this.wifiTracker = wifiTracker;
        this.storage = storage;
        this.uploader = uploader;
        this.storeHolder = storeHolder;
        this.locationState = locationState;
        this.scanSettings = scanSettings;
    }

    /**
     * A converter is built on each call from the requested building's dimensions, center and
     * rotation, so points are mapped into that building's Cartesian frame.
     */
    private CartesianCoordinate convertToCartesian(Coordinate coordinate) {
        Building building = request.getBuilding();
        CoordinateConverter converter = new CoordinateConverter(
                building.getDimensions(),
                building.getCenter(),
                building.getRotation());
        return converter.toCartesianCoordinate(coordinate);
    }

    /**
     * Called first by session operations, so use before start, or after cancel nulled the session,
     * fails with IllegalStateException instead of a NullPointerException.
     */
    private void ensureStarted() {
        if (session == null) {
            throw new IllegalStateException("You must invoke start before invoke any operation. "
                    + "If cancel is invoked then the calibration is no longer valid, so most of "
                    + "the operations over the calibration will dispatch an "
                    + "IllegalArgumentException, check JavaDoc");
        }
    }

    //-----------------------------------------------------------------------------
    // CalibrationManager Overrides
    //-----------------------------------------------------------------------------

    @Override
    public synchronized boolean add(Coordinate coordinate) {
        // The throttle flag is cleared only by start, so once set, every later add stops the
        // session while the accelerometer setting is enabled.
        ensureStarted();
        // After a wifi throttling cancel, the session is stopped instead of adding the point.
        if (wifiThrottled && LocationSettings.getInstance().isAccelerometerEnabled()){
            session.stopWithThrottle();
            return false;
        }
    // Returns the session's own answer on whether the converted point was accepted.
    return session.addPosition(convertToCartesian(coordinate));
    }
 
    @Override
    public synchronized void cancel() {
        ensureStarted();
        // stop runs while session is still set, so the session leaves location updates and the
        // calibration service stops before the references are dropped.
        stop();
        // Clearing the session's links to the listener and to this manager keeps the dropped
        // session from calling either; later session operations throw until start is called again.
        session.listener = null;
        session.calibrationManager = null;
        session = null;
    }

    @Override
    public void cancelOngoingCalibrationForWifiThrottling(){
        wifiThrottled = true;
        if (session != null) {
            session.stopWithThrottle();
        }
    }

    @Override
    public void delete(Building building, List<RemoteCalibration> calibrations, Handler<Object> handler) {
        // An empty list returns at once without calling handler, so the caller gets no callback in
        // that case.
        if (calibrations.isEmpty()) return;
        MapApi apiClient = SdkContainer.getApiClient();
        String buildingId = building.getIdentifier();
        // This local PostRequest hides the request field inside this method.
        PostRequest request = new PostRequest(apiClient.session, ApiEndpoints.DELETE_CALIBRATIONS);
        final JSONObject postData;
        try {
            postData = new JSONObject();
            // The body carries the building id and each calibration id, e.g. building_id "12" with
            // calibration_ids ["a","b"]; the building id also fills the endpoint's path parameter.
            postData.put("building_id", buildingId);
            JSONArray calibrationIds = new JSONArray();
            for (RemoteCalibration calibration: calibrations) {
                calibrationIds.put(calibration.getIdentifier());
            }
            postData.put("calibration_ids", calibrationIds);
            request.post(postData.toString(), new String[]{buildingId}, handler);
        } catch (JSONException jsonException) {
            // A JSON build error is reported through handler instead of being thrown.
            handler.onFailure(ErrorFactory.unreadableJson(jsonException));
        }
    }

    @Override
    public void delete(List<LocalCalibration> calibrations) {
       for (LocalCalibration calibration : calibrations) {
           File file = calibration.getFile();
           // Only existing files are removed; the result of delete is ignored, so a file that
           // cannot be removed is still listed by getSavedCalibrations.
           if (file != null && file.exists()) {
               file.delete();
           }
       }
    }

    @Override
    public void disableCalibrations(final Building building, final List<RemoteCalibration> calibrations, final Handler<Object> handler) {
        // The current list is fetched first, server first, so the used set and the latest update
        // time come from the server's state.
        fetchCalibrations(building, new DelegatingErrorHandler<List<RemoteCalibration>>(handler) {
            @Override
            public void onSuccess(List<RemoteCalibration> objects) {
                if (objects.isEmpty()) {
                    //There is no cals to disable so all is correct.
                    handler.onSuccess(null);
                } else {
                    // Latest update date among the building's calibrations.
                    Date latestUpdatedAt = new Date(0); // 0 = EPOCH, init time.
                    // Starting at the epoch, any later update replaces the value; the maximum, in
                    // milliseconds, is sent with the patch.
                    for (RemoteCalibration cal : objects) {
                        Date updatedAt = cal.getUpdatedAt();
                        if (updatedAt.after(latestUpdatedAt)) {
                            latestUpdatedAt = updatedAt;
                        }
                    }
                    // Determine the calibrations that will be used for this building.
                    Set<String> usedCalibrations = new HashSet<>();
                    // Start with the current set of used calibrations in the cloud.
                    for (RemoteCalibration cal : objects) {
                        if (cal.isUsed()) {
                            usedCalibrations.add(cal.getIdentifier());
                        }
                    }
                    // Nothing to add for this operation.
                    for (RemoteCalibration cal : Collections.<RemoteCalibration>emptyList()) {
                        usedCalibrations.add(cal.getIdentifier());
                    }
                    // Remove the calibrations from the list of used calibrations in the cloud.
                    for (RemoteCalibration cal : calibrations) {
                        // The result is the cloud's used set minus the given ids: with A and B
                        // used and C unused, disabling B sends [A]; ids that were not used change
                        // nothing.
                        usedCalibrations.remove(cal.getIdentifier());
                    }
                    // Report the used calibrations for this building.
                    MapApi apiClient = SdkContainer.getApiClient();
                    // The list is built from a HashSet, so it has no duplicates and no defined
                    // order.
                    apiClient.patchBuildingMarks(
                            building.getIdentifier(),
                            latestUpdatedAt.getTime(),
                            new ArrayList<>(usedCalibrations),
                            handler);
                }
            }
        });
    }

    @Override
    public void enableCalibrations(Building building, List<RemoteCalibration> calibrations, Handler<Object> handler) {
        // Same steps as disableCalibrations, except that the given ids are added to the used set
        // instead of removed.
        fetchCalibrations(building, new DelegatingErrorHandler<List<RemoteCalibration>>(handler) {
            @Override
            public void onSuccess(List<RemoteCalibration> objects) {
                if (objects.isEmpty()) {
                    // There are no calibrations for this building. All is correct.
                    handler.onSuccess(null);
                } else {
                    // Latest update date among the building's calibrations.
                    Date latestUpdatedAt = new Date(0); // 0 = EPOCH, init time
                    for (RemoteCalibration cal : objects) {
                        Date updatedAt = cal.getUpdatedAt();
                        if (updatedAt.after(latestUpdatedAt)) {
                            latestUpdatedAt = updatedAt;
                        }
                    }
                    // Determine the calibrations that will be used for this building.
                    Set<String> usedCalibrations = new HashSet<>();
                    // Start with the current set of used calibrations in the cloud.
                    for (RemoteCalibration cal : objects) {
                        if (cal.isUsed()) {
                            usedCalibrations.add(cal.getIdentifier());
                        }
                    }
                    // Add the calibrations selected by the user for this operation.
                    for (RemoteCalibration cal : calibrations) {
                        // With A used and B unused, enabling B sends A and B; an id that is
                        // already used is kept once.
                        usedCalibrations.add(cal.getIdentifier());
                    }
                    // Nothing to remove for this operation.
                    for (RemoteCalibration cal : Collections.<RemoteCalibration>emptyList()) {
                        usedCalibrations.remove(cal.getIdentifier());
                    }
                    // Report the used calibrations for this building.
                    MapApi apiClient = SdkContainer.getApiClient();
                    apiClient.patchBuildingMarks(
                            building.getIdentifier(),
                            latestUpdatedAt.getTime(),
                            new ArrayList<>(usedCalibrations),
                            handler);
                }
            }
        });
    }

    @Override
    public void fetchActiveBleScans(Floor floor, Handler<List<CalibrationScans>> handler) {
        // A null floor or handler returns silently with no callback. The Active variants call
        // fetchCalibrationScansSecondary, the others fetchCalibrationScans, each with the scan
        // type their name gives.
        if (floor == null || handler == null) {
            return;
        }
        MapApi apiClient = SdkContainer.getApiClient();
        apiClient.fetchCalibrationScansSecondary(floor, ScansType.BLE, handler);
    }

    @Override
    public void fetchActiveGtScans(Floor floor, Handler<List<CalibrationScans>> handler) {
        if (floor == null || handler == null) {
            return;
        }
        MapApi apiClient = SdkContainer.getApiClient();
        apiClient.fetchCalibrationScansSecondary(floor, ScansType.GT, handler);
    }

    @Override
    public void fetchActiveWifiScans(Floor floor, Handler<List<CalibrationScans>> handler) {
        if (floor == null || handler == null) {
            return;
        }
        MapApi apiClient = SdkContainer.getApiClient();
        apiClient.fetchCalibrationScansSecondary(floor, ScansType.WIFI, handler);
    }

    @Override
    public void fetchBleScans(Floor floor, Handler<List<CalibrationScans>> handler) {
        if (floor == null || handler == null) {
            return;
        }
        MapApi apiClient = SdkContainer.getApiClient();
        apiClient.fetchCalibrationScans(floor, ScansType.BLE, handler);
    }

    @Override
    public void fetchCalibrations(Building building,
                                  Handler<List<RemoteCalibration>> handler) {
        MapApi apiClient = SdkContainer.getApiClient();
        String buildingId = building.getIdentifier();
        // The response is cached under calibrations.json inside this building's cache path.
        String cacheKey = CacheKeys.buildingPath(buildingId, "calibrations.json");
        JsonFetcher fetcher = new JsonFetcher<>(
                apiClient.session,
                ApiEndpoints.BUILDING_CALIBRATION,
                cacheKey,
                apiClient.storageProvider.getDataCache(),
                new StringConverter(),
                new RemoteCalibrationListParser(),
                "fetchCalibrations");
        // SERVER_FIRST asks the server before the cache; the building id fills the endpoint's path
        // parameter, and handler goes to the request manager together with the fetcher.
        apiClient.requestManager.enqueue(
                new NetworkOptionsProvider().fromOptions(new NetworkOptionsImpl.Builder().
                        setCacheStrategy(NetworkOptions.CacheStrategy.SERVER_FIRST).
                        build()),
                handler,
                fetcher,
                new String[]{buildingId},
                apiClient.context);
    }

    @Override
    public void fetchGtScans(Floor floor, Handler<List<CalibrationScans>> handler) {
        if (floor == null || handler == null) {
            return;
        }
        MapApi apiClient = SdkContainer.getApiClient();
        apiClient.fetchCalibrationScans(floor, ScansType.GT, handler);
    }

    @Override
    public void fetchWifiScans(Floor floor, Handler<List<CalibrationScans>> handler) {
        if (floor == null || handler == null) {
            return;
        }
        MapApi apiClient = SdkContainer.getApiClient();
        apiClient.fetchCalibrationScans(floor, ScansType.WIFI, handler);
    }

    @Override
    public LocalCalibration getCurrentCalibration() {
        ensureStarted();
        // Returns the session's live LocalCalibration, the same object that save writes out and
        // returns.
        return session.localCalibration;
    }

    @Override
    public List<LocalCalibration> getSavedCalibrations() {
        // Only names ending in .calib are kept, the suffix save uses; each file is wrapped in a
        // new LocalCalibration in the order listFiles gives.
        File[] calibrations = storage.directory.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename)
            {
                return filename.endsWith(".calib");
            }
        });
        List<LocalCalibration> listCalibrations = new ArrayList<>();
        for (File calibrationFile : calibrations) {
            listCalibrations.add(new LocalCalibration(calibrationFile));
        }
        return listCalibrations;
    }

    @Override
    public synchronized boolean isCalibrating() {
        // False without a session, and after stop, removeLast or a new start has cleared the old
        // session's flag.
        return session != null && session.calibrating;
    }

    @Override
    public synchronized CalibrationReport redoPoint() {
        // Allowed only on an existing, stopped session; otherwise null is returned rather than
        // throwing.
        if (session == null || session.calibrating) {
            return null;
        }
        // segmentCount grows back by one but never past the number of segments: with 5 segments
        // and a count of 3, the count becomes 4.
        if (session.segmentCount < session.segments.size()) {
            session.segmentCount++;
        }
        return session.buildReport();
    }

    @Override
    public synchronized CalibrationReport removeLast() {
    ensureStarted();
    // Dropping the last segment also stops calibrating; with no segments, the count is still reset
    // to the list size.
    if (!session.segments.isEmpty()) {
        session.calibrating = false;
        session.segments.remove(session.segments.size() -1);
    }
    session.segmentCount = session.segments.size();

    // When samples exist, they are searched from the newest, and only the most recent sample whose
    // payload case is GT is removed.
    boolean hasGtSamples = session.eventRecorder.getSamplesCount() > 0;
    if (hasGtSamples){
        if (session.calibrating) {
            session.calibrating = false;
        }
        for(int i = session.eventRecorder.getSamplesCount() - 1; i >= 0; i--) {
            if (SensorProtos.SensorSample.SensorCase.forNumber(session.eventRecorder.getSamples(i).payloadCase_) == SensorProtos.SensorSample.SensorCase.GT) {
                session.eventRecorder.removeSamples(i);
                break;
            }
        }
    }
        // stop then detaches the session, stops the service and returns the report for what
        // remains.
        return stop();
    }

    @Override
    public synchronized LocalCalibration save() throws IOException {
        ensureStarted();
        if (!session.canBuildReport()) {
            throw new IllegalStateException("No valid calibration, check the report before save");
        }

        // The last segment is dropped before saving, and segmentCount follows the shorter list.
        session.segments.remove(session.segments.size() -1);
        session.segmentCount = session.segments.size();

        // Beacon and wifi records from the session go into the recorder, which is stamped with the
        // save time and trimmed to the span covered by ground truth samples.
        session.eventRecorder.addAllBeacons(session.beaconRecords.beacons);
        session.eventRecorder.addAllWifis(session.wifiRecords.accessPoints);
        session.eventRecorder.setTimestamp(System.currentTimeMillis());
        ReportTrimmer.trimToGtSpan(session.eventRecorder);

        FileOutputStream fileOutputStream = null;
        DataOutputStream dataOutputStream = null;
        try {
            // The file is the local calibration's name plus .calib in the storage directory, the
            // suffix that getSavedCalibrations and upload filter on; the protobuf is written
            // length-delimited.
            fileOutputStream = new FileOutputStream(new File(storeHolder.storage.directory, session.localCalibration.getFilename() + ".calib"));
            dataOutputStream = new DataOutputStream(fileOutputStream);
            session.eventRecorder.build().writeDelimitedTo(dataOutputStream);
            // createFile runs only after the write succeeded; a failing write propagates
            // IOException to the caller once the finally block has run.
            session.localCalibration.createFile(storeHolder.storage.directory);
        } finally {
            // Close errors are only printed, so they never replace an exception thrown in the try
            // block.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (dataOutputStream != null) {
                try {
                    dataOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return session.localCalibration;

    }

    @Override
    public synchronized void start(CalibrationRequest request,
                                   Coordinate initialPoint,
                                   CalibrationListener listener) {
        // The previous session, if any, is detached from location updates before the new one starts.
        CalibrationSession oldSession = session;
        if (oldSession != null) {
            locationState.removeObserver(oldSession);
            oldSession.calibrating = false;
        }
        wifiThrottled = false;
        // request must be set before addPosition below, because convertToCartesian reads its
        // building.
        this.request = request;
        CalibrationService.startCalibration(components.context, request);

        // A copy of the request gets beacon filters from the building's custom fields; they become
        // the scan settings' beacon identifiers, and another custom field sets the SNR override.
        // The session itself is built with the original request.
        CalibrationRequest calibrationRequest = CalibrationRequest.newBuilder(request)
                .beaconFilters(BuildingCustomFieldsUtils.getBeaconFiltersFromCustomFields(request.getBuilding()))
                .build();

        List<Identifier> calibrationIdentifiers = BeaconIdentifiers.toIdentifiers(calibrationRequest.getBeaconFilters());
        scanSettings.beacons = calibrationIdentifiers;
        LocationSettings.setSnrOverrideEnabled(BuildingCustomFieldsUtils.isWifiVirtualMacSupportEnabled(calibrationRequest.getBuilding()));

        // A new empty ArrayList starts the session with no segments.
        session = new CalibrationSession(
                sessionId,
                new ArrayList<>(),
                sessionTag,
                request,
                beaconTracker,
                wifiTracker,
                this);

        // The session observes location state until stop or the next start removes it.
        locationState.addObserver(session);
        // Reset the session state
        session.calibrating = true;
        session.listener = listener;
        session.lastStepTime = 0;
        session.lastCoordinate = null;
        session.totalDistance = 0;
        session.stepDistance = 0;
        session.beaconBuffer.reset();
        session.wifiBuffer.reset();
        // The initial point becomes the first position of the new session.
        session.addPosition(convertToCartesian(initialPoint));
    }

    @Override
    public synchronized CalibrationReport stop() {
        ensureStarted();
        // The session is detached and the service stopped before calibrating is cleared and the
        // report built; session stays set, so redoPoint, undoPoint and save still work afterwards.
        locationState.removeObserver(session);
        CalibrationService.stopCalibration(components.context);
        session.calibrating = false;
        return session.buildReport();
    }

    @Override
    public synchronized CalibrationReport undoPoint() {
        if (session == null || session.calibrating) {
            return null;
        }
        // segmentCount never drops below 2 here: a count of 3 becomes 2, and at 2 it stays.
        if (session.segmentCount > 2) {
            session.segmentCount--;
        }
        return session.buildReport();
    }

    @Override
    public void upload(List<LocalCalibration> calibrations,
                       Handler<List<LocalCalibration>> handler) {
        // Only calibrations whose filename ends in .calib are passed on; if none remain, handler
        // is never called.
        List<LocalCalibration> calibFiles = new ArrayList<>();
        for (LocalCalibration calibration : calibrations) {
            if (calibration.getFilename().endsWith(".calib")) {
                calibFiles.add(calibration);
            }
        }
        if (!calibFiles.isEmpty()) {
            uploader.uploadByFloor(calibFiles, handler);
        }
    }
}
