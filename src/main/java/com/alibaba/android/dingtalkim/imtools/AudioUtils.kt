/*
 * Answers audio questions for IM messages: where an encrypted voice message's audio can be played
 * from, whether a wired headset or Bluetooth output is active, and whether audio focus can be
 * taken. resolveAudioPath tries the audio cache by media id first and then a local file path. The
 * two device checks read the shared audio manager and turn any throwable into false.
 * requestAudioFocus checks the focus manager before it requests focus.
 */
package com.alibaba.android.dingtalkim.imtools

import android.text.TextUtils
import com.alibaba.android.dingtalkbase.DingtalkBase
import com.alibaba.android.dingtalkbase.audio.AudioFocusManager
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo
import com.alibaba.android.dingtalkim.models.MessageExtraPropertiesUtils
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.audio.AudioMagician
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageContent
import java.io.File

@Suppress("NAME_SHADOWING")
object AudioUtils {

    const val TAG = "AudioUtils"

    const val BIZ_TYPE = "im"

    /**
     * Always passes null, so resolveAudioPath derives the space info from the message itself.
     */
    fun getCachedAudioPath(message: Message): String? {
        return resolveAudioPath(message, null)
    }

    /**
     * Returns the media id when the audio cache holds it, otherwise the local file path when that
     * file exists, otherwise null. A message whose content is not EncryptAudioContent gets null at
     * once.
     */
    fun resolveAudioPath(message: Message, spaceDo: SpaceDo?): String? {
        var spaceDo = spaceDo
        if (message.messageContent() !is MessageContent.EncryptAudioContent) {
            return null
        }

        if (spaceDo == null) {
            spaceDo = MessageUtils.getSpaceDo(message)
        }
        // mediaId
        val mediaId = MessageExtraPropertiesUtils.getMediaId(spaceDo?.spaceId, spaceDo?.fileId, spaceDo?.fileType)

        // cached media
        val audioMagician = Doraemon.getArtifact("AUDIO") as AudioMagician
        // An empty media id skips the cache lookup, which leaves only the local-file check.
        if (!TextUtils.isEmpty(mediaId) && audioMagician.hasAudioCache(mediaId)) {
            return mediaId
        }

        return if (MessageExtraPropertiesUtils.isLocalPath(spaceDo?.fileId) && File(spaceDo?.fileId!!)
                .exists()
        ) {
            // cached local
            spaceDo?.fileId
        } else null
    }

    /**
     * 是否连接了耳机
     */
    fun isWiredHeadsetOn(): Boolean {
        // A null audio manager reads as no headset, and any throwable is logged and also gives
        // false.
        try {
            val audioManager = DingtalkBase.getInstance().ddContext.audioManager
            var result = false
            if (audioManager != null) {
                result = audioManager.isWiredHeadsetOn
            }
            IMTraceUtils.trace(TAG, "isWiredHeadsetOn: $result")
            return result
        } catch (e: Throwable) {
            if (null != e) {
                IMTraceUtils.trace(TAG, "isWiredHeadsetConnected exception:" + e.message)
            }
        }

        return false
    }

    /**
     * 是否有蓝牙设备连接
     */
    fun isBluetoothConnected(): Boolean {
        try {
            val audioManager = DingtalkBase.getInstance().ddContext.audioManager
            // Either route is enough: SCO or A2DP being on gives true.
            val bluetoothScoOn = audioManager?.isBluetoothScoOn ?: false
            val bluetoothA2dpOn = audioManager?.isBluetoothA2dpOn ?: false
            IMTraceUtils.trace(TAG, "isBluetoothScoOn: $bluetoothScoOn, isBluetoothA2dpOn: $bluetoothA2dpOn")
            return bluetoothScoOn || bluetoothA2dpOn
        } catch (e: Throwable) {
            if (null != e) {
                IMTraceUtils.trace(TAG, "isBluetoothConnected exception:" + e.message)
            }
        }

        return false
    }

    /**
     * 请求获取音频焦点
     */
    @Synchronized
    fun requestAudioFocus(focusApp: String, audioFocusLoseListener: AudioFocusManager.AudioFocusLoseListener): Boolean {
        var result = true
        // The method is synchronized on this object, so this check and the request below do not
        // interleave between callers of this method. It returns false without requesting when the
        // current focus info already has focusValue 1. Otherwise it requests focus and returns
        // true whatever the request yields.
        val currentAudioFocusInfo = AudioFocusManager.getInstance().getFocusInfo(1)
        if (currentAudioFocusInfo != null && currentAudioFocusInfo.focusValue == 1) {
            result = false
        } else {
            AudioFocusManager.getInstance().requestFocus(
                AudioFocusManager.AudioFocusInfo(
                    focusApp,
                    1,
                    1,
                    audioFocusLoseListener
                )
            )
        }
        return result
    }

}
