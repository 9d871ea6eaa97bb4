/*
 * Turns the latest sensor state into protobuf ZaltarenMessage packets. generateSetPackage pulls
 * pedometer, altimeter, Wi-Fi, BLE, compass, location fixes, GNSS satellites, visual odometry and
 * barometer data from the LocationState singleton and packs them into one Set. Most optional
 * readings are added only when their timestamp has changed since the last one sent, which the
 * instance remembers in its last-time fields. Wi-Fi and beacon descriptors go out once per MAC,
 * tracked in the public sent-MAC lists. The caller must assign buildingInfo, converter and both
 * MAC lists before building messages: every header reads the building, and location snapshots use
 * the converter.
 */
package es.zaltaren.sdk.location.internal.telemetry.encoder;

import android.location.GpsSatellite;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.os.Build;

import es.zaltaren.sdk.internal.BeaconIds;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.internal.state.LocationState;
import es.zaltaren.sdk.location.internal.scanning.config.ArPoseSample;
import es.zaltaren.sdk.location.internal.i.b.BeaconScanSample;
import es.zaltaren.sdk.location.internal.i.b.GnssSatellitesData;
import es.zaltaren.sdk.location.internal.i.b.TimedGyroSample;
import es.zaltaren.sdk.location.internal.i.b.TimedPairSample;
import es.zaltaren.sdk.location.internal.i.b.TimedQuaternionSample;
import es.zaltaren.sdk.location.internal.i.b.WifiScanSample;
import es.zaltaren.sdk.location.internal.utils.FrequencyUtils;
import es.zaltaren.sdk.location.internal.utils.LocationRequestMapper;
import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.cartography.BuildingInfo;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.groundtruth.GroundTruthEvent;
import es.zaltaren.sdk.v1.messages.Messages.AltimeterReading;
import es.zaltaren.sdk.v1.messages.Messages.AltimeterReading.Direction;
import es.zaltaren.sdk.v1.messages.Messages.BarometerReading;
import es.zaltaren.sdk.v1.messages.Messages.CompassReading;
import es.zaltaren.sdk.v1.messages.Messages.GroundTruth;
import es.zaltaren.sdk.v1.messages.Messages.InitPositioned;
import es.zaltaren.sdk.v1.messages.Messages.PedometerReading;
import es.zaltaren.sdk.v1.messages.Messages.RadioReading;
import es.zaltaren.sdk.v1.messages.Messages.RadioReadingSet;
import es.zaltaren.sdk.v1.messages.Messages.Reset;
import es.zaltaren.sdk.v1.messages.Messages.Set;
import es.zaltaren.sdk.v1.messages.Messages.ZaltarenMessage;
import es.zaltaren.sdk.v1.messages.Messages.VisualOdometryReading;
import es.zaltaren.sdk.v1.proto.Messages2.Batch;
import es.zaltaren.sdk.v1.proto.Messages2.Environment2;
import es.zaltaren.sdk.v1.proto.Messages2.EnvironmentData;
import es.zaltaren.sdk.v1.proto.Messages2.Orientation;
import es.zaltaren.sdk.v1.proto.Messages2.Reading;
import es.zaltaren.sdk.v1.proto.Messages2.Sample;
import es.zaltaren.sdk.v1.proto.Messages2.Snapshot;

import java.util.ArrayList;
import java.util.List;

import org.altbeacon.beacon.Beacon;

public final class ZaltarenMessageBuilder {

    private static final String TAG = ZaltarenMessageBuilder.class.getSimpleName();
    /**
     * Device identifier stamped into every message header by newBaseBuilder.
     */
    final long mac;

    // Last sent timestamps, for diff packages.
    private long lastCompassTime = 0;
    /**
     * Beacon scans and the compass are sent only when strictly newer than their stored time, while
     * the other fields are compared with !=, so any change, even backwards, triggers a send;
     * starting at 0 means the first reading with a non-zero timestamp always goes out.
     */
    private long lastBeaconTime = 0;
    private long lastGnssSatellitesTime = 0;
    private long lastCoarseLocationTime = 0;
    private long lastGnssLocationTime = 0;
    private long lastVisualOdometryTime = 0;
    private long lastBarometerTime = 0;

    // Shared:
    public List<Long> sentWifiMacs;
    /**
     * A MAC is added the first time its descriptive fields (SSID and band, or beacon layout) are
     * sent; removing it from the list makes those fields go out again on its next sighting.
     */
    public List<Long> sentBeaconMacs;
    /**
     * Optional; when non-null, its route positions are attached to every Set.
     */
    public LocationRequest request;
    public CoordinateConverter converter;
    public BuildingInfo buildingInfo;
    /**
     * Copied unchanged into every message header.
     */
    public long timestampSession = 0;

    /**
     * When true, the next generateSetPackage call emits a Reset instead of a Set and clears the
     * flag.
     */
    private boolean reset;

    public ZaltarenMessageBuilder(long mac) {
        this.mac = mac;
    }

    /**
     * Packs each satellite as a Reading (PRN as index, SNR as value, used-in-fix as valid) and
     * adds the indoor/outdoor estimate as EnvironmentData, with outdoor probability in x, average
     * SNR in y and the SNR threshold in z.
     */
    private Batch.Builder toGnssSatellitesMessage(GnssSatellitesData gnssSatellitesData) {

        List<Reading> readings = new ArrayList<>();
        for (GpsSatellite satellite: gnssSatellitesData.satellites) {
            readings.add(Reading.newBuilder()
                    .setIndex(satellite.getPrn())
                    .setValue(satellite.getSnr())
                    .setValid(satellite.usedInFix())
                    .build());
        }

        // Any environment other than INDOOR or OUTDOOR is sent as UNKNOWN_ENVIRONMENT.
        Environment2 environment = Environment2.UNKNOWN_ENVIRONMENT;
        switch (gnssSatellitesData.environment) {
            case INDOOR:
                environment = Environment2.INDOOR;
                break;
            case OUTDOOR:
                environment = Environment2.OUTDOOR;
                break;
            default:
                break;
        }

        EnvironmentData.Builder environmentBuilder = EnvironmentData.newBuilder()
                .setX(gnssSatellitesData.probabilityOutdoor)
                .setY(gnssSatellitesData.averageSnr)
                .setZ(gnssSatellitesData.snrThreshold)
                .setEnvironment(environment);

        // The batch is stamped with lastGnssSatellitesTime rather than the data's own timestamp,
        // so the caller must update that field before calling, as generateSetPackage does.
        return Batch.newBuilder().addAllReadings(readings)
                .setTimestamp(lastGnssSatellitesTime)
                .setEnvironment(environmentBuilder);
    }

    private Snapshot.Builder toSnapshotBuilder(Location location) {
        Coordinate coordinate = new Coordinate (location.getLatitude(), location.getLongitude());
        // Requires converter to be set; it maps latitude/longitude into the building's cartesian
        // frame.
        CartesianCoordinate cartesianCoordinate = converter.toCartesianCoordinate(coordinate);

        // Flips Y so the origin is at the image's top edge, e.g. height 100 and y 30 give 70.
        double imageHeight = buildingInfo.getBuilding().getDimensions().getHeight();
        CartesianCoordinate cartesianCoordinateInImageSpace = new CartesianCoordinate(
                cartesianCoordinate.getX(),
                imageHeight - cartesianCoordinate.getY());

        Angle bearing = Angle.fromDegrees( location.getBearing());
        Angle buildingRotation = buildingInfo.getBuilding().getRotation();

        // Turns the clockwise-from-north bearing into an angle counter-clockwise from the x axis
        // and subtracts the building rotation, e.g. bearing 30 and rotation 10 give -30 - 10 + 90
        // = 50 degrees.
        double CARTESIAN_BEARING_REFERENCE_IN_DEGREES =
                (-1.0f * bearing.degrees() - buildingRotation.degrees()) + 90;

        // Java's % keeps the dividend's sign, hence the +360 before the second modulo; bearing 120
        // with rotation 0 gives -30, then -30 + 360 = 330.
        double CARTESIAN_BEARING_IN_DEGREES_NORMALIZED =
                (CARTESIAN_BEARING_REFERENCE_IN_DEGREES % 360 + 360) % 360;

        Angle cartesianBearing = Angle.fromDegrees(CARTESIAN_BEARING_IN_DEGREES_NORMALIZED);

        // Slots are filled positionally: latitude in x, longitude in y, accuracy in z, bearing in
        // pitch, speed in yaw, altitude in time and fix time in count.
        Sample.Builder sampleBuilder = Sample.newBuilder()
                .setX((float) location.getLatitude())
                .setY((float) location.getLongitude())
                .setZ(location.getAccuracy())
                .setPitch(location.getBearing())
                .setYaw(location.getSpeed())
                .setTime(location.getAltitude())
                .setCount(location.getTime());

        // The bearing, speed and vertical accuracy getters exist only from API 26, so on older
        // devices roll, speed and cor stay unset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sampleBuilder.setRoll(location.getBearingAccuracyDegrees())
                    .setSpeed(location.getSpeedAccuracyMetersPerSecond())
                    .setCor(location.getVerticalAccuracyMeters());
        }

        // Carries the image-space position and the normalized bearing in radians.
        Orientation.Builder orientationBuilder = Orientation.newBuilder()
                .setX((float)cartesianCoordinateInImageSpace.getX())
                .setY((float)cartesianCoordinateInImageSpace.getY())
                .setZ((float)cartesianBearing.radians());

        return Snapshot.newBuilder()
                .setSample(sampleBuilder)
                .setOrientation(orientationBuilder);
    }

    /**
     * Every message starts here. The building identifier must parse as an int or this throws
     * NumberFormatException, and the timestamp is the wall clock when the message is built.
     */
    public final ZaltarenMessage.Builder newBaseBuilder() {
        return ZaltarenMessage.newBuilder()
                .setMac(mac)
                .setTimestamp(System.currentTimeMillis())
                .setBuildingId(Integer.parseInt(buildingInfo.getBuilding().getIdentifier()))
                .setTimestampSession(timestampSession);
    }

    /**
     * The floor identifier must parse as a long; yawConf records whether the location has a
     * cartesian bearing alongside the yaw value.
     */
    public final ZaltarenMessage toInitMessage(es.zaltaren.sdk.model.location.Location location) {
        return newBaseBuilder().setInit(InitPositioned.newBuilder()
                .setX((float) location.getCartesianCoordinate().getX())
                .setY((float) location.getCartesianCoordinate().getY())
                .setFloor(Long.parseLong(
                        location.getFloorIdentifier()))
                .setRadius(location.getAccuracy())
                .setYawConf(location.hasCartesianBearing())
                .setYaw((float) location.getCartesianBearing().radians()))
                .build();
    }

    /**
     * Builds one Set from the current LocationState snapshots and advances the last-sent times for
     * each reading included; a null groundTruthEvent simply omits ground truth.
     */
    public final ZaltarenMessage generateSetPackage(GroundTruthEvent groundTruthEvent) {
        final ZaltarenMessage.Builder builder;
        if (!reset) {
            final TimedGyroSample pedometer = LocationState.getInstance().getPedometerState();
            final TimedQuaternionSample altimeter = LocationState.getInstance().getAltimeterState();
            final WifiScanSample wifiScan = LocationState.getInstance().getWifiScanState();
            final List<RadioReading> wifiReadings = new ArrayList<>();
            for (ScanResult result : wifiScan.getResults()) {
                // Maximum wifis and beacons per set.
                if (wifiReadings.size() >= 90) {
                    break;
                }
                // Strips colons and parses the BSSID as hex, so aa:bb:cc:dd:ee:ff becomes
                // 0xaabbccddeeff.
                final long mac = Long.parseLong(result.BSSID.replace(":", ""), 16);
                final RadioReading.Builder wifiBuilder = RadioReading.newBuilder().
                        setMac(mac)
                        .setRssi(Math.abs(result.level));
                // SSID and the 5 GHz flag go out only on the first sighting of a MAC; contains is
                // a linear scan of the shared list.
                if (!sentWifiMacs.contains(mac)) {
                    wifiBuilder.setSsid(result.SSID);
                    wifiBuilder.setIs5GHz(FrequencyUtils.isFiveGhzFrequency(result.frequency));
                    sentWifiMacs.add(mac);
                }
                wifiReadings.add(wifiBuilder.build());
            }
            List<RadioReading> beaconReadings = null;
            final BeaconScanSample beaconScan = LocationState.getInstance().getBeaconScanState();
            // Unlike Wi-Fi, beacons are rebuilt only when the scan is strictly newer than the last
            // one sent; otherwise beaconReadings stays null and no BLE set is attached.
            if (lastBeaconTime < beaconScan.getTimestamp()) {
                beaconReadings = new ArrayList<>();
                for (Beacon beacon : beaconScan.getBeacons()) {
                    // Maximum wifis and beacons per set.
                    if (beaconReadings.size() >= 90) {
                        break;
                    }
                    final long beaconMac = BeaconIds.combineMajorMinor(beacon);
                    // Battery level comes from the first extra data field, or -1 when the beacon
                    // carries none.
                    final int batteryLevel = beacon.getExtraDataFields().isEmpty() ? -1 : beacon.getExtraDataFields().get(0).intValue();
                    final RadioReading.Builder beaconBuilder = RadioReading.newBuilder().
                            setMac(beaconMac).
                            setRssi(Math.abs(beacon.getRssi())).
                            setBatteryLevel(batteryLevel);
                    if (!sentBeaconMacs.contains(beaconMac)) {
                        beaconBuilder.setLayout(beacon.getId1().toString());
                        sentBeaconMacs.add(beaconMac);
                    }
                    beaconReadings.add(beaconBuilder.build());
                }
                lastBeaconTime = beaconScan.getTimestamp();
            }
            final Set.Builder setContent = Set.newBuilder();
            setContent.setPedometer(PedometerReading.newBuilder().
                    setX(pedometer.x).
                    setY(pedometer.y).
                    setYaw(pedometer.yaw).
                    setMotionProb(pedometer.motionProbability));
            Direction direction;
            // The altimeter direction is used as an index into {WITHOUT_CHANGE, UP, DOWN}: 0 maps
            // to no change, 1 to UP, 2 to DOWN, and any other value throws
            // ArrayIndexOutOfBoundsException.
            final int elevationChange = ElevationChange.values()[(int) altimeter.direction];
            if (elevationChange == ElevationChange.UP) {
                direction = Direction.UP;
            } else if (elevationChange == ElevationChange.DOWN) {
                direction = Direction.DOWN;
            } else {
                direction = Direction.WITHOUT_CHANGE;
            }
            setContent.setAltimeter(AltimeterReading.newBuilder().
                    setElevation(altimeter.elevation).
                    setProbability(altimeter.probability).
                    setStatusChange(altimeter.statusChange != 0).
                    setDirection(direction));
            // Wi-Fi readings are attached on every call whose scan timestamp is non-zero, even if
            // that scan was already sent.
            if (wifiScan.getTimestamp() != 0) {
                setContent.setWifi(RadioReadingSet.newBuilder().
                        setTimestamp(wifiScan.getTimestamp()).
                        addAllReadings(wifiReadings));
            }
            if (beaconReadings != null) {
                setContent.setBle(RadioReadingSet.newBuilder().
                        setTimestamp(beaconScan.getTimestamp()).
                        addAllReadings(beaconReadings));
            }
            // Check if compass hasn't already been sent.
            if (pedometer.hasCompass && lastCompassTime < pedometer.timestamp) {
                setContent.setCompass(CompassReading.newBuilder().setAngle(pedometer.compassAngle));
                lastCompassTime = pedometer.timestamp;
            }
            android.location.Location coarseLocation = LocationState.getInstance().getLastKnownLocation();
            // The coarse and GNSS fixes are compared by fix time, and the stored time is updated
            // before the snapshot is built.
            if (coarseLocation.getTime() != lastCoarseLocationTime) {
                lastCoarseLocationTime = coarseLocation.getTime();
                setContent.setCoarseLocation(toSnapshotBuilder(coarseLocation));
            }
            android.location.Location locationState = LocationState.getInstance().getLocation();
            if (locationState.getTime() != lastGnssLocationTime) {
                lastGnssLocationTime = locationState.getTime();
                setContent.setGnssLocation(toSnapshotBuilder(locationState));
            }
            GnssSatellitesData gnssSatellites = LocationState.getInstance().getSatellitesData();
            // An empty satellite list is skipped even if its timestamp changed; the time is stored
            // first because toGnssSatellitesMessage stamps the batch with it.
            if (!gnssSatellites.satellites.isEmpty() && lastGnssSatellitesTime != gnssSatellites.timestamp) {
                lastGnssSatellitesTime = gnssSatellites.timestamp;
                setContent.setGnssSatellites(toGnssSatellitesMessage(gnssSatellites));
            }
            ArPoseSample arPoseSample = LocationState.getInstance().getVisualOdometryState();
            // AR pose is sent only while tracking, so poses captured in any other tracking state
            // are dropped rather than queued.
            if (arPoseSample.trackingState == ArPoseSample.TrackingState2.TRACKING &&
                    arPoseSample.timestamp != lastVisualOdometryTime) {
                setContent.setVisualOdometry(VisualOdometryReading.newBuilder()
                    .setTimestamp(arPoseSample.timestamp)
                    .setCameraPose(Orientation.newBuilder()
                        .setX(arPoseSample.x)
                        .setY(arPoseSample.y)
                        .setW(arPoseSample.w)
                        .setZ(arPoseSample.z)));
                lastVisualOdometryTime = arPoseSample.timestamp;
            }
            final TimedPairSample barometer = LocationState.getInstance().getPressureState();
            // Only the first value of the pressure pair is sent.
            if (barometer.timestamp != lastBarometerTime) {
                setContent.setBarometer(BarometerReading.newBuilder().setPressure(barometer.first));
                lastBarometerTime = barometer.timestamp;
            }
            final ZaltarenMessage.Builder baseBuilder = newBaseBuilder();
            // Ground truth goes on the message header, not inside the Set.
            if (groundTruthEvent != null) {
                final GroundTruth gt = GroundTruth.newBuilder()
                        .setX(groundTruthEvent.getX())
                        .setY(groundTruthEvent.getY())
                        .setFloorID(groundTruthEvent.getFloorId())
                        .build();
                baseBuilder.setGt(gt);
            }
            // Route positions are taken from the current request on every call.
            if (request != null) {
                StringBuilder sb = new StringBuilder("generateSetPackage: updating location service options: ");
                sb.append("is location delimited by route: ").append(request.isLocationDelimitedByRoute());

                setContent.setPathPositions(LocationRequestMapper.buildRoutePositions(request));
            }
            builder = baseBuilder.setSet(setContent);

        } else {
            // No state is read and no last-sent time changes on a reset, so the next call builds a
            // normal Set from where it left off.
            reset = false;
            builder = newBaseBuilder().setReset(Reset.newBuilder());
        }
        return builder.build();
    }

    /**
     * Int constants 1, 2 and 3, so they cannot be used directly as array indexes; values() lists
     * them in index order 0 to 2.
     */
    static final class ElevationChange {
        public static final int WITHOUT_CHANGE = 1;
        public static final int UP = WITHOUT_CHANGE + 1;
        public static final int DOWN = WITHOUT_CHANGE + 2;

        private static final int[] VALUES = new int[]{WITHOUT_CHANGE, UP, DOWN};

        public static int[] values() {
            // Returns a copy, so callers cannot alter the shared order used for the altimeter
            // lookup.
            return VALUES.clone();
        }

        private ElevationChange() {
        }
    }
}
