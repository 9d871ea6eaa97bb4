/*
 * Feeds GPS fixes and satellite status into the shared LocationState singleton. start acts only
 * when LocationSettings.isStepCountingEnabled() is true. It builds an IndoorOutdoorClassifier from
 * settings.outdoorLocationOptions and posts startGpsTask to the main looper, which registers this
 * object for location and GpsStatus updates. onGpsStatusChanged copies the satellite list,
 * classifies it and stores a GnssSatellitesData, while onLocationChanged stores each fix. stop
 * unregisters both listeners and removes a still-pending startGpsTask.
 */
package es.zaltaren.sdk.location.internal.sources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import es.zaltaren.sdk.location.internal.state.LocationState;
import es.zaltaren.sdk.location.internal.scanning.config.LocationSettings;
import es.zaltaren.sdk.location.internal.i.b.GnssSatellitesData;
import es.zaltaren.sdk.location.internal.i.c.EnvironmentDetector;
import es.zaltaren.sdk.location.internal.i.c.IndoorOutdoorClassifier;
import es.zaltaren.sdk.location.internal.i.c.IndoorOutdoorConfig;

import java.util.ArrayList;

public final class GpsSource implements GpsStatus.Listener, LocationListener {

    private static final String tag = GpsSource.class.getSimpleName();

    /**
     * Prevents double registration: start returns early when it is true, and stop returns early
     * when it is false.
     */
    private Boolean started = false;
    private final LocationManager locationManager;
    /**
     * Rebuilt on each successful start, so classifier state does not carry over between runs.
     */
    private EnvironmentDetector satelliteCalculator;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Settings for this location
     */
    private final LocationSettings settings;


    /**
     * Creates a new GPS source
     *
     *
     * @param context the application context
     * @param settings settings to start this resource
     */
    public GpsSource(
            Context context,
            LocationSettings settings) {
        this.settings = settings;
        // stop checks this for null before unregistering.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public final void stop() {
        if (!started) return;

        // Drops the registration task if it has not run yet, so no listener is added after stop.
        handler.removeCallbacks(startGpsTask);
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            // GpsStatus is refused for apps targeting Android 11+; nothing was registered then.
            try {
                locationManager.removeGpsStatusListener(this);
            } catch (UnsupportedOperationException ignored) {
            }
        }

        started = false;
    }

    public final void start() {
        if (!started ) {
            // Start does nothing unless GPS (the step counting field) is enabled; started stays false so a later
            // call can try again.
            if (LocationSettings.isStepCountingEnabled()) {
                started = true;
                // Registration goes through the main looper, so location and status callbacks
                // arrive on the main thread even if start is called from another thread.
                handler.post(startGpsTask);
                IndoorOutdoorConfig config = IndoorOutdoorConfig.fromOptions(
                        settings.outdoorLocationOptions
                );
                satelliteCalculator = new IndoorOutdoorClassifier(config);
            }
        }
    }

    /**
     * Registers for GPS location and status updates.
     */
    final Runnable startGpsTask = new Runnable() {
        @SuppressLint("MissingPermission")
        @Override
        public void run() {
            // A minimum time of 0 and a minimum distance of 0 request every fix the GPS provider
            // produces.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, GpsSource.this);
            // Apps targeting Android 11+ are refused GpsStatus; they go on without satellite status.
            try {
                locationManager.addGpsStatusListener(GpsSource.this);
            } catch (UnsupportedOperationException ignored) {
            }
        }
    };

    @Override
    public final void onGpsStatusChanged(int event) {
        long now = System.currentTimeMillis();
        // A NullPointerException anywhere in this block, such as a null GpsStatus or a classifier
        // not yet built, drops the event without touching LocationState.
        try {
            // Passing null makes the manager allocate a new GpsStatus on each call.
            GpsStatus gpsStatus = locationManager.getGpsStatus(null);

            Iterable<GpsSatellite> satellites = gpsStatus.getSatellites();
            // Copy the satellites into a list
            ArrayList<GpsSatellite> rawSatellites = new ArrayList<>();
            // getSatellites only gives an Iterable, while the classifier and GnssSatellitesData
            // take a list.
            for (GpsSatellite nativeSatellite : satellites) {
                rawSatellites.add(nativeSatellite);
            }

            // Update internal state
            EnvironmentDetector.Environment2 environment = satelliteCalculator.classify(rawSatellites);
            // Probability and average SNR are read from the same classifier after classify has
            // seen this satellite set.
            float outdoorProbability = satelliteCalculator.getOutdoorProbability();
            float averageSnr = satelliteCalculator.getAverageSnr();
            float snrThreshold = satelliteCalculator.getConfig().snrThreshold;

            // Send satellite state
            GnssSatellitesData data = new GnssSatellitesData(now, rawSatellites, outdoorProbability, averageSnr, snrThreshold, environment);
            LocationState.getInstance().setSatellitesData(data);
        } catch (NullPointerException e) {
        }
    }

    //region LOCATION LISTENER IMPLEMENTATION

    @Override
    public final void onLocationChanged(final Location location) {
        // Each GPS fix is passed to LocationState unchanged.
        LocationState.getInstance().setLocation(location);
    }

    /**
     * Status and provider callbacks are ignored, so disabling the provider neither stops nor
     * restarts this source.
     */
    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }

    //endregion

}
