/*
 * Receives each ranging callback from the beacon library and copies the beacons into a list sorted
 * strongest RSSI first. For beacons whose first identifier is listed in BeaconScanner.ignoredIds,
 * it copies their data fields into their extra data fields. It then posts the list to the
 * scanner's main-thread handler, where RangeResultPoster delivers it.
 */
package es.zaltaren.sdk.location.internal.sources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

final class BeaconRangeNotifier implements RangeNotifier {

    final BeaconScanner scanner;

    BeaconRangeNotifier(BeaconScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public final void didRangeBeaconsInRegion(final Collection<Beacon> beacons, Region region) {
        // The copy lets the sort run without reordering the collection the library passed in.
        ArrayList<Beacon> allBeacons = new ArrayList<>(beacons);
        Collections.sort(allBeacons, new RssiComparator(this));
        List<String> ignoredUuids = new ArrayList<>(Arrays.asList(scanner.ignoredIds));

        for (Beacon beacon : allBeacons) {
            if (ignoredUuids.contains(beacon.getId1().toString())) {
                beacon.setExtraDataFields(beacon.getDataFields());
            }
        }

        scanner.handler.post(new RangeResultPoster(this, allBeacons));
    }
}
