/*
 * Turns local broadcasts into calls on a LocationListener: a LocationStatus extra becomes
 * onStatusChanged, otherwise an Error extra becomes onError. Intents that are null, carry no
 * extras or carry neither value are ignored.
 */
package es.zaltaren.sdk.location.internal.updater;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationStatus;

class StatusReceiver extends BroadcastReceiver {

    private static final String TAG = StatusReceiver.class.getSimpleName();
    private LocationListener listener;

    public StatusReceiver(LocationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        LocationStatus extra_status;
        // Read by key presence first, so an intent without the status key falls through to the
        // error check.
        if (intent.hasExtra("es.zaltaren.sdk.utils.error.EXTRA_LOCATION_STATUS")) {
            extra_status = (LocationStatus) intent.getSerializableExtra("es.zaltaren.sdk.utils.error.EXTRA_LOCATION_STATUS");
        } else {
            extra_status = null;
        }
        es.zaltaren.sdk.error.Error extra_error = extras.getParcelable("es.zaltaren.sdk.utils.error.EXTRA_LOCATION_ERROR");

        // When both extras are present, only the status is reported and the error is ignored.
        if (extra_status != null) {
            listener.onStatusChanged(extra_status);
        } else if (extra_error != null) {
            listener.onError(extra_error);
        }
    }
}
