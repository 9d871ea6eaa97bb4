/*
 * Carries identifier strings and their scan kind to a building lookup.
 */
package es.zaltaren.sdk.location.internal.buildings

internal data class ScansData(val macs: List<String>, val type: String)
