package es.zaltaren.sdk.location.internal.i.b;

/**
 * The pedometer's reading (NativePedometer.getData): displacement x, y, heading yaw, motion
 * probability, motion mode and compass angle, in that order (value0..value5 keep the raw values);
 * a seventh value above zero marks the compass angle as valid.
 */
public final class TimedGyroSample {
    public final float x, y, yaw, motionProbability, mode, compassAngle, stepLength;
    public final float value0, value1, value2, value3, value4, value5;
    public final long timestamp;
    public boolean hasCompass;
    /** Set by SensorEventHandler when the motion mode is confirmed. */
    public boolean confirmed;

    /**
     * data must hold at least six values.
     */
    public TimedGyroSample(long timestamp, float[] data) {
        this.x = this.value0 = data[0];
        this.y = this.value1 = data[1];
        this.yaw = this.value2 = data[2];
        this.motionProbability = this.value3 = data[3];
        this.mode = this.value4 = data[4];
        this.compassAngle = this.value5 = data[5];
        this.hasCompass = data.length > 6 && data[6] > 0;
        // The layout has no step length: the pedometer stand-in sends it as an eighth value.
        this.stepLength = data.length > 7 ? data[7] : 0f;
        this.timestamp = timestamp;
    }

    @Override public final String toString() {
        return "";
    }
}
