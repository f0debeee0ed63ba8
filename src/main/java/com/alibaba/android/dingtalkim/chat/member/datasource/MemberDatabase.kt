/*
 * Stores each conversation's members in a SQLite table chosen per cid through DBManager, and maps
 * rows to MemberObject and back. Reads go through queryMembersBySql, which turns each row into an
 * object with readMember. Writes go through insertMembers (a compiled replace-on-conflict insert),
 * updateMembers (ContentValues from fillValues, matched by cid and uid) and deleteMembersBySql.
 * saveMembers ties these together: it reads the local rows, gets insert, delete and update sets
 * from MemberDiffUtils, and applies them inside one transaction. The query, write and count
 * methods return an empty list or 0 when cid is empty or databaseName is null.
 */
package com.alibaba.android.dingtalkim.chat.member.datasource

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.alibaba.android.dingtalkbase.db.AbsDataSource
import com.alibaba.android.dingtalkim.chat.member.MemberObject
import com.alibaba.android.dingtalkim.chat.member.util.GroupRoleLabelUtils
import com.alibaba.android.dingtalkim.chat.member.util.MemberDiffUtils
import com.alibaba.android.dingtalkim.utils.IMGrayUtil
import com.alibaba.bee.DBManager
import com.alibaba.bee.DatabaseUtils
import com.alibaba.wukong.analytics.TraceUtils

/**
 * @description 会话群成员信息的数据库存储
 */
class MemberDatabase : AbsDataSource(), MemberDataSource {

    // 灰度开关: 开启时直接用传入的cid填充成员的cid, 不再读取数据库中的cid列
    private val useCidArgument = IMGrayUtil.isMemoryOptEnabled()

    // ----------------------------- 查 -----------------------------
    override fun getMembers(cid: String): List<MemberObject> {
        // A null id list makes buildWhere add no uid filter, so this returns every row for the
        // cid, robots included.
        return getMembersByIds(cid, null)
    }

    override fun getMembersByIds(cid: String, ids: List<Long>?): List<MemberObject> {
        // An empty list is treated like null, so it also returns the whole conversation rather
        // than nothing.
        return queryMembersBySql(cid, SQL.buildWhere(ids, true))
    }

    /**
     * The sql argument is a where clause, not a full statement, and it must hold exactly one
     * placeholder, because only the cid is bound as an argument. Clauses from SQL.buildWhere
     * always start with "cid=?", which meets this rule.
     */
    override fun queryMembersBySql(cid: String, sql: String): List<MemberObject> {
        var trace = TraceUtils.startTrace("[TAG] ConvMember", "im")

        val result = ArrayList<MemberObject>()

        // The early returns sit inside try, so endTrace still runs on them.
        try {
            if (cid.isEmpty()) {
                trace.logInfo("$logPrefix query failed, cid=$cid")
                return result
            }

            if (databaseName == null) {
                trace.logInfo("$logPrefix query failed, dbName is null")
                return result
            }

            val tableName = MemberEntry.getTableName(cid)
            // The table name comes from the cid, so each conversation reads its own table. A null
            // cursor is skipped and gives an empty result.
            val cursor = DBManager.getInstance().query(databaseName, MemberEntry::class.java, tableName, null, sql, arrayOf(cid), null, null)

            cursor?.use {
                while (it.moveToNext()) {
                    result.add(readMember(cid, it))
                }
            }

            trace.logInfo("$logPrefix query, cid=$cid, size=${result.size}")
        } finally {
            TraceUtils.endTrace(trace)
        }

        return result
    }

    // ----------------------------- 增 -----------------------------
    override fun insertMembers(cid: String, members: List<MemberObject>): Int {
        // Returns how many rows got a positive row id, not members.size. Rows that replace a
        // conflicting row still count.
        var trace = TraceUtils.startTrace("[TAG] ConvMember", "im")

        var result = 0
        try {
            if (cid.isEmpty() || members.isEmpty()) {
                trace.logInfo("$logPrefix insert failed, cid=$cid, size=${members.size}")
                return result
            }

            var dbname = databaseName
            if (dbname == null) {
                trace.logInfo("$logPrefix insert failed, dbName is null")
                return result
            }

            val dbMgr = DBManager.getInstance()

            val tableName = MemberEntry.getTableName(cid)
            // 冲突时进行replace操作
            val insertSql =
                DatabaseUtils.getInsertWithOnConflict(MemberEntry::class.java, tableName, SQLiteDatabase.CONFLICT_REPLACE)
            // The statement is compiled once and reused for every member. It is closed in the
            // finally block below, so it is closed even if an insert throws.
            val statement = dbMgr.compileStatement(dbname, MemberEntry::class.java, insertSql)

            // A single MemberEntry is reused. fillEntry overwrites every bound field on each pass,
            // so no values carry over from the previous member.
            val memberEntry = MemberEntry()
            try {
                dbMgr.beginTransaction(dbname)
                for (member in members) {
                    fillEntry(member, memberEntry)
                    memberEntry.bindArgs(statement)

                    val rowId = statement.executeInsert()
                    if (rowId > 0) {
                        result++
                    }
                    // Clears the bindings so the next member starts from an empty binding set.
                    statement.clearBindings()
                }
                // If setTransactionSuccessful is not reached because of an exception,
                // endTransaction rolls the batch back.
                dbMgr.setTransactionSuccessful(dbname)
            } finally {
                statement.close()
                dbMgr.endTransaction(dbname)
            }
            trace.logInfo("$logPrefix insert, cid=$cid, size=${members.size}, result=$result")

        } finally {
            TraceUtils.endTrace(trace)
        }

        return result
    }

    // ----------------------------- 增删改 -----------------------------
    override fun saveMembers(cid: String, members: List<MemberObject>, includeRobot: Boolean): Int {
        // The result is the sum of rows inserted, deleted and updated. For example, 2 new, 1
        // removed and 3 changed members give 6.
        var result = 0

        var trace = TraceUtils.startTrace("[TAG] ConvMember", "im")
        try {
            if (cid.isEmpty()) {
                trace.logInfo("$logPrefix replace failed, cid=$cid")
                return result
            }

            var dbname = databaseName
            if (dbname == null) {
                trace.logInfo("$logPrefix replace failed, dbName is null")
                return result
            }

            val dbMgr = DBManager.getInstance()

            // 更新之前, 需要先查询出来本地的member, 和参数中的member进行差异化对比, 得出最终需要的insert, delete, update集合
            val localMembers = queryMembersBySql(cid, SQL.buildWhere(null, includeRobot))
            // When includeRobot is false, robot rows are left out of the local set given to the
            // diff. The diff result is read by position: 0 is insert, 1 is delete, 2 is update.
            // Each entry may be null.
            val diffResult = MemberDiffUtils.diffMembers(members, localMembers)
            val insertMembers = diffResult[0]   // 需要新增的member
            val deleteMembers = diffResult[1]   // 需要移除的member
            val updateMembers = diffResult[2]   // 需要更新的member

            try {
                // The insert, delete and update helpers each open their own transaction inside
                // this outer one, which this method commits only after all three steps finish.
                dbMgr.beginTransaction(dbname)

                // 1. 新增
                if (insertMembers?.isNotEmpty() == true) {
                    val insertCount = insertMembers(cid, insertMembers)
                    result += insertCount
                }

                // 2. 删除
                if (deleteMembers?.isNotEmpty() == true) {
                    val deleteIds = deleteMembers.map { it.memberId }
                    // Deletion goes by uid through buildWhere with includeRobot true, so a listed
                    // robot row is deleted as well.
                    val deleteCount = deleteMembersByIds(cid, deleteIds)
                    result += deleteCount
                }

                // 3. 更新
                if (updateMembers?.isNotEmpty() == true) {
                    val updateCount = updateMembers(cid, updateMembers)
                    result += updateCount
                }

                dbMgr.setTransactionSuccessful(dbname)

                trace.logInfo("$logPrefix replace, cid=$cid, result=$result, " +
                                "toInsert.size=${insertMembers?.size}, toDelete.size=${deleteMembers?.size}, " +
                                "toUpdate.size=${updateMembers?.size}, includeRobot=$includeRobot")

            } finally {
                dbMgr.endTransaction(dbname)
            }
        } finally {
            TraceUtils.endTrace(trace)
        }

        return result
    }

    /**
     * The table is picked from the cid argument, but the cid bound in the where clause comes from
     * each member's name. name must be non-null or the !! throws.
     */
    override fun updateMembers(cid: String, members: List<MemberObject>): Int {
        var trace = TraceUtils.startTrace("[TAG] ConvMember", "im")

        var result = 0
        try {
            if (cid.isEmpty() || members.isEmpty()) {
                trace.logInfo("$logPrefix update failed, cid=$cid, size=${members.size}")
                return result
            }

            var dbname = databaseName
            if (dbname == null) {
                trace.logInfo("$logPrefix update failed, dbName is null")
                return result
            }

            val dbMgr = DBManager.getInstance()
            // One ContentValues is reused for every member and cleared after each update. Without
            // the clear, columns from an earlier member could leak into the next.
            val values = ContentValues(16)
            try {
                dbMgr.beginTransaction(dbname)

                for (member in members) {
                    fillValues(member, values)
                    val tableName = MemberEntry.getTableName(cid)
                    val sql = SQL.whereCidAndUid()
                    val args = arrayOf(member.name!!, member.memberId.toString())
                    // fillValues puts no cid or uid, so the update never changes a row's key
                    // columns. It only rewrites the other fields of the row matched by "cid=? AND
                    // uid=?".
                    val updateCount = dbMgr.update(dbname, MemberEntry::class.java, tableName, values, sql, args)
                    values.clear()
                    if (updateCount > 0) {
                        result += updateCount
                    }
                }

                dbMgr.setTransactionSuccessful(dbname)
            } finally {
                dbMgr.endTransaction(dbname)
            }
            trace.logInfo("$logPrefix insert, cid=$cid, size=${members.size}, result=$result")

        } finally {
            TraceUtils.endTrace(trace)
        }

        return result
    }

    // ----------------------------- 删 -----------------------------
    override fun deleteMembers(cid: String): Int {
        return deleteMembersByIds(cid, null)
    }

    /**
     * As with the query, a null or empty id list deletes every row of the conversation.
     */
    override fun deleteMembersByIds(cid: String, ids: List<Long>?): Int {
        return deleteMembersBySql(cid, SQL.buildWhere(ids, true))
    }

    override fun deleteMembersBySql(cid: String, sql: String): Int {
        var trace = TraceUtils.startTrace("[TAG] ConvMember", "im")

        var result = 0
        try {
            if (cid.isEmpty()) {
                trace.logInfo("$logPrefix delete failed, cid=$cid")
                return result
            }

            var dbname = databaseName
            if (dbname == null) {
                trace.logInfo("$logPrefix delete failed, dbName is null")
                return result
            }

            var tableName = MemberEntry.getTableName(cid)
            val dbMgr = DBManager.getInstance()
            try {
                dbMgr.beginTransaction(dbname)

                // The sql must contain exactly one placeholder, the cid. The returned row count is
                // what the method reports.
                result = DBManager.getInstance().delete(dbname, MemberEntry::class.java, tableName, sql, arrayOf(cid))

                dbMgr.setTransactionSuccessful(dbname)

                trace.logInfo("$logPrefix delete, cid=$cid, result=$result")
            } finally {
                dbMgr.endTransaction(dbname)
            }
        } finally {
            TraceUtils.endTrace(trace)
        }

        return result
    }

    /**
     * This class keeps no in-memory cache, so there is nothing to clear.
     */
    override fun clearCache() {
    }

    override fun getCount(cid: String): Int {
        var trace = TraceUtils.startTrace("[TAG] ConvMember", "im")

        var result = 0

        try {
            if (cid.isEmpty()) {
                trace.logInfo("$logPrefix getCount failed, cid=$cid")
                return result
            }

            var dbname = databaseName
            if (dbname == null) {
                trace.logInfo("$logPrefix getCount failed, dbName is null")
                return result
            }

            // Runs "SELECT count(*) FROM <table> where cid=?" with the cid bound. The count is
            // read from column 0 of the first row, and 0 is kept if the cursor is null or empty.
            val cursor = DBManager.getInstance().queryRaw(dbname, MemberEntry::class.java, SQL.countByCid(cid), arrayOf(cid))
            cursor?.use {
                if (it.moveToFirst()) {
                    result = it.getInt(0)
                }
            }

            trace.logInfo("$logPrefix getCount, cid=$cid, result=$result")
        } finally {
            TraceUtils.endTrace(trace)
        }

        return result
    }

    // ----------------------------- 工具 -----------------------------
    // -- cursor -> object
    private fun readMember(cid: String, cursor: Cursor): MemberObject {
        // When useCidArgument is on, the cid argument fills name and the cid column is not read.
        val member = MemberObject()
        member.name = if (useCidArgument) cid else cursor.getString(cursor.getColumnIndex("cid"))

        member.memberId = cursor.getLong(cursor.getColumnIndex("uid"))
        member.role = cursor.getLong(cursor.getColumnIndex("member_role"))
        member.avatar = cursor.getString(cursor.getColumnIndex("group_nick"))
        member.title = cursor.getString(cursor.getColumnIndex("display_name"))
        member.phone = cursor.getString(cursor.getColumnIndex("sort_key"))
        member.remark = cursor.getString(cursor.getColumnIndex("user_icon"))
        member.lastActiveTime = cursor.getLong(cursor.getColumnIndex("user_version"))
        member.createTime = cursor.getLong(cursor.getColumnIndex("org_id"))
        member.department = cursor.getString(cursor.getColumnIndex("org_name"))
        // is_robot is stored as 0 or 1. Only 1 maps to true.
        member.isSelected = cursor.getLong(cursor.getColumnIndex("is_robot")) == 1L
        member.orgName = cursor.getString(cursor.getColumnIndex("alias"))
        member.jobTitle = cursor.getString(cursor.getColumnIndex("alias_pinyin"))
        member.email = cursor.getString(cursor.getColumnIndex("nick"))
        member.mobile = cursor.getString(cursor.getColumnIndex("nick_pinyin"))
        member.pinyin = cursor.getString(cursor.getColumnIndex("mobile"))

        // custom_role_ids is read with a column check, so tables without that column give null,
        // which is passed to parseRoleIds.
        val customRoleIds = readNullableString(cursor, "custom_role_ids")
        member.roleIds = GroupRoleLabelUtils.parseRoleIds(customRoleIds)
        return member
    }

    /**
     * 读取可能不存在的字段, 列不存在时返回null
     */
    private fun readNullableString(cursor: Cursor, columnName: String): String? {
        val index = cursor.getColumnIndex(columnName)
        // getColumnIndex returns -1 for a missing column. That case returns null instead of
        // reading an invalid index.
        return if (index != -1) cursor.getString(index) else null
    }

    // -- object -> entry
    private fun fillEntry(member: MemberObject, entry: MemberEntry) {
        // This uses the same field-to-column pairing as readMember, so a member read and then
        // written goes back to the same columns.
        entry.cid = member.name
        entry.uid = member.memberId
        entry.memberRole = member.role
        entry.groupNick = member.avatar
        entry.displayName = member.title
        entry.sortKey = member.phone
        entry.userIcon = member.remark
        entry.userVersion = member.lastActiveTime
        entry.orgName = member.department
        entry.orgId = member.createTime
        entry.isRobot = member.isSelected
        entry.alias = member.orgName
        entry.aliasPinyin = member.jobTitle
        entry.nick = member.email
        entry.nickPinyin = member.mobile
        entry.mobile = member.pinyin
        // roleIds is joined into one string here and split again by parseRoleIds when read.
        entry.customRoleIds = GroupRoleLabelUtils.joinRoleIds(member.roleIds)
    }

    // -- values
    private fun fillValues(member: MemberObject, values: ContentValues) {
        // These are the same columns as fillEntry except cid and uid, which updateMembers uses
        // only in its where clause.
        values.put("member_role", member.role)
        values.put("group_nick", member.avatar)
        values.put("display_name", member.title)
        values.put("sort_key", member.phone)
        values.put("user_icon", member.remark)
        values.put("user_version", member.lastActiveTime)
        values.put("org_id", member.createTime)
        values.put("org_name", member.department)
        values.put("is_robot", member.isSelected)
        values.put("alias", member.orgName)
        values.put("alias_pinyin", member.jobTitle)
        values.put("nick", member.email)
        values.put("nick_pinyin", member.mobile)
        values.put("mobile", member.pinyin)
        values.put("custom_role_ids", GroupRoleLabelUtils.joinRoleIds(member.roleIds))
    }

    /**
     * Every clause built here starts with "cid=?", so callers bind exactly one argument, the cid.
     * Ids are written into the text as numbers instead of being bound.
     */
    private object SQL {
        const val whereCid = "cid=?"

        const val whereUidIn = "uid IN "
        const val whereUid = "uid=?"

        const val whereNotRobot = "is_robot =0"

        const val selectCountPrefix = "SELECT count(*) FROM "
        const val andOperator = " AND "
        const val whereKeyword = " where "

        /**
         * Example: ids [5, 7] with includeRobot false gives "cid=? AND is_robot =0 AND uid IN
         * (5,7)". With ids null or empty and includeRobot true, it gives just "cid=?".
         */
        fun buildWhere(ids: List<Long>?, includeRobot: Boolean): String {
            val sb = StringBuilder(whereCid)
            // exclude robots unless they are requested
            if (!includeRobot) {
                sb.append(andOperator).append(whereNotRobot)
            }

            // are we filtering to include a set of ids?
            if (ids != null && ids.isNotEmpty()) {
                sb.append(andOperator).append(whereUidIn)
                val count = ids.size
                sb.append("(")
                for (idx in 0 until count) {
                    sb.append(ids[idx])
                    // The last id closes the parenthesis and the others append a comma, so no
                    // comma trails. The surrounding check ensures the list is not empty here.
                    if (idx == count -1) {
                        sb.append(")")
                    } else {
                        sb.append(",")
                    }
                }
            }

            return sb.toString()
        }

        /**
         * Produces "cid=? AND uid=?". It needs two arguments, in that order: cid, then uid.
         */
        fun whereCidAndUid(): String {
            val whereCidAndUid = StringBuilder(whereCid)
            whereCidAndUid.append(andOperator).append(whereUid)
            return whereCidAndUid.toString()
        }

        /**
         * The table name is put into the SQL text, while the cid value is still passed as a bound
         * argument.
         */
        fun countByCid(cid: String): String {
            val sb = StringBuilder(selectCountPrefix)
            sb.append(MemberEntry.getTableName(cid))
            sb.append(whereKeyword).append(whereCid)
            return sb.toString()
        }
    }

    companion object {
        const val TAG = "MemberDatabase"

        /**
         * Starts every trace log line written by this class.
         */
        private const val logPrefix = "[MemberDatabase DB]"
    }
}
