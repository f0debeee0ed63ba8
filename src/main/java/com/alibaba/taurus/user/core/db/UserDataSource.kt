/*
 * Reads and writes UserBaseEntity rows of the SimpleUser table in the database named by
 * getDingTalkDatabaseNameV2, going through the inherited mDBManager. Queries turn each cursor row
 * into a new entity via fillWithCursor and close the cursor with use, and a null cursor yields
 * null rather than an empty list. Writes compile a replace statement from the entity class and
 * bind and execute one entity at a time, with saveAll wrapping the batch in one execInTransaction
 * call. Single-element lists in findByUids and saveAll are routed to findByUid and save.
 */
package com.alibaba.taurus.user.core.db

import android.database.Cursor
import com.alibaba.android.dingtalkbase.db.AbsDataSource
import com.alibaba.bee.DatabaseUtils
import com.alibaba.bee.SQLiteStatement
import com.alibaba.doraemon.performance.DDStringBuilderProxy
import com.alibaba.taurus.user.core.utils.UserLogUtils
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger

class UserDataSource : AbsDataSource(), UserDao {

    /**
     * Returns the same string the factory registers this class under.
     */
    override fun getDataSourceName(): String = TAG

    override fun findByUids(uids: List<String>): List<UserBaseEntity>? {
        // A single uid reuses findByUid, which returns null instead of an empty list when the row
        // is missing.
        if (uids.size == 1) {
            val uid = uids[0]
            val user = findByUid(uid)
            return if (user == null) null else listOf(user)
        } else {
            // One placeholder per uid keeps the values bound rather than spliced into SQL; uids
            // [a, b, c] give the selection "uid in (?,?,?) " with args [a, b, c].
            val args = arrayOfNulls<String>(uids.size)

            val sql = DDStringBuilderProxy.getDDStringBuilder()
            val idField = "uid"
            sql.append(idField).append(" in (")
            for (i in uids.indices) {
                sql.append("?")
                args[i] = uids[i]
                if (i != uids.size - 1) {
                    sql.append(",")
                } else {
                    sql.append(") ")
                }
            }

            val cursor: Cursor? = mDBManager.query(
                getDingTalkDatabaseNameV2(),
                UserBaseEntity::class.java,
                "SimpleUser",
                UserBaseEntity.getAllColumns(),
                sql.toString(),
                args,
                null,
                null
            )

            if (null != cursor) {
                // Only matching rows are returned, so uids without a row are absent and the order
                // is the database's, not the input's.
                val list = ArrayList<UserBaseEntity>(cursor.count)
                cursor.use {
                    while (it.moveToNext()) {
                        val contact = UserBaseEntity()
                        contact.fillWithCursor(it)
                        list.add(contact)
                    }
                }
                return list
            }
        }
        return null
    }

    override fun findByUid(uid: String): UserBaseEntity? {
        val cursor = mDBManager.query(
            getDingTalkDatabaseNameV2(),
            UserBaseEntity::class.java,
            "SimpleUser",
            UserBaseEntity.getAllColumns(),
            "uid = ?",
            arrayOf(uid),
            null,
            null
        )
        if (null != cursor) {
            // use closes the cursor even when returning from inside the block; only the first
            // matching row is read.
            cursor.use {
                if (it.moveToFirst()) {
                    val contact = UserBaseEntity()
                    contact.fillWithCursor(it)
                    return contact
                }
            }
        }
        return null
    }

    override fun queryWithLimit(limit: Int): List<UserBaseEntity>? {
        // No selection or order is given, so up to limit rows come back in whatever order the
        // database returns them.
        val cursor = mDBManager.query(
            getDingTalkDatabaseNameV2(),
            UserBaseEntity::class.java,
            "SimpleUser",
            UserBaseEntity.getAllColumns(),
            null,
            null,
            null,
            limit.toString()
        )
        if (null != cursor) {
            val list = ArrayList<UserBaseEntity>(cursor.count)
            cursor.use {
                while (it.moveToNext()) {
                    val contact = UserBaseEntity()
                    contact.fillWithCursor(it)
                    list.add(contact)
                }
            }
            return list
        }
        return null
    }

    override fun save(user: UserBaseEntity): Int {
        // Stays null if compileStatement throws; the finally block passes it to
        // closeSQLiteStatement in every case.
        var statement: SQLiteStatement? = null
        // Returns 1 after the row is replaced and 0 when any exception was caught and logged.
        try {
            statement = mDBManager.compileStatement(getDingTalkDatabaseNameV2(), UserBaseEntity::class.java, DatabaseUtils.getReplaceStatement(UserBaseEntity::class.java, "SimpleUser"))
            user.bindArgs(statement)
            statement.execute()
            // Resetting the bindings after each execute means the next bind starts from no values.
            statement.clearBindings()
            return 1
        } catch (e: java.lang.Exception) {
            UserLogUtils.logException(TAG, "getUserBaseEntityByUid: ", e)
            return 0
        } finally {
            closeSQLiteStatement(statement)
        }
    }

    override fun saveAll(users: List<UserBaseEntity>): Int {
       if (users.size == 1){
           return save(users[0])
       }else{
           // Mutable holder the Runnable increments per executed row; it is read after
           // execInTransaction returns.
           val count = AtomicInteger()
           mDBManager.execInTransaction(getDingTalkDatabaseNameV2(), Runnable {
               var statement: SQLiteStatement? = null
               try {
                   statement = mDBManager.compileStatement(getDingTalkDatabaseNameV2(), UserBaseEntity::class.java, DatabaseUtils.getReplaceStatement(UserBaseEntity::class.java, "SimpleUser"))
                   for (entity in users) {
                           entity.bindArgs(statement)
                           statement.execute()
                           statement.clearBindings()
                           // Counted only after execute succeeds, so an exception partway through
                           // leaves the count at the rows written before it, since the exception
                           // is caught inside the Runnable.
                           count.getAndIncrement();
                   }
               } catch (e: java.lang.Exception) {
                   UserLogUtils.logException(TAG, "getUserBaseEntityByUid: ", e)
               } finally {
                   closeSQLiteStatement(statement)
               }
           }, null)
           return count.get();
       }
    }

    companion object {
        const val TAG = "UserDataSource"
    }
}
