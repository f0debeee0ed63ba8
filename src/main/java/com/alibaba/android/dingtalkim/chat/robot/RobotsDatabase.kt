/*
 * Stores each conversation's group robots in a table named from the conversation cid, through
 * DBManager, and answers the RobotsDataSource calls. Each public method opens a trace, returns 0
 * or an empty list when cid is empty or no database name is set, does its work, logs the result
 * and ends the trace in a finally block. Writes run inside a DBManager transaction. Inserts go
 * through one compiled REPLACE statement filled from a reused RobotEntry, updates use
 * ContentValues matched on cid and botUid, and queries and deletes go through private helpers that
 * take a where clause from the nested SQL object.
 */
package com.alibaba.android.dingtalkim.chat.robot

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.alibaba.android.dingtalkbase.db.AbsDataSource
import com.alibaba.android.dingtalkim.base.model.BotModelObject
import com.alibaba.bee.DBManager
import com.alibaba.bee.DatabaseUtils
import com.alibaba.wukong.analytics.TraceUtils
import com.alibaba.wukong.analytics.WKTrace

/**
 * 群内机器人数据库
 */
class RobotsDatabase: AbsDataSource(), RobotsDataSource {

    /**
     * LOG_PREFIX starts every trace message written here, so these log lines can be picked out.
     */
    companion object {
        private const val LOG_PREFIX = "[RobotsDatabase DB]"
        const val TAG = "RobotsDatabase"
    }

    /**
     * 获取cid对应的群内机器人
     *
     * @param cid
     * @return
     */
    override fun getRobots(cid: String): List<BotModelObject> {
        // The where clause "cid=?" is bound to cid, so every robot row stored for the conversation
        // is returned.
        return queryRobotsWhere(cid, SQL.getWhereCid())
    }

    /**
     * 批量创建群内机器人
     *
     * @param cid
     * @param robots
     */
    override fun insertRobots(cid: String, robots: List<BotModelObject>): Int {
        // The trace is declared outside the try so the finally block can end it on every path,
        // including the early returns of 0.
        var trace: WKTrace? = null
        try {
            trace = TraceUtils.startTrace("[TAG] ConvRobot", "im")
            // An empty cid or an empty list returns 0 before the database is touched; for example,
            // no robots gives 0 and one log line.
            if (cid.isEmpty() || robots.isEmpty()) {
                trace!!.logInfo("$LOG_PREFIX insert failed, cid=$cid, size=${robots.size}")
                return 0
            }
            // The return inside run leaves insertRobots itself, not just the lambda, because run
            // is inline.
            val dbName = databaseName ?: run {
                trace!!.logInfo("$LOG_PREFIX insert failed, dbName is null")
                return 0
            }

            var total = 0
            val dbManager = DBManager.getInstance()
            // One RobotEntry is reused for every row; fillEntry overwrites all four fields each
            // time, so no value carries over from the previous robot.
            val entry = RobotEntry()
            // The statement is compiled once for the cid's table with CONFLICT_REPLACE, so a row
            // that clashes on a unique constraint is replaced instead of failing the batch.
            val statement = dbManager.compileStatement(dbName, RobotEntry::class.java,
                    DatabaseUtils.getInsertWithOnConflict(RobotEntry::class.java,
                            RobotEntry.getShardTableName(cid), SQLiteDatabase.CONFLICT_REPLACE))
            try {
                dbManager.beginTransaction(dbName)

                for (robot in robots) {
                    fillEntry(cid, robot, entry)
                    entry.bindArgs(statement)
                    // executeInsert returns the new row id, or -1 when the insert fails, so only
                    // positive ids are counted; three robots with one failed insert give 2.
                    val rowId = statement.executeInsert()
                    if (rowId > 0L) {
                        total++
                    }
                    // Bindings are cleared so the next robot is bound onto an empty statement.
                    statement.clearBindings()
                }
                // This is reached only if every insert finished without throwing; an exception
                // skips it, so endTransaction does not commit the batch.
                dbManager.setTransactionSuccessful(dbName)
            } finally {
                // The statement is closed and the transaction ended even when an insert throws.
                statement.close()
                dbManager.endTransaction(dbName)
            }

            trace!!.logInfo("$LOG_PREFIX insert, cid=$cid, size=${robots.size}, result=$total")
            return total
        } finally {
            TraceUtils.endTrace(trace)
        }
    }

    /**
     * 批量更新群内机器人
     *
     * @param cid
     * @param robots
     * @return
     */
    override fun removeRobots(cid: String, robots: List<BotModelObject>): Int {
        // Updates rather than deletes: each robot's row, matched by cid and botUid, is overwritten
        // with cid, botUid, name and icon, and the affected row counts are summed.
        var trace: WKTrace? = null
        try {
            trace = TraceUtils.startTrace("[TAG] ConvRobot", "im")
            if (cid.isEmpty() || robots.isEmpty()) {
                trace!!.logInfo("$LOG_PREFIX update failed, cid=$cid, size=${robots.size}")
                return 0
            }
            val dbName = databaseName ?: run {
                trace!!.logInfo("$LOG_PREFIX update failed, dbName is null")
                return 0
            }

            var total = 0
            val dbManager = DBManager.getInstance()
            try {
                // A capacity of 4 matches the four columns that fillValues puts.
                val values = ContentValues(4)
                dbManager.beginTransaction(dbName)

                for (robot in robots) {
                    fillValues(cid, robot, values)
                    // "cid=? AND botUid=?" is bound to cid and the uid as text; a robot with no
                    // stored row adds 0, so two robots of which one is stored give 1.
                    val result = dbManager.update(dbName, RobotEntry::class.java,
                            RobotEntry.getShardTableName(cid), values, SQL.buildWhereCidAndUid(),
                            arrayOf(cid, robot.botUid.toString()))

                    // The values are cleared so the next robot starts from an empty set.
                    values.clear()
                    if (result > 0) total += result
                }
                dbManager.setTransactionSuccessful(dbName)
            } finally {
                dbManager.endTransaction(dbName)
            }

            trace!!.logInfo("$LOG_PREFIX insert, cid=$cid, size=${robots.size}, result=$total")
            return total
        } finally {
            TraceUtils.endTrace(trace)
        }
    }

    /**
     * 删除conversation下的所有机器人
     *
     * @param cid
     * @return
     */
    override fun deleteRobots(cid: String): Int {
        // Passing null uids makes the where clause just "cid=?", so every row of the conversation
        // is deleted.
        return updateRobotUids(cid, null)
    }

    /**
     * 删除cid下指定uid的机器人，uids为空时删除全部
     *
     * @param cid
     * @param uids
     */
    override fun updateRobotUids(cid: String, uids: List<Long>?): Int {
        // Deletes rows: uids [3, 7] give "cid=? AND botUid IN (3,7)", and null or empty uids
        // delete every row for cid.
        return deleteRobotsWhere(cid, SQL.buildWhereBotUids(uids))
    }

    /**
     * Counts the cid's rows with a raw count query, returning 0 for an empty cid, no database
     * name, a null cursor or no first row.
     */
    override fun getRobotCount(cid: String): Int {
        var trace: WKTrace? = null
        try {
            trace = TraceUtils.startTrace("[TAG] ConvRobot", "im")
            if (cid.isEmpty()) {
                trace!!.logInfo("$LOG_PREFIX getCount failed, cid=$cid")

                return 0
            }

            val dbName = databaseName ?: run {
                trace!!.logInfo("$LOG_PREFIX getCount failed, dbName is null")

                return 0
            }
            var count = 0

            // The table name is built into the SQL text while cid is bound to the single "?"; use
            // closes the cursor.
            DBManager.getInstance().queryRaw(dbName, RobotEntry::class.java,
                    SQL.buildCountSql(cid), arrayOf(cid))?.use {
                if (it.moveToFirst()) {
                    // count(*) is the only column, at index 0.
                    count = it.getInt(0)
                }
            }

            trace!!.logInfo("$LOG_PREFIX getCount, cid=$cid, result=$count")
            return count
        } finally {
            TraceUtils.endTrace(trace)
        }
    }

    /**
     * 根据cid和条件获取群内机器人
     * @param suffix 会话cid，同时用于拼接分表名
     * @param where
     * @return
     */
    private fun queryRobotsWhere(suffix: String, where: String): List<BotModelObject> {
        // suffix is both the table suffix and the only bound argument, so where must hold exactly
        // one placeholder, as "cid=?" does.
        var trace: WKTrace? = null
        try {
            trace = TraceUtils.startTrace("[TAG] ConvRobot", "im")
            val list = ArrayList<BotModelObject>()
            if (suffix.isEmpty()) {
                trace!!.logInfo("$LOG_PREFIX query failed, cid=$suffix")

                return list
            }

            // Only checks for null; databaseName is read again for the query call below.
            databaseName ?: run {
                trace!!.logInfo("$LOG_PREFIX query failed, dbName is null")

                return list
            }

            DBManager.getInstance().query(
                    databaseName, RobotEntry::class.java,
                    RobotEntry.getShardTableName(suffix),
                    null, where, arrayOf(suffix), null, null)?.use {
                // Each row becomes a BotModelObject through readRobot; a null cursor leaves the
                // list empty.
                while (it.moveToNext()) {
                    list.add(readRobot(it))
                }
            }
            trace!!.logInfo("$LOG_PREFIX query, cid=$suffix, size=${list.size}")
            return list
        } finally {
            TraceUtils.endTrace(trace)
        }
    }

    /**
     * 根据条件删除群内机器人
     *
     * @param cid
     * @param where
     */
    private fun deleteRobotsWhere(cid: String, where: String?): Int {
        // Only cid is bound, so where must have exactly one "?"; buildWhereBotUids writes uids
        // into the text as numbers for this reason.
        var trace: WKTrace? = null
        try {
            trace = TraceUtils.startTrace("[TAG] ConvRobot", "im")
            var result = 0
            if (cid.isEmpty()) {
                trace!!.logInfo("$LOG_PREFIX delete failed, cid=$cid")

                return result
            }

            val dbName = databaseName ?: run {
                trace!!.logInfo("$LOG_PREFIX delete failed, dbName is null")

                return result
            }

            val tableName = RobotEntry.getShardTableName(cid)
            val database = DBManager.getInstance()
            try {
                database.beginTransaction(dbName)

                // result is the number of rows deleted, and the single delete is wrapped in a
                // transaction.
                result = DBManager.getInstance().delete(dbName, RobotEntry::class.java, tableName, where, arrayOf(cid))
                database.setTransactionSuccessful(dbName)

                trace!!.logInfo("$LOG_PREFIX delete, cid=$cid, result=$result")
            } finally {
                database.endTransaction(dbName)
            }

            return result
        } finally {
            TraceUtils.endTrace(trace)
        }
    }

    /**
     * Reads botUid, name and icon by column name; the cid column is not copied into the model.
     */
    private fun readRobot(cursor: Cursor): BotModelObject {
        val botModelObject = BotModelObject()
        botModelObject.botUid = cursor.getLong(cursor.getColumnIndex("botUid"))
        botModelObject.name = cursor.getString(cursor.getColumnIndex("name"))
        botModelObject.icon = cursor.getString(cursor.getColumnIndex("icon"))

        return botModelObject
    }

    /**
     * Sets every field that bindArgs writes into the compiled insert statement.
     */
    private fun fillEntry(cid: String, robot: BotModelObject, entry: RobotEntry) {
        entry.cid = cid
        entry.botUid = robot.botUid
        entry.name = robot.name
        entry.icon = robot.icon
    }

    /**
     * The keys are the same column names that readRobot reads back.
     */
    private fun fillValues(cid: String, robot: BotModelObject, values: ContentValues) {
        values.put("cid", cid)
        values.put("botUid", robot.botUid)
        values.put("name", robot.name)
        values.put("icon", robot.icon)
    }

    override fun clear() {
    }

    /**
     * Builds where clauses and count SQL from fixed fragments, each starting with the cid
     * condition.
     */
    private object SQL {
        const val SELECT_COUNT = "SELECT count(*) FROM "
        const val WHERE_CLAUSE = " where "
        const val WHERE_CID = "cid=?"
        const val AND_OP = " AND "
        const val WHERE_UID = "botUid=?"


        fun getWhereCid(): String {
            return WHERE_CID
        }

        fun buildCountSql(cid: String): String {
            return SELECT_COUNT + RobotEntry.getShardTableName(cid) + WHERE_CLAUSE + WHERE_CID
        }

        fun buildWhereCidAndUid(): String {
            return "$WHERE_CID$AND_OP$WHERE_UID"
        }

        /**
         * 拼接cid条件，uids非空时追加botUid的IN条件
         */
        fun buildWhereBotUids(uids: List<Long>?): String {
            // The result always starts with "cid=?", so deletes stay within one conversation
            // whatever uids holds.
            val builder = StringBuilder(WHERE_CID)
            if (uids != null && uids.isNotEmpty()) {
                builder.append(AND_OP)
                builder.append("botUid IN ")

                val size = uids.size
                builder.append("(")
                // Puts a comma between ids and ")" after the last one; [5] gives "(5)" and [1, 2]
                // gives "(1,2)".
                for (i in 0 until size) {
                    builder.append(uids[i])
                    if (i == size - 1) {
                        builder.append(")")
                    } else {
                        builder.append(",")
                    }
                }
            }

            return builder.toString()
        }
    }
}
