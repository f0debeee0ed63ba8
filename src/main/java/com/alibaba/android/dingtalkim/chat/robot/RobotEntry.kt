/*
 * Maps one group robot row (conversation id, robot uid, name and icon) to a database table through
 * the DBTable and DBColumn annotations, and picks which sharded table a conversation's rows live
 * in.
 */
package com.alibaba.android.dingtalkim.chat.robot

import android.text.TextUtils
import com.alibaba.bee.impl.table.BaseTableEntry
import com.alibaba.bee.impl.table.DBColumn
import com.alibaba.bee.impl.table.DBTable

/**
 * Robot实体
 */
@DBTable
internal class RobotEntry : BaseTableEntry() {

    @DBColumn(
        name = COLUMN_CID,
        sort = 1,
        uniqueIndexName = "conv_robot_id:1"
    )
    var cid: String? = null

    @DBColumn(
        name = COLUMN_ROBOT_UID,
        sort = 2,
        uniqueIndexName = "conv_robot_id:2"
    )
    var botUid: Long = 0

    @DBColumn(name = COLUMN_ROBOT_NAME, sort = 3)
    var name: String? = null

    @DBColumn(
        name = COLUMN_ROBOT_ICON,
        sort = 4
    )
    var icon: String? = null

    companion object {

        @JvmField
        val VALUE_ROBOT = 1L

        const val COLUMN_CID = "cid"
        const val COLUMN_ROBOT_UID = "botUid"
        const val COLUMN_ROBOT_NAME = "name"
        const val COLUMN_ROBOT_ICON = "icon"

        private const val TABLE_NAME = "tb_group_robot"

        private const val HASH_SIZE = 64

        public fun getShardTableName(cid: String): String {
            // An empty cid uses the unsuffixed base table. Otherwise the hash remainder lies in
            // -63..63 and its absolute value in 0..63, giving one of 64 tables from
            // tb_group_robot_0 to tb_group_robot_63.
            if (TextUtils.isEmpty(cid)) {
                return TABLE_NAME
            } else {
                return "${TABLE_NAME}_${Math.abs(cid.hashCode() % HASH_SIZE)}"
            }

        }
    }
}
