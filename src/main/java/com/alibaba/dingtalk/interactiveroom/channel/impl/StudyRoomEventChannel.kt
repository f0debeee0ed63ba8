/*
 * Publishes room notices to the light-app runtime's unique channel in the studyroom namespace.
 * Each dispatch method skips a null or empty list, then serializes every element with
 * FastJsonProxy and publishes it under its own event name: memberEnter, memberLeave or
 * musicStateChange. Elements go out one by one, in list order.
 */
package com.alibaba.dingtalk.interactiveroom.channel.impl

import com.alibaba.android.dingtalkbase.utils.FastJsonProxy
import com.alibaba.dingtalk.interactiveroom.biz.bean.JoinRoomNoticeObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.MusicStateObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.QuitRoomNoticeObject
import com.alibaba.dingtalk.interactiveroom.channel.IRoomChannelEvent
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface
import com.alibaba.fastjson.JSONObject
import com.alibaba.lightapp.runtime.miniapp.channel.IUniqueChannel

class StudyRoomEventChannel : IRoomChannelEvent {

    /**
     * The channel is fetched once per instance at construction, and every publish from this
     * instance goes through it.
     */
    private val uniqueChannel: IUniqueChannel = LightAppRuntimeReverseInterface.getInterfaceImpl().getUniqueChannel(NAMESPACE)

    companion object {
        private const val NAMESPACE = "studyroom"
        private const val EVENT_MEMBER_ENTER = "memberEnter"
        private const val EVENT_MEMBER_LEAVE = "memberLeave"
        private const val EVENT_MUSIC_STATE_CHANGE = "musicStateChange"
    }

    override fun dispatchJoinRoom(data: MutableList<JoinRoomNoticeObject>?) {
        // isNullOrEmpty also smart-casts data to non-null for the loop below.
        if (data.isNullOrEmpty()) {
            return
        }
        data.forEach {
            // The cast throws if the serializer's result is not a fastjson JSONObject; the false
            // argument is passed as given to each publish.
            uniqueChannel.publish(EVENT_MEMBER_ENTER, false, FastJsonProxy.toJsonObject(it) as JSONObject)
        }
    }

    override fun dispatchQuitRoom(data: MutableList<QuitRoomNoticeObject>?) {
        if (data.isNullOrEmpty()) {
            return
        }
        data.forEach {
            uniqueChannel.publish(EVENT_MEMBER_LEAVE, false, FastJsonProxy.toJsonObject(it) as JSONObject)
        }
    }

    override fun dispatchMusicState(data: MutableList<MusicStateObject>?) {
        if (data.isNullOrEmpty()) {
            return
        }
        data.forEach {
            uniqueChannel.publish(EVENT_MUSIC_STATE_CHANGE, false, FastJsonProxy.toJsonObject(it) as JSONObject)
        }
    }
}
