/*
 * Immutable value for one pose whose fields are read directly. The full constructor stores the
 * eight values under their given names and also fills x, y, z and w from the quaternion, so
 * readers can use either naming.
 */
package es.zaltaren.sdk.location.internal.scanning.config;

/**
 * One visual odometry (ARCore) pose: tracking state, frame timestamp, frame interval
 * and eight values in the order ArVisualOdometry passes them (position x, z, y, heading, then the
 * quaternion w, x, z, y, named by ARCore's axes); x, y, z and w name that quaternion with y and z
 * swapped.
 */
public final class ArPoseSample {

    public enum TrackingState2 {
        TRACKING,
        PAUSED,
        STOPPED
    }

    public final TrackingState2 trackingState;
    public final long timestamp;
    public final float x, y, z, w;
    public final float interval;
    public final float positionX, positionZ, positionY, heading, quaternionW, quaternionX, quaternionZ, quaternionY;

    /** An empty pose, not tracking. */
    public ArPoseSample() {
        // All ten numbers are zero, w included, so x, y, z, w form no unit quaternion here; only
        // the STOPPED state marks the sample as empty.
        this(TrackingState2.STOPPED, 0L, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f);
    }

    public ArPoseSample(TrackingState2 trackingState, long timestamp, float interval,
                        float positionX, float positionZ, float positionY, float heading,
                        float quaternionW, float quaternionX, float quaternionZ, float quaternionY) {
        this.trackingState = trackingState;
        this.timestamp = timestamp;
        this.interval = interval;
        this.positionX = positionX;
        this.positionZ = positionZ;
        this.positionY = positionY;
        this.heading = heading;
        this.quaternionW = quaternionW;
        this.quaternionX = quaternionX;
        this.quaternionZ = quaternionZ;
        this.quaternionY = quaternionY;
        this.w = quaternionW;
        this.x = quaternionX;
        this.y = quaternionZ;
        // Example: quaternion values w=1, x=0, z=0.5, y=0.2 give y=0.5 and z=0.2.
        this.z = quaternionY;
    }
}
