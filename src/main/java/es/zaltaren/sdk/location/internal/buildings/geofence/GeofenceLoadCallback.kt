/*
 * Receives either the loaded list of passable geofences or the load error.
 */
package es.zaltaren.sdk.location.internal.buildings.geofence

import es.zaltaren.sdk.error.Error
import es.zaltaren.sdk.model.cartography.a.GeofenceImpl

interface GeofenceLoadCallback {
    fun onGeofencesLoaded(geofences: List<GeofenceImpl>)
    fun onError(error: Error)
}
