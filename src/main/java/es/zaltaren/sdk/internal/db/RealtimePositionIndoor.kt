/*
 * Indoor columns embedded in a realtime row; yaw and levelId are stored as cartesianBearingDegrees
 * and floorId.
 */
package es.zaltaren.sdk.internal.db

import androidx.room.ColumnInfo

data class RealtimePositionIndoor(
    @ColumnInfo(name = "cartesianBearingDegrees") @JvmField var yaw: Double,
    @JvmField var x: Double,
    @JvmField var y: Double,
    @JvmField var buildingId: String?,
    @ColumnInfo(name = "floorId") @JvmField var levelId: String?,
)
