/*
 * Room entity for message_read_info: one row per cid and mid pair, holding a nullable read-status
 * string.
 */
package com.alibaba.taurus.android.database.message

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "message_read_info", primaryKeys = ["cid", "mid"])
class MessageReadEntity(
    @ColumnInfo(name = "cid")
    var cid: String,
    @ColumnInfo(name = "mid")
    var mid: String,
    @ColumnInfo(name = "read_status_info")
    var readStatusInfo: String?,
    @ColumnInfo(name = "timestamp")
    var timestamp: Long = System.currentTimeMillis()
)
