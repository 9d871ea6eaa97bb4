/*
 * Relays fused-provider location results to a LogManager as Response messages. The public callback
 * is meant to be registered with the exposed fusedClient. Each result's last location becomes an
 * OutdoorLocation response carrying the fix time, latitude, longitude, accuracy and bearing.
 * Availability changes are ignored.
 */
package es.zaltaren.sdk.location.internal.fused;

import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import es.zaltaren.sdk.internal.logs.LogManager;
import es.zaltaren.sdk.v1.messages.Responses;

public class FusedLocationManager {

    static final String logTag = FusedLocationManager.class.getSimpleName();

    /**
     * One callback instance is created with the manager, and it reads responseSender from this
     * enclosing instance.
     */
    public final LocationCallback locationCallback = new FusedCallback();

    public final FusedLocationProviderClient fusedClient;

    /**
     * Receives each converted location through onResponse.
     */
    private final LogManager responseSender;

    public FusedLocationManager(FusedLocationProviderClient fusedClient, LogManager loggerManager){
        this.responseSender = loggerManager;
        this.fusedClient = fusedClient;
    }

    final class FusedCallback extends LocationCallback {
        @Override
        public final void onLocationResult(LocationResult result) {
            // getLastLocation picks the newest fix in the batch. Latitude and longitude are
            // narrowed from double to float, which keeps only about seven significant digits.
            Location location = result.getLastLocation();
            responseSender.onResponse(Responses.Response.newBuilder()
                    .setTimestamp(location.getTime())
                    .setOutdoorLocation(Responses.OutdoorLocation.newBuilder()
                            .setLatitude((float) location.getLatitude())
                            .setLongitude((float) location.getLongitude())
                            .setAccuracy(location.getAccuracy())
                            .setBearing(location.getBearing())
                            .build()
                    )
                    .build());
        }

        @Override
        public final void onLocationAvailability(LocationAvailability availability) {
            // Availability changes are not acted on
        }
    }
}
