/*
 * Maps one conversation member to a row of a bee table. Each annotated field becomes a column,
 * placed by its sort value, and cid with uid together form the unique index conv_member_id, so a
 * uid can be stored only once per conversation. The companion holds the column names and chooses
 * which of 64 sharded tables holds a conversation's members, with one unsharded table used when
 * there is no cid.
 */
package com.alibaba.android.dingtalkim.chat.member.datasource

import android.text.TextUtils
import com.alibaba.bee.impl.table.BaseTableEntry
import com.alibaba.bee.impl.table.DBColumn
import com.alibaba.bee.impl.table.DBTable
import kotlin.math.abs

@DBTable
class MemberEntry : BaseTableEntry() {
    /**
     * First key of the composite unique index conv_member_id, with uid below as the second key, so
     * a second row with the same cid and uid pair collides with the first.
     */
    @field:DBColumn(name = COLUMN_NAME_CID, sort = 1, uniqueIndexName = "conv_member_id:1")
    var cid: String? = null
    @field:DBColumn(name = COLUMN_NAME_UID, sort = 2, uniqueIndexName = "conv_member_id:2")
    var uid: Long = 0
    @field:DBColumn(name = COLUMN_MEMBER_ROLE, sort = 3)
    var memberRole: Long = 0
    @field:DBColumn(name = COLUMN_GROUP_NICK, sort = 4)
    var groupNick: String? = null
    @field:DBColumn(name = COLUMN_DISPLAY_NAME, sort = 5)
    var displayName: String? = null
    @field:DBColumn(name = COLUMN_SORT_KEY, sort = 6)
    var sortKey: String? = null
    @field:DBColumn(name = COLUMN_USER_ICON, sort = 7)
    var userIcon: String? = null
    @field:DBColumn(name = COLUMN_USER_VERSION, sort = 8)
    var userVersion: Long = 0
    @field:DBColumn(name = COLUMN_ORG_ID, sort = 9)
    var orgId: Long = 0
    @field:DBColumn(name = COLUMN_ORG_NAME, sort = 10)
    var orgName: String? = null
    /**
     * Forces the JVM getter name to isRobot, so Java callers use isRobot() rather than a
     * get-prefixed name.
     */
    @get:JvmName("isRobot")
    @field:DBColumn(name = COLUMN_IS_ROBOT, sort = 11)
    var isRobot: Boolean = false
    @field:DBColumn(name = COLUMN_ALIAS, sort = 12)
    var alias: String? = null
    @field:DBColumn(name = COLUMN_ALIAS_PINYIN, sort = 13)
    var aliasPinyin: String? = null
    @field:DBColumn(name = COLUMN_NICK, sort = 14)
    var nick: String? = null
    @field:DBColumn(name = COLUMN_NICK_PINYIN, sort = 15)
    var nickPinyin: String? = null
    @field:DBColumn(name = COLUMN_MOBILE, sort = 16)
    var mobile: String? = null
    @field:DBColumn(name = COLUMN_CUSTOM_ROLE_IDS, sort = 17)
    var customRoleIds: String? = null

    companion object {
        const val COLUMN_NAME_CID = "cid"
        const val COLUMN_NAME_UID = "uid"
        const val COLUMN_MEMBER_ROLE = "member_role"
        const val COLUMN_GROUP_NICK = "group_nick"
        const val COLUMN_DISPLAY_NAME = "display_name"
        const val COLUMN_SORT_KEY = "sort_key"
        const val COLUMN_USER_ICON = "user_icon"
        const val COLUMN_USER_VERSION = "user_version"
        const val COLUMN_ORG_ID = "org_id"
        const val COLUMN_ORG_NAME = "org_name"
        const val COLUMN_IS_ROBOT = "is_robot"
        const val COLUMN_ALIAS = "alias"
        const val COLUMN_ALIAS_PINYIN = "alias_pinyin"
        const val COLUMN_NICK = "nick"
        const val COLUMN_NICK_PINYIN = "nick_pinyin"
        const val COLUMN_MOBILE = "mobile"
        const val COLUMN_CUSTOM_ROLE_IDS = "custom_role_ids"
        private const val HASH_SIZE = 64
        private const val TABLE_NAME = "tb_group_member"
        const val VALUE_ROBOT = 1L

        /**
         * An empty cid falls back to the unsharded base table. Otherwise the hash remainder by 64
         * lies in -63..63 and abs folds it into 0..63. Taking abs after the remainder also avoids
         * abs of Int.MIN_VALUE, which stays negative. Example: a hashCode of -130 leaves a
         * remainder of -2, giving tb_group_member_2.
         */
        fun getTableName(cid: String): String {
            if (TextUtils.isEmpty(cid)) {
                return TABLE_NAME
            }
            return "tb_group_member_" + abs(cid.hashCode() % HASH_SIZE)
        }
    }
}
