package es.zaltaren.sdk.location.internal.still;

/**
 * Observes sensor state and emits still/movement transitions.
 */
public interface StillSensor {

    /**
     * Callbacks emitted when the sensor changes steadiness.
     */
    interface StillListener {
        /** Called when the sensor returns to a still state. */
        void onStill();
        /** Called when movement is detected again. */
        void onMovement();
    }

    /**
     * Observe sensor packets and emit transitions.
     *
     * @param listener callback for still/movement events
     */
    void setListener(StillListener listener);

    /** Stop processing sensor data. */
    void stop();
}
