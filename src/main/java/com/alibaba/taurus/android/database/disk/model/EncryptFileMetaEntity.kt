/*
 * Room entity for encrypt_file_meta: one row per encrypted file, keyed by the encrypted file's
 * MD5, linking it to its source file's MD5 and path and to its own path.
 */
package com.alibaba.taurus.android.database.disk.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "encrypt_file_meta")
class EncryptFileMetaEntity {
    @PrimaryKey
    @ColumnInfo(name = "encryptFileMd5")
    var encryptFileMd5: String = ""

    @ColumnInfo(name = "sourceFileMd5")
    var sourceFileMd5: String = ""

    @ColumnInfo(name = "sourceFilePath")
    var sourceFilePath: String = ""

    @ColumnInfo(name = "encryptFilePath")
    var encryptFilePath: String = ""

    @ColumnInfo(name = "acl")
    var acl: String = ""

    @ColumnInfo(name = "cwk")
    var cwk: String = ""
}
