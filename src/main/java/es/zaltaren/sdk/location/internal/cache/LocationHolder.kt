/*
 * Keeps one process-wide latest location; updateLocation replaces it, null included.
 */
package es.zaltaren.sdk.location.internal.cache

import es.zaltaren.sdk.model.location.Location

internal object LocationHolder {
    @JvmStatic
    var location: Location? = null
        private set

    @JvmStatic
    fun updateLocation(location: Location?) {
        this.location = location
    }

    @JvmStatic
    fun peekLocation(): Location? {
        return location
    }
}
