package es.zaltaren.sdk.internal.db.dao

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Built only through wrap; it adds nothing beyond holding the database.
 */
class DatabaseHolder private constructor(
    val database: SupportSQLiteDatabase
) {
    companion object {
        @JvmStatic
        fun wrap(database: SupportSQLiteDatabase): DatabaseHolder {
            return DatabaseHolder(database)
        }
    }
}
