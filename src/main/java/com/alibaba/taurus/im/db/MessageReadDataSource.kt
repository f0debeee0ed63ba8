/*
 * Reads and writes message read-state rows in the MessageRead table through the inherited
 * mDBManager. The two list queries select rows whose timestamp is at or before a cutoff, one of
 * them also filtering by cid, and they cap the count with a limit. The single lookup matches cid
 * and mid and returns the first row or null. Batch insert and update each run inside
 * execInTransaction and compile one statement that is reused for every item. Each cursor is closed
 * by use, and write failures are logged instead of thrown.
 */
package com.alibaba.taurus.im.db

import com.alibaba.android.dingtalkbase.db.AbsDataSource
import com.alibaba.bee.DatabaseUtils
import com.alibaba.bee.SQLiteStatement
import com.alibaba.taurus.im.utils.IMLogger

class MessageReadDataSource : AbsDataSource(), MessageReadDao {
    override fun getMessageReadInfoList(timestamp: Long, limit: Int): List<MessageReadEntity> {
        // The cutoff is inclusive: with timestamp 1000 the bound value is "1000" and rows stamped
        // 1000 are returned, and a limit of 500 is passed as the string "500".
        val cursor = mDBManager.query(getDingTalkDatabaseNameV2(),
            MessageReadEntity::class.java,
            MessageReadEntity.TABLE_NAME,
            MessageReadEntity.getAllColumns(),
            "${MessageReadEntity.COLUMN_TIMESTAMP} " + " <= ?",
            arrayOf(timestamp.toString()),
            null,
            limit.toString())

        return if (cursor == null) {
            listOf()
        } else {
            val tempResultList = ArrayList<MessageReadEntity>(cursor.count)
            cursor.use {
                while (it.moveToNext()) {
                    val newInfo = MessageReadEntity()
                    newInfo.fillWithCursor(it)
                    tempResultList.add(newInfo)
                }
            }
            tempResultList
        }
    }

    override fun getMessageReadInfoList(cid: String, timestamp:Long, limit: Int): List<MessageReadEntity> {
        // The bound values follow placeholder order, timestamp first and cid second; swapping them
        // would compare the timestamp column with the cid.
        val cursor = mDBManager.query(getDingTalkDatabaseNameV2(),
            MessageReadEntity::class.java,
            MessageReadEntity.TABLE_NAME,
            MessageReadEntity.getAllColumns(),
            "${MessageReadEntity.COLUMN_TIMESTAMP} " + " <= ?" + " AND ${MessageReadEntity.COLUMN_CID} = ?",
            arrayOf(timestamp.toString(), cid, ),
            null,
            limit.toString())

        return if (cursor == null) {
            listOf()
        } else {
            val tempResultList = ArrayList<MessageReadEntity>(cursor.count)
            cursor.use {
                while (it.moveToNext()) {
                    val newInfo = MessageReadEntity()
                    newInfo.fillWithCursor(it)
                    tempResultList.add(newInfo)
                }
            }
            tempResultList
        }
    }

    /**
     * Only the first matching row is returned, and null comes back both when the cursor is null
     * and when nothing matches.
     */
    override fun getByCidAndMid(cid: String, mid: String): MessageReadEntity? {
        val selection = "${MessageReadEntity.COLUMN_CID} = ? AND ${MessageReadEntity.COLUMN_MID} " + " = ?"
        val selectionArgs = arrayOf(cid, mid)
        val cursor = mDBManager.query(getDingTalkDatabaseNameV2(),
                MessageReadEntity::class.java,
                MessageReadEntity.TABLE_NAME,
                MessageReadEntity.getAllColumns(),
                selection,
                selectionArgs, null, null) ?: return null

        // Returning from inside use still closes the cursor.
        cursor.use {
            if (it.moveToNext()) {
                val messageRead = MessageReadEntity()
                messageRead.fillWithCursor(it)
                return messageRead
            }
        }
        return null
    }

    /**
     * An exception from any item is caught inside the block, so the items after it in the list are
     * skipped and the block still finishes normally.
     */
    override fun insertAll(list: List<MessageReadEntity>) {
        mDBManager.execInTransaction(getDingTalkDatabaseNameV2(), {
            var sqliteStatement: SQLiteStatement? = null
            try {
                sqliteStatement = mDBManager.compileStatement(getDingTalkDatabaseNameV2(),
                    MessageReadEntity::class.java,
                    DatabaseUtils.getReplaceStatement(MessageReadEntity::class.java,
                        MessageReadEntity.TABLE_NAME))
                // One compiled statement serves every item, and clearBindings resets it before the
                // next item is bound.
                for (item in list) {
                    item.bindArgs(sqliteStatement)
                    sqliteStatement.execute()
                    sqliteStatement.clearBindings()
                }
            } catch (e: Exception) {
                IMLogger.logException(TAG, "insertMessageReadInfoList: ", e)
            } finally {
                this.closeSQLiteStatement(sqliteStatement)
            }
        }, null)
    }

    /**
     * Same flow as insertAll, but with the update statement from DatabaseUtils; each item is bound
     * with the same bindArgs.
     */
    override fun updateAll(list: List<MessageReadEntity>) {
        mDBManager.execInTransaction(getDingTalkDatabaseNameV2(), {
            var sqliteStatement: SQLiteStatement? = null
            try {
                sqliteStatement = mDBManager.compileStatement(getDingTalkDatabaseNameV2(), MessageReadEntity::class.java,
                        DatabaseUtils.getUpdateStatement(MessageReadEntity::class.java, MessageReadEntity.TABLE_NAME))
                for (item in list) {
                    item.bindArgs(sqliteStatement)
                    sqliteStatement.execute()
                    sqliteStatement.clearBindings()
                }
            } catch (e: java.lang.Exception) {
                IMLogger.logException(TAG, "updateMessageReadInfoList: ", e)
            } finally {
                this.closeSQLiteStatement(sqliteStatement)
            }
        }, null)
    }

    /**
     * Returns the key that ImDatabaseFactory registers this class under.
     */
    override fun getDataSourceName(): String {
        return TAG
    }

    companion object {
        const val TAG = "MessageReadDataSource"
    }


}
