/*
 * Orders beacons by RSSI, descending, by comparing the second argument with the first; given -60
 * and -80, -60 sorts first.
 */
package es.zaltaren.sdk.location.internal.sources;

import java.util.Comparator;

import org.altbeacon.beacon.Beacon;

final class RssiComparator implements Comparator {

    final BeaconRangeNotifier notifier;

    RssiComparator(BeaconRangeNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public final int compare(Object arg0, Object arg1) {
        return Integer.valueOf(((Beacon) arg1).getRssi()).compareTo(Integer.valueOf(((Beacon) arg0).getRssi()));
    }
}
