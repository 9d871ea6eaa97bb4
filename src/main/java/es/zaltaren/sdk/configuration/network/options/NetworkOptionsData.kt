/*
 * Holds a mutable cache strategy and image-preloading flag, which default to TIMED_CACHE and true,
 * and carries them across a Parcel. A Builder creates the instance, then applyOptions copies the
 * non-null values from another NetworkOptions onto that same instance and returns it.
 * writeToParcel writes the strategy name as a string and then the flag as an int, and the Parcel
 * constructor must read them in that same order. Equality and the hash code both depend on the two
 * fields only.
 */
package es.zaltaren.sdk.configuration.network.options

import android.os.Parcel
import android.os.Parcelable
import es.zaltaren.sdk.configuration.network.NetworkOptions
import es.zaltaren.sdk.configuration.network.NetworkOptions.CacheStrategy

class NetworkOptionsData private constructor() : InternalNetworkOptions {
    /**
     * Renaming the property getters keeps them from clashing on the JVM with the explicit
     * getCacheStrategy and getPreloadImages overrides.
     */
    @get:JvmName("cacheStrategyValue") var cacheStrategy: CacheStrategy = NetworkOptions.CacheStrategy.TIMED_CACHE
    @get:JvmName("preloadImagesValue") var preloadImages: Boolean = true
    override fun getCacheStrategy(): CacheStrategy = cacheStrategy
    override fun getPreloadImages(): Boolean = preloadImages


    class Builder {
        var cacheStrategy: CacheStrategy = NetworkOptions.CacheStrategy.TIMED_CACHE
        var preloadImages: Boolean = true

        fun build(): NetworkOptionsData = NetworkOptionsData(this)
    }

    /**
     * This changes the receiver itself rather than a copy, and a null options argument leaves both
     * values as they are.
     */
    fun applyOptions(options: NetworkOptions?): NetworkOptionsData {
        if (options != null) {
            // A null value from the incoming options keeps the current setting, so only the fields
            // that are set override the defaults.
            val cacheStrategy: CacheStrategy? = options.cacheStrategy
            if (cacheStrategy != null) {
                this.cacheStrategy = cacheStrategy
            }

            val preloadImages: Boolean? = options.preloadImages
            if (preloadImages != null) {
                this.preloadImages = preloadImages
            }
        }

        return this
    }

    private constructor(builder: Builder) : this() {
        cacheStrategy = builder.cacheStrategy
        preloadImages = builder.preloadImages
    }

    override val isPreloadImages: Boolean
        get() = preloadImages

    override fun describeContents(): Int {
        return 0
    }

    override fun hashCode(): Int {
        // For example, preloadImages true gives 31 times the strategy's hash plus 1, and false
        // gives the same without the 1.
        return 31 * cacheStrategy.hashCode() + (if (preloadImages) 1 else 0)
    }

    override fun toString(): String {
        return "NetworkOptions{" +
                "cacheStrategy=" + cacheStrategy +
                "preloadImages=" + preloadImages +
                '}'
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cacheStrategy.name)
        dest.writeInt(if (preloadImages) 1 else 0)
    }

    constructor(parcel: Parcel) : this() {
        // A null string falls back to TIMED_CACHE, while a name that is not a CacheStrategy
        // constant makes valueOf throw IllegalArgumentException.
        cacheStrategy = parcel.readString()?.let { CacheStrategy.valueOf(it) } ?: CacheStrategy.TIMED_CACHE
        // Any int other than 1 reads back as false.
        preloadImages = parcel.readInt() == 1
    }


    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj == null || obj !is NetworkOptionsData) return false
        return cacheStrategy == obj.cacheStrategy && preloadImages == obj.preloadImages
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * unmarshalling looks up.
     */
    companion object CREATOR : Parcelable.Creator<NetworkOptionsData> {
        override fun createFromParcel(parcel: Parcel): NetworkOptionsData {
            return NetworkOptionsData(parcel)
        }

        override fun newArray(size: Int): Array<NetworkOptionsData?> {
            return arrayOfNulls(size)
        }
    }
}
