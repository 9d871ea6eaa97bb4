/*
 * A Room database holding realtime positions and per-building access point rows, kept as one
 * shared instance per backend host. getInstance derives the file name from the base URL, reopens
 * the database when that name changes, and registers the two migrations that bring older files up
 * to version 3.
 */
package es.zaltaren.sdk.internal.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import es.zaltaren.sdk.internal.db.dao.DatabaseHolder
import es.zaltaren.sdk.internal.db.dao.LocalPositionStore
import java.net.MalformedURLException
import java.net.URL

@Database(
    entities = [
        RealtimePosition::class, ModelAp::class
    ], version = 3
)
abstract class SdkDatabase : RoomDatabase() {
    abstract fun getBuildingDao(): RealtimeDao
    abstract fun getModelApDao(): ModelApDao


    companion object {
        /**
         * The file name behind instance, compared on each call to detect a switch of host.
         */
        private var instance: SdkDatabase? = null
        private var databaseName: String? = null

        private val migration1To2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LocalPositionStore.create(database)
                    .migrateModelAps()

            }

        }

        private val migration2To3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                DatabaseHolder.wrap(database).migrateIds()
            }

        }

        @Synchronized
        @JvmStatic
        fun getInstance(context: Context, baseUrl: String): SdkDatabase {
            val host = extractHost(baseUrl)
            val dbName = String.format(
                "%s%s%s", "sdk-db", if (baseUrl == "https://dashboard.example") "" else String.format(
                    "-%s",
                    host
                ), ".sqlite"
            )
            if (instance == null || dbName != databaseName) {
                // The old database is closed before rebuilding, so callers still holding the
                // previous instance hold a closed database.
                instance?.close()
                databaseName = dbName
                instance = Room.databaseBuilder(
                    context.applicationContext, SdkDatabase::class.java, dbName
                )
                    .addMigrations(migration1To2)
                    .addMigrations(migration2To3)
                    .build()
            }
            return instance!!
        }

        private fun extractHost(baseUrl: String): String {
            return try {
                URL(baseUrl).host
            } catch (e: MalformedURLException) {
                // A malformed base URL reaches getInstance's caller as an IllegalStateException.
                throw IllegalStateException("$baseUrl is not a valid url")
            }
        }
    }
}
