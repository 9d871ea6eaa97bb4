/*
 * Returns the location kept by LocationHolder only when caching is enabled and that location is
 * recent enough. It also reports whether the stored location is indoor.
 */
package es.zaltaren.sdk.location.internal.cache

import es.zaltaren.sdk.model.location.Location

internal class CachedLocationProvider {

    var config: CacheConfig = CacheConfig()

    fun getCachedLocation(): Location? {
        if (!config.enabled) {
            return null
        }
        val closeLocation = LocationHolder.peekLocation() ?: return null
        val timeSinceLocation = System.currentTimeMillis() - closeLocation.time
        // The bound is inclusive: with 30000, a location 30000 ms old is returned but 30001 ms is
        // not. A future time gives a negative age and passes.
        return if (timeSinceLocation <= config.maxAgeMillis) {
            closeLocation
        } else null
    }

    companion object {
        // Returns if we can determine that the last location is indoor or not.
        @JvmStatic
        val isLastLocationIndoor: Boolean
            get() {
                val location = LocationHolder.location
                // A null stored location counts as not indoor.
                return location != null && location.isIndoor
            }
    }
}
