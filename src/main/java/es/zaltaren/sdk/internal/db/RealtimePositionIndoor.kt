package es.zaltaren.sdk.internal.db

/**
 * Values rounded to two digits by fromLocation.
 */
data class RealtimePositionIndoor(
    var cartesianBearingDegrees: Double,
    var x: Double,
    var y: Double,
    var buildingId: String?,
    var floorId: String?,
)
