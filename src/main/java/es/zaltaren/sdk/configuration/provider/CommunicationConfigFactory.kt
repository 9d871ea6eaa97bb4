/*
 * Builds a CommunicationConfigImpl from a loose settings map by turning preload_images and three
 * cache flags into NetworkOptionsImpl builder calls. A null map leaves every builder default in
 * place.
 */
package es.zaltaren.sdk.configuration.provider

import es.zaltaren.sdk.communication.CommunicationConfigImpl
import es.zaltaren.sdk.configuration.network.NetworkOptions
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl

internal object CommunicationConfigFactory {

    @JvmStatic
    fun fromMap(map: Map<String?, Any?>?): CommunicationConfigImpl {
        val networkOptions = NetworkOptionsImpl.Builder()
        // Both the preload setting and the cache strategy are set only when a map is given.
        if (map != null) {
            if (map.containsKey("preload_images")) {
                val preloadImages = map["preload_images"]
                if (preloadImages != null) {
                    // A null value is skipped, but a value that is not a Boolean throws on the
                    // cast.
                    networkOptions.setPreloadImages(preloadImages as Boolean)
                }
            }
            // Checks run in the order force_download, server_first, cache_first, so {server_first:
            // true, cache_first: true} gives SERVER_FIRST, and cache_first false gives
            // TIMED_CACHE, the same as no flag at all. A key that is present with a null or
            // non-Boolean value throws on its cast.
            networkOptions.setCacheStrategy(when {
                map.containsKey("force_download") && (map["force_download"] as Boolean) -> {
                    NetworkOptions.CacheStrategy.IGNORE_CACHE
                }
                map.containsKey("server_first") && (map["server_first"] as Boolean) -> {
                    NetworkOptions.CacheStrategy.SERVER_FIRST
                }
                map.containsKey("cache_first") -> {
                    if (map["cache_first"] as Boolean) {
                        NetworkOptions.CacheStrategy.CACHE_FIRST
                    } else {
                        NetworkOptions.CacheStrategy.TIMED_CACHE
                    }
                }
                else -> {
                    NetworkOptions.CacheStrategy.TIMED_CACHE
                }
            })
        }
        return CommunicationConfigImpl(networkOptions.build())
    }

}
