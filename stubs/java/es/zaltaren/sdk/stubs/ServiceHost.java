/*
 * ServiceHost: plays the part of Android's service manager for one Service class under
 * Robolectric, which does not create started services by itself. It is not SDK code: for each
 * intent the app started it creates the service (once) and runs onStartCommand, lists it as
 * running in ActivityManager, and destroys it when it is stopped or stops itself. Used by the
 * tests and the example.
 */
package es.zaltaren.sdk.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public final class ServiceHost<S extends Service> {

    private final Application app;
    private final Class<S> type;
    private ServiceController<S> service;

    public ServiceHost(Application app, Class<S> type) {
        this.app = app;
        this.type = type;
    }

    /** Creates, starts and destroys the service as the app has asked since the last call. */
    public void pump() {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(type, started).create();
                setRunning(true);
            }
            // Every start passes start id 1, unlike Android, which gives each start of a running
            // service a new, increasing start id.
            service.withIntent(started).startCommand(0, 1);
        }
        boolean stopped = shadowOf(app).getNextStoppedService() != null;
        if (service != null && (stopped || shadowOf(service.get()).isStoppedBySelf())) {
            destroy();
        }
    }

    /** The running service, or null. */
    public S get() {
        return service == null ? null : service.get();
    }

    public void destroy() {
        if (service != null) {
            service.destroy();
            service = null;
            setRunning(false);
        }
    }

    private void setRunning(boolean running) {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
        if (running) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, type);
            info.process = app.getPackageName();
            infos.add(info);
        }
        // The list is replaced, so ActivityManager reports only this service or none, unlike
        // Android, which lists every service the app has running.
        shadowOf(am).setServices(infos);
    }
}
