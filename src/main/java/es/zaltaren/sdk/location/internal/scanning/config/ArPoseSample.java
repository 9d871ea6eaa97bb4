package es.zaltaren.sdk.location.internal.scanning.config;

/**
 * One visual odometry (ARCore) pose: tracking state, frame timestamp, frame interval as accuracy
 * and eight values in the order ArVisualOdometry passes them (position x, z, y, heading, then the
 * quaternion w, x, z, y); x, y, z and w name that quaternion.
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
    public final float accuracy;
    public final float value0, value1, value2, value3, value4, value5, value6, value7;

    /** An empty pose, not tracking. */
    public ArPoseSample() {
        this(TrackingState2.STOPPED, 0L, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f);
    }

    public ArPoseSample(TrackingState2 trackingState, long timestamp, float accuracy,
                        float value0, float value1, float value2, float value3,
                        float value4, float value5, float value6, float value7) {
        this.trackingState = trackingState;
        this.timestamp = timestamp;
        this.accuracy = accuracy;
        this.value0 = value0;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.value5 = value5;
        this.value6 = value6;
        this.value7 = value7;
        this.w = value4;
        this.x = value5;
        this.y = value6;
        this.z = value7;
    }
}
