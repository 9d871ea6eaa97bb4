package es.zaltaren.sdk.location.internal.still;

/**
 * Start/stop still-detection lifecycle.
 */
public interface StillControl {

    /** Starts still detection. */
    void start();

    /** Stops still detection. */
    void stop();
}
