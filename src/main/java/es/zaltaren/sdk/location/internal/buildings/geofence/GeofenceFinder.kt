/*
 * Converts geofences into JTS polygons and finds the polygon that contains a point. toPolygonMap
 * builds each polygon with latitude as x and longitude as y, so query coordinates must use the
 * same order. findGeofence scans the map and returns the first geofence whose polygon strictly
 * contains the point. Because the map is a HashMap, when geofences overlap, which one is returned
 * is not defined.
 */
package es.zaltaren.sdk.location.internal.buildings.geofence

import es.zaltaren.sdk.model.cartography.Geofence
import es.zaltaren.sdk.model.cartography.a.GeofenceImpl
import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.GeometryFactory
import org.locationtech.jts.geom.Polygon

/**
 * Finds the [GeofenceImpl] in which a given [Coordinate] is contained.
 */
class GeofenceFinder {

    private val geometryFactory = GeometryFactory()

    /**
     * Find the geofence that contains the given coordinates.
     * @param coords coordinates.
     * @param polygons the polygon of each geofence.
     * @return the geofence containing the coordinates, if any, or `null`
     *         otherwise.
     */
    fun findGeofence(coords: Coordinate, polygons: Map<GeofenceImpl, Polygon>): Geofence? {
        val point = geometryFactory.createPoint(coords)
        if (polygons.isNotEmpty()) {
            for ((geofence, polygon) in polygons) {
                // within is strict, so a point lying exactly on a polygon's edge matches no
                // geofence.
                if (point.within(polygon)) {
                    return geofence
                }
            }
        }
        return null
    }

    companion object {
        @JvmStatic
        fun toPolygonMap(
            geofences: List<GeofenceImpl>?
        ): MutableMap<GeofenceImpl, Polygon> {
            val polygons: MutableMap<GeofenceImpl, Polygon> = HashMap()
            if (geofences != null && geofences.isNotEmpty()) {
                val geometryFactory = GeometryFactory()
                for (geofence in geofences) {
                    val coordinatesList: MutableList<Coordinate> = ArrayList()
                    for (coordinate in geofence.coordinates) {
                        coordinatesList.add(
                            Coordinate(
                                coordinate.latitude,
                                coordinate.longitude
                            )
                        )
                    }
                    // Only empty coordinate lists are skipped here. JTS rejects a ring that is not
                    // closed or has fewer than four points with IllegalArgumentException, which
                    // aborts the whole conversion.
                    if (coordinatesList.isNotEmpty()) {
                        val coordinatesArray = coordinatesList.toTypedArray()
                        val polygon = geometryFactory.createPolygon(coordinatesArray)
                        polygons[geofence] = polygon
                    }
                }
            }
            return polygons
        }
    }
}
