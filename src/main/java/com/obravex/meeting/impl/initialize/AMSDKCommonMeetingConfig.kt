package com.obravex.meeting.impl.initialize

import android.content.Context
import com.obravex.meeting.api.AMSDKMeetingConfig
import com.obravex.meeting.api.logger.AMSDKLoggerPrinter
import com.obravex.meeting.api.render.AMSDKEglBase
import java.io.File

/**
 * The settings of one join, read from the config map that AMSDKMeetingConfig.Builder builds (its
 * KEY_ constants); keys the builder has no setter for come through addExtraParams.
 */
class AMSDKCommonMeetingConfig(private val params: Map<String, *>) {
    private var defaultCameraOpen: Boolean = bool(AMSDKMeetingConfig.KEY_CAMERA_OPEN, true)
    private var defaultMuteAudio: Boolean = bool(AMSDKMeetingConfig.KEY_MUTE_AUDIO, false)

    private fun bool(key: String, def: Boolean) = params[key] as? Boolean ?: def

    private fun string(key: String) = params[key] as? String

    private fun int(key: String): Int? = (params[key] as? Number)?.toInt()

    fun getContext(): Context = params[AMSDKMeetingConfig.KEY_APP_CONTEXT] as Context

    fun getMeetingUuid(): String = string(AMSDKMeetingConfig.KEY_MEETING_UUID) ?: ""

    fun getMeetingCode(): String? = string(AMSDKMeetingConfig.KEY_MEETING_CODE)

    fun getMeetingToken(): String? = string(AMSDKMeetingConfig.KEY_MEETING_TOKEN)

    fun getMeetingDomain(): String? = string(AMSDKMeetingConfig.KEY_MEETING_DOMAIN)

    fun getMemberUuid(): String? = string(AMSDKMeetingConfig.KEY_MEMBER_UUID)

    fun getUserId(): String? = string(AMSDKMeetingConfig.KEY_USER_ID)

    fun getAppId(): String? = string(AMSDKMeetingConfig.KEY_APP_ID)

    fun getEglBase(): AMSDKEglBase? = params[AMSDKMeetingConfig.KEY_EGL_BASE] as? AMSDKEglBase

    fun getLoggerPrinter(): AMSDKLoggerPrinter? = params[AMSDKMeetingConfig.KEY_LOGGER_PRINTER] as? AMSDKLoggerPrinter

    fun getRtcLogDir(): File? = params[AMSDKMeetingConfig.KEY_RTC_LOG_DIR] as? File

    fun isSpeakerEnabled(): Boolean = bool(AMSDKMeetingConfig.KEY_SPEAKER_ENABLED, true)

    fun isSecureTransport(): Boolean = bool(AMSDKMeetingConfig.KEY_SECURE_TRANSPORT, true)

    fun isVideoMeetingEnabled(): Boolean = bool(AMSDKMeetingConfig.KEY_SUPPORT_VIDEO, true)

    fun isReceiveVideo(): Boolean = bool(AMSDKMeetingConfig.KEY_RECEIVE_VIDEO, true)

    /** Joins the signalling only, without media, until the app switches it off (pre-join). */
    fun isJoinOnlyVC(): Boolean = bool("joinMeetingOnlyVC", false)

    fun getBroadcastWidth(): Int? = int("force_video_width")

    fun getBroadcastHeight(): Int? = int("force_video_height")

    fun getDefaultCameraOpen() = defaultCameraOpen

    fun setDefaultCameraOpen(open: Boolean) {
        defaultCameraOpen = open
    }

    fun getDefaultMuteAudio() = defaultMuteAudio

    fun setDefaultMuteAudio(mute: Boolean) {
        defaultMuteAudio = mute
    }

    /** An extra parameter as the app passed it. */
    fun getExtra(key: String): Any? = params[key]
}
