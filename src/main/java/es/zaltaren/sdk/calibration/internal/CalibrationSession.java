/*
 * Records one calibration walk by observing LocationState callbacks. While calibrating is true and
 * at least one segment exists, each sensor or scan sample is appended to the newest
 * CalibrationSegment and, as a proto sample, to eventRecorder. Beacon and Wi-Fi scans also feed
 * deduplicated registries, the timeout buffers and the listener even when calibrating is false.
 * addPosition closes the open segment at a y-flipped ground-truth point, opens the next one and
 * reports speed and total distance. buildReport and canBuildReport then judge the collected
 * segments. A listener must be set before any scan, step or position arrives.
 */
package es.zaltaren.sdk.calibration.internal;

import android.net.wifi.ScanResult;
import android.os.Build;

import es.zaltaren.sdk.calibration.CalibrationListener;
import es.zaltaren.sdk.calibration.CalibrationManager;
import es.zaltaren.sdk.calibration.CalibrationRequest;
import es.zaltaren.sdk.internal.BeaconIds;
import es.zaltaren.sdk.location.internal.state.LocationState;
import es.zaltaren.sdk.location.internal.scanning.config.ArPoseSample;
import es.zaltaren.sdk.location.internal.scanning.config.LocationSettings;
import es.zaltaren.sdk.location.internal.i.b.SensorBatch;
import es.zaltaren.sdk.location.internal.i.b.BeaconScanSample;
import es.zaltaren.sdk.location.internal.i.b.TimedGyroSample;
import es.zaltaren.sdk.location.internal.i.b.TimedMagneticSample;
import es.zaltaren.sdk.location.internal.i.b.TimedPairSample;
import es.zaltaren.sdk.location.internal.i.b.TimedQuaternionSample;
import es.zaltaren.sdk.location.internal.i.b.TimedSixAxisSample;
import es.zaltaren.sdk.location.internal.i.b.TimedVectorSample;
import es.zaltaren.sdk.location.internal.i.b.SatelliteBatch;
import es.zaltaren.sdk.location.internal.i.b.WifiScanSample;
import es.zaltaren.sdk.location.internal.utils.FrequencyUtils;
import es.zaltaren.sdk.model.calibration.CalibrationReport;
import es.zaltaren.sdk.model.calibration.LocalCalibration;
import es.zaltaren.sdk.model.location.BeaconFilter;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.utils.helpers.GeometryUtils;
import es.zaltaren.sdk.v1.proto.Messages2;
import es.zaltaren.sdk.v1.sensor.proto.SensorProtos;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.altbeacon.beacon.Beacon;

class CalibrationSession implements LocationState.LocationStateObserver {
    private final long calibrationId;
    private final String TAG = CalibrationSession.class.getSimpleName();
    final List<CalibrationSegment> segments;
    CalibrationListener listener;
    SensorBatch beaconRecords;
    SatelliteBatch wifiRecords;
    /**
     * Mirrors segments.size() after each addPosition. buildReport uses it as the number of
     * segments to summarise.
     */
    int segmentCount;
    /**
     * 0 means no step has been timed yet. Otherwise it holds the wall-clock time at which the
     * current pedometer speed window began.
     */
    long lastStepTime;
    /**
     * Stride-scaled distance walked since lastStepTime. It is cleared each time a pedometer speed
     * is reported.
     */
    float stepDistance;
    float totalDistance;
    final LocalCalibration localCalibration;
    boolean calibrating;
    CartesianCoordinate lastCoordinate;
    CalibrationManagerImpl calibrationManager;
    private boolean recordAccelerometer;
    private boolean recordGyroscope;
    /**
     * Taken from the previous pedometer sample, so each Step proto carries the stride that was
     * known before that step arrived.
     */
    private float stride;
    private CalibrationRequest request;
    SensorProtos.SensorBatch.Builder eventRecorder;
    TimeoutTracker<Beacon> beaconBuffer;
    TimeoutTracker<ScanResult> wifiBuffer;

    /**
     * Constructor.
     *
     * @param calibrationId   The id of this calibration
     * @param segments        Segment list the session records into
     * @param clientId        The client ID
     * @param request         The original calibration request (used to extract parameters)
     * @param beaconBuffer    Beacon scan buffer
     * @param wifiBuffer      Wifi scan buffer
     * @param parentInstance  Parent CalibrationManagerImpl
     */
    CalibrationSession(long calibrationId, List<CalibrationSegment> segments, String clientId, CalibrationRequest request, TimeoutTracker<Beacon> beaconBuffer, TimeoutTracker<ScanResult> wifiBuffer, CalibrationManagerImpl parentInstance) {
        this.calibrationId = calibrationId;
        this.segments = segments;
        this.segmentCount = segments.size();
        // Colons are stripped from the client id and letters are uppercased, so "aa:bb" becomes
        // "AABB". The floor identifier must parse as an int, or Integer.valueOf throws
        // NumberFormatException.
        this.localCalibration = new LocalCalibration(clientId.replace(":", "").toUpperCase(), request.getBuilding().getIdentifier(), Integer.valueOf(request.getFloor().getIdentifier()).intValue(), new Date(), calibrationId);
        this.beaconBuffer = beaconBuffer;
        this.wifiBuffer = wifiBuffer;
        this.recordAccelerometer = request.isRecordAcc();
        this.recordGyroscope = request.isRecordGyro();
        this.calibrationManager = parentInstance;
        this.request = request;
        this.beaconRecords = new SensorBatch();
        this.wifiRecords = new SatelliteBatch();

        // The building identifier must parse as a long. Width and height are narrowed to float for
        // the proto.
        this.eventRecorder = SensorProtos.SensorBatch.newBuilder()
                .setBuildingId(Long.parseLong(request.getBuilding().getIdentifier()))
                .setFloorId(request.getFloor().getIdentifier())
                .setStartTime(System.currentTimeMillis())
                .setWidth((float) request.getBuilding().getDimensions().getWidth())
                .setHeight((float) request.getBuilding().getDimensions().getHeight());
        // Must run after eventRecorder exists, because sendStartEvent stores the device info into
        // it.
        sendStartEvent(clientId.replace(":", "").toUpperCase(), request.getBeaconFilters(), this.recordAccelerometer);

    }

    /**
     * Counts individual Wi-Fi results, not scans, over segments 0 to segmentLimit-1. For example,
     * two scans with 3 and 4 results give 7.
     */
    private int countWifiScans(int segmentLimit) {
        int sum = 0;
        for (int index = 0; index < segmentLimit; index++) {
            Iterator<WifiScanSample> it = this.segments.get(index).wifiScans.iterator();
            while (it.hasNext()) {
                sum += it.next().getResults().size();
            }
        }
        return sum;
    }

    /**
     * Captures the Wi-Fi, BLE and calibration-mode settings as they are at construction time. Each
     * beacon filter UUID becomes one Label in the device info.
     */
    private void sendStartEvent(String deviceId, List<BeaconFilter> beaconFilters, boolean recordAcc) {
        SensorProtos.DeviceInfo.Builder deviceInfo = SensorProtos.DeviceInfo.newBuilder()
                .setCalibrationId(this.calibrationId)
                .setDeviceId(deviceId)
                .setOsVersion("Android " + Build.VERSION.RELEASE + " API " + Build.VERSION.SDK_INT)
                .setSdkVersion("Android 2.63.1 (build 20201001_145414)");
        LocationSettings.getInstance();
        SensorProtos.DeviceInfo.Builder withWifi = deviceInfo.setWifiEnabled(LocationSettings.isWifiEnabled());
        LocationSettings.getInstance();
        SensorProtos.DeviceInfo.Builder withBle = withWifi.setBleEnabled(LocationSettings.isBleEnabled());
        SensorProtos.DeviceInfo.Builder withAccelerometer = withBle.setAccelerometerEnabled(recordAcc);
        Iterator<BeaconFilter> it = beaconFilters.iterator();
        while (it.hasNext()) {
            withAccelerometer.addBeaconFilters(Messages2.Label.newBuilder()
                    .setValue(it.next().getUuid())
                    .build());
        }
        LocationSettings.getInstance();
        SensorProtos.DeviceInfo device = withAccelerometer.setCalibrationMode(LocationSettings.isCalibrationMode()).build();
        this.eventRecorder.setDevice(device);
    }

    /**
     * True only when no segment ends up with a non-empty Wi-Fi scan or beacon scan. Once a segment
     * sets a flag to true, later segments are skipped for that kind. For example, a segment whose
     * scans have 3 and then 0 results leaves hasWifi false. An empty segment list returns true.
     */
    private static boolean hasNoScans(List<CalibrationSegment> segments) {
        boolean hasBeacons = false;
        boolean hasWifi = false;
        for (CalibrationSegment calibrationSegment : segments) {
            if (!hasWifi) {
                // The last scan of the segment decides
                Iterator<WifiScanSample> it = calibrationSegment.wifiScans.iterator();
                while (it.hasNext()) {
                    hasWifi = !it.next().getResults().isEmpty();
                }
            }
            if (!hasBeacons) {
                Iterator<BeaconScanSample> it2 = calibrationSegment.beaconScans.iterator();
                while (it2.hasNext()) {
                    hasBeacons = !it2.next().getBeacons().isEmpty();
                }
            }
        }
        return !hasBeacons && !hasWifi;
    }

    /**
     * Counts beacon sightings, not scans. The same beacon seen in two scans counts twice.
     */
    private int countBeaconScans(int segmentLimit) {
        int sum = 0;
        for (int index = 0; index < segmentLimit; index++) {
            Iterator<BeaconScanSample> it = this.segments.get(index).beaconScans.iterator();
            while (it.hasNext()) {
                sum += it.next().getBeacons().size();
            }
        }
        return sum;
    }

    /**
     * Distinct access points are keyed by the raw BSSID string, so case or format differences
     * count as separate entries.
     */
    private int countDistinctBssids(int segmentLimit) {
        HashSet bssids = new HashSet();
        for (int index = 0; index < segmentLimit; index++) {
            Iterator it = this.segments.get(index).wifiScans.iterator();
            while (it.hasNext()) {
                for (ScanResult scanResult : ((WifiScanSample) it.next()).getResults()) {
                    bssids.add(scanResult.BSSID);
                }
            }
        }
        return bssids.size();
    }

    /**
     * Beacons are keyed only by their combined major/minor value, so two UUIDs with the same major
     * and minor count as one.
     */
    private int countDistinctBeacons(int segmentLimit) {
        HashSet majorMinors = new HashSet();
        for (int index = 0; index < segmentLimit; index++) {
            Iterator it = this.segments.get(index).beaconScans.iterator();
            while (it.hasNext()) {
                for (Beacon beacon : ((BeaconScanSample) it.next()).getBeacons()) {
                    majorMinors.add(Long.valueOf(BeaconIds.combineMajorMinor(beacon)));
                }
            }
        }
        return majorMinors.size();
    }

    /**
     * Callbacks that report to the listener call this first, so a missing listener fails fast with
     * a RuntimeException instead of a null dereference.
     */
    private void checkListener() {
        if (listener == null) {
            throw new RuntimeException("CalibrationListener is null");
        }
    }

    /**
     * Counts as timed out only when both the beacon and the Wi-Fi buffers have timed out.
     */
    private boolean isScanTimedOut() {
        return this.beaconBuffer.isTimedOut() && this.wifiBuffer.isTimedOut();
    }

    private boolean hasMultipleSegments() {
        return this.segments.size() >= 2;
    }

    /**
     * Clearing calibrating makes every later sample callback and addPosition skip recording.
     * Unlike the other paths, a null listener is tolerated here.
     */
    final void stopWithThrottle() {
        this.calibrating = false;
        CalibrationListener calibrationListener = this.listener;
        if (calibrationListener != null) {
            calibrationListener.onError(CalibrationManager.Code.WIFI_THROTTLED);
        }
    }

    @Override
    public final void onVisualOdometryState(ArPoseSample arPoseSample) {
    }

    @Override
    public final void onAccelerometerState(TimedVectorSample timedVectorSample) {
        // Samples are kept only when acceleration recording was requested, a segment is open and
        // calibration is active. They go to the last segment, which is the one still open.
        if (this.recordAccelerometer && !this.segments.isEmpty() && this.calibrating) {
            this.segments.get(this.segments.size() - 1).accelerometerSamples.add(timedVectorSample);
            SensorProtos.SensorSample proto = timedVectorSample.toProto();
            this.eventRecorder.addSamples(proto);
            timedVectorSample.toString();
        }
    }

    @Override
    public final void onAltimeterState(TimedQuaternionSample timedQuaternionSample) {
    }

    @Override
    public final void onPressureState(TimedPairSample timedPairSample) {
        if (!this.segments.isEmpty() && this.calibrating) {
            this.segments.get(this.segments.size() - 1).pressureSamples.add(timedPairSample);
            SensorProtos.SensorSample barometerSample = SensorProtos.SensorSample.newBuilder()
                    .setTimestamp(timedPairSample.timestamp)
                    .setBarometer(SensorProtos.Barometer.newBuilder()
                            .setPressure(timedPairSample.first)
                            .build())
                    .build();
            this.eventRecorder.addSamples(barometerSample);
        }
    }

    @Override
    public final void onBeaconScanState(BeaconScanSample beaconScanSample) {
        checkListener();
        if (!this.segments.isEmpty() && this.calibrating) {
            this.segments.get(this.segments.size() - 1).beaconScans.add(beaconScanSample);
            SensorProtos.SensorSample proto = beaconScanSample.toProto();
            this.eventRecorder.addSamples(proto);
            beaconScanSample.toString();
        }
        SensorBatch beaconRegistry = this.beaconRecords;
        for (Beacon beacon : beaconScanSample.getBeacons()) {
            long majorMinor = BeaconIds.combineMajorMinor(beacon);
            String uuid = beacon.getId1().toString();
            SensorProtos.BleBeacon bleBeacon = SensorProtos.BleBeacon.newBuilder()
                    .setMajorMinor(majorMinor)
                    .setUuid(uuid)
                    .build();
            // Deduplicates by proto equality on major/minor and UUID, so repeated sightings keep a
            // single registry entry.
            if (!beaconRegistry.beacons.contains(bleBeacon)) {
                beaconRegistry.beacons.add(bleBeacon);
            }
        }
        // Passes a copy of the beacon list to the buffer, which refreshes its timeout.
        this.beaconBuffer.recordMeasures(new ArrayList(beaconScanSample.getBeacons()));
        this.listener.onBleScanned(beaconScanSample.getBeacons().size());
    }

    @Override
    public final void onGyroscopeState(TimedSixAxisSample timedSixAxisSample) {
        // Recorded only when gyroscope recording was requested. The first three values become x, y
        // and z.
        if (this.recordGyroscope && !this.segments.isEmpty() && this.calibrating) {
            this.segments.get(this.segments.size() - 1).gyroscopeSamples.add(timedSixAxisSample);
            this.eventRecorder.addSamples(SensorProtos.SensorSample.newBuilder()
                    .setTimestamp(timedSixAxisSample.timestamp)
                    .setGyroscope(SensorProtos.Gyroscope.newBuilder()
                            .setX(timedSixAxisSample.values[0])
                            .setY(timedSixAxisSample.values[1])
                            .setZ(timedSixAxisSample.values[2])
                            .build())
                    .build());
        }
    }

    @Override
    public final void onMagneticState(TimedMagneticSample timedMagneticSample) {
        if (!this.segments.isEmpty() && this.calibrating) {
            this.segments.get(this.segments.size() - 1).compassSamples.add(timedMagneticSample);
            SensorProtos.SensorSample proto = timedMagneticSample.toProto();
            this.eventRecorder.addSamples(proto);
            timedMagneticSample.toString();
        }
    }

    @Override
    public final void onPedometerState(TimedGyroSample stepSample) {
        float x = stepSample.x;
        float y = stepSample.y;
        float z = stepSample.yaw;
        Float.valueOf(1.0f);
        Float.valueOf(x);
        Float.valueOf(y);
        Float.valueOf(z);
        long timeMillis = System.currentTimeMillis();
        if (!this.segments.isEmpty() && this.calibrating) {
            checkListener();
            SensorProtos.SensorSample.Builder sampleBuilder = SensorProtos.SensorSample.newBuilder();
            SensorProtos.Step.Builder stepBuilder = SensorProtos.Step.newBuilder();
            stepBuilder.setLength(this.stride);
            stepBuilder.setX(x);
            stepBuilder.setY(y);
            stepBuilder.setZ(z);
            sampleBuilder.setTimestamp(timeMillis);
            sampleBuilder.setStep(stepBuilder);
            SensorProtos.SensorSample sample = sampleBuilder.build();
            this.eventRecorder.addSamples(sample);
            long elapsed = timeMillis - this.lastStepTime;
            CartesianCoordinate cartesianCoordinate = new CartesianCoordinate(x, y);
            if (this.lastStepTime != 0 && elapsed >= 1000) {
                this.listener.onPedometerSpeedUpdate((float) (((double) this.stepDistance) / (((double) elapsed) / 1000.0d)));
                this.lastStepTime = timeMillis;
                this.stepDistance = 0.0f;
            } else if (this.lastStepTime == 0) {
                this.lastStepTime = timeMillis;
            } else {
                this.stepDistance = (float) (((double) this.stepDistance) + (((double) this.stride) * cartesianCoordinate.distanceTo(this.lastCoordinate)));
            }
            this.lastCoordinate = cartesianCoordinate;
        }
        // The stride is updated even when not calibrating, so it is current once recording begins.
        float strideFinal = stepSample.stepLength;
        Float.valueOf(strideFinal);
        this.stride = strideFinal;
    }

    @Override
    public final void onWifiScanState(WifiScanSample wifiScanSample) {
        // As with beacons, the registry, the buffer and the listener update on every scan, and the
        // segment and proto update only while calibrating.
        checkListener();
        if (!this.segments.isEmpty() && this.calibrating) {
            this.segments.get(this.segments.size() - 1).wifiScans.add(wifiScanSample);
            SensorProtos.SensorSample proto = wifiScanSample.toProto();
            this.eventRecorder.addSamples(proto);
            Integer.valueOf(wifiScanSample.getResults().size());
        }
        SatelliteBatch wifiRegistry = this.wifiRecords;
        for (ScanResult scanResult : wifiScanSample.getResults()) {
            // Colons are removed and the BSSID is read as hex, so "00:1a:2b:3c:4d:5e" becomes
            // 0x001A2B3C4D5E. A BSSID that is not in hex throws NumberFormatException.
            long bssid = Long.parseLong(scanResult.BSSID.replace(":", ""), 16);
            String ssid = scanResult.SSID;
            int frequency = scanResult.frequency;
            SensorProtos.WifiAccessPoint accessPoint = SensorProtos.WifiAccessPoint.newBuilder()
                    .setBssid(bssid)
                    .setFiveGhz(FrequencyUtils.isFiveGhzFrequency(frequency))
                    .setSsid(ssid)
                    .build();
            if (!wifiRegistry.accessPoints.contains(accessPoint)) {
                wifiRegistry.accessPoints.add(accessPoint);
            }
        }
        this.wifiBuffer.recordMeasures(wifiScanSample.getResults());
        this.listener.onWifiScanned(wifiScanSample.getResults().size());
    }

    /**
     * Returns false and records nothing when not calibrating. A timeout of both buffers resets
     * them and reports TIMEOUT to the listener, but the position is still added.
     */
    final boolean addPosition(CartesianCoordinate cartesianCoordinate) {
        if (!this.calibrating) {
            return false;
        }
        CalibrationManagerImpl calibrationManagerImpl = this.calibrationManager;
        if (calibrationManagerImpl == null) {
            throw new RuntimeException("CalibrationManager is null");
        }
        checkListener();
        boolean beaconTimedOut = this.beaconBuffer.isTimedOut();
        boolean wifiTimedOut = this.wifiBuffer.isTimedOut();
        if (beaconTimedOut && wifiTimedOut) {
            this.beaconBuffer.reset();
            this.wifiBuffer.reset();
            this.listener.onError(CalibrationManager.Code.TIMEOUT);
        }

        // Flip the y axis against the building height
        double height = request.getBuilding().getDimensions().getHeight();
        // A height of 50 and an input y of 10 give a stored y of 40.
        CartesianCoordinate point = new CartesianCoordinate(cartesianCoordinate.getX(), height - cartesianCoordinate.getY());
        long currentTimeMillis = System.currentTimeMillis();
        // Closes the open segment at this point and time, then opens a new segment starting at the
        // same point and time, so consecutive segments are contiguous.
        if (!this.segments.isEmpty()) {
            CalibrationSegment calibrationSegment = this.segments.get(this.segments.size() - 1);
            calibrationSegment.endCoordinate = point;
            calibrationSegment.endTime = currentTimeMillis;
        }
        this.eventRecorder.addSamples(SensorProtos.SensorSample.newBuilder()
                .setTimestamp(System.currentTimeMillis())
                .setGroundTruth(SensorProtos.GroundTruth2.newBuilder()
                        .setX((float) point.getX())
                        .setY((float) point.getY())).build());
        CalibrationSegment newSegment = new CalibrationSegment();
        newSegment.startTime = currentTimeMillis;
        newSegment.startCoordinate = point;
        this.segments.add(newSegment);
        this.segmentCount = this.segments.size();
        // Speed uses the segment just closed. From (0,0) to (3,4) over 2000 ms it is 5 / 2.0 =
        // 2.5. The segment's distance is also added to the running total.
        if (this.segments.size() > 1) {
            CalibrationSegment closedSegment = this.segments.get(this.segments.size() - 2);
            double distance = GeometryUtils.distance(closedSegment.startCoordinate, closedSegment.endCoordinate);
            this.listener.onSpeedUpdate((float) (distance / (((double) (closedSegment.endTime - closedSegment.startTime)) / 1000.0d)));
            float newTotalDistance = (float) (this.totalDistance + distance);
            this.totalDistance = newTotalDistance;
            this.listener.onDistanceCalibratedUpdate(newTotalDistance);
        }
        return true;
    }

    /**
     * On failure, the error code is picked in this order: timeout, no scans, fewer than two
     * segments, Wi-Fi throttling on the manager, then UNKNOWN. Distance sums every segment except
     * the last, which is still open. The scan counts include all segmentCount segments.
     */
    final CalibrationReport buildReport() {
        if (!canBuildReport()) {
            return new CalibrationReport(isScanTimedOut() ? CalibrationManager.Code.TIMEOUT : hasNoScans(this.segments) ? CalibrationManager.Code.EMPTY_SCAN : !hasMultipleSegments() ? CalibrationManager.Code.NOT_ENOUGH_SCANS : this.calibrationManager.wifiThrottled ? CalibrationManager.Code.WIFI_THROTTLED : CalibrationManager.Code.UNKNOWN);
        }
        float calibratedDistance = 0.0f;
        for (int i = 0; i < this.segmentCount - 1; i++) {
            CalibrationSegment calibrationSegment = this.segments.get(i);
            calibratedDistance = (float) (((double) calibratedDistance) + GeometryUtils.distance(calibrationSegment.startCoordinate, calibrationSegment.endCoordinate));
        }
        return new CalibrationReport(calibratedDistance, this.segmentCount, countWifiScans(this.segmentCount), countBeaconScans(this.segmentCount), countDistinctBssids(this.segmentCount), countDistinctBeacons(this.segmentCount));
    }

    /**
     * A timeout only blocks the report while calibration is still running. Once stopped, two or
     * more segments with at least one non-empty scan are enough.
     */
    final boolean canBuildReport() {
        return hasMultipleSegments() && !hasNoScans(this.segments) && (!this.calibrating || !isScanTimedOut());
    }
}
