/*
 * Stores group nick records in the tb_group_nick table through the DBManager wrapper, mapping
 * between GroupNickObject and GroupNickEntry. Single-row inserts and replaces compile a statement,
 * bind one entry and execute it. The list versions reuse one statement and one entry inside a
 * transaction, and return the objects whose rows were written. Every write through copyToEntry or
 * toContentValues stamps modifyTime with the current time. trimRedundant uses that stamp to shrink
 * the table to roughly the newest maxRows rows. A null database name from the base class makes
 * writes throw WKException and makes reads and deletes return 0, -1 or null.
 */
package com.alibaba.wukong.im.adapter.groupnick;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.bee.DBManager;
import com.alibaba.bee.DatabaseUtils;
import com.alibaba.bee.SQLiteStatement;
import com.alibaba.wukong.im.GroupNickObject;
import com.alibaba.wukong.im.adapter.base.IMDatabase;
import com.alibaba.wukong.im.adapter.base.WKException;
import com.alibaba.wukong.im.base.TraceUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupNickDb extends IMDatabase {

    /**
     * Row count above which trimRedundant deletes the older rows.
     */
    private static final int maxRows = 1000;

    static final class SQL {
        public static final String WHERE_CID = "cid = ? ";
        public static final String WHERE_CID_UID = "cid =? AND uid = ? ";
        public static final String WHERE_CID_UID_IN = "cid =? AND uid in ";
        public static final String WHERE_MODIFY_BEFORE = "modifyTime < ? ";
        public static final String SELECT_COUNT = "SELECT count(*) FROM " + GroupNickEntry.TABLE_NAME;
        public static final String SELECT_LAST_MODIFY = "SELECT modifyTime FROM "
                + GroupNickEntry.TABLE_NAME + " ORDER BY modifyTime DESC limit ?";

        private SQL() {
        }

        /**
         * Inlines the ids as numeric literals, so only the cid is bound as a parameter. For
         * example, [3, 7] gives "cid =? AND uid in (3,7)". An empty list adds no parentheses;
         * queryByIds returns before calling this with one.
         */
        public static String buildInClause(List<Long> uidList) {
            StringBuilder in = new StringBuilder();
            in.append(WHERE_CID_UID_IN);
            int size = uidList.size();
            if (size > 0) {
                in.append("(");
                for (int i = 0; i < size; i++) {
                    in.append(uidList.get(i));
                    if (i == size - 1) {
                        in.append(")");
                    } else {
                        in.append(",");
                    }
                }
            }
            return in.toString();
        }
    }

    /**
     * Returns 0 both when the database is unavailable and when the query yields no row.
     */
    protected int countRows() throws WKException {
        String dbName = getDbName();
        if (dbName == null) {
            return 0;
        }

        Cursor cursor = DBManager.getInstance().queryRaw(dbName,GroupNickEntry.class, SQL.SELECT_COUNT, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return 0;
    }

    /**
     * Returns the row id from executeInsert, which is -1 when SQLite rejects the row. Returns 0
     * without touching the database when the conversation id is empty, and throws only when no
     * writable database is available.
     */
    protected long insert(GroupNickObject groupNick) throws WKException {
        String dbName = getWritableDbName();
        if (dbName == null) {
            throw new WKException("database not writable");
        }

        if (groupNick == null || TextUtils.isEmpty(groupNick.getConversationId())) {
            return 0;
        }

        long ret = 0;

        SQLiteStatement statement = null;

        try {
            statement = DBManager.getInstance().compileStatement(dbName,GroupNickEntry.class,
                    DatabaseUtils.getInsertWithOnConflict(GroupNickEntry.class, GroupNickEntry.TABLE_NAME, 4));

            GroupNickEntry entry = new GroupNickEntry();
            // copyToEntry sets modifyTime to now, so every insert also refreshes the row's age for
            // trimming.
            copyToEntry(groupNick, entry);
            entry.bindArgs(statement);

            ret = statement.executeInsert();

            if (ret <= 0) {
                TraceUtil.logInfoTagged("WKLog", "[groupNick]db insert fail");
            }

            // clearBindings runs only on success. If executeInsert throws, the finally block still
            // closes the statement.
            statement.clearBindings();

        } finally {
            if (statement != null) {
                statement.close();
            }
        }

        return ret;
    }

    /**
     * Returns null for a null or empty list. Otherwise it returns the subset whose insert produced
     * a positive row id, in input order.
     */
    protected List<GroupNickObject> insertAll(List<GroupNickObject> groupNickList) throws WKException {
        String dbName = getWritableDbName();
        if (dbName == null) {
            throw new WKException("database not writable");
        }

        if (groupNickList== null || groupNickList.isEmpty()) {
            return null;
        }

        List<GroupNickObject> ret = new ArrayList<GroupNickObject>();

        SQLiteStatement statement = null;
        // The transaction is begun before the try, so endTransaction in finally always pairs with
        // it.
        DBManager.getInstance().beginTransaction(dbName);
        try {
            statement = DBManager.getInstance().compileStatement(dbName,GroupNickEntry.class,
                    DatabaseUtils.getInsertWithOnConflict(GroupNickEntry.class, GroupNickEntry.TABLE_NAME, 4));

            // One entry is reused for every row; clear after each row keeps one element's values
            // from leaking into the next.
            GroupNickEntry entry = new GroupNickEntry();

            for (GroupNickObject groupNick : groupNickList) {
                if (groupNick == null || TextUtils.isEmpty(groupNick.getConversationId())) {
                    continue;
                }

                copyToEntry(groupNick, entry);
                entry.bindArgs(statement);

                long uidret = statement.executeInsert();
                statement.clearBindings();
                entry.clear();

                if (uidret > 0) {
                    ret.add(groupNick);
                } else {
                    TraceUtil.logInfoTagged("WKLog", "[groupNick]db insert fail");
                }
            }

            // Marked successful even when some rows failed, so the rows that did insert are
            // committed. An exception skips this line and endTransaction rolls the whole batch
            // back.
            DBManager.getInstance().setTransactionSuccessful(dbName);
        } finally {
            if (statement != null) {
                statement.close();
            }
            DBManager.getInstance().endTransaction(dbName);
        }

        return ret;
    }

    /**
     * Same contract as insert, but the statement comes from getReplaceStatement, and failures are
     * logged as replace failures.
     */
    protected long replace(GroupNickObject groupNick) throws WKException {
        String dbName = getWritableDbName();
        if (dbName == null) {
            throw new WKException("database not writable");
        }

        if (groupNick == null || TextUtils.isEmpty(groupNick.getConversationId())) {
            return 0;
        }

        long ret = 0;

        SQLiteStatement statement = null;

        try {
            statement = DBManager.getInstance().compileStatement(dbName,GroupNickEntry.class,
                    DatabaseUtils.getReplaceStatement(GroupNickEntry.class, GroupNickEntry.TABLE_NAME));

            GroupNickEntry entry = new GroupNickEntry();
            copyToEntry(groupNick, entry);
            entry.bindArgs(statement);

            ret = statement.executeInsert();

            if (ret <= 0) {
                TraceUtil.logInfoTagged("WKLog", "[groupNick]db replace fail");
            }

            statement.clearBindings();
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
        return ret;
    }

    /**
     * Mirrors insertAll, including the shared transaction, the reused entry and the result holding
     * only rows with a positive row id, but writes with the replace statement.
     */
    protected List<GroupNickObject> replaceAll(List<GroupNickObject> groupNickList) throws WKException {
        String dbName = getWritableDbName();
        if (dbName == null) {
            throw new WKException("database not writable");
        }

        if (groupNickList == null || groupNickList.isEmpty()) {
            return null;
        }

        List<GroupNickObject> ret = new ArrayList<GroupNickObject>();

        SQLiteStatement statement = null;
        DBManager.getInstance().beginTransaction(dbName);
        try {
            statement = DBManager.getInstance().compileStatement(dbName,GroupNickEntry.class,
                    DatabaseUtils.getReplaceStatement(GroupNickEntry.class, GroupNickEntry.TABLE_NAME));

            GroupNickEntry entry = new GroupNickEntry();

            for (GroupNickObject groupNick : groupNickList) {
                if (groupNick == null || TextUtils.isEmpty(groupNick.getConversationId())) {
                    continue;
                }
                copyToEntry(groupNick, entry);
                entry.bindArgs(statement);

                long uid = statement.executeInsert();
                statement.clearBindings();
                entry.clear();

                if (uid > 0) {
                    ret.add(groupNick);
                } else {
                    TraceUtil.logInfoTagged("WKLog", "[groupNick]db replace fail");
                }
            }

            DBManager.getInstance().setTransactionSuccessful(dbName);
        } finally {
            if (statement != null) {
                statement.close();
            }
            DBManager.getInstance().endTransaction(dbName);
        }

        return ret;
    }

    /**
     * The comparison is strict, so rows stamped exactly at modifyTime are kept. The count is
     * logged and returned, and -1 means no database.
     */
    protected int deleteModifiedBefore(long modifyTime) {
        String dbName = getDbName();
        if (dbName == null) {
            return -1;
        }

        int deleteNum = DBManager.getInstance().delete(dbName,GroupNickEntry.class, GroupNickEntry.TABLE_NAME,
                SQL.WHERE_MODIFY_BEFORE, new String[] { Long.toString(modifyTime) });

        TraceUtil.logInfoTagged("WKLog", 
                "[groupNick]db delete before modify time. delete num:" + deleteNum);

        return deleteNum;
    }


    /**
     * Returns the number of rows deleted, or -1 when no database is available.
     */
    protected int deleteByKey(String cid, long uid) {
        String dbName = getDbName();
        if (dbName == null) {
            return -1;
        }
        return DBManager.getInstance().delete(dbName,GroupNickEntry.class, GroupNickEntry.TABLE_NAME,
                SQL.WHERE_CID_UID, new String[] { cid, Long.toString(uid) });
    }

    protected int deleteByConversation(String cid) {
        String dbName = getDbName();
        if (dbName == null) {
            return -1;
        }
        return DBManager.getInstance().delete(dbName,GroupNickEntry.class, GroupNickEntry.TABLE_NAME, 
                SQL.WHERE_CID, new String[] { cid });
    }

    /**
     * Changes only nick, pinyin, tag and modifyTime on the row matching cid and uid; the key
     * columns go in the where clause, not the values. Returns the number of rows affected, 0 if
     * none matched or there is nothing to write.
     */
    protected int updateRow(GroupNickObject groupNick) {
        String dbName = getWritableDbName();
        if (dbName == null || groupNick == null || TextUtils.isEmpty(groupNick.getConversationId())) {
            return 0;
        }

        ContentValues values = toContentValues(groupNick);
        int affect=DBManager.getInstance().updateWithOnConflict(dbName,GroupNickEntry.class, GroupNickEntry.TABLE_NAME, values,
                SQL.WHERE_CID_UID, new String[] { groupNick.getConversationId(), Long.toString(groupNick.getOpenId()) },
                4);
        return affect;
    }

    /**
     * Returns null for an empty cid, for no database, or when no row matches.
     */
    protected GroupNickObject queryOne(String cid, long uid) {
        String dbName = getDbName();
        if (dbName == null || TextUtils.isEmpty(cid)) {
            return null;
        }

        // The limit "0, 1" means offset 0 with at most one row.
        Cursor cursor = DBManager.getInstance().query(dbName, GroupNickEntry.class, GroupNickEntry.TABLE_NAME, DatabaseUtils.getColumnNames(GroupNickEntry.class),
                SQL.WHERE_CID_UID, new String[] { cid, Long.toString(uid) }, null, "0, 1");
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return fromCursor(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns null when the database is missing or the cid or list is null. Returns an empty list
     * for an empty id list.
     */
    protected List<GroupNickObject> queryByIds(String cid, List<Long> uidList) {
        String dbName = getDbName();
        if (dbName == null || TextUtils.isEmpty(cid)) {
            return null;
        }

        if (uidList == null) {
            return null;
        }

        if (uidList.isEmpty()) {
            return new ArrayList<GroupNickObject>();
        }

        Cursor cursor = DBManager.getInstance().query(dbName, GroupNickEntry.class, GroupNickEntry.TABLE_NAME,
                DatabaseUtils.getColumnNames(GroupNickEntry.class), SQL.buildInClause(uidList),
                new String[] { cid }, null, null);
        List<GroupNickObject> ret = new ArrayList<GroupNickObject>();
        try {
            while (cursor != null && cursor.moveToNext()) {
                ret.add(fromCursor(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Selects the newest position timestamps in descending order and takes the last of them, which
     * is the position-th newest. For example, with 1200 rows and position 1000 it returns the
     * 1000th newest modifyTime. With fewer rows than position it returns the oldest one. Returns 0
     * for an empty table or no database.
     */
    public long lastModifyTime(int position) {
        String dbName = getDbName();
        if (dbName == null) {
            return 0;
        }

        Cursor cursor = DBManager.getInstance().queryRaw(dbName,GroupNickEntry.class, SQL.SELECT_LAST_MODIFY, new String[] {Integer.toString(position)});
        try {
            if (cursor != null && cursor.moveToLast()) {
                return cursor.getLong(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return 0;
    }

    /**
     * Returns true only when a trim was attempted.
     */
    protected boolean trimRedundant() {
        try {
            int totalNum = countRows();
            TraceUtil.logInfoTagged("WKLog", "[groupNick]clear redundant. totalNum:" + totalNum);
            // trim, just ensure table will not be too big
            if (totalNum > maxRows) {
                // Deleting rows strictly older than the 1000th newest stamp keeps about 1000 rows.
                // Rows that share that stamp all survive, so a few more may remain.
                long lastModifyTime = lastModifyTime(maxRows);
                deleteModifiedBefore(lastModifyTime);
                return true;
            }
        } catch (WKException e) {
            // ignore
        }

        return false;
    }

    /**
     * Leaves dst unchanged when the source is null or has no conversation id. Callers have already
     * skipped such objects.
     */
    private static void copyToEntry(GroupNickObject src, GroupNickEntry dst) {
        if (src == null || TextUtils.isEmpty(src.getConversationId()) || dst == null) {
            return;
        }

        dst.cid = src.getConversationId();
        dst.uid = src.getOpenId();
        dst.groupNick = src.getGroupNick();
        dst.groupNickPinyin = src.getGroupNickPinyin();
        dst.tag = src.getTag();
        dst.modifyTime = System.currentTimeMillis();
    }

    /**
     * Leaves out cid and uid, which fits updateRow because it matches on those columns in its
     * where clause.
     */
    public static ContentValues toContentValues(GroupNickObject src) {
        if (src == null) {
            return null;
        }

        ContentValues dst = new ContentValues();
        dst.put(GroupNickEntry.ColumnName.GROUP_NICK, src.getGroupNick());
        dst.put(GroupNickEntry.ColumnName.GROUP_NICK_PINYIN, src.getGroupNickPinyin());
        dst.put(GroupNickEntry.ColumnName.TAG, src.getTag());
        dst.put(GroupNickEntry.ColumnName.MODIFY_TIME, System.currentTimeMillis());
        return dst;
    }

    /**
     * Reads columns by position. Positions 1 to 5 line up with the sort values on GroupNickEntry's
     * columns, so changing either means changing both. modifyTime is not read back.
     */
    public static GroupNickObject fromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        GroupNickObject groupNickObject = new GroupNickObject();
        groupNickObject.setConversationId(cursor
                .getString(1));
        groupNickObject.setOpenId(cursor.getLong(2));
        groupNickObject
                .setGroupNick(cursor.getString(3));
        groupNickObject.setGroupNickPinyin(cursor
                .getString(4));
        groupNickObject.setTag(cursor.getInt(5));
        return groupNickObject;
    }
}
