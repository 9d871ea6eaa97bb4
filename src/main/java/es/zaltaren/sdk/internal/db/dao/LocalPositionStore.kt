/*
 * Fills the `model_aps` table during a database migration from building models already cached on
 * disk. create takes its collaborators from SdkContainer, so the container must be set up before a
 * migration calls it. migrateModelAps creates the table first, then reads each building directory
 * through ModelApsReader. It turns each result into rows with ModelApsSaver and writes them with
 * raw SQL on the migration's database.
 */
package es.zaltaren.sdk.internal.db.dao

import androidx.sqlite.db.SupportSQLiteDatabase
import es.zaltaren.sdk.communication.data.BuildingModelStore
import es.zaltaren.sdk.internal.SdkContainer
import es.zaltaren.sdk.internal.modelaps.ModelApsReader
import es.zaltaren.sdk.internal.modelaps.ModelApsSaver
import java.io.File

internal class LocalPositionStore private constructor(
    val database: SupportSQLiteDatabase,
    val diskRepository: BuildingModelStore,
    val diskRepositoryAdapter: ModelApsReader,
    val modelApsRepository: ModelApsSaver,
) {

    /**
     * Version 1 had no model_aps table: creates it and fills it, inside the migration, with the
     * access points of every building model summary already on disk.
     */
    fun migrateModelAps() {
        database.execSQL("CREATE TABLE IF NOT EXISTS `model_aps` (`buildingId` TEXT NOT NULL, `type` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`buildingId`, `type`, `id`))")
        val buildingsDir = File(diskRepository.contextHolder.cacheDir, "buildings")
        // Each subdirectory name is used as a building id and plain files are skipped. listFiles
        // gives null when the directory is missing or unreadable, and then nothing is inserted.
        buildingsDir.listFiles()?.filter { it.isDirectory }?.forEach { dir ->
            val route = diskRepositoryAdapter.readModelAps(dir.name) ?: return@forEach
            modelApsRepository.toModelAps(route).forEach { ap ->
                database.execSQL(
                    "INSERT OR REPLACE INTO `model_aps`(`buildingId`,`type`,`id`) VALUES (?,?,?)",
                    arrayOf<Any>(ap.buildingId, ap.type, ap.id)
                )
            }
        }
    }

    companion object {
        @JvmStatic
        fun create(database: SupportSQLiteDatabase): LocalPositionStore {
            val diskRepository = SdkContainer.getRequestSender()
            val diskRepositoryAdapter = ModelApsReader(diskRepository)
            val modelApDao = SdkContainer.getCacheDao()
            val modelApsRepository = ModelApsSaver(modelApDao)
            return LocalPositionStore(
                database,
                diskRepository,
                diskRepositoryAdapter,
                modelApsRepository,
            )
        }
    }
}
