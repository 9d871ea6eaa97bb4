package es.zaltaren.sdk.location.internal.buildings2

import android.location.Location
import es.zaltaren.sdk.model.cartography.a.BuildingImpl
import es.zaltaren.sdk.utils.helpers.BuildingDistances

/**
 * Holds the buildings whose distance to a location can be compared.
 */
class GpsProximityDetector {

    /**
     * The buildings to be used.
     */
    var buildings: List<BuildingImpl> = emptyList()

    /**
     * Class for comparing the distance of 2 buildings to a given location.
     */
    class DistanceComparator(private val location: Location): java.util.Comparator<BuildingImpl> {
        override fun compare(first: BuildingImpl?, second: BuildingImpl?): Int {
            // Non-null buildings only: a null argument throws. The difference is truncated toward
            // zero, so buildings less than one distance unit apart compare as equal.
            return (BuildingDistances.distanceToBuilding(first!!, location) - BuildingDistances.distanceToBuilding(second!!, location)).toInt()
        }
    }
}
