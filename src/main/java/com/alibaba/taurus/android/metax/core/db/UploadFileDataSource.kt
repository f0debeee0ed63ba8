/*
 * Stores and reads UploadFileInfo rows through the inherited database manager, using targetPath as
 * the key for deletes and lookups. Writes compile an insert or update statement from the entity
 * class, bind the entity's fields, execute, then release the statement in finally; failures are
 * logged and not rethrown. Batch calls with one element fall back to the single-row methods.
 * Larger batches either share one statement inside a transaction or fold all paths into one IN
 * clause. Queries read each cursor row into a fresh UploadFileInfo and close the cursor
 * afterwards.
 */
package com.alibaba.taurus.android.metax.core.db

import com.alibaba.android.dingtalkbase.db.AbsDataSource
import com.alibaba.bee.DatabaseUtils
import com.alibaba.bee.SQLiteStatement
import com.alibaba.taurus.android.metax.core.utils.MetaXCoreLogger

class UploadFileDataSource : AbsDataSource(), UploadFileInfoDao {

    companion object {
        /**
         * Registry key: MetaXCoreDatabaseFactory registers and looks up this source under it, and
         * getDataSourceName returns it.
         */
        const val NAME = "UploadFileDataSource"
    }

    /**
     * Returns whatever executeInsert yields, or 0 if compiling, binding or executing throws.
     */
    override fun insert(info: UploadFileInfo): Long {
        var sqLiteStatement: SQLiteStatement? = null
        try {
            sqLiteStatement = mDBManager.compileStatement(
                getDingTalkDatabaseNameV2(),
                UploadFileInfo::class.java,
                DatabaseUtils.getInsertStatement(UploadFileInfo::class.java, UploadFileInfo.TABLE_NAME)
            )
            info.bindArgs(sqLiteStatement)
            val result = sqLiteStatement.executeInsert()
            sqLiteStatement.clearBindings()
            return result
        } catch (e: Exception) {
            MetaXCoreLogger.logException("UploadFileDataSource", "insert: ", e)
            return 0
        } finally {
            // Runs whether or not the body threw.
            closeSQLiteStatement(sqLiteStatement)
        }
    }

    override fun insertAll(infos: List<UploadFileInfo>) {
        // A single row skips the transaction and goes through insert; an empty list still opens
        // the transaction but binds nothing.
        if (infos.size == 1) {
            insert(infos[0])
            return
        }
        mDBManager.execInTransaction(
            getDingTalkDatabaseNameV2(),
            Runnable {
                // One statement is compiled once and reused for every row; clearBindings after
                // each execute keeps one row's arguments from carrying into the next.
                var sqLiteStatement: SQLiteStatement? = null
                try {
                    sqLiteStatement = mDBManager
                        .compileStatement(
                            getDingTalkDatabaseNameV2(),
                            UploadFileInfo::class.java,
                            DatabaseUtils.getInsertStatement(
                                UploadFileInfo::class.java,
                                UploadFileInfo.TABLE_NAME
                            )
                        )
                    for (info in infos) {
                        info.bindArgs(sqLiteStatement)
                        sqLiteStatement.execute()
                        sqLiteStatement.clearBindings()
                    }
                } catch (e: Exception) {
                    // The exception is caught inside the runnable, so execInTransaction never sees
                    // it.
                    MetaXCoreLogger.logException("UploadFileDataSource", "insert: ", e)
                } finally {
                    closeSQLiteStatement(sqLiteStatement)
                }
            }, null
        )
    }

    /**
     * Compiles the update statement generated for the entity class and binds every field; which
     * row it matches depends on that generated statement.
     */
    override fun update(info: UploadFileInfo) {
        var sqLiteStatement: SQLiteStatement? = null
        try {
            sqLiteStatement = mDBManager.compileStatement(
                getDingTalkDatabaseNameV2(), UploadFileInfo::class.java,
                DatabaseUtils.getUpdateStatement(UploadFileInfo::class.java, UploadFileInfo.TABLE_NAME)
            )
            info.bindArgs(sqLiteStatement)
            sqLiteStatement.execute()
            sqLiteStatement.clearBindings()
        } catch (e: Exception) {
            MetaXCoreLogger.logException("UploadFileDataSource", "insert: ", e)
        } finally {
            closeSQLiteStatement(sqLiteStatement)
        }
    }

    /**
     * Removes every row whose targetPath equals info.targetPath; other fields, including id, are
     * ignored.
     */
    override fun delete(info: UploadFileInfo) {
        mDBManager.delete(
            getDingTalkDatabaseNameV2(),
            UploadFileInfo::class.java,
            UploadFileInfo.TABLE_NAME,
            "targetPath = ?",
            arrayOf<String>(info.targetPath))
    }

    /**
     * Empty input does nothing, and one element goes through delete; otherwise all paths go into a
     * single delete. Example: three rows with paths a, b, c give the where clause targetPath IN
     * (?,?,?) with args [a, b, c].
     */
    override fun deleteAll(info: List<UploadFileInfo>) {
        if (info.isEmpty()) {
            return
        }
        if (info.size == 1) {
            delete(info[0])
            return
        }

        val ids: StringBuilder = StringBuilder()
        ids.append(UploadFileInfo.COLUMN_TARGET_PATH)
        ids.append(" IN (")
        val whereArgs = ArrayList<String>(info.size)
        for (i in info.indices) {

            // The last placeholder closes the parenthesis, so the count of ? equals the count of
            // whereArgs.
            if (i == info.size - 1) {
                ids.append("?)")
            } else {
                ids.append("?,")
            }
            whereArgs.add(info[i].targetPath)
        }
        this.mDBManager.delete(
            getDingTalkDatabaseNameV2(),
            UploadFileInfo::class.java,
            UploadFileInfo.TABLE_NAME,
            ids.toString(),
            whereArgs.toTypedArray()
        )
    }

    /**
     * Matches rows whose fileType column equals fileType as a decimal string and whose targetPath
     * is one of fileTypes. Example: fileType 1 with [x, y] gives fileType = ? AND targetPath IN
     * (?,?) and args [1, x, y].
     */
    override fun queryByTypeAndPaths(
        fileType: Int,
        fileTypes: MutableList<String>
    ): List<UploadFileInfo> {
        val ids: StringBuilder = StringBuilder()
        ids.append(UploadFileInfo.COLUMN_FILE_TYPE)
        ids.append(" = ?")
        ids.append(" AND ")
        ids.append(UploadFileInfo.COLUMN_TARGET_PATH)
        ids.append(" IN (")

        val whereArgs = ArrayList<String>(fileTypes.size + 1)
        // Bound first because the fileType placeholder comes before the IN list.
        whereArgs.add(fileType.toString())
        for (i in fileTypes.indices) {
            if (i == fileTypes.size - 1) {
                ids.append("?)")
            } else {
                ids.append("?,")
            }
            whereArgs.add(fileTypes[i])
        }

        val cursor = this.mDBManager.query(
            getDingTalkDatabaseNameV2(), UploadFileInfo::class.java,
            UploadFileInfo.TABLE_NAME,
            UploadFileInfo.getAllColumns(),
            ids.toString(), whereArgs.toTypedArray(),
            null, null
        )

        // use closes the cursor when reading ends, including on the return inside it; a null
        // cursor yields an empty list.
        cursor?.use {
            val list = ArrayList<UploadFileInfo>(it.count)
            while (it.moveToNext()) {
                val temp = UploadFileInfo()
                // cursor and it are the same object here, so each call reads the row that
                // moveToNext just reached.
                temp.fillWithCursor(cursor)
                list.add(temp)
            }
            return list
        }
        return emptyList()
    }

    /**
     * Same IN-clause build as deleteAll, with no stage or type filter. Example: [a, b] gives
     * targetPath IN (?,?) with args [a, b].
     */
    override fun queryByPaths(fileTypes: MutableList<String>): List<UploadFileInfo> {
        val ids: StringBuilder = StringBuilder()
        ids.append(UploadFileInfo.COLUMN_TARGET_PATH)
        ids.append(" IN (")

        val whereArgs = ArrayList<String>(fileTypes.size)
        for (i in fileTypes.indices) {
            if (i == fileTypes.size - 1) {
                ids.append("?)")
            } else {
                ids.append("?,")
            }
            whereArgs.add(fileTypes[i])
        }

        val cursor = this.mDBManager.query(
            getDingTalkDatabaseNameV2(), UploadFileInfo::class.java,
            UploadFileInfo.TABLE_NAME,
            UploadFileInfo.getAllColumns(),
            ids.toString(), whereArgs.toTypedArray(), null, null
        )

        cursor?.use {
            val list = ArrayList<UploadFileInfo>(it.count)
            while (it.moveToNext()) {
                val temp = UploadFileInfo()
                temp.fillWithCursor(cursor)
                list.add(temp)
            }
            return list
        }
        return emptyList()
    }

    override fun queryByStage(stage: Int, paths: List<String>?): List<UploadFileInfo> {
        // "stage = ? AND targetPath IN (?,?)", the stage bound first as its decimal string; with
        // no paths the stage alone filters.
        var where = UploadFileInfo.COLUMN_STAGE + " = ?"
        if (!paths.isNullOrEmpty()) {
            where += " AND " + UploadFileInfo.COLUMN_TARGET_PATH + " IN (" + paths.joinToString(",") { "?" } + ")"
        }
        val whereArgs = listOf(stage.toString()) + paths.orEmpty()
        val cursor = this.mDBManager.query(
            getDingTalkDatabaseNameV2(), UploadFileInfo::class.java,
            UploadFileInfo.TABLE_NAME,
            UploadFileInfo.getAllColumns(),
            where, whereArgs.toTypedArray(), null, null
        )
        cursor?.use {
            val list = ArrayList<UploadFileInfo>(it.count)
            while (it.moveToNext()) {
                val temp = UploadFileInfo()
                temp.fillWithCursor(cursor)
                list.add(temp)
            }
            return list
        }
        return emptyList()
    }

    /**
     * Reports the same NAME the factory uses for registration.
     */
    override fun getDataSourceName(): String {
        return NAME
    }

}
