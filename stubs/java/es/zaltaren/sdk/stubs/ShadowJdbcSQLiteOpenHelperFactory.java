/*
 * ShadowJdbcSQLiteOpenHelperFactory: a STAND-IN for Android's native SQLite under Robolectric.
 * Robolectric's SQLite natives (nativeruntime and the legacy sqlite4java) have no Linux aarch64
 * build, so on such machines every android.database.sqlite open fails. This shadow replaces
 * androidx's FrameworkSQLiteOpenHelperFactory (the factory Room uses by default) with open helpers
 * over the SQLite JDBC driver (org.xerial:sqlite-jdbc, which ships aarch64 natives). It does what
 * SQLiteOpenHelper does for Room: opens the file under the app's database dir, runs the callback's
 * onConfigure/onCreate/onUpgrade/onOpen by PRAGMA user_version, nested transactions, statements
 * and cursors (MatrixCursor). One connection per helper; a lock keeps each transaction to one thread.
 *
 * Use: @Config(shadows = ShadowJdbcSQLiteOpenHelperFactory.class,
 *              instrumentedPackages = "androidx.sqlite.db.framework")
 */
package es.zaltaren.sdk.stubs;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;
import android.util.Pair;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.locks.ReentrantLock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FrameworkSQLiteOpenHelperFactory.class)
public class ShadowJdbcSQLiteOpenHelperFactory {

    @Implementation
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return new Helper(configuration);
    }

    static final class Helper implements SupportSQLiteOpenHelper {
        private final Configuration configuration;
        private Db db;

        Helper(Configuration configuration) {
            this.configuration = configuration;
        }

        @Override public String getDatabaseName() { return configuration.name; }
        @Override public void setWriteAheadLoggingEnabled(boolean enabled) { }
        @Override public SupportSQLiteDatabase getReadableDatabase() { return getWritableDatabase(); }

        @Override
        public synchronized SupportSQLiteDatabase getWritableDatabase() {
            if (db != null && db.isOpen()) {
                return db;
            }
            String path = configuration.name == null ? ":memory:"
                    : configuration.context.getDatabasePath(configuration.name).getAbsolutePath();
            if (configuration.name != null) {
                new File(path).getParentFile().mkdirs();
            }
            try {
                db = new Db(new org.sqlite.JDBC().connect("jdbc:sqlite:" + path, new Properties()), path);
            } catch (java.sql.SQLException e) {
                throw new SQLException("cannot open " + path, e);
            }
            Callback callback = configuration.callback;
            callback.onConfigure(db);
            int version = db.getVersion();
            if (version != callback.version) {
                db.beginTransaction();
                try {
                    if (version == 0) {
                        callback.onCreate(db);
                    } else if (version < callback.version) {
                        callback.onUpgrade(db, version, callback.version);
                    } else {
                        callback.onDowngrade(db, version, callback.version);
                    }
                    db.setVersion(callback.version);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
            callback.onOpen(db);
            return db;
        }

        @Override
        public synchronized void close() {
            if (db != null) {
                db.close();
                db = null;
            }
        }
    }

    static final class Db implements SupportSQLiteDatabase {
        private final Connection connection;
        private final String path;
        private final ReentrantLock lock = new ReentrantLock();
        private int depth;
        private boolean levelSuccessful;
        private boolean allSuccessful;

        Db(Connection connection, String path) {
            this.connection = connection;
            this.path = path;
        }

        private static SQLException wrap(java.sql.SQLException e, String sql) {
            return new SQLException(e.getMessage() + " in: " + sql, e);
        }

        private void run(String sql) {
            lock.lock();
            try (Statement statement = connection.createStatement()) {
                statement.execute(sql);
            } catch (java.sql.SQLException e) {
                throw wrap(e, sql);
            } finally {
                lock.unlock();
            }
        }

        @Override public SupportSQLiteStatement compileStatement(String sql) { return new Stmt(this, sql); }

        @Override
        public void beginTransaction() {
            lock.lock();
            if (depth == 0) {
                run("BEGIN IMMEDIATE");
                allSuccessful = true;
            }
            depth++;
            levelSuccessful = false;
        }

        @Override public void beginTransactionNonExclusive() { beginTransaction(); }
        @Override public void beginTransactionWithListener(SQLiteTransactionListener listener) { beginTransaction(); }
        @Override public void beginTransactionWithListenerNonExclusive(SQLiteTransactionListener listener) { beginTransaction(); }
        @Override public void setTransactionSuccessful() { levelSuccessful = true; }

        @Override
        public void endTransaction() {
            try {
                allSuccessful &= levelSuccessful;
                levelSuccessful = false;
                depth--;
                if (depth == 0) {
                    run(allSuccessful ? "COMMIT" : "ROLLBACK");
                }
            } finally {
                lock.unlock();
            }
        }

        @Override public boolean inTransaction() { return lock.isHeldByCurrentThread() && depth > 0; }
        @Override public boolean isDbLockedByCurrentThread() { return lock.isHeldByCurrentThread(); }
        @Override public boolean yieldIfContendedSafely() { return false; }
        @Override public boolean yieldIfContendedSafely(long sleepAfterYieldDelay) { return false; }

        @Override
        public int getVersion() {
            Cursor cursor = query("PRAGMA user_version");
            try {
                return cursor.moveToFirst() ? cursor.getInt(0) : 0;
            } finally {
                cursor.close();
            }
        }

        @Override public void setVersion(int version) { run("PRAGMA user_version = " + version); }
        @Override public long getMaximumSize() { return Long.MAX_VALUE; }
        @Override public long setMaximumSize(long numBytes) { return Long.MAX_VALUE; }
        @Override public long getPageSize() { return 4096; }
        @Override public void setPageSize(long numBytes) { }
        @Override public Cursor query(String sql) { return query(sql, new Object[0]); }

        @Override
        public Cursor query(String sql, Object[] args) {
            lock.lock();
            try (PreparedStatement statement = connection.prepareStatement(sql)) {
                for (int i = 0; args != null && i < args.length; i++) {
                    statement.setObject(i + 1, args[i]);
                }
                boolean hasRows = statement.execute();
                if (!hasRows) {
                    return new MatrixCursor(new String[0]);
                }
                try (ResultSet rows = statement.getResultSet()) {
                    ResultSetMetaData meta = rows.getMetaData();
                    String[] columns = new String[meta.getColumnCount()];
                    for (int i = 0; i < columns.length; i++) {
                        columns[i] = meta.getColumnLabel(i + 1);
                    }
                    MatrixCursor cursor = new MatrixCursor(columns);
                    while (rows.next()) {
                        Object[] row = new Object[columns.length];
                        for (int i = 0; i < columns.length; i++) {
                            row[i] = rows.getObject(i + 1);
                        }
                        cursor.addRow(row);
                    }
                    return cursor;
                }
            } catch (java.sql.SQLException e) {
                throw wrap(e, sql);
            } finally {
                lock.unlock();
            }
        }

        @Override
        public Cursor query(SupportSQLiteQuery query) {
            Bindings bindings = new Bindings();
            query.bindTo(bindings);
            return query(query.getSql(), bindings.values.toArray());
        }

        @Override public Cursor query(SupportSQLiteQuery query, CancellationSignal signal) { return query(query); }

        @Override
        public long insert(String table, int conflictAlgorithm, ContentValues values) {
            throw new UnsupportedOperationException("insert(ContentValues) is not used by the SDK");
        }

        @Override
        public int delete(String table, String whereClause, Object[] whereArgs) {
            SupportSQLiteStatement statement = compileStatement("DELETE FROM " + table
                    + (whereClause == null || whereClause.isEmpty() ? "" : " WHERE " + whereClause));
            bindAll(statement, whereArgs);
            return statement.executeUpdateDelete();
        }

        @Override
        public int update(String table, int conflictAlgorithm, ContentValues values, String whereClause, Object[] whereArgs) {
            throw new UnsupportedOperationException("update(ContentValues) is not used by the SDK");
        }

        @Override public void execSQL(String sql) { run(sql); }

        @Override
        public void execSQL(String sql, Object[] args) {
            SupportSQLiteStatement statement = compileStatement(sql);
            bindAll(statement, args);
            statement.execute();
        }

        private static void bindAll(SupportSQLiteStatement statement, Object[] args) {
            for (int i = 0; args != null && i < args.length; i++) {
                Object value = args[i];
                if (value == null) statement.bindNull(i + 1);
                else if (value instanceof byte[]) statement.bindBlob(i + 1, (byte[]) value);
                else if (value instanceof Float || value instanceof Double) statement.bindDouble(i + 1, ((Number) value).doubleValue());
                else if (value instanceof Number) statement.bindLong(i + 1, ((Number) value).longValue());
                else statement.bindString(i + 1, value.toString());
            }
        }

        @Override public boolean isReadOnly() { return false; }

        @Override
        public boolean isOpen() {
            try {
                return !connection.isClosed();
            } catch (java.sql.SQLException e) {
                return false;
            }
        }

        @Override public boolean needUpgrade(int newVersion) { return newVersion > getVersion(); }
        @Override public String getPath() { return path; }
        @Override public void setLocale(Locale locale) { }
        @Override public void setMaxSqlCacheSize(int cacheSize) { }
        @Override public void setForeignKeyConstraintsEnabled(boolean enabled) { run("PRAGMA foreign_keys = " + (enabled ? "ON" : "OFF")); }
        @Override public boolean enableWriteAheadLogging() { return false; }
        @Override public void disableWriteAheadLogging() { }
        @Override public boolean isWriteAheadLoggingEnabled() { return false; }
        @Override public List<Pair<String, String>> getAttachedDbs() { return Collections.singletonList(new Pair<>("main", path)); }
        @Override public boolean isDatabaseIntegrityOk() { return true; }

        @Override
        public void close() {
            try {
                connection.close();
            } catch (java.sql.SQLException ignored) {
            }
        }

        <T> T withStatement(String sql, List<Object> args, StatementWork<T> work) {
            lock.lock();
            try (PreparedStatement statement = connection.prepareStatement(sql)) {
                for (int i = 0; i < args.size(); i++) {
                    statement.setObject(i + 1, args.get(i));
                }
                return work.run(statement);
            } catch (java.sql.SQLException e) {
                throw wrap(e, sql);
            } finally {
                lock.unlock();
            }
        }

        long lastInsertRowId() {
            Cursor cursor = query("SELECT last_insert_rowid()");
            try {
                return cursor.moveToFirst() ? cursor.getLong(0) : -1;
            } finally {
                cursor.close();
            }
        }
    }

    interface StatementWork<T> {
        T run(PreparedStatement statement) throws java.sql.SQLException;
    }

    /** Bound values by 1-based index, as SupportSQLiteProgram gives them. */
    static class Bindings implements SupportSQLiteProgram {
        final List<Object> values = new ArrayList<>();

        private void set(int index, Object value) {
            while (values.size() < index) {
                values.add(null);
            }
            values.set(index - 1, value);
        }

        @Override public void bindNull(int index) { set(index, null); }
        @Override public void bindLong(int index, long value) { set(index, value); }
        @Override public void bindDouble(int index, double value) { set(index, value); }
        @Override public void bindString(int index, String value) { set(index, value); }
        @Override public void bindBlob(int index, byte[] value) { set(index, value); }
        @Override public void clearBindings() { values.clear(); }
        @Override public void close() { }
    }

    static final class Stmt extends Bindings implements SupportSQLiteStatement {
        private final Db db;
        private final String sql;

        Stmt(Db db, String sql) {
            this.db = db;
            this.sql = sql;
        }

        @Override public void execute() { db.withStatement(sql, values, PreparedStatement::execute); }
        @Override public int executeUpdateDelete() { return db.withStatement(sql, values, PreparedStatement::executeUpdate); }

        @Override
        public long executeInsert() {
            db.lock.lock();
            try {
                db.withStatement(sql, values, PreparedStatement::executeUpdate);
                return db.lastInsertRowId();
            } finally {
                db.lock.unlock();
            }
        }

        @Override
        public long simpleQueryForLong() {
            Cursor cursor = db.query(sql, values.toArray());
            try {
                return cursor.moveToFirst() ? cursor.getLong(0) : 0;
            } finally {
                cursor.close();
            }
        }

        @Override
        public String simpleQueryForString() {
            Cursor cursor = db.query(sql, values.toArray());
            try {
                return cursor.moveToFirst() ? cursor.getString(0) : null;
            } finally {
                cursor.close();
            }
        }
    }
}
