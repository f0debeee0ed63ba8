/*
 * Maps rows of the DingReadInfoPO table (three text columns: dingId, sourceId and readInfo) to and
 * from DingReadInfoPO objects on a Room database. Writes go through one shared insertion adapter
 * inside a transaction, and a clashing row is replaced. Reads come in two forms. Observe methods
 * bind their arguments once and hand a Callable to the invalidation tracker, which reruns it
 * whenever the table changes. Get methods run the same SQL once on the calling thread and return
 * the result. Ordering and paging treat dingId as an integer through SQL casts, not as text.
 */
package com.alibaba.taurus.android.database.ding.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alibaba.taurus.android.database.ding.model.DingReadInfoPO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DingReadInfoDao_Impl implements DingReadInfoDao {
  // The database used by every method for transactions, queries and change tracking. It is
  // supplied by the caller and never replaced.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by both insert methods. It holds the INSERT statement
  // text and how a DingReadInfoPO fills its three placeholders.
  private final EntityInsertionAdapter<DingReadInfoPO> __insertionAdapterOfDingReadInfoPO;

  public DingReadInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDingReadInfoPO = new EntityInsertionAdapter<DingReadInfoPO>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that collides with an existing one on a uniqueness constraint of
        // the table removes the old row first. Inserting the same key twice therefore leaves one
        // row holding the latest values.
        return "INSERT OR REPLACE INTO `DingReadInfoPO` (`dingId`,`sourceId`,`readInfo`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DingReadInfoPO value) {
        // Placeholder order 1, 2, 3 must match the column list in createQuery. A null field is
        // bound as SQL NULL rather than passed to bindString.
        if (value.getDingId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDingId());
        }
        if (value.getSourceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSourceId());
        }
        if (value.getReadInfo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getReadInfo());
        }
      }
    };
  }

  // Inserts one row in its own transaction and returns the row id SQLite assigns. If the adapter
  // throws, setTransactionSuccessful is skipped, so endTransaction in the finally block rolls the
  // write back and the exception reaches the caller.
  @Override
  public long insert(DingReadInfoPO dingReadInfoPO) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfDingReadInfoPO.insertAndReturnId(dingReadInfoPO);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts the whole list in a single transaction, so either every row is written or, on a
  // failure, none is. The returned ids are in the same order as the input list.
  @Override
  public List<Long> insertAll(List<DingReadInfoPO> dingReadInfoPOList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfDingReadInfoPO.insertAndReturnIdsList(dingReadInfoPOList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns a LiveData holding the row whose dingId equals the argument, or null when no such row
  // exists. The argument is bound once here, so every rerun reuses that value. A null dingId binds
  // NULL, and since NULL = NULL is not true in SQL, that query never matches and the value stays
  // null.
  @Override
  public LiveData<DingReadInfoPO> observeById(String dingId) {
    final String _sql = "select * from DingReadInfoPO where dingId = ?";
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(_sql, 1);
    if (dingId == null) {
      query.bindNull(1);
    } else {
      query.bindString(1, dingId);
    }
    // The table name array tells the tracker which table's writes rerun the Callable. The false
    // argument means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"DingReadInfoPO"}, false, new Callable<DingReadInfoPO>() {
      @Override
      public DingReadInfoPO call() throws Exception {
        // Runs each time the tracker refreshes the LiveData. The same bound query object is
        // executed on every run.
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
          // Columns are found by name rather than by position, so the mapping holds whatever
          // column order select * produces. A missing column throws IllegalArgumentException.
          final int _cursorIndexOfDingId = CursorUtil.getColumnIndexOrThrow(_cursor, "dingId");
          final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
          final int _cursorIndexOfReadInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "readInfo");
          final DingReadInfoPO _result;
          // Only the first row is read; if more than one row matches, the rest are ignored.
          if(_cursor.moveToFirst()) {
            _result = new DingReadInfoPO();
            final String _tmpDingId;
            if (_cursor.isNull(_cursorIndexOfDingId)) {
              _tmpDingId = null;
            } else {
              _tmpDingId = _cursor.getString(_cursorIndexOfDingId);
            }
            _result.setDingId(_tmpDingId);
            final String _tmpSourceId;
            if (_cursor.isNull(_cursorIndexOfSourceId)) {
              _tmpSourceId = null;
            } else {
              _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
            }
            _result.setSourceId(_tmpSourceId);
            final String _tmpReadInfo;
            if (_cursor.isNull(_cursorIndexOfReadInfo)) {
              _tmpReadInfo = null;
            } else {
              _tmpReadInfo = _cursor.getString(_cursorIndexOfReadInfo);
            }
            _result.setReadInfo(_tmpReadInfo);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound query is needed across every rerun, so it goes back to Room's query pool only
      // when this Callable is finalized, not after each run.
      @Override
      protected void finalize() {
        query.release();
      }
    });
  }

  // Observes all rows whose dingId is in the given list. The SQL is built per call with one
  // placeholder per element: for three ids it becomes "... in(?,?,?)", with arguments bound at 1,
  // 2 and 3. A null list throws NullPointerException at size(). A duplicate id is bound twice, but
  // each row is returned at most once. Row order is whatever SQLite returns, not the order of the
  // list.
  @Override
  public LiveData<List<DingReadInfoPO>> observeListByIds(List<String> dingIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from DingReadInfoPO where dingId in(");
    final int _inputSize = dingIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the list size, since the statement has no other placeholders.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : dingIds) {
      if (_item == null) {
        query.bindNull(_argIndex);
      } else {
        query.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"DingReadInfoPO"}, false, new Callable<List<DingReadInfoPO>>() {
      @Override
      public List<DingReadInfoPO> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
          final int _cursorIndexOfDingId = CursorUtil.getColumnIndexOrThrow(_cursor, "dingId");
          final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
          final int _cursorIndexOfReadInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "readInfo");
          // Capacity is presized to the row count. An empty result gives an empty list, never
          // null.
          final List<DingReadInfoPO> _result = new ArrayList<DingReadInfoPO>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DingReadInfoPO _item_1;
            _item_1 = new DingReadInfoPO();
            final String _tmpDingId;
            if (_cursor.isNull(_cursorIndexOfDingId)) {
              _tmpDingId = null;
            } else {
              _tmpDingId = _cursor.getString(_cursorIndexOfDingId);
            }
            _item_1.setDingId(_tmpDingId);
            final String _tmpSourceId;
            if (_cursor.isNull(_cursorIndexOfSourceId)) {
              _tmpSourceId = null;
            } else {
              _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
            }
            _item_1.setSourceId(_tmpSourceId);
            final String _tmpReadInfo;
            if (_cursor.isNull(_cursorIndexOfReadInfo)) {
              _tmpReadInfo = null;
            } else {
              _tmpReadInfo = _cursor.getString(_cursorIndexOfReadInfo);
            }
            _item_1.setReadInfo(_tmpReadInfo);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        query.release();
      }
    });
  }

  // Observes up to limit rows, largest numeric dingId first. The cast makes "12" sort above "9",
  // which plain text order would reverse. Text that does not start with digits casts to 0 and
  // sorts among the lowest. A limit of 0 yields an empty list, and in SQLite a negative limit
  // means no limit.
  @Override
  public LiveData<List<DingReadInfoPO>> observeRecent(int limit) {
    final String _sql = "select * from DingReadInfoPO order by cast(dingId as integer) desc limit ?";
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    query.bindLong(_argIndex, limit);
    return __db.getInvalidationTracker().createLiveData(new String[]{"DingReadInfoPO"}, false, new Callable<List<DingReadInfoPO>>() {
      @Override
      public List<DingReadInfoPO> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
          final int _cursorIndexOfDingId = CursorUtil.getColumnIndexOrThrow(_cursor, "dingId");
          final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
          final int _cursorIndexOfReadInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "readInfo");
          final List<DingReadInfoPO> _result = new ArrayList<DingReadInfoPO>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DingReadInfoPO _item;
            _item = new DingReadInfoPO();
            final String _tmpDingId;
            if (_cursor.isNull(_cursorIndexOfDingId)) {
              _tmpDingId = null;
            } else {
              _tmpDingId = _cursor.getString(_cursorIndexOfDingId);
            }
            _item.setDingId(_tmpDingId);
            final String _tmpSourceId;
            if (_cursor.isNull(_cursorIndexOfSourceId)) {
              _tmpSourceId = null;
            } else {
              _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
            }
            _item.setSourceId(_tmpSourceId);
            final String _tmpReadInfo;
            if (_cursor.isNull(_cursorIndexOfReadInfo)) {
              _tmpReadInfo = null;
            } else {
              _tmpReadInfo = _cursor.getString(_cursorIndexOfReadInfo);
            }
            _item.setReadInfo(_tmpReadInfo);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        query.release();
      }
    });
  }

  // Observes one page below key: rows whose numeric dingId is smaller than the numeric key,
  // largest first, at most limit of them. Example: with ids 5, 9, 12 and 20, key "12" and limit 2
  // give 9 then 5. Passing the last dingId of one page as the next key walks down the table. A
  // null key casts to NULL, the comparison is never true, and the list is empty.
  @Override
  public LiveData<List<DingReadInfoPO>> observeListByKey(String key, int limit) {
    final String _sql = "select * from DingReadInfoPO where cast(dingId as integer) < cast(? as integer) order by cast(dingId as integer) desc limit ?";
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (key == null) {
      query.bindNull(_argIndex);
    } else {
      query.bindString(_argIndex, key);
    }
    _argIndex = 2;
    // Index 2 is the limit placeholder, which comes after the key in the SQL text.
    query.bindLong(_argIndex, limit);
    return __db.getInvalidationTracker().createLiveData(new String[]{"DingReadInfoPO"}, false, new Callable<List<DingReadInfoPO>>() {
      @Override
      public List<DingReadInfoPO> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
          final int _cursorIndexOfDingId = CursorUtil.getColumnIndexOrThrow(_cursor, "dingId");
          final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
          final int _cursorIndexOfReadInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "readInfo");
          final List<DingReadInfoPO> _result = new ArrayList<DingReadInfoPO>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DingReadInfoPO _item;
            _item = new DingReadInfoPO();
            final String _tmpDingId;
            if (_cursor.isNull(_cursorIndexOfDingId)) {
              _tmpDingId = null;
            } else {
              _tmpDingId = _cursor.getString(_cursorIndexOfDingId);
            }
            _item.setDingId(_tmpDingId);
            final String _tmpSourceId;
            if (_cursor.isNull(_cursorIndexOfSourceId)) {
              _tmpSourceId = null;
            } else {
              _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
            }
            _item.setSourceId(_tmpSourceId);
            final String _tmpReadInfo;
            if (_cursor.isNull(_cursorIndexOfReadInfo)) {
              _tmpReadInfo = null;
            } else {
              _tmpReadInfo = _cursor.getString(_cursorIndexOfReadInfo);
            }
            _item.setReadInfo(_tmpReadInfo);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        query.release();
      }
    });
  }

  // Reads the row with the given dingId once on the calling thread and returns it, or null when
  // none matches. A null argument always gives null, for the same reason as in observeById.
  @Override
  public DingReadInfoPO getById(String dingId) {
    final String _sql = "select * from DingReadInfoPO where dingId = ?";
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(_sql, 1);
    if (dingId == null) {
      query.bindNull(1);
    } else {
      query.bindString(1, dingId);
    }
    // Room's check, made before a blocking call touches the database.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final int _cursorIndexOfDingId = CursorUtil.getColumnIndexOrThrow(_cursor, "dingId");
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
      final int _cursorIndexOfReadInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "readInfo");
      final DingReadInfoPO _result;
      if(_cursor.moveToFirst()) {
        _result = new DingReadInfoPO();
        final String _tmpDingId;
        if (_cursor.isNull(_cursorIndexOfDingId)) {
          _tmpDingId = null;
        } else {
          _tmpDingId = _cursor.getString(_cursorIndexOfDingId);
        }
        _result.setDingId(_tmpDingId);
        final String _tmpSourceId;
        if (_cursor.isNull(_cursorIndexOfSourceId)) {
          _tmpSourceId = null;
        } else {
          _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
        }
        _result.setSourceId(_tmpSourceId);
        final String _tmpReadInfo;
        if (_cursor.isNull(_cursorIndexOfReadInfo)) {
          _tmpReadInfo = null;
        } else {
          _tmpReadInfo = _cursor.getString(_cursorIndexOfReadInfo);
        }
        _result.setReadInfo(_tmpReadInfo);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike in the observe methods, this query is used only once. It goes back to the pool
      // right after the cursor is closed, even when mapping throws.
      query.release();
    }
  }

  // One-shot version of observeListByIds, with the same placeholder building and the same null and
  // duplicate behaviour. An empty list builds "in()" with no bound arguments.
  @Override
  public List<DingReadInfoPO> getListByIds(List<String> dingIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from DingReadInfoPO where dingId in(");
    final int _inputSize = dingIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : dingIds) {
      if (_item == null) {
        query.bindNull(_argIndex);
      } else {
        query.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final int _cursorIndexOfDingId = CursorUtil.getColumnIndexOrThrow(_cursor, "dingId");
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
      final int _cursorIndexOfReadInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "readInfo");
      final List<DingReadInfoPO> _result = new ArrayList<DingReadInfoPO>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DingReadInfoPO _item_1;
        _item_1 = new DingReadInfoPO();
        final String _tmpDingId;
        if (_cursor.isNull(_cursorIndexOfDingId)) {
          _tmpDingId = null;
        } else {
          _tmpDingId = _cursor.getString(_cursorIndexOfDingId);
        }
        _item_1.setDingId(_tmpDingId);
        final String _tmpSourceId;
        if (_cursor.isNull(_cursorIndexOfSourceId)) {
          _tmpSourceId = null;
        } else {
          _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
        }
        _item_1.setSourceId(_tmpSourceId);
        final String _tmpReadInfo;
        if (_cursor.isNull(_cursorIndexOfReadInfo)) {
          _tmpReadInfo = null;
        } else {
          _tmpReadInfo = _cursor.getString(_cursorIndexOfReadInfo);
        }
        _item_1.setReadInfo(_tmpReadInfo);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      query.release();
    }
  }

  // One-shot version of observeRecent, with the same numeric descending order and limit rules. It
  // returns an empty list, not null, when no rows exist.
  @Override
  public List<DingReadInfoPO> getRecent(int limit) {
    final String _sql = "select * from DingReadInfoPO order by cast(dingId as integer) desc limit ?";
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    query.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final int _cursorIndexOfDingId = CursorUtil.getColumnIndexOrThrow(_cursor, "dingId");
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
      final int _cursorIndexOfReadInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "readInfo");
      final List<DingReadInfoPO> _result = new ArrayList<DingReadInfoPO>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DingReadInfoPO _item;
        _item = new DingReadInfoPO();
        final String _tmpDingId;
        if (_cursor.isNull(_cursorIndexOfDingId)) {
          _tmpDingId = null;
        } else {
          _tmpDingId = _cursor.getString(_cursorIndexOfDingId);
        }
        _item.setDingId(_tmpDingId);
        final String _tmpSourceId;
        if (_cursor.isNull(_cursorIndexOfSourceId)) {
          _tmpSourceId = null;
        } else {
          _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
        }
        _item.setSourceId(_tmpSourceId);
        final String _tmpReadInfo;
        if (_cursor.isNull(_cursorIndexOfReadInfo)) {
          _tmpReadInfo = null;
        } else {
          _tmpReadInfo = _cursor.getString(_cursorIndexOfReadInfo);
        }
        _item.setReadInfo(_tmpReadInfo);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      query.release();
    }
  }

  // One-shot version of observeListByKey, for fetching the next page below key without observing
  // later changes.
  @Override
  public List<DingReadInfoPO> getListByKey(String key, int limit) {
    final String _sql = "select * from DingReadInfoPO where cast(dingId as integer) < cast(? as integer) order by cast(dingId as integer) desc limit ?";
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (key == null) {
      query.bindNull(_argIndex);
    } else {
      query.bindString(_argIndex, key);
    }
    _argIndex = 2;
    query.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final int _cursorIndexOfDingId = CursorUtil.getColumnIndexOrThrow(_cursor, "dingId");
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
      final int _cursorIndexOfReadInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "readInfo");
      final List<DingReadInfoPO> _result = new ArrayList<DingReadInfoPO>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DingReadInfoPO _item;
        _item = new DingReadInfoPO();
        final String _tmpDingId;
        if (_cursor.isNull(_cursorIndexOfDingId)) {
          _tmpDingId = null;
        } else {
          _tmpDingId = _cursor.getString(_cursorIndexOfDingId);
        }
        _item.setDingId(_tmpDingId);
        final String _tmpSourceId;
        if (_cursor.isNull(_cursorIndexOfSourceId)) {
          _tmpSourceId = null;
        } else {
          _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
        }
        _item.setSourceId(_tmpSourceId);
        final String _tmpReadInfo;
        if (_cursor.isNull(_cursorIndexOfReadInfo)) {
          _tmpReadInfo = null;
        } else {
          _tmpReadInfo = _cursor.getString(_cursorIndexOfReadInfo);
        }
        _item.setReadInfo(_tmpReadInfo);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      query.release();
    }
  }

  // No type converters are needed, since all three mapped fields are Strings that are bound and
  // read directly.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
