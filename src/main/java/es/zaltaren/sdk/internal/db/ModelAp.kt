/*
 * A Room row for one building's access point, unique per building, radio type and id.
 */
package es.zaltaren.sdk.internal.db

import androidx.room.Entity

@Entity(tableName = "model_aps", primaryKeys = ["buildingId", "type", "id"])
data class ModelAp(
    @JvmField val buildingId: String,
    @JvmField val type: String,
    @JvmField val id: Long
)
