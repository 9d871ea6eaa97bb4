/*
 * Holds whether cached locations may be used and how old they may be.
 */
package es.zaltaren.sdk.location.internal.cache

import es.zaltaren.sdk.location.LocationRequest

internal class CacheConfig {

    var enabled = false
    /**
     * Milliseconds; fromRequest copies only enabled, so this stays 30000.
     */
    var maxAgeMillis = 30_000

    companion object {
        @JvmStatic
        fun fromRequest(request: LocationRequest): CacheConfig = CacheConfig().apply {
            enabled = request.useLocationsCache()
        }
    }
}
