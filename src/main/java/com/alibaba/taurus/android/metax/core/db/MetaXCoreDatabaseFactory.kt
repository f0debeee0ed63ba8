/*
 * Supplies one process-wide factory, created on first access under a lock, that registers
 * UploadFileDataSource under its NAME and hands it back through uploadFileDataSource.
 */
package com.alibaba.taurus.android.metax.core.db

import com.alibaba.android.dingtalkbase.db.BaseDatabaseFactory

class MetaXCoreDatabaseFactory private constructor() : BaseDatabaseFactory() {
    companion object {
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            MetaXCoreDatabaseFactory()
        }

        val instance: MetaXCoreDatabaseFactory
            get() = lazyInstance.value
    }

    /**
     * 注册数据库对应的dataSource
     */
    init {
        registerDatasourceHandler(
            UploadFileDataSource.NAME,
            UploadFileDataSource::class.java
        )
    }

    /**
     * Looks the source up by the same NAME registered in init, so the cast matches the registered
     * class.
     */
    val uploadFileDataSource: UploadFileDataSource
        get() = getDataSource(UploadFileDataSource.NAME) as UploadFileDataSource
}
