/*
 * Filters geofences and buildings by their custom fields, and joins identifier lists into one
 * comma-separated string. A geofence is kept only when its "trainer_metadata" string parses as
 * JSON whose "passable" and "use_gps" values both read "true" after trimming and lower-casing.
 * GeofenceLoadHandler applies that filter to each loaded result, appends the survivors to the
 * geofences list of its BuildingFilters, and passes the whole list to the callback. A building is
 * kept unless it has a "use_gps" field other than "true".
 */
package es.zaltaren.sdk.location.internal.buildings.geofence

import es.zaltaren.sdk.error.Error
import es.zaltaren.sdk.model.cartography.Building
import es.zaltaren.sdk.model.cartography.a.GeofenceImpl
import es.zaltaren.sdk.utils.Handler
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

class BuildingFilters {
    /**
     * No code in this file clears this list, so each successful load appends to earlier results.
     */
    val geofences: MutableList<GeofenceImpl> = mutableListOf()

    companion object {
        fun filterPassableGeofences(geofences: List<GeofenceImpl>): List<GeofenceImpl> {
            val passableGeofences = geofences.filter { geofence ->
                if (geofence.customFields.containsKey("trainer_metadata")) {
                    // A non-string value makes this cast throw ClassCastException, and a null
                    // value leaves the geofence out.
                    val metadata = geofence.customFields["trainer_metadata"] as String?
                    metadata != null && isPassable(metadata)
                } else {
                    false // If metadata is absent, we consider it not passable.
                }
            }
            return passableGeofences
        }

        private fun isPassable(metadata: String): Boolean {
            try {
                val json = JSONObject(metadata)
                // " TRUE " passes once trimmed and lower-cased; a missing key makes getString
                // throw, and the catch turns that into false.
                val passable = json.getString("passable").trim().lowercase(Locale.ENGLISH)
                val useGps = json.getString("use_gps").trim().lowercase(Locale.ENGLISH)
                return passable == "true" && useGps == "true"
            } catch (e: JSONException) {
                return false
            }
        }

        // Buildings without a "use_gps" field are kept; those with one only if it is "true".
        @JvmStatic
        fun getUseGpsIdentifiers(buildings: List<Building>): List<String> {
            val identifiers: MutableList<String> = ArrayList()
            for (building in buildings) {
                val customFields = building.customFields

                // Example: A with no field, B with " True " and C with "false" give ["A", "B"]; a
                // null value is also skipped because null is not "true".
                if (customFields.containsKey("use_gps")) {
                    val value = customFields["use_gps"]
                    val isGPSEnabled = value?.lowercase(Locale.ENGLISH)?.trim()
                    if (isGPSEnabled != "true") {
                        continue
                    }
                }

                val identifier = building.identifier
                identifiers.add(identifier)
            }
            return identifiers
        }

        @JvmStatic
        fun joinIdentifiers(items: List<String>): String {
            // For ["a","b","c"] the last item gets no delimiter, giving "a,b,c"; an empty list
            // gives an empty result.
            val delimiter = ","
            var str = ""
            for (i in items.indices) {
                str = (if (i == items.lastIndex) {
                    str + items[i]
                } else {
                    str + items[i] + delimiter
                })
            }
            return str
        }
    }

    class GeofenceLoadHandler(
        private val buildingFilters: BuildingFilters,
        private val callback: GeofenceLoadCallback
    ) : Handler<Any> {
        override fun onSuccess(data: Any?) {
            // The cast is unchecked, so a non-list value fails only when elements are used. Null
            // data skips filtering, but the callback still receives the already accumulated list.
            val geofences = data as List<GeofenceImpl>?
            geofences?.let {
                val passableGeofences = filterPassableGeofences(it)
                buildingFilters.geofences.addAll(passableGeofences)
            }
            callback.onGeofencesLoaded(buildingFilters.geofences)
        }

        /**
         * The error is forwarded and the accumulated list is left untouched.
         */
        override fun onFailure(error: Error) {
            callback.onError(error)
        }
    }
}
