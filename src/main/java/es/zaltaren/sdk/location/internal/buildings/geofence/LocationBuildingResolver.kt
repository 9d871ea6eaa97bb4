/*
 * Resolves a location to a building identifier using polygons built once at construction.
 * Geofences added to the source list afterwards are not seen.
 */
package es.zaltaren.sdk.location.internal.buildings.geofence

import android.location.Location
import es.zaltaren.sdk.model.cartography.a.GeofenceImpl
import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.Polygon

class LocationBuildingResolver(
    geofences: List<GeofenceImpl>,
    private val finder: GeofenceFinder
) : BuildingResolver {

    private val polygons: Map<GeofenceImpl, Polygon> = GeofenceFinder.toPolygonMap(geofences)

    // Returns "-1" when no geofence contains the location.
    override fun resolveBuildingIdentifier(location: Location): String {
        // Latitude goes first, to match the axis order used by toPolygonMap.
        val coord = Coordinate(location.latitude, location.longitude)
        val geofence = finder.findGeofence(coord, polygons)
        return geofence?.buildingIdentifier ?: "-1"
    }
}
