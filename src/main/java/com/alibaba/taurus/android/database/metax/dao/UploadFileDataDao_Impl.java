/*
 * Implements UploadFileDataDao on Room, storing UploadFileInfo rows in the `UploadFileInfo` table.
 * It uses three statement adapters built once in the constructor, plus two IN queries assembled
 * per call. Every write runs inside its own transaction on the shared RoomDatabase, so a failing
 * call rolls back everything it did, including every row of a batch. The adapters and both queries
 * pair fields and columns the same way: createTime with `id`, fileName with `targetPath`, filePath
 * with `zipPath`, mediaId with `fileCreateTime`, fileType with `fileType`, crashContent with
 * `mediaId`, stage with `stage` and uploadUrl with `msg`. Delete and update find rows by `id`, so
 * they rely on createTime holding the stored key.
 */
package com.alibaba.taurus.android.database.metax.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alibaba.taurus.android.database.metax.model.UploadFileInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every method works synchronously on the calling thread and blocks until the database has
 * answered.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UploadFileDataDao_Impl implements UploadFileDataDao {
  // Database that owns the connection; each method opens its transaction or query on it, and the
  // adapters compile their statements against it.
  private final RoomDatabase __db;

  // Compiles the INSERT once and rebinds it per entity; both insert and insertAll go through it.
  private final EntityInsertionAdapter<UploadFileInfo> __insertionAdapterOfUploadFileInfo;

  // Deletes one row per entity by `id`; both delete and deleteAll go through it.
  private final EntityDeletionOrUpdateAdapter<UploadFileInfo> __deletionAdapterOfUploadFileInfo;

  // Rewrites every column of the row whose `id` equals the entity's createTime.
  private final EntityDeletionOrUpdateAdapter<UploadFileInfo> __updateAdapterOfUploadFileInfo;

  public UploadFileDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUploadFileInfo = new EntityInsertionAdapter<UploadFileInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a createTime of 0 into NULL for `id`, so an entity with no key set is not
        // stored with an explicit key of 0. OR ABORT makes a conflicting row fail the statement
        // with an exception instead of replacing or skipping it.
        return "INSERT OR ABORT INTO `UploadFileInfo` (`id`,`targetPath`,`zipPath`,`fileCreateTime`,`fileType`,`mediaId`,`stage`,`msg`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadFileInfo value) {
        // Parameter positions follow the column list in the query above: createTime fills `id`,
        // the rest follow in order, and each null reference field is written as NULL.
        stmt.bindLong(1, value.createTime);
        if (value.fileName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.fileName);
        }
        if (value.filePath == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.filePath);
        }
        if (value.mediaId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.mediaId);
        }
        if (value.fileType == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.fileType);
        }
        if (value.crashContent == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.crashContent);
        }
        if (value.stage == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.stage);
        }
        if (value.uploadUrl == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.uploadUrl);
        }
      }
    };
    this.__deletionAdapterOfUploadFileInfo = new EntityDeletionOrUpdateAdapter<UploadFileInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `UploadFileInfo` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadFileInfo value) {
        // Only the key is bound: a row is removed when its `id` equals createTime, and a key that
        // matches no row deletes nothing without raising an error.
        stmt.bindLong(1, value.createTime);
      }
    };
    this.__updateAdapterOfUploadFileInfo = new EntityDeletionOrUpdateAdapter<UploadFileInfo>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `UploadFileInfo` SET `id` = ?,`targetPath` = ?,`zipPath` = ?,`fileCreateTime` = ?,`fileType` = ?,`mediaId` = ?,`stage` = ?,`msg` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadFileInfo value) {
        // Parameters 1 to 8 are the new values, in the same order as the insert; parameter 9 is
        // the WHERE key. Both take createTime, so `id` keeps its value, and an entity whose key
        // has no row updates nothing.
        stmt.bindLong(1, value.createTime);
        if (value.fileName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.fileName);
        }
        if (value.filePath == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.filePath);
        }
        if (value.mediaId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.mediaId);
        }
        if (value.fileType == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.fileType);
        }
        if (value.crashContent == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.crashContent);
        }
        if (value.stage == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.stage);
        }
        if (value.uploadUrl == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.uploadUrl);
        }
        stmt.bindLong(9, value.createTime);
      }
    };
  }

  @Override
  public long insert(final UploadFileInfo appInfo) {
    // Room rejects this blocking call when the thread is inside a suspending transaction.
    // insertAndReturnId gives the new row id; if it throws, setTransactionSuccessful is skipped
    // and endTransaction rolls the write back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfUploadFileInfo.insertAndReturnId(appInfo);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<UploadFileInfo> processAlertBeanList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in under one transaction, so one conflicting row aborts the statement and
      // rolls back the whole list.
      __insertionAdapterOfUploadFileInfo.insert(processAlertBeanList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final UploadFileInfo processAlertBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of deleted rows from handle is dropped, so callers can't tell whether a matching
      // row existed.
      __deletionAdapterOfUploadFileInfo.handle(processAlertBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final List<UploadFileInfo> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes each entity by key inside one transaction; a failure part-way undoes the deletions
      // already made.
      __deletionAdapterOfUploadFileInfo.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final UploadFileInfo appInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same transaction pattern as insert; the number of rows changed is not reported back.
      __updateAdapterOfUploadFileInfo.handle(appInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UploadFileInfo> queryByStageAndFileTypes(final int stage, final List<String> fileTypes) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from UploadFileInfo where stage = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and fileType in (");
    // The IN list gets one placeholder per file type. For two types the SQL becomes `select * from
    // UploadFileInfo where stage = ? and fileType in (?,?)`, with 3 arguments. A null list throws
    // here; an empty one yields `in ()`, which SQLite matches against no rows.
    final int _inputSize = fileTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Position 1 holds the stage, so the file types are bound from position 2 upward.
    _statement.bindLong(_argIndex, stage);
    _argIndex = 2;
    for (String _item : fileTypes) {
      // A null type is bound as NULL; `fileType in (NULL)` never matches, so null entries add no
      // rows.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread, without copying the cursor and with no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once, before the loop, so the column order of `select *`
      // doesn't matter; a missing column throws here.
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "targetPath");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "zipPath");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileCreateTime");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfCrashContent = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
      final int _cursorIndexOfUploadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
      // Presized from the row count, then filled in cursor order.
      final List<UploadFileInfo> _result = new ArrayList<UploadFileInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UploadFileInfo _item_1 = new UploadFileInfo();
        _item_1.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _item_1.fileName = null;
        } else {
          _item_1.fileName = _cursor.getString(_cursorIndexOfFileName);
        }
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _item_1.filePath = null;
        } else {
          _item_1.filePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        // isNull is checked first because getLong would not yield null; a NULL `fileCreateTime`
        // therefore leaves mediaId null instead of turning it into a number.
        if (_cursor.isNull(_cursorIndexOfMediaId)) {
          _item_1.mediaId = null;
        } else {
          _item_1.mediaId = _cursor.getLong(_cursorIndexOfMediaId);
        }
        if (_cursor.isNull(_cursorIndexOfFileType)) {
          _item_1.fileType = null;
        } else {
          _item_1.fileType = _cursor.getString(_cursorIndexOfFileType);
        }
        if (_cursor.isNull(_cursorIndexOfCrashContent)) {
          _item_1.crashContent = null;
        } else {
          _item_1.crashContent = _cursor.getString(_cursorIndexOfCrashContent);
        }
        if (_cursor.isNull(_cursorIndexOfStage)) {
          _item_1.stage = null;
        } else {
          _item_1.stage = _cursor.getInt(_cursorIndexOfStage);
        }
        if (_cursor.isNull(_cursorIndexOfUploadUrl)) {
          _item_1.uploadUrl = null;
        } else {
          _item_1.uploadUrl = _cursor.getString(_cursorIndexOfUploadUrl);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released, so the statement goes back
      // to the pool only once its results are no longer read. The finally block does this even
      // when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UploadFileInfo> queryByFileTypes(final List<String> fileTypes) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from UploadFileInfo where fileType in (");
    // Same placeholder expansion, without the stage: the types "a" and "b" give `fileType in
    // (?,?)`, with 2 arguments bound from position 1.
    final int _inputSize = fileTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : fileTypes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    // Same cursor read as queryByStageAndFileTypes; rows of every stage are returned.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The pairing of columns and fields must stay identical to the other query and the adapters,
      // or fields load from the wrong columns.
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "targetPath");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "zipPath");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileCreateTime");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfCrashContent = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
      final int _cursorIndexOfUploadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
      final List<UploadFileInfo> _result = new ArrayList<UploadFileInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UploadFileInfo _item_1 = new UploadFileInfo();
        _item_1.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _item_1.fileName = null;
        } else {
          _item_1.fileName = _cursor.getString(_cursorIndexOfFileName);
        }
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _item_1.filePath = null;
        } else {
          _item_1.filePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        if (_cursor.isNull(_cursorIndexOfMediaId)) {
          _item_1.mediaId = null;
        } else {
          _item_1.mediaId = _cursor.getLong(_cursorIndexOfMediaId);
        }
        if (_cursor.isNull(_cursorIndexOfFileType)) {
          _item_1.fileType = null;
        } else {
          _item_1.fileType = _cursor.getString(_cursorIndexOfFileType);
        }
        if (_cursor.isNull(_cursorIndexOfCrashContent)) {
          _item_1.crashContent = null;
        } else {
          _item_1.crashContent = _cursor.getString(_cursorIndexOfCrashContent);
        }
        if (_cursor.isNull(_cursorIndexOfStage)) {
          _item_1.stage = null;
        } else {
          _item_1.stage = _cursor.getInt(_cursorIndexOfStage);
        }
        if (_cursor.isNull(_cursorIndexOfUploadUrl)) {
          _item_1.uploadUrl = null;
        } else {
          _item_1.uploadUrl = _cursor.getString(_cursorIndexOfUploadUrl);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // Closed and released in the same order, and for the same reason, as in the other query.
      _cursor.close();
      _statement.release();
    }
  }

  // This DAO needs no type converters.
  public static List<Class<?>> emptyClassList() {
    // Collections.emptyList returns a shared immutable list, so callers cannot add classes to it.
    return Collections.emptyList();
  }
}
