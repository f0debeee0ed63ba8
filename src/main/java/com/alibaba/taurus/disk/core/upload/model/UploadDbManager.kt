/*
 * Stores, finds and removes encrypted file metadata, converting between EncryptFileMeta and
 * EncryptFileMetaEntity rows through EncryptFileMeta.create and EncryptFileMeta.convert.
 */
package com.alibaba.taurus.disk.core.upload.model

import com.alibaba.taurus.disk.core.db.DiskDatabaseFactory
import com.alibaba.taurus.disk.core.db.EncryptFileMetaEntity

/**
 * Every call reaches the database through DiskDatabaseFactory.instance; records are keyed
 * by the encrypted file's md5.
 */
object UploadDbManager {

    /**
     * Returns null when no row has this md5; otherwise the found entity is wrapped by
     * EncryptFileMeta.create.
     */
    fun findFileMeta(userId: String, md5: String): EncryptFileMeta? {
        val entity = DiskDatabaseFactory.instance.encryptFileMetaDataSource.findByEncryptFileMd5(md5)
                ?: return null
        return EncryptFileMeta.create(entity)
    }

    fun saveFileMeta(userId: String, meta: EncryptFileMeta) {
        val source = DiskDatabaseFactory.instance.encryptFileMetaDataSource
        val entity = EncryptFileMeta.convert(meta)
        source.insert(entity)
    }

    /**
     * The entity handed to delete carries only the md5, the key the records use, and leaves every
     * other field at its default.
     */
    fun deleteFileMeta(userId: String, encryptFileMd5: String) {
        val source = DiskDatabaseFactory.instance.encryptFileMetaDataSource
        val entity = EncryptFileMetaEntity()
        entity.encryptFileMd5 = encryptFileMd5
        source.delete(entity)
    }
}
