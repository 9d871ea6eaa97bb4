package es.zaltaren.sdk.internal.db

/**
 * snr is -1f when the record had no accuracy.
 */
data class RealtimePositionOutdoor(
    val closestBuildingId: String,
    val snr: Float,
)
