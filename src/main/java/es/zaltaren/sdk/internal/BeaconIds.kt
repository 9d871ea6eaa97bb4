package es.zaltaren.sdk.internal

import org.altbeacon.beacon.Beacon

object BeaconIds {

    /**
     * Combines the beacon's major (id2) and minor (id3) into a single integer.
     */
    @JvmStatic
    fun combineMajorMinor(beacon: Beacon): Int {
        // Worked example: major 3 and minor 42 give 30042. A minor of 10000 or more overlaps the
        // next major's values, and a large major overflows Int.
        return beacon.id2.toInt() * 10000 + beacon.id3.toInt()
    }
}
