package com.alibaba.taurus.avmeeting.impl

import android.content.Context
import android.os.Handler
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.bundle.framework.message.Message
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.android.notification.core.AppUnreadMessage
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.api.AVLiveInterface
import com.alibaba.taurus.avmeeting.api.AVMeetingService
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp
import com.alibaba.taurus.avmeeting.api.CreateMeetingSetting
import com.alibaba.taurus.avmeeting.api.MeetingModuleInterface
import com.alibaba.taurus.avmeeting.api.UserConfig
import com.alibaba.taurus.avmeeting.api.model.AVMeetingUnreadCountMessage
import com.alibaba.taurus.avmeeting.api.model.MeetingListModel
import com.alibaba.taurus.avmeeting.api.model.VideoCancelPayload
import com.alibaba.taurus.avmeeting.api.model.VideoPayload
import com.alibaba.taurus.avmeeting.impl.api.AVMeetingApiManager
import com.alibaba.taurus.avmeeting.impl.call.AVCallManager
import com.alibaba.taurus.avmeeting.impl.device.PhoneStateManager
import com.alibaba.taurus.avmeeting.impl.message.MeetingMessageManager
import com.alibaba.taurus.avmeeting.impl.plugin.AVMeetingImHeaderView
import com.alibaba.taurus.avmeeting.impl.setting.NotificationConfigManager
import com.alibaba.taurus.avmeeting.impl.utils.MeetingConfigManager
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.avmeeting.impl.utils.TeleConfTools
import com.alibaba.taurus.avmeeting.impl.utils.getCallTimeout
import com.alibaba.taurus.avmeeting.impl.utils.isXpnRingEnabled
import com.alibaba.taurus.avmeeting.impl.utils.reportIncomingRing
import com.alibaba.taurus.avmeeting.impl.utils.reportSystemEvent
import com.alibaba.taurus.avmeeting.impl.utils.isInCurrentMeetingSession
import com.alibaba.taurus.avmeeting.impl.utils.isVoiceCallType
import com.alibaba.taurus.avmeeting.impl.utils.tryJoinExistingMeeting
import com.alibaba.taurus.avmeeting.live.LiveSessionManager
import com.alibaba.taurus.framework.plugin.PluginService
import com.alibaba.taurus.im.base.IMService
import com.alibaba.taurus.im.base.idl.WindowModel
import com.alibaba.taurus.im.base.listener.OnMsgReceivedListener
import com.alibaba.taurus.im.header.HeaderNotificationView
import com.alibaba.taurus.im.header.model.HeaderNotificationPlugin
import com.alibaba.taurus.user.interfaze.service.UserSettingsService
import com.alibaba.taurus.utils.CancelableProgressHelper
import java.util.HashMap
import kotlin.jvm.JvmStatic

object AVMeetingManager {
    private const val EI_VIDEO_TYPE = "ei-video"
    private const val DEFAULT_DELAY_MILLIS = 60000L

    @JvmField
    val receivePushType = "receive_push"

    private var logTag: String = "AVMeetingManager"

    fun getLogTag(): String = logTag

    var delayMillis: Long = DEFAULT_DELAY_MILLIS
        private set

    init {
        logTag = "AVMeetingManager"
        delayMillis = getCallTimeout(DEFAULT_DELAY_MILLIS)
    }

    private val messageBoxUnreadReceiver = object : MessageReceiver<AppUnreadMessage> {
        override fun onMessage(message: AppUnreadMessage?) {
            val unreadMessage = message as AppUnreadMessage?
            if (unreadMessage == null || unreadMessage.msgAppCode != EI_VIDEO_TYPE) {
                return
            }
            // 发AVMeetingUnreadCountMessage出去
            BundlePlatform.sendMessage(AVMeetingUnreadCountMessage(unreadMessage.unreadCount))
        }
    }

    var headerView: AVMeetingImHeaderView = AVMeetingImHeaderView()

    /**
     * Creates a meeting through AVMeetingService and, on success,
     * calls the handleCreateMeetingResult method of MeetingModuleInterface to call up the meeting room page.
     *
     * @param context  Context used to show the progress and the toast when creating failed.
     * @param settings Parameters required to create a meeting.
     */
    fun executeCreateAndJoinMeeting(context: Context, settings: CreateMeetingSetting) {
        val progressHelper = CancelableProgressHelper()

        var error = false

        val apiExecutorHandler = BundlePlatform.getService(AVMeetingService::class.java)?.createMeeting(settings, object : BaseServiceCallBack<CreateMeetingResp> {
            override fun onError(o: BaseErrorMessage?) {
                error = true
                progressHelper.dismiss()
                val errorMessage = o as BaseErrorMessage?
                ToastUtil.show(context, if (errorMessage == null) context.getString(R.string.meeting_data_invalid) else errorMessage.errorMsg)
            }

            override fun onSuccess(o: CreateMeetingResp?) {
                error = true
                progressHelper.dismiss()
                val createMeetingResp = o as CreateMeetingResp?
                if (createMeetingResp != null && createMeetingResp.checkValid()) {
                    val userConfig = UserConfig()
                    userConfig.openCameraDefault = settings.openCameraDefault
                    val accountManager = LoginManager.getInstance()
                    userConfig.userId = accountManager.accessToken
                    userConfig.bizScene = settings.bizScene
                    val meetingModuleInterface = MeetingModuleInterface.getImpl()
                    if (meetingModuleInterface == null) {
                        throw NullPointerException()
                    }
                    meetingModuleInterface.handleCreateMeetingResult(context, userConfig, createMeetingResp)
                } else {
                    ToastUtil.show(context, context.getString(R.string.meeting_data_invalid))
                }
            }
        })

        if (!error) {
            progressHelper.show(context, apiExecutorHandler)
        }
    }

    /**
     * 通过im通道处理其他端的同步消息
     */
    fun initSyncMsgReceivedListener() {
        BundlePlatform.getService(IMService::class.java)?.addMessageListener2(WindowModel::class.java, object : OnMsgReceivedListener<WindowModel?> {
            var handler: Handler? = ThreadPool.getMainHandler()

            override fun accept(model: WindowModel?): Boolean {
                return "video" == model?.bizChannel || "call" == model?.bizChannel
            }

            override fun onSyncFinished() {
            }

            override fun onReceivedSyncData(windowModels: MutableList<WindowModel?>?) {
                if (windowModels == null || windowModels.isEmpty()) {
                    return
                }
                for (model in windowModels) {
                    if (model == null) {
                        continue
                    } else {
                        try {
                            val payload = JSON.parseObject(model.payload, VideoPayload::class.java) as VideoPayload
                            if (isXpnRingEnabled() && isInCurrentMeetingSession(payload.realMeetingId)) {
                                MeetingLogger.logInfo(logTag, "received online sync, current in meeting:" + payload.realMeetingId + "," + MeetingSessionManager.getCurrentMeetingId())
                                continue
                            }
                            val checkInCallOrMeeting = tryJoinExistingMeeting(payload.realMeetingId)
                            if (checkInCallOrMeeting) {
                                MeetingLogger.logVerbose(logTag, "checkInCallOrMeeting true")
                                reportSystemEvent("busying", payload.meetingType, payload.meetingUuid)
                                AVIncommingManager.uploadRingLog(payload.realMeetingId, "busy")
                                continue
                            } else if (MeetingMessageManager.isCanceled(payload.windowId)) {
                                MeetingLogger.logVerbose(logTag, "current windowId " + payload.windowId + " is in cancelWindowIds")
                                reportSystemEvent("call_canceled", payload.meetingType, payload.meetingUuid)
                                continue
                            }
                            MeetingLogger.logDebug(logTag, "app isForeground = " + AppStateTracker.getInstance().getAppState())
                            MeetingLogger.logDebug(logTag, "app isScreenLock = " + MeetingConfigManager.isKeyguardLocked(DinggovAppContext.getApplication()))
                            MeetingLogger.logDebug(logTag, "app isScreenOn = " + MeetingConfigManager.isScreenOn(DinggovAppContext.getApplication()))

                            // live session
                            val liveInterface = AVLiveInterface.getInstance()
                            if (liveInterface != null && liveInterface.isLiveOn) {
                                MeetingLogger.logVerbose(logTag, "current is in Livemeeting")
                                val trackMap: MutableMap<String, String> = HashMap()
                                trackMap["liveUuid"] = LiveSessionManager.sessionId
                                trackMap["incomingMeetingId"] = payload.realMeetingId
                                TraceUtils.logErrorWithArgs("avmeeting", "av_received_call_in_live", trackMap)
                                AVIncommingManager.uploadRingLog(payload.realMeetingId, "inLive")
                                continue
                            }
                            if (PhoneStateManager.monitorEnabled) {
                                val meetingType = payload.meetingType
                                if (isVoiceCallType(meetingType)) {
                                    if (AVCallManager.isCalling() && !isInCurrentMeetingSession(payload.realMeetingId)) {
                                        MeetingLogger.logError(logTag, "isBeingCalled now")
                                        AVMeetingApiManager.approveLiveJoinMeeting(payload.realMeetingId, "av_in_call")
                                        reportSystemEvent("busying", payload.meetingType, payload.meetingUuid)
                                        AVIncommingManager.uploadRingLog(payload.realMeetingId, "isBeingCalled")
                                        continue
                                    } else if (MeetingSessionManager.isMeetingActive()) {
                                        MeetingLogger.logError(logTag, "isBeingInviting now")
                                        AVMeetingApiManager.approveLiveJoinMeeting(payload.realMeetingId, "av_in_meeting")
                                        reportSystemEvent("busying", payload.meetingType, payload.meetingUuid)
                                        AVIncommingManager.uploadRingLog(payload.realMeetingId, "isBeingInviting")
                                        continue
                                    }
                                }
                            }
                            if(MeetingSessionManager.isMeetingActive()){
                                MeetingLogger.logError(logTag, "isBingInviting = "+MeetingSessionManager.isMeetingActive())
                            }

                            //满足启动全屏来电条件，启动全屏页面，否则发通知
                            if (AppStateTracker.getInstance().getAppState() == 1 || MeetingConfigManager.canReceiveIncomingCall()) {
                                MeetingLogger.logDebug(logTag, "start VideoMeetingConfirmActivity")
                                handler?.postDelayed({
                                    //校验windowId缓存是否已包含
                                    if (MeetingMessageManager.isCanceled(payload.windowId)) {
                                        MeetingLogger.logVerbose(logTag, "current windowId " + payload.windowId + " is in cancelWindowIds 2")
                                        return@postDelayed
                                    }
                                    val checkInCallOrMeeting = tryJoinExistingMeeting(payload.realMeetingId)
                                    if (checkInCallOrMeeting) {
                                        MeetingLogger.logVerbose(logTag, "recheckInCallOrMeeting true")
                                        reportSystemEvent("busying", payload.meetingType, payload.meetingUuid)
                                        AVIncommingManager.uploadRingLog(payload.realMeetingId, "busy")
                                        return@postDelayed
                                    } else {
                                        AVIncommingManager.uploadRingLog(payload.realMeetingId, "fullscreen")
                                        AVIncommingManager.showConfirmActivity(DinggovAppContext.getApplication(), payload)
                                        AVIncommingManager.preUploadRingEvent(payload)
                                        TraceUtils.logWarning("avmeeting", "av_video_call_notification", null)
                                        reportIncomingRing(payload.meetingUuid, payload.meetingType, payload.inviteAccountId, "fullscreen")
                                    }
                                }, 500)
                            } else {
                                // //尝试用于app被杀后后台走IncommingNotification,拉起app会换行直接进入ConfirmActivity
                                MeetingMessageManager.pendingPayloads().add(payload)
                                // 发送消息
                                handler?.post {
                                    MeetingLogger.logDebug(logTag, "start IncomingNotification")
                                    val userService = BundlePlatform.getService(UserSettingsService::class.java)
                                    MeetingMessageManager.addPendingPayload(payload)
                                    if (AppStateTracker.getInstance().getAppState() != 1) {
                                        if (NotificationConfigManager.isNotificationEnabled()) {
                                            MeetingLogger.logDebug(logTag, "开启通知")
                                            TeleConfTools.acquireCpuWakeLock(null, getWakeLockTimeout(), receivePushType)
                                            AVIncommingManager.showIncomingNotification(payload)
                                            AVIncommingManager.uploadRingLog(payload.realMeetingId, "notification")
                                            AVIncommingManager.preUploadRingEvent(payload)
                                        } else {
                                            AVIncommingManager.uploadRingLog(payload.realMeetingId, "notificationClose")
                                        }
                                        reportIncomingRing(payload.meetingUuid, payload.meetingType, payload.inviteAccountId, "notification")
                                    }
                                }
                            }
                            MeetingLogger.logDebug(logTag, "OnReceived Model bizChannel: " + model.bizChannel + ",payload: " + model.payload)
                        } catch (t: Throwable) {
                            MeetingLogger.logException(logTag, "video", t)
                        }
                    }
                }
            }
        })
        BundlePlatform.getService(IMService::class.java)?.addMessageListener2(WindowModel::class.java, object : OnMsgReceivedListener<WindowModel?> {
            override fun accept(model: WindowModel?): Boolean {
                return "cancelVideo" == model?.bizChannel
            }

            override fun onSyncFinished() {
            }

            override fun onReceivedSyncData(windowModels: MutableList<WindowModel?>?) {
                if (windowModels == null || windowModels.isEmpty()) {
                    return
                }
                for (model in windowModels) {
                    if (model == null) {
                        continue
                    } else {
                        MeetingLogger.logVerbose(logTag, "cancelVideo payload = " + model.payload)
                        try {
                            val videoMeetingCancelPayload = JSON.parseObject(model.payload, VideoCancelPayload::class.java) as VideoCancelPayload
                            MeetingMessageManager.cancelWindows(videoMeetingCancelPayload.canceledWindowIds)
                        } catch (e: Exception) {
                            MeetingLogger.logException(logTag, "cancelVideo", e)
                        }
                    }
                }
            }
        })
        BundlePlatform.getService(IMService::class.java)?.addMessageListener2(WindowModel::class.java, object : OnMsgReceivedListener<WindowModel?> {
            override fun accept(model: WindowModel?): Boolean {
                return "bannerMeetingList" == model?.bizChannel
            }

            override fun onSyncFinished() {
            }

            override fun onReceivedSyncData(windowModels: MutableList<WindowModel?>?) {
                if (windowModels == null || windowModels.isEmpty()) {
                    return
                }
                for (model in windowModels) {
                    if (model == null) {
                        continue
                    } else {
                        try {
                            val payload = JSON.parseObject(model.payload, MeetingListModel::class.java) as MeetingListModel
                            updateMeetingBanner(payload)
                            MeetingLogger.logDebug(logTag, "OnReceived Model bizChannel: " + model.bizChannel + ",payload: " + model.payload)
                        } catch (t: Throwable) {
                            MeetingLogger.logException(logTag, "video", t)
                        }
                    }
                }
            }
        })
        AppStateTracker.getInstance().addAppStateChangeListener(object : AppStateTracker.AppStateChangeListener {
            override fun onAppForeground() {
                MeetingLogger.logDebug(logTag, "app onAppForeground  ,prepareWindowsCache: " + MeetingMessageManager.pendingPayloads().size + " ")
                if (!MeetingMessageManager.pendingPayloads().isEmpty()) {
                    MeetingLogger.logDebug(logTag, "app onAppForeground  ,payload: " + FastJsonProxy.toJsonString(MeetingMessageManager.pendingPayloads().last()) + " ")
                    val payload = MeetingMessageManager.pendingPayloads().last()
                    MeetingMessageManager.pendingPayloads().clear()
                    AVIncommingManager.stopRingNotification(payload?.meetingCode)
                    AVIncommingManager.showConfirmActivity(DinggovAppContext.getApplication(), payload)
                }
            }

            override fun onAppBackground() {
            }
        })
        BundlePlatform.registerReceiver(AVMeetingUnreadCountMessage::class.java, object : MessageReceiver<AVMeetingUnreadCountMessage> {
            override fun onMessage(message: AVMeetingUnreadCountMessage?) {
                val unreadCountMessage = message as AVMeetingUnreadCountMessage?
                if (unreadCountMessage == null) {
                    return
                }
                MeetingMessageManager.updateUnreadCount(unreadCountMessage.unreadCount)
            }
        })
    }

    private fun getWakeLockTimeout(): Long {
        return delayMillis
    }

    fun refreshUnreadReceiver() {
        BundlePlatform.unregisterReceiver(AppUnreadMessage::class.java, messageBoxUnreadReceiver)
        BundlePlatform.registerReceiver(AppUnreadMessage::class.java, messageBoxUnreadReceiver)
    }

    fun updateMeetingBanner(meetingItemInfo: MeetingListModel) {
        if ("during" == meetingItemInfo.meetingStatus) {
            headerView.showMeetingBanner(meetingItemInfo)
        } else if ("end" == meetingItemInfo.meetingStatus) {
            headerView.hideImBanner(meetingItemInfo.meetingCode)
        }
    }

    fun registerHeaderNotificationPlugin() {
        BundlePlatform.getService<PluginService>(PluginService::class.java)?.addPlugin(HeaderNotificationView::class.java, HeaderNotificationPlugin.create(headerView as HeaderNotificationView?))
    }

    @JvmStatic
    fun init() {
    }
}
