/*
 * Shows the confirm screen for an incoming meeting invite and turns the user's choice into a join
 * or a refusal. onCreate loads the VideoPayload from the arguments. onViewCreated binds the invite
 * details and the mic, camera and speaker rows, registers the headset listeners, and may start an
 * early join through MeetingSessionManager. Accepting calls createReserveMeeting and hands the
 * result to MeetingModuleInterface; rejecting calls prepareMeeting. Both then finish the activity.
 * The fields isCameraOpen, meetingType, isSpeakerOpen and userConfig are shared by the toggle
 * listeners and the two places that build a UserConfig for joining.
 */
package com.alibaba.taurus.avmeeting.impl.ui.fragment

import android.Manifest
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Lifecycle
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler
import com.alibaba.dinggov.ui.BaseFragment
import com.alibaba.dinggov.ui.widget.avatar.TaurusAvatarImageView
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.avmeeting.api.AVMeetingService
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp
import com.alibaba.taurus.avmeeting.api.CreateMeetingSetting
import com.alibaba.taurus.avmeeting.api.MeetingModuleInterface
import com.alibaba.taurus.avmeeting.api.UserConfig
import com.alibaba.taurus.avmeeting.api.model.VideoPayload
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.receiver.HeadestMsg
import com.alibaba.taurus.avmeeting.impl.receiver.HeadsetPlugReceiver
import com.alibaba.taurus.avmeeting.impl.ui.VideoMeetingConfirmActivity
import com.alibaba.taurus.avmeeting.impl.ui.widget.AvSettingView
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.avmeeting.impl.utils.buildErrorReason
import com.alibaba.taurus.avmeeting.impl.utils.buildJoinConfigFromPayload
import com.alibaba.taurus.avmeeting.impl.utils.isActivityAlive
import com.alibaba.taurus.avmeeting.impl.utils.isMeetingRejectOptimizeDisabled
import com.alibaba.taurus.avmeeting.impl.utils.reportExceptionEvent
import com.alibaba.taurus.avmeeting.impl.utils.reportSystemEvent
import com.alibaba.taurus.utils.CancelableProgressHelper

/**
 * 确认页
 */
class AVMeetingConfirmFragment : BaseFragment() {

    /**
     * Log tag passed to every MeetingLogger call in this class.
     */
    private val tag: String = "AVMeetingConfirmFragment"

    private val progressHelper = CancelableProgressHelper()
    /**
     * Starts false. bindViews sets it from payload.meetingType, and the camera toggle changes it
     * later. updateTitle and both UserConfig builds read it.
     */
    var isCameraOpen: Boolean = false
    /**
     * Stays null if the argument is missing, has the wrong type, or has no entry in the pending
     * map. Every read below is null-safe.
     */
    var payload: VideoPayload? = null
    /**
     * Only muteAudioDefault is written here, by the mic row listener. bindClickListeners reads it
     * to draw the initial mic toggle, and the mic log line reads it too.
     */
    private var userConfig: UserConfig = UserConfig()

    /**
     * Assigned in bindViews and null until onViewCreated. Both config builds force-unwrap its
     * isChangeEnable.
     */
    var micSetting: AvSettingView? = null

    var cameraSetting: AvSettingView? = null

    var speakerSetting: AvSettingView? = null

    /**
     * Registered with the activity in registerHeadsetReceiver and unregistered in onDestroyView.
     */
    private var headsetReceiver: HeadsetPlugReceiver? = null

    /**
     * Guards against repeat accept taps. joinMeeting sets it before the request, and both
     * callbacks clear it, so taps while a request is pending are ignored.
     */
    private var acceptCalled = false

    /**
     * Defaults to true. The speaker row and headset messages overwrite it, and it becomes
     * openSpeakerDefault in both configs.
     */
    var isSpeakerOpen: Boolean = true

    // 提前入会相关
    var joinHandler: ApiExecutorHandler? = null
    /**
     * Read once when the fragment is built. preEnterMeeting may switch it off, and joinMeeting's
     * success path checks it before updating the session.
     */
    private var preJoinEnabled: Boolean = MeetingSessionManager.isPreJoinEnabled()

    /**
     * The setter refreshes the title only once the lifecycle is at least STARTED. updateTitle
     * calls requireView, and before that point bindViews draws the title itself.
     */
    var meetingType: String = "video"
        set(value) {
            field = value
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                updateTitle()
            }
        }

    /**
     * Forwards HeadestMsg events from BundlePlatform to updateSpeakerUi. A null message is
     * ignored.
     */
    private val headsetMessageReceiver: MessageReceiver<HeadestMsg> = object : MessageReceiver<HeadestMsg> {
        override fun onMessage(message: HeadestMsg?) {
            onHeadsetMessage(message)
        }

        fun onHeadsetMessage(msg: HeadestMsg?) {
            msg?.let {
                updateSpeakerUi(it.enable)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageName = "Meeting_Confirm"

        // This branch must mirror newInstance. In the id path, a null id or a missing map entry
        // leaves payload null.
        val isVideo = VideoMeetingConfirmActivity.isFixPayloadEnabled()
        if (isVideo) {
            val meetingId = arguments?.getString("video_meeting_id")
            payload = VideoMeetingConfirmActivity.getPendingPayloads()[meetingId]
        } else {
            // Any stored value that is not a VideoPayload is ignored, leaving payload null.
            val argumentsPayload = arguments?.getSerializable("video_meeting_payload")
            if (argumentsPayload is VideoPayload) {
                payload = argumentsPayload
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Paired with setMeetingActive(false) in onDestroyView.
        MeetingSessionManager.setMeetingActive(true)
        return inflater.inflate(R.layout.avmeeting_fragment_meeting_confirm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before preEnterMeeting. That step reads isCameraOpen and force-unwraps
        // micSetting, and both are set here.
        bindViews(view)
        registerHeadsetReceiver()
        preEnterMeeting()
    }

    private fun bindViews(view: View) {
        micSetting = view.findViewById(R.id.asv_microphone)
        cameraSetting = view.findViewById(R.id.asv_camera)
        speakerSetting = view.findViewById(R.id.asv_speaker)
        // The microphone and camera toggles move these rows, so the row and its toggle show one state.
        micSetting?.setOnStateChangeListener(object : AvSettingView.OnStateChangeListener {
            override fun onStateChanged(isOpen: Boolean) {
                // The row's open state is the inverse of mute. For example, isOpen = false stores
                // mute = true and redraws the toggle as muted.
                userConfig.muteAudioDefault = !isOpen
                updateMicUi(!isOpen)
            }

        })
        cameraSetting?.setOnStateChangeListener(object : AvSettingView.OnStateChangeListener {
            override fun onStateChanged(isOpen: Boolean) {
                // isCameraOpen is assigned before meetingType. That way, when the meetingType
                // setter calls updateTitle, it already sees the new camera state.
                updateCameraUi(!isOpen)
                if (isOpen) {
                    isCameraOpen = true
                    meetingType = "video"
                } else {
                    isCameraOpen = false
                    meetingType = "voice"
                }
            }

        })
        speakerSetting?.setOnStateChangeListener(object : AvSettingView.OnStateChangeListener {
            override fun onStateChanged(isOpen: Boolean) {
                isSpeakerOpen = isOpen
            }

        })
        // TextUtils.equals tolerates a null payload or type. Any value other than "voice" or
        // "video" leaves isCameraOpen at its current value, which is false on first bind.
        if (TextUtils.equals(payload?.meetingType, "voice")) {
            isCameraOpen = false
        } else if (TextUtils.equals(payload?.meetingType, "video")) {
            isCameraOpen = true
        }

        cameraSetting?.updateState(isCameraOpen)
        // Both the row state and isChangeEnable take the same bind-time value.
        cameraSetting?.isChangeEnable = isCameraOpen
        updateTitle()
        requireView().findViewById<TextView>(R.id.invite_name).text = payload?.inviteName
        requireView().findViewById<TextView>(R.id.invite_org).text = payload?.inviteOrg
        requireView().findViewById<TextView>(R.id.invite_position).text = payload?.invitePosition
        requireView().findViewById<TextView>(R.id.meeting_name).text = payload?.remindMsg
        requireView().findViewById<TextView>(R.id.meeting_id).text = String.format(getString(R.string.avmeeting_meeting_id), payload?.meetingId)
        requireView().findViewById<TaurusAvatarImageView>(R.id.invite_avatar).setAvatar(payload?.inviteName, payload?.senderHeadMediaId)
        // A count of 0 hides the label with INVISIBLE, so its layout space is kept. A null payload
        // falls to the else branch and formats a null count; for example, a count of 3 shows the
        // formatted count text.
        if (payload != null && payload!!.joinedMeetingCount == 0) {
            requireView().findViewById<TextView>(R.id.joined_people_count).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.joined_people_count).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.joined_people_count).text = String.format(getString(R.string.avmeeting_joined_meeting_count), payload?.joinedMeetingCount)
        }
        // Runs last, so the toggle glyphs are drawn from the state settled above.
        bindClickListeners()
    }

    private fun registerHeadsetReceiver() {
        // Two registrations: the in-app HeadestMsg bus and a system broadcast receiver for headset
        // plug intents. onDestroyView undoes both.
        BundlePlatform.registerReceiver(HeadestMsg::class.java, headsetMessageReceiver)
        headsetReceiver = HeadsetPlugReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.intent.action.HEADSET_PLUG")
        // If the fragment has no activity, nothing is registered here.
        activity?.registerReceiver(headsetReceiver, intentFilter)
    }

    /**
     * With a headset on, the speaker row is greyed, made unclickable, relabelled as earphone, and
     * isSpeakerOpen is forced false. Unplugging restores the row and sets isSpeakerOpen back to
     * true.
     */
    private fun updateSpeakerUi(isHeadsetOn: Boolean) {
        if (isHeadsetOn) {
            speakerSetting?.setIconFontColor(R.color.avmeeting_unable_color)
            speakerSetting?.isClickable = false
            speakerSetting?.setIconFont(DinggovAppContext.getApplication().getString(R.string.taurus_icon_earphone_line))
            speakerSetting?.setText(DinggovAppContext.getApplication().getString(R.string.avmeeting_earphone))
            isSpeakerOpen = false
        } else {
            speakerSetting?.setIconFontColor(R.color.taurusColorWhite)
            speakerSetting?.isClickable = true
            speakerSetting?.setIconFont(DinggovAppContext.getApplication().getString(R.string.taurus_icon_speakeron_line))
            speakerSetting?.setText(DinggovAppContext.getApplication().getString(R.string.meeting_speaker_text))
            isSpeakerOpen = true
        }
    }

    /**
     * The title and accept button depend only on isCameraOpen, not on meetingType. requireView
     * throws if the view is gone.
     */
    private fun updateTitle() {
        if (isCameraOpen) {
            requireView().findViewById<TextView>(R.id.meeting_title).text = DinggovAppContext.getApplication().getText(R.string.meeting_confirm_title)
            requireView().findViewById<TextView>(R.id.joinNameBtn).text = DinggovAppContext.getApplication().getText(R.string.avmeeting_join_video)
            requireView().findViewById<IconFontTextView>(R.id.avmeeting_accept_btn).text = DinggovAppContext.getApplication().getText(R.string.icon_video_fill)
        } else {
            requireView().findViewById<TextView>(R.id.joinNameBtn).text = DinggovAppContext.getApplication().getText(R.string.avmeeting_join_audio)
            requireView().findViewById<IconFontTextView>(R.id.avmeeting_accept_btn).text = DinggovAppContext.getApplication().getText(R.string.icon_phone_fill)
            requireView().findViewById<TextView>(R.id.meeting_title).text = DinggovAppContext.getApplication().getText(R.string.meeting_confirm_title_voice)
        }
    }

    private fun bindClickListeners() {
        // The helper takes cameraOff, hence the negation: isCameraOpen = true draws the camera-on
        // glyph state.
        updateCameraUi(!isCameraOpen)
        updateMicUi(userConfig.muteAudioDefault)

        requireView().findViewById<IconFontTextView>(R.id.avmeeting_reject_btn).setOnClickListener {
            MeetingLogger.logInfo(tag, "reject by user")
            // The presenter is stopped first. Then the refusal request goes out. Unless
            // isMeetingRejectOptimizeDisabled returns true, checkPreJoinState is called before the
            // activity closes.
            finishConfirmActivity()
            val setting = CreateMeetingSetting.createSetting(payload?.meetingId)
            BundlePlatform.getService(AVMeetingService::class.java)?.prepareMeeting(setting) // sends refuseMeeting
            if (!isMeetingRejectOptimizeDisabled()) {
                MeetingSessionManager.checkPreJoinState()
            }
            activity?.finish()
        }

        requireView().findViewById<IconFontTextView>(R.id.avmeeting_accept_btn).setOnClickListener {
            MeetingLogger.logInfo(tag, "accept by user")
            // joinMeeting runs after the presenter is stopped. The activity stays open until a
            // callback finishes it.
            finishConfirmActivity()
            joinMeeting()
            reportSystemEvent("join_conf", payload?.meetingType, payload?.meetingUuid)
        }

        requireView().findViewById<IconFontTextView>(R.id.avmeeting_toggle_mic_icon).setOnClickListener {
            // The logged value is the state before the toggle, because performClick runs after the
            // log line.
            MeetingLogger.logInfo(tag, "mic toggle by user = ${userConfig.muteAudioDefault}")
            // Routes the icon tap through the row's own click handling, so the row's listener
            // above updates the state and the UI.
            micSetting?.performClick()
        }

        requireView().findViewById<IconFontTextView>(R.id.avmeeting_toggle_camera_icon).setOnClickListener {
            // This logs userConfig.openCameraDefault, which nothing in this class writes.
            MeetingLogger.logInfo(tag, "camera toggle by user = ${userConfig.openCameraDefault}")
            cameraSetting?.performClick()
        }
    }

    /**
     * Both wrappers pass the fragment's root view to the top-level helpers, so they throw if no
     * view exists.
     */
    private fun updateMicUi(mute: Boolean) = updateMicUi(requireView(), mute)

    private fun updateCameraUi(cameraOff: Boolean) = updateCameraUi(requireView(), cameraOff)

    private fun finishConfirmActivity() {
        try {
            (activity as VideoMeetingConfirmActivity).stopPresenter()
        } catch (e: Exception) {
        }
    }

    private fun joinMeeting() {
        MeetingLogger.logInfo(tag, "clickAcceptCall = $acceptCalled")
        // If the service lookup returns null, no callback ever arrives and acceptCalled stays
        // true.
        if (acceptCalled) return
        acceptCalled = true

        // 确保取消之前的请求
        joinHandler?.cancel()

        val service = BundlePlatform.getService(AVMeetingService::class.java)
        // The same "windowModal" scene is set as bizScene in both configs.
        val setting = CreateMeetingSetting.createSetting(payload?.meetingId, "windowModal")
        // Used only for the costTime log.
        val startTime = System.currentTimeMillis()

        joinHandler = service?.createReserveMeeting(setting, object : BaseServiceCallBack<CreateMeetingResp> {
            override fun onSuccess(result: CreateMeetingResp) {
                // Cleared before the alive check, so a later accept tap is possible again even
                // when the callback returns early.
                acceptCalled = false
                MeetingLogger.logInfo(tag, "joinMeeting costTime:" + (System.currentTimeMillis() - startTime))
                // If the host activity is no longer alive, the result is dropped without being
                // handed on.
                if (!isActivityAlive(activity)) {
                    MeetingLogger.logError(tag, "holder activity is not activate")
                    return
                }
                // This config is built from the fragment state at callback time, not at tap time,
                // so toggles changed while waiting are included.
                val config = UserConfig()
                config.userId = LoginManager.getInstance().accessToken
                config.openCameraDefault = isCameraOpen
                config.meetingType = meetingType
                config.openSpeakerDefault = isSpeakerOpen
                // micSetting must be bound before this runs or the !! throws; mute is taken from
                // the mic view's change-enabled state, which the mic toggle moves too.
                config.muteAudioDefault = !micSetting?.isChangeEnable!!
                config.bizScene = "windowModal"

                // 更新预创建会话配置（仅在开关开启时）
                if (preJoinEnabled) {
                    MeetingSessionManager.updateSessionConfig(result.meetingCode, config, result)
                    MeetingSessionManager.setMeetingName(result.meetingCode, result.meetingName)
                }

                reportSystemEvent("join_conf_success", payload?.meetingType, payload?.meetingUuid)
                // The force-unwrap throws if no module implementation is registered. The activity
                // finishes only after the hand-off returns.
                MeetingModuleInterface.getImpl()!!.handleCreateMeetingResult(activity, config, result)
                activity?.finish()
                reportSystemEvent("switch_to_running", payload?.meetingType, payload?.meetingUuid)
            }

            override fun onFailure(error: BaseErrorMessage) {
                // Cleared before the alive check, matching onSuccess.
                acceptCalled = false
                if (!isActivityAlive(activity)) {
                    MeetingLogger.logError(tag, "holder activity is not activate")
                    return
                }
                // The user sees the server's error text, then the screen closes and the failure is
                // reported with the reason built from the error.
                ToastUtil.showToast(DinggovAppContext.getApplication(), error.errorMsg)
                activity?.finish()
                reportExceptionEvent("join_conf_failed", payload?.meetingType, payload?.meetingUuid, buildErrorReason(error))
            }

        })

    }

    /**
     * 提前入会逻辑：基于 payload 预构造配置并触发 join
     */
    private fun preEnterMeeting() {
        MeetingLogger.logInfo(tag, "preEnterMeeting $preJoinEnabled")
        // RECORD_AUDIO is checked each time this runs. If it is denied, early join is turned off
        // for the rest of the fragment's life.
        if (preJoinEnabled ) {
            // 检查录音权限，如果权限未获取则禁用提前入会
            if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) 
                != PackageManager.PERMISSION_GRANTED) {
                MeetingLogger.logError(tag, "no audio record permission, stop pre join")
                preJoinEnabled = false
            }
        }
        if (!preJoinEnabled) return

        // Built from bind-time state, before the user has touched any toggle. joinMeeting later
        // builds a fresh config that can differ.
        val config = UserConfig()
        config.userId = LoginManager.getInstance().accessToken
        config.openCameraDefault = isCameraOpen
        config.meetingType = meetingType
        config.openSpeakerDefault = isSpeakerOpen
        // Safe to unwrap only because onViewCreated calls bindViews before this method.
        config.muteAudioDefault = !micSetting?.isChangeEnable!!
        config.bizScene = "windowModal"

        // 使用 payload 预构建会控配置
        val joinConfig = buildJoinConfigFromPayload(config, payload)
        // A null join config switches early join off. This stops joinMeeting from pushing session
        // updates later.
        if (joinConfig == null) {
            MeetingLogger.logError(tag, "generatePreJoinConfigFromPayload failed, degrade")
            preJoinEnabled = false
            return
        }

        // 复用或新建会话并触发提前入会
        MeetingSessionManager.getOrCreateSession(joinConfig).joinOrResumeMeeting(null, null, null)
    }

    override fun onDestroyView() {
        // Undoes everything onCreateView and registerHeadsetReceiver set up.
        super.onDestroyView()
        MeetingSessionManager.setMeetingActive(false)
        activity?.unregisterReceiver(headsetReceiver)
        BundlePlatform.unregisterReceiver(HeadestMsg::class.java, headsetMessageReceiver)
    }

    companion object {
        /**
         * Only the meeting id is stored in the flag's path. onCreate then looks the payload up in
         * getPendingPayloads by that id, so the payload must be present there.
         */
        fun newInstance(payload: VideoPayload): AVMeetingConfirmFragment {
            val fragment = AVMeetingConfirmFragment()
            val bundle = Bundle()
            // The key written here must match the branch onCreate takes, since both branch on
            // VideoMeetingConfirmActivity.isFixPayloadEnabled().
            if (VideoMeetingConfirmActivity.isFixPayloadEnabled()) {
                bundle.putString("video_meeting_id", payload.meetingId)
            } else {
                bundle.putSerializable("video_meeting_payload", payload)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

}

/** A confirm screen's microphone toggle (glyph and words) for the mute state; the incoming call's screen shares it. */
internal fun updateMicUi(view: View, mute: Boolean) {
    // mute = true leaves the icon unselected, with icon_unmute_line and avmeeting_mic_opened. mute
    // = false selects it and uses the other pair.
    view.findViewById<IconFontTextView>(R.id.avmeeting_toggle_mic_icon).isSelected = !mute
    view.findViewById<IconFontTextView>(R.id.avmeeting_toggle_mic_icon).setText(if (mute) R.string.icon_unmute_line else R.string.icon_mute_line)
    view.findViewById<TextView>(R.id.avmeeting_toggle_mic_text).setText(if (mute) R.string.avmeeting_mic_opened else R.string.avmeeting_mic_closed)
}

/** A confirm screen's camera toggle (glyph and words) for the camera state. */
internal fun updateCameraUi(view: View, cameraOff: Boolean) {
    // cameraOff = true leaves the icon unselected, with icon_videoon_line and
    // avmeeting_camera_opened. cameraOff = false selects it and uses the other pair.
    view.findViewById<IconFontTextView>(R.id.avmeeting_toggle_camera_icon).isSelected = !cameraOff
    view.findViewById<IconFontTextView>(R.id.avmeeting_toggle_camera_icon).setText(if (cameraOff) R.string.icon_videoon_line else R.string.icon_videooff_line)
    view.findViewById<TextView>(R.id.avmeeting_toggle_camera_text).setText(if (cameraOff) R.string.avmeeting_camera_opened else R.string.avmeeting_camera_closed)
}
