/*
 * Stores string records in the JsDataEntity table through Room. Each record has a jsKey, jsValue
 * and timeStamp, and rows are matched by jsKey. Insert, delete and update each reuse one adapter
 * built in the constructor and run inside their own transaction on the shared RoomDatabase. Reads
 * select by jsKey, either once on the calling thread or as LiveData that re-queries when the table
 * changes. Null fields are bound as SQL NULL.
 */
package com.alibaba.taurus.android.database.js.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alibaba.taurus.android.database.js.model.JsDataEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class JsDataDao_Impl implements JsDataDao {
  // Source of the transactions for every write and of the invalidation tracker behind the LiveData
  // query.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<JsDataEntity> __insertionAdapterOfJsDataEntity;

  private final EntityDeletionOrUpdateAdapter<JsDataEntity> __deletionAdapterOfJsDataEntity;

  private final EntityDeletionOrUpdateAdapter<JsDataEntity> __updateAdapterOfJsDataEntity;

  public JsDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfJsDataEntity = new EntityInsertionAdapter<JsDataEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT, as the DAO's plain @Insert asks: writing an existing jsKey fails and keeps
        // the stored row. The placeholder order must match the binding order in bind().
        return "INSERT OR ABORT INTO `JsDataEntity` (`jsKey`,`jsValue`,`timeStamp`) VALUES (?,?,?)";
      }

      // Binds jsKey, jsValue and timeStamp to placeholders 1, 2 and 3. timeStamp is bound as a
      // string, matching its string getter.
      @Override
      public void bind(SupportSQLiteStatement stmt, JsDataEntity value) {
        if (value.getJsKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getJsKey());
        }
        if (value.getJsValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getJsValue());
        }
        if (value.getTimeStamp() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTimeStamp());
        }
      }
    };
    this.__deletionAdapterOfJsDataEntity = new EntityDeletionOrUpdateAdapter<JsDataEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `JsDataEntity` WHERE `jsKey` = ?";
      }

      // Binds only jsKey, so two entities with the same key but different values delete the same
      // row.
      @Override
      public void bind(SupportSQLiteStatement stmt, JsDataEntity value) {
        if (value.getJsKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getJsKey());
        }
      }
    };
    this.__updateAdapterOfJsDataEntity = new EntityDeletionOrUpdateAdapter<JsDataEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `JsDataEntity` SET `jsKey` = ?,`jsValue` = ?,`timeStamp` = ? WHERE `jsKey` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JsDataEntity value) {
        // Placeholders 1 to 3 set the columns and placeholder 4 repeats jsKey for the WHERE
        // clause. The row is found by its current key, and that key is written back unchanged.
        if (value.getJsKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getJsKey());
        }
        if (value.getJsValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getJsValue());
        }
        if (value.getTimeStamp() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTimeStamp());
        }
        if (value.getJsKey() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getJsKey());
        }
      }
    };
  }

  @Override
  public long insertJsDataEntity(JsDataEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An existing jsKey makes the OR ABORT insert throw, which skips setTransactionSuccessful so
      // the finally block rolls back.
      long _result = __insertionAdapterOfJsDataEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertContactEntityList(List<JsDataEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities go in one transaction, and the ids come back in list order. If any entity
      // aborts on a duplicate key, the exception skips setTransactionSuccessful, so the inserts
      // made before it in the same call are rolled back as well.
      List<Long> _result = __insertionAdapterOfJsDataEntity.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteJsDataEntity(JsDataEntity entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted: 1 when jsKey matches a row, 0 when none does,
      // including a null key.
      _total +=__deletionAdapterOfJsDataEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateJsDataEntity(JsDataEntity entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Returns the number of rows updated, so 0 tells the caller that no row had this jsKey and
      // nothing was written.
      _total +=__updateAdapterOfJsDataEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // One-shot read; it returns null when no row has this key, and a null key always yields null
  // because `= NULL` matches nothing.
  @Override
  public JsDataEntity getJsDataEntity(String key) {
    final String _sql = "select * from JsDataEntity where jsKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfJsKey = CursorUtil.getColumnIndexOrThrow(_cursor, "jsKey");
      final int _cursorIndexOfJsValue = CursorUtil.getColumnIndexOrThrow(_cursor, "jsValue");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final JsDataEntity _result;
      // Reads only the first row; with no match the method returns null rather than an empty
      // entity.
      if(_cursor.moveToFirst()) {
        _result = new JsDataEntity();
        final String _tmpJsKey;
        if (_cursor.isNull(_cursorIndexOfJsKey)) {
          _tmpJsKey = null;
        } else {
          _tmpJsKey = _cursor.getString(_cursorIndexOfJsKey);
        }
        _result.setJsKey(_tmpJsKey);
        final String _tmpJsValue;
        if (_cursor.isNull(_cursorIndexOfJsValue)) {
          _tmpJsValue = null;
        } else {
          _tmpJsValue = _cursor.getString(_cursorIndexOfJsValue);
        }
        _result.setJsValue(_tmpJsValue);
        final String _tmpTimeStamp;
        if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
          _tmpTimeStamp = null;
        } else {
          _tmpTimeStamp = _cursor.getString(_cursorIndexOfTimeStamp);
        }
        _result.setTimeStamp(_tmpTimeStamp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor first, then returns the statement to Room's pool; the statement must not
      // be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  // The statement is bound once and reused for every re-run, so it is released only in the
  // callable's finalize.
  @Override
  public LiveData<JsDataEntity> getContactEntityLiveData(String key) {
    final String _sql = "select * from JsDataEntity where jsKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    // Watches the JsDataEntity table: each committed change to it re-runs call() and pushes the
    // new result, or null, to observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"JsDataEntity"}, false, new Callable<JsDataEntity>() {
      @Override
      public JsDataEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfJsKey = CursorUtil.getColumnIndexOrThrow(_cursor, "jsKey");
          final int _cursorIndexOfJsValue = CursorUtil.getColumnIndexOrThrow(_cursor, "jsValue");
          final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
          final JsDataEntity _result;
          if(_cursor.moveToFirst()) {
            _result = new JsDataEntity();
            final String _tmpJsKey;
            if (_cursor.isNull(_cursorIndexOfJsKey)) {
              _tmpJsKey = null;
            } else {
              _tmpJsKey = _cursor.getString(_cursorIndexOfJsKey);
            }
            _result.setJsKey(_tmpJsKey);
            final String _tmpJsValue;
            if (_cursor.isNull(_cursorIndexOfJsValue)) {
              _tmpJsValue = null;
            } else {
              _tmpJsValue = _cursor.getString(_cursorIndexOfJsValue);
            }
            _result.setJsValue(_tmpJsValue);
            final String _tmpTimeStamp;
            if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
              _tmpTimeStamp = null;
            } else {
              _tmpTimeStamp = _cursor.getString(_cursorIndexOfTimeStamp);
            }
            _result.setTimeStamp(_tmpTimeStamp);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The only place this query's statement is released, once the callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns an empty list because no type converters are needed; all three columns are plain
  // strings.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
