/*
 * Reads and writes DingReadInfoEntity rows in the DingTalk V2 database through the inherited
 * mDBManager. Each query asks for all entity columns and walks the cursor inside use, so the
 * cursor is closed afterwards. Each row fills a fresh entity with fillWithCursor, and a null
 * cursor yields null or an empty list. Writes compile a replace statement for the table, bind each
 * entity with bindArgs, execute it and report how many rows were written. The batch write runs
 * inside a database transaction.
 */
package com.alibaba.taurus.ding.db

import com.alibaba.android.dingtalkbase.db.AbsDataSource
import com.alibaba.bee.DatabaseUtils
import com.alibaba.bee.SQLiteStatement
import com.alibaba.taurus.ding.utils.DingLogger
import java.util.concurrent.atomic.AtomicInteger

class DingReadInfoDataSource : AbsDataSource(), DingReadInfoDao {

    companion object {
        const val TAG = "DingReadInfoDataSource"
    }

    /**
     * Returns only the first matching row, or null when no row matches or the query returns no
     * cursor.
     */
    override fun findByDingId(dingId: String): DingReadInfoEntity? {
        val cursor = mDBManager.query(
                AbsDataSource.getDingTalkDatabaseNameV2(),
                DingReadInfoEntity::class.java,
                DingReadInfoEntity.TABLE_NAME,
                DingReadInfoEntity.getAllColumns(),
                "${DingReadInfoEntity.COLUMN_DING_ID} = ?",
                arrayOf(dingId), null, null)
        return cursor?.use { cursor ->
            if (cursor.moveToFirst()) {
                DingReadInfoEntity().apply {
                    this.fillWithCursor(cursor)
                }
            } else {
                null
            }
        }
    }

    override fun findByDingIds(dingIds: List<String>): List<DingReadInfoEntity> {
        val cursor = mDBManager.query(
                AbsDataSource.getDingTalkDatabaseNameV2(),
                DingReadInfoEntity::class.java,
                DingReadInfoEntity.TABLE_NAME,
                DingReadInfoEntity.getAllColumns(),
                "${DingReadInfoEntity.COLUMN_DING_ID} IN (${dingIds.joinToString(",") { "?" }})",
                dingIds.toTypedArray(), null, null)
        return cursor?.use {
            val list = ArrayList<DingReadInfoEntity>(it.count)
            while (it.moveToNext()) {
                val entity = DingReadInfoEntity().apply {
                    this.fillWithCursor(it)
                }
                list.add(entity)
            }
            return@use list
        } ?: emptyList()
    }

    /**
     * Passes no selection and limit as a string, so at most limit rows come back ordered by dingId
     * descending; for limit 20 that is up to 20 entities.
     */
    override fun findLatest(limit: Int): List<DingReadInfoEntity> {
        val cursor = mDBManager.query(
                AbsDataSource.getDingTalkDatabaseNameV2(),
                DingReadInfoEntity::class.java,
                DingReadInfoEntity.TABLE_NAME,
                DingReadInfoEntity.getAllColumns(),
                null, null, "${DingReadInfoEntity.COLUMN_DING_ID} DESC", limit.toString())
        return cursor?.use {
            val list = ArrayList<DingReadInfoEntity>(it.count)
            while (it.moveToNext()) {
                val entity = DingReadInfoEntity().apply {
                    this.fillWithCursor(it)
                }
                list.add(entity)
            }
            return@use list
        } ?: emptyList()
    }

    /**
     * Selects up to limit rows whose dingId compares below the given dingId, and returns an empty
     * list rather than null when no cursor comes back.
     */
    override fun findBefore(dingId: String, limit: Int): List<DingReadInfoEntity> {
        val cursor = mDBManager.query(
                AbsDataSource.getDingTalkDatabaseNameV2(),
                DingReadInfoEntity::class.java,
                DingReadInfoEntity.TABLE_NAME,
                DingReadInfoEntity.getAllColumns(),
                "${DingReadInfoEntity.COLUMN_DING_ID} < ?",
                arrayOf(dingId), "${DingReadInfoEntity.COLUMN_DING_ID} DESC", limit.toString())
        return cursor?.use {
            val list = ArrayList<DingReadInfoEntity>(it.count)
            while (it.moveToNext()) {
                val entity = DingReadInfoEntity().apply {
                    this.fillWithCursor(it)
                }
                list.add(entity)
            }
            return@use list
        } ?: emptyList()
    }

    /**
     * Returns 1 when the row was written and 0 when any step threw. The exception is logged, not
     * rethrown, and the statement is closed in every case.
     */
    override fun insert(dingReadInfo: DingReadInfoEntity): Int {
        var statement: SQLiteStatement? = null
        return try {
            statement = mDBManager.compileStatement(
                    AbsDataSource.getDingTalkDatabaseNameV2(),
                    DingReadInfoEntity::class.java,
                    DatabaseUtils.getReplaceStatement(DingReadInfoEntity::class.java,
                            DingReadInfoEntity.TABLE_NAME))

            dingReadInfo.bindArgs(statement)
            statement.execute()
            statement.clearBindings()
            1
        } catch (e: Exception) {
            DingLogger.logVerboseWithThrowable(TAG, "insert single: ", e)
            0
        } finally {
            closeSQLiteStatement(statement)
        }
    }

    /**
     * The AtomicInteger lets the transaction lambda report progress back out. The returned count
     * is the number of rows executed before any failure; for example, it is 2 if the third of five
     * entities throws.
     */
    override fun insertAll(dingReadInfos: List<DingReadInfoEntity>): Int {
        val count = AtomicInteger()
        mDBManager.execInTransaction(AbsDataSource.getDingTalkDatabaseNameV2(), {
            insertAllInTransaction(this, dingReadInfos, count)
        }, null)
        return count.get()
    }

    /**
     * Compiles one replace statement and reuses it for every entity, clearing bindings between
     * rows so no values carry over. An exception ends the loop and is logged, leaving count at the
     * number of rows already executed.
     */
    private fun insertAllInTransaction(
            dataSource: DingReadInfoDataSource,
            dingReadInfos: List<DingReadInfoEntity>,
            count: AtomicInteger) {
        var statement: SQLiteStatement? = null
        try {
            statement = dataSource.mDBManager.compileStatement(
                    AbsDataSource.getDingTalkDatabaseNameV2(),
                    DingReadInfoEntity::class.java,
                    DatabaseUtils.getReplaceStatement(DingReadInfoEntity::class.java,
                            DingReadInfoEntity.TABLE_NAME))
            for (entity in dingReadInfos) {
                entity.bindArgs(statement)
                statement.execute()
                statement.clearBindings()
                count.getAndAdd(1)
            }
        } catch (e: Exception) {
            DingLogger.logVerboseWithThrowable(TAG, "insert single: ", e)
        } finally {
            closeSQLiteStatement(statement)
        }
    }

    /**
     * This is the same name the factory registers this class under.
     */
    override fun getDataSourceName(): String {
        return "DingReadInfoDataSource"
    }
}
