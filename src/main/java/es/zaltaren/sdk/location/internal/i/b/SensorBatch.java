package es.zaltaren.sdk.location.internal.i.b;

import java.util.ArrayList;
import java.util.List;

import es.zaltaren.sdk.v1.sensor.proto.SensorProtos.BleBeacon;

/**
 * A holder for a mutable list of BleBeacon entries.
 */
public final class SensorBatch {
    public List<BleBeacon> beacons = new ArrayList<>();
}
