/*
 * Turns AltBeacon Beacon objects into BeaconScan values for the shared broadcast logic, sent under
 * this class's own intent action and extra key.
 */
package es.zaltaren.sdk.internal.debug.sensor;

import es.zaltaren.sdk.internal.InternalBroadcaster;

import org.altbeacon.beacon.Beacon;

/**
 * Sends broadcasts containing information about scanned beacons.
 */
public class BleScansBroadcaster extends SensorScansBroadcaster<Beacon, BeaconScan> {

    public static final String INTENT_ACTION =
            "es.zaltaren.sdk.internal.debug.sensor.ACTION_SCANNED_BEACONS";
    public static final String INTENT_EXTRA =
            "es.zaltaren.sdk.internal.debug.sensor.EXTRA_SCANNED_BEACONS";

    public BleScansBroadcaster(InternalBroadcaster broadcaster) {
        super(broadcaster);
    }

    @Override
    protected final String getIntentAction() {
        return INTENT_ACTION;
    }

    @Override
    protected final String getIntentExtra() {
        return INTENT_EXTRA;
    }

    @Override
    protected final BeaconScan createScan(long timestamp, Beacon beacon) {
        // Identifiers map in order: the first becomes the uuid string, and the second and third
        // are read as ints for major and minor. The type code is stored as its decimal string.
        // Battery level is the first extra data field, unboxed to long and narrowed to int, or -1
        // when the beacon has no extra data fields.
        return BeaconScan.create(timestamp,
                beacon.getId1().toString(),
                beacon.getId2().toInt(),
                beacon.getId3().toInt(),
                beacon.getRssi(),
                beacon.getTxPower(),
                String.valueOf(beacon.getBeaconTypeCode()),
                beacon.getDistance(),
                beacon.getExtraDataFields().isEmpty() ? -1
                        : (int)(long) beacon.getExtraDataFields().get(0)
        );
    }
}
