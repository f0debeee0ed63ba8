/*
 * Registers ConfigDataSource under its TAG and fetches it back by that same key, so
 * registerDataSourceHandler must run before getConfigDataSource.
 */
package com.alibaba.taurus.config.core.db

import com.alibaba.android.dingtalkbase.db.BaseDatabaseFactory

object ConfigDatabaseFactory : BaseDatabaseFactory() {

    fun registerDataSourceHandler() {
        getInstance().registerDatasourceHandler(ConfigDataSource.TAG, ConfigDataSource::class.java)
    }

    fun getConfigDataSource(): ConfigDataSource = getInstance().getDataSource(ConfigDataSource.TAG) as ConfigDataSource

}
