/*
 * Generic broadcaster that converts a batch of raw sensor results of type T into parcelable scans
 * of type U and sends them in one intent. Subclasses supply the conversion, the action and the
 * extra key.
 */
package es.zaltaren.sdk.internal.debug.sensor;

import android.content.Intent;
import android.os.Parcelable;

import es.zaltaren.sdk.internal.InternalBroadcaster;

import java.util.ArrayList;
import java.util.List;

public abstract class SensorScansBroadcaster<T, U extends Parcelable> {

    private final InternalBroadcaster broadcaster;

    SensorScansBroadcaster(InternalBroadcaster broadcaster) {
        this.broadcaster = broadcaster;
    }

    public void send(long timestamp, List<T> sensorScanResults) {

        // An ArrayList is what putParcelableArrayListExtra takes. Every result gets the same batch
        // timestamp and input order is kept, and an empty input still sends an intent with an
        // empty list.
        ArrayList<U> scans = new ArrayList<>();
        for (T scanResult : sensorScanResults) {
            scans.add(createScan(timestamp, scanResult));
        }

        Intent intent = new Intent(getIntentAction());
        intent.putParcelableArrayListExtra(getIntentExtra(), scans);
        broadcaster.sendBroadcast(intent);
    }

    protected abstract U createScan(long timestamp, T scanResult);

    protected abstract String getIntentAction();

    protected abstract String getIntentExtra();
}
