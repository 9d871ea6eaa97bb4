package es.zaltaren.sdk.internal.logs;

import es.zaltaren.sdk.location.internal.state.LocationState;

/**
 * Observer of location-state sensor callbacks that can be started and stopped per session.
 */
public abstract class SensorSessionListener implements LocationState.LocationStateObserver {

    /**
     * Starts a new session.
     */
    public abstract void start(long sessionId);

    /**
     * Stops the current session.
     */
    public abstract void stop();
}
