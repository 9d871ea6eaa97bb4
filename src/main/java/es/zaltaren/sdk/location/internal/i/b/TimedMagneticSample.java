/*
 * Stores a timestamped three-axis magnetometer reading with a sensor status and sampling interval,
 * and turns the axes into a SensorSample protobuf with a Magnetometer payload. The values array is
 * created at length three and filled by the constructors, and getValues and toProto read it.
 */
package es.zaltaren.sdk.location.internal.i.b;

import es.zaltaren.sdk.v1.sensor.proto.SensorProtos;

/** A timestamped sample of magnetism. */
public final class TimedMagneticSample{
            protected final long timestamp;
            protected final  float[] values= new float[3];
            /**
             * Status and interval are public and can be reassigned after construction, unlike the
             * timestamp and the array reference.
             */
            public int status;
            public float interval;

            public TimedMagneticSample(long timestamp, float[] data, float interval, int status) {
                this.timestamp = timestamp;
                this.status = status;
                this.interval = interval;
                // Copies data.length elements, so more than three throws an index exception and
                // fewer leave the remaining axes at 0.
                System.arraycopy(data, 0, values, 0, data.length);
            }
            /**
             * Timestamp, status and interval stay at 0; data must hold at least three values.
             */
            public TimedMagneticSample(float[] data) {
                this.timestamp = 0L;
                System.arraycopy(data, 0, values, 0, 3);
            }

            public final long getTimestamp() {
                return timestamp;
            }

            public final float[] getValues() {
                // Returns the internal array itself, so writing to it alters this sample and later
                // toProto output.
                return values;
            }

            /**
             * Serializes only timestamp and the three axes; status and interval are dropped.
             */
            public final SensorProtos.SensorSample toProto() {
                return SensorProtos.SensorSample.newBuilder()
                        .setTimestamp(timestamp)
                        .setMagnetometer(SensorProtos.Magnetometer.newBuilder()
                                .setX(values[0])
                                .setY(values[1])
                                .setZ(values[2]))
                        .build();
            }

            @Override
            public final String toString() {
                return "";
            }
        }
