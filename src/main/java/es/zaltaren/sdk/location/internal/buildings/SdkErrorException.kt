/*
 * Wraps a possibly null SDK Error so coroutines can throw it.
 */
package es.zaltaren.sdk.location.internal.buildings

import es.zaltaren.sdk.error.Error

internal class SdkErrorException(
    error: Error?
) : Exception() {
    val error: Error? = error
}
