/*
 * Converts beacon filters into AltBeacon identifiers by parsing each filter's UUID, keeping list
 * order; an empty list gives an empty list.
 */
package es.zaltaren.sdk.utils.helpers;

import es.zaltaren.sdk.model.location.BeaconFilter;

import java.util.ArrayList;
import java.util.List;

import org.altbeacon.beacon.Identifier;

public final class BeaconIdentifiers {
    public static List<Identifier> toIdentifiers(List<BeaconFilter> beaconFilters) {
        List<Identifier> identifiers = new ArrayList<>();
        for (BeaconFilter beaconFilter : beaconFilters) {
            identifiers.add(Identifier.parse(beaconFilter.getUuid()));
        }
        return identifiers;
    }
}
