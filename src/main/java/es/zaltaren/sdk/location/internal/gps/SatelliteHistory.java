/*
 * Ordered list of measurement windows, oldest first, that GpsLocationTracker fills and reads.
 */
package es.zaltaren.sdk.location.internal.gps;

import java.util.ArrayList;

public final class SatelliteHistory {
    ArrayList<MeasurementWindow> windows = new ArrayList<>();

    public SatelliteHistory() {
        // No op.
    }
}
