/*
 * Connects a still sensor to a motion callback. start installs a listener that forwards each still
 * and movement signal to the callback, and stop halts the sensor and then has the callback reset.
 */
package es.zaltaren.sdk.location.internal.still;

public final class StillDetectorBridge implements StillControl {

    private final String TAG = getClass().getSimpleName();

    MotionCallback callback;
    private StillSensor sensor;

    public StillDetectorBridge(StillSensor sensor, MotionCallback callback) {
        this.sensor = sensor;
        this.callback = callback;
    }

    @Override
    public void start() {
        sensor.setListener(new StillSensor.StillListener() {
            @Override
            public void onStill() {
                new StringBuilder("onStillDetected: ").append(Thread.currentThread().getName());
                callback.onStill();
            }

            @Override
            public void onMovement() {
                callback.onMovement();
            }
        });
    }

    @Override
    public void stop() {
        // The sensor stops before the callback resets; with MotionStateHandler, reset cancels the
        // republish timer but keeps its state.
        sensor.stop();
        callback.reset();
    }
}
