/*
 * Holds a timestamped three-axis reading with a sampling interval and converts it into a
 * SensorSample protobuf, written into the Accelerometer payload. The values live in a fixed array
 * of three that the getters and toProto read.
 */
package es.zaltaren.sdk.location.internal.i.b;

import es.zaltaren.sdk.v1.sensor.proto.SensorProtos;

/** <p>A timed sample of 3-axis vector data from a single sensor.</p> */
public final class TimedVectorSample {
    protected final long timestamp;
    protected final float[] values = new float[3];
    public float interval;
    public TimedVectorSample(long timestamp, float[] data, float interval) {
        this.timestamp = timestamp;
        this.interval = interval;
        // Copies data.length elements: more than three throws an index exception, and fewer leave
        // the rest at 0.
        System.arraycopy(data, 0, values, 0, data.length);
    }
    /**
     * Timestamp stays 0 and interval keeps its default of 0; data needs at least three elements.
     */
    public TimedVectorSample(float[] data) {
        this.timestamp = 0L;
        System.arraycopy(data, 0, values, 0, 3);
    }
    public final long getTimestamp() {
        return timestamp;
    }
    public final float[] getValues() {
        // Returns the internal array, not a copy.
        return values;
    }
    public final float getX() {
        return values[0];
    }
    public final float getY() {
        return values[1];
    }
    public final float getZ() {
        return values[2];
    }
    /**
     * Only the timestamp and the three axes are serialized; interval is dropped.
     */
    public final SensorProtos.SensorSample toProto() {
        return SensorProtos.SensorSample.newBuilder()
                .setTimestamp(timestamp)
                .setAccelerometer(SensorProtos.Accelerometer.newBuilder()
                        .setX(values[0])
                        .setY(values[1])
                        .setZ(values[2]))
                .build();
    }
    @Override public final String toString() {
        return "";
    }
}
