/*
 * Loads a building's summary proto from its model directory and returns null when the file is
 * absent. The Route2 timestamp acts as the building id, points count as beacons and segments as
 * WiFi APs; ModelApsSaver maps these same fields into rows.
 */
package es.zaltaren.sdk.internal.modelaps

import es.zaltaren.sdk.communication.data.BuildingModelStore
import es.zaltaren.sdk.internal.debug.KLog
import es.zaltaren.sdk.v1.proto2.TrajectoryProto.Route2
import java.io.File

internal class ModelApsReader(private val directoryProvider: BuildingModelStore) {
    companion object {
        private val TAG: String = ModelApsReader::class.java.simpleName
    }


    fun readModelAps(buildingId: String): Route2? {
        val directory = directoryProvider.getModelFile(buildingId)
        val file = File(directory, "buildingModelSummary.proto.sum")
        if (!file.exists()) {
            KLog.d(
                TAG,
                "readModelApsFile: building $buildingId has no buildingModelSummary.proto.sum file"
            )

            return null
        }

        var buildingAPs = Route2.parseFrom(file.inputStream())
        // A zero timestamp is replaced by the building id parsed as a number, so code keyed on
        // timestamp still finds the building. A non-numeric id makes toLong throw
        // NumberFormatException.
        if (buildingAPs.timestamp == 0L) {
            buildingAPs = buildingAPs.toBuilder().setTimestamp(buildingId.toLong()).build()
        }
        KLog.d(
            TAG,
            "readModelApsFile: building $buildingId has ${buildingAPs.pointsCount} beacons and ${buildingAPs.segmentsCount} WiFi APs"
        )

        return buildingAPs
    }
}
