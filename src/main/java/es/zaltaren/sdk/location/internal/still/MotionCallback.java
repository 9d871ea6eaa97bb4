package es.zaltaren.sdk.location.internal.still;

/**
 * Callback invoked by a {@link StillControl} implementation.
 */
public interface MotionCallback {

    /** Called when stillness is detected. */
    void onStill();

    /** Called when movement is detected. */
    void onMovement();

    /** Called when the implementation is stopping and resources should be cleared. */
    void reset();
}
