/*
 * Stores offline tasks in one table of the database named by OfflineTaskContext, converting
 * between OfflineTaskInfo objects and OfflineTaskEntry rows through toTaskEntry and toTaskInfo.
 * Each public method first reads the database name and returns 0 or null when that name is empty
 * or its input is missing. Writes find a row by its key or its row id. Reads either fetch the
 * oldest running tasks older than a time threshold or map a list of keys to their stored status.
 * Database errors are caught and logged, so callers see them only as a 0 count or a short or empty
 * result.
 */
package com.alibaba.android.dingtalkbase.offline.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalkbase.offline.OfflineTaskContext;
import com.alibaba.android.dingtalkbase.offline.model.OfflineTaskInfo;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.bee.DBManager;
import com.alibaba.bee.DatabaseUtils;
import com.alibaba.bee.SQLiteStatement;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OfflineTaskDB {

    private static final String TAG = OfflineTaskDB.class.getSimpleName();

    /**
     * Selection and ordering clauses shared by the queries below. The running status value is
     * joined into the text once, when the class loads, while the time threshold, key and id stay
     * as bound arguments.
     */
    static final class SQL {

        /**
         * Matches a row whose key equals the first argument or whose row id equals the second. An
         * update or delete can therefore reach a row known only by its id, and every row matching
         * either value is affected.
         */
        public static final String WHERE_KEY_OR_ID = OfflineTaskEntry.ColumnName.KEY + "=? or _id=?";

        /**
         * Selects tasks still marked running whose stored time is strictly below the bound
         * threshold, so a row whose time equals the threshold is left out.
         */
        public static final String WHERE_RUNNING_BEFORE = (OfflineTaskEntry.ColumnName.TASK_STATUS + "=" + OfflineTaskInfo.TaskStatus.RUNNING.getStatus()
                + " and " + OfflineTaskEntry.ColumnName.TIME + "<?");

        /**
         * Oldest first, so the row limit in queryPendingTasks keeps the earliest tasks.
         */
        public static final String ORDER_BY_TIME = OfflineTaskEntry.ColumnName.TIME + " ASC";

        private SQL() {}
    }

    private static boolean isStringEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * Returns the id that executeInsert reports for the new row, or 0 when the input or database
     * name is missing or any step throws. The key column has a unique index and the insert ignores
     * conflicts, so a second task with an existing key adds no row.
     */
    public static long insertTask(OfflineTaskInfo info) {
        Log.d(TAG, "insert task");
        String dbName = OfflineTaskContext.getInstance().getDbName();
        if ((null == info) || isStringEmpty(dbName)) {
            TraceUtils.logTraceError("offline", TAG, StringUtils.concat(new String[]{"i info:", info == null ? "null" : String.valueOf(info.hashCode()), " dn:", dbName}));
            return 0;
        }
        long key = 0;
        SQLiteStatement insertTaskSql = null;
        // The statement is compiled on every call and closed in the finally block, even when
        // binding or execution throws.
        try {
            // conflict algorithm 4: ignore
            insertTaskSql = DBManager.getInstance().compileStatement(dbName, OfflineTaskEntry.class,
                DatabaseUtils.getInsertWithOnConflict(OfflineTaskEntry.class, OfflineTaskEntry.TABLE_NAME,
                    4));
            // The entry gets no row id from info. info.status must be set, since a null status
            // throws in toTaskEntry and the catch below turns that into a 0 result.
            OfflineTaskEntry task = toTaskEntry(info);
            if (null != task) {
                task.bindArgs(insertTaskSql);
                key = insertTaskSql.executeInsert();
                insertTaskSql.clearBindings();
                task.clear();
            }
        } catch (Exception e) {
            TraceUtils.logTraceError("offline", TAG, CommonUtils.getStackMsg(e));
            Log.e(TAG, "insert error");
        } finally {
            if (null != insertTaskSql) {
                insertTaskSql.close();
            }
        }
        return key;
    }

    /**
     * Deletes the rows matching the task's key or id and returns how many were removed. A 0 also
     * stands for missing input, an empty database name or a thrown error, so 0 alone does not tell
     * which happened.
     */
    public static int deleteTask(OfflineTaskInfo info) {
        Log.d(TAG, "delete task");
        String dbName = OfflineTaskContext.getInstance().getDbName();
        if ((null == info) || isStringEmpty(dbName)) {
            TraceUtils.logTraceError("offline", TAG, StringUtils.concat(new String[]{"d info:", (info == null ? "null" : String.valueOf(info.hashCode())), " dn:", dbName}));
            return 0;
        }

        int ret = 0;
        try {
            ret = DBManager.getInstance().delete(dbName, OfflineTaskEntry.class, OfflineTaskEntry.TABLE_NAME, SQL.WHERE_KEY_OR_ID,
                new String[]{info.taskKey, String.valueOf(info.id)});
        } catch (Exception e) {
            TraceUtils.logTraceError("offline", TAG, CommonUtils.getStackMsg(e));
            Log.e(TAG, "delete error");
        }
        return ret;
    }

    /**
     * Writes only the status and time columns and leaves the rest of the row as it was. A null
     * info.status throws inside the try and gives 0.
     */
    public static int updateTask(OfflineTaskInfo info) {
        Log.d(TAG, "update task status");
        String dbName = OfflineTaskContext.getInstance().getDbName();
        if ((null == info) || isStringEmpty(dbName)) {
            TraceUtils.logTraceError("offline", TAG, StringUtils.concat(new String[]{"us info:", info == null ? "null" : String.valueOf(info.hashCode()), " dn:", dbName}));
            return 0;
        }

        int ret = 0;
        try {
            ContentValues values = new ContentValues();
            values.put(OfflineTaskEntry.ColumnName.TASK_STATUS, info.status.getStatus());
            values.put(OfflineTaskEntry.ColumnName.TIME, info.updateTime);
            ret = DBManager.getInstance().update(dbName, OfflineTaskEntry.class, OfflineTaskEntry.TABLE_NAME, values, SQL.WHERE_KEY_OR_ID, new String[]{info.taskKey, String.valueOf(info.id)});
        } catch (Exception e) {
            TraceUtils.logTraceError("offline", TAG, CommonUtils.getStackMsg(e));
            Log.e(TAG, "update status error");
        }

        return ret;
    }

    /**
     * Uses the same row matching as updateTask but writes the retry count and time and leaves
     * status alone. A retry bump therefore does not change whether queryPendingTasks picks the
     * task up.
     */
    public static int updateRetryInfo(OfflineTaskInfo info) {
        Log.d(TAG, "update retry time");
        String dbName = OfflineTaskContext.getInstance().getDbName();
        if ((null == info) || isStringEmpty(dbName)) {
            TraceUtils.logTraceError("offline", TAG, StringUtils.concat(new String[]{"ur info:", info == null ? "null" : String.valueOf(info.hashCode()), " dn:", dbName}));
            return 0;
        }

        int ret = 0;
        try {
            ContentValues values = new ContentValues();
            values.put(OfflineTaskEntry.ColumnName.RETRY, info.retryCount);
            values.put(OfflineTaskEntry.ColumnName.TIME, info.updateTime);
            ret = DBManager.getInstance().update(dbName, OfflineTaskEntry.class, OfflineTaskEntry.TABLE_NAME, values, SQL.WHERE_KEY_OR_ID, new String[]{info.taskKey, String.valueOf(info.id)});
        } catch (Exception e) {
            TraceUtils.logTraceError("offline", TAG, CommonUtils.getStackMsg(e));
            Log.e(TAG, "update retry error");
        }

        return ret;
    }

    /**
     * Returns up to count running tasks whose time is below timeThreshold, oldest first, each as a
     * new OfflineTaskInfo. It returns null for count <= 0 or an empty database name, and an empty
     * list when nothing matches. Example: count 2 and threshold 1000 with running rows at times
     * 300, 900, 1000 and 1500 give the tasks at 300 and 900, because 1000 is not below the
     * threshold.
     */
    public static List<OfflineTaskInfo> queryPendingTasks(int count, long timeThreshold) {
        Log.d(TAG, "get task list");
        String dbName = OfflineTaskContext.getInstance().getDbName();
        if ((count <= 0) || isStringEmpty(dbName)) {
            TraceUtils.logTraceError("offline", TAG, StringUtils.concat(new String[]{"gu:", String.valueOf(count), " dn:", dbName}));
            return null;
        }

        List<OfflineTaskInfo> ret = new ArrayList<OfflineTaskInfo>();
        Cursor cursor = null;
        try {
            cursor = DBManager.getInstance().query(dbName, OfflineTaskEntry.class, OfflineTaskEntry.TABLE_NAME,
                DatabaseUtils.getColumnNames(OfflineTaskEntry.class), SQL.WHERE_RUNNING_BEFORE,
                new String[]{String.valueOf(timeThreshold)}, SQL.ORDER_BY_TIME, String.valueOf(count));
            if (null != cursor) {
                // One entry object serves every row. fillWithCursor overwrites it, toTaskInfo
                // copies its values into a new info, and clear empties it before the next row.
                OfflineTaskEntry task = new OfflineTaskEntry();
                while (cursor.moveToNext()) {
                    task.fillWithCursor(cursor);
                    ret.add(toTaskInfo(task));
                    task.clear();
                }
            }
        } catch (Exception e) {
            // An error midway leaves the rows already read in the list, so the caller gets a
            // partial list rather than null.
            Log.e(TAG, "getList error");
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return ret;
    }

    /**
     * Maps each given key that has a row to its stored status, and keys with no row are simply
     * absent from the map. Returns null for a null or empty list or an empty database name. A
     * query failure returns whatever entries were read before it.
     */
    public static HashMap<String, OfflineTaskInfo.TaskStatus> queryTaskStatus(List<String> keyList) {
        Log.d(TAG, "get task status");
        String dbName = OfflineTaskContext.getInstance().getDbName();
        if ((null == keyList) || keyList.isEmpty() || isStringEmpty(dbName)) {
            return null;
        }

        // Builds one placeholder per key. The first ? is appended before the loop so commas fall
        // only between placeholders, and three keys give "key in (?, ?, ?)".
        DDStringBuilder selection = new DDStringBuilder();
        selection.append(OfflineTaskEntry.ColumnName.KEY);
        selection.append(" in (");
        selection.append("?");
        for (int i = 1; i < keyList.size(); i++) {
            selection.append(", ?");
        }
        selection.append(")");

        // The array keeps list order, so the i-th placeholder binds the i-th key. A key listed
        // twice binds twice but still yields one map entry.
        String[] keyArray = new String[keyList.size()];
        for (int i = 0; i < keyList.size(); i++) {
            keyArray[i] = keyList.get(i);
        }

        HashMap<String, OfflineTaskInfo.TaskStatus> ret = new HashMap<String, OfflineTaskInfo.TaskStatus>();
        Cursor cursor = null;
        try {
            cursor = DBManager.getInstance().query(dbName, OfflineTaskEntry.class, OfflineTaskEntry.TABLE_NAME,
                DatabaseUtils.getColumnNames(OfflineTaskEntry.class), selection.toString(), keyArray, null, null);
            if (null != cursor) {
                OfflineTaskEntry task = new OfflineTaskEntry();
                while (cursor.moveToNext()) {
                    task.fillWithCursor(cursor);
                    ret.put(task.mKey, OfflineTaskInfo.TaskStatus.fromValue(task.mTaskStatus));
                    task.clear();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "get task status error");
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return ret;
    }

    /**
     * Copies every column, including the row id held by the base entry, and turns the stored
     * integer back into a TaskStatus through fromValue.
     */
    private static OfflineTaskInfo toTaskInfo(OfflineTaskEntry entry) {
        if (null == entry) {
            return null;
        }

        OfflineTaskInfo info = new OfflineTaskInfo();
        info.taskKey = entry.mKey;
        info.url = entry.mUrl;
        info.retryCount = entry.mRetry;
        info.taskDomain = entry.mDomain;
        info.payload = entry.mExtras;
        info.headers = entry.mHeaders;
        info.storageKey = entry.mStorageId;
        info.updateTime = entry.mTime;
        info.status = OfflineTaskInfo.TaskStatus.fromValue(entry.mTaskStatus);
        info.maxRetryTime = entry.mMaxRetryTime;
        info.id = entry._id;
        return info;
    }

    /**
     * Leaves the entry's row id unset, so a new row's id comes from the insert itself. The status
     * enum is stored as its integer value.
     */
    private static OfflineTaskEntry toTaskEntry(OfflineTaskInfo info) {
        if (null == info) {
            return null;
        }

        OfflineTaskEntry entry = new OfflineTaskEntry();
        entry.mStorageId = info.storageKey;
        entry.mDomain = info.taskDomain;
        entry.mHeaders = info.headers;
        entry.mTime = info.updateTime;
        entry.mExtras = info.payload;
        entry.mKey = info.taskKey;
        entry.mUrl = info.url;
        entry.mRetry = info.retryCount;
        entry.mTaskStatus = info.status.getStatus();
        entry.mMaxRetryTime = info.maxRetryTime;

        return entry;
    }

}
