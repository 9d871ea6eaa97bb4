/*
 * Switches location work off while the device is still and back on when it moves. The first still
 * signal stops location updates and the sensing engine, then caches a copy of the dispatcher's
 * last location and republishes it on a timer. The next movement signal cancels that timer,
 * restores the update interval, dispatches the cached copy and restarts updates. A state field
 * drops repeated signals of the same kind. Both transitions also hand the log manager a message
 * built from the building and timeout, flagged true for still and false for movement.
 */
package es.zaltaren.sdk.location.internal.still;

import android.os.Handler;

import es.zaltaren.sdk.internal.SdkContainer;
import es.zaltaren.sdk.internal.logs.LogManager;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.internal.state.LocationEngine;
import es.zaltaren.sdk.location.internal.utils.ZaltarenMessageFactory;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.v1.provider.LocationDispatcher;

public class MotionStateHandler implements MotionCallback {

    private static final String TAG = MotionStateHandler.class.getSimpleName();
    private Location lastLocation;
    private LocationEngine sensors;
    private LogManager locationStore;
    private ZaltarenMessageFactory locationUtils;
    private Building building;
    private long timeout;
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so this object must
     * be built on a thread that has one, and every republish runs there.
     */
    private Handler handler = new Handler();
    private LocationDispatcher locationProvider;
    /**
     * The periodic task currently posted, or null once cancelled; the task reposts whatever this
     * field holds when it runs.
     */
    private Runnable updateTask;

    public MotionStateHandler(LocationEngine sensors, LocationDispatcher
            locationProvider, LogManager eventBridge, ZaltarenMessageFactory locationUtils, Building building, long timeout) {
        this.sensors = sensors;
        this.locationProvider = locationProvider;
        this.locationStore = eventBridge;
        this.locationUtils = locationUtils;
        this.building = building;
        // Starting in MOVEMENT means an initial onMovement is ignored, and only onStill can cause
        // the first transition.
        state = MotionState.MOVEMENT;
        this.timeout = timeout;
    }

    private MotionState state;

    private enum MotionState {
        STILL, MOVEMENT
    }

    /**
     * Replaces any pending task with one that first fires after locationRequest.getInterval()
     * milliseconds and then repeats at that interval; with a NEVER realtime rate the old task is
     * removed and nothing new is posted.
     */
    private synchronized void scheduleUpdate(final Location location) {
        if (updateTask != null) {
            handler.removeCallbacks(updateTask);
        }

        if (locationProvider.locationRequest.getRealtimeUpdateInterval().equals(LocationRequest.RealtimeUpdateInterval.NEVER)) {
            // the rate update is NEVER, do NOT schedule any update
            return;
        }

        final int interval = locationProvider.locationRequest.getInterval();
        updateTask = new Runnable() {
            @Override
            public void run() {

                // Publish a copy of the cached location with the current timestamp
                long timestamp = System.currentTimeMillis();
                Location locationWithCurrentTimestamp = new Location.Builder(location)
                        .timestamp(timestamp)
                        .build();
                SdkContainer.getLocationUpdater().onLocation(locationWithCurrentTimestamp);

                locationProvider.broadcastPose(location);
                // Schedule the next execution of the most recent task
                handler.postDelayed(updateTask, interval);
            }
        };
        handler.postDelayed(updateTask, interval);
    }

    private synchronized void cancelUpdate() {
        if (updateTask != null) {
            handler.removeCallbacks(updateTask);
            updateTask = null;
        }
    }

    @Override
    public void onStill() {
        // A repeated still signal returns here, so updates are not stopped twice and no second
        // timer starts.
        if (state.equals(MotionState.STILL)) {
            return;
        }
        state = MotionState.STILL;
        locationProvider.stopUpdates(true);
        sensors.stop();
        // Without a last location nothing is cached or republished, but the state still becomes
        // STILL and the message is still sent.
        if (locationProvider.lastLocation != null) {
            Location okLocation = locationProvider.lastLocation;
            // The copy keeps the bearing value but marks it Location.Quality.LOW; the timer
            // republishes this copy, and onMovement later dispatches it.
            lastLocation = new Location.Builder(okLocation)
                    .cartesianBearing(okLocation.getCartesianBearing(), okLocation.getCartesianBearing(),
                            Location.Quality.LOW)
                    .build();
            scheduleUpdate(lastLocation);
            // Only a requested realtime interval shorter than SLOW's is raised to SLOW; a request
            // already at SLOW or slower is left unchanged.
            if (locationProvider.locationRequest.getRealtimeUpdateInterval().getInterval()
                    < LocationRequest.RealtimeUpdateInterval.SLOW.getInterval()) {
                SdkContainer.getLocationUpdater().setUpdateInterval(LocationRequest.RealtimeUpdateInterval.SLOW);
            }
        }
        locationStore.onMessage(ZaltarenMessageFactory.createZaltarenMessage(building, true, timeout));
    }

    @Override
    public void onMovement() {
        if (state.equals(MotionState.MOVEMENT)) {
            return;
        }
        state = MotionState.MOVEMENT;
        // Sensors restart before updates resume, which is the reverse of the order in which
        // onStill stopped them.
        sensors.start();
        if (locationProvider.lastLocation != null) {
            cancelUpdate();
            SdkContainer.getLocationUpdater().setUpdateInterval(locationProvider.locationRequest.getRealtimeUpdateInterval());
            locationProvider.dispatchLocation(lastLocation);
        }
        locationProvider.startUpdates(locationProvider.locationRequest, true);
        locationStore.onMessage(ZaltarenMessageFactory.createZaltarenMessage(building, false, timeout));
    }

    @Override
    public void reset() {
        // Only cancels the timer; the state is kept, so a repeat of the last signal is still
        // ignored afterwards.
        cancelUpdate();
    }
}
