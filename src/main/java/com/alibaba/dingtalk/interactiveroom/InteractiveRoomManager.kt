/*
 * Singleton that resolves a conversation to its room type and extension info, registers the sync
 * notice handlers, and hands out the study room instance. The init block creates the StudyRoomImpl
 * only when the StudyTogetherWithMusic switch is on, so getRoom returns null for StudyRoom when
 * that switch is off. getRoomType fetches the conversation asynchronously through
 * ConversationService and then goes through parseRoomType, the same step getExtRoomInfo uses
 * before it reads the extension entry named by the enum's key. The switch is also checked again
 * when handlers are registered, so the music handler and the room exist together.
 */
package com.alibaba.dingtalk.interactiveroom

import com.alibaba.android.dingtalkbase.utils.FastJsonProxy
import com.alibaba.dingtalk.interactiveroom.biz.IInteractiveRoom
import com.alibaba.dingtalk.interactiveroom.biz.RoomTypeEnum
import com.alibaba.dingtalk.interactiveroom.biz.bean.ExtRoomInfo
import com.alibaba.dingtalk.interactiveroom.biz.room.StudyRoomImpl
import com.alibaba.dingtalk.interactiveroom.biz.util.RoomTypeParser
import com.alibaba.dingtalk.interactiveroom.sync.JoinRoomNoticeHandler
import com.alibaba.dingtalk.interactiveroom.sync.MusicNoticeHandler
import com.alibaba.dingtalk.interactiveroom.sync.QuitRoomNoticeHandler
import com.alibaba.dingtalk.interactiveroom.util.RoomSwitchKey
import com.alibaba.dingtalk.interactiveroom.util.RoomSwitchUtils
import com.alibaba.dingtalk.interactiveroom.util.RoomTraceUtils
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.ConversationService
import com.alibaba.wukong.im.IMEngine

object InteractiveRoomManager {
    private val TAG: String = "InteractiveRoomManager"

    /**
     * Assigned at most once, in init; stays null for the life of the process when the music switch
     * is off.
     */
    private var studyRoom: IInteractiveRoom? = null

    init {
        if (RoomSwitchUtils.isSwitchEnabled(RoomSwitchKey.StudyTogetherWithMusic)) {
            studyRoom = StudyRoomImpl()
        }
    }

    /**
     * Each handler is created and not stored; the music handler is created only under the same
     * switch that creates studyRoom.
     */
    fun registerNoticeHandlers() {
        JoinRoomNoticeHandler()
        QuitRoomNoticeHandler()
        if (RoomSwitchUtils.isSwitchEnabled(RoomSwitchKey.StudyTogetherWithMusic)) {
            MusicNoticeHandler()
        }
    }

    fun parseRoomType(conversation: Conversation?): RoomTypeEnum? {
        return RoomTypeParser.parseRoomType(conversation)
    }

    /**
     * Reads the conversation extension under the room type's key, for StudyRoom the entry
     * "studyRoom", and parses that JSON into ExtRoomInfo; returns null when no room type can be
     * parsed.
     */
    fun getExtRoomInfo(conversation: Conversation?): ExtRoomInfo? {
        val roomTypeEnum = parseRoomType(conversation)
        return if (roomTypeEnum != null) {
            FastJsonProxy.parseClassPlain(
                conversation?.extension(roomTypeEnum.key),
                ExtRoomInfo::class.java
            )
        } else null
    }


    /**
     * 根据当前会话ID查询对应房间类型
     */
    fun getRoomType(cid: String, callback: com.alibaba.wukong.Callback<RoomTypeEnum>?) {
        // With a null callback nothing is fetched at all, so there is no trace either.
        if (null != callback) {
            val conversationService = IMEngine.getIMService(
                ConversationService::class.java
            )
            // The callback runs asynchronously, and the cid is captured only for the trace
            // messages.
            conversationService.getConversation(
                object : com.alibaba.wukong.Callback<Conversation?> {
                    override fun onSuccess(result: Conversation?) {
                        if (null != result) {
                            val roomTypeEnum =
                                parseRoomType(result)
                            callback.onSuccess(roomTypeEnum)
                        } else {
                            RoomTraceUtils.traceStrings(
                                TAG, "conversation is null when getRoomType, cid:$cid"
                            )
                            // The null-conversation case is reported with an empty code, unlike
                            // the service failure path below, which forwards the service's own
                            // code and reason.
                            callback.onException(
                                "",
                                "conversation is null"
                            )
                        }
                    }

                    override fun onException(code: String?, reason: String?) {
                        RoomTraceUtils.traceStrings(
                            TAG,
                            "getConversation exception when getRoomType, cid:$cid, code:$code, reason:$reason"
                        )
                        callback.onException(code, reason)
                    }

                    override fun onProgress(data: Conversation?, progress: Int) {}
                }, cid
            )
        }
    }

    /**
     * Only StudyRoom maps to an instance; a null type gives null, and so does StudyRoom while
     * studyRoom was never created.
     */
    fun getRoom(rte: RoomTypeEnum?): IInteractiveRoom? {
        if (rte != null) {
            when (rte) {
                RoomTypeEnum.StudyRoom -> return studyRoom
                else -> {}
            }
        }
        return null
    }
}
