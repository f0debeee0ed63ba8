/*
 * Room entity for im_full_link_node: one row per tcid and node_info pair, with sequenceNo setting
 * the order in which the DAO returns nodes.
 */
package com.alibaba.taurus.android.database.message

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "im_full_link_node", primaryKeys = ["tcid", "node_info"])
class IMFullLinkNodeEntity(
        @ColumnInfo(name = "tcid")
        val tcid: String,
        @ColumnInfo(name = "node_info")
        val nodeInfo: String
){
    @ColumnInfo(name = "sequenceNo")
    var sequenceNo: Long = 0
}
