/*
 * Lazily builds one shared factory, guarded by a lock, that registers the trace data source by
 * name so traceDataSource can look it up and cast it.
 */
package com.alibaba.taurus.map.kit.db

import com.alibaba.android.dingtalkbase.db.BaseDatabaseFactory

/**
 * 数据库定义
 */
class MapDatabaseFactory private constructor() : BaseDatabaseFactory() {

    companion object {
        val instance: MapDatabaseFactory by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { MapDatabaseFactory() }
    }

    init {
        registerDatasourceHandler(TraceDataSource.DATA_SOURCE_NAME, TraceDataSource::class.java)
    }

    val traceDataSource
        get() = getDataSource(TraceDataSource.DATA_SOURCE_NAME) as TraceDataSource

}
