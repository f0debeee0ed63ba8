/*
 * SQLite-backed LocalDataSource for one entity class, working through the DBManager singleton. The
 * constructor derives the table name and the insert and update SQL once from the class's table
 * info. Each operation then resolves the database file from the current AuthService open id, so
 * one instance works on whichever account's database is current at call time. Filtered queries and
 * deletes turn the map into a WHERE clause through SqlParam. Cursors become entities through
 * DataSourceEntitys.toEntities, and bulk writes reuse one compiled statement inside a transaction.
 */
package com.alibaba.android.dingtalkim.datasource.local.db;

import android.database.Cursor;

import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkim.datasource.DataSourceTraceUtil;
import com.alibaba.android.dingtalkim.datasource.local.DataCondition;
import com.alibaba.android.dingtalkim.datasource.local.DataSourceEntity;
import com.alibaba.android.dingtalkim.datasource.local.DataSourceEntitys;
import com.alibaba.bee.DBManager;
import com.alibaba.bee.DatabaseUtils;
import com.alibaba.bee.SQLiteStatement;
import com.alibaba.wukong.auth.AuthService;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * 数据库实现类
 *
 */
public class DbDataSourceImpl implements DbDataSource {
    private static final String TAG = "DbDataSource";
    private final Class<? extends DataSourceEntity> entityClass;
    private final String tableName;
    private final String insertSql;
    private final String updateSql;

    public DbDataSourceImpl(Class<? extends DataSourceEntity> entityClass) {
        this.entityClass = entityClass;
        this.tableName = DatabaseUtils.getTableInfo(this.entityClass).getTableName();
        // Both SQL strings are built once per instance but compiled again on every insert or
        // update call.
        this.insertSql = DatabaseUtils.getInsertWithOnConflict(this.entityClass, this.tableName, 5);
        this.updateSql = DatabaseUtils.getUpdateStatement(this.entityClass, this.tableName);
    }

    @Override
    public Collection<DataSourceEntity> query(Map<String, Object> m, DataCondition how) {
        // With a null map or condition, SqlParam leaves selection and args null, which makes this
        // call match queryAll's arguments.
        SqlParam sqlParam = SqlParam.build(m, this.entityClass, how);
        Cursor cursor = DBManager.getInstance()
                .query(getDbName(), this.entityClass, this.tableName, null, sqlParam.selection, sqlParam.selectionArgs, null, null);
        return DataSourceEntitys.toEntities(this.entityClass, cursor);
    }

    @Override
    public Collection<DataSourceEntity> queryRaw(String selection, String[] selectionArgs) {
        Cursor cursor = DBManager.getInstance().queryRaw(getDbName(), this.entityClass, selection, selectionArgs);
        return DataSourceEntitys.toEntities(this.entityClass, cursor);
    }

    @Override
    public Collection<DataSourceEntity> queryAll() {
        Cursor cursor = DBManager.getInstance().query(getDbName(), this.entityClass, this.tableName, null, null, null, null, null);
        return DataSourceEntitys.toEntities(this.entityClass, cursor);
    }

    @Override
    public int insert(DataSourceEntity entity) {
        if (entity == null) {
            return 0;
        }

        SQLiteStatement statement = null;
        try {
            statement = DBManager.getInstance().compileStatement(getDbName(), this.entityClass, this.insertSql);
            DataSourceEntitys.bindEntity(statement, entity);
            long l = statement.executeInsert();
            // executeInsert yields -1 when no row was stored, so the result is 1 for a stored row
            // and 0 otherwise.
            return (l != -1) ? 1 : 0;
        } catch (Exception e) {
            DataSourceTraceUtil.log(TAG, "insert() error, ", e.getMessage());
            return 0;
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    @Override
    public int insertAll(Collection<DataSourceEntity> sourceList) {
        if (CollectionUtils.isEmpty(sourceList)) {
            DataSourceTraceUtil.log(TAG, "insert(Collection), param is null.");
            return 0;
        }

        int insertSize = 0;
        SQLiteStatement statement = null;
        try {
            // One statement is compiled and reused for every entity, with clearBindings after each
            // insert so values do not carry over to the next row.
            statement = DBManager.getInstance().compileStatement(getDbName(), this.entityClass, this.insertSql);

            DBManager.getInstance().beginTransaction(getDbName());

            for (DataSourceEntity entity : sourceList) {
                if (entity == null) {
                    continue;
                }
                DataSourceEntitys.bindEntity(statement, entity);
                long l = statement.executeInsert();
                // A row rejected with -1 is not counted but does not stop the batch.
                if (l != -1) {
                    ++insertSize;
                }
                statement.clearBindings();
            }

            DBManager.getInstance().setTransactionSuccessful(getDbName());
        } catch (Exception e) {
            DataSourceTraceUtil.log(TAG, "bulkMerge(Collection) occur error: ", e.getMessage());
            // An exception resets the count to 0 and skips setTransactionSuccessful, so the
            // transaction is not marked successful when endTransaction runs.
            insertSize = 0;
        } finally {
            if (statement != null) {
                statement.close();
            }

            // endTransaction sits in finally, so a transaction opened above is closed even after
            // an exception.
            DBManager.getInstance().endTransaction(getDbName());
        }

        return insertSize;
    }

    @Override
    public int update(DataSourceEntity source) {
        if (source == null) {
            return 0;
        }

        SQLiteStatement statement = null;
        try {
            statement = DBManager.getInstance().compileStatement(getDbName(), this.entityClass, this.updateSql);
            DataSourceEntitys.bindEntity(statement, source);
            long l = statement.executeUpdateDelete();
            // executeUpdateDelete returns the number of rows changed, narrowed here to int.
            return (int) l;
        } catch (Exception e) {
            DataSourceTraceUtil.log(TAG, "update() error, ", e.getMessage());
            return 0;
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    @Override
    public int updateAll(Collection<DataSourceEntity> sourceList) {
        // This method has no empty check: an empty collection runs an empty transaction and
        // returns 0.
        int updateSize = 0;
        SQLiteStatement statement = null;
        try {
            statement = DBManager.getInstance().compileStatement(getDbName(), this.entityClass, this.updateSql);

            DBManager.getInstance().beginTransaction(getDbName());

            for (DataSourceEntity entity : sourceList) {
                if (entity == null) {
                    continue;
                }
                DataSourceEntitys.bindEntity(statement, entity);
                long l = statement.executeUpdateDelete();
                // Counts are summed per entity, so two entities that each match one row give 2.
                updateSize += l;
                statement.clearBindings();
            }

            DBManager.getInstance().setTransactionSuccessful(getDbName());
        } catch (Exception e) {
            DataSourceTraceUtil.log(TAG, "update(Collection) occur error: ", e.getMessage());
            updateSize = 0;
        } finally {
            if (statement != null) {
                statement.close();
            }

            DBManager.getInstance().endTransaction(getDbName());
        }

        return updateSize;
    }

    @Override
    public int delete(Map<String, Object> m, DataCondition how) {
        // With a null map, SqlParam gives a null selection and null args, the same arguments
        // deleteAll passes.
        SqlParam sqlParam = SqlParam.build(m, this.entityClass, how);
        int affected = DBManager.getInstance().delete(getDbName(), this.entityClass, this.tableName, sqlParam.selection, sqlParam.selectionArgs);
        return affected;
    }

    @Override
    public int deleteAll() {
        int affected = DBManager.getInstance().delete(getDbName(), this.entityClass, this.tableName, null, null);
        DataSourceTraceUtil.log(TAG, "deleteAll(boolean) clear db data, size:", String.valueOf(affected));
        return affected;
    }


    private String getDbName() {
        // The file name follows the signed-in open id, so each account gets its own database file,
        // and the name is read again on every call.
        return AuthService.getInstance().getOpenId() + ".db";
    }
}
