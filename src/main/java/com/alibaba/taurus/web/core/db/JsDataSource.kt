/*
 * Implements JsDataDao on the database named by getDingTalkDatabaseNameV2, through mDBManager from
 * AbsDataSource. Writes compile an update or replace statement built from the entity class, bind
 * one entity's fields, run it and close the statement in finally. Errors are logged and reported
 * as a count instead of being thrown. replaceAll reuses one compiled statement for a whole list
 * inside a single transaction.
 */
package com.alibaba.taurus.web.core.db

import android.database.Cursor
import com.alibaba.android.dingtalkbase.db.AbsDataSource
import com.alibaba.bee.DatabaseUtils
import com.alibaba.bee.SQLiteStatement
import com.alibaba.taurus.web.model.WebLogger
import java.util.concurrent.atomic.AtomicInteger

class JsDataSource : AbsDataSource(), JsDataDao{

    companion object {
        const val TAG = "JsDataSource"
    }

    /**
     * Returns null when the cursor is null or has no rows. Otherwise only the first matching row
     * is read, and the unique index on jsKey allows at most one.
     */
    override fun findByKey(jsKey: String): JsDataEntity? {
        @Suppress("JoinDeclarationAndAssignment")
        var cursor: Cursor?

        cursor = mDBManager.query(
            getDingTalkDatabaseNameV2(),
            JsDataEntity::class.java,
            JsDataEntity.TABLE_NAME,
            JsDataEntity.getAllColumns(),
            "${JsDataEntity.COLUMN_KEY} = ?",
            arrayOf(jsKey),
            null,
            null
        )

        @Suppress("JoinDeclarationAndAssignment")
        var taskEntity: JsDataEntity? = null
        // use closes the cursor even if fillWithCursor throws.
        cursor?.use {
            if (it.moveToFirst()) {
                taskEntity = JsDataEntity().apply {
                    fillWithCursor(it)
                }
            }
        }

        return taskEntity
    }

    // Returns 1 on success, 0 on failure or when there is nothing to update
    override fun update(jsData: JsDataEntity?): Int {
        // A null entity skips the block and falls through to return 0.
        jsData?.let {
            var sqLiteStatement: SQLiteStatement? = null
            // The try is an expression, so its 1 or 0 becomes the result, and the finally block
            // still closes the statement first.
            return try {
                sqLiteStatement = mDBManager.compileStatement(
                    getDingTalkDatabaseNameV2(),
                    JsDataEntity::class.java,
                    DatabaseUtils.getUpdateStatement(
                        JsDataEntity::class.java, JsDataEntity.TABLE_NAME
                    )
                )
                it.bindArgs(sqLiteStatement)
                sqLiteStatement.execute()
                sqLiteStatement.clearBindings()
                1
            } catch (e: Exception) {
                WebLogger.infoWithThrowable(TAG, "insertJsDataEntity: ", e)
                0
            } finally {
                closeSQLiteStatement(sqLiteStatement)
            }
        }

        return 0
    }

    /**
     * Rows are matched by jsKey alone, so the entity's other fields play no part. The result is
     * whatever mDBManager.delete returns.
     */
    override fun delete(entity: JsDataEntity): Int {
        return mDBManager.delete(
            getDingTalkDatabaseNameV2(),
            JsDataEntity::class.java,
            JsDataEntity.TABLE_NAME,
            "${JsDataEntity.COLUMN_KEY} = ?",
            arrayOf(entity.jsKey)
        )
    }

    /**
     * Inserts the row, or replaces the existing row with the same jsKey. Returns 1 when the
     * statement runs and 0 after a logged failure.
     */
    override fun replace(jsData: JsDataEntity): Int {
        var sqLiteStatement: SQLiteStatement? = null
        return try {
            sqLiteStatement = mDBManager.compileStatement(
                getDingTalkDatabaseNameV2(),
                JsDataEntity::class.java,
                DatabaseUtils.getReplaceStatement(
                    JsDataEntity::class.java, JsDataEntity.TABLE_NAME
                )
            )
            jsData.bindArgs(sqLiteStatement)
            sqLiteStatement.execute()
            sqLiteStatement.clearBindings()
            1
        } catch (e: Exception) {
            WebLogger.infoWithThrowable(TAG, "insertJsDataEntity: ", e)
            0
        } finally {
            closeSQLiteStatement(sqLiteStatement)
        }
    }

    // Writes all entities in one transaction and returns how many were written
    override fun replaceAll(jsData: MutableList<JsDataEntity>): Int {
        // A single entity skips the transaction and goes through replace. An empty list takes the
        // else branch, so an empty transaction runs and the result is 0.
        if (jsData.size == 1) {
            return replace(jsData[0])
        } else {
            // A mutable counter that the Runnable can update and the method can read afterwards.
            val successSize = AtomicInteger()
            mDBManager.execInTransaction(getDingTalkDatabaseNameV2(), Runnable {
                var sqLiteStatement: SQLiteStatement? = null
                try {
                    sqLiteStatement = mDBManager.compileStatement(
                        getDingTalkDatabaseNameV2(),
                        JsDataEntity::class.java,
                        DatabaseUtils.getReplaceStatement(
                            JsDataEntity::class.java,
                            JsDataEntity.TABLE_NAME
                        )
                    )

                    // The count rises only after each execute succeeds, and the first exception
                    // ends the loop. For example, with five entities where the third throws, the
                    // count is 2.
                    for (jsEntity in jsData) {
                        jsEntity.bindArgs(sqLiteStatement)
                        sqLiteStatement.execute()
                        sqLiteStatement.clearBindings()
                        successSize.getAndIncrement()
                    }
                } catch (e: Exception) {
                    WebLogger.infoWithThrowable(TAG, "insertJsDataEntity: ", e)
                } finally {
                    closeSQLiteStatement(sqLiteStatement)
                }
            }, null)

            return successSize.get()
        }
    }

    /**
     * This string matches the key WebDatabaseFactory registers for this class.
     */
    override fun getDataSourceName(): String {
        return "JsDataSource"
    }

}
