/*
 * Immutable pair of a time and a satellite list; the list is stored as given, not copied, so it
 * can change behind this object.
 */
package es.zaltaren.sdk.location.internal.gps;

import java.util.List;

/**
 * The satellites seen in one GNSS status update, with the wall-clock time it was taken.
 */
public final class MeasurementWindow {
    public final long timestamp;
    public final List<SatelliteInfo> satellites;

    public MeasurementWindow(long timestamp, List<SatelliteInfo> satellites) {
        this.timestamp = timestamp;
        this.satellites = satellites;
    }
}
