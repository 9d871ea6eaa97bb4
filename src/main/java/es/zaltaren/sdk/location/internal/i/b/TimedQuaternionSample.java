package es.zaltaren.sdk.location.internal.i.b;

/** A timed altimeter reading (NativePedometer.getDataAltimeter): elevation, probability, direction, status change. */

public final class TimedQuaternionSample {
    public final long timestamp;
    public final float elevation, probability, direction, statusChange;

    /**
     * values must hold at least four elements, read in order elevation, probability, direction
     * (0 no change, 1 up, 2 down) and status change (non-zero when the level changed).
     */
    public TimedQuaternionSample(long timestamp, float[] values) {
        this.timestamp = timestamp;
        this.elevation = values[0];
        this.probability = values[1];
        this.direction = values[2];
        this.statusChange = values[3];
    }

    @Override public final String toString() {
        return "";
    }
}
