/*
 * Implements the trace DAO with the base data source's database manager, reading and writing rows
 * of the table named by TraceEntity.TABLE_NAME. Each read runs a query, fills a new TraceEntity
 * from every cursor row with fillWithCursor, then closes the cursor. Deletes build a where clause
 * with bound arguments. Insert compiles a fresh statement on each call. Reads that return whole
 * rows take their column list from TraceEntity.ALL_COLUMN, and ordered reads sort by collect time.
 */
package com.alibaba.taurus.map.kit.db

import android.database.Cursor
import com.alibaba.android.dingtalkbase.db.AbsDataSource
import com.alibaba.bee.DatabaseUtils
import com.alibaba.bee.SQLiteStatement
import com.alibaba.taurus.map.kit.utils.MapLogUtil

class TraceDataSource : AbsDataSource(), TraceDao {

    companion object {
        /**
         * MapDatabaseFactory registers and looks up this source under this name, and
         * getDataSourceName returns the same value, so the two must stay equal.
         */
        const val DATA_SOURCE_NAME = "TraceDataSource"
    }

    override fun count(): Int {
        var cursor: Cursor? = null
        try {
            // Counts by fetching only the id column of every row and reading the cursor's row
            // count. A null cursor gives 0, and finally closes any cursor that was opened.
            cursor = mDBManager.query(
                getDingTalkDatabaseNameV2(),
                TraceEntity::class.java,
                TraceEntity.TABLE_NAME,
                arrayOf(TraceEntity.COLUMN_ID), null, null, null, null)
            return cursor?.count ?: 0
        } finally {
            cursor?.close()
        }
    }

    override fun listAll(): List<TraceEntity> {
        // Reads every row, newest collect time first. The list is presized to the cursor count,
        // and a null cursor gives an empty list rather than null.
        val cursor = mDBManager.query(
            getDingTalkDatabaseNameV2(),
            TraceEntity::class.java,
            TraceEntity.TABLE_NAME,
            TraceEntity.ALL_COLUMN, null, null, "${TraceEntity.COLUMN_COLLECT_TIME} DESC", null)
        return if (cursor != null) {
            val elementList = ArrayList<TraceEntity>(cursor.count)
            cursor.use {
                while (it.moveToNext()) {
                    val traceEntity = TraceEntity()
                    traceEntity.fillWithCursor(it)
                    elementList.add(traceEntity)
                }
            }
            elementList
        } else {
            emptyList()
        }
    }

    override fun findRecentByTraceId(traceId: String, limit: Int): List<TraceEntity> {
        // Filters on the trace ID as a bound argument, sorts newest first and passes the limit as
        // text, so a limit of 3 returns at most the three most recent rows.
        val cursor = mDBManager.query(
            getDingTalkDatabaseNameV2(),
            TraceEntity::class.java,
            TraceEntity.TABLE_NAME,
            TraceEntity.ALL_COLUMN,
            "${TraceEntity.COLUMN_TRACE_ID} = ?",
            arrayOf(traceId), "${TraceEntity.COLUMN_COLLECT_TIME} DESC", "$limit")
        return if (cursor != null) {
            val elementList = ArrayList<TraceEntity>(cursor.count)
            cursor.use {
                while (it.moveToNext()) {
                    val traceEntity = TraceEntity()
                    traceEntity.fillWithCursor(it)
                    elementList.add(traceEntity)
                }
            }
            elementList
        } else {
            emptyList()
        }
    }

    override fun listRecent(limit: Int): List<TraceEntity> {
        // Works like findRecentByTraceId but across all trace IDs.
        val cursor = mDBManager.query(
            getDingTalkDatabaseNameV2(),
            TraceEntity::class.java,
            TraceEntity.TABLE_NAME,
            TraceEntity.ALL_COLUMN,
            null, null, "${TraceEntity.COLUMN_COLLECT_TIME} DESC", "$limit")
        return if (cursor != null) {
            val elementList = ArrayList<TraceEntity>(cursor.count)
            cursor.use {
                while (it.moveToNext()) {
                    val traceEntity = TraceEntity()
                    traceEntity.fillWithCursor(it)
                    elementList.add(traceEntity)
                }
            }
            elementList
        } else {
            emptyList()
        }
    }

    override fun findUnorderedByTraceId(traceId: String, limit: Int): MutableList<TraceEntity>? {
        // There is no order clause, so the database decides which matching rows fill the limit.
        val cursor = mDBManager.query(
            getDingTalkDatabaseNameV2(),
            TraceEntity::class.java,
            TraceEntity.TABLE_NAME,
            TraceEntity.ALL_COLUMN,
            "${TraceEntity.COLUMN_TRACE_ID} = ?",
            arrayOf(traceId), null, "$limit")
        // Unlike the list methods above, a null cursor gives null here, as the nullable return
        // type allows.
        return if (cursor != null) {
            val elementList = ArrayList<TraceEntity>(cursor.count)
            cursor.use {
                while (it.moveToNext()) {
                    val traceEntity = TraceEntity()
                    traceEntity.fillWithCursor(it)
                    elementList.add(traceEntity)
                }
            }
            elementList
        } else {
            null
        }
    }

    override fun findByTraceId(traceId: String): MutableList<TraceEntity>? {
        // Has no limit, so it returns every row of the trace in no set order. It gives null when
        // the query returns no cursor.
        val cursor = mDBManager.query(
            getDingTalkDatabaseNameV2(),
            TraceEntity::class.java,
            TraceEntity.TABLE_NAME,
            TraceEntity.ALL_COLUMN,
            "${TraceEntity.COLUMN_TRACE_ID} = ?",
            arrayOf(traceId), null, null)
        return if (cursor != null) {
            val elementList = ArrayList<TraceEntity>(cursor.count)
            cursor.use {
                while (it.moveToNext()) {
                    val traceEntity = TraceEntity()
                    traceEntity.fillWithCursor(it)
                    elementList.add(traceEntity)
                }
            }
            elementList
        } else {
            null
        }
    }

    override fun deleteByIds(ids: List<Long>) {
        // Returns early because an empty list would leave the clause as an unclosed "IN (".
        if (ids.isEmpty()) return
        val sb = StringBuilder()
        sb.append("${TraceEntity.COLUMN_ID} IN (")
        val whereArgs: Array<String?> = ids.map {
            it.toString()
        }.toTypedArray()
        // Adds one placeholder per ID and closes on the last: ids [5, 9, 12] give "id IN (?, ?,
        // ?)" with the arguments "5", "9" and "12".
        for (i in 0 until ids.size) {
            if (i == ids.size - 1) {
                sb.append("?)")
            } else {
                sb.append("?, ")
            }
        }
        mDBManager.delete(getDingTalkDatabaseNameV2(),
            TraceEntity::class.java,
            TraceEntity.TABLE_NAME,
            sb.toString(),
            whereArgs)

    }

    override fun deleteByTraceId(traceId: String) {
        // Removes every row whose trace ID equals the argument, which is bound rather than spliced
        // into the SQL.
        mDBManager.delete(
            getDingTalkDatabaseNameV2(),
            TraceEntity::class.java,
            TraceEntity.TABLE_NAME,
            "${TraceEntity.COLUMN_TRACE_ID} = ?",
            arrayOf(traceId))
    }

    override fun insert(traceEntity: TraceEntity): Long {
        var statement: SQLiteStatement? = null
        try {
            // Builds the statement from DatabaseUtils.getReplaceStatement for this table, and the
            // entity binds its own fields to it.
            statement = mDBManager.compileStatement(
                getDingTalkDatabaseNameV2(),
                TraceEntity::class.java,
                DatabaseUtils.getReplaceStatement(TraceEntity::class.java, TraceEntity.TABLE_NAME)
            )
            traceEntity.bindArgs(statement)
            val resultId = statement.executeInsert()
            // Bindings are cleared after the insert runs, and the statement is closed in finally
            // whether or not the insert succeeded.
            statement.clearBindings()
            return resultId
        } catch (ex: Exception) {
            MapLogUtil.logError("TraceDataSource", "insertTraceEntity: ", ex)
        } finally {
            closeSQLiteStatement(statement)
        }

        return 0
    }

    override fun getDataSourceName(): String {
        return DATA_SOURCE_NAME
    }

}
