/*
 * Reads and writes rows of the model_aps table, each a buildingId, type and id triple, through the
 * RoomDatabase passed to the constructor. Inserts go through one insertion adapter inside a
 * transaction. Deletes use a reusable shared statement that each call acquires and releases. Reads
 * use pooled RoomSQLiteQuery objects whose cursor rows are mapped to ModelAp or BuildingMatches
 * objects. findBuildingMatches builds its SQL on every call because the number of IN placeholders
 * depends on the list sizes, so its bind positions must follow the placeholder order: type, then
 * building ids, then ids.
 */
package es.zaltaren.sdk.internal.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ModelApDaoImpl implements ModelApDao {
  /**
   * Every statement, transaction and query in this class runs against this database.
   */
  private final RoomDatabase __db;

  /**
   * Holds the insert SQL and the binding of a ModelAp's fields to its three placeholders.
   */
  private final EntityInsertionAdapter<ModelAp> __insertionAdapterOfModelAp;

  /**
   * Reused across calls to deleteBuilding; each call must release it in finally, or later calls
   * cannot reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByBuildingId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ModelApDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfModelAp = new EntityInsertionAdapter<ModelAp>(__db) {
      @Override
      public String createQuery() {
        // The primary key of model_aps covers all three columns, so inserting an existing triple
        // replaces that row instead of failing on the key.
        return "INSERT OR REPLACE INTO `model_aps`(`buildingId`,`type`,`id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModelAp value) {
        // Positions 1 to 3 follow the column order in the INSERT. A null is bound as SQL NULL, and
        // the NOT NULL columns of model_aps make such an insert fail.
        if (value.buildingId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.buildingId);
        }
        if (value.type == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.type);
        }
        stmt.bindLong(3, value.id);
      }
    };
    this.__preparedStmtOfDeleteByBuildingId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM model_aps WHERE buildingId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM model_aps";
        return _query;
      }
    };
  }

  @Override
  public void insertModelAps(final List<ModelAp> aps) {
    // The whole list is written in one transaction. If an insert throws, setTransactionSuccessful
    // is skipped and endTransaction rolls back every row of this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfModelAp.insert(aps);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBuilding(final String buildingId) {
    // The statement is acquired before the transaction begins and released after it ends, so it is
    // returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByBuildingId.acquire();
    __db.beginTransaction();
    try {
      // A null id binds NULL, and buildingId = NULL is never true in SQL, so no rows are deleted.
      if (buildingId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, buildingId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByBuildingId.release(_stmt);
    }
  }

  @Override
  public List<ModelAp> getAllModelAps() {
    final String _sql = "SELECT * FROM model_aps";
    // The query takes zero arguments; the pooled object goes back to the pool through release() in
    // finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once, before the loop; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfBuildingId = _cursor.getColumnIndexOrThrow("buildingId");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      // The cursor's row count sizes the list, and an empty table gives an empty list rather than
      // null.
      final List<ModelAp> _result = new ArrayList<ModelAp>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ModelAp _item;
        final String _tmpBuildingId;
        _tmpBuildingId = _cursor.getString(_cursorIndexOfBuildingId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item = new ModelAp(_tmpBuildingId,_tmpType,_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BuildingMatches> findBuildingMatches(final List<String> buildingIds, final List<Long> ids,
      final String type) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT buildingId, COUNT(*) as matches");
    _stringBuilder.append("\n");
    _stringBuilder.append("        FROM model_aps");
    _stringBuilder.append("\n");
    _stringBuilder.append("        WHERE type = ");
    _stringBuilder.append("?");
    _stringBuilder.append("\n");
    _stringBuilder.append("            AND buildingId IN (");
    // The IN list gets one placeholder per building id. An empty list gives IN (), which SQLite
    // treats as matching nothing, so the result is empty.
    final int _inputSize = buildingIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("            AND id IN (");
    final int _inputSize_1 = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("        GROUP BY buildingId");
    _stringBuilder.append("\n");
    // Buildings with the most matching rows come first; ties have no set order.
    _stringBuilder.append("        ORDER BY COUNT(*) DESC");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    // Example: 2 building ids and 3 ids give 1 + 2 + 3 = 6 arguments, with type at 1, building ids
    // at 2 and 3, and ids at 4 to 6.
    final int _argCount = 1 + _inputSize + _inputSize_1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    for (String _item : buildingIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // This puts the first id right after the last building id; with 2 building ids it starts at 4.
    _argIndex = 2 + _inputSize;
    for (Long _item_1 : ids) {
      if (_item_1 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item_1);
      }
      _argIndex++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfBuildingId = _cursor.getColumnIndexOrThrow("buildingId");
      // matches is the COUNT(*) alias from the SELECT and is read as an int.
      final int _cursorIndexOfMatches = _cursor.getColumnIndexOrThrow("matches");
      final List<BuildingMatches> _result = new ArrayList<BuildingMatches>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BuildingMatches _item_2;
        final String _tmpBuildingId;
        _tmpBuildingId = _cursor.getString(_cursorIndexOfBuildingId);
        final int _tmpMatches;
        _tmpMatches = _cursor.getInt(_cursorIndexOfMatches);
        _item_2 = new BuildingMatches(_tmpBuildingId,_tmpMatches);
        _result.add(_item_2);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
