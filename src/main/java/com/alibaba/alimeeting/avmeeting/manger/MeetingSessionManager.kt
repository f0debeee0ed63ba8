/*
 * Keeps process-wide state for the single current meeting or call: its join config, SDK meeting
 * manager, media device, joining/active flags, a record-opening flag and a map of session holders
 * keyed by meeting code. getOrCreateSession registers a holder and copies that holder's manager
 * and device into the singleton fields. Later lookups (getCurrentOperateConfig,
 * removeCurrentSession, endCurrentSession) find the holder through joinConfig's meeting code, so
 * joinConfig must be set before they run. SDK and device callbacks reach listeners through two
 * shared proxies, which are cleared whenever a registered holder is removed. resetAll and
 * releaseViewModel tear this state down, and resetAll also stops related services.
 */
package com.alibaba.alimeeting.avmeeting.manger

import com.alibaba.alimeeting.uisdk.model.Participant
import com.alibaba.taurus.avmeeting.impl.floating.FloatingSessionManager
import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.alibaba.alimeeting.uisdk.AliMeetingJoinConfig
import com.alibaba.alimeeting.uisdk.AliMeetingUIManager
import com.alibaba.alimeeting.uisdk.AvMeetingTools
import com.alibaba.alimeeting.uisdk.MeetingOperateConfig
import com.alibaba.alimeeting.uisdk.MeetingSessionViewModel
import com.alibaba.alimeeting.uisdk.floating.MediaDeviceChangeCallbackProxy
import com.alibaba.alimeeting.uisdk.floating.MeetingCallbackProxy
import com.alibaba.alimeeting.uisdk.util.AMUISDKLogger
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp
import com.alibaba.taurus.avmeeting.api.UserConfig
import com.alibaba.taurus.avmeeting.impl.AVIncommingManager
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.call.AVCallManager
import com.alibaba.taurus.avmeeting.impl.network.unInjectNetworkDiagnosisBizData
import com.alibaba.taurus.avmeeting.impl.operation.ProximityManager
import com.alibaba.taurus.avmeeting.impl.utils.getBoolGrayConf
import com.alibaba.taurus.avmeeting.impl.utils.isMeetingRejectOptimizeDisabled
import com.alibaba.taurus.avmeeting.impl.utils.ActivityStartCheckUtils
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.avmeeting.impl.utils.buildJoinConfig
import com.alibaba.taurus.avmeeting.impl.utils.isVoiceCallType
import com.alibaba.taurus.avmeeting.impl.utils.isVoiceType
import com.alibaba.taurus.avmeeting.impl.utils.stopLiveService
import com.alibaba.taurus.avmeeting.impl.utils.clientBizId
import com.alibaba.taurus.dingguard.api.DingguardBizService
import com.obravex.meeting.api.AMSDKMeetingManager
import com.obravex.meeting.api.AMSDKMeetingStatus
import com.obravex.meeting.api.device.AMSDKDeviceManager
import com.obravex.meeting.api.device.AMSDKMediaDevice
import com.obravex.meeting.api.device.AMSDKMediaDeviceTransportType
import com.obravex.meeting.api.render.AMSDKEglBase

import java.util.HashMap

@SuppressLint("StaticFieldLeak")
object MeetingSessionManager : MeetingSessionState {

    /**
     * Returns the object itself, so callers holding the MeetingSessionState interface reach this
     * singleton.
     */
    override fun getInstance() = this

    /**
     * 是否处于入会中的 状态
     */
    private var meetingActive = false
    /**
     * Read from gray config once in init; loadTraceFeatureSwitch can refresh it later.
     */
    private var meetingTraceFeatureOpen = false
    private var joinConfig: AliMeetingJoinConfig? = null
    /**
     * Set by getOrCreateSession for a new holder or through the setter; resetAll and
     * releaseViewModel set it back to null.
     */
    internal var meetingManager: AMSDKMeetingManager? = null
    private var eglBase: AMSDKEglBase? = null
    private var mediaDevice: AMSDKMediaDevice? = null
    /**
     * isMeetingBusy treats a true value as busy before the SDK reports a joined status.
     */
    private var joiningMeeting: Boolean = false

    /**
     * Volatile so that writes from the timer's onFinish and from start/cancel are seen by readers
     * of isRecordOpening on other threads.
     */
    @Volatile
    private var recordOpening = false
    /**
     * At most one timer is live, because startRecordTimeout cancels the previous one before
     * creating a new one.
     */
    private var recordTimeoutTimer: OpeningRecordTimeoutCountDownTimer? = null

    // 多会议实例管理（MeetingSessionHolder）
    private val sessionHolders: HashMap<String, MeetingSessionHolder> = HashMap()

    /**
     * Runs for 40 seconds in 1-second ticks. If cancelRecordTimeout does not stop it first,
     * onFinish clears recordOpening, so the flag lasts at most 40 s after the last
     * startRecordTimeout.
     */
    class OpeningRecordTimeoutCountDownTimer(val meetingId: String?) : CountDownTimer(40 * 1000L, 1000L) {
        override fun onFinish() {
            MeetingLogger.logDebug(
                "MeetingMessageManager",
                "OpeningRecordTimeoutCountDownTimer $meetingId timeout cancel"
            )
            MeetingSessionManager.recordOpening = false
        }

        override fun onTick(millisUntilFinished: Long) {
            MeetingLogger.logDebug(
                "MeetingMessageManager",
                "OpeningRecordTimeoutCountDownTimer $meetingId $millisUntilFinished"
            )
        }
    }

    /**
     * Runs on first access to the object, so the trace switch reflects the gray config at that
     * moment.
     */
    init {
        loadTraceFeatureSwitch()
    }


    fun setMeetingActive(active: Boolean) {
        meetingActive = active
    }

    fun isMeetingActive() = meetingActive



    // =========== MeetingVM Session 管理 ===========

    /**
     * 获取或创建会话Holder
     */
    fun getOrCreateSession(joinConfig: com.alibaba.alimeeting.uisdk.AliMeetingJoinConfig): MeetingSessionHolder {
        // The holder map is keyed only by meeting code, so two configs with the same code share
        // one holder.
        val meetingCode = joinConfig.meetingCode
        var holder = sessionHolders[meetingCode]
        // Only a newly created holder updates the singleton's joinConfig, meetingManager and
        // mediaDevice. Returning an existing holder leaves those fields as they are.
        if (holder == null) {
            holder = MeetingSessionHolder(joinConfig)
            sessionHolders[meetingCode] = holder
            MeetingSessionManager.joinConfig = joinConfig
            meetingManager = holder.meetingManager
            mediaDevice = holder.mediaDevice
        }
        return holder
    }

    /**
     * 从当前会议的 MeetingSessionHolder 获取 MeetingOperateConfig
     */
    override fun getCurrentOperateConfig(): MeetingOperateConfig? {
        // Returns null when joinConfig is null or when no holder is registered under its code.
        val holder = sessionHolders[joinConfig?.meetingCode]
        return holder?.operateConfig
    }

    /**
     * Nothing in this object writes this LiveData; it is only exposed to callers.
     */
    val meetingLiveData = MutableLiveData<String>()

    private var callbackProxy: MeetingCallbackProxy = MeetingCallbackProxy()

    // support device change
    private var deviceChangeProxy: MediaDeviceChangeCallbackProxy = MediaDeviceChangeCallbackProxy()

    /**
     * Starts true, and resetAll restores it to true.
     */
    private var ready = true

    fun updateSessionConfig(
        meetingCode: String?,
        userConfig: UserConfig,
        result: CreateMeetingResp
    ) {
        // getSession returns null for a null or empty code. In that case no holder is updated, but
        // the singleton joinConfig is still replaced below.
        val session = getSession(meetingCode)
        val buildJoinConfig = buildJoinConfig(userConfig, result)
        if (buildJoinConfig != null) {
            // Carries the preJoin flag from the previous config into the rebuilt one, so a
            // pre-join started before this response still shows in the new config.
            if (joinConfig?.preJoin != null) {
                buildJoinConfig.preJoin = joinConfig?.preJoin!!
            }
            session?.applyJoinConfig(buildJoinConfig)
            // The singleton config is replaced even when no holder exists for the code.
            this.joinConfig = buildJoinConfig
        }
    }

    /**
     * Does nothing when no holder is registered for the code.
     */
    fun setMeetingName(meetingCode: String?, meetingName: String) {
        val session = getSession(meetingCode)
        session?.joinConfig?.meetingName = meetingName
    }

    fun getSession(meetingCode: String?): MeetingSessionHolder? {
        // A null code and an empty code both return null, so an empty code never matches a holder.
        if (meetingCode == null || TextUtils.isEmpty(meetingCode)) {
            return null
        }
        val meetingSessionHolder = sessionHolders[meetingCode]
        return meetingSessionHolder
    }

    fun removeCurrentSession() {
        val meetingCode = getCurrentMeetingCode()
        // Looks up the holder through the current joinConfig's code. If one exists, it leaves that
        // meeting and clears all callbacks. The singleton fields are not touched here.
        var sessionToBeRemoved = sessionHolders.remove(meetingCode)
        if (sessionToBeRemoved != null) {
            sessionToBeRemoved.leaveMeeting()
            clearCallbacks()
        }
    }

    fun removeSession(meetingSessionHolder: MeetingSessionHolder) {
        // Unlike removeCurrentSession, this does not call leaveMeeting on the holder. Callbacks
        // are cleared only when the holder was actually registered.
        if (sessionHolders.remove(meetingSessionHolder.meetingCode) != null) {
            clearCallbacks()
        }
    }

    private var logTag = "MeetingSessionManager"

    /**
     * Clears clientBizId, then cancels a pending pre-join when preJoin is true and the SDK is
     * neither joined nor rejoining. resetAll runs in two cases: with isOpenVoipReject false it
     * runs every time; with it true it runs only in that cancelled pre-join case. Example:
     * isOpenVoipReject true, preJoin true, status JOINED gives no cancel and no reset.
     */
    fun checkPreJoinState() {
        //是否会议已经joined，或者正在rejoining
        val isJoined = meetingManager?.status?.let { status ->
            status == AMSDKMeetingStatus.STATUS_JOINED || status == AMSDKMeetingStatus.STATUS_REJOINING
        } == true
        clientBizId = ""
        // The flag keeps the name it has here; it decides which branch below resets the state.
        val isOpenVoipReject = isMeetingRejectOptimizeDisabled()
        //是否已经发起预入会
        if (joinConfig?.preJoin == true) {
            // 需要preJoin，且会议未入会
            if (!isJoined) {
                getSession(joinConfig?.meetingCode)?.cancelPreJoinMeeting()
                //开启vop开关的预入会场景需要清空sessionmanager
                if (isOpenVoipReject)
                {
                    resetAll()
                }
            }
        }
        //开启vop开关的预入会场景不清空会话相关内容，其他情况清空
        if (!isOpenVoipReject)
        {
            resetAll()
        }
    }

    fun endCurrentSession() {
        val meetingSessionHolder = getSession(joinConfig?.meetingCode)
        // The !! throws when joinConfig is null or when its holder has already been removed.
        removeSession(meetingSessionHolder!!)
    }


    override fun getLogTag(): String {
        return logTag
    }

    /**
     * JvmStatic lets Java callers write MeetingSessionManager.setLogTag without going through
     * INSTANCE.
     */
    @JvmStatic
    fun setLogTag(logTag: String) {
        MeetingSessionManager.logTag = logTag
    }

    // 获取通话的通用信息
    override fun getJoinConfig(): AliMeetingJoinConfig? {
        return joinConfig
    }

    /**
     * Only the singleton field changes. getCurrentOperateConfig and removeCurrentSession will then
     * follow the new config's code.
     */
    fun setJoinConfig(joinConfig: AliMeetingJoinConfig?) {
        MeetingSessionManager.joinConfig = joinConfig
    }

    fun getMeetingManager(): AMSDKMeetingManager? {
        return meetingManager
    }

    fun setMeetingManager(meetingManager: AMSDKMeetingManager?) {
        MeetingSessionManager.meetingManager = meetingManager
    }

    /**
     * The EGL base is only ever set through setEglBase; getOrCreateSession does not copy it from a
     * holder.
     */
    @Deprecated("\u8bf7\u4f7f\u7528 MeetingSessionHolder")
    fun getEglBase(): AMSDKEglBase? {
        return eglBase
    }

    @Deprecated("\u8bf7\u4f7f\u7528 MeetingSessionHolder")
    fun setEglBase(eglBase: AMSDKEglBase?) {
        MeetingSessionManager.eglBase = eglBase
    }

    fun getMediaDevice(): AMSDKMediaDevice? {
        return mediaDevice
    }

    fun setMediaDevice(mediaDevice: AMSDKMediaDevice?) {
        MeetingSessionManager.mediaDevice = mediaDevice
    }

    fun isJoiningMeeting(): Boolean {
        return joiningMeeting
    }

    fun setJoiningMeeting(joiningMeeting: Boolean) {
        MeetingSessionManager.joiningMeeting = joiningMeeting
    }


    // 是否处于开启会议录制中
    override fun isRecordOpening(): Boolean {
        return recordOpening
    }



    fun setCallbackProxy(callbackProxy: MeetingCallbackProxy) {
        MeetingSessionManager.callbackProxy = callbackProxy
    }

    fun getCallbackProxy(): MeetingCallbackProxy {
        return callbackProxy
    }

    fun setDeviceChangeProxy(deviceChangeProxy: MediaDeviceChangeCallbackProxy) {
        MeetingSessionManager.deviceChangeProxy = deviceChangeProxy
    }

    fun getDeviceChangeProxy(): MediaDeviceChangeCallbackProxy {
        return deviceChangeProxy
    }

    fun setReady(ready: Boolean) {
        MeetingSessionManager.ready = ready
    }

    fun isReady(): Boolean {
        return ready
    }

    override fun isMeetingTraceFeatureOpen(): Boolean {
        return meetingTraceFeatureOpen
    }

    fun setMeetingTraceFeatureOpen(meetingTraceFeatureOpen: Boolean) {
        MeetingSessionManager.meetingTraceFeatureOpen = meetingTraceFeatureOpen
    }

    /**
     * Reads the gray key TRACE_FEATURE_SWITCH_KEY and falls back to false when no value is
     * configured.
     */
    fun loadTraceFeatureSwitch() {
        // 灰度配置
        meetingTraceFeatureOpen = getBoolGrayConf(
            TRACE_FEATURE_SWITCH_KEY,
            false
        )
        MeetingLogger.logVerbose("MeetingSessionManager", "meetingTraceFeatureOpen = $meetingTraceFeatureOpen")
    }

    /**
     * The gray value takes priority. Without it, the flavor resource decides, with true as the
     * final default.
     */
    override fun isPreJoinEnabled(): Boolean {
        // 灰度配置
        return getBoolGrayConf(
            "meeting_config_video_preJoinConference",
            FlavorConfigUtils.getBooleanConfig(R.string.meeting_config_video_preJoinVoip, true)
        )
    }

    /**
     * Uses the same flavor resource fallback as isPreJoinEnabled, but its own gray key.
     */
    fun isPreCreateEnabled(): Boolean {
        // 灰度配置
        return getBoolGrayConf(
            "meeting_config_video_preCreateConference",
            FlavorConfigUtils.getBooleanConfig(R.string.meeting_config_video_preJoinVoip, true)
        )
    }





    /**
     * 到current meeting
     */
    fun navigateToCurrentMeeting() {
        // When sessionState is positive and the configuration string contains "hw-magic-windows",
        // it logs and returns without navigating.
        val resumeCount = AvMeetingTools.sessionState
        if (resumeCount>0) {
            val configurationStr = com.alibaba.dinggov.DinggovAppContext.getApplication()
                .resources?.configuration?.toString()
            if (configurationStr?.contains("hw-magic-windows")==true) {
                MeetingLogger.logError(
                    logTag,
                    "navigateToCurrentMeeting .getResumeCount " + AvMeetingTools.sessionState
                )
                return
            }
        }
        // Closes any open meeting UI before the screen is started again.
        AliMeetingUIManager.getUiController()?.close()
        if(joinConfig == null){
            MeetingLogger.logError(
                logTag,
                "navigateToCurrentMeeting joinConfig is null"
            )
            return
        }
        if(AliMeetingUIManager.getAppContext()!= null) {
            MeetingLogger.logError(
                logTag,
                "navigateToCurrentMeeting = ${joinConfig?.meetingCode}"
            )
            // Resets openMemberList on the shared config, so the reopened screen receives 0.
            joinConfig?.openMemberList = 0
            val appStateTracker = AppStateTracker.getInstance()
            // When AppStateTracker reports state 1, the screen is started directly. Any other
            // state goes through ActivityStartCheckUtils with an intent built from the same
            // config.
            if (appStateTracker.getAppState() == 1) {
                AvMeetingTools.start(
                    joinConfig!!, AliMeetingUIManager.getAppContext()
                )
            } else {
            ActivityStartCheckUtils.getInstance().startActivityWithCheck(
                DinggovAppContext.getApplication(),
                AvMeetingTools.createIntent(joinConfig!!,AliMeetingUIManager.getAppContext())
            )
            }
        } else
        {
            MeetingLogger.logError(
                logTag,
                "appContext is null"
            )
        }
    }

    override fun isMeetingBusy(): Boolean {
        // Only STATUS_JOINED or the joiningMeeting flag count as busy; STATUS_REJOINING does not
        // count here, unlike in checkPreJoinState.
        if (meetingManager?.status == AMSDKMeetingStatus.STATUS_JOINED) {
            return true
        } else if (isJoiningMeeting()) {
            MeetingLogger.logInfo(logTag, "isJoiningMeeting")
            return true
        }
        return false
    }


    // 获取当前正在进行的会议/通话的标题
    fun getMeetingTitle(): String {
        // Starts from the default title. A voice-type meeting with a non-empty name returns that
        // name. Otherwise a voice call with a known caller nick uses the nick. Example: a voice
        // type with an empty name falls through to the call check and may end with the default.
        var title = DinggovAppContext.getApplication().getString(R.string.avmeeting_title)
        if (joinConfig == null) {
            return title
        }
        if (isVoiceType(joinConfig!!.meetingType)) {
            if (!TextUtils.isEmpty(joinConfig!!.meetingName)) {
                return joinConfig!!.meetingName
            }
        }
        if (isVoiceCallType(joinConfig!!.meetingType)) {
            if (!TextUtils.isEmpty(AVCallManager.getIncomingCallerNick())) {
                title = AVCallManager.getIncomingCallerNick()!!
            }
        }
        return title
    }

    fun getOngoingLabel(): String {
        // The default video label is replaced only for voice-call types.
        var label = DinggovAppContext.getApplication().getString(R.string.avmeeting_video_ongoing)
        if (joinConfig == null) {
            return label
        }
        if (isVoiceCallType(joinConfig!!.meetingType)) {
            label = DinggovAppContext.getApplication().getString(R.string.av_call_ongoing)
        }
        return label
    }

    override fun getCurrentMeetingId(): String? {
        return joinConfig?.meetingId
    }

    // 获取当前会议号
    fun getCurrentMeetingCode(): String? {
        return joinConfig?.meetingCode
    }

    // 获取当前会议UUID
    override fun getCurrentMeetingUuid(): String? {
        return joinConfig?.meetingDetailConfig?.meetingUUID
    }
    // 获取当前会议类型
    override fun getCurrentMeetingType(): String? {
        return joinConfig?.meetingType
    }

    override fun getHostUserId() : String? {
        return joinConfig?.meetingHostInfo?.userId
    }

    override fun getCreatorUserId() : String? {
        return joinConfig?.meetingCreatorInfo?.userId
    }

    /**
     * Closes the meeting's screen into the floating window, which shows the main speaker and
     * leads back to the meeting on a tap.
     */
    fun minimize(joinConfig: AliMeetingJoinConfig, mainSpeaker: Participant?) {
        FloatingSessionManager.setMeetingCode(joinConfig.meetingCode)
        FloatingSessionManager.setParticipant(mainSpeaker)
        FloatingSessionManager.showFloating()
    }

    /**
     * 结束会议
     */
    fun leaveMeeting() {
        // Must run before resetAll, because removeCurrentSession finds the holder through
        // joinConfig, which resetAll sets to null.
        removeCurrentSession()
        AMUISDKLogger.logInfo(this, logTag, "leaveMeeting")
        // meetingManager is still set here, because removeCurrentSession does not clear the
        // singleton fields.
        meetingManager?.leaveMeeting()
        resetAll()
    }

    /**
     * Clears every singleton field and empties the holder map without calling leaveMeeting on the
     * holders. It then clears callbacks, stops and refreshes the Dingguard service (looked up
     * twice), stops the live service, removes the network diagnosis data, clears the ring session
     * and stops the proximity sensor.
     */
    fun resetAll(){
        joinConfig = null
        meetingManager = null
        ready = true
        eglBase = null
        mediaDevice = null
        joiningMeeting = false
        meetingActive = false
        // 清空所有sessionHolder
        sessionHolders.clear()
        clearCallbacks()
        var dingGuardBizService =
            BundlePlatform.getService(DingguardBizService::class.java)
        dingGuardBizService?.stop()
        dingGuardBizService = BundlePlatform.getService(DingguardBizService::class.java)
        dingGuardBizService?.refresh()
        stopLiveService()
        //测速清理
        unInjectNetworkDiagnosisBizData()
        AVIncommingManager.clearRingSession()
        // 取消距离传感器
        ProximityManager.stop()
    }

    /**
     * Empties both shared proxies, which drops every registered listener, not only those of one
     * view model.
     */
    fun clearCallbacks() {
        this.getCallbackProxy().clearCallbacks()
        this.getDeviceChangeProxy().clearCallbacks()
    }

    /**
     * Nulls the same fields as resetAll but keeps sessionHolders and ready. It removes only this
     * view model's callbacks rather than clearing all of them, then stops and refreshes Dingguard.
     */
    fun releaseViewModel(meetingSessionViewModel: MeetingSessionViewModel) {
        // 中断资源
        joinConfig = null
        meetingManager = null
        eglBase = null
        mediaDevice = null
        joiningMeeting = false
        meetingActive = false
        bindViewModel(meetingSessionViewModel)
        // 清楚小ding监听
        var dingGuardBizService =
            BundlePlatform.getService(DingguardBizService::class.java)
        dingGuardBizService?.stop()
        dingGuardBizService = BundlePlatform.getService(DingguardBizService::class.java)
        dingGuardBizService?.refresh()
    }

    /**
     * Removes the view model's meeting and device callbacks from the two shared proxies; it
     * registers nothing.
     */
    fun bindViewModel(meetingSessionViewModel: MeetingSessionViewModel) {
        this.getCallbackProxy().removeCallback(meetingSessionViewModel.meetingCallBack)
        this.getDeviceChangeProxy().removeCallback(meetingSessionViewModel.deviceChangeCallback)
    }

    override fun getAlreadyInMeetingMessage(): String {
        // Compares against literal type strings; any other type, or a null config, yields an empty
        // string.
        return if (joinConfig?.meetingType == "voiceCall" || joinConfig?.meetingType == "videoCall") {
            DinggovAppContext.getApplication()
                .getString(R.string.av_already_in_calling)
        } else if (joinConfig?.meetingType == "voice" || joinConfig?.meetingType == "video") {
            DinggovAppContext.getApplication()
                .getString(R.string.avmeeting_already_in_meeting)
        } else {
            ""
        }
    }

    fun startRecordTimeout() {
        // The flag is set before the timer starts, and any earlier timer is cancelled, so only the
        // latest start can time out. The meeting id is captured only for the log lines.
        recordOpening = true
        recordTimeoutTimer?.cancel()
        recordTimeoutTimer = OpeningRecordTimeoutCountDownTimer(getCurrentMeetingId())
        recordTimeoutTimer?.start()
    }

    override fun isSpeakerOn(): Boolean {
        // Returns false with no media device, or with a Bluetooth or USB transport. Otherwise it
        // asks the SDK device manager, and a missing manager also gives false.
        val mediaDeviceVal = mediaDevice ?: return false

        // 根据当前音频设备类型判断：蓝牙/USB 设备时视为未开启扬声器
        return when (mediaDeviceVal.transportType) {
            AMSDKMediaDeviceTransportType.TRANSPORT_TYPE_BLUETOOTH,
            AMSDKMediaDeviceTransportType.TRANSPORT_TYPE_USB -> false
            else -> {
                // 通过deviceManager判断喇叭状态
                val deviceManager: AMSDKDeviceManager? = meetingManager?.deviceManager
                deviceManager?.isSpeakerEnabled == true
            }
        }
    }

    fun cancelRecordTimeout() {
        // Clears the flag at once and drops the timer, so its onFinish will not fire later.
        recordOpening = false
        recordTimeoutTimer?.cancel()
        recordTimeoutTimer = null
    }

}
