/*
 * Outdoor columns of a realtime row; buildingId is stored as closestBuildingId.
 */
package es.zaltaren.sdk.internal.db

import androidx.room.ColumnInfo

data class RealtimePositionOutdoor(
    @ColumnInfo(name = "closestBuildingId") @JvmField val buildingId: String,
    @JvmField val snr: Float,
)
