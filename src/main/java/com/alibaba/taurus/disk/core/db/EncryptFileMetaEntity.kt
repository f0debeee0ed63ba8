/*
 * Maps one row of the EncryptFileMeta table, which links an encrypted file's MD5 and path to its
 * source file's MD5 and path, along with acl and cwk values. Column names come from the companion
 * constants, and the full column list is read once from the annotations.
 */
package com.alibaba.taurus.disk.core.db

import com.alibaba.bee.impl.table.BaseTableEntry
import com.alibaba.bee.impl.table.DBColumn
import com.alibaba.bee.impl.table.DBTable

@DBTable(name = EncryptFileMetaEntity.TABLE_NAME)
class EncryptFileMetaEntity : BaseTableEntry() {

    /**
     * The indexed column, used in both the lookup and the delete queries.
     */
    @field:DBColumn(
        indexName = "efm_idx_ef_md5",
        name = COLUMN_ENCRYPT_FILE_MD5, sort = 1
    )
    /**
     * Starts empty, so a new entity has no null fields before fillWithCursor or assignment.
     */
    var encryptFileMd5: String = ""


    @field:DBColumn(name = COLUMN_SOURCE_FILE_MD5, sort = 2)
    var sourceFileMd5: String = ""

    @field:DBColumn(name = COLUMN_SOURCE_FILE_PATH, sort = 3)
    var sourceFilePath: String = ""

    @field:DBColumn(name = COLUMN_ENCRYPT_FILE_PATH, sort = 4)
    var encryptFilePath: String = ""

    @field:DBColumn(name = COLUMN_ACL, sort = 5)
    var acl = ""

    @field:DBColumn(name = COLUMN_CWK, sort = 6)
    var cwk = ""

    companion object {

        const val TABLE_NAME = "EncryptFileMeta"

        const val COLUMN_ENCRYPT_FILE_MD5 = "encryptFileMd5"
        const val COLUMN_SOURCE_FILE_PATH = "encryptFilePath"
        const val COLUMN_SOURCE_FILE_MD5 = "sourceFileMd5"
        const val COLUMN_ENCRYPT_FILE_PATH = "sourceFilePath"
        const val COLUMN_ACL = "acl"
        const val COLUMN_CWK = "cwk"

        /**
         * Computed on first access from the class's column annotations and used as the query
         * projection when rows are read.
         */
        val ALL_COLUMN: Array<String> by lazy {
            BaseTableEntry.getColumnNames(EncryptFileMetaEntity::class.java)
        }
    }
}
