/*
 * Turns a callback-style Handler into a coroutine Continuation: success resumes with the value,
 * and failure resumes with an SdkErrorException wrapping the error.
 */
package es.zaltaren.sdk.location.internal.buildings

import es.zaltaren.sdk.error.Error
import es.zaltaren.sdk.utils.Handler
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ContinuationHandler<T>(
    private val continuation: Continuation<T>,
) : Handler<T> {
    override fun onFailure(error: Error?) {
        continuation.resumeWithException(SdkErrorException(error))
    }

    override fun onSuccess(obtained: T) {
        continuation.resume(obtained)
    }
}
