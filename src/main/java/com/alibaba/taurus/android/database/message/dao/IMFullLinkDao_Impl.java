/*
 * Stores and reads full-link node records in the IMFullLinkNodeEntity table of the given
 * RoomDatabase; each record carries a sequence number in the id column, a tcid and a nodeInfo
 * string. The constructor prepares an insert adapter and a shared delete statement, and the insert
 * and delete methods each run one of them inside a transaction. The two list queries bind their
 * arguments, walk a cursor, and rebuild each entity from tcid and nodeInfo before setting its
 * sequence number from id. Both queries close the cursor and release the query in a finally block,
 * so a failing read still frees them.
 */
package com.alibaba.taurus.android.database.message.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alibaba.taurus.android.database.message.IMFullLinkNodeEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class IMFullLinkDao_Impl implements IMFullLinkDao {
    private final RoomDatabase __db;
    private final SharedSQLiteStatement __deleteStatement;
    private final EntityInsertionAdapter<IMFullLinkNodeEntity> __insertionAdapterOfIMFullLinkNodeEntity;

    public IMFullLinkDao_Impl(RoomDatabase _db) {
        this.__db = _db;
        // Binds the sequence number, tcid and nodeInfo to parameters 1 to 3. A null string is
        // bound as SQL NULL rather than skipped, so the later positions never shift.
        this.__insertionAdapterOfIMFullLinkNodeEntity = new EntityInsertionAdapter<IMFullLinkNodeEntity>(_db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, IMFullLinkNodeEntity value) {
                stmt.bindLong(1, value.getSequenceNo());
                if (value.getTcid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTcid());
                }
                if (value.getNodeInfo() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getNodeInfo());
                }
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) turns a sequence number of 0 into NULL, so the database picks the
                // id instead of storing 0. A value such as 42 is kept, and OR REPLACE then
                // overwrites any conflicting row rather than failing.
                return "INSERT OR REPLACE INTO `IMFullLinkNodeEntity` (`id`,`tcid`,`nodeInfo`) VALUES (nullif(?, 0),?,?)";
            }
        };
        this.__deleteStatement = new SharedSQLiteStatement(_db) {
            @Override
            public String createQuery() {
                return "delete from IMFullLinkNodeEntity where tcid = ?";
            }
        };
    }

    @Override
    public void insertIMFullLinkNodeEntity(IMFullLinkNodeEntity node) {
        // An exception skips setTransactionSuccessful, so endTransaction rolls the insert back.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfIMFullLinkNodeEntity.insert(node);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteIMFullLinkNodeByTcid(String tcid) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__deleteStatement.acquire();
        // A null tcid binds NULL, and because tcid = NULL is never true in SQL, nothing is deleted
        // in that case.
        if (tcid == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, tcid);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Runs even after a failure, handing the shared statement back so the next delete can
            // reuse it.
            this.__deleteStatement.release(_stmt);
        }
    }

    @Override
    public List<IMFullLinkNodeEntity> getIMFullLinkNodeList() {
        // The select names its columns in order, which is why the loop reads id, tcid and nodeInfo
        // at fixed positions 0, 1 and 2.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select `IMFullLinkNodeEntity`.`id` AS `id`, `IMFullLinkNodeEntity`.`tcid` AS `tcid`, `IMFullLinkNodeEntity`.`nodeInfo` AS `nodeInfo` from IMFullLinkNodeEntity", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            List<IMFullLinkNodeEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String _tmpTcid = _cursor.isNull(1) ? null : _cursor.getString(1);
                String _tmpNodeInfo = _cursor.isNull(2) ? null : _cursor.getString(2);
                // The entity is built from tcid and nodeInfo only, and its id comes back through
                // setSequenceNo, so a row with id 7 yields sequence number 7. An empty table gives
                // an empty list.
                IMFullLinkNodeEntity _item = new IMFullLinkNodeEntity(_tmpTcid, _tmpNodeInfo);
                _item.setSequenceNo(_cursor.getLong(0));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<IMFullLinkNodeEntity> getIMFullLinkNodesByTcid(String tcid) {
        // select * leaves column order to the table, so the positions below are looked up by name
        // and a missing column throws. A null tcid matches no row and gives an empty list.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from IMFullLinkNodeEntity where tcid = ?", 1);
        if (tcid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, tcid);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfTcid = CursorUtil.getColumnIndexOrThrow(_cursor, "tcid");
            int _cursorIndexOfNodeInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "nodeInfo");
            List<IMFullLinkNodeEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String _tmpTcid = _cursor.isNull(_cursorIndexOfTcid) ? null : _cursor.getString(_cursorIndexOfTcid);
                String _tmpNodeInfo = _cursor.isNull(_cursorIndexOfNodeInfo) ? null : _cursor.getString(_cursorIndexOfNodeInfo);
                IMFullLinkNodeEntity _item = new IMFullLinkNodeEntity(_tmpTcid, _tmpNodeInfo);
                _item.setSequenceNo(_cursor.getLong(_cursorIndexOfId));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * No type converters are needed because every column maps to a long or a String.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
