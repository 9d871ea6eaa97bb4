/*
 * Links callers to ZaltarenLocationService. start refuses if that service or ZaltarenService is
 * already running. Otherwise it wraps the caller's callback, launches the service, schedules a
 * start-positioning command 500 ms later and registers for "taskExecuted" local broadcasts. The
 * receiver decodes each broadcast by its "command" extra into error, status or location calls on
 * the wrapped callback. stop halts the service, unregisters the receiver and reports STOPPED.
 * context and broadcastManager must be assigned before start, which
 * LocationServiceController.create does.
 */
package es.zaltaren.sdk.location.internal.indooroutdoor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.ZaltarenLocationService;
import es.zaltaren.sdk.location.internal.LocationErrors;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.utils.helpers.ServiceKeepAlive;
import es.zaltaren.sdk.v1.ZaltarenService;

class LocationServiceBridge {

    static final String logTag = LocationServiceBridge.class.getSimpleName();

    /**
     * Assigned by the creator. While it is null, start returns without doing anything or reporting
     * anything.
     */
    Context context;
    /**
     * Holds the ForwardingLocationServiceCallback wrapper, not the caller's callback itself.
     */
    LocationServiceCallback callback;
    LocalBroadcastManager broadcastManager;

    final boolean isServiceRunning() {
        return ServiceKeepAlive.isServiceRunning(context, ZaltarenLocationService.class);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // A command matching none of the cases is ignored.
            int command = intent.getIntExtra("command", 0);
            switch (command) {
                case ZaltarenLocationService.CALLER_ERROR_COMMAND:
                    Error error = intent.getParcelableExtra("error");
                    if (callback != null && error != null) {
                        callback.onError(error);
                    }
                    break;
                case ZaltarenLocationService.CALLER_STATUS_COMMAND:
                    // Codes map as 2 started, 0 stopped, 1 initializing and 3 no outdoor location.
                    // A missing extra defaults to 5, and any unlisted code leaves INITIALIZING.
                    int status = intent.getIntExtra("status", 5);
                    ServiceStatus serviceStatus = ServiceStatus.INITIALIZING;
                    switch (status) {
                        case 2:
                            serviceStatus = ServiceStatus.STARTED;
                            break;
                        case 0:
                            serviceStatus = ServiceStatus.STOPPED;
                            break;
                        case 1:
                            serviceStatus = ServiceStatus.INITIALIZING;
                            break;
                        case 3:
                            serviceStatus = ServiceStatus.NO_OUTDOOR_LOCATION;
                            break;
                    }
                    if (callback != null) {
                        callback.onStatusChanged(serviceStatus);
                    }
                    break;
                case ZaltarenLocationService.CALLER_LOCATION_COMMAND:
                    // The location is forwarded even if the extra is absent and this is null.
                    Location location = intent.getParcelableExtra("location");
                    isServiceRunning();
                    if (callback != null) {
                        callback.onLocationChanged(location);
                    }
                    break;
            }
        }
    };

    void start(LocationRequest request, LocationServiceCallback callback, final long sessionId) {
        if (context == null) {
            return;
        }

        // This error goes straight to the caller's callback, before any wrapping, and nothing is
        // launched or registered.
        if (isServiceRunning() || ServiceKeepAlive.isServiceRunning(context, ZaltarenService.class)) {
            callback.onError(LocationErrors.alreadyRunningError());
            return;
        }

        this.callback = new ForwardingLocationServiceCallback(this, callback);

        if (!isServiceRunning()) {
            ZaltarenLocationService.start(context, request, this.callback);
        }

        // new Handler() binds to the calling thread's Looper, so start must run on a thread that
        // has one. The command fires 500 ms after the service launch.
        new Handler().postDelayed(new StartPositioningCommand(this, sessionId), 500);

        // Registration happens after the service launch, so broadcasts sent before this line are
        // not received.
        broadcastManager.registerReceiver(receiver, new IntentFilter("taskExecuted"));
    }

    void stop() {
        ZaltarenLocationService.stop(context);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);

        // callback is not cleared here, so the STOPPED status passes through the same forwarding
        // wrapper used during the run.
        if (callback != null) {
            callback.onStatusChanged(ServiceStatus.STOPPED);
        }
    }
}
