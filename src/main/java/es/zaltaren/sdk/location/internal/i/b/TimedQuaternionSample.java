package es.zaltaren.sdk.location.internal.i.b;

/** A timed snapshot of a rotation, expressed as a quaternion. */

public final class TimedQuaternionSample {
    public final long timestamp;
    public final float q0, q1, q2, q3;

    /**
     * values must hold at least four elements, read in order q0 to q3.
     */
    public TimedQuaternionSample(long timestamp, float[] values) {
        this.timestamp = timestamp;
        this.q0 = values[0];
        this.q1 = values[1];
        this.q2 = values[2];
        this.q3 = values[3];
    }

    @Override public final String toString() {
        return "";
    }
}
