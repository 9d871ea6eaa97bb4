/*
 * Adapts the abstract sink contract onto a RealtimeLocationManager: every call is forwarded to the
 * manager, and locations are converted to LocationRecord first. start must run before locations
 * arrive, because it hands the manager its session id, email account and DAO. It also registers
 * this sink on a new StatusMonitor. stop unregisters the sink and stops the manager.
 */
package es.zaltaren.sdk.location.internal.realtime;

import android.content.Context;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.internal.SdkContainer;
import es.zaltaren.sdk.internal.monitor.StatusMonitor;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.model.location.meta.LocationRecord;

import java.util.List;

public class DefaultRealtimeLocationSink extends RealtimeLocationSink {
    private static final String TAG = DefaultRealtimeLocationSink.class.getSimpleName();
    private RealtimeLocationManager manager;
    private StatusMonitor locationClient;

    public DefaultRealtimeLocationSink(RealtimeLocationManager manager) {
        this.manager = manager;
    }

    @Override
    public final void resume() {
        // pause and resume only flip the manager's active flag, which gates uploads; locations are
        // still stored while the manager is paused.
        this.manager.active = true;
    }

    @Override
    public final synchronized void setUpdateInterval(LocationRequest.RealtimeUpdateInterval realtimeUpdateInterval) {
        this.manager.setUpdateInterval(realtimeUpdateInterval);
    }

    @Override
    public final synchronized void start(LocationRequest.RealtimeUpdateInterval realtimeUpdateInterval, long lastId, Context context) {
        // A fresh StatusMonitor is built on each start; stop removes the listener but keeps the
        // reference.
        this.locationClient = new StatusMonitor(context);
        this.locationClient.listeners.add(this);
        this.manager.start(realtimeUpdateInterval, lastId, ZaltarenSdk.configuration().currentEmailAccount(), SdkContainer.getDao());
    }

    @Override
    public final synchronized void onLocation(Location location) {
        this.onRealtimeLocation(LocationRecord.fromLocation(location));
    }

    @Override
    public final synchronized void onRealtimeLocation(LocationRecord locationRecord) {
        this.manager.onRealtimeLocation(locationRecord);
    }

    @Override
    public final void setDeviceIds(List<String> list) {
        this.manager.setDeviceIds(list);
    }

    @Override
    public final void pause() {
        this.manager.active = false;
    }

    @Override
    public final synchronized void stop() {
        // The guard covers a stop that runs before start has created the monitor.
        if(this.locationClient != null) {
            StatusMonitor client = this.locationClient;
            client.listeners.remove(this);
        }

        if(this.manager != null) {
            this.manager.stop();
        }
    }
}
