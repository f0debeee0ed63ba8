/*
 * Stores and reads trace-node rows in the IMFullLinkNode table of the database named by
 * getDingTalkDatabaseNameV2, and every call goes through the inherited mDBManager. Each read turns
 * every cursor row into a new IMFullLinkNodeEntity through fillWithCursor and closes the cursor
 * when done, while a null cursor yields an empty list. Insert compiles the replace statement built
 * from the entity class, binds the entity's fields and executes it, and it logs any failure
 * instead of rethrowing it. Deletes match on the trace id column, or on no condition at all in
 * deleteAll.
 */
package com.alibaba.taurus.im.db

import com.alibaba.android.dingtalkbase.db.AbsDataSource
import com.alibaba.bee.DatabaseUtils
import com.alibaba.bee.SQLiteStatement
import com.alibaba.taurus.im.utils.IMLogger

class IMFullLinkDataSource : AbsDataSource(), IMFullLinkDao {



    override fun getAll(): List<IMFullLinkNodeEntity> {
        val cursor = mDBManager.query(getDingTalkDatabaseNameV2(), IMFullLinkNodeEntity::class.java,
                IMFullLinkNodeEntity.TABLE_NAME, IMFullLinkNodeEntity.getAllColumns(),
                null, null, null, null)
        return if (cursor == null) {
            listOf()
        } else {
            // The list is sized to the cursor's row count so it does not grow while being filled.
            val resultList = ArrayList<IMFullLinkNodeEntity>(cursor.count)
            // use closes the cursor after the loop, even if fillWithCursor throws.
            cursor.use {
                while (it.moveToNext()) {
                    val fullLinkNodeEntity = IMFullLinkNodeEntity()
                    fullLinkNodeEntity.fillWithCursor(it)
                    resultList.add(fullLinkNodeEntity)
                }
            }
            resultList
        }
    }

    override fun getByTraceId(tcid: String): List<IMFullLinkNodeEntity> {
        // The trace id is passed as a bound argument, not spliced into the SQL text.
        val selection = "${IMFullLinkNodeEntity.COLUMN_TRACE_ID} = ?"
        val selectionArgs = arrayOf(tcid)
        val cursor = mDBManager.query(getDingTalkDatabaseNameV2(),
            IMFullLinkNodeEntity::class.java,
            IMFullLinkNodeEntity.TABLE_NAME,
            IMFullLinkNodeEntity.getAllColumns(),
            selection,
            selectionArgs
        , null, null)

        return if (cursor == null) {
            listOf()
        } else {
            val resultList = ArrayList<IMFullLinkNodeEntity>(cursor.count)
            cursor.use {
                while (it.moveToNext()) {
                    val fullLinkNodeEntity = IMFullLinkNodeEntity()
                    fullLinkNodeEntity.fillWithCursor(it)
                    resultList.add(fullLinkNodeEntity)
                }
            }
            resultList
        }
    }

    override fun insert(nodeEntity: IMFullLinkNodeEntity) {
        var sqliteStatement: SQLiteStatement? = null
        try {
            sqliteStatement = mDBManager.compileStatement(getDingTalkDatabaseNameV2(),
                IMFullLinkNodeEntity::class.java,
                DatabaseUtils.getReplaceStatement(IMFullLinkNodeEntity::class.java,
                    IMFullLinkNodeEntity.TABLE_NAME))
            nodeEntity.bindArgs(sqliteStatement)
            sqliteStatement.execute()
            sqliteStatement.clearBindings()
        } catch (e: Exception) {
            // Errors are only logged, so the caller cannot tell a failed insert from a successful
            // one.
            IMLogger.logException(TAG, "insertFullLinkNode: ", e)
        } finally {
            closeSQLiteStatement(sqliteStatement)
        }
    }

    override fun deleteByTraceId(tcid: String) {
        val selection = "${IMFullLinkNodeEntity.COLUMN_TRACE_ID} = ?"
        val selectionArgs = arrayOf(tcid)
        mDBManager.delete(getDingTalkDatabaseNameV2(),IMFullLinkNodeEntity::class.java,IMFullLinkNodeEntity.TABLE_NAME,selection,selectionArgs)
    }

    /**
     * This method is not part of IMFullLinkDao, so it is reachable only through the concrete type,
     * which is what ImDatabaseFactory.getFullLinkDataSource returns.
     */
    fun deleteAll(){
        mDBManager.delete(getDingTalkDatabaseNameV2(),IMFullLinkNodeEntity::class.java,IMFullLinkNodeEntity.TABLE_NAME,
            null,null)
    }

    /**
     * Returns the same TAG that ImDatabaseFactory registers this class under.
     */
    override fun getDataSourceName(): String {
        return  TAG
    }

    companion object {
        const val TAG = "IMFullLinkDataSource"
    }

}
