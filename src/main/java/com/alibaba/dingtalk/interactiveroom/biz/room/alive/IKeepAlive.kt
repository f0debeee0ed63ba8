package com.alibaba.dingtalk.interactiveroom.biz.room.alive

/**
 * Tells the server at a fixed period that the member is still in the room.
 */
interface IKeepAlive {

    fun start()

    fun stop()

    /**
     * Zero or less: no keep-alive is sent.
     */
    fun getPeriodSeconds(): Long
}
