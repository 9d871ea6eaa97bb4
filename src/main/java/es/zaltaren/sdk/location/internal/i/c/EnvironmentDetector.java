/*
 * Defines how a list of GNSS satellites is classified as indoor or outdoor, and exposes the
 * outdoor probability, mean SNR and configuration used.
 */
package es.zaltaren.sdk.location.internal.i.c;

import android.location.GpsSatellite;

import java.util.List;

public interface EnvironmentDetector {

    enum Environment2 {  /*estado detectado*/
        OUTDOOR,
        INDOOR
    }

    Environment2 classify(List<GpsSatellite> satellites);

    float getOutdoorProbability();

    float getAverageSnr();

    IndoorOutdoorConfig getConfig();

}
