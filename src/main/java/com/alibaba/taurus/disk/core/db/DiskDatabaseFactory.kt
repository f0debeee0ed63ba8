/*
 * A process-wide singleton, created on first use, that registers the encrypted-file metadata data
 * source under a string name and returns it by looking up that same name.
 */
package com.alibaba.taurus.disk.core.db

import com.alibaba.android.dingtalkbase.db.BaseDatabaseFactory

class DiskDatabaseFactory private constructor() : BaseDatabaseFactory() {
    init {
        // This name must match the string used by the getter below, or the lookup and cast will
        // fail.
        registerDatasourceHandler("EncryptFileMetaDataSource",
                EncryptFileMetaDataSource::class.java)
    }

    val encryptFileMetaDataSource: EncryptFileMetaDataSource
        get() = getDataSource("EncryptFileMetaDataSource") as EncryptFileMetaDataSource

    companion object {
        private val instanceLazy =
            lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { DiskDatabaseFactory() }

        val instance: DiskDatabaseFactory
            get() {
                return instanceLazy.value
            }
    }

}
