/*
 * Holds a single lazily created factory that registers the two IM data sources under their TAG
 * names and returns them cast to their concrete types.
 */
package com.alibaba.taurus.im.db

import com.alibaba.android.dingtalkbase.db.BaseDatabaseFactory
import kotlin.LazyThreadSafetyMode

class ImDatabaseFactory private constructor() : BaseDatabaseFactory() {

    init {
        // Each getter below looks up the same TAG that is registered here.
        registerDatasourceHandler(IMFullLinkDataSource.TAG, IMFullLinkDataSource::class.java)
        registerDatasourceHandler(MessageReadDataSource.TAG, MessageReadDataSource::class.java)
    }

    /**
     * 获取全链路数据 Dao
     */
    fun getFullLinkDataSource(): IMFullLinkDataSource {
        return getDataSource(IMFullLinkDataSource.TAG) as IMFullLinkDataSource
    }

    /**
     * 获取数据 Dao
     */
    fun getMessageReadDataSource(): MessageReadDataSource {
        return getDataSource(MessageReadDataSource.TAG) as MessageReadDataSource
    }


    companion object {
        /**
         * SYNCHRONIZED lazy initialization builds the factory once, on first access, even when
         * threads race.
         */
        val instance: ImDatabaseFactory by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ImDatabaseFactory() }
    }
}
