/*
 * Maps one row of the JsData table: a string key, a string value and a timestamp kept as text.
 * Columns are ordered by their sort values.
 */
package com.alibaba.taurus.web.core.db

import com.alibaba.bee.impl.table.BaseTableEntry
import com.alibaba.bee.impl.table.DBColumn
import com.alibaba.bee.impl.table.DBTable

@DBTable(name = JsDataEntity.TABLE_NAME)
class JsDataEntity : BaseTableEntry() {
    /**
     * The unique index on jsKey is what lets a REPLACE statement overwrite the row with the same
     * key instead of adding a second one.
     */
    @DBColumn(
        name = "jsKey",
        sort = 1,
        uniqueIndexName = "js_data_idx_key"
    )
    var jsKey: String = ""

    @DBColumn(name = "jsValue", sort = 2)
    var jsValue: String = ""

    @DBColumn(name = "timeStamp", sort = 3)
    var timeStamp: String = ""

    companion object {
        const val TABLE_NAME = "JsData"
        const val COLUMN_KEY = "jsKey"
        const val COLUMN_VALUE = "jsValue"
        const val COLUMN_TIMESTAMP = "timeStamp"
        /**
         * Column names are computed once, on first use, and reused by every query.
         */
        private val ALL_COLUMN by lazy { BaseTableEntry.getColumnNames(JsDataEntity::class.java) }

        fun getAllColumns(): Array<String> = Companion.ALL_COLUMN
    }

}
