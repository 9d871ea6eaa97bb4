/*
 * Writes a building's access points into the model_aps table on a background coroutine scope. Each
 * Route2 becomes rows keyed by its timestamp as building id, with ble for points and wifi for
 * segments. save and replaceModelAps first delete every row of the affected buildings and then
 * insert, so ids no longer listed disappear. Each call returns at once, and the work runs later.
 */
package es.zaltaren.sdk.internal.modelaps

import es.zaltaren.sdk.internal.SdkContainer
import es.zaltaren.sdk.internal.db.ModelAp
import es.zaltaren.sdk.internal.db.ModelApDao
import es.zaltaren.sdk.internal.debug.KLog
import es.zaltaren.sdk.v1.proto2.TrajectoryProto.Route2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

internal class ModelApsSaver private constructor(private val dao: ModelApDao, context: CoroutineContext) :
    CoroutineScope {

    /**
     * The public constructor runs all work on Dispatchers.IO.
     */
    constructor(dao: ModelApDao) : this(dao, Dispatchers.IO)

    private val scope: CoroutineScope = CoroutineScope(context)
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    fun save(building: Route2) {
        launch {
            dao.deleteBuilding(building.timestamp.toString())
            val modelAps = toModelAps(building)
            KLog.d("Inserting aps for building ${building.timestamp} - ${modelAps.size}")
            dao.insertModelAps(modelAps)
            KLog.d("ModelAps table size: ${dao.getAllModelAps().size}")
        }
    }

    /**
     * For example, timestamp 42 with two points and one segment gives three rows with building id
     * "42", two ble and one wifi, each carrying its item's timestamp as id.
     */
    fun toModelAps(buildingAPs: Route2): MutableList<ModelAp> {
        val modelAps = mutableListOf<ModelAp>()
        val id = buildingAPs.timestamp.toString()
        modelAps.addAll(buildingAPs.pointsList.map {
            ModelAp(
                id,
                "ble", it.timestamp
            )
        })
        modelAps.addAll(buildingAPs.segmentsList.map {
            ModelAp(
                id,
                "wifi", it.timestamp
            )
        })
        return modelAps
    }

    fun replaceModelAps(modelAps: List<ModelAp>) {
        launch {
            val buildings = modelAps.map { it.buildingId }.distinct()

            buildings.forEach { buildingId ->
                dao.deleteBuilding(buildingId)
            }

            dao.insertModelAps(modelAps)

            KLog.d("ModelAps table size: ${dao.getAllModelAps().size}")
        }
    }


    /**
     * The callback runs on the IO coroutine, not on the caller's thread, and reads SdkContainer's
     * DAO rather than this one.
     */
    internal fun isModelEmpty(callback: (Boolean) -> Unit) {
        launch {
            callback(SdkContainer.getCacheDao().getAllModelAps().isEmpty())
        }
    }

}
