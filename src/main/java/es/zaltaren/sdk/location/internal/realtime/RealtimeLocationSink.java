/*
 * Abstract contract for a real-time location sink; it is also a StatusMonitor.Listener, so
 * DefaultRealtimeLocationSink can register itself on a StatusMonitor and forward each call to a
 * RealtimeLocationManager.
 */
package es.zaltaren.sdk.location.internal.realtime;

import android.content.Context;

import es.zaltaren.sdk.internal.monitor.StatusMonitor;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.model.location.meta.LocationRecord;

import java.util.List;

public abstract class RealtimeLocationSink implements StatusMonitor.Listener {
    public abstract void onLocation(Location location);

    public abstract void stop();

    public abstract void onRealtimeLocation(LocationRecord locationRecord);

    public abstract void setUpdateInterval(LocationRequest.RealtimeUpdateInterval interval);

    public abstract void setDeviceIds(List<String> deviceIds);

    /**
     * Called before locations are delivered; lastId names the session that rows are stored under.
     */
    public abstract void start(LocationRequest.RealtimeUpdateInterval interval, long lastId, Context context);
}
