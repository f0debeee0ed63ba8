/*
 * SQLite access for pre-download persistence. Tasks are stored in tb_predownload_task and deleted
 * by unique_key; groups are stored in tbl_predownload_group and deleted by group_id. Each write
 * kind has a StatementCallback whose get compiles its statement on demand. saveAll wraps six
 * collections in BulkEntry objects and hands them to DBManagerUtils.executeBulkEntries in a single
 * call. loadAllTasks and loadGroups read rows back into entities through fillWithCursor. Update
 * and merge statements come from the AbsDataSource helpers, while delete statements are written
 * here and bind only the key column.
 */
package com.alibaba.android.dingtalkim.predownload.db;

import android.database.Cursor;

import com.alibaba.android.dingtalkbase.db.AbsDataSource;
import com.alibaba.android.dingtalkbase.utils.DBManagerUtils;
import com.alibaba.android.dingtalkbase.utils.Lists;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.predownload.LogUtil;
import com.alibaba.bee.DatabaseUtils;
import com.alibaba.bee.SQLiteStatement;
import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

class TaskDataSourceImpl extends AbsDataSource {


    /**
     * Update statement for group rows built from GroupEntity's table mapping. bindArgs is not
     * overridden, so binding uses StatementCallback's own implementation.
     */
    private final DBManagerUtils.StatementCallback updateGroupCallback = new DBManagerUtils.StatementCallback() {
        @Override
        public Object get() {
            return createStatement();
        }

        public SQLiteStatement createStatement() {
            return getUpdateStatement("tbl_predownload_group", GroupEntity.class);
        }
    };

    private final DBManagerUtils.StatementCallback updateTaskCallback = new DBManagerUtils.StatementCallback() {
        @Override
        public Object get() {
            return createStatement();
        }

        public SQLiteStatement createStatement() {
            return getUpdateStatement("tb_predownload_task", TaskEntity.class);
        }
    };

    /**
     * Bulk-merge statement for task rows, from getBulkMergeStatement. saveAll lists it first.
     */
    private final DBManagerUtils.StatementCallback bulkMergeTaskCallback = new DBManagerUtils.StatementCallback() {
        @Override
        public Object get() {
            return createStatement();
        }

        public SQLiteStatement createStatement() {
            return getBulkMergeStatement("tb_predownload_task", TaskEntity.class);
        }
    };

    private final DBManagerUtils.StatementCallback bulkMergeGroupCallback = new DBManagerUtils.StatementCallback() {
        @Override
        public Object get() {
            return createStatement();
        }

        public SQLiteStatement createStatement() {
            return getBulkMergeStatement("tbl_predownload_group", GroupEntity.class);
        }
    };

    /**
     * Deletes one task row per entry by unique_key. bindArgs fills the single placeholder and
     * binds nothing for entries that are not TaskEntity.
     */
    private final DBManagerUtils.StatementCallback deleteTaskCallback = new DBManagerUtils.StatementCallback() {
        @Override
        public Object get() {
            return createStatement();
        }

        public SQLiteStatement createStatement() {
            // Appends a WHERE clause to the table-clear statement, giving "<clear statement> WHERE
            // unique_key = ?", so only the row with the bound key is affected.
            return mDBManager.compileStatement(getDatabaseName(), TaskEntity.class, StringUtils.concat(
                    DatabaseUtils.getClearTableStatement("tb_predownload_task"),
                    " WHERE ",
                    "unique_key",
                    " = ?"));
        }

        @Override
        public void bindArgs(BaseTableEntry obj, SQLiteStatement statement) {
            if (obj instanceof TaskEntity) {
                statement.bindString(1, ((TaskEntity) obj).uniqueKey);
            }
        }
    };

    /**
     * Same pattern as the task delete, keyed by group_id and binding only GroupEntity entries.
     */
    private final DBManagerUtils.StatementCallback deleteGroupCallback = new DBManagerUtils.StatementCallback() {
        @Override
        public Object get() {
            return createStatement();
        }

        public SQLiteStatement createStatement() {
            return mDBManager.compileStatement(getDatabaseName(), GroupEntity.class, StringUtils.concat(
                    DatabaseUtils.getClearTableStatement("tbl_predownload_group"),
                    " WHERE ",
                    "group_id",
                    " = ?"));
        }

        @Override
        public void bindArgs(BaseTableEntry obj, SQLiteStatement statement) {
            if (obj instanceof GroupEntity) {
                statement.bindString(1, ((GroupEntity) obj).groupId);
            }
        }
    };

    void saveAll(Collection<? extends BaseTableEntry> bulkMergeTasks,
                 Collection<? extends BaseTableEntry> updateTasks,
                 Collection<? extends BaseTableEntry> deleteTasks,
                 Collection<? extends BaseTableEntry> bulkMergeGroups,
                 Collection<? extends BaseTableEntry> updateGroups,
                 Collection<? extends BaseTableEntry> deleteGroups) {


        // executeBulkEntries receives the entries in this order: task merges, group merges, task
        // updates, group updates, task deletes, group deletes.
        DBManagerUtils.executeBulkEntries(mDBManager, Arrays.asList(
                taskBulkMergeEntry(bulkMergeTasks),
                groupBulkMergeEntry(bulkMergeGroups),
                taskUpdateEntry(updateTasks),
                groupUpdateEntry(updateGroups),
                taskDeleteEntry(deleteTasks),
                groupDeleteEntry(deleteGroups)
        ));
    }

    /**
     * Each helper pairs a collection with one of the final callback fields, so the same callback
     * instances serve every saveAll call.
     */
    private DBManagerUtils.BulkEntry groupUpdateEntry(Collection<? extends BaseTableEntry> updateGroups) {
        return new DBManagerUtils.BulkEntry(updateGroups, updateGroupCallback);
    }

    private DBManagerUtils.BulkEntry taskUpdateEntry(Collection<? extends BaseTableEntry> updateTasks) {
        return new DBManagerUtils.BulkEntry(updateTasks, updateTaskCallback);
    }

    private DBManagerUtils.BulkEntry taskBulkMergeEntry(Collection<? extends BaseTableEntry> bulkMergeTasks) {
        return new DBManagerUtils.BulkEntry(bulkMergeTasks, bulkMergeTaskCallback);
    }

    private DBManagerUtils.BulkEntry groupBulkMergeEntry(Collection<? extends BaseTableEntry> bulkMergeGroups) {
        return new DBManagerUtils.BulkEntry(bulkMergeGroups, bulkMergeGroupCallback);
    }

    private DBManagerUtils.BulkEntry taskDeleteEntry(Collection<? extends BaseTableEntry> deleteTasks) {
        return new DBManagerUtils.BulkEntry(deleteTasks, deleteTaskCallback);
    }

    private DBManagerUtils.BulkEntry groupDeleteEntry(Collection<? extends BaseTableEntry> deleteGroups) {
        return new DBManagerUtils.BulkEntry(deleteGroups, deleteGroupCallback);
    }


    /**
     * Reads every task row with all TaskEntity columns, with no selection or ordering. A failure
     * is logged and the rows read before it are returned, so the result is never null.
     */
    public List<TaskEntity> loadAllTasks() {

        List<TaskEntity> loadedTasks = Lists.newArrayList();
        Cursor cursor = null;
        try {
            cursor = mDBManager.query(
                    getDatabaseName(),
                    TaskEntity.class,
                    "tb_predownload_task",
                    DatabaseUtils.getColumnNames(TaskEntity.class),
                    null,
                    null,
                    null,
                    null
            );
            if (cursor == null) {
                return loadedTasks;
            }
            while (cursor.moveToNext()) {
                TaskEntity entity = new TaskEntity();
                entity.fillWithCursor(cursor);
                loadedTasks.add(entity);
            }
        } catch (Throwable e) {
            LogUtil.logWithException("[doLoad] error: ", e);
        } finally {
            // Closing happens in finally, so the cursor is released on every path, including the
            // early return and an exception.
            if (null != cursor) {
                cursor.close();
            }
        }
        return loadedTasks;
    }

    /**
     * Returns null for empty input but a list, possibly empty, otherwise. The ids are joined into
     * an IN list; for example, ids a and b give group_id IN ('a','b'), and a null id becomes the
     * literal 'null'.
     */
    public List<GroupEntity> loadGroups(Collection<String> groupIds) {
        if (Lists.isEmpty(groupIds)) {
            return null;
        }

        DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
        for (String id : groupIds) {
            // escaped SQL string literal, so ids cannot alter the query
            builder.append(android.database.DatabaseUtils.sqlEscapeString(String.valueOf(id))).append(",");
        }
        // The empty check above guarantees at least one id, so there is always one trailing comma
        // to drop; for example, 'a','b', becomes 'a','b'.
        builder.delete(builder.length() - 1, builder.length());

        String ids = builder.toString();

        List<GroupEntity> groups = Lists.newArrayList();

        Cursor cursor = null;
        try {
            // Raw query with no bind arguments, because the ids are already quoted literals in the
            // SQL text.
            cursor = mDBManager.queryRaw(getDatabaseName(), GroupEntity.class, StringUtils.concat(
                    "SELECT * FROM ",
                    "tbl_predownload_group",
                    " WHERE ",
                    "group_id",
                    " IN (",
                    ids,
                    ")"), null);

            if (cursor == null) {
                LogUtil.log("[loadGroups] cursor = null");
                return groups;
            }

            while (cursor.moveToNext()) {
                GroupEntity group = new GroupEntity();
                group.fillWithCursor(cursor);
                groups.add(group);
            }
        } catch (Throwable e) {
            LogUtil.logWithException("[doLoad] error: ", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }

        }

        return groups;
    }

    /**
     * Deletes each given task by unique_key through executeBulk, using a callback created on each
     * call. Empty input returns without touching the database.
     */
    public void deleteTasks(Collection<TaskEntity> delTasks) {

        if (Lists.isEmpty(delTasks)) {
            return;
        }

        DBManagerUtils.executeBulk(mDBManager, delTasks, new DBManagerUtils.StatementCallback() {
            @Override
            public Object get() {
                return createStatement();
            }

            public SQLiteStatement createStatement() {
                // Builds the same "<clear statement> WHERE unique_key = ?" form as
                // deleteTaskCallback, binding one key per entry.
                return mDBManager.compileStatement(getDatabaseName(), TaskEntity.class, StringUtils.concat(
                        DatabaseUtils.getClearTableStatement("tb_predownload_task"),
                        " WHERE ",
                        "unique_key",
                        " = ?")
                );
            }

            @Override
            public void bindArgs(BaseTableEntry obj, SQLiteStatement statement) {
                if (obj instanceof TaskEntity) {
                    statement.bindString(1, ((TaskEntity) obj).uniqueKey);
                }
            }
        });
    }
}
