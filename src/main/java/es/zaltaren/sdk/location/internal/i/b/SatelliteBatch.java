package es.zaltaren.sdk.location.internal.i.b;

import java.util.ArrayList;
import java.util.List;

import es.zaltaren.sdk.v1.sensor.proto.SensorProtos.WifiAccessPoint;

/**
 * A holder for a mutable list of WifiAccessPoint entries.
 */
public final class SatelliteBatch {
    public List<WifiAccessPoint> accessPoints = new ArrayList<>();
}
