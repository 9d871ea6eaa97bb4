/*
 * Public entry for running the location service. create builds a LocationServiceBridge bound to a
 * context. start schedules bridge.start on a Handler, optionally 500 ms later. stop cancels a
 * pending start and stops the bridge. The callback given to the bridge translates ServiceStatus
 * into LocationStatus and rebuilds each location before handing it to the LocationListener.
 * startTimeMillis marks a requested start so isRunning reports true before the service itself
 * runs. Errors and stop reset it.
 */
package es.zaltaren.sdk.location.internal.indooroutdoor;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.model.location.Location;

public class LocationServiceController {

    private static final String logTag = LocationServiceController.class.getSimpleName();

    private final LocationServiceBridge bridge;
    /**
     * Only the most recently scheduled start is kept, so stop cancels only that one.
     */
    private Runnable startRunnable;
    /**
     * Zero means this controller has no requested start. start sets it, and onError and stop clear
     * it.
     */
    private long startTimeMillis;

    private Handler handler;

    private LocationServiceController(LocationServiceBridge bridge) {
        this.bridge = bridge;
        // The Handler binds to the creating thread's Looper. The delayed start, and so the
        // bridge's own Handler, run on that thread.
        this.handler = new Handler();
    }

    public static LocationServiceController create(Context context) {
        LocationServiceBridge bridge = new LocationServiceBridge();
        bridge.context = context;
        bridge.broadcastManager = LocalBroadcastManager.getInstance(context);

        LocationServiceController controller = new LocationServiceController(bridge);
        bridge.isServiceRunning();
        return controller;
    }

    public final synchronized void updateLocationRequest(LocationRequest locationRequest) {
        // Sent as a local broadcast. Nothing here checks that the service is running, so with no
        // registered receiver the update has no effect.
        Intent intent = new Intent("updateLocationRequestIntent");
        intent.putExtra("es.zaltaren.sdk.EXTRA_LOCATION_REQUEST", locationRequest);
        bridge.broadcastManager.sendBroadcast(intent);
    }

    public final synchronized void start(final LocationRequest locationRequest, final LocationListener listener, boolean startDelay, final long sessionId) {
        startTimeMillis = System.currentTimeMillis();
        startRunnable = new Runnable() {
            // This lock is on the Runnable itself, not the controller, so it does not exclude the
            // controller's synchronized methods.
            @Override public synchronized void run() {
                bridge.start(
                        locationRequest,
                        new LocationServiceCallback() {
                            @Override
                            public void onError(Error error) {
                                // Clearing the mark makes isRunning depend only on the service
                                // check.
                                startTimeMillis = 0;
                                listener.onError(error);
                            }
                            @Override
                            public void onStatusChanged(ServiceStatus status) {
                                // STARTED is reported as STARTING and INITIALIZING as CALCULATING,
                                // and other values are dropped.
                                switch (status) {
                                    case STOPPED:
                                        listener.onStatusChanged(LocationStatus.STOPPED);
                                        break;
                                    case STARTED:
                                        listener.onStatusChanged(LocationStatus.STARTING);
                                        break;
                                    case INITIALIZING:
                                        listener.onStatusChanged(LocationStatus.CALCULATING);
                                        break;
                                    case NO_OUTDOOR_LOCATION:
                                        listener.onStatusChanged(LocationStatus.GLOBAL_LOCATION_NOT_FOUND);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            @Override
                            public void onLocationChanged(Location location) {
                                Location locationBuilt = new Location.Builder(location).build();
                                listener.onLocationChanged(locationBuilt);
                            }
                        },
                        sessionId);
            }
        };
        // Even a zero delay posts the start, so it runs after the current message instead of
        // inside this call.
        handler.postDelayed(startRunnable, startDelay ? 500 : 0);
    }

    public final synchronized boolean isRunning() {
        // Reports true from the start call until an error or stop, even before the service process
        // is up.
        return startTimeMillis > 0 || bridge.isServiceRunning();
    }

    public final synchronized void stop() {
        startTimeMillis = 0;
        handler.removeCallbacks(startRunnable);
        bridge.stop();
    }
}
