/*
 * Stores and reads EncryptFileMetaEntity rows in Room, matching rows by the encryptFileMd5 column
 * and holding six string columns. The constructor builds three statement adapters over the shared
 * RoomDatabase, one each for insert, delete and update. Each write method wraps a single adapter
 * call in its own transaction. Both read methods run the same select by md5: one runs it once on
 * the calling thread, the other wraps it in LiveData that runs again when the table changes. Null
 * fields are written as SQL NULL and read back as null.
 */
package com.alibaba.taurus.android.database.disk.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alibaba.taurus.android.database.disk.model.EncryptFileMetaEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EncryptFileMetaDao_Impl implements EncryptFileMetaDao {
  // Shared by the adapters and both queries; it supplies the transactions and the invalidation
  // tracker that drives the LiveData query.
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every insert; each call binds one entity into the
  // statement.
  private final EntityInsertionAdapter<EncryptFileMetaEntity> __insertionAdapterOfEncryptFileMetaEntity;

  private final EntityDeletionOrUpdateAdapter<EncryptFileMetaEntity> __deletionAdapterOfEncryptFileMetaEntity;

  // Kept separate from the delete adapter because its SQL binds all six columns plus the key, not
  // the key alone.
  private final EntityDeletionOrUpdateAdapter<EncryptFileMetaEntity> __updateAdapterOfEncryptFileMetaEntity;

  public EncryptFileMetaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEncryptFileMetaEntity = new EntityInsertionAdapter<EncryptFileMetaEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT, as the DAO's plain @Insert asks: saving an entity whose key already exists
        // fails and leaves the stored row as it is. Placeholders 1 to 6 follow this column order
        // and must stay in step with bind().
        return "INSERT OR ABORT INTO `EncryptFileMetaEntity` (`encryptFileMd5`,`sourceFileMd5`,`sourceFilePath`,`encryptFilePath`,`acl`,`cwk`) VALUES (?,?,?,?,?,?)";
      }

      // Each getter that returns null is bound with bindNull, because Android's bindString rejects
      // a null argument. Null fields are therefore stored as SQL NULL rather than throwing.
      @Override
      public void bind(SupportSQLiteStatement stmt, EncryptFileMetaEntity value) {
        if (value.getEncryptFileMd5() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEncryptFileMd5());
        }
        if (value.getSourceFileMd5() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSourceFileMd5());
        }
        if (value.getSourceFilePath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSourceFilePath());
        }
        if (value.getEncryptFilePath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEncryptFilePath());
        }
        if (value.getAcl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAcl());
        }
        if (value.getCwk() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCwk());
        }
      }
    };
    // Only encryptFileMd5 is used to find the row, so the other fields of the entity passed in are
    // ignored.
    this.__deletionAdapterOfEncryptFileMetaEntity = new EntityDeletionOrUpdateAdapter<EncryptFileMetaEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `EncryptFileMetaEntity` WHERE `encryptFileMd5` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EncryptFileMetaEntity value) {
        // A null md5 is bound as NULL, and in SQL `= NULL` is never true, so such an entity
        // deletes nothing.
        if (value.getEncryptFileMd5() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEncryptFileMd5());
        }
      }
    };
    this.__updateAdapterOfEncryptFileMetaEntity = new EntityDeletionOrUpdateAdapter<EncryptFileMetaEntity>(__db) {
      @Override
      public String createQuery() {
        // The key appears both in SET and in WHERE. The row is found by the entity's current md5,
        // and its key is written back unchanged, so this statement cannot move a row to a new key.
        return "UPDATE OR ABORT `EncryptFileMetaEntity` SET `encryptFileMd5` = ?,`sourceFileMd5` = ?,`sourceFilePath` = ?,`encryptFilePath` = ?,`acl` = ?,`cwk` = ? WHERE `encryptFileMd5` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EncryptFileMetaEntity value) {
        // Seven values fill seven placeholders. Positions 0 to 5 feed the SET list and position 6
        // repeats the md5 for WHERE: values[6] binds to placeholder 7.
        String[] values = {value.getEncryptFileMd5(), value.getSourceFileMd5(), value.getSourceFilePath(),
            value.getEncryptFilePath(), value.getAcl(), value.getCwk(), value.getEncryptFileMd5()};
        for (int i = 0; i < values.length; i++) {
          if (values[i] == null) {
            stmt.bindNull(i + 1);
          } else {
            stmt.bindString(i + 1, values[i]);
          }
        }
      }
    };
  }

  // Rewrites the row whose encryptFileMd5 matches the entity; a missing row is left alone.
  @Override
  public void updateEncryptFileMetaEntity(EncryptFileMetaEntity entity) {
    // Room's guard against calling this blocking method inside a coroutine transaction; it runs
    // before the transaction opens.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, and this method discards it, so callers cannot
      // tell whether a row was found.
      __updateAdapterOfEncryptFileMetaEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertEncryptFileMetaEntity(EncryptFileMetaEntity entity) {
    // If insertAndReturnId throws, for example on the OR ABORT key conflict,
    // setTransactionSuccessful is skipped. The finally block then ends the transaction as a
    // rollback and the exception reaches the caller.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The SQLite rowid of the new row, as returned by the insertion adapter.
      long _result = __insertionAdapterOfEncryptFileMetaEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row matched by the entity's encryptFileMd5 inside its own transaction. It carries
  // no @Override, and the deleted-row count from handle is dropped.
  public void CCleanTaFile(EncryptFileMetaEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfEncryptFileMetaEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The statement is acquired and bound once, here, and reused on every re-run of the callable. It
  // cannot be released after each run because the LiveData may query again at any time, so release
  // is left to the callable's finalize.
  @Override
  public LiveData<EncryptFileMetaEntity> getEncryptFileMetaLiveData(String md5) {
    final String _sql = "select * from EncryptFileMetaEntity where encryptFileMd5 = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (md5 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, md5);
    }
    // The table-name array tells the invalidation tracker which table to watch. Any committed
    // change to EncryptFileMetaEntity makes the LiveData run call() again. The false flag means
    // the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"EncryptFileMetaEntity"}, false, new Callable<EncryptFileMetaEntity>() {
      @Override
      public EncryptFileMetaEntity call() throws Exception {
        // Unlike the one-shot read, only the cursor is closed afterwards; the statement stays
        // alive for the next re-run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name because the query uses select *, so the code does not
          // rely on column order. A missing column throws here before any row is read.
          final int _cursorIndexOfEncryptFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "encryptFileMd5");
          final int _cursorIndexOfSourceFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceFileMd5");
          final int _cursorIndexOfSourceFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceFilePath");
          final int _cursorIndexOfEncryptFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "encryptFilePath");
          final int _cursorIndexOfAcl = CursorUtil.getColumnIndexOrThrow(_cursor, "acl");
          final int _cursorIndexOfCwk = CursorUtil.getColumnIndexOrThrow(_cursor, "cwk");
          final EncryptFileMetaEntity _result;
          // Only the first matching row is read. No match yields null, which the LiveData delivers
          // to observers as a null value.
          if(_cursor.moveToFirst()) {
            _result = new EncryptFileMetaEntity();
            final String _tmpEncryptFileMd5;
            if (_cursor.isNull(_cursorIndexOfEncryptFileMd5)) {
              _tmpEncryptFileMd5 = null;
            } else {
              _tmpEncryptFileMd5 = _cursor.getString(_cursorIndexOfEncryptFileMd5);
            }
            _result.setEncryptFileMd5(_tmpEncryptFileMd5);
            final String _tmpSourceFileMd5;
            if (_cursor.isNull(_cursorIndexOfSourceFileMd5)) {
              _tmpSourceFileMd5 = null;
            } else {
              _tmpSourceFileMd5 = _cursor.getString(_cursorIndexOfSourceFileMd5);
            }
            _result.setSourceFileMd5(_tmpSourceFileMd5);
            final String _tmpSourceFilePath;
            if (_cursor.isNull(_cursorIndexOfSourceFilePath)) {
              _tmpSourceFilePath = null;
            } else {
              _tmpSourceFilePath = _cursor.getString(_cursorIndexOfSourceFilePath);
            }
            _result.setSourceFilePath(_tmpSourceFilePath);
            final String _tmpEncryptFilePath;
            if (_cursor.isNull(_cursorIndexOfEncryptFilePath)) {
              _tmpEncryptFilePath = null;
            } else {
              _tmpEncryptFilePath = _cursor.getString(_cursorIndexOfEncryptFilePath);
            }
            _result.setEncryptFilePath(_tmpEncryptFilePath);
            final String _tmpAcl;
            if (_cursor.isNull(_cursorIndexOfAcl)) {
              _tmpAcl = null;
            } else {
              _tmpAcl = _cursor.getString(_cursorIndexOfAcl);
            }
            _result.setAcl(_tmpAcl);
            final String _tmpCwk;
            if (_cursor.isNull(_cursorIndexOfCwk)) {
              _tmpCwk = null;
            } else {
              _tmpCwk = _cursor.getString(_cursorIndexOfCwk);
            }
            _result.setCwk(_tmpCwk);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled statement when the callable is garbage collected, which is the only
      // release this query gets.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Runs the query once on the calling thread. It returns null when no row matches, for example
  // for an md5 with no stored row or a null md5, which `= NULL` can never match.
  @Override
  public EncryptFileMetaEntity getEncryptFileMetaEntity(String md5) {
    final String _sql = "select * from EncryptFileMetaEntity where encryptFileMd5 = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (md5 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, md5);
    }
    // Checked after binding and before the query touches the database.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEncryptFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "encryptFileMd5");
      final int _cursorIndexOfSourceFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceFileMd5");
      final int _cursorIndexOfSourceFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceFilePath");
      final int _cursorIndexOfEncryptFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "encryptFilePath");
      final int _cursorIndexOfAcl = CursorUtil.getColumnIndexOrThrow(_cursor, "acl");
      final int _cursorIndexOfCwk = CursorUtil.getColumnIndexOrThrow(_cursor, "cwk");
      final EncryptFileMetaEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new EncryptFileMetaEntity();
        final String _tmpEncryptFileMd5;
        if (_cursor.isNull(_cursorIndexOfEncryptFileMd5)) {
          _tmpEncryptFileMd5 = null;
        } else {
          _tmpEncryptFileMd5 = _cursor.getString(_cursorIndexOfEncryptFileMd5);
        }
        _result.setEncryptFileMd5(_tmpEncryptFileMd5);
        final String _tmpSourceFileMd5;
        if (_cursor.isNull(_cursorIndexOfSourceFileMd5)) {
          _tmpSourceFileMd5 = null;
        } else {
          _tmpSourceFileMd5 = _cursor.getString(_cursorIndexOfSourceFileMd5);
        }
        _result.setSourceFileMd5(_tmpSourceFileMd5);
        final String _tmpSourceFilePath;
        if (_cursor.isNull(_cursorIndexOfSourceFilePath)) {
          _tmpSourceFilePath = null;
        } else {
          _tmpSourceFilePath = _cursor.getString(_cursorIndexOfSourceFilePath);
        }
        _result.setSourceFilePath(_tmpSourceFilePath);
        final String _tmpEncryptFilePath;
        if (_cursor.isNull(_cursorIndexOfEncryptFilePath)) {
          _tmpEncryptFilePath = null;
        } else {
          _tmpEncryptFilePath = _cursor.getString(_cursorIndexOfEncryptFilePath);
        }
        _result.setEncryptFilePath(_tmpEncryptFilePath);
        final String _tmpAcl;
        if (_cursor.isNull(_cursorIndexOfAcl)) {
          _tmpAcl = null;
        } else {
          _tmpAcl = _cursor.getString(_cursorIndexOfAcl);
        }
        _result.setAcl(_tmpAcl);
        final String _tmpCwk;
        if (_cursor.isNull(_cursorIndexOfCwk)) {
          _tmpCwk = null;
        } else {
          _tmpCwk = _cursor.getString(_cursorIndexOfCwk);
        }
        _result.setCwk(_tmpCwk);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released back to Room's query pool; the
      // statement must not be used after this.
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed, because every column is read and written as a plain string.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
