package es.zaltaren.sdk.configuration.network.options

import android.os.Parcelable
import es.zaltaren.sdk.configuration.network.NetworkOptions

/**
 * Network options that can be written to a Parcel and that expose image preloading as a property.
 */
interface InternalNetworkOptions : Parcelable, NetworkOptions {
    val isPreloadImages: Boolean
    override fun getCacheStrategy(): NetworkOptions.CacheStrategy
}
