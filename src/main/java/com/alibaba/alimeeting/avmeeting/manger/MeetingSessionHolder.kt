/*
 * Holds one meeting session: it turns the join config into panel switches, joins through the
 * meeting SDK, tracks call duration and tears the session down on leave or finish. The constructor
 * applies the config, sets the multi-path audio state and registers two broadcast receivers that
 * pass screen orientation to screenShareCallback. joinMeeting fetches or reuses the meeting detail
 * on an IO thread, then asks the SDK to join with callbackProxy as the only SDK callback. When the
 * SDK reports a join, the internal meetingCallback starts the duration timer and the
 * create-meeting request. leaveMeeting, finishMeeting, finishCall and cancelPreJoinMeeting all
 * cancel the timer, reset MeetingSessionManager and clear callbacks and receivers.
 */
package com.alibaba.alimeeting.avmeeting.manger

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.WindowManager
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.alimeeting.uisdk.AliMeetingDetailConfig
import com.alibaba.alimeeting.uisdk.AliMeetingException
import com.alibaba.alimeeting.uisdk.AliMeetingJoinConfig
import com.alibaba.alimeeting.uisdk.AliMeetingUIManager
import com.alibaba.alimeeting.uisdk.AvMeetingTools
import com.alibaba.alimeeting.uisdk.MeetingError
import com.alibaba.alimeeting.uisdk.MeetingOperateConfig
import com.alibaba.alimeeting.uisdk.floating.MediaDeviceChangeCallbackProxy
import com.alibaba.alimeeting.uisdk.floating.MeetingCallbackProxy
import com.alibaba.alimeeting.uisdk.util.AMUISDKLogger
import com.alibaba.alimeeting.uisdk.util.OpenCameraManager
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp
import com.alibaba.taurus.avmeeting.api.MeetingConfigMap
import com.alibaba.taurus.avmeeting.api.MeetingModuleInterface
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.api.AVMeetingApiManager
import com.alibaba.taurus.avmeeting.impl.callbackproxy.ScreenShareConfigurationCallback
import com.alibaba.taurus.avmeeting.impl.network.injectNetworkDiagnosisBizData
import com.alibaba.taurus.avmeeting.impl.network.startDiagnosisOnce
import com.alibaba.taurus.avmeeting.impl.utils.ActivityStartCheckUtils
import com.alibaba.taurus.avmeeting.impl.utils.MeetingConfigManager
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.avmeeting.impl.utils.ParseUtil
import com.alibaba.taurus.avmeeting.impl.utils.ScreenShareHelper
import com.alibaba.taurus.avmeeting.impl.utils.buildTraceParams
import com.alibaba.taurus.avmeeting.impl.utils.getMeetingTypeTitle
import com.alibaba.taurus.avmeeting.impl.utils.webrtcLogPath
import com.alibaba.taurus.avmeeting.impl.utils.isVoiceType
import com.alibaba.taurus.avmeeting.impl.utils.startLiveService
import com.alibaba.taurus.avmeeting.impl.utils.stopLiveService
import com.alibaba.taurus.dingguard.api.DingguardBizService
import com.obravex.meeting.api.AMSDKErrorCode
import com.obravex.meeting.api.AMSDKFinishCode
import com.obravex.meeting.api.AMSDKMeetingCallBack
import com.obravex.meeting.api.AMSDKMeetingConfig
import com.obravex.meeting.api.AMSDKMeetingManager
import com.obravex.meeting.api.AMSDKMeetingStatus
import com.obravex.meeting.api.AMSDKShareScreenStatus
import com.obravex.meeting.api.device.AMSDKMediaDevice
import com.obravex.meeting.api.device.AMSDKMediaDeviceChangeCallback
import com.obravex.meeting.api.member.AMSDKClientListEvent
import com.obravex.meeting.api.member.AMSDKMeetingClient
import com.obravex.meeting.api.member.AMSDKStatusEvent
import com.obravex.meeting.api.render.AMSDKEglBase
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit
import org.webrtc.alimeeting.PeerConnectionFactory

/**
 * 会议会话管理器
 * 负责管理会议的完整生命周期：创建、加入、离开、释放
 */
class MeetingSessionHolder(joinMeetingConfig: AliMeetingJoinConfig) {

    /**
     * SDK entry point for join, leave, finish and config updates; resetMeetingManager replaces it,
     * so callers should read it fresh rather than keep a reference.
     */
    var meetingManager: AMSDKMeetingManager = AMSDKMeetingManager.create()

    /**
     * Panel switches, filled by applyJoinConfig, updated by refreshOperateConfig, and read by
     * leaveMeeting through endOnHostLeave.
     */
    var operateConfig = MeetingOperateConfig()
    /**
     * Render context passed to the SDK in buildMeetingConfigMap; resetMeetingManager replaces it
     * together with meetingManager.
     */
    var eglBase = AMSDKEglBase()
    /**
     * Receives the createMeeting result that onJoinMeetingStarted forwards.
     */
    var createMeetingCallback: BaseServiceCallBack<CreateMeetingResp>? = null

    var joinConfig = joinMeetingConfig
    var logTag = "MeetingSessionExecute"
    /**
     * Set back to true by resetState; nothing shown sets it to false.
     */
    var isReady = true
    /**
     * Formatted call duration, posted once per timer tick.
     */
    val elapsedTime = MutableLiveData<String>()
    var countDownTimer: CountDownTimer? = null
    /**
     * Becomes true only on the first onTick and false in onFinish, so handleClientStatus can avoid
     * restarting a timer that is already counting.
     */
    private var timerRunning = false
    /**
     * Join start in epoch milliseconds; -1 means no join is being timed, so onJoinMeetingStarted
     * reports the cost at most once per start.
     */
    private var joinStartTime = -1L

    /**
     * Taken from the config passed to the constructor; applyJoinConfig does not change it.
     */
    val meetingCode: String = joinConfig.meetingCode

    /**
     * Replaces the join config and recomputes every panel switch from its meetingConfigMap, using
     * fixed defaults rather than the current values.
     */
    fun applyJoinConfig(joinConfig: AliMeetingJoinConfig) {
        this.joinConfig = joinConfig
        // Each switch comes from ParseUtil.parseSwitch on one map entry, with the second argument
        // as fallback; lockEnabled and waitingRoomEnabled are both read from needApplyTalk.
        operateConfig.audioEnabled = ParseUtil.parseSwitch(joinConfig.meetingConfigMap.allMemberSpeech, false)
        operateConfig.videoEnabled = ParseUtil.parseSwitch(joinConfig.meetingConfigMap.allNoTalk, false)
        operateConfig.lockEnabled = ParseUtil.parseSwitch(joinConfig.meetingConfigMap.needApplyTalk, false)
        operateConfig.waitingRoomEnabled = ParseUtil.parseSwitch(joinConfig.meetingConfigMap.needApplyTalk, false)
        operateConfig.chatEnabled = ParseUtil.parseSwitch(joinConfig.meetingConfigMap.allowCallOthers, true)
        operateConfig.screenShareEnabled = ParseUtil.parseSwitch(joinConfig.meetingConfigMap.newMemberNoVoice, false)
        operateConfig.recordEnabled = ParseUtil.parseSwitch(joinConfig.meetingConfigMap.allowInviteOthers, true)
        operateConfig.inviteEnabled = ParseUtil.parseSwitch(joinConfig.meetingConfigMap.meetingToLive, false)
        // Exact string match, so only "true" turns this on; null or any other spelling gives
        // false.
        operateConfig.muteAllEnabled =
            TextUtils.equals(
                joinConfig.meetingConfigMap.enableMeetingToLive,
                "true"
            )
        operateConfig.handRaiseEnabled = ParseUtil.parseSwitch(joinConfig.meetingConfigMap.meetingRecord, false)
        operateConfig.participantListEnabled =
            TextUtils.equals(
                joinConfig.meetingConfigMap.enableMeetingRecord,
                "true"
            )

        // With no meeting detail yet, hostName becomes the empty string.
        val hostUuid = joinConfig.meetingDetailConfig?.meetingUUID ?: ""
        operateConfig.hostName = hostUuid
    }

    /**
     * 面板刷新配置
     */
    fun refreshOperateConfig(meetingConfigMap: MeetingConfigMap) {
        // Logs the whole incoming map as JSON before applying it.
        MeetingLogger.logDebug(
            "refreshMeetingOperateConfig ",
            " " + JSON.toJSONString(meetingConfigMap)
        )
        // Each switch passes its current value as the fallback to parseSwitch; waiting room,
        // mute-all, hand-raise, participant list and hostName are not refreshed here.
        operateConfig.audioEnabled =
            ParseUtil.parseSwitch(
                meetingConfigMap.allMemberSpeech,
                operateConfig.audioEnabled
            )
        operateConfig.videoEnabled =
            ParseUtil.parseSwitch(
                meetingConfigMap.allNoTalk,
                operateConfig.videoEnabled
            )
        operateConfig.lockEnabled =
            ParseUtil.parseSwitch(
                meetingConfigMap.needApplyTalk,
                operateConfig.lockEnabled
            )
        operateConfig.chatEnabled =
            ParseUtil.parseSwitch(
                meetingConfigMap.allowCallOthers,
                operateConfig.chatEnabled
            )
        operateConfig.screenShareEnabled =
            ParseUtil.parseSwitch(
                meetingConfigMap.newMemberNoVoice,
                operateConfig.screenShareEnabled
            )
        operateConfig.recordEnabled =
            ParseUtil.parseSwitch(
                meetingConfigMap.allowInviteOthers,
                operateConfig.recordEnabled
            )
        operateConfig.inviteEnabled =
            ParseUtil.parseSwitch(
                meetingConfigMap.meetingToLive,
                operateConfig.inviteEnabled
            )
    }

    /**
     * Skipped entirely when MeetingConfigManager disables the optimisation; otherwise the
     * multi-path audio state is set to whether the module reports an active meeting.
     */
    private fun configureMultiPathAudio() {
        if (MeetingConfigManager.isMultiPathAudioOptimizeDisabled()) {
            return
        }

        // Read only for the log line, which shows the old state next to the new one.
        val multiPathAudioState = PeerConnectionFactory.getMultiPathAudioState()
        val isInMeeting = MeetingModuleInterface.getImpl()?.isInMeeting() ?: false
        MeetingLogger.logError(
            logTag,
            "multiPathAudioState:$multiPathAudioState,switch:$isInMeeting"
        )
        //按开关设置多路音频
        PeerConnectionFactory.setMultiPathAudioState(
            isInMeeting
        )
    }

    /**
     * Called from meetingCallback.onMeetingJoined after the SDK reports the join.
     */
    fun onJoinMeetingStarted() {
        AMUISDKLogger.logDebug(
            this, logTag, "start joinMeeting, uisdk:" + AliMeetingUIManager.getVersion()
                    + " sdkversion:" + meetingManager.sdkVersion + " " + joinConfig.openCameraDefault
                    + " " + joinConfig.onlyMasterCanMuteAudio + " "
        )
        // Creates the timer only on the first call, so later joins reuse the same instance.
        createCountDownTimer()
        // Only a non-null response is forwarded to createMeetingCallback as a success, and
        // failures are forwarded to it as well.
        AliMeetingUIManager.getUiController()?.createMeeting(object :
            BaseServiceCallBack<CreateMeetingResp?> {
            override fun onSuccess(resp: CreateMeetingResp?) {
                if (resp != null) {
                    createMeetingCallback?.onSuccess(resp)
                }
            }

            override fun onFailure(message: BaseErrorMessage?) {
                createMeetingCallback?.onFailure(message)
            }
        })
        // Starts the live service titled by meeting type; joinMeeting stops it before each join.
        startLiveService(getMeetingTypeTitle(joinConfig.meetingType))
        // Voice meetings start the duration clock at once; other types wait for
        // STATUS_STREAM_READY in handleClientStatus.
        if (isVoiceType(joinConfig.meetingType)) {
            countDownTimer?.start()
        }
        // The start time is set in joinMeeting for normal joins or in updatePreJoinMeetingConfig
        // for pre-joins. For example, a start at 10 000 ms and a join at 12 500 ms report costTime
        // "2500".
        if (joinStartTime != -1L) {
            val costTime = System.currentTimeMillis() - joinStartTime
            joinStartTime = -1L
            val data = HashMap<String, String>()
            data["meetingCode"] = meetingCode
            data["costTime"] = costTime.toString()
            data["preJoin"] = joinConfig.preJoin.toString()
            TraceUtils.logWarning("avmeeting", "av_join_meeting_time", data)
            MeetingLogger.logInfo(logTag, "preJoin = "+joinConfig.preJoin +", costTime = $costTime")
        }
    }

    /**
     * 处理客户端状态变化
     */
    fun handleClientStatus(client: AMSDKMeetingClient, event: AMSDKStatusEvent) {
        // Only the stream-ready event has an effect; every other status is ignored.
        when (event) {
            // 媒体流就绪且计时未开始时，触发时长计时
            AMSDKStatusEvent.STATUS_STREAM_READY -> {
                // Guarded by timerRunning so a second ready stream does not start the timer again.
                if (!timerRunning) {
                    MeetingLogger.logError(
                        logTag,
                        "client " + client.name + " STATUS_STREAM_READY, start "
                    )
                    countDownTimer?.start()
                }
            }

            else -> {
                // 其它客户端状态变化不做处理
            }
        }
    }

    /**
     * 处理分享屏幕状态变化
     */
    fun handleShareScreenStatus(status: AMSDKShareScreenStatus) {
        // Set to true on STARTED and false on any other status; leaveMeeting reads it to decide
        // whether to stop an active share.
        operateConfig.endOnHostLeave = status == AMSDKShareScreenStatus.STARTED
    }

    /**
     * 重置会议管理器
     */
    fun resetMeetingManager() {
        // Callbacks registered on the previous manager are not moved to the new one.
        MeetingLogger.logError(logTag, "resetMeetingManager ")
        meetingManager = AMSDKMeetingManager.create()
        eglBase = AMSDKEglBase()
    }

    /**
     * 导航到当前会议：快速打开/切换到指定会议页面
     */
    fun navigateToCurrentMeeting() {
        //先关闭会议界面
        AliMeetingUIManager.getUiController()?.close()

        // The UI controller is closed first, and the meeting page is reopened with the same
        // joinConfig only when an app context exists.
        var appContext = AliMeetingUIManager.getAppContext()
        if (appContext != null) {
            MeetingLogger.logError(logTag, "navigateToCurrentMeeting = ${joinConfig.meetingCode}")
            // Reopens without the member list expanded.
            joinConfig.openMemberList = 0
            //根据应用状态选择打开会议页面的方式
            val instance: AppStateTracker = AppStateTracker.getInstance()
            // Tracker state 1 starts the page directly; any other state goes through
            // ActivityStartCheckUtils with the application context and an explicit intent.
            if (instance.getAppState() == 1) {
                AvMeetingTools.start(joinConfig, AliMeetingUIManager.getAppContext())
            } else {
                ActivityStartCheckUtils.getInstance().startActivityWithCheck(
                    DinggovAppContext.getApplication(),
                    AvMeetingTools.createIntent(joinConfig, AliMeetingUIManager.getAppContext())
                )
            }
        } else {
            MeetingLogger.logError(logTag, "appContext is null")
        }
    }

    /**
     * 加入或恢复会议
     */
    fun joinOrResumeMeeting(
        callback: AMSDKMeetingCallBack?,
        mediaDeviceChangeCallback: AMSDKMediaDeviceChangeCallback?,
        meetingCallback: joinMeetingCallback?
    ) {
        // always remove callback first
        registerCallbacks(callback, mediaDeviceChangeCallback)

        // The guard service is refreshed and enabled before any join; resetState and
        // clearSessionState stop it again.
        BundlePlatform.getService(DingguardBizService::class.java)?.refresh()
        BundlePlatform.getService(DingguardBizService::class.java)?.setEnabled(true)

        // 如果已在当前会议中，则直接复用
        if (meetingManager.status == AMSDKMeetingStatus.STATUS_JOINED) {
            AMUISDKLogger.logVerbose(
                this,
                logTag,
                "join current meeting"
            )
            // Already joined: no SDK call is made, and false tells the caller that an existing
            // session was reused.
            meetingCallback?.onJoinResult(false)
        } else {
            AMUISDKLogger.logVerbose(
                this,
                logTag,
                "join new meeting"
            )

            // Not joined yet: starts a full join, which reports true or an error through the same
            // meetingCallback.
            joinMeeting(meetingCallback)
        }
    }


    /**
     * 注册会议相关回调
     */
    fun registerCallbacks(
        callback: AMSDKMeetingCallBack?,
        deviceChangeCallback: AMSDKMediaDeviceChangeCallback?
    ) {
        // Clearing first leaves exactly one copy of each callback on the proxies, even after
        // repeated calls.
        clearCallbacks()
        // 注册回调
        callbackProxy.addCallback(callback)
        deviceChangeProxy.addCallback(deviceChangeCallback)
        // The internal meetingCallback is added again each time because clearCallbacks removed it;
        // without it, join timing and network diagnosis would stop.
        callbackProxy.addCallback(meetingCallback)
    }

    /**
     * Nullable so unregisterReceivers can unregister it only once and skip it afterwards.
     */
    private var configurationReceiver: BroadcastReceiver? = object : BroadcastReceiver() {

        private val rotation90: Int = 90
        private val rotation180: Int = 180
        private val rotation270: Int = 270
        private var lastRotation: Int = 0

        override fun onReceive(context: Context?, intent: Intent?) {
            // 当配置（如屏幕方向）变化时
            if (Intent.ACTION_CONFIGURATION_CHANGED == intent?.action) {
                // 获取当前屏幕方向
                val windowManager = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val display = windowManager.defaultDisplay
                // Display rotation constants 0 to 3 become degrees, so 1 gives 90 and 3 gives 270,
                // both reported as landscape.
                val rotation = display.rotation * 90
                val isLandscape =
                    (rotation == rotation90 || rotation == rotation270)
                MeetingLogger.logInfo("MeetingSessionFragment", "onReceive android.intent.action.CONFIGURATION_CHANGED = $isLandscape")
                // screenShareCallback is declared below the init block; it is read only when a
                // broadcast arrives. true marks a system configuration change.
                if (null != screenShareCallback) {
                    screenShareCallback?.onShareConfigChanged(isLandscape,true)
                }
            }
        }
    }

    /**
     * 监听分享屏幕方向
     */
    private val shareConfigReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Local broadcast sent inside the app with the orientation of the shared screen.
        override fun onReceive(context: Context?, intent: Intent?) {
            if ("TAURUS_SHARE_CONFIGURATION_ACTION" == intent?.action) {
                // A missing extra counts as portrait; the callback gets false as its second
                // argument to mark this source.
                val isLandScape = intent?.getBooleanExtra("IS_SCREEN_LANDSCAPE", false) ?: false
                MeetingLogger.logInfo(
                    "MeetingSessionFragment",
                    "onReceive TAURUS_SHARE_CONFIGURATION_ACTION, isLandScape = $isLandScape"
                )


                if (null != screenShareCallback) {
                    screenShareCallback?.onShareConfigChanged(isLandScape, false)
                }
            }
        }
    }

    /**
     * Runs after the properties declared above it, so it may use only those; callbackProxy and
     * meetingCallback below are not touched here.
     */
    init {
        // 重要：设置应用上下文
        AliMeetingUIManager.setAppContext(DinggovAppContext.getApplication())

        // 处理传入的配置
        applyJoinConfig(joinConfig)
        // Reads the module's meeting state at construction, before this session has joined.
        configureMultiPathAudio()

        // Share orientation goes through the local broadcast manager, while system configuration
        // changes need an application-level registration.
        LocalBroadcastManager.getInstance(DinggovAppContext.getApplication())
            .registerReceiver(
                shareConfigReceiver,
                IntentFilter("TAURUS_SHARE_CONFIGURATION_ACTION")
            )
        DinggovAppContext.getApplication().registerReceiver(
            configurationReceiver,
            IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED)
        )
    }

    /**
     * Same as assigning screenShareCallback; resetState and clearSessionState set it back to null.
     */
    fun updateScreenShareCallback(callback: ScreenShareConfigurationCallback?) {
        screenShareCallback = callback
    }

    var screenShareCallback: ScreenShareConfigurationCallback? = null

    var mediaDevice: AMSDKMediaDevice? = null

    /**
     * Counts as in-meeting in isInMeeting; the code shown only ever sets it to false.
     */
    var isJoining = false

    /**
     * Fan-out passed to the SDK as its callback, so every registered listener gets SDK events.
     */
    var callbackProxy =
        MeetingCallbackProxy()
    var deviceChangeProxy =
        MediaDeviceChangeCallbackProxy()

    /**
     * join会议
     */
    fun joinMeeting(callback: joinMeetingCallback?=null) {
        // For a pre-join the timer was already started in updatePreJoinMeetingConfig, so it is not
        // restarted here.
        MeetingLogger.logError(logTag, "joinMeeting")
        if (!joinConfig.preJoin) {
            joinStartTime = System.currentTimeMillis()
        }
        // Stopped before joining; onJoinMeetingStarted starts it again with the meeting title.
        stopLiveService()
        // Gives the screen-share helper the current manager before the join; leaveMeeting releases
        // it.
        ScreenShareHelper.init(meetingManager)
        // The detail fetch and the SDK join both run on an IO thread, and results come back on the
        // main thread.
        getMeetingInfo(joinConfig)
            .map { detail ->
                AMUISDKLogger.recordProgress("meeting.ui.invokeMeetingSDK")
                // The result of this SDK call is not used; only success or an exception decides
                // the outcome.
                meetingManager.joinMeeting(
                    buildMeetingConfigMap(joinConfig, eglBase, detail),
                    callbackProxy
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe(
                {
                    // The device proxy is attached to the manager held by MeetingSessionManager,
                    // not to this.meetingManager.
                    MeetingSessionManager.getMeetingManager()?.deviceManager?.addMediaDeviceChangeCallBack(
                        deviceChangeProxy
                    )
                    callback?.onJoinResult(true)
                },
                { throwable ->
                    MeetingLogger.logException(logTag, "joinMeeting exception", throwable)
                    // 处理错误
                    if (throwable is AliMeetingException) {
                        // Any AliMeetingException, including a missing data source in
                        // getMeetingInfo, maps to INVALID_MEETING_CODE; every other error maps to
                        // NETWORK_ERROR.
                        callback?.onJoinError(MeetingError.INVALID_MEETING_CODE)
                    } else {
                        callback?.onJoinError(MeetingError.NETWORK_ERROR)
                    }
                }
            )
    }

    /**
     * Applied after a pre-join: joinMeetingOnlyVC was sent as preJoin in buildMeetingConfigMap,
     * and this switches it off and pushes the default mic, camera and speaker states.
     */
    fun updatePreJoinMeetingConfig() {
        MeetingLogger.logInfo(logTag, "updatePreJoinMeetingConfig KEY_JOIN_ONLY_VC false")
        if (joinConfig == null) {
            MeetingLogger.logException(
                logTag, "updatePreJoinMeetingConfig joinMeetingConfig is null"
            )
            return
        }
        // Starts join timing here, because joinMeeting does not set it for pre-joins.
        joinStartTime = System.currentTimeMillis()
        //语音会议的自动静音逻辑
        if (isVoiceType(joinConfig.meetingType)) {
            //闭麦
            val newMemberMute = joinConfig.meetingHostInfo?.userId != LoginManager.getInstance().accessToken
                    && ParseUtil.parseSwitch(joinConfig.meetingConfigMap.newMemberNoVoice, false)
            // Muted when the config mutes by default, or when newMemberNoVoice is on and the host
            // userId differs from the current access token.
            val openMute = joinConfig.muteAudioDefault || newMemberMute
            meetingManager.updateConfig("muteAudio", openMute)
        }
        meetingManager.updateConfig("cameraOpen", joinConfig.openCameraDefault)
        meetingManager.updateConfig("speakerEnabled", joinConfig.openSpeakerDefault)
        // Sent last, after the media defaults above are set.
        meetingManager.updateConfig("joinMeetingOnlyVC", false)
    }

    /**
     * 获取会议信息
     */
    private fun getMeetingInfo(
        joinMeetingConfig: AliMeetingJoinConfig
    ): Single<AliMeetingDetailConfig> {
        // A cached detail skips the network; a fetched one is stored on the config, so a later
        // join reuses it.
        return if (joinMeetingConfig.meetingDetailConfig != null) {
            Single.just(joinMeetingConfig.meetingDetailConfig)
        } else {
            val dataSource = AliMeetingUIManager.getDataSource()
            // With no data source the result is an AliMeetingException, which joinMeeting reports
            // as INVALID_MEETING_CODE.
            dataSource?.getDetailInfo(joinMeetingConfig.userId, joinMeetingConfig.meetingCode)
                ?.map { detailConfig: AliMeetingDetailConfig ->
                    joinMeetingConfig.meetingDetailConfig = detailConfig
                    detailConfig
                }
                ?: Single.error(AliMeetingException("no data source provider"))
        }
    }

    /**
     * 构建会议配置
     */
    private fun buildMeetingConfigMap(
        config: AliMeetingJoinConfig,
        eglBase: AMSDKEglBase,
        detailConfig: AliMeetingDetailConfig
    ): Map<String, *> {
        //闭麦
        val newMemberMute = (config.meetingHostInfo?.userId != LoginManager.getInstance().accessToken
                && ParseUtil.parseSwitch(config.meetingConfigMap.newMemberNoVoice, false))

        // Relies on the app context set in init; the !! throws if it is missing, and joinMeeting
        // turns that into a NETWORK_ERROR. The default mute follows the same rule as
        // updatePreJoinMeetingConfig: not the host with newMemberNoVoice on means joining muted
        // even when muteAudioDefault is false.
        val builder = AMSDKMeetingConfig.Builder(
            AliMeetingUIManager.getAppContext()!!,
            detailConfig.meetingUUID
        )
            .setMeetingCode(detailConfig.meetingCode)
            .setMeetingToken(detailConfig.meetingToken)
            .setMeetingDomain(detailConfig.meetingDomain)
            .setMemberUuid(detailConfig.memberUUID)
            .setAppId(detailConfig.meetingAppId)
            .setEglBase(eglBase)
            .setUserId(config.userId)
            .setOpenSpeakerDefault(config.openSpeakerDefault)
            .setOpenCameraDefault(config.openCameraDefault)
            .setDefaultMuteAudio(config.muteAudioDefault || newMemberMute)
            .setSupportVideo(true)
            .setSecurityTransport(config.securityTransport)
            .setLoggerPrinter(AliMeetingUIManager.getLoggerPrinter())
            .setEnableMeetingBgm(false)
            .addExtraParams("force_video_height", 720)
            .addExtraParams("force_video_width", 1280)
            .addExtraParams("extraEventParams", buildTraceParams(config.meetingType))
            .addExtraParams("joinMeetingOnlyVC", config.preJoin)
            .setRTCLogDir(
                getRtcLogDir()
            )

        //dinggov 渠道追加 usePre 参数
        val flavorName =
            FlavorConfigUtils.getStringConfig(R.string.flavor_name)
        // Only the flavor named "dinggov" adds usePre; other flavors leave it unset.
        if ("dinggov" == flavorName) {
            builder.addExtraParams("usePre", true)
        }
        return builder.build()
    }

    /**
     * Creates the webrtc log directory if it does not exist; the mkdirs result is not checked.
     */
    private fun getRtcLogDir(): File {
        val webrtcDirPath = webrtcLogPath
        MeetingLogger.logError(logTag, "webrtcDirPath:$webrtcDirPath")
        val webrtcDir = File(webrtcDirPath)
        if (!webrtcDir.exists()) {
            MeetingLogger.logError(logTag, "mkdir webrtcDir")
            webrtcDir.mkdirs()
        }
        return webrtcDir
    }

    /**
     * 检查是否在会议中（包含加入中和已加入状态）
     */
    fun isInMeeting(): Boolean {
        // True while joined or while isJoining is set; false in every other SDK status.
        if (meetingManager.status == AMSDKMeetingStatus.STATUS_JOINED) {
            return true
        } else if (isJoining) {
            return true
        }
        return false
    }

    /**
     * The duration clock counts down from Long.MAX_VALUE in one-second steps, so it runs until
     * cancelled.
     */
    private fun createCountDownTimer() {
        if (countDownTimer == null) {
            countDownTimer = object : CountDownTimer(Long.MAX_VALUE, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    timerRunning = true
                    // Elapsed time is Long.MAX_VALUE minus the remaining time; with 65 000 ms
                    // remaining less than MAX, 65 seconds are passed to formatDuration.
                    elapsedTime.value = ParseUtil.formatDuration(
                        TimeUnit.MILLISECONDS.toSeconds(Long.MAX_VALUE - millisUntilFinished)
                    )
                }

                override fun onFinish() {
                    timerRunning = false
                }
            }
        }
    }

    /**
     * 取消预加入会议
     */
    fun cancelPreJoinMeeting() {
        MeetingLogger.logError(logTag, "cancelPreJoinMeeting")
        try {
            // A failing leave is only logged, so the timer, manager reset and state clearing below
            // still run.
            meetingManager.leaveMeeting()
        } catch (e: Exception) {
            MeetingLogger.logException(logTag, "cancelPreJoinMeeting", e)
        }
        // cancel does not call onFinish, so timerRunning stays as it was.
        countDownTimer?.cancel()
        MeetingSessionManager.resetAll()
        clearSessionState()
    }

    /**
     * 结束会议
     */
    fun finishMeeting() {
        // Ends the meeting through the SDK and refreshes the UI; finishCall does the same but
        // shows a message for bizScene instead.
        MeetingLogger.logError(logTag, "finishMeeting")
        meetingManager.finishMeeting()
        countDownTimer?.cancel()
        AliMeetingUIManager.getUiController()?.refresh()
        MeetingSessionManager.resetAll()
        clearSessionState()
    }

    /**
     * 结束通话
     */
    fun finishCall(
        callback: AMSDKMeetingCallBack?,
        sdkMediaDeviceChangeCallback: AMSDKMediaDeviceChangeCallback,
        bizScene: String
    ) {
        MeetingLogger.logError(logTag, "finishCall ")
        meetingManager.finishMeeting()
        countDownTimer?.cancel()
        // Its callback parameters are not used; it clears all callbacks through clearSessionState.
        AliMeetingUIManager.getUiController()?.showMessage(bizScene)
        MeetingSessionManager.resetAll()
        clearSessionState()
    }

    /**
     * 离开会议
     */
    fun leaveMeeting() {
        // Steps run in order: stop the camera countdown, leave the SDK meeting, stop any share
        // started during the meeting, release the share helper, hide the UI, reset the manager and
        // timer, then clear state.
        OpenCameraManager.stopCountDown()
        MeetingLogger.logError(logTag, "leaveMeeting ")
        AMUISDKLogger.logVerbose(
            this,
            logTag,
            "leaveMeeting"
        )
        meetingManager.leaveMeeting()
        // endOnHostLeave was set by handleShareScreenStatus when a share started.
        if (operateConfig.endOnHostLeave) {
            ScreenShareHelper.stopScreenShare(DinggovAppContext.getApplication())
        }
        ScreenShareHelper.release()
        AliMeetingUIManager.getUiController()?.hideUi()
        MeetingSessionManager.resetAll()
        countDownTimer?.cancel()
        resetState()
    }

    /**
     * Full reset after leaving; unlike clearSessionState it also sets isReady and cancels the
     * record timeout.
     */
    fun resetState() {
        isReady = true
        mediaDevice = null
        isJoining = false
        MeetingSessionManager.cancelRecordTimeout()
        clearCallbacks()
        unregisterReceivers()
        screenShareCallback = null
        BundlePlatform.getService(DingguardBizService::class.java)?.stop()
        BundlePlatform.getService(DingguardBizService::class.java)?.refresh()
    }

    private fun clearCallbacks() {
        callbackProxy.clearCallbacks()
        deviceChangeProxy.clearCallbacks()
    }

    /**
     * 清除会话状态
     */
    fun clearSessionState() {
        // Used by finish and cancel paths; isReady and the record timeout are left as they are.
        mediaDevice = null
        isJoining = false
        clearCallbacks()
        unregisterReceivers()
        screenShareCallback = null
        BundlePlatform.getService(DingguardBizService::class.java)?.stop()
        BundlePlatform.getService(DingguardBizService::class.java)?.refresh()
    }

    fun removeCallbacks(
        callback: AMSDKMeetingCallBack?,
        deviceChangeCallback: AMSDKMediaDeviceChangeCallback?
    ) {
        callbackProxy.removeCallback(callback)
        deviceChangeProxy.removeCallback(deviceChangeCallback)
    }

    /**
     * Unregisters the local share receiver on every call; the system receiver is unregistered
     * once, then set to null, and a failure is only logged.
     */
    fun unregisterReceivers() {
        LocalBroadcastManager.getInstance(DinggovAppContext.getApplication()).unregisterReceiver(
            shareConfigReceiver
        )
        try {
            if (null != configurationReceiver) {
                DinggovAppContext.getApplication().unregisterReceiver(configurationReceiver)
                configurationReceiver = null
            }
        } catch (e: Exception) {
            MeetingLogger.logError(logTag, "unregisterReceiver error: ${e.message}")
        }
    }

    /**
     * Registered on callbackProxy by registerCallbacks; it handles joins, errors, client status
     * and share status for this session.
     */
    private val meetingCallback: AMSDKMeetingCallBack = object : AMSDKMeetingCallBack() {
        override fun onMeetingFinish(code: AMSDKFinishCode, reason: String?) {
        }

        // Runs one network diagnosis against the API base path and, when known and not empty, the
        // meeting domain.
        override fun onError(errorCode: AMSDKErrorCode, message: String?) {
            val domainList = ArrayList<String>()
            domainList.add(AVMeetingApiManager.apiBasePath)
            val meetingDomain = joinConfig.meetingDetailConfig?.meetingDomain
            if (!TextUtils.isEmpty(meetingDomain)) {
                domainList.add(meetingDomain!!)
            }
            startDiagnosisOnce("meetingError", domainList)
        }

        // Starts duration timing and the create-meeting request, then gives the diagnosis module
        // the same domain list as onError.
        override fun onMeetingJoined() {
            onJoinMeetingStarted()
            val domainList = ArrayList<String>()
            domainList.add(AVMeetingApiManager.apiBasePath)
            val meetingDomain = joinConfig.meetingDetailConfig?.meetingDomain
            if (!TextUtils.isEmpty(meetingDomain)) {
                domainList.add(meetingDomain!!)
            }
            injectNetworkDiagnosisBizData(domainList)
        }

        override fun onClientListChange(clients : List<AMSDKMeetingClient>, event: AMSDKClientListEvent) {
        }

        override fun onClientStatusChange(client: AMSDKMeetingClient, event: AMSDKStatusEvent) {
            handleClientStatus(client, event)
        }

        override fun onShareScreenStatusChange(status: AMSDKShareScreenStatus) {
            // 处理分享屏幕状态变化
            handleShareScreenStatus(status)
        }
    }

    /**
     * joinMeetingCallback reports true after a new join and false when an existing session was
     * reused; failures arrive through onJoinError.
     */
    interface joinMeetingCallback{

        fun onJoinResult(isSuccess : Boolean)

        fun onJoinError(errorCode : MeetingError)
    }
}
