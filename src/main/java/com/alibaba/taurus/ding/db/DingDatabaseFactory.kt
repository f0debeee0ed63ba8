/*
 * Holds one process-wide database factory that registers the read-info data source under a name
 * and hands it back with its concrete type.
 */
package com.alibaba.taurus.ding.db

import com.alibaba.android.dingtalkbase.db.BaseDatabaseFactory

class DingDatabaseFactory private constructor() : BaseDatabaseFactory() {

    companion object {
        /**
         * The synchronized lazy builds the single instance on the first getInstance call, even
         * when callers arrive concurrently.
         */
        private val instanceHolder: Lazy<DingDatabaseFactory> =
                lazy(LazyThreadSafetyMode.SYNCHRONIZED, { DingDatabaseFactory() })

        fun getInstance(): DingDatabaseFactory {
            return instanceHolder.value
        }
    }

    init {
        registerDatasourceHandler("DingReadInfoDataSource",
                DingReadInfoDataSource::class.java)
    }

    /**
     * read info data source
     */
    fun getReadInfoDataSource(): DingReadInfoDataSource {
        // The key matches the one registered in init, and the cast relies on the class registered
        // with it.
        return getDataSource("DingReadInfoDataSource") as DingReadInfoDataSource
    }
}
