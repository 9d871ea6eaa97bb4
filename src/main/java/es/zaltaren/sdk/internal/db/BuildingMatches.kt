/*
 * A building id paired with how many requested ids matched it.
 */
package es.zaltaren.sdk.internal.db

data class BuildingMatches(
    @JvmField val buildingId: String,
    @JvmField val matches: Int,
)
