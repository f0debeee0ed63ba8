/*
 * Room snapshot built from InteractiveRoomModel by fromIdl, which unwraps numbers, converts
 * members and music models, and keeps the server's grayKeyMap as extension. Membership is changed
 * in place by joinMembers and quitMembers; both first index the current members by uid.
 * Gray-release settings are read from extension as strings on each call, and the getters return -1
 * or false when a key is absent or cannot be parsed, leaving the caller to supply a default.
 */
package com.alibaba.dingtalk.interactiveroom.biz.bean

import android.text.TextUtils

import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil
import com.alibaba.dingtalk.interactiveroom.idl.model.InteractiveRoomModel
import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

class InteractiveRoomObject : Serializable {
    companion object {
        private const val serialVersionUID = -1153715827177428871L

        /**
         * 灰度：专注模式开关
         */
        private val EXT_KEY_FOCUS_SWITCH: String = "study_together_focus_gray_key"

        /**
         * 灰度: 半离开间隔
         */
        private val EXT_KEY_OFFLINE_ALERT_INTERVAL: String = "leave_alert_time_gap"

        /**
         * 灰度：全离开间隔
         */
        private val EXT_KEY_OFFLINE_INTERVAL: String = "leave_alert_quit_time_gap"

        /**
         * 灰度：保活间隔
         */
        private val EXT_KEY_KEEP_ALIVE_INTERVAL: String = "keep_alive_time_gap"

        /**
         * Returns null only for a null model.
         */
        fun fromIdl(model: InteractiveRoomModel?): InteractiveRoomObject? {
            if (model != null) {
                val voObject = InteractiveRoomObject()
                voObject.roomId = model.roomId
                voObject.entityId = model.entityId
                voObject.seatCount = ConvertVoUtil.convertInteger(model.seatCount)
                voObject.roomStatus = ConvertVoUtil.convertInteger(model.roomStatus)
                voObject.members = InteractiveRoomMemberObject.fromIdlList(model.members)
                voObject.startTime = ConvertVoUtil.convertLong(model.startTime)
                voObject.currentTime = ConvertVoUtil.convertLong(model.currentTime)
                voObject.ownerId = ConvertVoUtil.convertLong(model.ownerId)
                voObject.musicMenuModel =
                    MusicMenuObject.toObject(model.musicMenuModel)
                voObject.currentMusicModel =
                    MusicStateObject.toObject(model.currentMusicModel)
                // The map is assigned as is; the interval and focus getters below parse its string
                // values every time they are called.
                voObject.extension = model.grayKeyMap
                voObject.roomVersion = ConvertVoUtil.convertLong(model.roomVersion)
                return voObject
            }
            return null
        }
    }

    /**
     * 房间id
     */
    var roomId: String? = null

    /**
     * 所属会话id
     */
    var entityId: String? = null

    /**
     * 座位数
     */
    var seatCount: Int = 0

    /**
     * 房间状态
     */
    var roomStatus: Int = 0

    /**
     * 房间内所有的usr
     */
    var members: MutableList<InteractiveRoomMemberObject>? = null

    /**
     * 上座开始时间
     */
    var startTime: Long = 0

    /**
     * 当前时间
     */
    var currentTime: Long = 0

    /**
     * 房主 uid
     */
    var ownerId: Long? = null

    var musicMenuModel: MusicMenuObject? = null

    var currentMusicModel: MusicStateObject? = null

    /**
     * JvmField exposes this as a plain Java field, and JSONField names it "grayKeyMap" for
     * fastjson, matching the model's field name rather than the Kotlin property name.
     */
    @JvmField
    @JSONField(name = "grayKeyMap")
    var extension: Map<String, String>? = null

    var roomVersion: Long = 0

    /**
     * True only when ownerId is set and equals the current user's uid; a null ownerId gives false.
     */
    val isSelfOwnerId: Boolean
        get() {
            val userEngine = UserEngineInterface.getInterfaceImpl()
            val currentUid = userEngine.getCurrentUid()
            return null != ownerId && (currentUid == ownerId!!.toLong())
        }

    /**
     * Adds each incoming member whose uid is not already present; a member already in the room is
     * kept as the old object and is not updated. Example: current uids [1, 2], joining [2, 3]
     * gives [1, 2, 3], and uid 2 keeps its existing session and times.
     */
    fun joinMembers(joinMembers: List<InteractiveRoomMemberObject>?) {
        if (joinMembers.isNullOrEmpty()) {
            return
        }
        // If members holds the same uid twice, the later entry wins in this map.
        val cacheMembers = mutableMapOf<Long, InteractiveRoomMemberObject>()
        members?.forEach {
            cacheMembers[it.uid] = it
        }
        joinMembers.forEach {
            cacheMembers[it.uid]?.apply {
                // DO NOTHING
            } ?: run {
                // The list is created lazily on the first addition, so a room with null members
                // can still receive joins.
                if (members == null) {
                    members = mutableListOf()
                }
                members?.add(it)
            }
        }
    }

    /**
     * Removes a stored member when the uid matches and either the stored member has no sessionId
     * or both sessionIds are equal, so one device leaving does not remove the same user on another
     * device. Example: stored uid 5 with session "a", quitting uid 5 with session "b", stays;
     * quitting with "a", or a stored member with no session, is removed.
     */
    fun quitMembers(quitMembers: List<InteractiveRoomMemberObject>?) {
        if (quitMembers.isNullOrEmpty()) {
            return
        }
        val cacheMembers = mutableMapOf<Long, InteractiveRoomMemberObject>()
        members?.forEach {
            cacheMembers[it.uid] = it
        }
        quitMembers.forEach {
            // 1、没有session
            // 2、多设备时session校验
            cacheMembers[it.uid]?.let { cacheMember ->
                if (cacheMember.sessionId.isNullOrEmpty() || it.sessionId == cacheMember.sessionId) {
                    members?.remove(cacheMember)
                }
            }
        }
    }

    /**
     * 获取保活间隔
     * @return -1默认没有，需要外层自行处理默认间隔值
     */
    fun getKeepAliveIntervalSeconds(): Long {
        // toLong throws for text that is not a number; the catch turns that into the -1 fallback.
        // Example: "30" gives 30, "abc" gives -1, and a missing key gives -1.
        try {
            extension?.get(EXT_KEY_KEEP_ALIVE_INTERVAL)?.let {
                return it.toLong()
            }
        } catch (e: Exception) {
            // DO NOTHING
        }
        return -1
    }

    /**
     * 获取半离开间隔
     * @return -1默认没有，需要外层自行处理默认间隔值
     */
    fun getOfflineAlertIntervalSeconds(): Long {
        // Parsed the same way as the keep-alive interval: a missing key or non-numeric text gives
        // -1.
        try {
            extension?.get(EXT_KEY_OFFLINE_ALERT_INTERVAL)?.let {
                return it.toLong()
            }
        } catch (e: Exception) {
            // DO NOTHING
        }
        return -1
    }

    /**
     * 获取全离开间隔
     * @return -1默认没有，需要外层自行处理默认间隔值
     */
    fun getOfflineIntervalSeconds(): Long {
        // Parsed the same way as the keep-alive interval: a missing key or non-numeric text gives
        // -1.
        try {
            extension?.get(EXT_KEY_OFFLINE_INTERVAL)?.let {
                return it.toLong()
            }
        } catch (e: Exception) {
            // DO NOTHING
        }
        return -1
    }

    /**
     * 是否开启专注模式
     */
    fun isFocusEnable(): Boolean {
        // toBoolean is true only for "true", in any letter case; any other value gives false, as
        // does a missing key.
        try {
            extension?.get(EXT_KEY_FOCUS_SWITCH)?.let {
                return it.toBoolean()
            }
        } catch (e: Exception) {
            // DO NOTHING
        }
        return false
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a room whose ids are null matches null
     * arguments.
     */
    fun isRoomMatch(entityId: String?, roomId: String?): Boolean {
        return TextUtils.equals(this.entityId, entityId) && TextUtils.equals(this.roomId, roomId)
    }
}
