/*
 * Maps a WiFi scan to a building id by passing its MACs, the ssids list and the scan type to
 * ModelApDao.
 */
package es.zaltaren.sdk.location.internal.buildings

import es.zaltaren.sdk.internal.db.ModelApDao

internal open class BuildingDetector(
    private val apsDao: ModelApDao,
) {

    private val minMatches = 1
    var ssids: List<String> = emptyList()

    fun findBuilding(scans: ScansData): String? {
        // Duplicates are removed first, so ["10","10","20"] becomes [10,20]; a non-numeric string
        // makes toLong throw.
        val macs = scans.macs.toSet().map(String::toLong)
        return if (macs.isEmpty()) {
            null
        } else {
            val matches = apsDao.findBuildingMatches(ssids, macs.toList(), scans.type)

            if (matches.isNotEmpty()) {
                // Only the first returned row is checked against minMatches.
                if (matches.first().matches >= minMatches) {
                    matches.first().buildingId
                } else null
            } else {
                null
            }
        }
    }

    companion object {
        private val TAG = BuildingDetector::class.java.simpleName
    }
}
