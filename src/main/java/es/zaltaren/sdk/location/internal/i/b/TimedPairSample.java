/*
 * An immutable timestamp with two float values, both set once by the constructor; toString always
 * returns an empty string.
 */
package es.zaltaren.sdk.location.internal.i.b;

public final class TimedPairSample {
    public final long timestamp;
    public final float first;
    public final float second;

    public TimedPairSample(long timestamp, float first, float second) {
        this.timestamp = timestamp;
        this.first = first;
        this.second = second;
    }

    @Override public final String toString() {
        return "";
    }
}
