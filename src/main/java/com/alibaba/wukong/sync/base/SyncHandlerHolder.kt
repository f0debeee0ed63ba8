/*
 * Maps sync object types to receive handlers in two tables, a primary one and a secondary one.
 * register first registers the handler's stream with SyncServiceV2 and then stores the handler
 * under each of its object types. A later registration for the same type in the same table
 * replaces the earlier handler. findHandler reads one chosen table, while getHandler prefers the
 * primary table and falls back to the secondary.
 */
package com.alibaba.wukong.sync.base

import android.text.TextUtils

import com.alibaba.wukong.sync.SyncDataHandler
import com.alibaba.wukong.syncv2.SyncServiceV2

import java.util.concurrent.ConcurrentHashMap

object SyncHandlerHolder {

    private val handlers = ConcurrentHashMap<Int, ISyncReceiveHandler<Any>>()
    //备用handlers
    private val secondaryHandlers = ConcurrentHashMap<Int, ISyncReceiveHandler<Any>>()

    /**
     * 根据objectType获取receiveHandler，secondary为true时从备用通道中查找
     */
    fun findHandler(objectType:Int, secondary:Boolean): ISyncReceiveHandler<Any>? {
        return if (secondary) secondaryHandlers[objectType] else handlers[objectType]
    }

    /**
     * 注册消息监听器
     * @param handler 监听器
     * @param secondary 是否使用备用通道
     */
    fun register(handler: ISyncReceiveHandler<Any>, secondary:Boolean) {
        val typeFilter = handler.getTypeFilter()
        // A handler whose filter has no stream id is ignored completely: its stream is not
        // registered and it is not stored.
        if (TextUtils.isEmpty(typeFilter.getStreamId())) {
            return
        }
        SyncServiceV2.getInstance().registerStream(typeFilter)

        val objectTypes = typeFilter.getObjectTypes()
        // A null type list still registers the stream but stores no mapping, so such a handler is
        // never found by lookup.
        if(null!=objectTypes){
            for(i in objectTypes){
                if (secondary) {
                    secondaryHandlers[i] = handler
                } else {
                    handlers[i]=handler
                }
            }
        }
    }

    /**
     * 根据objectType获取receiveHandler
     * @param objectType
     * @return
     */
    fun getHandler(objectType: Int): ISyncReceiveHandler<Any>? {
        // Example: if type 5 exists only in the secondary table, its secondary handler is
        // returned.
        return handlers[objectType]?:secondaryHandlers[objectType]
    }
}
