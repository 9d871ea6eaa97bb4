package es.zaltaren.sdk.location.internal.sensors.samples;

/**
 * One pedometer step as a calibration session records it: the pedometer position (x, y, z) and
 * the length of the step.
 */
public final class StepSample {
    public final float x;
    public final float y;
    public final float z;
    public final float stepLength;

    public StepSample(float x, float y, float z, float stepLength) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.stepLength = stepLength;
    }
}
