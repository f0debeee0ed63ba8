package com.alibaba.dingtalk.interactiveroom.biz.room.console

import com.alibaba.dingtalk.interactiveroom.biz.bean.InteractiveRoomObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.MemberStateObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.MusicOperationReqObject

/**
 * 房间内核心事件处理
 * */
interface IRoomConsole {
    /**
     * 进入房间，返回此前缓存的同一房间数据
     * */
    fun enterRoom(roomObject: InteractiveRoomObject?): InteractiveRoomObject?

    /**
     * 关闭房间
     * */
    fun closeRoom()

    /**
     * 用户是否正处于房间内
     * */
    fun isInRoom(): Boolean

    /**
     * 房间状态更新
     * */
    fun onMemberStateChange(memberStateObject: MemberStateObject?)

    /**
     * 媒体操作
     * */
    fun onMusicOperation(musicOperationObject: MusicOperationReqObject?)
}
