/*
 * Contract for a room's shared music player: listener setup, play tracking, server state sync and
 * teardown.
 */
package com.alibaba.dingtalk.interactiveroom.biz.room.music

import com.alibaba.dingtalk.interactiveroom.biz.bean.MusicStateObject

interface IRoomMusic {

    fun start()
    fun stop()
    fun syncState(obj: MusicStateObject)
    fun attach()
    fun release()
}
