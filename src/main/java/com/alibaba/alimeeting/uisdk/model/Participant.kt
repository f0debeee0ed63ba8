/*
 * Wraps a meeting SDK client as a Participant that delegates the client interface. It overrides
 * the name and host state, and reads detail, position and avatar either from an AliMeetingUserInfo
 * in extraData or from client attributes. Each instance snapshots media, network, online, stream
 * and user-info state at construction and takes its host flag from the session's host user id.
 * PropertyChange and PropertyChangeForList diff two such snapshots. Instances sort by join time
 * and are equal by uuid.
 */
package com.alibaba.alimeeting.uisdk.model

import android.content.Context
import android.text.TextUtils
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.alimeeting.uisdk.AliMeetingUserInfo
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.taurus.avmeeting.impl.R
import com.obravex.meeting.api.member.AMSDKMeetingClient

/**
 * 会中成员类，对AMSDKMeetingClient的封装
 */
class Participant(
    val client: AMSDKMeetingClient,
    /**
     * 是否为user info provider模式，true时成员信息取自AliMeetingUserInfo，false时取自client
     */
    val userInfoProvided: Boolean = false
) : AMSDKMeetingClient by client, Comparable<Participant> {

    /**
     * isHost returns this local flag instead of the client's value, and init fills it.
     */
    private var host: Boolean = false
    private var resumed: Boolean = false // 是否已经resume，可以出流
    private var streamReady: Boolean = client.isStreamReady() // 是否已经可以出流

    /**
     * These snapshot fields are each read once during construction through the delegated or
     * overridden getters. PropertyChange therefore compares states as they were when each instance
     * was built. userInfoProvided is a constructor property, so getName and getDetail already use
     * the right mode here.
     */
    private val cachedNetworkQuality = getNetworkQuality()
    private val cachedName = getName()
    private val audioOn = isAudioOn()
    private val talking = isTalking()
    private val videoOn = isVideoOn()
    private val online = isOnline()
    private val cachedDetail = getDetail()
    private val cachedAvatarUrl = avatarUrl

    /**
     * This runs after the snapshot initializers. A null host user id skips the let, so the
     * comparison is false and host stays false. resumed starts true, so IS_RESUME differs only
     * after setResumed(false) on one side.
     */
    init {
        if (MeetingSessionManager.getHostUserId()
                ?.let { TextUtils.equals(client.userId, it) } == true) {
            setHost(true)
        } else {
            setHost(false)
        }
        resumed = true
    }

    /**
     * Takes a fresh snapshot from the same client. The mode comes from the argument, which
     * defaults to false, not from this instance.
     */
    fun copy(userProvidedUserInfo: Boolean = false) = Participant(client, userProvidedUserInfo)

    fun getRoleText(context: Context? = null): String {
        // The context argument is unused. A publisher gets the fixed publisher label, and anyone
        // else gets their display name.
        return if (isPublisher()) {
            DinggovAppContext.getApplication().getString(R.string.meeting_participant_publisher)
        } else {
            getDisplayName()
        }
    }

    fun getDisplayName(context: Context? = null): String {
        val displayName = this.getName()
        // Falls back to the generic participant label when getName is null, for example in
        // provided mode without an AliMeetingUserInfo in extraData.
        return displayName ?: DinggovAppContext.getApplication().getString(R.string.meeting_participant)
    }

    override fun getName(): String? {
        // An extraData that is not an AliMeetingUserInfo casts to null, so provided mode then
        // yields null.
        val userInfo = extraData as? AliMeetingUserInfo
        return if (userInfoProvided) {
            userInfo?.displayName
        } else {
            this.client.name
        }
    }

    /**
     * 成员详细信息(身份、部门、职称等)
     */
    fun getDetail(): String? {
        val userInfo = extraData as? AliMeetingUserInfo
        return if (userInfoProvided) {
            userInfo?.detail
        } else {
            this.getDepartmentAndJob()
        }
    }

    /**
     * 成员职位信息
     */
    fun getPosition(): String? {
        val userInfo = extraData as? AliMeetingUserInfo
        // Client mode has no position source, so it returns an empty string rather than null.
        return if (userInfoProvided) {
            userInfo?.position
        } else {
            ""
        }
    }

    // 组织
    // 部门 职称
    fun getDepartmentAndJob(): String {
        // Missing attributes count as blank. For example, dept Sales with job Manager gives "Sales
        // - Manager". If both are blank the result is groupName, if only the job is set it is the
        // job, and if only dept is set it stays dept.
        var department = getAttribute("deptName") ?: ""
        val job = getAttribute("jobDesc") ?: ""
        var group = getAttribute("groupName") ?: ""
        if (department.isBlank() && job.isBlank()) {
            department = group
        } else if (department.isNotBlank() && job.isNotBlank()) {
            department += " - $job"
        } else if (department.isBlank()) {
            department = job
        }
        return department
    }

    /**
     * 成员头像url
     */
    val avatarUrl: String? get() {
        val userInfo = extraData as? AliMeetingUserInfo
        return if (userInfoProvided) {
            userInfo?.avatarUrl
        } else {
            getAttribute("avatarUrl")
        }
    }

    fun setResumed(resumed: Boolean) {
        this.resumed = resumed
    }

    fun isResumed(): Boolean {
        return resumed
    }

    fun setHost(host: Boolean) {
        this.host = host
    }

    override fun isHost(): Boolean {
        return host
    }

    /**
     * 按入会顺序排序的比较接口
     */
    override fun compareTo(other: Participant): Int {
        // Earlier joiners sort first; the Long difference is narrowed to Int.
        return (this.joinTime - other.joinTime).toInt()
    }

    override fun equals(other: Any?): Boolean {
        // Matches any AMSDKMeetingClient with the same uuid, a bare client included. hashCode also
        // uses uuid, so hashed collections agree with equals.
        return other is AMSDKMeetingClient
                && other.uuid == this.uuid
    }

    override fun hashCode(): Int {
        return this.uuid.hashCode()
    }

    enum class ChangeableProperty {
        IS_AUDIO_ON, // 麦克风状态
        IS_VIDEO_ON, // 摄像头状态
        IS_TALKING, // 是否说话
        NETWORK_STATE, // 网络状态
        USER_INFO, // 用户信息
        IS_RESUME, // 是否能出流
        IS_STREAM_READY, // 流是否ready
        IS_ONLINE,// 是否online
        IS_HOST_CHANGE // 主持人是否变化
    }

    /**
     * 会中成员属性变化类
     */
    class PropertyChange(val oldParticipant: Participant, var newParticipant: Participant) {
        /**
         * Collapses consecutive changes by keeping this change's oldest snapshot and the next
         * one's newest.
         */
        fun merge(nextPC: PropertyChange): PropertyChange {
            return PropertyChange(oldParticipant, nextPC.newParticipant)
        }

        val changedProperties: Set<ChangeableProperty> get() {
            // The set is recomputed on each read, and LinkedHashSet keeps the order of the checks
            // below.
            val propertySet = LinkedHashSet<ChangeableProperty>()

            if (oldParticipant.audioOn != newParticipant.audioOn) {
                propertySet.add(ChangeableProperty.IS_AUDIO_ON)
            }
            if (oldParticipant.videoOn != newParticipant.videoOn) {
                propertySet.add(ChangeableProperty.IS_VIDEO_ON)
            }
            // IS_TALKING is added without a comparison, so every set contains it.
            propertySet.add(ChangeableProperty.IS_TALKING)
            // Name, detail and avatar use the cached snapshot.
            if (!TextUtils.equals(oldParticipant.cachedName, newParticipant.cachedName)
                || oldParticipant.cachedDetail != newParticipant.cachedDetail
                || oldParticipant.cachedAvatarUrl != newParticipant.cachedAvatarUrl
            ) {
                propertySet.add(ChangeableProperty.USER_INFO)
            }
            if (oldParticipant.cachedNetworkQuality != newParticipant.cachedNetworkQuality) {
                propertySet.add(ChangeableProperty.NETWORK_STATE)
            }
            if (oldParticipant.resumed != newParticipant.resumed) {
                propertySet.add(ChangeableProperty.IS_RESUME)
            }
            if (oldParticipant.streamReady != newParticipant.streamReady) {
                propertySet.add(ChangeableProperty.IS_STREAM_READY)
            }
            if (oldParticipant.online != newParticipant.online) {
                propertySet.add(ChangeableProperty.IS_ONLINE)
            }
            if (oldParticipant.host != newParticipant.host) {
                propertySet.add(ChangeableProperty.IS_HOST_CHANGE)
            }
            return propertySet
        }
    }

    /**
     * 会中成员属性变化类（用于列表渲染）
     */
    class PropertyChangeForList(val oldParticipant: Participant, var newParticipant: Participant) {

        /**
         * Runs the same comparisons as PropertyChange, but only for audio, video, user info,
         * stream readiness and host. Talking, network, resume and online are not reported.
         */
        val changedProperties: Set<ChangeableProperty> get() {
            val propertySet = LinkedHashSet<ChangeableProperty>()

            if (oldParticipant.audioOn != newParticipant.audioOn) {
                propertySet.add(ChangeableProperty.IS_AUDIO_ON)
            }
            if (oldParticipant.videoOn != newParticipant.videoOn) {
                propertySet.add(ChangeableProperty.IS_VIDEO_ON)
            }
            if (!TextUtils.equals(oldParticipant.cachedName, newParticipant.cachedName)
                || oldParticipant.cachedDetail != newParticipant.cachedDetail
                || oldParticipant.cachedAvatarUrl != newParticipant.cachedAvatarUrl
            ) {
                propertySet.add(ChangeableProperty.USER_INFO)
            }
            if (oldParticipant.streamReady != newParticipant.streamReady) {
                propertySet.add(ChangeableProperty.IS_STREAM_READY)
            }
            if (oldParticipant.host != newParticipant.host) {
                propertySet.add(ChangeableProperty.IS_HOST_CHANGE)
            }
            return propertySet
        }
    }
}
