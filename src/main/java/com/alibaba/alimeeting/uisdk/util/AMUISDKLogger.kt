/*
 * Writes UI SDK logs and progress events. Each log method builds one message, sends it to Android
 * Log only when enabled is true, and always passes it to AliMeetingUIManager.uiLogger when that is
 * set. enabled starts from the app's debuggable flag and can be changed by callers. recordProgress
 * sends milestones, the constants below, to AMSDKMonitor as starts or failures.
 */
package com.alibaba.alimeeting.uisdk.util

import android.content.pm.ApplicationInfo
import android.text.TextUtils
import android.util.Log
import com.alibaba.alimeeting.uisdk.AliMeetingUIManager
import com.obravex.meeting.impl.loggor.AMSDKMonitor

object AMUISDKLogger {
    // 开始加入会议
    const val START_JOIN = "meeting.ui.startJoin"
    // 页面埋点
    const val ENTER_DETAIL = "meeting.ui.enterDetail"
    // 调用meetingSDK入会
    const val INVOKE_MEETING_SDK = "meeting.ui.invokeMeetingSDK"
    // 成功加入会议
    const val JOINED = "meeting.ui.joined"
    // 用户离会请求
    const val HANGUP = "meeting.ui.hangup"
    // 退出UI会议页面
    const val LEAVE = "meeting.ui.leave"
    // 会议结束
    const val FINISHED = "meeting.ui.finished"
    // 某个环节出现异常
    const val ERROR = "meeting.ui.error"
    // 重入中
    const val REJOINING = "meeting.ui.rejoining"
    // 重入成功
    const val REJOINED = "meeting.ui.rejoined"

    /**
     * Controls only the Android Log output; the external uiLogger gets messages either way.
     */
    @JvmStatic
    var enabled: Boolean = false

    /**
     * Runs once when the object is first used, so the flag reflects the app context available at
     * that moment.
     */
    init {
        // 根据应用信息判断日志是否开启
        enabled = isDebuggable()
    }

    fun isDebuggable(): Boolean {
        var fIsDebug = false
        try {
            // Only the debuggable flag counts as debuggable. A null context gives false.
            // An exception leaves the result false.
            fIsDebug = ((AliMeetingUIManager.getAppContext()?.getApplicationInfo()?.flags ?: 0) and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        } catch (ex: Exception) {
        }
        return fIsDebug
    }

    /**
     * Prefixes the target's hash code so lines from one object can be grouped; a null target gives
     * "[0] text", and a target with hash 42 gives "[42] text".
     */
    private fun buildMessage(target: Any?, format: Any?): String {
        return "[${target?.hashCode() ?: 0}] $format"
    }

    @JvmStatic
    fun logVerbose(target: Any?, tag: String, format: Any?) {
        if (enabled) {
            Log.v("AliMeetingUI_" + tag, buildMessage(target, format))
        }
        // Sent whether or not enabled is true, and dropped if no uiLogger is set.
        AliMeetingUIManager.uiLogger?.verbose("AliMeetingUI_" + tag, buildMessage(target, format))
    }

    @JvmStatic
    fun logInfo(target: Any?, tag: String, format: Any?) {
        if (enabled) {
            Log.i("AliMeetingUI_" + tag, buildMessage(target, format))
        }
        AliMeetingUIManager.uiLogger?.info("AliMeetingUI_" + tag, buildMessage(target, format))
    }

    @JvmStatic
    fun logDebug(target: Any?, tag: String, format: Any?) {
        if (enabled) {
            Log.d("AliMeetingUI_" + tag, buildMessage(target, format))
        }
        AliMeetingUIManager.uiLogger?.debug("AliMeetingUI_" + tag, buildMessage(target, format))
    }

    @JvmStatic
    fun logWarning(target: Any?, tag: String, format: Any?) {
        if (enabled) {
            Log.w("AliMeetingUI_" + tag, buildMessage(target, format))
        }
        AliMeetingUIManager.uiLogger?.warn("AliMeetingUI_" + tag, buildMessage(target, format))
    }

    @JvmStatic
    fun logError(target: Any?, tag: String, format: Any?, tr: Throwable? = null) {
        if (enabled) {
            Log.e("AliMeetingUI_" + tag, buildMessage(target, format), tr)
        }
        AliMeetingUIManager.uiLogger?.error("AliMeetingUI_" + tag, buildMessage(target, format), tr)
    }

    /**
     * time defaults to the current moment, and success defaults to true.
     */
    @JvmStatic
    fun recordProgress(progress: String, time: Long = System.currentTimeMillis(), success: Boolean = true, failReason: String? = null) {
        if (success) {
            AMSDKMonitor.recordStart(progress, time)
        } else {
            // On failure the map is sent even when empty; it holds "reason" only if failReason is
            // non-empty.
            val map = HashMap<String, String>(1)
            if (!TextUtils.isEmpty(failReason)) {
                map["reason"] = failReason!!
            }
            AMSDKMonitor.recordFailed(progress, time, map)
        }
    }

}
