/*
 * Keeps one lazily created, process-wide SQLiteOpenHelper over a database file named by the MD5 of
 * "TaurusDatabase_Global", and reads or deletes rows of the JsDataEntity table by jsKey. The
 * companion builds the helper on first use with double-checked locking, then records both the
 * logical and hashed names with the helper's tracker. onCreate and onUpgrade only log, so the
 * JsDataEntity table is never created here. Both data calls catch every Throwable and log it, so
 * callers never see an exception.
 */
package com.alibaba.taurus.android.database

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.alibaba.dinggov.util.MD5Util
import com.alibaba.taurus.web.core.open.jsapi.data.DatabaseTracker
import com.alibaba.taurus.web.model.WebLogger

class TaurusOldSQLiteOpenHelper (
    context: Context?,
    name: String?,
    factory: SQLiteDatabase.CursorFactory?,
    version: Int
): SQLiteOpenHelper(context, name, factory, version) {
    private val tracker = DatabaseTracker()

    /**
     * Tracking starts as soon as a helper is constructed, before getOrCreateInstance registers the
     * database name.
     */
    init {
        tracker.startTracking()
    }

    companion object {
        private const val TAG = "TaurusOldSQLiteOpenHelper"
        private const val DATABASE_VERSION = 26
        private const val DATABASE_NAME = "TaurusDatabase_Global"
        @Volatile
        private var instance: TaurusOldSQLiteOpenHelper? = null

        fun getInstance(): TaurusOldSQLiteOpenHelper? = instance
        /**
         * Passing null here makes the next getOrCreateInstance build a fresh helper.
         */
        fun setInstance(helper: TaurusOldSQLiteOpenHelper?) { instance = helper }

        fun getTracker(helper: TaurusOldSQLiteOpenHelper) = helper.tracker

        private fun getOrCreateInstance(context: Context?):TaurusOldSQLiteOpenHelper? {
            if (getInstance() == null) {
                synchronized(TaurusOldSQLiteOpenHelper::class.java) {
                    if (getInstance() == null) {
                        // The database file is stored under the MD5 of its logical name
                        setInstance(TaurusOldSQLiteOpenHelper(context, MD5Util.getStringMD5(DATABASE_NAME), null, DATABASE_VERSION))
                        getInstance()?.let { getTracker(it).trackDatabase(DATABASE_NAME, MD5Util.getStringMD5(DATABASE_NAME)) }
                    }
                }
            }

            return getInstance()
        }

        /**
         * Returns only the first matching row's jsValue. It returns "" when there is no row or no
         * database, or when anything throws, such as a missing table or a getColumnIndex of -1.
         */
        fun readJsData(context: Context?, key: String): String {
            var result = ""
            var cursor: Cursor? = null
            try {
                val db = getOrCreateInstance(context)?.readableDatabase
                cursor = db?.query("JsDataEntity", null, "jsKey=?", arrayOf(key), null, null, null)
                if (cursor!= null && cursor.moveToFirst()){
                    result = cursor.getString(cursor.getColumnIndex("jsValue"))
                } else {
                    WebLogger.e(TAG, "readJsData is null")
                }
            } catch (tr: Throwable) {
                WebLogger.e(TAG, "readJsData Throwable：${tr.message}")
            } finally {
                // Runs on success and on failure, so the cursor is closed even when getString
                // throws.
                cursor?.close()
            }
            return result
        }

        /**
         * The number of rows deleted is dropped, so a caller cannot tell whether the key existed.
         */
        fun deleteJsData(context: Context?, key: String) {
            try {
                val db = getOrCreateInstance(context)?.writableDatabase
                db?.delete("JsDataEntity", "jsKey=?", arrayOf(key))
                WebLogger.e(TAG, "deleteJsData success")
            } catch (tr: Throwable) {
                WebLogger.e(TAG, "deleteJsData Throwable：${tr.message}")
            }
        }

    }

    override fun onCreate(db: SQLiteDatabase) {
        WebLogger.e(TAG, "TaurusOldSQLiteOpenHelper onCreate")
    }

    /**
     * Moving to version 26 changes no schema; only the version pair is logged.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        WebLogger.e(TAG, "oldVersion: $oldVersion  newVersion: $newVersion")
    }
}
