/*
 * Stores, deletes and reads ConfigEntity rows through Room, keyed on the module column. Writes go
 * through a reusable insert adapter or a shared delete statement, each wrapped in its own
 * transaction on the shared RoomDatabase. Reads map each cursor row into a ConfigEntity. They come
 * either once as a list or as LiveData that reruns the query whenever the ConfigEntity table
 * changes. The methods take a namespace argument, but it is matched against the module column.
 */
package com.alibaba.taurus.android.database.config.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alibaba.taurus.android.database.config.model.ConfigEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class ConfigDao_Impl implements ConfigDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<ConfigEntity> insertAdapter;

  private final SharedSQLiteStatement deleteStatement;

  public ConfigDao_Impl(RoomDatabase database) {
    this.database = database;
    // The adapter compiles the insert once and rebinds it for each entity. This keeps column order
    // and bind indexes in one place.
    this.insertAdapter = new EntityInsertionAdapter<ConfigEntity>(database) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a row that conflicts on a unique or primary key with a stored
        // row replaces that row instead of failing.
        return "INSERT OR REPLACE INTO `ConfigEntity` (`module`,`namespace`,`key`,`value`,`md5`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConfigEntity value) {
        if (value.getModule() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModule());
        }
        if (value.getNamespace() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNamespace());
        }
        if (value.getKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getKey());
        }
        if (value.getValue() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getValue());
        }
        if (value.getMd5() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMd5());
        }
      }
    };
    // A single compiled delete statement is reused across calls. acquire and release hand it out
    // and take it back, so callers must always release it.
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "delete from ConfigEntity where module = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(ConfigEntity configEntity) {
    // Room rejects this blocking call when it runs inside a suspending transaction. The begin,
    // mark-successful, end sequence then commits the insert, or rolls it back if insert throws.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertAdapter.insert(configEntity);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insertAll(List<ConfigEntity> entityList) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The whole list goes into one transaction, so either every entity is written or, on an
      // exception, none are.
      insertAdapter.insert(entityList);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteByNamespace(String namespace) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteStatement.acquire();
    // A null argument binds NULL, and "module = NULL" is never true in SQL, so nothing is deleted.
    if (namespace == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, namespace);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // The statement is released only after the transaction ends, and it is released even when
      // the delete throws. This keeps the shared statement available for the next call.
      deleteStatement.release(_stmt);
    }
  }

  @Override
  public LiveData<List<ConfigEntity>> observeByNamespace(String namespace) {
    final String _sql = "select * from ConfigEntity where module = ?";
    // The second argument is the number of bind slots and must match the single ? in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (namespace == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, namespace);
    }
    // The LiveData observes only the ConfigEntity table, and false means the query does not run
    // inside a transaction. Every change to that table reruns call() and delivers a fresh list.
    return database.getInvalidationTracker().createLiveData(new String[]{"ConfigEntity"}, false, new Callable<List<ConfigEntity>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<ConfigEntity> call() throws Exception {
        // Unlike getByNamespace, this method does not release the statement here, because a later
        // invalidation needs it again.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column positions are looked up by name once per query, and a missing column throws
          // right away instead of reading the wrong data.
          final int _cursorIndexOfModule = CursorUtil.getColumnIndexOrThrow(_cursor, "module");
          final int _cursorIndexOfNamespace = CursorUtil.getColumnIndexOrThrow(_cursor, "namespace");
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
          // Sizing the list from getCount avoids regrowth. If no rows match, the loop never runs
          // and an empty list is returned, never null.
          final List<ConfigEntity> _result = new ArrayList<ConfigEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ConfigEntity _item;
            final String _tmpModule;
            if (_cursor.isNull(_cursorIndexOfModule)) {
              _tmpModule = null;
            } else {
              _tmpModule = _cursor.getString(_cursorIndexOfModule);
            }
            final String _tmpNamespace;
            if (_cursor.isNull(_cursorIndexOfNamespace)) {
              _tmpNamespace = null;
            } else {
              _tmpNamespace = _cursor.getString(_cursorIndexOfNamespace);
            }
            final String _tmpKey;
            if (_cursor.isNull(_cursorIndexOfKey)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfKey);
            }
            final String _tmpValue;
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getString(_cursorIndexOfValue);
            }
            final String _tmpMd5;
            if (_cursor.isNull(_cursorIndexOfMd5)) {
              _tmpMd5 = null;
            } else {
              _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
            }
            // The constructor's argument order (module, namespace, key, value, md5) must match
            // this call, or fields get swapped silently.
            _item = new ConfigEntity(_tmpModule,_tmpNamespace,_tmpKey,_tmpValue,_tmpMd5);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public List<ConfigEntity> getByNamespace(String namespace) {
    final String _sql = "select * from ConfigEntity where module = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (namespace == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, namespace);
    }
    // This read blocks the calling thread. The statement comes from a shared pool and is returned
    // in the finally block along with the cursor.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfModule = CursorUtil.getColumnIndexOrThrow(_cursor, "module");
      final int _cursorIndexOfNamespace = CursorUtil.getColumnIndexOrThrow(_cursor, "namespace");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final List<ConfigEntity> _result = new ArrayList<ConfigEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConfigEntity _item;
        final String _tmpModule;
        if (_cursor.isNull(_cursorIndexOfModule)) {
          _tmpModule = null;
        } else {
          _tmpModule = _cursor.getString(_cursorIndexOfModule);
        }
        final String _tmpNamespace;
        if (_cursor.isNull(_cursorIndexOfNamespace)) {
          _tmpNamespace = null;
        } else {
          _tmpNamespace = _cursor.getString(_cursorIndexOfNamespace);
        }
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        final String _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getString(_cursorIndexOfValue);
        }
        final String _tmpMd5;
        if (_cursor.isNull(_cursorIndexOfMd5)) {
          _tmpMd5 = null;
        } else {
          _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
        }
        _item = new ConfigEntity(_tmpModule,_tmpNamespace,_tmpKey,_tmpValue,_tmpMd5);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No other classes are declared as dependencies of this DAO.
   */
  public static List<Class<?>> getDependencies() {
    return Collections.emptyList();
  }
}
