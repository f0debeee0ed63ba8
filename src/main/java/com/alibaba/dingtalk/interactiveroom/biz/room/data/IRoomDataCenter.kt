/*
 * Contract for a per-user room store. Rooms are kept under a key built from entityId and roomId,
 * one of them is current, and member and music updates apply only to that current room. Console
 * code reads and writes through it and reaches listeners via getCallback.
 */
package com.alibaba.dingtalk.interactiveroom.biz.room.data

import com.alibaba.dingtalk.interactiveroom.biz.bean.InteractiveRoomObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.MemberStateObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.MusicObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.MusicOperationReqObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.MusicStateObject

/**
 * 房间数据中心
 * */
interface IRoomDataCenter {
    /**
     * 注册房间事件
     * */
    fun setCallback(roomCallback: IRoomCallback)

    /**
     * Returns the listener last given to setCallback, or null if none was set; callers use safe
     * calls, so without a listener events are simply dropped.
     */
    fun getCallback(): IRoomCallback?

    /**
     * 构建房间唯一主键
     * */
    fun buildUniqueKey(entityId: String?, roomId: String?): String

    /**
     * 存储房间
     * */
    fun saveRoom(roomObject: InteractiveRoomObject?)

    /**
     * 获取房间
     * */
    fun getRoom(uniqueKey: String): InteractiveRoomObject?

    /**
     * 获取当前房间数据
     * */
    fun getCurrentRoom(): InteractiveRoomObject?

    /**
     * 获取用户所对应的房间数据
     * */
    fun getMatchedRoom(): InteractiveRoomObject?

    /**
     * 删除房间
     * */
    fun removeRoom(uniqueKey: String)

    /**
     * 更新音乐状态
     * */
    fun updateMusicState(musicStateObject: MusicStateObject?)

    /**
     * 更新当前房间数据
     * */
    fun updateMembers(memberStateObject: MemberStateObject?)

    /**
     * 成员加入
     * */
    fun joinMembers(memberStateObject: MemberStateObject?)

    /**
     * 成员退出
     * */
    fun quitMembers(memberStateObject: MemberStateObject?)

    /**
     * 切换到下一首播放
     * */
    fun switchToNextMusic()

    /**
     * 获取当前播放的音乐
     * */
    fun getCurrentMusic(): MusicObject?

    /**
     * 获取下一首播放的音乐
     * */
    fun getNextMusic(): MusicObject?

    /**
     * 主动操作音乐
     * */
    fun operateMusic(musicOperationReqObject: MusicOperationReqObject?)
}
