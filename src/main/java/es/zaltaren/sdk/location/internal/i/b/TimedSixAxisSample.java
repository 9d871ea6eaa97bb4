package es.zaltaren.sdk.location.internal.i.b;

import android.hardware.Sensor;

/** <p>A timed sample of 6-axis vector data from a single sensor.</p> */
public final class TimedSixAxisSample {
    public final long timestamp;
    public final float[] values = new float[6];
    /**
     * Defaults to Sensor.TYPE_GYROSCOPE only for the single-argument constructor; the other
     * constructor sets it explicitly.
     */
    private int sensorType = Sensor.TYPE_GYROSCOPE;
    public float interval;
    public TimedSixAxisSample(long timestamp, float[] data, float interval, int sensorType) {
        this.timestamp = timestamp;
        this.interval = interval;
        this.sensorType = sensorType;
        // data holding more than six values throws; fewer leaves the trailing slots at zero.
        System.arraycopy(data, 0, values, 0, data.length);
    }
    public TimedSixAxisSample( float[] data) {
        this.timestamp = 0L;
        System.arraycopy(data, 0, this.values, 0, 6);
    }

    @Override public final String toString() {
        return "";
    }
}
