/*
 * Gathers positions from two sources at once, the platform GPS provider through LocationManager
 * and the Google Play services fused location API, and samples satellite status into a short
 * rolling history. start checks fine-location permission and that the GPS provider is enabled,
 * throwing otherwise, then registers a status listener and GPS updates every two seconds, and
 * connects a GoogleApiClient. Once connected, onConnected seeds a fix from the last fused location
 * and requests high-accuracy fused updates. Raw GPS fixes land in latestLocation and gpsLocation,
 * fused ones in lastLocation and bestLocation. stop removes the registrations and disconnects.
 */
package es.zaltaren.sdk.location.internal.gps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import es.zaltaren.sdk.location.internal.errors.GpsDisabledException;
import es.zaltaren.sdk.location.internal.errors.PermissionDeniedException;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/**
 * Tracks location and gps status.
 */
public final class GpsLocationTracker implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    private static final String TAG = GpsLocationTracker.class.getSimpleName();
    /**
     * Every raw GPS fix, whatever its accuracy.
     */
    private Location latestLocation;
    /**
     * The latest raw GPS fix that passed the accuracy filter.
     */
    public Location gpsLocation;
    public Location lastLocation;
    /**
     * The latest fused fix that passed the accuracy filter, while lastLocation holds every fused
     * fix.
     */
    public Location bestLocation;
    private LocationManager locationManager;
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    private Hashtable<String, List<SatelliteInfo>> satellitesByKey = new Hashtable<>();
    private int satelliteCounter = 0;
    /**
     * Rolling list of satellite windows that GpsStatusListener appends to and trims to ten
     * entries.
     */
    private SatelliteHistory history = new SatelliteHistory();

    public boolean running = false;
    private Date startedAt = new Date();

    /**
     * A limit in metres compared with Location.getAccuracy(), where 0 means no limit; with 20, a
     * fix of 15 m is accepted and one of 25 m is not.
     */
    public int minAccuracy = 0;
    /**
     * gpsLocation and bestLocation are updated only while this flag is true.
     */
    public boolean filterByAccuracy = true;

    private final GpsStatusListener gpsStatusListener = new GpsStatusListener();
    private final LocationManagerListener locationListener = new LocationManagerListener();

    public GpsLocationTracker() {
    }

    /**
     * The fused path: lastLocation takes every fix, bestLocation only a fix that passes the same
     * filter as the raw GPS path.
     */
    private void updateLocation(Location l) {
        lastLocation = l;
        if (filterByAccuracy && (minAccuracy == 0 || l.getAccuracy() <= minAccuracy)) {
            bestLocation = l;
        }
    }

    /**
     * Updates are removed only from a connected client; disconnect still runs so that a connection
     * still in progress is dropped too.
     */
    private synchronized void disconnectClient() {
        if (googleApiClient == null) {
            return;
        }
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
        googleApiClient.disconnect();
    }

    public final void stop() {
        if (locationManager != null) {
            // GpsStatus is refused for apps targeting Android 11+; nothing was registered then.
            try {
                locationManager.removeGpsStatusListener(gpsStatusListener);
            } catch (UnsupportedOperationException ignored) {
            }
            locationManager.removeUpdates(locationListener);
        }

        disconnectClient();
        running = false;
    }

    public final void start(Context context) throws GpsDisabledException, PermissionDeniedException {
        // The manager is assigned before the checks, so stop can still reach it after start has
        // thrown.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        final int permissionStatus = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);

        // Only an explicit PERMISSION_DENIED result stops start here.
        if (permissionStatus == PackageManager.PERMISSION_DENIED) {
            throw new PermissionDeniedException();
        }

        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            throw new GpsDisabledException();
        }

        // Apps targeting Android 11+ are refused GpsStatus; they go on without satellite windows.
        try {
            locationManager.addGpsStatusListener(gpsStatusListener);
        } catch (UnsupportedOperationException ignored) {
        }
        // Fixes are requested at least every 2000 ms with a minimum distance of 0 m, so fixes
        // arrive even while the device is not moving.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000L, 0.0F, locationListener);

        // The client is built once and reused by later start calls, which only reconnect it.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }

        // Connecting is asynchronous; fused updates begin only in onConnected.
        googleApiClient.connect();
        running = true;
        startedAt = new Date();
    }

    /**
     * Returns up to the two newest measurement windows, newest first, that are at most two seconds old.
     */
    public final List<MeasurementWindow> getRecentSatellites() {
        // A local reference keeps the whole scan on one history object.
        SatelliteHistory history = this.history;
        List<MeasurementWindow> recent = new ArrayList<>();
        int size = history.windows.size();
        // At most the last two windows are examined: size 1 gives count 1, and size 0 gives an
        // empty list.
        int count = 2;
        if (size < 2) {
            count = size;
        }
        long now = System.currentTimeMillis();
        for (int i = 0; i < count; i++) {
            MeasurementWindow window = history.windows.get(size - 1 - i);
            // With now = 10000, windows stamped 9500 and 7500 give only the first, because 7500 is
            // below 8000.
            if (window.timestamp >= now - 2000L) {
                recent.add(window);
            }
        }
        return recent;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // The last fused fix can be null, for example before any fix exists, so it only seeds the
        // locations when present.
        Location l = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        if (l != null) {
            updateLocation(l);
        }
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(2000L);
        // Passing this as the listener sends fused fixes to onLocationChanged and then to
        // updateLocation.
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onLocationChanged(final Location location) {
        updateLocation(location);
    }


    /**
     * On each status event, takes a snapshot of every satellite the status reports as one window
     * stamped with the current time and appends it to the history.
     */
    private final class GpsStatusListener implements GpsStatus.Listener {
        @Override
        public final void onGpsStatusChanged(int event) {
            if (locationManager == null) {
                return;
            }


            Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) {
                Bundle bundle = last.getExtras();
                int satellites = ((bundle != null) && bundle.containsKey("satellites"))
                        ? bundle.getInt("satellites") : -1;
            }


            // One timestamp is shared by the window and by each satellite entry in it.
            long now = System.currentTimeMillis();

            try {
                Iterable<GpsSatellite> gpsStatusSatellites = locationManager.getGpsStatus(null).getSatellites();
                int satellitesCount = satelliteCounter;
                List<SatelliteInfo> satelliteInfos = new ArrayList<>();

                for (GpsSatellite gpsSatellite : gpsStatusSatellites) {
                    satelliteInfos.add(new SatelliteInfo(
                            now,
                            gpsSatellite.getSnr(),
                            gpsSatellite.getAzimuth(),
                            gpsSatellite.getElevation(),
                            gpsSatellite.getPrn(),
                            gpsSatellite.hasAlmanac(),
                            gpsSatellite.hasEphemeris(),
                            gpsSatellite.usedInFix()));
                }

                MeasurementWindow window = new MeasurementWindow(now, satelliteInfos);
                history.windows.add(window);
                // Adding an eleventh window raises the size to 11, and removing index 0 drops the
                // oldest window, bringing the list back to 10.
                if (history.windows.size() > 10) {
                    history.windows.remove(0);
                }
            } catch (NullPointerException e) {
            }
        }
    }


    /**
     * The raw GPS provider path, filled by requestLocationUpdates in start.
     */
    private final class LocationManagerListener implements android.location.LocationListener {
        @Override
        public final void onLocationChanged(Location location) {
            latestLocation = location;
            if (filterByAccuracy && (minAccuracy == 0 || location.getAccuracy() <= minAccuracy)) {
                gpsLocation = location;
            }
        }

        @Override
        public final void onStatusChanged(final String provider, final int status, final Bundle extras) {
        }

        @Override
        public final void onProviderEnabled(final String provider) {
        }

        @Override
        public final void onProviderDisabled(final String provider) {
        }
    }

}
