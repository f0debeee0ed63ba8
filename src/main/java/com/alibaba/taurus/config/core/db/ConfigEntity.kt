/*
 * Maps one row of the config table: a value and its md5 stored under a module, namespace and key.
 * ConfigDataSource builds statements and queries from these column names and fills instances
 * through the inherited bindArgs and fillWithCursor.
 */
package com.alibaba.taurus.config.core.db

import com.alibaba.bee.impl.table.BaseTableEntry
import com.alibaba.bee.impl.table.DBColumn
import com.alibaba.bee.impl.table.DBTable

@DBTable(name = ConfigEntity.TABLE_NAME)
class ConfigEntity : BaseTableEntry {

    companion object {
        const val TABLE_NAME = "config"
        const val COLUMN_MODULE = "module"
        const val COLUMN_NAMESPACE = "namespace"
        const val COLUMN_KEY = "key"
        const val COLUMN_VALUE = "value"
        const val COLUMN_MD5 = "md5"
        private val ALL_COLUMNS: Array<String> = arrayOf(
                COLUMN_MODULE,
                COLUMN_NAMESPACE,
                COLUMN_KEY,
                COLUMN_VALUE,
                COLUMN_MD5
        )

        /**
         * Returns the same array instance on every call, so a caller that changes it changes it
         * for all later queries.
         */
        fun getAllColumns(): Array<String> {
            return ALL_COLUMNS
        }
    }

    /**
     * The three "idx_md_ns_key" entries form one unique index over module, namespace and key in
     * positions 1 to 3, so each triple can occur only once.
     */
    @DBColumn(name = COLUMN_MODULE, nullable = false, uniqueIndexName = "idx_md_ns_key:1", sort = 1)
    var module: String = ""
    @DBColumn(name = COLUMN_NAMESPACE, nullable = false, uniqueIndexName = "idx_md_ns_key:2", sort = 2)
    var namespace: String = ""
    @DBColumn(name = COLUMN_KEY, nullable = false, uniqueIndexName = "idx_md_ns_key:3", sort = 3)
    var key: String = ""
    @DBColumn(name = COLUMN_VALUE, nullable = false, sort = 4)
    var value: String = ""
    @DBColumn(name = COLUMN_MD5, nullable = false, sort = 5)
    var md5: String = ""

    constructor()

    constructor(module: String, namespace: String, key: String, value: String, md5: String) {
        this.module = module
        this.namespace = namespace
        this.key = key
        this.value = value
        this.md5 = md5
    }

    /**
     * Leaves out module, so entries that differ only by module print alike.
     */
    override fun toString(): String {
        return "ConfigEntity(namespace='$namespace', key='$key', value='$value', md5='$md5')"
    }
}
