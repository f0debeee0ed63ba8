/*
 * Declares the string keys of the meeting SDK's parameter map and a Builder that fills such a map.
 * The setters only store fields. build() checks that meetingId is non-empty and that an EglBase is
 * set. It then writes every field under its key through checkAndPutData into the same HashMap that
 * addExtraParams writes to, and returns that map. Because extras are stored before build() runs,
 * an extra under a standard key wins over the setter's value unless the extra is null.
 */
package com.obravex.meeting.api

import android.content.Context
import com.obravex.meeting.api.logger.AMSDKLoggerPrinter
import com.obravex.meeting.api.render.AMSDKEglBase
import java.io.File

/**
 * 本类是 Meeting SDK 中，用来声明各个参数 key 的 object 类.
 */
object AMSDKMeetingConfig {

    /**
     * Android Application Context , 该参数必传. 本参数是 Android Context 类型.
     */
    const val KEY_APP_CONTEXT = "appContext"

    /**
     * OpenId , 该参数必传. 本参数是 String 类型.
     */
    const val KEY_USER_ID = "userId"

    /**
     * appId , 该参数必传. 本参数是 String 类型.
     */
    const val KEY_APP_ID = "clientAppId"


    /**
     * UserName , 该参数选传. 本参数是 String 类型.
     */
    const val KEY_USER_NAME = "userName"


    /**
     * EglBase , 该参数必传. 本参数是 AMSDKEglBase 类型. 用于视频流渲染。
     */
    const val KEY_EGL_BASE = "eglBase"

    /**
     * MeetingUuid , 该参数必传. 本参数是 String 类型.
     */
    const val KEY_MEETING_UUID = "meetingUuid"

    const val KEY_MEETING_CODE = "meetingCode"
    /**
     * LoggerPrinter , 该参数选传. 本参数是 AMSDKLoggerPrinter 类型. 用于 SDK 日志输出。
     */
    const val KEY_LOGGER_PRINTER = "loggerPrinter"

    /**
     * SpeakerEnabled , 该参数选传. 本参数是 Boolean 类型. 用于开启/关闭扬声器
     */
    const val KEY_SPEAKER_ENABLED = "speakerEnabled"

    /**
     * AudioMuted , 该参数选传. 本参数是 Boolean 类型. 用于开启/关闭音频静音
     */
    const val KEY_MUTE_AUDIO = "muteAudio"

    /**
     * MemberUuid , 该参数必传. 本参数是 String 类型.
     */
    const val KEY_MEMBER_UUID = "memberUuid"

    /**
     * MeetingToken , 该参数必传. 本参数是 String 类型.
     */
    const val KEY_MEETING_TOKEN = "meetingToken"

    /**
     * MeetingDomain , 该参数必传. 本参数是 String 类型.
     */
    const val KEY_MEETING_DOMAIN = "meetingDomain"

    /**
     * CameraOpen , 该参数选传. 本参数是 Boolean 类型. 用来开启/关闭摄像头.
     */
    const val KEY_CAMERA_OPEN = "cameraOpen"

    /**
     * SupportVideo , 该参数选传. 本参数是 Boolean 类型. 用来说明是否只支持语音。
     */
    const val KEY_SUPPORT_VIDEO = "supportVideo"

    /**
     * receiveVideo , 该参数选传. 本参数是 Boolean 类型.
     */
    const val KEY_RECEIVE_VIDEO = "receiveVideo"

    /**
     * AEC dump , 该参数选传. 本参数是 Boolean 类型. 音频 aec dump ,用来诊断音频问题。
     */
    const val KEY_AEC_DUMP_ENABLED = "aecDumpEnabled"

    /**
     * secure transport , 该参数选传. 本参数是 Boolean 类型. 开启安全传输模式。
     */
    const val KEY_SECURE_TRANSPORT = "secureTransport"

    /**
     * AEC dump , 该参数选传. 本参数是 Integer 类型. 音频 aec dump 文件大小限制
     */
    const val KEY_AEC_DUMP_FILE_LIMITED_SIZE = "aecDumpFileLimitSize"

    /**
     * AEC dump file path , 该参数选传. 本参数是 String 类型. 音频 aec dump 保存文件路径
     */
    const val KEY_AEC_DUMP_FILE_PATH = "aecDumpFilePath"


    /**
     * 是否需要进行权限检查
     */
    const val KEY_ENABLE_PERMISSION_CHECK = "permissionCheck"

    /**
     * 是否需要开启会议bgm
     */
    const val KEY_ENABLE_MEETING_BGM = "enableMeetingBgm"

    /**
     * slsInfo, 本参数是 String 类型. 用于日志提交的 sls 服务配置
     */
    const val KEY_SLS_INFO = "slsInfo"

    /**
     * 分享屏幕的流，分享源容器切换的时候，是否需要强制为横屏
     */
    const val KEY_SCREEN_SHARING_FORCE_LANDSCAPE = "screenSharingForceLandScape"

    /**
     * 是否检查初始化依赖的参数完整
     */
    const val KEY_CHECK_AV_INIT_STATUS_BY_HOST_STATUS = "checkAVInitStatusByHost"


    /**
     * Filled by build() from setClientType; stays null in the map when that setter is never
     * called.
     */
    const val KEY_CLIENT_TYPE = "clientType"

    /**
     * Filled by build() from setRTCLogDir, so the map holds the File object itself, not a path
     * string.
     */
    const val KEY_RTC_LOG_DIR = "rtcLogDir"

    /**
     * 使用 AMDSK_MeetingConfig.KEY_XXXX 做 key 的 Map 类，
     */
    class Builder
    (private val appContext: Context, private val meetingId: String) {
        // Fields left unset stay null, yet build() still writes their keys, so the map can hold a
        // key with a null value, e.g. KEY_USER_ID mapped to null when setUserId is never called.
        private var userId: String? = null
        private var userName: String? = null
        private var meetingToken: String? = null
        private var meetingCode: String? = null
        private var memberUuid: String? = null
        private var meetingDomain: String? = null
        private var clientAppId: String? = null
        private var loggerPrinter: AMSDKLoggerPrinter? = null
        private var elgBase: AMSDKEglBase? =
            null
        private var slsInfo: String? = null
        // These defaults reach the map as-is when no setter is called: speaker on, audio unmuted,
        // video supported, camera on, video received.
        private var defaultSpeakerOpen: Boolean = true
        private var defaultMuteAudio: Boolean = false
        private var supportVideo: Boolean = true
        private var rtcLogDir: File? = null
        private var defaultCameraOpen: Boolean = true
        private var defaultReceiveVideo: Boolean = true
        private var enableAecDump = false // 会议诊断用的dump
        private var aecDumpFilePath: String? = null // 会议诊断用的dump
        // Stays -1 unless setEnableAecDump is called, which always sets it together with the
        // enable flag and the file path.
        private var aecDumpFileLimitSize = -1
        private var clientType: String? = null
        // Shared by addExtraParams and build(), and build() returns this very map, so an
        // addExtraParams call after build() changes a map already handed out.
        // KEY_ENABLE_PERMISSION_CHECK, KEY_SCREEN_SHARING_FORCE_LANDSCAPE and
        // KEY_CHECK_AV_INIT_STATUS_BY_HOST_STATUS are never written by build(); they get into the
        // map only through addExtraParams.
        private val paramsMap = HashMap<String, Any?>()
        // Secure transport and meeting BGM both default to true.
        private var secureTransPort = true
        private var enableMeetingBgm = true

        fun setMemberUuid(uuid: String): Builder {
            this.memberUuid = uuid
            return this
        }

        fun setUserId(userId: String): Builder {
            this.userId = userId
            return this
        }

        fun setAppId(appId: String): Builder {
            this.clientAppId = appId
            return this
        }

        // setUserName and setSlsInfo accept null, unlike the other String setters.
        fun setUserName(userName: String?): Builder {
            this.userName = userName
            return this
        }

        /**
         * @param open 是否开启扬声器
         */
        fun setOpenSpeakerDefault(open: Boolean): Builder {
            this.defaultSpeakerOpen = open
            return this
        }

        fun setSlsInfo(slsInfo: String?): Builder {
            this.slsInfo = slsInfo
            return this
        }

        /**
         *
         * @param open 是否开启本地摄像头
         */
        fun setOpenCameraDefault(open: Boolean): Builder {
            this.defaultCameraOpen = open
            return this
        }

        /**
         *
         * @param mute 是否静音音频
         */
        fun setDefaultMuteAudio(mute: Boolean): Builder {
            this.defaultMuteAudio = mute
            return this
        }

        fun setMeetingToken(meetingToken: String): Builder {
            this.meetingToken = meetingToken
            return this
        }

        fun setMeetingCode(meetingCode: String): Builder {
            this.meetingCode = meetingCode
            return this
        }

        fun setClientType(clientType: String): Builder {
            this.clientType = clientType
            return this
        }

        fun setMeetingDomain(meetingDomain: String): Builder {
            this.meetingDomain = meetingDomain
            return this
        }

        fun setReceiveVideoDefault(receive: Boolean): Builder {
            this.defaultReceiveVideo = receive
            return this
        }

        /**
         * 设置自定义日志
         */
        fun setLoggerPrinter(loggerPrinter: AMSDKLoggerPrinter): Builder {
            this.loggerPrinter = loggerPrinter
            return this
        }

        fun setSupportVideo(support: Boolean): Builder {
            this.supportVideo = support
            return this
        }

        /**
         * egl base 对象，用于视频流渲染
         */
        fun setEglBase(eglBase: AMSDKEglBase): Builder {
            this.elgBase = eglBase
            return this
        }

        // Any key is accepted, and a repeated key keeps the last value. For a standard KEY_
        // constant, build() keeps this value over the matching setter's value unless this value is
        // null.
        fun addExtraParams(key: String, property: Any?): Builder {
            paramsMap[key] = property
            return this
        }

        /**
         * 开启安全模式
         * 这里的安全模式主要是傳輸模式
         */
        fun setSecurityTransport(enable: Boolean): Builder {
            this.secureTransPort = enable
            return this
        }

        // All three values are replaced on each call, so calling again without filePath resets an
        // earlier path to null.
        fun setEnableAecDump(
            enable: Boolean,
            limitFileSize: Int,
            filePath: String? = null
        ): Builder {
            this.enableAecDump = enable
            this.aecDumpFileLimitSize = limitFileSize
            this.aecDumpFilePath = filePath
            return this
        }

        fun setEnableMeetingBgm(enableMeetingBgm: Boolean): Builder {
            this.enableMeetingBgm = enableMeetingBgm
            return this
        }

        fun setRTCLogDir(dir: File): Builder {
            this.rtcLogDir = dir
            return this
        }

        // Calling build() twice returns the same map. The second call only fills entries that are
        // still null, so a setter called between the two builds cannot replace a value that is
        // already non-null.
        fun build(): Map<String, *> {
            if (meetingId.isEmpty()) {
                throw IllegalArgumentException("meetingUuid is empty, you should set your meetingId first")
            }

            // Only meetingId and the EglBase are enforced. Values documented as required, such as
            // userId, memberUuid, meetingToken, meetingDomain and appId, may still be null in the
            // result.
            if (elgBase == null) {
                throw IllegalArgumentException("you should set your elgBase first")
            }

            checkAndPutData(KEY_APP_CONTEXT, appContext)
            checkAndPutData(KEY_USER_ID, userId)
            checkAndPutData(KEY_EGL_BASE, elgBase)
            checkAndPutData(KEY_MEETING_UUID, meetingId)
            checkAndPutData(KEY_MEETING_CODE, meetingCode)
            checkAndPutData(KEY_MEMBER_UUID, memberUuid)
            checkAndPutData(KEY_MEETING_TOKEN, meetingToken)
            checkAndPutData(KEY_MEETING_DOMAIN, meetingDomain)
            checkAndPutData(KEY_SPEAKER_ENABLED, defaultSpeakerOpen)
            checkAndPutData(KEY_CAMERA_OPEN, defaultCameraOpen)
            checkAndPutData(KEY_SUPPORT_VIDEO, supportVideo)
            checkAndPutData(KEY_RECEIVE_VIDEO, defaultReceiveVideo)
            checkAndPutData(KEY_AEC_DUMP_ENABLED, enableAecDump)
            checkAndPutData(KEY_AEC_DUMP_FILE_LIMITED_SIZE, aecDumpFileLimitSize)
            checkAndPutData(KEY_AEC_DUMP_FILE_PATH, aecDumpFilePath)
            checkAndPutData(KEY_APP_ID, clientAppId)
            checkAndPutData(KEY_USER_NAME, userName)
            checkAndPutData(KEY_LOGGER_PRINTER, loggerPrinter)
            checkAndPutData(KEY_MUTE_AUDIO, defaultMuteAudio)
            checkAndPutData(KEY_CLIENT_TYPE, clientType)
            checkAndPutData(KEY_SECURE_TRANSPORT, secureTransPort)
            checkAndPutData(KEY_ENABLE_MEETING_BGM, enableMeetingBgm)
            checkAndPutData(KEY_SLS_INFO, slsInfo)
            checkAndPutData(KEY_RTC_LOG_DIR, rtcLogDir)

            return paramsMap
        }

        /**
         * 判空，防止传入 key 重复调用多次
         */
        private fun checkAndPutData(key: String, value: Any?) {
            // Trace: after addExtraParams(KEY_USER_NAME, null) and setUserName("a"), the key
            // exists with null, so the second branch stores "a". After
            // addExtraParams(KEY_USER_NAME, "x") and setUserName("a"), "x" stays.
            if (!paramsMap.containsKey(key)) {
                paramsMap[key] = value
            } else {
                // A null value never overwrites anything, and a present non-null value is never
                // replaced.
                if (value != null && paramsMap[key] == null) {
                    paramsMap[key] = value
                }
            }
        }
    }
}
