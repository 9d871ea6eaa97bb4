package es.zaltaren.sdk.internal.db.dao

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Built only through wrap; holds the database for the version 2 to 3 migration.
 */
class DatabaseHolder private constructor(
    val database: SupportSQLiteDatabase
) {

    /**
     * Version 3 keys realtime rows by a text id, the device id followed by the time: the rows
     * waiting for upload are copied into the new layout under such ids.
     */
    fun migrateIds() {
        val columns = "`userEmail`, `sessionId`, `timestamp`, `provider`, `deviceId`, `latitude`, `longitude`, `accuracy`, `bearingDegrees`, `bearingRadians`, `quality`, `bearingQuality`, `cartesianBearingDegrees`, `x`, `y`, `buildingId`, `floorId`, `closestBuildingId`, `snr`"
        database.execSQL("ALTER TABLE `realtime` RENAME TO `realtime_v2`")
        database.execSQL("CREATE TABLE IF NOT EXISTS `realtime` (`id` TEXT NOT NULL, `userEmail` TEXT NOT NULL, `sessionId` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `provider` TEXT NOT NULL, `deviceId` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `accuracy` REAL NOT NULL, `bearingDegrees` REAL NOT NULL, `bearingRadians` REAL NOT NULL, `quality` TEXT NOT NULL, `bearingQuality` TEXT NOT NULL, `cartesianBearingDegrees` REAL, `x` REAL, `y` REAL, `buildingId` TEXT, `floorId` TEXT, `closestBuildingId` TEXT, `snr` REAL, PRIMARY KEY(`id`))")
        database.execSQL("INSERT OR REPLACE INTO `realtime` (`id`, $columns) SELECT `deviceId` || `timestamp`, $columns FROM `realtime_v2`")
        database.execSQL("DROP TABLE `realtime_v2`")
    }
    companion object {
        @JvmStatic
        fun wrap(database: SupportSQLiteDatabase): DatabaseHolder {
            return DatabaseHolder(database)
        }
    }
}
