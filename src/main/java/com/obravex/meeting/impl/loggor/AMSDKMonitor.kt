/*
 * Forwards business-side monitoring calls to a single AMSDKMonitorImpl. Callers set meeting and
 * user fields through initBeforeJoinMeeting, its internal twin and the update methods. They then
 * emit events, actions, errors and debug events tagged with an agent that defaults to
 * DEF_USER_AGENT. Join progress is tracked through startJoining, startWaiting, exitWaiting and the
 * record methods, which mark a stage start, success or failure with a time. All state sits in the
 * delegate, so every caller of this object shares it.
 */
package com.obravex.meeting.impl.loggor

import com.obravex.meeting.api.logger.AMSDKLoggerPrinter
import com.obravex.meeting.api.utils.AMSDKProguardKeep
import kotlin.jvm.JvmStatic

/**
 * 业务侧监控对外接口类, 业务侧通过这个类来输出业务侧的埋点
 */
object AMSDKMonitor : AMSDKProguardKeep {

    /**
     * Read each time a default agent argument is evaluated, so initUserAgent changes the agent of
     * later calls that pass no agent.
     */
    internal var DEF_USER_AGENT : String = "AliMeetingSDK_Android"

    private val delegate = AMSDKMonitorImpl()

    fun appendExtCommonParams(params: Map<String, String>?) {
        delegate.addCommonParams(params)
    }

    internal fun initBeforeJoinMeetingInternal(
        meetingCode: String,
        meetingUuid: String?,
        memberUuid: String?,
        appId: String?,
        userId: String?,
        userName: String?,
        slsInfo: String?,
        loggerPrinter: AMSDKLoggerPrinter? = null
    ) {
        // Differs from initBeforeJoinMeeting only by passing false instead of true as the first
        // argument.
        delegate.init(
            false,
            meetingCode,
            meetingUuid,
            memberUuid,
            appId,
            userId,
            userName,
            slsInfo,
            loggerPrinter
        )
    }

    internal fun updateBestIce(iceAddr : String?) {
        delegate.setSrflxIp(iceAddr)
    }

    internal fun updateMeetingInfo(
        roomId : String?,
        meetingUuid: String?,
        memberUuid: String?,
        meetingCode: String?,
        userId: String?,
        userName: String?,
        isMcu : Boolean
    ) {
        delegate.setMeetingInfo(roomId, meetingUuid, memberUuid, meetingCode, userId, userName, isMcu)
    }

    internal fun setIsInternalVersion(isInternal : Boolean) {
        delegate.setEmployee(isInternal)
    }

    /**
     * 业务侧初始化，用于统一参数
     * @param meetingCode  会议码
     * @param meetingUuid  会议唯一标识
     * @param memberUuid   用户唯一标识
     * @param appId        应用appId
     * @param userId       用户Id
     * @param userName     用户名字
     * @param slsInfo      sls日志接口
     */
    fun initBeforeJoinMeeting(
        meetingCode: String,
        meetingUuid: String?,
        memberUuid: String?,
        appId: String?,
        userId: String?,
        userName: String?,
        slsInfo: String?,
        loggerPrinter: AMSDKLoggerPrinter? = null
    ) {
        delegate.init(true, meetingCode, meetingUuid, memberUuid, appId, userId, userName, slsInfo, loggerPrinter)
    }

    fun initUserAgent(userAgent: String?) {
        // A null or empty agent is ignored and the current one is kept.
        if (userAgent.isNullOrEmpty()) {
            return
        }
        DEF_USER_AGENT = userAgent
    }

    /**
     * Passes needTopic, which is true by default, through to logTopicEvent; action, error and
     * debug have no such flag.
     */
    @JvmStatic
    fun event(module: String, event: String, params: Map<String, String?>?, agent: String = DEF_USER_AGENT, needTopic : Boolean = true) {
        delegate.logTopicEvent(module, event, params, agent, needTopic)
    }

    @JvmStatic
    fun action(module: String, event: String, params: Map<String, String?>?, agent: String = DEF_USER_AGENT) {
        delegate.logAction(module, event, params, agent)
    }

    @JvmStatic
    fun error(module: String, event: String, params: Map<String, String?>?, agent: String = DEF_USER_AGENT) {
        delegate.logError(module, event, params, agent)
    }

    @JvmStatic
    fun debug(module: String, event: String, params: Map<String, String?>?, agent: String = DEF_USER_AGENT) {
        delegate.logEvent(module, event, params, agent)
    }

    internal fun hasRecord(process: String): Boolean {
        return delegate.isProcessRecorded(process)
    }

    internal fun enableRecord(enable : Boolean) {
        delegate.setRecording(enable)
    }

    internal fun startJoining() {
        // Clears the delegate's state when a join begins.
        delegate.clearState()
    }

    /**
     * startWaiting and exitWaiting form a pair that starts and then stops progress recording in
     * the delegate.
     */
    internal fun startWaiting() {
        delegate.startProgressRecording()
    }

    internal fun exitWaiting() {
        delegate.stopProgressRecording()
    }

    internal fun updateSessionId(sessionId : String) {
        delegate.setSessionId(sessionId)
    }

    internal fun checkAndPrintJoinProcess(phase: String, meetingJoinTime: Long) {
        delegate.recordPhase(phase, meetingJoinTime)
    }

    /**
     * 进入一个阶段
     * @param progress   阶段名称
     * @param extra      拓展参数
     */
    fun recordStart(progress: String, time: Long = System.currentTimeMillis(), extra: Map<String,String>? = null) {
        // Passes true as the start flag; the named otherParam lets the fourth argument keep its
        // default.
        delegate.recordProgress(progress, time, true, otherParam = extra)
    }

    /**
     * 添加成功事件
     * @param progress  阶段名称
     * @param extra     拓展参数
     */
    fun recordSuccessWithExtra(progress: String, extra: Map<String,String>?, time: Long = System.currentTimeMillis()) {
        // Makes the same call as recordSuccess; only the parameter order differs, and extra has no
        // default here.
        delegate.recordProgress(progress, time, false, true, extra)
    }

    /**
     * 添加成功事件
     * @param progress  阶段名称
     * @param extra     拓展参数
     */
    fun recordSuccess(progress: String, time: Long = System.currentTimeMillis(), extra: Map<String,String>? = null) {
        delegate.recordProgress(progress, time, false, true, extra)
    }

    /**
     * 添加失败事件
     * @param progress  阶段名称
     * @param extra     拓展参数
     */
    fun recordFailed(progress: String, time: Long = System.currentTimeMillis(), extra: Map<String,String>?) {
        // The false fourth argument marks failure where recordSuccess passes true; extra has no
        // default, so it must always be given, by name if time is left to its default.
        delegate.recordProgress(progress, time, false, false, extra)
    }

    internal fun count(progress: String) {
        delegate.endProgress(progress)
    }
}
