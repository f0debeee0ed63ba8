/*
 * Maps one read-info record per dingId onto the DingReadInfo table, and shares its column names as
 * constants that the data source's queries use.
 */
package com.alibaba.taurus.ding.db

import com.alibaba.bee.impl.table.BaseTableEntry
import com.alibaba.bee.impl.table.DBColumn
import com.alibaba.bee.impl.table.DBTable

/**
 * 动态阅读态数据存储
 */
@DBTable(name = DingReadInfoEntity.TABLE_NAME)
class DingReadInfoEntity : BaseTableEntry() {

    /**
     * dingId carries a unique index, so the table can hold at most one row per dingId.
     */
    @DBColumn(name = COLUMN_DING_ID, nullable = false, sort = 1, uniqueIndexName = "ding_read_info_idx:1")
    var dingId: String = ""

    @DBColumn(name = COLUMN_SOURCE_ID, nullable = false, sort = 2)
    var sourceId: String = ""

    @DBColumn(name = COLUMN_READ_INFO, nullable = false, sort = 3)
    var readInfo: String = ""

    companion object {

        const val TABLE_NAME = "DingReadInfo"

        const val COLUMN_DING_ID = "dingId"
        const val COLUMN_SOURCE_ID = "sourceId"
        const val COLUMN_READ_INFO = "readInfo"

        /**
         * The columns are listed in the same order as their sort values.
         */
        private val ALL_COLUMN = arrayOf(
                COLUMN_DING_ID, COLUMN_SOURCE_ID, COLUMN_READ_INFO)

        fun getAllColumns(): Array<String> {
            return ALL_COLUMN
        }
    }
}
