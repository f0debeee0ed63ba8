/*
 * Base for handlers of failover sync data: construction builds a TypeFilter for one type/class
 * pair and stream, then registers the instance with SyncHandlerHolder (passing true);
 * getTypeFilter returns that filter and isPackaged is false.
 */
package com.alibaba.wukong.sync.failover

import com.alibaba.wukong.sync.SyncDataHandler
import com.alibaba.wukong.sync.base.ISyncReceiveHandler
import com.alibaba.wukong.sync.base.SyncHandlerHolder

/**
 * Register this Handler, if you want to deal with FailOver data.
 *
 */
abstract class SyncFailOverDataHandler<T : Any>(streamId: String, type: Int, tClass: Class<T>) : ISyncReceiveHandler<T> {

    private val typeFilter: SyncDataHandler.TypeFilter = SyncDataHandler.TypeFilter();

    /**
     * Runs after the typeFilter initializer because Kotlin runs initializers in declaration order;
     * placed above that field, it would use an uninitialized filter.
     */
    init {
        this.typeFilter.addType(type, tClass);
        this.typeFilter.setStreamId(streamId)

        SyncHandlerHolder.register(this as ISyncReceiveHandler<Any>, true);
    }

    override fun isPackaged(): Boolean {
        return false;
    }


    override fun getTypeFilter(): SyncDataHandler.TypeFilter {
        return this.typeFilter;
    }

}
