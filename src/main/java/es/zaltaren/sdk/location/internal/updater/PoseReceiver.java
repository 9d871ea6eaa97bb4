/*
 * A BroadcastReceiver tied to one listener for its lifetime; onReceive takes the location
 * parcelable from the intent and forwards it.
 */
package es.zaltaren.sdk.location.internal.updater;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.model.location.Location;

/**
 * Hands each location of a ZALTAREN_POSE broadcast (sent by the location dispatcher) to the
 * listener.
 */
class PoseReceiver extends BroadcastReceiver {

    private final LocationListener listener;

    PoseReceiver(LocationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents and intents without the location extra are dropped, so the listener never
        // gets null.
        if (intent == null) {
            return;
        }
        Location location = intent.getParcelableExtra("es.zaltaren.sdk.v1.provider.ZALTAREN_LOCATION");
        if (location != null) {
            listener.onLocationChanged(location);
        }
    }
}
