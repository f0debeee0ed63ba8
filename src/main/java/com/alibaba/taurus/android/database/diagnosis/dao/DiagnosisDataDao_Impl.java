/*
 * Persists DiagnosisDataEntity records in Room and reads them back in pages. Inserts go through an
 * adapter that returns the new row id. Deletes go through a second adapter that matches on id
 * alone, and each write runs in its own transaction. Reads return pages ordered newest id first,
 * plus a total row count, each releasing its pooled statement and cursor when done.
 */
package com.alibaba.taurus.android.database.diagnosis.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alibaba.taurus.android.database.diagnosis.model.DiagnosisDataEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DiagnosisDataDao_Impl implements DiagnosisDataDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<DiagnosisDataEntity> insertAdapter;

  private final EntityDeletionOrUpdateAdapter<DiagnosisDataEntity> deleteAdapter;

  public DiagnosisDataDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<DiagnosisDataEntity>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an unsaved entity with the default id lets
        // the database supply the key instead of storing 0.
        return "INSERT OR REPLACE INTO `DiagnosisDataEntity` (`id`,`traceId`,`traceTime`,`traceModule`,`traceType`,`networkQuality`,`rtTime`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DiagnosisDataEntity value) {
        // The id is a primitive long and is always bound. Only the string fields can become NULL.
        stmt.bindLong(1, value.getId());
        if (value.getTraceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTraceId());
        }
        if (value.getTraceTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTraceTime());
        }
        if (value.getTraceModule() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTraceModule());
        }
        if (value.getTraceType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTraceType());
        }
        if (value.getNetworkQuality() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNetworkQuality());
        }
        // rtTime is bound as a double into the last slot, matching the seventh column in the list.
        stmt.bindDouble(7, value.getRtTime());
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<DiagnosisDataEntity>(database) {
      @Override
      public String createQuery() {
        // Only the id identifies the row to delete. The other fields of the passed entity play no
        // part.
        return "DELETE FROM `DiagnosisDataEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DiagnosisDataEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public long insertDiagnosisDataEntity(DiagnosisDataEntity diagnosisDataEntity) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // insertAndReturnId reports the row id of the written row, so callers can learn the id the
      // database assigned in place of 0.
      long _result = insertAdapter.insertAndReturnId(diagnosisDataEntity);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int deleteJsDataEntity(DiagnosisDataEntity diagnosisDataEntity) {
    database.assertNotSuspendingTransaction();
    int _total = 0;
    database.beginTransaction();
    try {
      // handle returns the number of rows deleted: 1 if the id existed, 0 otherwise.
      _total +=deleteAdapter.handle(diagnosisDataEntity);
      database.setTransactionSuccessful();
      return _total;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<DiagnosisDataEntity> getDiagnosisDataList(int offset, int limit) {
    // The first ? is LIMIT and the second is OFFSET. For example, offset 20 and limit 10 return
    // the 21st to 30th rows counting from the highest id.
    final String _sql = "select * from DiagnosisDataEntity order by id desc limit ? offset ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Bind order follows the SQL, not the method signature: limit goes into slot 1 and offset into
    // slot 2.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTraceId = CursorUtil.getColumnIndexOrThrow(_cursor, "traceId");
      final int _cursorIndexOfTraceTime = CursorUtil.getColumnIndexOrThrow(_cursor, "traceTime");
      final int _cursorIndexOfTraceModule = CursorUtil.getColumnIndexOrThrow(_cursor, "traceModule");
      final int _cursorIndexOfTraceType = CursorUtil.getColumnIndexOrThrow(_cursor, "traceType");
      final int _cursorIndexOfNetworkQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "networkQuality");
      final int _cursorIndexOfRtTime = CursorUtil.getColumnIndexOrThrow(_cursor, "rtTime");
      // An empty page gives an empty list, which callers can use to detect the end of paging.
      final List<DiagnosisDataEntity> _result = new ArrayList<DiagnosisDataEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DiagnosisDataEntity _item;
        _item = new DiagnosisDataEntity();
        final long _tmpId;
        // Id and rtTime are read without a null check, so a NULL stored there comes back as 0.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTraceId;
        if (_cursor.isNull(_cursorIndexOfTraceId)) {
          _tmpTraceId = null;
        } else {
          _tmpTraceId = _cursor.getString(_cursorIndexOfTraceId);
        }
        _item.setTraceId(_tmpTraceId);
        final String _tmpTraceTime;
        if (_cursor.isNull(_cursorIndexOfTraceTime)) {
          _tmpTraceTime = null;
        } else {
          _tmpTraceTime = _cursor.getString(_cursorIndexOfTraceTime);
        }
        _item.setTraceTime(_tmpTraceTime);
        final String _tmpTraceModule;
        if (_cursor.isNull(_cursorIndexOfTraceModule)) {
          _tmpTraceModule = null;
        } else {
          _tmpTraceModule = _cursor.getString(_cursorIndexOfTraceModule);
        }
        _item.setTraceModule(_tmpTraceModule);
        final String _tmpTraceType;
        if (_cursor.isNull(_cursorIndexOfTraceType)) {
          _tmpTraceType = null;
        } else {
          _tmpTraceType = _cursor.getString(_cursorIndexOfTraceType);
        }
        _item.setTraceType(_tmpTraceType);
        final String _tmpNetworkQuality;
        if (_cursor.isNull(_cursorIndexOfNetworkQuality)) {
          _tmpNetworkQuality = null;
        } else {
          _tmpNetworkQuality = _cursor.getString(_cursorIndexOfNetworkQuality);
        }
        _item.setNetworkQuality(_tmpNetworkQuality);
        final float _tmpRtTime;
        // rtTime is read back with getFloat, matching the float taken by setRtTime.
        _tmpRtTime = _cursor.getFloat(_cursorIndexOfRtTime);
        _item.setRtTime(_tmpRtTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getDiagnosisSize() {
    // count(id) counts rows whose id is not NULL.
    final String _sql = "select count(id) from DiagnosisDataEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final long _result;
      // An aggregate query always returns one row. The 0 branch only covers a cursor that somehow
      // has none.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getDependencies() {
    return Collections.emptyList();
  }
}
