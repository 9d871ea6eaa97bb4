/*
 * Stores real-time positions through a DAO and uploads them in batches on a repeating Handler
 * timer. onRealtimeLocation stores one row per device id: this device plus configured peers seen
 * in recent beacon scans, which arrive through the LocationState observer callbacks. Each poll
 * calls triggerFetch, which starts a chain on the executor: loadLocations queries rows,
 * uploadBatch sends them, and each success deletes those rows and loads the next batch until a
 * query comes back empty. The pending flag keeps one chain running at a time, and start supplies
 * the interval, session id and DAO.
 */
package es.zaltaren.sdk.location.internal.realtime;

import android.os.Handler;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.communication.data.MapApi;
import es.zaltaren.sdk.internal.db.RealtimeDao;
import es.zaltaren.sdk.internal.db.RealtimePosition;
import es.zaltaren.sdk.internal.debug.sensor.BeaconScan;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.internal.state.LocationState;
import es.zaltaren.sdk.location.internal.scanning.config.ArPoseSample;
import es.zaltaren.sdk.location.internal.i.b.BeaconScanSample;
import es.zaltaren.sdk.location.internal.i.b.TimedGyroSample;
import es.zaltaren.sdk.location.internal.i.b.TimedMagneticSample;
import es.zaltaren.sdk.location.internal.i.b.TimedPairSample;
import es.zaltaren.sdk.location.internal.i.b.TimedQuaternionSample;
import es.zaltaren.sdk.location.internal.i.b.TimedSixAxisSample;
import es.zaltaren.sdk.location.internal.i.b.TimedVectorSample;
import es.zaltaren.sdk.location.internal.i.b.WifiScanSample;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.model.location.meta.LocationRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import org.altbeacon.beacon.Beacon;

public class RealtimeLocationManager implements LocationState.LocationStateObserver {
    private static final String TAG = RealtimeLocationManager.class.getSimpleName();
    private final Executor executor;
    private MapApi requestConfig;
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * constructs the manager, and poll runs happen on that thread.
     */
    private Handler handler = new Handler();
    private LocationRequest.RealtimeUpdateInterval updateInterval;
    private Runnable pollTask;
    private long lastId;
    private String buildingId;
    private RealtimeDao database;
    /**
     * Package-private so the sink can pause and resume; when false, triggerFetch skips uploads
     * while storing and polling go on.
     */
    boolean active = true;
    /**
     * True while an upload chain is running; cleared when a query returns nothing, an upload fails
     * or the DAO is missing.
     */
    private boolean pending = false;
    /**
     * If the current session yields at most this many rows, loadLocations switches to another
     * stored session id.
     */
    private int batchSize = 2;
    private List<Long> deviceIds = new ArrayList<>();
    /**
     * Holds every scan received since start, newest first; only stop clears it.
     */
    private List<BeaconScanSample> beaconScans = new ArrayList<>();

    public RealtimeLocationManager(MapApi requestConfig, Executor executor) {
        this.requestConfig = requestConfig;
        this.executor = executor;
    }

    /**
     * Returns a new list with a fresh Long per element, so the caller never holds the list built
     * inside the synchronized method.
     */
    private static ArrayList<Long> copyIds(ArrayList<Long> ids) {
        ArrayList<Long> copy = new ArrayList<>();

        long id;
        for (Iterator<Long> iterator = ids.iterator(); iterator.hasNext(); copy.add(new Long(id))) {
            id = iterator.next();
        }

        return copy;
    }

    /**
     * Builds the device ids a location should be stored for: this device's own id always comes
     * first, then each configured id that matches a beacon in a scan younger than one update
     * interval. With a 5000 ms interval and the clock at 100000, only scans stamped after 95000
     * count.
     */
    private synchronized ArrayList<Long> collectDeviceIds() {
        ArrayList<Long> ids = new ArrayList<>();

        ids.add(Long.valueOf(ZaltarenSdk.getDeviceID())); // always push ourselves id

        // a device id is added when a recent beacon scan contains a beacon with that id
        for (Long deviceId : this.deviceIds) {
            for (BeaconScanSample scanSample : beaconScans) {
                if (scanSample.getTimestamp() > System.currentTimeMillis() - this.updateInterval.getInterval()) {
                    for (Beacon beacon : scanSample.getBeacons()) {

                        long timestamp = scanSample.getTimestamp();
                        String id1 = beacon.getId1().toString();
                        int id2 = beacon.getId2().toInt();
                        int id3 = beacon.getId3().toInt();
                        int rssi = beacon.getRssi();
                        int txPower = beacon.getTxPower();
                        String typeCode = String.valueOf(beacon.getBeaconTypeCode());
                        double distance = beacon.getDistance();
                        int rawV = -1;
                        if (!beacon.getExtraDataFields().isEmpty()) {
                            rawV = beacon.getExtraDataFields().get(0).intValue();
                        }


                        BeaconScan scan = BeaconScan.create(timestamp, id1, id2, id3, rssi, txPower, typeCode, distance, rawV);

                        // The break only leaves this scan's beacon loop; later scans for the same
                        // id are stopped by the contains check, so each id appears at most once.
                        if (scan.getId() == deviceId.longValue() && !ids.contains(scan.getId())) {
                            ids.add(deviceId);
                            break;
                        }
                    }
                }
            }
        }

        return copyIds(ids);
    }

    private synchronized void schedulePoll() {
        // Cancelling the previous task before making a new one keeps a single poll chain, so an
        // interval change restarts the timer instead of adding a second one.
        if (this.pollTask != null) {
            this.handler.removeCallbacks(this.pollTask);
        }

        this.pollTask = new Runnable() {
            @Override
            public final void run() {
                // The task reposts itself before fetching and rereads updateInterval each time, so
                // polls repeat at the current interval even when the fetch is skipped.
                RealtimeLocationManager.this.handler.postDelayed(RealtimeLocationManager.this.pollTask,
                        RealtimeLocationManager.this.updateInterval.getInterval());
                RealtimeLocationManager.this.triggerFetch();
            }
        };
        this.handler.postDelayed(this.pollTask, this.updateInterval.getInterval());
    }

    private synchronized void triggerFetch() {
        if (this.active && !this.pending) {
            this.pending = true;
            this.loadLocations(0L);
        }

    }

    final synchronized void stop() {
        // If the manager is active and idle, a last fetch starts before the observer is removed
        // and the poll cancelled; its chain keeps running on the executor after stop returns.
        this.triggerFetch();
        LocationState.getInstance().removeObserver(this);
        this.beaconScans.clear();
        this.deviceIds.clear();
        this.handler.removeCallbacks(this.pollTask);
    }

    final synchronized void loadLocations(final long timestamp) {
        this.executor.execute(new Runnable() {
            @Override
            public final void run() {
                if (RealtimeLocationManager.this.database == null) {
                    RealtimeLocationManager.this.pending = false;
                } else {
                    List<RealtimePosition> positions;
                    // 0 is the sentinel for the first batch; later batches pass the timestamp of
                    // the last uploaded row.
                    if (timestamp == 0L) {
                        positions = RealtimeLocationManager.this.database.getLatestPoints(buildingId, lastId);
                    } else {
                        positions = RealtimeLocationManager.this.database.getPointsBefore(buildingId, lastId, timestamp);
                    }

                    List<Long> unsyncedRegisters = RealtimeLocationManager.this.database.getSessionIds();
                    // lastId is boxed to a Long here, so remove drops that id by value, not by
                    // index.
                    unsyncedRegisters.remove(lastId);
                    // Example: the current session returns one row and the remaining ids are [7,
                    // 9]; the rows of session 7 are then uploaded under id 7 instead.
                    if (positions.size() <= batchSize && !unsyncedRegisters.isEmpty()) {
                        positions = RealtimeLocationManager.this.database.getLatestPoints(buildingId, unsyncedRegisters.get(0));
                        RealtimeLocationManager.this.uploadBatch(positions, unsyncedRegisters.get(0));
                    } else {
                        RealtimeLocationManager.this.uploadBatch(positions, lastId);
                    }

                }
            }
        });
    }

    final synchronized void setUpdateInterval(LocationRequest.RealtimeUpdateInterval interval) {
        // Compared by identity; passing the same interval leaves the running timer untouched.
        if (this.updateInterval != interval) {
            this.updateInterval = interval;
            this.schedulePoll();
        }
    }

    final synchronized void start(LocationRequest.RealtimeUpdateInterval interval, long lastId, String email, RealtimeDao database) {
        this.lastId = lastId;
        // The buildingId field receives the current email account, and it keys every DAO query and
        // every inserted row.
        this.buildingId = email;
        this.database = database;
        this.updateInterval = interval;
        // Registering makes beacon scans flow into beaconScans; LocationEngine.stop clears all
        // observers, which ends this until start runs again.
        LocationState.getInstance().addObserver(this);
        this.schedulePoll();
    }

    /**
     * Only beacon scans are used; the other observer callbacks ignore their samples.
     */
    @Override
    public final void onVisualOdometryState(ArPoseSample poseSample) {
    }

    @Override
    public final void  onAccelerometerState(TimedVectorSample accelerometerState) {

    }

    @Override
    public final void onAltimeterState(TimedQuaternionSample altimeterState) {
    }

    @Override
    public final void onPressureState(TimedPairSample pressureState) {
    }

    @Override
    public final synchronized void onBeaconScanState(BeaconScanSample beaconScanSample) {
        this.beaconScans.add(0, beaconScanSample);
    }

    @Override
    public final void onGyroscopeState(TimedSixAxisSample gyroscopeState) {
    }

    @Override
    public final void onMagneticState(TimedMagneticSample magneticState) {
    }

    @Override
    public final void onPedometerState(TimedGyroSample pedometerState) {
    }

    @Override
    public final void onWifiScanState(WifiScanSample wifiScanState) {
    }

    final synchronized void onRealtimeLocation(final LocationRecord realtime) {
        this.executor.execute(new Runnable() {
            @Override
            public final void run() {
                // Without a DAO, as before start, the location is dropped.
                if (RealtimeLocationManager.this.database != null) {
                    Iterator<Long> iterator = RealtimeLocationManager.this.collectDeviceIds().iterator();
                    while (iterator.hasNext()) {
                        long deviceId = iterator.next();

                        // Each copy keeps the original fix but carries one device id and the fix's
                        // own time; with own id 10 and peer 20 seen recently, two rows are
                        // inserted.
                        Location location = (new Location.Builder(realtime.location)).deviceId(String.valueOf(deviceId)).timestamp(realtime.location.getTime()).build();
                        LocationRecord rec;
                        if (realtime.hasNoAccuracy()) {
                            rec = LocationRecord.fromLocation(location);
                        } else {
                            rec = LocationRecord.create(location, realtime.buildingIdentifier, realtime.accuracy);
                        }
                        RealtimePosition position = RealtimePosition.fromLocation(RealtimeLocationManager.this.buildingId, RealtimeLocationManager.this.lastId, rec);
                        RealtimeLocationManager.this.database.insert(position);
                    }

                }
            }
        });
    }

    public final synchronized void setDeviceIds(List<String> ids) {
        this.deviceIds.clear();

        String id;
        // The old ids are dropped first; each string is parsed with Long.valueOf, so a non-numeric
        // one throws NumberFormatException and leaves only the ids parsed before it.
        for (Iterator<String> iterator = ids.iterator(); iterator.hasNext(); this.deviceIds.add(Long.valueOf(id))) {
            id = iterator.next();
        }

    }

    final synchronized void uploadBatch(final List<RealtimePosition> positions, final long lastId) {
        // An empty batch ends the chain by clearing pending, and the next poll may start a new
        // chain.
        if (positions.isEmpty()) {
            this.pending = false;
        } else {
            // The lastId parameter, not the field, is sent, so a batch from another session is
            // uploaded under that session's own id.
            this.requestConfig.uploadPositions(positions, lastId, new es.zaltaren.sdk.utils.Handler<Object>() {
                @Override
                public final synchronized void onFailure(es.zaltaren.sdk.error.Error error) {
                    RealtimeLocationManager.this.pending = false;
                }

                @Override
                public final void onSuccess(Object o) {
                    RealtimeLocationManager.this.executor.execute(new Runnable() {
                        @Override
                        public final void run() {
                            if (RealtimeLocationManager.this.database == null) {
                                RealtimeLocationManager.this.pending = false;
                            } else {
                                RealtimeLocationManager.this.database.delete(positions);
                                // The last row's timestamp is passed on: after a batch with rows
                                // at 1000 and 2000, loadLocations(2000) fetches the next batch.
                                long lastTimestamp = (positions.get(positions.size() - 1)).timestamp;
                                RealtimeLocationManager.this.loadLocations(lastTimestamp);
                            }
                        }
                    });
                }
            });
        }
    }
}
