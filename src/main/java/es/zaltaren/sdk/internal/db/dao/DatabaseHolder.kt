package es.zaltaren.sdk.internal.db.dao

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Built only through wrap; holds the database for the version 2 to 3 migration.
 */
class DatabaseHolder private constructor(
    val database: SupportSQLiteDatabase
) {

    /**
     * Version 3 keys realtime rows by a text id (device id followed by the time). Rows under the
     * old ids are only positions waiting for upload, so the table is rebuilt in the new layout.
     */
    fun migrateIds() {
        database.execSQL("DROP TABLE IF EXISTS `realtime`")
        database.execSQL("CREATE TABLE IF NOT EXISTS `realtime` (`id` TEXT NOT NULL, `userEmail` TEXT NOT NULL, `sessionId` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `provider` TEXT NOT NULL, `deviceId` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `accuracy` REAL NOT NULL, `bearingDegrees` REAL NOT NULL, `bearingRadians` REAL NOT NULL, `quality` TEXT NOT NULL, `bearingQuality` TEXT NOT NULL, `cartesianBearingDegrees` REAL, `x` REAL, `y` REAL, `buildingId` TEXT, `floorId` TEXT, `closestBuildingId` TEXT, `snr` REAL, PRIMARY KEY(`id`))")
    }
    companion object {
        @JvmStatic
        fun wrap(database: SupportSQLiteDatabase): DatabaseHolder {
            return DatabaseHolder(database)
        }
    }
}
