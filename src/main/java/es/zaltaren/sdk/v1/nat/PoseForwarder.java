/*
 * Converts native dead-reckoning poses into Location updates broadcast through a
 * LocationDispatcher. start resets state, starts native dead reckoning and registers this object
 * as the singleton's pose listener. onPose then throttles poses, builds a point and bearings from
 * x, y and phi on top of the dispatcher's last location, and broadcasts the result. stop halts
 * native dead reckoning.
 */
package es.zaltaren.sdk.v1.nat;

import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.v1.provider.LocationDispatcher;

public class PoseForwarder implements NativePedometer.PoseListener {
    private static final String TAG = PoseForwarder.class.getSimpleName();
    public NativePedometer pedometer;
    private boolean running;
    public Location location;

    private LocationDispatcher locationProvider;
    private long lastUpdateMillis;

    public PoseForwarder(LocationDispatcher locationProvider) {
        this.locationProvider = locationProvider;
    }

    public synchronized final void start() {
        // Zero lets the first pose after start pass the 100 ms check.
        lastUpdateMillis = 0L;
        location = null;
        pedometer = NativePedometer.getInstance();
        pedometer.initDeadReckoning();
        pedometer.poseListener = PoseForwarder.this;
        running = true;

    }

    @Override
    public final void onPose(float x, float y, float phi) {
        long timestamp = System.currentTimeMillis();
        // Forward at most one pose every 100 ms
        if (timestamp - lastUpdateMillis > 100) {
            // The window restarts once a pose passes the time check, even if the checks below then
            // drop it; with poses at 1000, 1050 and 1101 ms, only 1000 and 1101 get through.
            lastUpdateMillis = timestamp;
            if (location != null) {
                LocationDispatcher provider = locationProvider;
                // A pose passes only with dead reckoning on, a last location to supply building,
                // floor and qualities, and neither x nor y exactly zero.
                if (provider.useDeadReckoning && provider.lastLocation != null && x != 0.0F && y != 0.0F) {
                    CartesianCoordinate cartesianCoordinate = new CartesianCoordinate(x, y);
                    Coordinate coordinate = provider.coordinateConverter.toCoordinate(cartesianCoordinate);
                    Point point = new Point(provider.lastLocation.getBuildingIdentifier(),
                            provider.lastLocation.getFloorIdentifier(), coordinate, cartesianCoordinate);
                    float degrees = (float) Math.toDegrees(phi);
                    // The world bearing is the converter's angle for phi plus 90 degrees.
                    Angle bearing = Angle.fromDegrees(
                            provider.coordinateConverter.toAngle(Angle.fromRadians(phi)).degrees() + 90.0);
                    // Shifts negative values into positive degrees, so a phi of -π/2 gives -90 and
                    // then 270.
                    float cartesianDegrees = degrees < 0.0F ? degrees + 360.0F : degrees;
                    provider.broadcastPose(new Location.Builder(provider.lastLocation)
                            .cartesianBearing(Angle.fromDegrees(cartesianDegrees), bearing,
                                    provider.lastLocation.getBearingQuality())
                            .position(point)
                            .quality(provider.lastLocation.getQuality())
                            .build());
                }
            }
        }
    }

    public synchronized final void stop() {
        if (pedometer != null) {
            pedometer.stopDeadReckoning();
            running = false;
        }
    }

    public synchronized final boolean isRunning() {
        return running;
    }
}
