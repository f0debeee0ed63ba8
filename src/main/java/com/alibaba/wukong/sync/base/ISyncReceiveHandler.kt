package com.alibaba.wukong.sync.base

import com.alibaba.wukong.sync.SyncAck
import com.alibaba.wukong.sync.SyncDataHandler

/**
 * An interface, which contains callbacks for receiving of pushed sync data.
 */
interface ISyncReceiveHandler<T> {
    /**
     * Called when sync data is received.
     *
     * @param data received data list
     * @param ack
     */
    fun onReceived(data: MutableList<@JvmSuppressWildcards T>?, ack: SyncAck?)

    /**
     * 标识功能模块，及数据中ObjectType的范围
     */
    fun getTypeFilter(): SyncDataHandler.TypeFilter

    /**
     * 数据是否存在pack字节数组字段
     */
    fun isPackaged(): Boolean
}
