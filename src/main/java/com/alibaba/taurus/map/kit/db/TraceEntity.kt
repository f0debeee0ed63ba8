/*
 * Maps one stored trace record to a table row. The annotations give each field its column name,
 * position and nullability, mark id as the key and index traceId. The companion names the table
 * and columns that the data source uses in its queries.
 */
package com.alibaba.taurus.map.kit.db

import com.alibaba.bee.impl.table.BaseTableEntry
import com.alibaba.bee.impl.table.DBColumn
import com.alibaba.bee.impl.table.DBTable

@DBTable(name = "LocationTrace")
class TraceEntity : BaseTableEntry() {

    companion object {
        const val TABLE_NAME = "TraceEntity"

        const val COLUMN_ID = "id"

        const val COLUMN_TRACE_ID = "traceId"

        const val COLUMN_COLLECT_TIME = "collectTime"

        const val COLUMN_EXPIRATION = "expiration"

        const val COLUMN_CONTENT = "content"

        /**
         * Computed once on first use from this class's annotated columns. The data source passes
         * it as the projection for every read that returns whole rows.
         */
        val ALL_COLUMN by lazy {
            val clazz = TraceEntity::class.java
            BaseTableEntry.getColumnNames(clazz)
        }
    }

    @field:DBColumn(name = COLUMN_ID, sort = 1, id = true)
    var id: Long = 0

    @field:DBColumn(name = COLUMN_TRACE_ID, sort = 2, nullable = false, indexName = "lt_idx_tcid")
    var traceId: String = ""

    @field:DBColumn(name = COLUMN_COLLECT_TIME, sort = 3, nullable = false)
    var collectTime:Long = 0

    @field:DBColumn(name = COLUMN_EXPIRATION, sort = 4, nullable = false)
    var expiration:Long = 0

    @field:DBColumn(name = COLUMN_CONTENT, sort = 5, nullable = true)
    var content:String? = null

    override fun toString(): String {
        return "TraceEntity{" +
            "id = $id" +
            ", traceId = $traceId" +
            ", collectTime = $collectTime" +
            ", expiration =$expiration" +
            ", content = ${content ?: "null"}" +
            " }"
    }

}
