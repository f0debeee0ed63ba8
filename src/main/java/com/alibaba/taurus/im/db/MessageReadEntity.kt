/*
 * Maps one message's read state to a MessageRead row keyed by conversation cid and message mid.
 * The row carries an optional status string and a timestamp, which MessageReadDataSource uses as
 * its query cutoff.
 */
package com.alibaba.taurus.im.db

import com.alibaba.bee.impl.table.BaseTableEntry
import com.alibaba.bee.impl.table.DBColumn
import com.alibaba.bee.impl.table.DBTable

/**
 * 消息已读未读表,保存已读未读状态
 *
 * local table for unread data
 */
@DBTable(name = MessageReadEntity.TABLE_NAME)
class MessageReadEntity() : BaseTableEntry() {

    /**
     * cid and mid each carry a unique index name sharing the msg_read_cid_mid_idx prefix, and
     * getByCidAndMid looks rows up by this pair.
     */
    @DBColumn(name = COLUMN_CID, nullable = false, sort = 1, uniqueIndexName = "msg_read_cid_mid_idx:1")
    var cid: String = ""

    @DBColumn(name = COLUMN_MID, nullable = false, sort = 2, uniqueIndexName = "msg_read_cid_mid_idx:2")
    var mid: String = ""

    // local cal and insert
    @DBColumn(name = COLUMN_TIMESTAMP, nullable = false, sort = 4)
    var timestamp: Long = System.currentTimeMillis()

    /**
     * Its sort value 3 comes before timestamp's 4, the same order as ALL_COLUMN, although it is
     * declared after timestamp.
     */
    @DBColumn(name = COLUMN_READ_INFO, nullable = true, sort = 3)
    var readStatusInfo: String? = null

    /**
     * timestamp defaults to the moment of construction, as the property initializer does for the
     * no-arg constructor.
     */
    constructor(cid: String, mid: String, readStatusInfo: String?, timestamp: Long = System.currentTimeMillis()) : this() {
        this.cid = cid
        this.mid = mid
        this.readStatusInfo = readStatusInfo
        this.timestamp = timestamp
    }

    companion object {
        const val TABLE_NAME = "MessageRead"
        const val COLUMN_CID = "cid"
        const val COLUMN_MID = "mid"
        const val COLUMN_READ_INFO = "readStatusInfo"
        const val COLUMN_TIMESTAMP = "timestamp"
        private val ALL_COLUMN = arrayOf(COLUMN_CID, COLUMN_MID, COLUMN_READ_INFO, COLUMN_TIMESTAMP)

        /**
         * Returns the shared private array itself, so callers must not change its elements.
         */
        fun getAllColumns(): Array<String> {
            return ALL_COLUMN
        }
    }

}
