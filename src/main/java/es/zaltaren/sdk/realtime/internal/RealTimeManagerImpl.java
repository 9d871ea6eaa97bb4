/*
 * Starts and stops real-time polling by writing the shared fields of a RealTimePoller: its
 * request, its interval and the callbacks queued on its handler. Polling counts as running while
 * the poller holds a pending request.
 */
package es.zaltaren.sdk.realtime.internal;

import es.zaltaren.sdk.communication.HttpRequest;
import es.zaltaren.sdk.realtime.RealTimeListener;
import es.zaltaren.sdk.realtime.RealTimeManager;
import es.zaltaren.sdk.realtime.RealTimeRequest;

public final class RealTimeManagerImpl implements RealTimeManager {

    private RealTimePoller poller;

    public RealTimeManagerImpl(RealTimePoller poller) {
        this.poller = poller;
    }

    @Override
    public boolean isRunning() {
        return poller.pendingRequest != null;
    }

    @Override
    public void removeRealTimeUpdates() {
        // Passing null removes every callback and message on the handler, which ends the
        // reschedule loop; clearing the request then makes isRunning false.
        poller.handler.removeCallbacksAndMessages(null);
        poller.pendingRequest = null;
    }

    @Override
    public void requestRealTimeUpdates(final RealTimeRequest request,
                                       final RealTimeListener listener) {
        // Cancels any earlier loop so only one chain of polls exists. The interval must be set
        // before schedulePoll reads it. One request is sent at once, then repeats every pollTime
        // ms, for example at 0, 3000 and 6000 with the default.
        poller.handler.removeCallbacksAndMessages(null);
        poller.pollTime = request.getPollTime();
        String identifier = request.getBuilding().getIdentifier();
        poller.pendingRequest = new HttpRequest.Builder()
                .method("GET")
                .url(String.format("api/v1/realtime/building/%s", identifier))
                .callback(new RealTimeResponseHandler(poller, request, listener)).build();
        poller.executeNow();
        poller.schedulePoll();
    }
}
