/*
 * Stores config entries in SQLite through the inherited mDBManager, implementing ConfigDao. Each
 * method first maps the module to a database file with resolveDatabaseName, so a module's rows are
 * always read and written in the same database, and queries also filter on the module column.
 * Writes bind a ConfigEntity into a statement compiled from getReplaceStatement, and reads fill
 * new entities from a cursor that is closed after use.
 */
package com.alibaba.taurus.config.core.db

import com.alibaba.android.dingtalkbase.db.AbsDataSource
import com.alibaba.bee.DatabaseUtils
import com.alibaba.bee.SQLiteStatement
import com.alibaba.taurus.config.core.ConfigLogger
import java.util.concurrent.atomic.AtomicInteger

class ConfigDataSource : AbsDataSource(), ConfigDao {

    companion object {
        const val TAG = "ConfigDataSource"
    }

    /**
     * Returns 1 when the statement executed and 0 when any step threw; the exception is logged,
     * not rethrown, and the statement is closed either way.
     */
    override fun insert(entity: ConfigEntity): Int {
        var stat: SQLiteStatement? = null
        try {
            stat = mDBManager.compileStatement(resolveDatabaseName(entity.module), ConfigEntity::class.java,
                    DatabaseUtils.getReplaceStatement(ConfigEntity::class.java, ConfigEntity.TABLE_NAME))
            entity.bindArgs(stat)
            stat!!.execute()
            stat.clearBindings()

        } catch (ex: Exception) {
            ConfigLogger.logException(TAG, "insert: ", ex)
            return 0
        } finally {
            closeSQLiteStatement(stat)
        }
        return 1
    }

    /**
     * Compiles one statement and reuses it for every entity in one transaction, clearing bindings
     * between rows. Returns the number of rows executed before any failure: with three entities
     * and an error on the second, the result is 1; an empty list gives 0.
     */
    override fun insertAll(module: String, entities: List<ConfigEntity>): Int {
        val insertedCount: AtomicInteger = AtomicInteger()
        mDBManager.execInTransaction(resolveDatabaseName(module), Runnable {
            var stat: SQLiteStatement? = null
            try {
                stat = mDBManager.compileStatement(resolveDatabaseName(module), ConfigEntity::class.java,
                        DatabaseUtils.getReplaceStatement(ConfigEntity::class.java, ConfigEntity.TABLE_NAME))
                for (entity in entities) {
                    entity.bindArgs(stat!!)
                    stat.execute()
                    stat.clearBindings()
                    insertedCount.incrementAndGet()
                }
            } catch (ex: Exception) {
                ConfigLogger.logException(ConfigDataSource.TAG, "insert: ", ex)
            } finally {
                closeSQLiteStatement(stat)
            }
        }, null)
        return insertedCount.get()

    }

    /**
     * Returns every row whose module column equals module, or an empty list when the query yields
     * no cursor.
     */
    override fun findAll(module: String): List<ConfigEntity> {
        val cursor = mDBManager.query(resolveDatabaseName(module), ConfigEntity::class.java, ConfigEntity.TABLE_NAME, ConfigEntity.getAllColumns(), "module = ?", arrayOf(module), null, null)
        val configList: ArrayList<ConfigEntity>?
        if (cursor == null) return emptyList()
        configList = cursor.use {
            val tmpList = ArrayList<ConfigEntity>(cursor.count)
            while (it.moveToNext()) {
                val config = ConfigEntity()
                config.fillWithCursor(cursor)
                tmpList.add(config)
            }
            return@use tmpList
        }
        return configList

    }

    /**
     * Returns only the first row matching all three columns, or null when none matches or no
     * cursor comes back.
     */
    override fun find(module: String, namespace: String, key: String): ConfigEntity? {
        val selection = "module = ? and namespace = ? and ${ConfigEntity.COLUMN_KEY} = ?"
        val selectionArgs = arrayOf(module, namespace, key)
        val cursor = mDBManager.query(resolveDatabaseName(module), ConfigEntity::class.java, ConfigEntity.TABLE_NAME, ConfigEntity.getAllColumns(), selection, selectionArgs, null, null)

        return if (cursor == null) {
            null
        } else cursor.use {
            if (cursor.moveToNext()) {
                val config = ConfigEntity()
                config.fillWithCursor(cursor)
                config
            } else {
                null
            }
        }
    }

    override fun deleteByModule(module: String) {
        mDBManager.delete(resolveDatabaseName(module), ConfigEntity::class.java, ConfigEntity.TABLE_NAME, "${ConfigEntity.COLUMN_MODULE} = ?", arrayOf(module))
    }


    /**
     * The module "app" goes to "0.db"; every other module shares the database from
     * getDingTalkDatabaseNameV2.
     */
    private fun resolveDatabaseName(module: String): String {
        return when (module) {
            "app" -> "0.db"
            else -> getDingTalkDatabaseNameV2()
        }
    }

    override fun getDataSourceName(): String {
        return TAG
    }
}
