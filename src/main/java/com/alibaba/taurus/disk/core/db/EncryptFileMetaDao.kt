/*
 * The operations for storing, finding and deleting encrypted-file metadata records, keyed by the
 * encrypted file's MD5.
 */
package com.alibaba.taurus.disk.core.db

interface EncryptFileMetaDao {
    fun insert(meta: EncryptFileMetaEntity): Long
    fun findByEncryptFileMd5(encryptFileMd5: String): EncryptFileMetaEntity?
    fun delete(entity: EncryptFileMetaEntity)
}
