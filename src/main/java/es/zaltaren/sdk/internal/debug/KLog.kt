/*
 * A singleton over Log.d only; the one-argument d logs under DEFAULT_TAG, the two-argument d under
 * the tag the caller passes.
 */
package es.zaltaren.sdk.internal.debug

import android.util.Log

/**
 * Debug logging for the Kotlin classes (model APs reader and saver), over android.util.Log.
 */
internal object KLog {
    private const val DEFAULT_TAG = "ZaltarenSdk"

    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun d(message: String) {
        Log.d(DEFAULT_TAG, message)
    }
}
