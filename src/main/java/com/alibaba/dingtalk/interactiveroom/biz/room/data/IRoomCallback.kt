/*
 * Listener held by the data center and called for room enter, join, leave and close, and for music
 * state changes.
 */
package com.alibaba.dingtalk.interactiveroom.biz.room.data

import com.alibaba.dingtalk.interactiveroom.biz.bean.InteractiveRoomObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.MusicStateObject

interface IRoomCallback {
    fun onRoomEnter(roomObject: InteractiveRoomObject)
    fun onRoomJoin(roomObject: InteractiveRoomObject)
    fun onRoomLeave(roomObject: InteractiveRoomObject)
    fun onRoomClose(roomObject: InteractiveRoomObject)
    fun onMusicStateChange(musicStateObject: MusicStateObject)
}
