package es.zaltaren.sdk.location.internal.i.b;

/**
 * A timed sample that contains both an angular rate from a gyroscope and a corresponding bias estimate.
 */
public final class TimedGyroSample {
    public final float x, y, z, biasX, biasY, biasZ;
    public final long timestamp;
    public boolean hasRotation;

    /**
     * data must hold six values: indices 0 to 2 are the rate, 3 to 5 the bias. hasRotation is left
     * false.
     */
    public TimedGyroSample(long timestamp, float[] data) {
        this.x = data[0];
        this.y = data[1];
        this.z = data[2];
        this.biasX = data[3];
        this.biasY = data[4];
        this.biasZ = data[5];
        this.timestamp = timestamp;
    }
    @Override public final String toString() {
        return "";
    }
}
