/*
 * Keeps the meeting's default microphone and camera mute flags and a security watermark flag.
 * updateConfigs and updateWaterMarkConfig parse JSON strings and overwrite those fields, and
 * updateWaterMarkConfig also reports a screen-share watermark state to the meeting callback.
 * updateDefaultAVSetting sends the chosen flags as an "uploadsetting" control message over the
 * meeting manager's message channel. It writes them into the fields only after the send succeeds,
 * and reports the outcome to the caller on the main thread. Parse errors are printed and
 * swallowed, so the fields keep their earlier values.
 */
package com.obravex.meeting.impl.plugins

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.obravex.meeting.api.AMSDKActionCallBack
import com.obravex.meeting.api.plugins.AMSDKRemoteConfigManager
import com.obravex.meeting.impl.loggor.AMSDKLogger
import com.obravex.meeting.impl.manager.AMSDKMeetingManagerImpl
import com.obravex.meeting.impl.status.AMSDKChannelMsgBody
import com.obravex.meeting.impl.status.AMSDKMessageCallBack
import com.obravex.meeting.impl.utils.AMSDKSchedulerUtils
import com.obravex.meeting.impl.utils.json

/**
 * 远程配置管理, 读取和上传默认音视频设置
 */
internal class AMSDKRemoteConfigManagerImpl(val meetingManager: AMSDKMeetingManagerImpl) :
    AMSDKRemoteConfigManager {

    /**
     * These key names are used both to read the incoming config and to build the uploaded setting,
     * so the two stay in step.
     */
    companion object {
        private const val TAG = "RemoteConfigManager"
        private const val MUTE_AUDIO_KEY = "autoCloseMic"
        private const val MUTE_VIDEO_KEY = "autoCloseCamera"
        private const val WATER_MASK_SECURITY_KEY = "waterMaskOpenBySecurity"
    }


    // 默认的音视频静音设置
    override var defaultMuteAudioConfig = false
    override var defaultMuteVideoConfig = false
    // 水印安全开关
    override var waterMarkOpenedForSecurity = false

    /**
     * A null string does nothing, and each flag changes only if its key is present. For example,
     * {"autoCloseMic":true} sets audio mute to true and leaves video mute as it was.
     */
    fun updateConfigs(configs: String?) {
        AMSDKLogger.debug(TAG) { "updateConfigs $configs" }
        if (configs != null) {
            try {
                val jsonObject = JSON.parseObject(configs)
                if (jsonObject.containsKey(MUTE_AUDIO_KEY)) {
                    defaultMuteAudioConfig = jsonObject.getBoolean(MUTE_AUDIO_KEY)
                }
                if (jsonObject.containsKey(MUTE_VIDEO_KEY)) {
                    defaultMuteVideoConfig = jsonObject.getBoolean(MUTE_VIDEO_KEY)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun updateWaterMarkConfig(configs: String?) {
        if (configs != null) {
            try {
                val jsonObject = JSON.parseObject(configs)
                // The safe call means a null parse result skips the watermark update instead of
                // throwing.
                val jsonWaterInfo = jsonObject?.getJSONObject("waterMarkInfo")
                if (jsonWaterInfo != null) {
                    // If the key is missing or null, the security watermark is taken as on.
                    waterMarkOpenedForSecurity = jsonWaterInfo.getBoolean(WATER_MASK_SECURITY_KEY) ?: true
                    "screenShareWaterMark".let {
                        // An empty or missing member UUID reports "false" with no value; otherwise
                        // "true" is reported with the UUID. The callback runs on the calling
                        // thread.
                        val state = jsonWaterInfo.getString("lastestWaterMarkMemberUUID")
                        if (TextUtils.isEmpty(state)) {
                            meetingManager.meetingCallback.onRemoteConfigChanged(it, "false", null)

                        } else {
                            meetingManager.meetingCallback.onRemoteConfigChanged(it, "true", state)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 设置云会议默认的音视频设置
     */
    override fun updateDefaultAVSetting(
        muteAudio: Boolean,
        muteVideo: Boolean,
        callBack: AMSDKActionCallBack
    ) {
        // The whole chain is null when the bridge or channel is missing, which leads to the "-1"
        // failure below. Otherwise the message callback reports the result, so the then-branch is
        // empty.
        if (meetingManager.clientMessageBridge?.getMessageChannel()?.sendMessage(
                AMSDKChannelMsgBody("meeting_control", "uploadsetting", json{
                    put("setting", this.build {
                        put(MUTE_AUDIO_KEY, muteAudio)
                        put(MUTE_VIDEO_KEY, muteVideo)
                    })
                }), object : AMSDKMessageCallBack {

                    override fun onSuccess(response: String?) {
                        AMSDKLogger.debug(TAG) { "updateDefaultAVSetting onSuccess $response" }
                        // The local defaults change only after the server confirms, so a failed
                        // upload leaves the previous values in place.
                        defaultMuteAudioConfig = muteAudio
                        defaultMuteVideoConfig = muteVideo

                        // Both outcomes are posted to the main thread, so callers always receive
                        // them there.
                        AMSDKSchedulerUtils.runOnMainThread {
                            callBack.onSuccess()
                        }

                    }


                    override fun onFailed(errCode: String, errMsg: String) {
                        AMSDKLogger.debug(TAG) { "updateDefaultAVSetting onFailed $errCode $errMsg" }

                        AMSDKSchedulerUtils.runOnMainThread {
                            callBack.onFailed(errCode, errMsg)
                        }

                    }

                }) != null) {
        } else {
            // 消息通道不可用
            AMSDKSchedulerUtils.runOnMainThread {
                callBack.onFailed("-1", "message channel not ready")
            }
        }
    }


}
