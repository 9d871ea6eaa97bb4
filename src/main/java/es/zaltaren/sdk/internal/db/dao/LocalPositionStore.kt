package es.zaltaren.sdk.internal.db.dao

import androidx.sqlite.db.SupportSQLiteDatabase
import es.zaltaren.sdk.communication.data.BuildingModelStore
import es.zaltaren.sdk.internal.SdkContainer
import es.zaltaren.sdk.internal.modelaps.ModelApsReader
import es.zaltaren.sdk.internal.modelaps.ModelApsSaver

/**
 * Built only through create, which pulls its dependencies from SdkContainer.
 */
class LocalPositionStore private constructor(
    val database: SupportSQLiteDatabase,
    val diskRepository: BuildingModelStore,
    val diskRepositoryAdapter: ModelApsReader,
    val modelApsRepository: ModelApsSaver,
) {

    companion object {
        @JvmStatic
        fun create(database: SupportSQLiteDatabase): LocalPositionStore {
            // The sender doubles as the building model store and feeds the reader, so both see the
            // same source.
            val diskRepository = SdkContainer.requestSender()
            val diskRepositoryAdapter = ModelApsReader(diskRepository)
            val modelApDao = SdkContainer.cacheDao()
            // The saver writes through the cache dao from SdkContainer.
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
