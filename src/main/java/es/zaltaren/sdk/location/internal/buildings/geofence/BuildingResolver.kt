/*
 * Turns a device location into a building identifier string.
 */
package es.zaltaren.sdk.location.internal.buildings.geofence

import android.location.Location

interface BuildingResolver {
    fun resolveBuildingIdentifier(location: Location): String
}
