package com.alibaba.dingtalk.interactiveroom.biz.room.alive

/**
 * Watches whether the member leaves the app while in a focus room.
 */
interface IOfflineAlert {

    fun start()

    fun stop()
}
