/*
 * Room entity for the `realtime` table, one row per location fix. fromLocation builds a row from a
 * LocationRecord: latitude and longitude are rounded with roundTo7Digits, the other measurements
 * with roundTo2Digits. It fills one of the two embedded column groups: indoor for an indoor
 * location, outdoor otherwise. Quality values are stored as their toString text.
 */
package es.zaltaren.sdk.internal.db

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import es.zaltaren.sdk.model.location.Location
import es.zaltaren.sdk.model.location.meta.LocationRecord
import es.zaltaren.sdk.utils.helpers.NumberRounder

@Entity(tableName = "realtime")
data class RealtimePosition(
    @PrimaryKey @JvmField val id: String,
    @JvmField val userEmail: String,
    @JvmField val sessionId: Long,
    @JvmField val timestamp: Long,
    @JvmField val provider: String,
    @JvmField val deviceId: String,
    @JvmField val latitude: Double,
    @JvmField val longitude: Double,
    @JvmField val accuracy: Double,
    @JvmField var bearingDegrees: Double,
    @JvmField var bearingRadians: Double,
    @JvmField var quality: String,
    @JvmField var bearingQuality: String,
    @Embedded @JvmField val indoor: RealtimePositionIndoor?,
    @Embedded @JvmField val outdoor: RealtimePositionOutdoor?,
) {
    /**
     * True when the indoor column group is present; fromLocation sets that group only for indoor
     * locations.
     */
    val isIndoor: Boolean get() = indoor != null

    companion object {
        @JvmStatic
        fun fromLocation(
            userEmail: String,
            sessionId: Long,
            record: LocationRecord
        ): RealtimePosition {
            val location: Location = record.location
            val indoor: RealtimePositionIndoor?
            val outdoor: RealtimePositionOutdoor?
            // Indoor records keep cartesian data; outdoor ones only the closest building and its snr
            if (location.isIndoor) {
                // Bearing and x/y come from the location's cartesian data, rounded to two digits;
                // building and floor ids are kept as given and may be null.
                indoor = RealtimePositionIndoor(
                    NumberRounder.roundTo2Digits(location.cartesianBearing.degrees()),
                    NumberRounder.roundTo2Digits(location.cartesianCoordinate.x),
                    NumberRounder.roundTo2Digits(location.cartesianCoordinate.y),
                    location.buildingIdentifier,
                    location.floorIdentifier
                )
                outdoor = null
            } else {
                indoor = null
                // The closest building id is read from the record, not from the location.
                val closestBuildingId = record.buildingIdentifier
                // The snr column takes the record's accuracy, or -1 when that accuracy is null.
                val snr = record.accuracy ?: -1f
                outdoor = RealtimePositionOutdoor(closestBuildingId, snr)
            }

            if (indoor == null && outdoor == null) {
                throw IllegalStateException("Both indoor and outdoor can't be null")
            }

            // The primary key is the device id followed by the time, so device "dev" at time 1700
            // gives "dev1700". A second fix from the same device with the same time gets the same
            // key.
            return RealtimePosition(
                String.format("%s%d", location.deviceId, location.getTime()),
                userEmail,
                sessionId,
                location.getTime(),
                location.provider,
                location.deviceId,
                NumberRounder.roundTo7Digits(location.coordinate.getLatitude()),
                NumberRounder.roundTo7Digits(location.coordinate.getLongitude()),
                NumberRounder.roundTo2Digits(location.accuracy.toDouble()),
                NumberRounder.roundTo2Digits(location.bearing.degrees()),
                NumberRounder.roundTo2Digits(location.cartesianBearing.radians()),
                location.quality.toString(),
                location.bearingQuality.toString(),
                indoor,
                outdoor
            )
        }
    }
}
