package es.zaltaren.sdk.internal.db

/**
 * snr is -1f when the record had no accuracy.
 */
data class RealtimePositionOutdoor(
    @JvmField val buildingId: String,
    @JvmField val snr: Float,
)
