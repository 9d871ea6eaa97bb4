/*
 * Captures one BLE scan as a timestamp plus the beacons seen, and turns it into a SensorSample
 * protobuf whose BLE scan holds one reading per beacon. The constructor stores both values as
 * given and the getters return them. toProto only reads the fields, so it can be called more than
 * once.
 */
package es.zaltaren.sdk.location.internal.i.b;

import java.util.Collection;

import org.altbeacon.beacon.Beacon;

public class BeaconScanSample {

    private static String TAG = BeaconScanSample.class.getSimpleName();
    protected final long timestamp;
    /**
     * Held by reference, not copied, so changes the caller makes to the collection show up in
     * later getBeacons and toProto calls.
     */
    protected final Collection<Beacon> beacons;

    public BeaconScanSample(long timestamp, Collection<Beacon> beacons) {
        this.timestamp = timestamp;
        this.beacons = beacons;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final Collection<Beacon> getBeacons() {
        return beacons;
    }

    /**
     * Each reading's address is the id from BeaconIds.combineMajorMinor, and RSSI is stored as its
     * absolute value, so -70 dBm becomes 70.
     */
    public final es.zaltaren.sdk.v1.sensor.proto.SensorProtos.SensorSample toProto(){
        es.zaltaren.sdk.v1.sensor.proto.SensorProtos.SensorSample.Builder wifiSample=
                es.zaltaren.sdk.v1.sensor.proto.SensorProtos.SensorSample.newBuilder()
                        .setTimestamp(timestamp);
        es.zaltaren.sdk.v1.sensor.proto.SensorProtos.BleScan.Builder bleScan
                =es.zaltaren.sdk.v1.sensor.proto.SensorProtos.BleScan.newBuilder();
        // Readings follow the collection's iteration order; an empty collection still yields a
        // sample with an empty BLE scan.
        for(Beacon beacon : beacons){
            es.zaltaren.sdk.v1.sensor.proto.SensorProtos.ScanReading.Builder signal=
                    es.zaltaren.sdk.v1.sensor.proto.SensorProtos.ScanReading.newBuilder();
            signal.setAddress(es.zaltaren.sdk.internal.BeaconIds.combineMajorMinor(beacon))
                    .setStrength(Math.abs(beacon.getRssi()));
            bleScan.addReadings(signal.build());
        }
        wifiSample.setBleScan(bleScan.build());
        return wifiSample.build();
    }

    @Override public String toString() {
        return "";
    }

}
