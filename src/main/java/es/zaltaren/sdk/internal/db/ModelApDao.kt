/*
 * Room queries over the model_aps table: list all rows, delete or bulk insert a building's rows,
 * and count, per building, how many given ids of one type it knows.
 */
package es.zaltaren.sdk.internal.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ModelApDao {
    @Query("SELECT * FROM model_aps")
    fun getAllModelAps(): List<ModelAp>

    /**
     * Buildings with no matching row are left out, and negating the count sorts the building with
     * the most matches first.
     */
    @Query(
        """
        SELECT COUNT(*) AS matches, buildingId FROM model_aps 
            WHERE id IN (:ids) AND buildingId IN (:buildingIds) AND `type` = :type 
        GROUP BY buildingId 
        ORDER BY -count(*)
    """
    )
    fun findBuildingMatches(
        buildingIds: List<String>,
        ids: List<Long>,
        type: String
    ): List<BuildingMatches>

    @Query("DELETE FROM model_aps WHERE buildingId = :buildingId")
    fun deleteBuilding(buildingId: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertModelAps(modelAps: List<ModelAp>)
}
