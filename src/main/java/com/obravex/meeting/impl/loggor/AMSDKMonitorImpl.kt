/*
 * Collects the current meeting's identity and context, and merges it into the parameter map of
 * every log call before handing it to AMSDKLogger.event. The init, setMeetingInfo and the setters
 * store identity and network fields. Each log method then calls buildParams with a topic, and
 * buildParams layers common params, caller params and stored defaults in a fixed order. The
 * progress methods only pass through to a single AMSDKProgressRecorder. clearState resets
 * session-level fields and recorder state but keeps the user and meeting identity.
 */
package com.obravex.meeting.impl.loggor

import android.os.Build
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build as AopBuild
import com.obravex.meeting.api.logger.AMSDKLoggerPrinter
import com.obravex.meeting.api.member.AMSDKMeetingClient
import com.obravex.meeting.impl.manager.AMSDKMeetingManagerImpl
import com.obravex.meeting.impl.member.AMSDKMemberManager
import com.obravex.meeting.impl.utils.AMSDKInstanceHolder
import com.obravex.meeting.impl.utils.AMSDKSystemUtils
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TimeZone

class AMSDKMonitorImpl {
    private var memberUuid: String? = null
    private var userId: String? = null
    /**
     * Copied first into every event, so the caller's params and the fixed fields written later in
     * buildParams override these values.
     */
    private var commonParams = HashMap<String, String>()
    private var isEmployee = false
    private var meetingId: String? = null
    private var meetingCode: String? = null
    private var roomId: String? = null
    private var meetingType: String? = null
    private var sessionId: String? = null
    private var userName: String? = null
    private var srflxIp: String? = null
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
    private var progressRecorder = AMSDKProgressRecorder()

    fun setSrflxIp(ip: String?) {
        srflxIp = ip
    }

    fun setEmployee(isEmp: Boolean) {
        isEmployee = isEmp
    }

    /**
     * A null map is ignored. A key that already exists takes the newly supplied value.
     */
    fun addCommonParams(params: Map<String, String>?) {
        if (params == null) {
            return
        }
        val iterator = params.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (commonParams.containsKey(entry.key)) {
                commonParams.remove(entry.key)
            }
            commonParams[entry.key] = entry.value
        }
    }

    fun setSessionId(sessionId: String) {
        this.sessionId = sessionId
    }

    /**
     * This is the only log method that can skip the topic. With isMeeting false, buildParams adds
     * no "topic" key.
     */
    fun logTopicEvent(module: String, event: String, params: Map<String, String?>?, agent: String = AMSDKMonitor.DEF_USER_AGENT, isMeeting: Boolean = true) {
        val finalParams = buildParams("Event", params, isMeeting)
        AMSDKLogger.event(module, event, agent, finalParams)
    }

    fun logAction(
        module: String,
        event: String,
        params: Map<String, String?>?,
        agent: String = AMSDKMonitor.DEF_USER_AGENT
    ) {
        val finalParams = buildParams("Action", params, true)
        AMSDKLogger.event(module, event, agent, finalParams)
    }

    fun logError(
        module: String,
        event: String,
        params: Map<String, String?>?,
        agent: String = AMSDKMonitor.DEF_USER_AGENT
    ) {
        val finalParams = buildParams("Error", params, true)
        AMSDKLogger.event(module, event, agent, finalParams)
    }

    fun logEvent(
        module: String,
        event: String,
        params: Map<String, String?>?,
        agent: String = AMSDKMonitor.DEF_USER_AGENT
    ) {
        val finalParams = buildParams("Event", params, true)
        AMSDKLogger.event(module, event, agent, finalParams)
    }

    /**
     * Identity fields are replaced even with null. The appId, slsinfo and printer values only
     * reach AMSDKLogger when they are non-null, so earlier logger settings stay otherwise. roomId,
     * sessionId and meetingType are left untouched here.
     */
    fun init(
        clearProgress: Boolean,
        meetingCode: String,
        meetingId: String?,
        memberUuid: String?,
        appId: String?,
        userId: String?,
        userName: String?,
        slsinfo: String?,
        printer: AMSDKLoggerPrinter? = null
    ) {
        if (clearProgress) {
            progressRecorder.clearProgress()
        }
        AMSDKMonitor.enableRecord(true)
        this.meetingCode = meetingCode
        this.meetingId = meetingId
        this.memberUuid = memberUuid
        this.userId = userId
        this.userName = userName
        if (appId != null) {
            AMSDKLogger.setAppId(appId)
        }
        if (slsinfo != null) {
            AMSDKLogger.updateSlsInfo(slsinfo)
        }
        if (printer != null) {
            AMSDKLogger.init(printer)
        }
    }

    fun setMeetingInfo(
        roomId: String?,
        meetingId: String?,
        memberUuid: String?,
        meetingCode: String?,
        userId: String?,
        userName: String?,
        mcu: Boolean
    ) {
        this.roomId = roomId
        this.meetingCode = meetingCode
        this.userId = userId
        this.userName = userName
        this.meetingId = meetingId
        this.memberUuid = memberUuid
        // Only setMeetingInfo sets meetingType, so events logged before it carry a null "meeting"
        // value unless the caller provides one.
        meetingType = if (mcu) "mcumeeting" else "saturnmeeting"
    }

    /**
     * Precedence runs: commons, then caller params, then the forced topic, time and ts. Next come
     * the fill-if-null defaults, and last the always-overwritten device fields. A key whose value
     * is null counts as missing. For example, params {"roomId": null} ends up with the stored
     * roomId.
     */
    private fun buildParams(
        topic: String?,
        params: Map<String, String?>?,
        isMeeting: Boolean
    ): Map<String, String?> {
        val result = LinkedHashMap<String, String?>()
        val commons = commonParams.entries.iterator()
        while (commons.hasNext()) {
            val entry = commons.next()
            result[entry.key] = entry.value
        }
        if (params != null) {
            val paramEntries = params.entries.iterator()
            while (paramEntries.hasNext()) {
                val entry = paramEntries.next()
                result[entry.key] = entry.value
            }
        }

        if (isMeeting) {
            result["topic"] = topic
        }

        // One timestamp feeds both fields, so "time" and "ts" always describe the same instant.
        val ts = System.currentTimeMillis()
        result["time"] = dateFormat.format(ts)
        result["ts"] = ts.toString()
        if (result["roomId"] == null) {
            result["roomId"] = roomId
        }
        if (result["meeting"] == null) {
            result["meeting"] = meetingType
        }
        if (result["meetingId"] == null) {
            result["meetingId"] = meetingId
        }
        if (result["meetingCode"] == null) {
            result["meetingCode"] = meetingCode
        }
        if (result["memberUUid"] == null) {
            result["memberUUid"] = memberUuid
        }
        if (result["sessionId"] == null) {
            result["sessionId"] = sessionId
        }

        // Fall back to the publisher's identity when no user name was set
        if (userName == null) {
            // The result is written into the fields, so later events reuse it. userId is replaced
            // as well when the publisher supplies one. If the publisher has no name, this lookup runs
            // again on every call.
            val mng: AMSDKMeetingManagerImpl? = AMSDKInstanceHolder.meetingManager
            val me: AMSDKMeetingClient? = mng?.publisherClient
            userName = me?.getName()
            userId = me?.getUserId() ?: userId
        }

        // When the meeting manager or member manager is absent, "reporter" is stored as null
        // rather than left out.
        if (result["reporter"] == null) {
            val mng: AMSDKMeetingManagerImpl? = AMSDKInstanceHolder.meetingManager
            val memberManager: AMSDKMemberManager? = mng?.memberManager
            val reporter = if (memberManager != null) memberManager.getSelfUuid() else null
            result["reporter"] = reporter
        }

        if (result["userName"] == null) {
            result["userName"] = userName
        }
        // For employees the user id goes under "employeeId" and no "userId" default is added. For
        // example, with isEmployee true and userId "u1", the map gets employeeId=u1, and "userId"
        // holds only what commons or params supplied.
        if (isEmployee) {
            if (result["employeeId"] == null) {
                result["employeeId"] = userId
            }
        } else if (result["userId"] == null) {
            result["userId"] = userId
        }
        // These fields are assigned unconditionally, so values from the caller or from commons
        // under these keys are always replaced.
        result["srflxIpA"] = srflxIp
        result["meetingSdkVersion"] = "1.2.2.7"
        result["ip"] = AMSDKSystemUtils.getIpAddress()
        // The field is built as "os:<sdk>,brand:<brand>,model:<model>", for example
        // "os:33,brand:x,model:y".
        result["deviceModel"] = "os:" + Build.VERSION.SDK_INT + ",brand:" + Build.BRAND + ",model:" + AopBuild.getMODEL()
        result["os"] = Build.VERSION.SDK_INT.toString()
        if (result["networkType"] == null) {
            // The context comes from the current meeting manager's configs and is null when no
            // manager is held.
            val networkType = AMSDKSystemUtils.getNetworkType(AMSDKInstanceHolder.meetingManager?.meetingConfigs?.context)
            result["networkType"] = networkType
        }
        val zone = TimeZone.getDefault()
        // Records the default time zone's display name in the default locale, not an offset.
        result["timeZone"] = zone.displayName
        return result
    }

    fun setRecording(isRecord: Boolean) {
        progressRecorder.setRecording(isRecord)
    }

    fun startProgressRecording() {
        progressRecorder.start()
    }

    /**
     * Only the per-session fields are reset. The user and meeting identity stay in place for later
     * events.
     */
    fun clearState() {
        progressRecorder.clearState()
        roomId = null
        sessionId = null
        srflxIp = null
    }

    fun stopProgressRecording() {
        progressRecorder.stop()
    }

    /**
     * The timeStamp default is evaluated at each call, so omitting it stamps the moment the call
     * is made.
     */
    fun recordProgress(
        progress: String,
        timeStamp: Long = System.currentTimeMillis(),
        isSetEnd: Boolean = true,
        isReport: Boolean = true,
        otherParam: Map<String, String>? = null
    ) {
        progressRecorder.recordProgress(progress, timeStamp, isSetEnd, isReport, otherParam)
    }

    fun endProgress(progress: String) {
        progressRecorder.endProgress(progress)
    }

    fun recordPhase(phase: String, timeStamp: Long) {
        progressRecorder.recordPhase(phase, timeStamp)
    }

    fun isProcessRecorded(process: String): Boolean {
        return progressRecorder.isRecorded(process)
    }
}
