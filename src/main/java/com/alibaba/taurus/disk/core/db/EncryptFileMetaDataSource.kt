/*
 * Stores encrypted-file metadata rows in the app's database through the shared DB manager. Each
 * operation matches rows on the encryptFileMd5 column. Lookups turn the first matching row into an
 * entity.
 */
package com.alibaba.taurus.disk.core.db

import com.alibaba.android.dingtalkbase.db.AbsDataSource
import com.alibaba.bee.DatabaseUtils
import com.alibaba.bee.SQLiteStatement
import com.alibaba.taurus.disk.core.DiskLogger

class EncryptFileMetaDataSource : AbsDataSource(), EncryptFileMetaDao {
    override fun findByEncryptFileMd5(encryptFileMd5: String): EncryptFileMetaEntity? {
        val cursor = mDBManager.query(
            getDingTalkDatabaseNameV2(),
            EncryptFileMetaEntity::class.java,
            EncryptFileMetaEntity.TABLE_NAME,
            EncryptFileMetaEntity.ALL_COLUMN,
            "encryptFileMd5 = ?",
            arrayOf(encryptFileMd5),
            null,
            null
        )
        // use closes the cursor on every path, including the early return. A null cursor or a
        // query with no rows gives null.
        cursor?.use {
            if (it.moveToFirst()) {
                val entity = EncryptFileMetaEntity()
                entity.fillWithCursor(it)
                return entity
            }
        }
        return null
    }

    /**
     * Returns 1 when the statement runs and 0 when any exception is thrown and logged. The value
     * is a success flag, not a row id.
     */
    override fun insert(meta: EncryptFileMetaEntity): Long {
        var result: Long = 0
        var statement: SQLiteStatement? = null
        try {
            // Builds a replace statement, not a plain insert, so writing a row that matches an
            // existing one goes through the table's replace handling instead of failing on a
            // conflict.
            statement = mDBManager.compileStatement(getDingTalkDatabaseNameV2(),
                EncryptFileMetaEntity::class.java,
                DatabaseUtils.getReplaceStatement(
                    EncryptFileMetaEntity::class.java,
                    EncryptFileMetaEntity.TABLE_NAME
                )
            )
            meta.bindArgs(statement)
            statement.execute()
            statement.clearBindings()
            result = 1
        } catch (e: Exception) {
            DiskLogger.logInfo(TAG, "insert: ", e)
        } finally {
            // The statement is closed even when compiling or running it threw. It may still be
            // null if compileStatement failed.
            closeSQLiteStatement(statement)
        }
        return result
    }

    override fun delete(entity: EncryptFileMetaEntity) {
        // Removes every row whose encryptFileMd5 equals the entity's value. The entity's other
        // fields are not used.
        mDBManager.delete(getDingTalkDatabaseNameV2(),
            EncryptFileMetaEntity::class.java,
            EncryptFileMetaEntity.TABLE_NAME,
            "encryptFileMd5 = ?",
            arrayOf(entity.encryptFileMd5))
    }

    /**
     * Returns the same string the factory used to register this data source.
     */
    override fun getDataSourceName(): String {
        return TAG
    }

    companion object {
        const val TAG = "EncryptFileMetaDataSource"
    }
}
