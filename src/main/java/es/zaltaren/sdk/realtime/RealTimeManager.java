package es.zaltaren.sdk.realtime;

/**
 * Polls the locations of the other users of a building (implemented by
 * {@code RealTimeManagerImpl}).
 */
public interface RealTimeManager {

    /**
     * Polls at once and then every poll time of the request; a new request replaces the previous
     * one.
     */
    void requestRealTimeUpdates(RealTimeRequest request, RealTimeListener listener);

    /**
     * Stops polling.
     */
    void removeRealTimeUpdates();

    /**
     * @return true while a request is polling.
     */
    boolean isRunning();
}
