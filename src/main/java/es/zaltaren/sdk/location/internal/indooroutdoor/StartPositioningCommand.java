/*
 * Runnable that packs a start-positioning command for one session into an intent and sends it
 * through the bridge's context; it keeps only the bridge and session id it was built with.
 */
package es.zaltaren.sdk.location.internal.indooroutdoor;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import es.zaltaren.sdk.location.ZaltarenLocationService;

/**
 * Sends the start command with the session id to the service by local broadcast.
 */
final class StartPositioningCommand implements Runnable {
    final LocationServiceBridge bridge;
    final long sessionId;

    StartPositioningCommand(LocationServiceBridge bridge, long sessionId) {
        this.bridge = bridge;
        this.sessionId = sessionId;
    }

    @Override
    public final void run() {
        Intent intent = new Intent("fromActivityToServiceCommIntent");
        intent.putExtra("action", ZaltarenLocationService.ZALTAREN_LOCATION_SERVICE_ACTION);
        // The start command together with this action asks the service to begin for the given
        // session.
        intent.putExtra("command", ZaltarenLocationService.ACTION_START_POSITIONING);
        intent.putExtra("sessionId", sessionId);
        // A local broadcast stays inside this app's process, and a receiver gets it only if it
        // registered for the same intent action string.
        LocalBroadcastManager.getInstance(bridge.context).sendBroadcast(intent);
    }
}
