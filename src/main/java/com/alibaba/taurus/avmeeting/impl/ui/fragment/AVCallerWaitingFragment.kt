/*
 * Runs the caller-side waiting screen for an outgoing voice or video call, from the create request
 * until the call connects or ends. onCreate reads the AVCallAction from the arguments and
 * registers the call-state and phone-state receivers. onViewCreated wires the views, initialises
 * AVCallManager, requests meeting creation and starts a camera preview for video calls. The create
 * callback joins the meeting only while AVCallManager state is still 1. Incoming state messages
 * either swap in AVInCallFragment or open AVCallEndActivity. For voice calls, a delayed runnable
 * may reveal a "call later" tip that hands off to a phone call.
 */
package com.alibaba.taurus.avmeeting.impl.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.alimeeting.uisdk.AudioDeviceType
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.contact.ContactService
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.ui.BaseFragment
import com.alibaba.dinggov.ui.widget.IconFontImageView
import com.alibaba.dinggov.ui.widget.avatar.TaurusAvatarImageView
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.dinggov.util.StringUtil
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.api.AVMeetingService
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp
import com.alibaba.taurus.avmeeting.api.UserConfig
import com.alibaba.taurus.avmeeting.api.action.AVCallAction
import com.alibaba.taurus.avmeeting.api.message.CallStateMessage
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.api.AVMeetingApiManager
import com.alibaba.taurus.avmeeting.impl.call.AVCallManager
import com.alibaba.taurus.avmeeting.impl.device.PhoneStateMessage
import com.alibaba.taurus.avmeeting.impl.ui.AVCallEndActivity
import com.alibaba.taurus.avmeeting.impl.ui.widget.DotsProgressBar
import com.alibaba.taurus.avmeeting.impl.ui.widget.PreCameraView
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.avmeeting.impl.utils.buildJoinConfig
import com.alibaba.taurus.avmeeting.impl.utils.finishActivityDelayed
import com.alibaba.taurus.avmeeting.impl.utils.isActivityAlive
import com.alibaba.taurus.avmeeting.impl.utils.reportCallEvent
import com.alibaba.taurus.avmeeting.impl.utils.reportSystemEvent
import com.alibaba.taurus.avmeeting.impl.utils.reportUserEvent
import com.alibaba.taurus.avmeeting.impl.utils.clientBizId
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.user.interfaze.utils.MobileUtils

/**
 * 补充音视频功能之通话等待页
 */
class AVCallerWaitingFragment : BaseFragment() {

    /**
     * Set in onCreate from the "av_call_action" argument. It stays null if that argument is
     * missing or of another type; startCall then sends no request and the callee views get null
     * text.
     */
    var callAction: AVCallAction? = null
    /**
     * Read once, when the fragment is constructed. It chooses finishMeeting plus hangUp over
     * cancelCall, notifyGoToSystemCall or resetCall in the end paths, and it turns on preJoin
     * after creation.
     */
    private val isSystemCall = AVCallManager.isSystemCallEnabled()
    /**
     * Becomes true on the first state 2 message. After that, further state 2 messages and the busy
     * states 8, 10 and 12 are ignored.
     */
    private var inCall: Boolean = false
    private var speakerOn = AVCallManager.getAudioDeviceType() == AudioDeviceType.SPEAKER_PHONE
    /**
     * Filled only by showLaterCallTipsRunnable on a successful lookup. The call-later button does
     * nothing while it is empty, and state 4 passes it on to the end screen.
     */
    private var calleePhoneNumber: String? = null

    companion object {
        const val logTag = "AVCallerWaitingFragment"
        /**
         * Remote keys read through ConfigService; the matching flavor resource values serve as
         * their defaults.
         */
        const val delayTimeKey = "avmeeting_calling_later_delay_time"
        const val tipEnableKey = "avmeeting_calling_later_tip_enable"
        const val tipContentKey = "avmeeting_calling_later_tip_content"
        /**
         * Delay in milliseconds, passed to postDelayed: 12000 means the tip lookup runs 12 seconds
         * after a voice call is created.
         */
        const val defaultCallingLaterDelay = 12000L

        /**
         * Stores the action in the arguments under "av_call_action" so onCreate can read it back,
         * including after the system recreates the fragment.
         */
        fun newInstance(action: AVCallAction): AVCallerWaitingFragment {
            val fragment = AVCallerWaitingFragment()
            val bundle = Bundle()
            bundle.putSerializable("av_call_action", action)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Receivers are registered before any view exists and stay registered until onDestroy, so
     * handlers may run while activity or view is unavailable.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageName("Call_Calling")
        val action = arguments?.getSerializable("av_call_action")
        if (action is AVCallAction) {
            callAction = action
        }
        registerCallStateReceiver()
        registerPhoneStateReceiver()
    }

    private fun registerCallStateReceiver() {
        BundlePlatform.registerReceiver(CallStateMessage::class.java, callStateReceiver)
    }

    private fun unregisterCallStateReceiver() {
        BundlePlatform.unregisterReceiver(CallStateMessage::class.java, callStateReceiver)
    }

    private fun registerPhoneStateReceiver() {
        BundlePlatform.registerReceiver(PhoneStateMessage::class.java, phoneStateReceiver)
    }

    private fun unregisterPhoneStateReceiver() {
        BundlePlatform.unregisterReceiver(PhoneStateMessage::class.java, phoneStateReceiver)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.avmeeting_fragment_caller_waiting, container, false)
    }

    /**
     * Order matters: initViews sets the earpiece route and the callee name before initCall and
     * startCall begin the call, and the preview starts last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)

        AVCallManager.initCall()
        startCall()
        initVideoPreview()
    }

    private fun initViews(view: View) {
        requireView().findViewById<IconFontImageView>(R.id.switch_float_window).visibility = View.INVISIBLE
        // Audio always starts on the earpiece here, and speakerOn with it.
        AVCallManager.routeToEarpiece()
        speakerOn = false
        // Each tap flips speakerOn, marks speakerChosen, swaps the icon and reroutes audio. The
        // first tap moves audio from the earpiece, where initViews put it, to the speaker.
        requireView().findViewById<IconFontImageView>(R.id.switch_speaker).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MeetingLogger.logVerbose(logTag, "switch_speaker")
                speakerOn = !speakerOn
                AVCallManager.speakerChosen = true
                view.findViewById<IconFontImageView>(R.id.switch_speaker).setIconFont(
                    resources?.getString(if (speakerOn) R.string.taurus_icon_speakeron_line else R.string.taurus_icon_ear_line)
                )
                if (speakerOn) {
                    AVCallManager.routeToSpeaker()
                } else {
                    AVCallManager.routeToEarpiece()
                }
            }
        })

        // 被叫用户信息
        requireView().findViewById<TaurusAvatarImageView>(R.id.caller_avatar).setCircleAvatar(
            callAction?.callee?.calleeName,
            callAction?.callee?.avatar
        )
        requireView().findViewById<TextView>(R.id.caller_name).text = callAction?.callee?.calleeName
        AVCallManager.setCalleeName(callAction?.callee?.calleeName)
        requireView().findViewById<TextView>(R.id.caller_org).text = callAction?.callee?.calleeOrg
        requireView().findViewById<TextView>(R.id.caller_position).text = callAction?.callee?.calleePosition

        // 取消呼叫
        requireView().findViewById<LinearLayout>(R.id.av_cancel_call_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MeetingLogger.logVerbose(logTag, "caller cancel click")
                val callType = MeetingSessionManager.currentMeetingType
                val callUUID = MeetingSessionManager.currentMeetingUuid
                if (isSystemCall) {
                    AVCallManager.playRingtone(R.raw.hangup)
                    AVMeetingApiManager.finishMeeting("byUser")
                    AVCallManager.hangUp()
                } else {
                    AVCallManager.cancelCall()
                }
                // The tip is shown first; finishActivityDelayed with 1000 then closes the
                // activity.
                requireView().findViewById<TextView>(R.id.av_call_tips).visibility = View.VISIBLE
                finishActivityDelayed(activity, 1000)
                // 埋点
                reportUserEvent("call_cancel", callType, callUUID)
            }
        })

        // Acts only once a number has been fetched. goToSystemCall ends the in-app call and
        // finishes the activity, and then MobileUtils dials the stored number.
        requireView().findViewById<TextView>(R.id.av_calling_later_tip_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MeetingLogger.logInfo(logTag, "calling later click")
                if (activity != null && !TextUtils.isEmpty(calleePhoneNumber)) {
                    // 埋点
                    TraceUtils.logNamedEvent("avmeeting", "av_click_call_telephone")
                    goToSystemCall()
                    // 系统通话呼叫
                    MobileUtils.callPhone(activity, calleePhoneNumber)
                } else {
                    MeetingLogger.logInfo(logTag, "activity or realPhoneNum null")
                }
            }
        })

        // When the config yields null or an empty string, the label keeps the text from the
        // layout.
        val tip = getCallingLaterTipContent()
        if (!TextUtils.isEmpty(tip)) {
            val labelTextView = requireView().findViewById<TextView>(R.id.av_calling_later_tip_label)
            labelTextView.setText(tip)
        }

        // Three dots, all shown, animate until onDestroyView stops them.
        val dotsProgressBar = requireView().findViewById<DotsProgressBar>(R.id.dots_progress_bar)
        dotsProgressBar.setDotsCount(3)
        dotsProgressBar.setShowDotsCount(3)
        dotsProgressBar.start()
    }

    /**
     * Only meeting type "videoCall" gets a camera preview; any other or null type hides the view.
     * Camera errors are logged and swallowed, so the call goes on without a preview.
     */
    private fun initVideoPreview() {
        val meetingType = callAction?.createMeetingSetting?.meetingType
        // 不是视频，直接隐藏
        if (!TextUtils.equals(meetingType, "videoCall")) {
            view?.findViewById<PreCameraView?>(R.id.videoPreview)?.visibility = View.GONE
            return
        }
        try {
            view?.findViewById<PreCameraView?>(R.id.videoPreview)?.bind(activity)
            view?.findViewById<PreCameraView?>(R.id.videoPreview)?.resumeCamera()
            view?.findViewById<PreCameraView?>(R.id.videoPreview)?.visibility = View.VISIBLE
        } catch (e: Exception) {
            MeetingLogger.logException(logTag, "camera view", e)
        }
    }

    /**
     * Mirrors initVideoPreview: only a videoCall bound the camera, so only then is destroyCamera
     * called. Errors are logged only.
     */
    private fun releaseVideoPreview() {
        val meetingType = callAction?.createMeetingSetting?.meetingType
        if (!TextUtils.equals(meetingType, "videoCall")) {
            return
        }

        try {
            view?.findViewById<PreCameraView?>(R.id.videoPreview)?.destroyCamera()
        } catch (e: Exception) {
            MeetingLogger.logException(logTag, "onDestroyView", e)
        }

    }

    /**
     * Ends the in-app call before a phone call, using the same isSystemCall split as cancel but
     * with reason "av_goto_system_call", then finishes the activity.
     */
    private fun goToSystemCall() {
        if (isSystemCall) {
            AVMeetingApiManager.finishMeeting("av_goto_system_call")
            AVCallManager.hangUp()
        } else {
            AVCallManager.notifyGoToSystemCall("av_goto_system_call")
        }
        if (activity != null) {
            activity!!.finish()
        }
    }

    /**
     * Runs for phone states 1 and 2. It opens the end screen with the "other call" text before
     * tearing down the call and finishing this activity.
     */
    private fun showOtherCallEnded() {
        AVCallEndActivity.start(activity, callAction, DinggovAppContext.getApplication().getString(R.string.av_call_caller_other_call))
        if (isSystemCall) {
            AVMeetingApiManager.finishMeeting("system_call_waiting")
            AVCallManager.hangUp()
        } else {
            AVCallManager.resetCall()
        }
        if (activity != null) {
            activity!!.finish()
        }
    }

    /**
     * Sets state 1 before the create request. onCreateMeetingSuccess joins only if the state is
     * still 1, so a state change while the request is pending makes the result ignored.
     */
    private fun startCall() {
        val meetingType = callAction?.createMeetingSetting?.meetingType
        // 埋点
        clientBizId = ""
        // The "create" event is reported only when the meeting type is present; the later
        // null-safe reads handle a missing type.
        if (!TextUtils.isEmpty(meetingType)) {
            reportCallEvent("create", "user", meetingType!!, "", callAction?.createMeetingSetting?.members, 1)
        }

        // 请求创建通话
        val setting = callAction?.createMeetingSetting
        // Without a setting there is no state change, no timer and no request. The page then waits
        // for a message or a tap.
        if (setting != null) {
            AVCallManager.setState(1)
            val meetingType = callAction?.createMeetingSetting?.meetingType
            // The call-later timer runs only for "voiceCall"; video calls never show the tip.
            if (TextUtils.equals(meetingType, "voiceCall")) {
                startCallingLaterTimer()
            }

            // If the service is absent, no request is sent and neither callback runs.
            val service = BundlePlatform.getService(AVMeetingService::class.java)
            service?.createMeeting(setting, createMeetingCallBack)
        }
    }

    /**
     * Maps CallStateMessage state codes to screen changes. A null message, or any state not
     * listed, is ignored.
     */
    private val callStateReceiver = object : MessageReceiver<CallStateMessage> {

        override fun onMessage(message: CallStateMessage?) {
            handleCallState(message)
        }

        private fun handleCallState(message: CallStateMessage?) {
            when (message?.state) {
                // 无人接听
                4 -> {
                    AVCallEndActivity.start(
                        activity, callAction,
                        DinggovAppContext.getApplication().getString(R.string.av_callee_no_answer),
                        true, calleePhoneNumber
                    )
                    if (activity != null) {
                        activity!!.finish()
                    }
                    // The fade transition is applied right after finish, so the end screen fades
                    // in instead of using the default animation.
                    if (activity != null) {
                        activity!!.overridePendingTransition(
                            android.R.anim.fade_in,
                            android.R.anim.fade_out
                        )
                    }
                }
                // 对方拒绝
                5 -> {
                    AVCallEndActivity.start(
                        activity, callAction,
                        DinggovAppContext.getApplication().getString(R.string.av_call_finish_reason_refused)
                    )
                    if (activity != null) {
                        activity!!.finish()
                    }
                    if (activity != null) {
                        activity!!.overridePendingTransition(
                            android.R.anim.fade_in,
                            android.R.anim.fade_out
                        )
                    }
                }
                // Dropped when the activity is no longer alive. The inCall flag makes repeats
                // no-ops, and removing the pending runnable keeps the call-later tip from
                // appearing after connect.
                2 -> {
                    if (!isActivityAlive(activity)) {
                        return
                    }
                    if (inCall) {
                        MeetingLogger.logVerbose(logTag, "current state is in call, ignore")
                        return
                    }
                    inCall = true
                    ThreadPool.getMainHandler().removeCallbacks(showLaterCallTipsRunnable)
                    // 被呼叫方已接通，判断替换fragment
                    ToastUtil.showToast(DinggovAppContext.getApplication(), getString(R.string.av_call_connected))
                    if (activity != null) {
                        val fragmentManager = activity!!.supportFragmentManager
                        // commitAllowingStateLoss lets the swap go through even if the activity
                        // state was already saved, since the message can arrive at any time.
                        fragmentManager?.beginTransaction()?.replace(
                            R.id.av_call_main_layout,
                            AVInCallFragment.newInstance()
                        )?.commitAllowingStateLoss()
                    }
                    // 埋点
                    reportSystemEvent("switch_to_running", MeetingSessionManager.currentMeetingType, MeetingSessionManager.currentMeetingUuid)
                }
                // State 7 only finishes the activity, with no end screen or tone.
                7 -> {
                    if (activity != null) {
                        activity!!.finish()
                    }
                }
                // 对方忙
                12, 10, 8 -> {
                    if (inCall) {
                        MeetingLogger.logVerbose(logTag, "current state is in call, ignore callState message")
                        return
                    }
                    // Example: state 10 selects the other-call text, while 8 or 12 keep the busy
                    // text. The on_phone tone plays in all three cases.
                    var reason: Int = R.string.av_callee_is_busy
                    if (message != null && message.state == 10) {
                        reason = R.string.av_call_callee_other_call
                    }
                    AVCallManager.playRingtone(R.raw.on_phone)
                    AVCallEndActivity.start(
                        activity,
                        callAction,
                        DinggovAppContext.getApplication().getString(reason)
                    )
                    if (activity != null) {
                        activity!!.finish()
                    }
                    if (activity != null) {
                        activity!!.overridePendingTransition(
                            android.R.anim.fade_in,
                            android.R.anim.fade_out
                        )
                    }
                }
            }
        }
    }

    /**
     * Phone states 1 and 2 both end the waiting call; all other states are ignored.
     */
    private val phoneStateReceiver = object : MessageReceiver<PhoneStateMessage> {
        override fun onMessage(message: PhoneStateMessage) {
            handlePhoneState(message)
        }

        private fun handlePhoneState(message: PhoneStateMessage) {
            when (message.getState()) {
                1, 2 -> showOtherCallEnded()
            }
        }
    }

    /**
     * Unregisters both receivers and drops any pending tip runnable, so none of them runs against
     * a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterCallStateReceiver()
        unregisterPhoneStateReceiver()
        ThreadPool.getMainHandler().removeCallbacks(showLaterCallTipsRunnable)
    }

    /**
     * Releases the camera and stops the dots with the view. The receivers stay registered until
     * onDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        releaseVideoPreview()
        view?.findViewById<DotsProgressBar>(R.id.dots_progress_bar)?.stop()
    }

    /**
     * Always returns true, reporting every back press as handled.
     */
    override fun onBackPressed(): Boolean {
        return true
    }

    /**
     * Every failure path resets the call and reports "create_failed", with the error text or "data
     * invalid", "page destroy" or "config invalid" as reason.
     */
    private val createMeetingCallBack = object : BaseServiceCallBack<CreateMeetingResp> {
        override fun onError(result: BaseErrorMessage?) {
            onCreateMeetingError(result)
        }

        override fun onSuccess(result: CreateMeetingResp?) {
            onCreateMeetingSuccess(result)
        }

        // A null error shows the generic invalid-data text; otherwise the server message is shown.
        // The report reason joins errorCode, "-" and errorMsg through StringUtil.concat.
        private fun onCreateMeetingError(result: BaseErrorMessage?) {

            AVCallManager.resetCall()
            ToastUtil.showToast(DinggovAppContext.getApplication(), if (result == null) activity?.getString(R.string.meeting_data_invalid) else result.errorMsg)
            // 埋点
            reportCallEvent("create_failed", "exception", callAction?.createMeetingSetting?.meetingType, "", callAction?.createMeetingSetting?.members, 1, StringUtil.concat(result?.errorCode, "-", result?.errorMsg))
            if (activity != null) {
                activity!!.finish()
            }
        }

        // Checks run in order: the response is valid, then the page is alive, then a join config
        // can be built, then state is still 1. Only when all pass is the meeting joined.
        private fun onCreateMeetingSuccess(resp: CreateMeetingResp?) {
            if (resp == null || !resp.checkValid()) {
                MeetingLogger.logError(logTag, "call response is invalid")
                ToastUtil.showToast(DinggovAppContext.getApplication(), DinggovAppContext.getApplication().getString(R.string.av_call_data_invalid))
                AVCallManager.resetCall()
                // 埋点
                reportCallEvent("create_failed", "exception", callAction?.createMeetingSetting?.meetingType, "", callAction?.createMeetingSetting?.members, 1, "data invalid")
                if (activity != null) {
                    activity!!.finish()
                }
                return
            }
            val meetingType = callAction?.createMeetingSetting?.meetingType
            // The meeting already exists at this point but is not joined; the call is reset and
            // the resp UUID is reported.
            if (!isActivityAlive(activity)) {
                AVCallManager.resetCall()
                MeetingLogger.logError(logTag, "holder activity is not activate, ignore")
                // 埋点
                reportCallEvent("create_failed", "exception", meetingType, resp.meetingUuid, callAction?.createMeetingSetting?.members, 1, "page destroy")
                return
            }
            // Speaker and camera default to on only for "videoCall"; a "voiceCall" gets both
            // false. isMaster is true because this side created the call.
            val userConfig = UserConfig()
            userConfig.userId = LoginManager.getInstance().accessToken
            userConfig.muteAudioDefault = false
            userConfig.openSpeakerDefault = TextUtils.equals(meetingType, "videoCall")
            userConfig.openCameraDefault = TextUtils.equals(meetingType, "videoCall")
            userConfig.isMaster = true
            userConfig.meetingType = meetingType
            userConfig.bizScene = callAction?.createMeetingSetting?.bizScene

            val joinConfig = buildJoinConfig(userConfig, resp)
            if (joinConfig == null) {
                ToastUtil.showToast(DinggovAppContext.getApplication(), DinggovAppContext.getApplication().getString(R.string.av_call_config_invalid))
                AVCallManager.resetCall()
                MeetingLogger.logError(logTag, "joinConfig is null")
                // 埋点
                reportCallEvent("create_failed", "exception", meetingType, resp.meetingUuid, callAction?.createMeetingSetting?.members, 1, "config invalid")
                return
            }
            // State 1 means the call is still waiting for this response. Any other value means the
            // call moved on, so the result is only logged.
            if (AVCallManager.getState() == 1) {
                if (isSystemCall) {
                    // preJoin is forced on for system calls. startPreJoin runs after startMeeting
                    // whenever preJoin is set, including a value that came from buildJoinConfig.
                    joinConfig.preJoin = true // 预入会
                }
                AVCallManager.startMeeting(joinConfig)
                if (joinConfig.preJoin) {
                    AVCallManager.startPreJoin()
                    reportSystemEvent("pre_enter_meeting", joinConfig.meetingType, joinConfig.meetingDetailConfig?.meetingUUID)
                }
                // 埋点
                reportCallEvent("create_success", "system", meetingType, resp.meetingUuid, callAction?.createMeetingSetting?.members, 1)
            } else {
                MeetingLogger.logError(logTag, "currentState is ${AVCallManager.getState()}, ignore")
            }
        }
    }

    /**
     * Starts from the flavor resource and replaces it with the ConfigService value under
     * tipContentKey when the service exists and returns non-null.
     */
    private fun getCallingLaterTipContent(): String? {
        var content = FlavorConfigUtils.getStringConfig(R.string.avmeeting_calling_later_tip_content)
        val service = BundlePlatform.getService(ConfigService::class.java)
        if (service != null) {
            val dynamicContent = service.getStringConfigOrDefault(tipContentKey, content)
            if (dynamicContent != null) {
                content = dynamicContent
            }
        }
        return content
    }

    /**
     * The enable flag is the ConfigService value if the service exists, else the flavor value,
     * which defaults to true. The delay is the flavor long, by default 12000, replaced by the
     * remote string parsed as a Long. For example, remote "8000" posts after 8 seconds. A parse
     * failure throws, is caught and logged, and no timer is posted.
     */
    private fun startCallingLaterTimer() {
        try {
            val enableCallingLater = FlavorConfigUtils.getBooleanConfig(R.string.avmeeting_calling_later_tip_enable, true)
            val service = BundlePlatform.getService(ConfigService::class.java)
            val enableCallingLaterDynamically = service?.getBooleanConfig(tipEnableKey, enableCallingLater)
            if (!(enableCallingLaterDynamically ?: enableCallingLater)) {
                MeetingLogger.logInfo(logTag, "startCallingLaterRunnable enableCallingLater is false")
                return
            }
            var delayTime = FlavorConfigUtils.getLongConfig(R.string.avmeeting_calling_later_delay_time, defaultCallingLaterDelay)
            if (service != null) {
                // A null remote string keeps the flavor delay.
                delayTime = service.getStringConfigOrDefault(delayTimeKey, delayTime.toString())?.toLong() ?: delayTime
            }

            ThreadPool.getMainHandler().postDelayed(showLaterCallTipsRunnable, delayTime)
        } catch (e: Exception) {
            MeetingLogger.logError(logTag, "startCallingLaterRunnable: " + e.message)
        }
    }

    /**
     * Runs on the main handler after the delay and looks up the callee by accountId through
     * fetchUrl. On success it stores the result as calleePhoneNumber and reveals the tip only
     * while the state is still 1. Errors are only logged and traced, and the tip stays hidden.
     */
    private val showLaterCallTipsRunnable = object : Runnable {
        override fun run() {
            val contactService = BundlePlatform.getService(ContactService::class.java)
            contactService?.fetchUrl(callAction?.callee?.accountId, object : BaseServiceCallBack<String> {
                override fun onSuccess(data: String?) {
                    MeetingLogger.logInfo(logTag, "showLaterCallTipsRunnable getPhoneNumber onSuccess")
                    TraceUtils.logWarning("avmeeting", "av_get_telephone", null)
                    // The lookup may finish after the page is gone; this check comes before
                    // requireView, which needs a live view.
                    if (!AndTools.isActivityActive(activity)) {
                        MeetingLogger.logError(logTag, "showLaterCallTipsRunnable activity not active")
                        return
                    }
                    calleePhoneNumber = data
                    // State 1 means the call is still waiting; once it has connected or ended, the
                    // number is kept but the tip stays hidden.
                    if (AVCallManager.getState() == 1) {
                        val callingLaterTips = requireView().findViewById<LinearLayout>(R.id.av_calling_later_tip)
                        callingLaterTips.visibility = View.VISIBLE
                    }
                }

                override fun onError(error: BaseErrorMessage?) {
                    MeetingLogger.logError(logTag, "showLaterCallTipsRunnable getPhoneNumber errorCode: ${error?.getErrorCode()}; errorMsg: ${error?.getErrorMsg()}")
                    TraceUtils.logEventWithSubType("avmeeting", "av_get_telephone", error?.getErrorCode(), error?.getErrorMsg())
                }
            } )
        }
    }

}
