/*
 * Syncs an organization's building models and model access points from a MapApi client, suspending
 * on each callback request through ContinuationHandler. checkAndSave launches on this object's
 * scope and first fetches the model APs; ApsSyncHandler saves them, and only an HTTP not found
 * answer leads to syncAccountBuildings. That sync lists the buildings and keeps the enabled ones.
 * Then, one identifier at a time, it fetches the model info and retrieves the model when info
 * exists. The outcome reaches the caller's handler, with SdkErrorException unwrapped to its error.
 */
package es.zaltaren.sdk.location.internal.buildings

import es.zaltaren.sdk.communication.CommunicationManager
import es.zaltaren.sdk.communication.data.MapApi
import es.zaltaren.sdk.communication.errors.ErrorFactory
import es.zaltaren.sdk.configuration.network.options.InternalNetworkOptions
import es.zaltaren.sdk.error.Error
import es.zaltaren.sdk.internal.SdkContainer
import es.zaltaren.sdk.internal.db.ModelAp
import es.zaltaren.sdk.internal.debug.DebugFlags
import es.zaltaren.sdk.internal.modelaps.ModelApsSaver
import es.zaltaren.sdk.model.cartography.a.BuildingImpl
import es.zaltaren.sdk.model.location.meta.LocationMeta
import es.zaltaren.sdk.utils.Handler
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

/**
 * The constructor is private, so instances come from create; CoroutineScope(context) gives the
 * scope its own Job on Dispatchers.IO.
 */
class OrganizationBuildingsDownloader private constructor(
    private val client: MapApi,
    context: CoroutineContext = Dispatchers.IO,
): CoroutineScope by CoroutineScope(context) {

    open suspend fun syncAccountBuildings(
        options: InternalNetworkOptions,
    ) {
        DebugFlags.barrier()
        // A failed list fetch throws SdkErrorException out of this method.
        val buildings = suspendCoroutine<List<BuildingImpl>> { fetchBuildings(options, ContinuationHandler(it)) }
            .filter { it.isEnabled }

        val identifiers = buildings.map { it.identifier }

        identifiers.forEach { identifier ->
            try {
                // yield gives cancellation a point to surface between requests; a
                // CancellationException skips to the next identifier instead of ending the loop.
                yield()
                val meta = suspendCoroutine<LocationMeta?> { fetchBuildingInfo(identifier, options, ContinuationHandler(it)) }
                yield()
                // A null meta means no retrieval for that building, and the retrieved value is
                // discarded.
                meta?.let { info -> suspendCoroutine<Any?> { retrieveBuilding(info, options, ContinuationHandler(it)) } }
            } catch (ex: CancellationException) {
                return@forEach
            }
        }
        DebugFlags.barrier()

    }

    private fun fetchBuildings(
        options: InternalNetworkOptions,
        handler: Handler<List<BuildingImpl>>,
    ) = client.fetchBuildings(options, handler)

    private fun fetchBuildingInfo(
        identifier: String,
        options: InternalNetworkOptions,
        handler: Handler<LocationMeta?>,
    ) = client.fetchBuildingModelInfo(identifier, options, handler)

    private fun retrieveBuilding(
        buildingInfo: LocationMeta,
        options: InternalNetworkOptions,
        handler: Handler<Any?>,
    ) = client.retrieveBuildingModel(buildingInfo, options, handler)

    open fun checkAndSave(
        options: InternalNetworkOptions,
        handler: Handler<Unit>,
    ) {
        launch {
            try {
                // Resumes true when APs were saved or a cached model exists, and false only on
                // HTTP not found; it throws on other failures when the model is empty.
                val update = suspendCoroutine<Boolean> { client.fetchModelAps(options, ApsSyncHandler(ContinuationHandler(it))) }

                if (!update) {
                    syncAccountBuildings(options)
                }
                handler.onSuccess(null)
            } catch (ex: SdkErrorException) {
                ex.printStackTrace()
                handler.onFailure(ex.error)
            } catch (ex: Exception) {
                ex.printStackTrace()
                // Other exceptions are reported as an unknown error that wraps them.
                handler.onFailure(ErrorFactory.unknownError(ex))
            }
        }
    }

    private class ApsSyncHandler(
        private val handler: ContinuationHandler<Boolean>,
    ) : Handler<Any> {

        override fun onSuccess(aps: Any?) {
            @Suppress("UNCHECKED_CAST")
            val wifis = aps as List<ModelAp>?
            val saver = ModelApsSaver(SdkContainer.getCacheDao())
            // A null list leaves the stored APs untouched but still resumes true.
            if (wifis != null) {
                saver.replaceModelAps(wifis)
            }
            DebugFlags.barrier()
            handler.onSuccess(true)
        }

        override fun onFailure(error: Error?) {
            val saver = ModelApsSaver(SdkContainer.getCacheDao())
            if (error?.code == CommunicationManager.Code.HTTP_NOT_FOUND) {
                handler.onSuccess(false)
            } else {
                // With any other error, an empty stored model fails the call; otherwise the
                // existing cache is kept and treated as success.
                saver.isModelEmpty {
                    if (it) {
                        handler.onFailure(error)
                    } else {
                        handler.onSuccess(true)
                    }
                }
            }
        }
    }

    companion object {
        private val TAG = OrganizationBuildingsDownloader::class.java.simpleName

        /** A downloader working on the IO dispatcher. */
        @JvmStatic
        fun create(client: MapApi): OrganizationBuildingsDownloader = OrganizationBuildingsDownloader(client)
    }
}
