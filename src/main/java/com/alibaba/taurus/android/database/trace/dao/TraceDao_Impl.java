package com.alibaba.taurus.android.database.trace.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alibaba.taurus.android.database.trace.model.TraceEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for TraceEntity rows (id, traceId, collectTime, expiration, content). Rows of one trace
 * come back in insertion order; the latest rows are the newest by collectTime.
 */
public final class TraceDao_Impl implements TraceDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<TraceEntity> insertAdapter;

  private final SharedSQLiteStatement deleteByTraceIdStatement;

  public TraceDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<TraceEntity>(database) {
      @Override
      public String createQuery() {
        // An id of 0 is stored as NULL so the database assigns the key.
        return "INSERT OR REPLACE INTO `TraceEntity` (`id`,`traceId`,`collectTime`,`expiration`,`content`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TraceEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getTraceId());
        stmt.bindLong(3, value.getCollectTime());
        stmt.bindLong(4, value.getExpiration());
        if (value.getContent() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContent());
        }
      }
    };
    this.deleteByTraceIdStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM TraceEntity WHERE traceId = ?";
      }
    };
  }

  @Override
  public long insert(TraceEntity traceEntity) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      long _result = insertAdapter.insertAndReturnId(traceEntity);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<TraceEntity> queryByTraceId(String traceId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM TraceEntity WHERE traceId = ? ORDER BY id", 1);
    _statement.bindString(1, traceId);
    return query(_statement);
  }

  /**
   * TraceEntity has no type column, so there is nothing to match the type against.
   */
  @Override
  public List<TraceEntity> queryByTraceIdAndType(String traceId, int type) {
    throw new UnsupportedOperationException("TraceEntity has no type column");
  }

  @Override
  public List<TraceEntity> queryByTraceIdWithLimit(String traceId, int limit) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM TraceEntity WHERE traceId = ? ORDER BY id LIMIT ?", 2);
    _statement.bindString(1, traceId);
    _statement.bindLong(2, limit);
    return query(_statement);
  }

  @Override
  public List<TraceEntity> queryLatest(int limit) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM TraceEntity ORDER BY collectTime DESC, id DESC LIMIT ?", 1);
    _statement.bindLong(1, limit);
    return query(_statement);
  }

  @Override
  public void deleteByTraceId(String traceId) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByTraceIdStatement.acquire();
    _stmt.bindString(1, traceId);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteByTraceIdStatement.release(_stmt);
    }
  }

  @Override
  public void deleteByIds(List<Long> ids) {
    database.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM TraceEntity WHERE id IN (");
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(")");
    final SupportSQLiteStatement _stmt = database.compileStatement(_stringBuilder.toString());
    int _argIndex = 1;
    for (Long _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int count() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT count(*) FROM TraceEntity", 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TraceEntity> queryAll() {
    return query(RoomSQLiteQuery.acquire("SELECT * FROM TraceEntity ORDER BY id", 0));
  }

  private List<TraceEntity> query(RoomSQLiteQuery _statement) {
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTraceId = CursorUtil.getColumnIndexOrThrow(_cursor, "traceId");
      final int _cursorIndexOfCollectTime = CursorUtil.getColumnIndexOrThrow(_cursor, "collectTime");
      final int _cursorIndexOfExpiration = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final List<TraceEntity> _result = new ArrayList<TraceEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TraceEntity _item = new TraceEntity();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setTraceId(_cursor.getString(_cursorIndexOfTraceId));
        _item.setCollectTime(_cursor.getLong(_cursorIndexOfCollectTime));
        _item.setExpiration(_cursor.getLong(_cursorIndexOfExpiration));
        _item.setContent(_cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
