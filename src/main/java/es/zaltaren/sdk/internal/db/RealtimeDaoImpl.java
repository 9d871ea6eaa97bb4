/*
 * Stores location fixes in the SQLite table `realtime` and reads them back through Room, grouped
 * by user email and session id. Two adapters built once in the constructor turn a RealtimePosition
 * into statement bindings: one writes all twenty columns and the other deletes by id. The embedded
 * indoor and outdoor parts of a position are spread over their own nullable columns when written
 * and put back together when read. The two read queries return at most 300 points, newest first,
 * and getPointsBefore pages further back from a given timestamp.
 */
package es.zaltaren.sdk.internal.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class RealtimeDaoImpl implements RealtimeDao {
  /**
   * Database that every query and transaction runs on; both adapters are created against this same
   * instance.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused for every insert call; it binds one position per execution of the INSERT
   * OR REPLACE statement.
   */
  private final EntityInsertionAdapter<RealtimePosition> __insertionAdapterOfRealtimePos;

  /**
   * Reused by delete; it binds only the id of each position.
   */
  private final EntityDeletionOrUpdateAdapter<RealtimePosition> __deletionAdapterOfRealtimePos;

  public RealtimeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRealtimePos = new EntityInsertionAdapter<RealtimePosition>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the bind positions used below, 1 to 20, so a new column has to be
        // added here and in bind at the same index. OR REPLACE means a row that clashes with an
        // existing one on a unique constraint replaces it instead of failing the insert.
        return "INSERT OR REPLACE INTO `realtime`(`id`,`userEmail`,`sessionId`,`timestamp`,`provider`,`deviceId`,`latitude`,`longitude`,`accuracy`,`bearingDegrees`,`bearingRadians`,`quality`,`bearingQuality`,`cartesianBearingDegrees`,`x`,`y`,`buildingId`,`floorId`,`closestBuildingId`,`snr`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RealtimePosition value) {
        // Nullable strings are bound as NULL when absent, and primitive fields are bound directly.
        // So no binding in this method can fail on a missing value, except that `value` itself
        // must not be null.
        RealtimePosition _point = (RealtimePosition) value;
        if (_point.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _point.id);
        }
        if (_point.userEmail == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _point.userEmail);
        }
        // sessionId and timestamp are primitive longs, so these columns are always written with a
        // number, never NULL.
        stmt.bindLong(3, _point.sessionId);
        stmt.bindLong(4, _point.timestamp);
        if (_point.provider == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _point.provider);
        }
        if (_point.deviceId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _point.deviceId);
        }
        stmt.bindDouble(7, _point.latitude);
        stmt.bindDouble(8, _point.longitude);
        stmt.bindDouble(9, _point.accuracy);
        stmt.bindDouble(10, _point.bearingDegrees);
        stmt.bindDouble(11, _point.bearingRadians);
        if (_point.quality == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _point.quality);
        }
        if (_point.bearingQuality == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _point.bearingQuality);
        }
        // The indoor part fills columns 14 to 18. Note the name changes: yaw goes into
        // cartesianBearingDegrees and levelId into floorId, and the read methods map them back in
        // the same order.
        final RealtimePositionIndoor _tmpIndoor = _point.indoor;
        if (_tmpIndoor != null) {
          stmt.bindDouble(14, _tmpIndoor.yaw);
          stmt.bindDouble(15, _tmpIndoor.x);
          stmt.bindDouble(16, _tmpIndoor.y);
          if (_tmpIndoor.buildingId == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpIndoor.buildingId);
          }
          if (_tmpIndoor.levelId == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpIndoor.levelId);
          }
        } else {
          // With no indoor part all five columns are NULL, which is exactly the case the read
          // methods turn back into a null indoor object.
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
        }
        // The outdoor part fills columns 19 and 20. Its buildingId is stored under
        // closestBuildingId, so it stays apart from the indoor buildingId in column 17.
        final RealtimePositionOutdoor _tmpOutdoor = _point.outdoor;
        if (_tmpOutdoor != null) {
          if (_tmpOutdoor.buildingId == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpOutdoor.buildingId);
          }
          stmt.bindDouble(20, _tmpOutdoor.snr);
        } else {
          // Both columns are NULL here, which the read methods map back to a null outdoor object.
          stmt.bindNull(19);
          stmt.bindNull(20);
        }
      }
    };
    this.__deletionAdapterOfRealtimePos = new EntityDeletionOrUpdateAdapter<RealtimePosition>(__db) {
      @Override
      public String createQuery() {
        // Matches rows by id only; the other fields of the passed position are ignored.
        return "DELETE FROM `realtime` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RealtimePosition value) {
        RealtimePosition _point = (RealtimePosition) value;
        // A null id binds NULL, and in SQL `id = NULL` is never true, so such a position deletes
        // nothing.
        if (_point.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _point.id);
        }
      }
    };
  }

  @Override
  public List<Long> getSessionIds() {
    final String _sql = "SELECT DISTINCT sessionId FROM realtime ORDER BY sessionId DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The list is sized from the row count up front, so it does not grow while rows are added.
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Long _item;
        // A NULL session column becomes a null element rather than 0, which is why the list holds
        // boxed Long values.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RealtimePosition> getLatestPoints(String email, long sessionId) {
    final String _sql = "SELECT * FROM realtime WHERE userEmail = ? AND sessionId = ? order by timestamp DESC LIMIT 300";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // A null email binds NULL, and `userEmail = NULL` matches no row, so the result is then always
    // empty.
    if (email == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, email);
    }
    _statement.bindLong(2, sessionId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved once before the loop rather than per row;
      // getColumnIndexOrThrow throws if the table lacks a column, for example after a schema
      // change.
      final int _cursorIndexOfPositionId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserEmail = _cursor.getColumnIndexOrThrow("userEmail");
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfAccuracy = _cursor.getColumnIndexOrThrow("accuracy");
      final int _cursorIndexOfBearingDegrees = _cursor.getColumnIndexOrThrow("bearingDegrees");
      final int _cursorIndexOfBearingRadians = _cursor.getColumnIndexOrThrow("bearingRadians");
      final int _cursorIndexOfQuality = _cursor.getColumnIndexOrThrow("quality");
      final int _cursorIndexOfBearingQuality = _cursor.getColumnIndexOrThrow("bearingQuality");
      final int _cursorIndexOfCartesianBearingDegrees = _cursor.getColumnIndexOrThrow("cartesianBearingDegrees");
      final int _cursorIndexOfX = _cursor.getColumnIndexOrThrow("x");
      final int _cursorIndexOfY = _cursor.getColumnIndexOrThrow("y");
      final int _cursorIndexOfBuildingId = _cursor.getColumnIndexOrThrow("buildingId");
      final int _cursorIndexOfFloorId = _cursor.getColumnIndexOrThrow("floorId");
      final int _cursorIndexOfClosestBuildingId = _cursor.getColumnIndexOrThrow("closestBuildingId");
      final int _cursorIndexOfSnr = _cursor.getColumnIndexOrThrow("snr");
      // The list keeps the query's order, newest first.
      final List<RealtimePosition> _result = new ArrayList<RealtimePosition>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RealtimePosition _item;
        final String _tmpPositionId;
        _tmpPositionId = _cursor.getString(_cursorIndexOfPositionId);
        final String _tmpUserEmail;
        _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
        final long _tmpSessionId;
        _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpProvider;
        _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
        final String _tmpDeviceId;
        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final double _tmpAccuracy;
        _tmpAccuracy = _cursor.getDouble(_cursorIndexOfAccuracy);
        final double _tmpBearingDegrees;
        _tmpBearingDegrees = _cursor.getDouble(_cursorIndexOfBearingDegrees);
        final double _tmpBearingRadians;
        _tmpBearingRadians = _cursor.getDouble(_cursorIndexOfBearingRadians);
        final String _tmpQuality;
        _tmpQuality = _cursor.getString(_cursorIndexOfQuality);
        final String _tmpBearingQuality;
        _tmpBearingQuality = _cursor.getString(_cursorIndexOfBearingQuality);
        final RealtimePositionIndoor _tmpIndoor;
        // The indoor object is null only when all five of its columns are NULL. A row with even
        // one of them set, such as x = 2.5 with the rest NULL, still gets an indoor object built
        // from every column.
        if (_cursor.isNull(_cursorIndexOfCartesianBearingDegrees) && _cursor.isNull(_cursorIndexOfX) && _cursor.isNull(_cursorIndexOfY) && _cursor.isNull(_cursorIndexOfBuildingId) && _cursor.isNull(_cursorIndexOfFloorId)) {
          _tmpIndoor = null;
        } else {
          final double _tmpCartesianBearingDegrees;
          _tmpCartesianBearingDegrees = _cursor.getDouble(_cursorIndexOfCartesianBearingDegrees);
          final double _tmpX;
          _tmpX = _cursor.getDouble(_cursorIndexOfX);
          final double _tmpY;
          _tmpY = _cursor.getDouble(_cursorIndexOfY);
          final String _tmpBuildingId;
          _tmpBuildingId = _cursor.getString(_cursorIndexOfBuildingId);
          final String _tmpFloorId;
          _tmpFloorId = _cursor.getString(_cursorIndexOfFloorId);
          _tmpIndoor = new RealtimePositionIndoor(_tmpCartesianBearingDegrees,_tmpX,_tmpY,_tmpBuildingId,_tmpFloorId);
        }
        final RealtimePositionOutdoor _tmpOutdoor;
        // Same rule for the outdoor part: it is null only when both closestBuildingId and snr are
        // NULL.
        if (_cursor.isNull(_cursorIndexOfClosestBuildingId) && _cursor.isNull(_cursorIndexOfSnr)) {
          _tmpOutdoor = null;
        } else {
          final String _tmpClosestBuildingId;
          _tmpClosestBuildingId = _cursor.getString(_cursorIndexOfClosestBuildingId);
          final float _tmpSnr;
          // snr is read as a float even though it was bound with bindDouble.
          _tmpSnr = _cursor.getFloat(_cursorIndexOfSnr);
          _tmpOutdoor = new RealtimePositionOutdoor(_tmpClosestBuildingId,_tmpSnr);
        }
        // The argument order must match the RealtimePosition constructor; swapping two doubles
        // such as latitude and longitude would compile and silently corrupt data.
        _item = new RealtimePosition(_tmpPositionId,_tmpUserEmail,_tmpSessionId,_tmpTimestamp,_tmpProvider,_tmpDeviceId,_tmpLatitude,_tmpLongitude,_tmpAccuracy,_tmpBearingDegrees,_tmpBearingRadians,_tmpQuality,_tmpBearingQuality,_tmpIndoor,_tmpOutdoor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RealtimePosition> getPointsBefore(String email, long sessionId,
      long lastTimestamp) {
    // The comparison is strict, so the point at lastTimestamp itself is not returned again.
    final String _sql = "SELECT * FROM realtime WHERE userEmail = ? AND sessionId = ?  AND timestamp < ? order by timestamp DESC LIMIT 300";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // As in getLatestPoints, a null email matches nothing and gives an empty list.
    if (email == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, email);
    }
    _statement.bindLong(2, sessionId);
    _statement.bindLong(3, lastTimestamp);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPositionId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserEmail = _cursor.getColumnIndexOrThrow("userEmail");
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfAccuracy = _cursor.getColumnIndexOrThrow("accuracy");
      final int _cursorIndexOfBearingDegrees = _cursor.getColumnIndexOrThrow("bearingDegrees");
      final int _cursorIndexOfBearingRadians = _cursor.getColumnIndexOrThrow("bearingRadians");
      final int _cursorIndexOfQuality = _cursor.getColumnIndexOrThrow("quality");
      final int _cursorIndexOfBearingQuality = _cursor.getColumnIndexOrThrow("bearingQuality");
      final int _cursorIndexOfCartesianBearingDegrees = _cursor.getColumnIndexOrThrow("cartesianBearingDegrees");
      final int _cursorIndexOfX = _cursor.getColumnIndexOrThrow("x");
      final int _cursorIndexOfY = _cursor.getColumnIndexOrThrow("y");
      final int _cursorIndexOfBuildingId = _cursor.getColumnIndexOrThrow("buildingId");
      final int _cursorIndexOfFloorId = _cursor.getColumnIndexOrThrow("floorId");
      final int _cursorIndexOfClosestBuildingId = _cursor.getColumnIndexOrThrow("closestBuildingId");
      final int _cursorIndexOfSnr = _cursor.getColumnIndexOrThrow("snr");
      final List<RealtimePosition> _result = new ArrayList<RealtimePosition>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RealtimePosition _item;
        final String _tmpPositionId;
        _tmpPositionId = _cursor.getString(_cursorIndexOfPositionId);
        final String _tmpUserEmail;
        _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
        final long _tmpSessionId;
        _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpProvider;
        _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
        final String _tmpDeviceId;
        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final double _tmpAccuracy;
        _tmpAccuracy = _cursor.getDouble(_cursorIndexOfAccuracy);
        final double _tmpBearingDegrees;
        _tmpBearingDegrees = _cursor.getDouble(_cursorIndexOfBearingDegrees);
        final double _tmpBearingRadians;
        _tmpBearingRadians = _cursor.getDouble(_cursorIndexOfBearingRadians);
        final String _tmpQuality;
        _tmpQuality = _cursor.getString(_cursorIndexOfQuality);
        final String _tmpBearingQuality;
        _tmpBearingQuality = _cursor.getString(_cursorIndexOfBearingQuality);
        final RealtimePositionIndoor _tmpIndoor;
        // The indoor and outdoor parts are rebuilt with the same all-columns-NULL rule as in
        // getLatestPoints, so both methods return equal objects for the same row.
        if (_cursor.isNull(_cursorIndexOfCartesianBearingDegrees) && _cursor.isNull(_cursorIndexOfX) && _cursor.isNull(_cursorIndexOfY) && _cursor.isNull(_cursorIndexOfBuildingId) && _cursor.isNull(_cursorIndexOfFloorId)) {
          _tmpIndoor = null;
        } else {
          final double _tmpCartesianBearingDegrees;
          _tmpCartesianBearingDegrees = _cursor.getDouble(_cursorIndexOfCartesianBearingDegrees);
          final double _tmpX;
          _tmpX = _cursor.getDouble(_cursorIndexOfX);
          final double _tmpY;
          _tmpY = _cursor.getDouble(_cursorIndexOfY);
          final String _tmpBuildingId;
          _tmpBuildingId = _cursor.getString(_cursorIndexOfBuildingId);
          final String _tmpFloorId;
          _tmpFloorId = _cursor.getString(_cursorIndexOfFloorId);
          _tmpIndoor = new RealtimePositionIndoor(_tmpCartesianBearingDegrees,_tmpX,_tmpY,_tmpBuildingId,_tmpFloorId);
        }
        final RealtimePositionOutdoor _tmpOutdoor;
        if (_cursor.isNull(_cursorIndexOfClosestBuildingId) && _cursor.isNull(_cursorIndexOfSnr)) {
          _tmpOutdoor = null;
        } else {
          final String _tmpClosestBuildingId;
          _tmpClosestBuildingId = _cursor.getString(_cursorIndexOfClosestBuildingId);
          final float _tmpSnr;
          _tmpSnr = _cursor.getFloat(_cursorIndexOfSnr);
          _tmpOutdoor = new RealtimePositionOutdoor(_tmpClosestBuildingId,_tmpSnr);
        }
        _item = new RealtimePosition(_tmpPositionId,_tmpUserEmail,_tmpSessionId,_tmpTimestamp,_tmpProvider,_tmpDeviceId,_tmpLatitude,_tmpLongitude,_tmpAccuracy,_tmpBearingDegrees,_tmpBearingRadians,_tmpQuality,_tmpBearingQuality,_tmpIndoor,_tmpOutdoor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(List<RealtimePosition> points) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfRealtimePos.handleMultiple(points);
      // Marks the transaction for commit only after every delete has run. If handleMultiple
      // throws, this line is skipped and endTransaction rolls the whole batch back.
      __db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction that was begun, on success or on failure, so it is never left
      // open on the database.
      __db.endTransaction();
    }
  }

  @Override
  public void insert(RealtimePosition... points) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfRealtimePos.insert(points);
      // Reached only if every insert succeeded; otherwise endTransaction discards the positions
      // already written in this call.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
