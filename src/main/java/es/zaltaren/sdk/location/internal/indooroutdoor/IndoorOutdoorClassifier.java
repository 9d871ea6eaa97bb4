/*
 * Contract for turning GPS measurement windows into an indoor or outdoor verdict, exposing the
 * last confidence and accepting replacement configuration.
 */
package es.zaltaren.sdk.location.internal.indooroutdoor;

import es.zaltaren.sdk.location.internal.gps.MeasurementWindow;
import es.zaltaren.sdk.location.internal.i.c.IndoorOutdoorConfig;

import java.util.List;

public interface IndoorOutdoorClassifier {

    public enum Environment2 {
        OUTDOOR, INDOOR
    }

    float getConfidence();
    Environment2 classify(List<MeasurementWindow> windows);
    void setConfig(IndoorOutdoorConfig config);
}
