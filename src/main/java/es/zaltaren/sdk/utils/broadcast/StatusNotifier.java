/*
 * Publishes location errors and statuses as local broadcast intents through one shared
 * LocalBroadcastManager. Until setBroadcastManager supplies a manager, or after it is cleared with
 * null, both broadcast methods return without sending anything.
 */
package es.zaltaren.sdk.utils.broadcast;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import es.zaltaren.sdk.location.LocationStatus;

public class StatusNotifier {

    private static final String tag = StatusNotifier.class.getSimpleName();

    private static LocalBroadcastManager broadcastManager;

    public static synchronized void setBroadcastManager(LocalBroadcastManager _broadcastManager) {
        broadcastManager = _broadcastManager;
    }

    /**
     * Synchronized on the class like the setter, so the null check and the send use the same
     * manager even if another thread swaps it meanwhile.
     */
    public static synchronized void broadcastError(es.zaltaren.sdk.error.Error socketError) {
        if (broadcastManager == null) {
            return;
        }

        Intent broadcastIntent = new Intent("es.zaltaren.sdk.utils.error.ACTION_SENSOR_ERROR");
        broadcastIntent.putExtra("es.zaltaren.sdk.utils.error.EXTRA_LOCATION_ERROR", socketError);
        broadcastManager.sendBroadcast(broadcastIntent);
    }

    public static synchronized void broadcastStatus(LocationStatus locationStatus) {
        if (broadcastManager == null) {
            return;
        }

        Intent broadcastIntent = new Intent("es.zaltaren.sdk.utils.error.ACTION_SENSOR_ERROR");
        broadcastIntent.putExtra("es.zaltaren.sdk.utils.error.EXTRA_LOCATION_STATUS", locationStatus);
        broadcastManager.sendBroadcast(broadcastIntent);
    }
}
