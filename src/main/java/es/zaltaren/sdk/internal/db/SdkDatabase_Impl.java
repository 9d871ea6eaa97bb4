/*
 * Opens the SQLite database behind SdkDatabase and hands out its two DAOs. createOpenHelper gives
 * a RoomOpenHelper a delegate that creates and drops the realtime and model_aps tables. The
 * delegate also passes create and open events on to registered callbacks and checks each table's
 * layout after a migration. The invalidation tracker watches the same two tables, and
 * clearAllTables empties both. Each DAO getter creates its implementation once, on first use, with
 * this database as its store.
 */
package es.zaltaren.sdk.internal.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class SdkDatabase_Impl extends SdkDatabase {
    /**
     * volatile lets the unlocked null check in the getter see an instance that another thread
     * published inside the synchronized block.
     */
    private volatile RealtimeDao _realtimeDao;

    private volatile ModelApDao _modelApDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate is built with schema version 3. The two strings after it are the hashes
        // RoomOpenHelper checks against room_master_table to detect a schema change that no
        // migration covered.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `realtime` (`id` TEXT NOT NULL, `userEmail` TEXT NOT NULL, `sessionId` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `provider` TEXT NOT NULL, `deviceId` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `accuracy` REAL NOT NULL, `bearingDegrees` REAL NOT NULL, `bearingRadians` REAL NOT NULL, `quality` TEXT NOT NULL, `bearingQuality` TEXT NOT NULL, `cartesianBearingDegrees` REAL, `x` REAL, `y` REAL, `buildingId` TEXT, `floorId` TEXT, `closestBuildingId` TEXT, `snr` REAL, PRIMARY KEY(`id`))");
                // The key spans all three columns, so one id may appear under several buildings or
                // types, but each exact triple is stored only once.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `model_aps` (`buildingId` TEXT NOT NULL, `type` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`buildingId`, `type`, `id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash that the open helper reads back on later opens to check
                // the schema on disk.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"b58aed058eb659f61528041a41041b0b\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the two data tables are dropped; room_master_table is left in place.
                _db.execSQL("DROP TABLE IF EXISTS `realtime`");
                _db.execSQL("DROP TABLE IF EXISTS `model_aps`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks is null when no callbacks were registered, so the loop is skipped.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The open database is recorded and invalidation tracking is set up before any
                // user callback runs, so both are ready when the callbacks execute.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Expected layout of realtime. Each TableInfo.Column takes a name, a type, a
                // not-null flag and a primary-key position, which is 0 for columns outside the
                // key; id is the single key column at position 1.
                final HashMap<String, TableInfo.Column> _columnsRealtime = new HashMap<String, TableInfo.Column>(20);
                _columnsRealtime.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columnsRealtime.put("userEmail", new TableInfo.Column("userEmail", "TEXT", true, 0));
                _columnsRealtime.put("sessionId", new TableInfo.Column("sessionId", "INTEGER", true, 0));
                _columnsRealtime.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
                _columnsRealtime.put("provider", new TableInfo.Column("provider", "TEXT", true, 0));
                _columnsRealtime.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 0));
                _columnsRealtime.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
                _columnsRealtime.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
                _columnsRealtime.put("accuracy", new TableInfo.Column("accuracy", "REAL", true, 0));
                _columnsRealtime.put("bearingDegrees", new TableInfo.Column("bearingDegrees", "REAL", true, 0));
                _columnsRealtime.put("bearingRadians", new TableInfo.Column("bearingRadians", "REAL", true, 0));
                _columnsRealtime.put("quality", new TableInfo.Column("quality", "TEXT", true, 0));
                _columnsRealtime.put("bearingQuality", new TableInfo.Column("bearingQuality", "TEXT", true, 0));
                // From here on the columns are nullable, matching the columns declared without NOT
                // NULL in createAllTables.
                _columnsRealtime.put("cartesianBearingDegrees", new TableInfo.Column("cartesianBearingDegrees", "REAL", false, 0));
                _columnsRealtime.put("x", new TableInfo.Column("x", "REAL", false, 0));
                _columnsRealtime.put("y", new TableInfo.Column("y", "REAL", false, 0));
                _columnsRealtime.put("buildingId", new TableInfo.Column("buildingId", "TEXT", false, 0));
                _columnsRealtime.put("floorId", new TableInfo.Column("floorId", "TEXT", false, 0));
                _columnsRealtime.put("closestBuildingId", new TableInfo.Column("closestBuildingId", "TEXT", false, 0));
                _columnsRealtime.put("snr", new TableInfo.Column("snr", "REAL", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRealtime = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRealtime = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRealtime = new TableInfo("realtime", _columnsRealtime, _foreignKeysRealtime, _indicesRealtime);
                final TableInfo _existingRealtime = TableInfo.read(_db, "realtime");
                // Any difference in columns, types, nullability, key positions, foreign keys or
                // indices stops the open and reports both layouts in the message.
                if (!_infoRealtime.equals(_existingRealtime)) {
                    throw new IllegalStateException("Migration didn't properly handle realtime(es.zaltaren.sdk.internal.db.RealtimePosition).\n"
                            + " Expected:\n" + _infoRealtime + "\n"
                            + " Found:\n" + _existingRealtime);
                }
                final HashMap<String, TableInfo.Column> _columnsModelAps = new HashMap<String, TableInfo.Column>(3);
                // Key positions 1, 2 and 3 follow the order of PRIMARY KEY(buildingId, type, id)
                // in createAllTables.
                _columnsModelAps.put("buildingId", new TableInfo.Column("buildingId", "TEXT", true, 1));
                _columnsModelAps.put("type", new TableInfo.Column("type", "TEXT", true, 2));
                _columnsModelAps.put("id", new TableInfo.Column("id", "INTEGER", true, 3));
                final HashSet<TableInfo.ForeignKey> _foreignKeysModelAps = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesModelAps = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoModelAps = new TableInfo("model_aps", _columnsModelAps, _foreignKeysModelAps, _indicesModelAps);
                final TableInfo _existingModelAps = TableInfo.read(_db, "model_aps");
                if (!_infoModelAps.equals(_existingModelAps)) {
                    throw new IllegalStateException("Migration didn't properly handle model_aps(es.zaltaren.sdk.internal.db.ModelAp).\n"
                            + " Expected:\n" + _infoModelAps + "\n"
                            + " Found:\n" + _existingModelAps);
                }
            }
        }, "b58aed058eb659f61528041a41041b0b", "b8daf6e09381a710f1114aea6223deff");
        // The file name and the factory both come from the configuration; the factory chooses
        // which SQLite helper implementation is built.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Naming both tables lets observers of either table be told when its rows change.
        return new InvalidationTracker(this, "realtime","model_aps");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the deletes and VACUUM below run
        // synchronously.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so either both tables are emptied or, if one
            // throws, neither is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `realtime`");
            _db.execSQL("DELETE FROM `model_aps`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after endTransaction. A full WAL checkpoint copies the deletes into the main
            // file. VACUUM, which SQLite rejects inside a transaction, runs only if no enclosing
            // transaction is still open, for example when the caller already held one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public RealtimeDao getBuildingDao() {
        // The fast path reads the volatile field without locking. The second check inside the lock
        // stops two threads from each creating an instance.
        if (_realtimeDao != null) {
            return _realtimeDao;
        } else {
            synchronized(this) {
                if(_realtimeDao == null) {
                    _realtimeDao = new RealtimeDaoImpl(this);
                }
                return _realtimeDao;
            }
        }
    }

    @Override
    public ModelApDao getModelApDao() {
        // Same lazy setup as getBuildingDao, locking on the same object, so the two getters never
        // build their instances at the same time.
        if (_modelApDao != null) {
            return _modelApDao;
        } else {
            synchronized(this) {
                if(_modelApDao == null) {
                    _modelApDao = new ModelApDaoImpl(this);
                }
                return _modelApDao;
            }
        }
    }
}
