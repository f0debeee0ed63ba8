package com.obravex.meeting.impl.utils

import android.content.Context
import com.obravex.meeting.api.AMSDKMeetingConfig
import com.obravex.meeting.impl.initialize.AMSDKCommonMeetingConfig

/**
 * What the meeting learned while joining, beside the app's settings: the mode (MCU or not), the
 * server's room and appointment ids, the local member's uuid and the host.
 */
class AMSDKInternalMeetingConfigs(private val commonConfig: AMSDKCommonMeetingConfig) {
    private var mcu = false
    private var roomId: String? = null
    private var appointmentId: Long = 0
    private var selfUuid: String? = null
    private var masterUserId: String? = null
    private var masterMemberUuid: String? = null
    private var liveAppointment = false

    /** The app's context, or null before the meeting is joined. */
    val context: Context?
        get() = commonConfig.getExtra(AMSDKMeetingConfig.KEY_APP_CONTEXT) as? Context

    fun getCommonConfig() = commonConfig

    fun setMcu(mcu: Boolean) {
        this.mcu = mcu
    }

    fun isMcu() = mcu

    fun setRoomId(roomId: String?) {
        this.roomId = roomId
    }

    fun getRoomId() = roomId

    fun setAppointmentId(appointmentId: Long) {
        this.appointmentId = appointmentId
    }

    fun getAppointmentId() = appointmentId

    fun setSelfUuid(selfUuid: String?) {
        this.selfUuid = selfUuid
    }

    fun getSelfUuid() = selfUuid

    fun setMasterUserId(userId: String?) {
        masterUserId = userId
    }

    fun getMasterUserId() = masterUserId

    fun setMasterMemberUuid(uuid: String?) {
        masterMemberUuid = uuid
    }

    fun getMasterMemberUuid() = masterMemberUuid

    fun setLiveAppointment(live: Boolean) {
        liveAppointment = live
    }

    fun isLiveAppointment() = liveAppointment

    /** The app's camera preference for the engine; the app sets none, so the engine's default. */
    fun getCameraSetting(): Any? = commonConfig.getExtra("cameraSetting")

    /** Whether taking over a meeting room asks its current holder first. */
    fun isAskForRobRoom(): Boolean = commonConfig.getExtra("askForRobRoom") as? Boolean ?: false
}
