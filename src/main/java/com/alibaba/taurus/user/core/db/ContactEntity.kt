/*
 * Declares the row type for the Contact table: four non-null string columns ordered by their sort
 * value. uid and contactId carry non-unique indexes, so several rows may share a uid. The
 * companion's ALL_COLUMN repeats the column names in sort order, and getAllColumns hands that
 * array to every ContactDataSource query.
 */
package com.alibaba.taurus.user.core.db

import com.alibaba.bee.impl.table.BaseTableEntry
import com.alibaba.bee.impl.table.DBColumn
import com.alibaba.bee.impl.table.DBTable

@DBTable(name = ContactEntity.TABLE_NAME)
class ContactEntity : BaseTableEntry() {
    @field:DBColumn(
        name = COLUMN_UID,
        nullable = false, sort = 1, indexName = "contact_idx_uid"
    )
    var uid: String = ""

    @field:DBColumn(name = COLUMN_CONTACT_ID, nullable = false, sort = 2, indexName = "contact_idx_cid")
    var contactId: String = ""

    @field:DBColumn(name = COLUMN_TENANT_ID, nullable = false, sort = 3)
    var tenantId: String = ""

    @field:DBColumn(name = COLUMN_CONTACT_CONTENT, nullable = false, sort = 4)
    var contactContent: String = ""

    companion object{
        const val TABLE_NAME: String = "Contact"
        const val COLUMN_UID: String = "uid"
        const val COLUMN_CONTACT_ID: String = "contactId"
        const val COLUMN_TENANT_ID: String = "tenantId"
        const val COLUMN_CONTACT_CONTENT: String = "contactContent"

        private val ALL_COLUMN = arrayOf<String>(
            COLUMN_UID,
            COLUMN_CONTACT_ID,
            COLUMN_TENANT_ID,
            COLUMN_CONTACT_CONTENT
        )

        /**
         * Returns the shared array itself, not a copy, so callers must leave it unmodified.
         */
        fun getAllColumns(): Array<String> {
            return ALL_COLUMN
        }
    }
}
