/*
 * Declares the row type for the SimpleUser table. Each annotated property maps to one column, and
 * the annotation's sort value fixes the column order from 1 to 16. The companion holds the table
 * and column names. Its ALL_COLUMN lists the same sixteen names in that sort order, so a
 * projection from getAllColumns lines up with the declared fields.
 */
package com.alibaba.taurus.user.core.db

import com.alibaba.bee.impl.table.BaseTableEntry
import com.alibaba.bee.impl.table.DBColumn
import com.alibaba.bee.impl.table.DBTable

@DBTable(name = UserBaseEntity.TABLE_NAME)
class UserBaseEntity : BaseTableEntry() {
    /**
     * uid is the only column with a unique index, so at most one row can exist per uid, unlike the
     * Contact table.
     */
    @field:DBColumn(name = COLUMN_UID, nullable = false, sort = 1, uniqueIndexName = "s_user_idx_uid")
    var uid: String = ""

    @field:DBColumn(name = COLUMN_MODIFY_TIME, nullable = false, sort = 2)
    var lastModifiedTime: Long = 0

    /**
     * accountId through memo (sort 3 to 8) start as null; the nullable columns from
     * mainPositionLineNames onward start as an empty string instead.
     */
    @field:DBColumn(name = COLUMN_ACCOUNT_ID, nullable = true, sort = 3)
    var accountId: String? = null

    @field:DBColumn(name = COLUMN_NAME, nullable = true, sort = 4)
    var name: String? = null


    @field:DBColumn(name = COLUMN_NAME_FULL_PINYIN, nullable = true, sort = 5)
    var nameFullPinyin: String? = null

    @field:DBColumn(name = COLUMN_NAME_SHORT_PINYIN, nullable = true, sort = 6)
    var nameShortPinyin: String? = null

    @field:DBColumn(name = COLUMN_AVATAR, nullable = true, sort = 7)
    var avatar: String? = null

    @field:DBColumn(name = COLUMN_MEMO, nullable = true, sort = 8)
    var memo: String? = null

    /**
     * exist and specialAttention are the only Boolean columns, and both are non-null; a new entity
     * has exist true and specialAttention false.
     */
    @field:DBColumn(name = COLUMN_EXIST, nullable = false, sort = 9)
    var exist: Boolean = true

    @field:DBColumn(name = COLUMN_MAIN_POSITION_LINE, nullable = true, sort = 10)
    var mainPositionLineNames: String? = ""

    @field:DBColumn(name = COLUMN_QUERY_DOMAIN, nullable = true, sort = 11)
    var queryDomain: String? = ""

    @field:DBColumn(name = COLUMN_QUERIED_DOMAIN, nullable = true, sort = 12)
    var queryedDomain: String? = ""

    @field:DBColumn(name = COLUMN_QUERIED_DOMAIN_TAG, nullable = true, sort = 13)
    var queryedDomainTag: String? = ""

    @field:DBColumn(name = COLUMN_OWNNESS, nullable = true, sort = 14)
    var ownness: String? = ""

    @field:DBColumn(name = COLUMN_SPECIAL_ATTENTION, nullable = false, sort = 15)
    var specialAttention: Boolean = false

    @field:DBColumn(name = COLUMN_ACCOUNT_NAMESPACE, nullable = true, sort = 16)
    var accountNamespace: String? = ""

    companion object {
        const val TABLE_NAME: String = "SimpleUser"
        const val COLUMN_UID: String = "uid"
        const val COLUMN_MODIFY_TIME: String = "lastModifiedTime"

        const val COLUMN_ACCOUNT_ID: String = "accountId"
        const val COLUMN_NAME: String = "name"
        const val COLUMN_NAME_FULL_PINYIN: String = "nameFullPinyin"
        const val COLUMN_NAME_SHORT_PINYIN: String = "nameShortPinyin"

        const val COLUMN_AVATAR: String = "avatar"
        const val COLUMN_MEMO: String = "memo"
        const val COLUMN_EXIST: String = "exist"
        const val COLUMN_MAIN_POSITION_LINE: String = "mainPositionLineNames"
        const val COLUMN_QUERY_DOMAIN: String = "queryDomain"
        const val COLUMN_QUERIED_DOMAIN: String = "queryedDomain"
        const val COLUMN_QUERIED_DOMAIN_TAG: String = "queryedDomainTag"
        const val COLUMN_OWNNESS: String = "ownness"
        const val COLUMN_SPECIAL_ATTENTION: String = "specialAttention"
        const val COLUMN_ACCOUNT_NAMESPACE: String = "accountNamespace"

        /**
         * Must keep the sort order from 1 to 16 and list every annotated column; a column added to
         * the class but not here is left out of projections built from getAllColumns.
         */
        private val ALL_COLUMN = arrayOf<String>(
            COLUMN_UID,
            COLUMN_MODIFY_TIME,
            COLUMN_ACCOUNT_ID,
            COLUMN_NAME,
            COLUMN_NAME_FULL_PINYIN,
            COLUMN_NAME_SHORT_PINYIN,
            COLUMN_AVATAR,
            COLUMN_MEMO,
            COLUMN_EXIST,
            COLUMN_MAIN_POSITION_LINE,
            COLUMN_QUERY_DOMAIN,
            COLUMN_QUERIED_DOMAIN,
            COLUMN_QUERIED_DOMAIN_TAG,
            COLUMN_OWNNESS,
            COLUMN_SPECIAL_ATTENTION,
            COLUMN_ACCOUNT_NAMESPACE
        )


        /**
         * Returns the shared array rather than a copy.
         */
        fun getAllColumns(): Array<String> {
            return ALL_COLUMN
        }
    }
}
