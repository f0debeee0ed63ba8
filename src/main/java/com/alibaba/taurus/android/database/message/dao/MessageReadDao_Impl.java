/*
 * Keeps per-message read status rows in the MessageReadEntity table. Each row is matched by the
 * pair cid and mid and also holds a readStatusInfo string and a timestamp. The constructor builds
 * three adapters that bind entity fields for insert-or-replace, delete and update. Each batch
 * method runs its adapter over a whole list inside one transaction, so a failure partway through
 * rolls back the entire list. The reads page backwards through time, either across all rows or
 * within one cid, and a single lookup fetches one row by its cid and mid.
 */
package com.alibaba.taurus.android.database.message.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alibaba.taurus.android.database.message.MessageReadEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MessageReadDao_Impl implements MessageReadDao {
    private final RoomDatabase __db;
    private final EntityDeletionOrUpdateAdapter<MessageReadEntity> __deletionAdapterOfMessageReadEntity;
    private final EntityInsertionAdapter<MessageReadEntity> __insertionAdapterOfMessageReadEntity;
    private final EntityDeletionOrUpdateAdapter<MessageReadEntity> __updateAdapterOfMessageReadEntity;

    public MessageReadDao_Impl(RoomDatabase _db) {
        this.__db = _db;
        // Parameters 1 to 4 follow the column list in createQuery. Null strings are bound as SQL
        // NULL so that later positions stay aligned.
        this.__insertionAdapterOfMessageReadEntity = new EntityInsertionAdapter<MessageReadEntity>(_db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, MessageReadEntity value) {
                if (value.getCid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getCid());
                }
                if (value.getMid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getMid());
                }
                if (value.getReadStatusInfo() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getReadStatusInfo());
                }
                stmt.bindLong(4, value.getTimestamp());
            }

            @Override
            public String createQuery() {
                // With OR REPLACE, an entity that conflicts with a stored row on a unique
                // constraint overwrites that row instead of throwing.
                return "INSERT OR REPLACE INTO `MessageReadEntity` (`cid`,`mid`,`readStatusInfo`,`timestamp`) VALUES (?,?,?,?)";
            }
        };
        // Only cid and mid are bound because the WHERE clause matches on them alone.
        // readStatusInfo and timestamp play no part in choosing the row to delete.
        this.__deletionAdapterOfMessageReadEntity = new EntityDeletionOrUpdateAdapter<MessageReadEntity>(_db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, MessageReadEntity value) {
                if (value.getCid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getCid());
                }
                if (value.getMid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getMid());
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `MessageReadEntity` WHERE `cid` = ? AND `mid` = ?";
            }
        };
        // Binds six parameters: the four new column values, then cid and mid again for the WHERE
        // clause. Because the same cid and mid fill both places, an update never moves a row to a
        // new key. It only rewrites readStatusInfo and timestamp of the row that already holds
        // that key.
        this.__updateAdapterOfMessageReadEntity = new EntityDeletionOrUpdateAdapter<MessageReadEntity>(_db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, MessageReadEntity value) {
                if (value.getCid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getCid());
                }
                if (value.getMid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getMid());
                }
                if (value.getReadStatusInfo() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getReadStatusInfo());
                }
                stmt.bindLong(4, value.getTimestamp());
                if (value.getCid() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCid());
                }
                if (value.getMid() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getMid());
                }
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation throw, which leaves the batch transaction
                // unmarked so the whole list rolls back. An entity with no matching row changes
                // nothing and raises no error.
                return "UPDATE OR ABORT `MessageReadEntity` SET `cid` = ?,`mid` = ?,`readStatusInfo` = ?,`timestamp` = ? WHERE `cid` = ? AND `mid` = ?";
            }
        };
    }

    @Override
    public void insertMessageReadEntityList(List<MessageReadEntity> list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Runs the insert once per element. Either all of them commit together or, if any one
            // throws, none of them do.
            this.__insertionAdapterOfMessageReadEntity.insert(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteMessageReadEntityList(List<MessageReadEntity> list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Runs the delete once per entity. An entity with no matching row, or with a null cid
            // or mid, simply removes nothing.
            this.__deletionAdapterOfMessageReadEntity.handleMultiple(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void updateMessageReadEntityList(List<MessageReadEntity> list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // setTransactionSuccessful is reached only if every per-entity update in the list
            // succeeded.
            this.__updateAdapterOfMessageReadEntity.handleMultiple(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<MessageReadEntity> getMessageReadInfoList(long timestamp, int limit) {
        MessageReadEntity _item;
        // Returns rows strictly older than timestamp, newest first, with at most limit rows. For
        // rows at 100, 200 and 300, timestamp 300 with limit 1 yields only the row at 200, because
        // the strict < excludes the row at 300.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from MessageReadEntity where timestamp < ? order by timestamp desc limit ?", 2);
        _statement.bindLong(1, timestamp);
        // SQLite treats a negative LIMIT as no limit, so -1 returns every older row, while 0
        // returns none.
        _statement.bindLong(2, (long) limit);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Indexes are resolved by name once before the loop because select * leaves column
            // order to the table definition.
            int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
            int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
            int _cursorIndexOfReadStatusInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "readStatusInfo");
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            List<MessageReadEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String _tmpCid = _cursor.isNull(_cursorIndexOfCid) ? null : _cursor.getString(_cursorIndexOfCid);
                String _tmpMid = _cursor.isNull(_cursorIndexOfMid) ? null : _cursor.getString(_cursorIndexOfMid);
                String _tmpReadStatusInfo = _cursor.isNull(_cursorIndexOfReadStatusInfo) ? null : _cursor.getString(_cursorIndexOfReadStatusInfo);
                // The timestamp is read as a long with no null check, so a NULL timestamp in the
                // table comes back as 0.
                _item = new MessageReadEntity(_tmpCid, _tmpMid, _tmpReadStatusInfo, _cursor.getLong(_cursorIndexOfTimestamp));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<MessageReadEntity> getMessageReadInfoList(String cid, long timestamp, int limit) {
        MessageReadEntity _item;
        // Uses the same paging as the overload above, limited to one cid. A null cid binds NULL,
        // which cid = ? never matches, so the result is an empty list.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from MessageReadEntity where cid = ? and timestamp < ? order by timestamp desc limit ?", 3);
        if (cid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, cid);
        }
        _statement.bindLong(2, timestamp);
        _statement.bindLong(3, (long) limit);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
            int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
            int _cursorIndexOfReadStatusInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "readStatusInfo");
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            List<MessageReadEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String _tmpCid = _cursor.isNull(_cursorIndexOfCid) ? null : _cursor.getString(_cursorIndexOfCid);
                String _tmpMid = _cursor.isNull(_cursorIndexOfMid) ? null : _cursor.getString(_cursorIndexOfMid);
                String _tmpReadStatusInfo = _cursor.isNull(_cursorIndexOfReadStatusInfo) ? null : _cursor.getString(_cursorIndexOfReadStatusInfo);
                _item = new MessageReadEntity(_tmpCid, _tmpMid, _tmpReadStatusInfo, _cursor.getLong(_cursorIndexOfTimestamp));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public MessageReadEntity findMessageReadEntity(String cid, String mid) {
        MessageReadEntity _result;
        // A null cid or mid binds NULL, which the equality test never matches, so the method
        // returns null.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from MessageReadEntity where cid = ? and mid = ?", 2);
        if (cid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, cid);
        }
        if (mid == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, mid);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
            int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
            int _cursorIndexOfReadStatusInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "readStatusInfo");
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            // Only the first matching row is read. When no row matches, the method returns null
            // rather than throwing, so callers must check for null.
            if (_cursor.moveToFirst()) {
                String _tmpCid = _cursor.isNull(_cursorIndexOfCid) ? null : _cursor.getString(_cursorIndexOfCid);
                String _tmpMid = _cursor.isNull(_cursorIndexOfMid) ? null : _cursor.getString(_cursorIndexOfMid);
                String _tmpReadStatusInfo = _cursor.isNull(_cursorIndexOfReadStatusInfo) ? null : _cursor.getString(_cursorIndexOfReadStatusInfo);
                _result = new MessageReadEntity(_tmpCid, _tmpMid, _tmpReadStatusInfo, _cursor.getLong(_cursorIndexOfTimestamp));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Empty because every column is a String or a long, and neither needs a type converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
