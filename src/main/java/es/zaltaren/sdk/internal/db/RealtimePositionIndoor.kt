package es.zaltaren.sdk.internal.db

/**
 * Values rounded to two digits by fromLocation.
 */
data class RealtimePositionIndoor(
    @JvmField var yaw: Double,
    @JvmField var x: Double,
    @JvmField var y: Double,
    @JvmField var buildingId: String?,
    @JvmField var levelId: String?,
)
