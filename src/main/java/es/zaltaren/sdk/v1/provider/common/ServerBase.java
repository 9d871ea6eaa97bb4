/*
 * Holds the state and lifecycle shared by position servers. setLocation stores the newest location
 * behind a volatile flag for a subclass loop to pick up. start2 clears ground truth and snapshots
 * the motion mode. createConfigMessage turns the settings and building fields into a protocol
 * config. throttle paces a loop to intervalMs. stop clears the running and active flags that such
 * a loop polls.
 */
package es.zaltaren.sdk.v1.provider.common;

import android.os.Build;

import es.zaltaren.sdk.internal.util.BuildingCustomFieldsUtils;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.internal.scanning.config.LocationSettings;
import es.zaltaren.sdk.location.internal.telemetry.encoder.ZaltarenMessageBuilder;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.model.location.groundtruth.GroundTruthEvent;
import es.zaltaren.sdk.model.location.meta.LocationMeta;
import es.zaltaren.sdk.v1.messages.Messages;

import java.util.ArrayList;

public abstract class ServerBase {

    private static final String TAG = ServerBase.class.getSimpleName();
    protected final ZaltarenMessageBuilder locationProvider;
    protected final LocationMeta locationRequest;
    /**
     * Volatile because these flags are written by start2, stop and setLocation on callers' threads
     * and read by the loop thread.
     */
    protected volatile boolean running = false;
    protected volatile boolean active = false;
    protected volatile boolean hasNewLocation = false;
    public GroundTruthEvent groundTruthEvent;
    protected Location lastLocation;
    protected LocationRequest.MotionMode motionMode;
    /**
     * Target length of one loop iteration in milliseconds; CloudUdpServer also divides by it to
     * size batches.
     */
    protected int intervalMs = 1000;
    protected MessageSink messageSink;

    protected ServerBase(final LocationMeta locationMeta, final ZaltarenMessageBuilder messageBuilder, final MessageSink sink) {

        this.locationRequest = locationMeta;
        this.locationProvider = messageBuilder;
        messageSink = sink;
    }


    protected final Messages.ZaltarenMessage createConfigMessage() {
        final ZaltarenMessageBuilder builder = this.locationProvider;
        final LocationRequest.MotionMode mode = this.motionMode;
        // True on API level 28 and above, otherwise false.
        final boolean hasWifiScanLimitations = Build.VERSION.SDK_INT >= 28;
        LocationSettings.getInstance();
        final boolean useBarometer = LocationSettings.isBarometerEnabled();
        // Integer.parseInt throws NumberFormatException if the building's field text is not a
        // whole number, so no config is built.
        final int gpsDefaultFloorId = Integer.parseInt(BuildingCustomFieldsUtils.getGpsDefaultFloorIdFromCustomFields(
            builder.buildingInfo.getBuilding(), new ArrayList<>(builder.buildingInfo.getFloors())));
        final boolean useWifiFloorClassifier = BuildingCustomFieldsUtils.useWifiFloorClassifier(builder.buildingInfo.getBuilding());
        final boolean useBleFloorClassifier = BuildingCustomFieldsUtils.useBleFloorClassifier(builder.buildingInfo.getBuilding());
        final boolean useGps = BuildingCustomFieldsUtils.useGps(builder.buildingInfo.getBuilding());
        // Translates the requested motion mode into the protocol's motion mode
        final Messages.Config.MotionMode configMode;
        // Uses motionMode from start2; it is null before start2 is called, and the switch then
        // throws.
        switch (mode) {
            case BY_CAR:
                configMode = Messages.Config.MotionMode.DRIVE;
                break;
            case RADIOMAX:
                configMode = Messages.Config.MotionMode.RADIOMAX;
                break;
            case BY_FOOT_VISUAL_ODOMETRY:
                configMode = Messages.Config.MotionMode.WALK_VISUAL_ODOMETRY;
                break;
            case VEHICLE_VISUAL_ODOMETRY:
                configMode = Messages.Config.MotionMode.VEHICLE_VISUAL_ODOMETRY;
                break;
            default:
                configMode = Messages.Config.MotionMode.WALK;
                break;
        }
        // Without a request, both BLE and Wi-Fi default to enabled.
        final boolean useBle = builder.request == null ? true : builder.request.useBle();
        final boolean useWifi = builder.request != null ? builder.request.useWifi() : true;
        return builder.newBaseBuilder()
            .setConfig(Messages.Config.newBuilder().setMotionMode(configMode).setHasWifiScanLimitations(hasWifiScanLimitations)
                .setGpsDefaultFloorId(gpsDefaultFloorId).setUseWifiFloorClassifier(useWifiFloorClassifier)
                .setUseBleFloorClassifier(useBleFloorClassifier).setUseBarometer(useBarometer).setUseBLE(useBle)
                .setUseWifi(useWifi).setUseGps(useGps)).build();
    }

    public abstract ServerDescriptor getDescriptor();

    public void reset() {
    }

    public void start2(final int intervalMs) {

        groundTruthEvent = null;

        LocationSettings.getInstance();
        // The mode is read once here; later settings changes reach config messages only after the
        // next start2.
        this.motionMode = LocationSettings.getMotionMode();

    }

    protected final void throttle(final long startTime) {
        // With intervalMs 1000, an iteration that took 300 ms sleeps 700 ms, and one that took
        // 1200 ms gives -200 and does not sleep. An interrupt is swallowed and only shortens that
        // one wait.
        final int delayMs = (int) (intervalMs - (System.currentTimeMillis() - startTime));
        Integer.valueOf(delayMs);
        if (delayMs > 0) {
            try {
                Thread.sleep(delayMs);
            } catch (InterruptedException ignore) {
            }
        }
    }

    public final void setLocation(final Location location) {
        // A null location is ignored, so the previous location and flag are left as they were.
        if (location == null) return;

        hasNewLocation = true;
        lastLocation = location;
    }

    public abstract void pause();

    public void stop() {
        active = false;
        // Only flags are changed, so a polling loop ends after finishing its current iteration and
        // throttle.
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Take-and-clear: a later call returns null until groundTruthEvent is set again.
     */
    protected final GroundTruthEvent consumeGroundTruth() {
        GroundTruthEvent gt = groundTruthEvent;
        groundTruthEvent = null;
        return gt;
    }

    public enum ServerDescriptor {CLOUD, PHONE, ZALTAREN}
}
