/*
 * Bundles the result of one GNSS environment check: the satellites examined, when, the outdoor
 * probability, mean SNR, SNR threshold and the chosen Environment2. All fields are public and
 * final, set once by the constructor without checks, and toString prints each of them.
 */
package es.zaltaren.sdk.location.internal.i.b;

import android.location.GpsSatellite;

import java.util.List;

import es.zaltaren.sdk.location.internal.i.c.EnvironmentDetector.Environment2;

public final class GnssSatellitesData {
    public final long timestamp;
    public final List<GpsSatellite> satellites;
    public final float probabilityOutdoor;
    public final float averageSnr;
    public final float snrThreshold;
    public final Environment2 environment;

    public GnssSatellitesData(long timestamp, List<GpsSatellite> satellites, float probabilityOutdoor,
                              float averageSnr, float snrThreshold,
                              Environment2 environment){
        this.timestamp=timestamp;
        // The list is stored by reference, so a caller changing it afterwards also changes what
        // this object reports.
        this.satellites=satellites;
        this.probabilityOutdoor=probabilityOutdoor;
        this.averageSnr=averageSnr;
        this.snrThreshold=snrThreshold;
        this.environment=environment;
    }

    @Override
    public final String toString(){
        return "GnssSatellitesData{"+
                "time="+timestamp+
                ", satellites="+satellites+
                ", probabilityOutdoor="+probabilityOutdoor+
                ", averageSnr="+averageSnr+
                ", snrThreshold="+snrThreshold+
                ", environment="+environment+
                '}';
    }

}
