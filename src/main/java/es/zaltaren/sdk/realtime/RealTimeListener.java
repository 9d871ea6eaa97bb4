package es.zaltaren.sdk.realtime;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.realtime.RealTimeData;

/**
 * Receives the result of each real-time poll started by
 * {@link RealTimeManager#requestRealTimeUpdates(RealTimeRequest, RealTimeListener)}.
 */
public interface RealTimeListener {

    /**
     * The locations of the users of the building, one per user.
     */
    void onUserLocations(RealTimeData data);

    /**
     * A poll failed or its answer could not be read.
     */
    void onError(Error error);
}
