/*
 * Maps one trace node to a row of IMFullLinkNode, holding a non-null trace id and a non-null node
 * info string. Both default to empty so the no-arg constructor can create an instance that is then
 * filled from a cursor.
 */
package com.alibaba.taurus.im.db

import com.alibaba.bee.impl.table.BaseTableEntry
import com.alibaba.bee.impl.table.DBColumn
import com.alibaba.bee.impl.table.DBTable

@DBTable(name = IMFullLinkNodeEntity.TABLE_NAME)
class IMFullLinkNodeEntity() : BaseTableEntry() {

    /**
     * The column is marked for a unique index, so each tcid value is meant to appear in one row.
     */
    @DBColumn(name = COLUMN_TRACE_ID, nullable = false, sort = 1, uniqueIndexName = "im_full_link_idx")
    var tcid: String = ""
    @DBColumn(name = COLUMN_NODE_INFO, nullable = false, sort = 2)
    var nodeInfo: String = ""

    constructor(tcid: String, nodeInfo: String) : this() {
        this.tcid = tcid
        this.nodeInfo = nodeInfo
    }

    companion object {
        const val TABLE_NAME = "IMFullLinkNode"
        const val COLUMN_TRACE_ID  = "tcid"
        const val COLUMN_NODE_INFO = "nodeInfo"

        private val ALL_COLUMNS = arrayOf(COLUMN_TRACE_ID, COLUMN_NODE_INFO)

        fun getAllColumns(): Array<String> {
            return ALL_COLUMNS
        }
    }
}
