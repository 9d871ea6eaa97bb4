/*
 * Carries one immutable ground-truth sample as two floats plus a floor id; nothing here checks
 * that the floor exists or that x and y lie on it.
 */
package es.zaltaren.sdk.model.location.groundtruth;

/**
 * A ground-truth position: cartesian x/y in metres on a floor, sent with the next positioning
 * message.
 */
public final class GroundTruthEvent {
    private final float x;
    private final float y;
    private final long floorId;

    public GroundTruthEvent(float x, float y, long floorId) {
        this.x = x;
        this.y = y;
        this.floorId = floorId;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public long getFloorId() {
        return floorId;
    }
}
