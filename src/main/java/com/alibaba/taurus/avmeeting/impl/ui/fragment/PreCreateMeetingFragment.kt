/*
 * Runs the screen shown before starting a meeting: a camera preview, camera, microphone and
 * speaker toggles, and a meeting-name box, all driven by the VideoMeetingAction passed in the
 * arguments. When the view is built, the toggles are set from that action, headset listeners are
 * registered, and, if pre-create is switched on, a pre-create request is sent; on success it
 * pre-joins a session and keeps its meeting code. Tapping start marks the tap, cancels that
 * request and sends a create or re-create request, picking the settings by the action's type. Both
 * go through one shared callback, which builds a UserConfig, hands it to the meeting module and
 * finishes the activity. The preCreateEnabled, meetingCode and quickClicked fields carry state
 * between these two request paths.
 */
package com.alibaba.taurus.avmeeting.impl.ui.fragment

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler
import com.alibaba.dinggov.ui.BaseFragment
import com.alibaba.dinggov.ui.widget.TaurusProgressDialog
import com.alibaba.dinggov.util.StringUtil
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp
import com.alibaba.taurus.avmeeting.api.CreateMeetingSetting
import com.alibaba.taurus.avmeeting.api.MeetingModuleInterface
import com.alibaba.taurus.avmeeting.api.UserConfig
import com.alibaba.taurus.avmeeting.api.action.VideoMeetingAction
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.api.AVMeetingApiManager
import com.alibaba.taurus.avmeeting.impl.receiver.HeadestMsg
import com.alibaba.taurus.avmeeting.impl.receiver.HeadsetPlugReceiver
import com.alibaba.taurus.avmeeting.impl.ui.widget.AvSettingView
import com.alibaba.taurus.avmeeting.impl.ui.widget.PreCameraView
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.avmeeting.impl.utils.buildJoinConfig
import com.alibaba.taurus.avmeeting.impl.utils.checkCameraPermission
import com.alibaba.taurus.avmeeting.impl.utils.getMeetingTitleByType
import com.alibaba.taurus.avmeeting.impl.utils.isActivityAlive
import com.alibaba.taurus.avmeeting.impl.utils.isLimitMeetingNameInputType
import com.alibaba.taurus.avmeeting.impl.utils.reportCallEvent
import com.alibaba.taurus.dingguard.api.DingguardBizService
import com.alibaba.taurus.network.ServiceCallBack
import java.util.regex.Pattern

/**
 * Create it with newInstance, which stores the action under the key "avmeeting_action"; without
 * that argument, action stays null and a start tap falls to the default branch of onClick.
 */
internal class PreCreateMeetingFragment : BaseFragment(), View.OnClickListener {

    /**
     * 监听屏蔽&过滤Emoji表情
     */
    var nameFilter: InputFilter = object : InputFilter {
        // The pattern covers two surrogate-pair ranges and one basic-plane symbol range; the case
        // flags have no effect on these characters.
        var pattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]", Pattern.UNICODE_CASE or Pattern.CASE_INSENSITIVE)
        // Rejects the whole inserted chunk, not just the matched character, by returning an empty
        // string when any match is found; returning null keeps the input as typed. Pasting two
        // letters together with one matched symbol therefore inserts nothing.
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            val emojiMatcher = pattern.matcher(source)
            if (emojiMatcher.find()) {
                MeetingLogger.logError(logTag, "not support " + source)
                return ""
            }
            return null
        }
    }

    /**
     * Nullable because it is only bound in onCreateView; every use goes through a safe call.
     */
    var meetingNameInput: EditText? = null
    /**
     * Set in initMeetingName before prepareCreate runs, so both request callbacks can read it; a
     * non-empty name typed by the user replaces it when start is tapped.
     */
    lateinit var meetingName: String
    /**
     * Set on the start tap so that a pre-create success arriving late does not pre-join a session
     * that the create request is replacing.
     */
    private var quickClicked = false
    lateinit var pcvView: PreCameraView
    /**
     * Read again from the arguments in onCreate, onCreateView and onClick; the instance in onClick
     * is a separate local.
     */
    var action: VideoMeetingAction? = null
    lateinit var asvCamera: AvSettingView
    lateinit var asvMicroPhone: AvSettingView
    lateinit var asvSpeaker: AvSettingView

    // 成员列表的打开方式：1：会议列表及其他入口，2：单聊或个人页，3：群聊
    var openMemberList = 0
    /**
     * Handle of the pending pre-create request, cancelled by both the close and the start buttons.
     */
    var apiHandler: ApiExecutorHandler? = null
    /**
     * Starts from the action's openCameraDefault and then follows the camera toggle; it goes into
     * UserConfig.openCameraDefault.
     */
    var cameraOn = true
    /**
     * Fixed once in onCreateView from the starting camera state ("voice" when off); later camera
     * toggles do not change it.
     */
    var meetingType = "video"
    /**
     * Written both by the speaker toggle and by headset messages; the last writer wins.
     */
    var speakerEnabled = true
    var bizScene: String = ""

    /**
     * 会前接口创建是否可用
     */
    private var preCreateEnabled = MeetingSessionManager.isPreCreateEnabled()

    /**
     * 会前接口可用时候为预约码
     */
    private var meetingCode = ""

    /**
     * 耳机插拔广播接受器
     */
    private var headsetReceiver: HeadsetPlugReceiver? = null
    /**
     * Null messages are dropped; a message's enable flag goes straight to applySpeakerState.
     */
    private val headsetMessageReceiver: MessageReceiver<HeadestMsg?> = object : MessageReceiver<HeadestMsg?> {
        override fun onMessage(msg: HeadestMsg?) {
            if (msg != null) {
                applySpeakerState(msg.enable)
            }
        }
    }
    val logTag = "PreCreateMeetingFragment"
    /**
     * Shared by createMeetingV2 and reCreateMeetingV2, so both flows end the same way.
     */
    private val callBack = object : ServiceCallBack<CreateMeetingResp>() {
        override fun onSuccess(response: CreateMeetingResp?) {
            dismissProgress()

            // The request can finish after the user has left, so nothing is shown or started once
            // the holder activity is gone.
            if (!isActivityAlive(activity)) {
                MeetingLogger.logError(logTag, "activity is not activated, ignore")
                reportCallEvent("create_failed", "exception",
                    MeetingSessionManager.getCurrentMeetingType(),
                    MeetingSessionManager.getCurrentMeetingUuid(), "",
                    0, "holder activity destroy")
                return
            }

            // A missing response or one failing checkValid shows a toast and ends the flow without
            // finishing the activity, so the user can tap start again.
            if (response == null || !response.checkValid()) {
                ToastUtil.show(activity, activity!!.getString(R.string.meeting_data_invalid))
                MeetingLogger.logError(logTag, "meeting response is invalid")
                reportCallEvent("create_failed", "exception",
                        MeetingSessionManager.getCurrentMeetingType(),
                        MeetingSessionManager.getCurrentMeetingUuid(), "",
                        0, "data valid")
                return
            }

            // 构建加入的配置
            val userConfig = UserConfig()
            userConfig.userId = LoginManager.getInstance().accessToken
            // Audio starts muted when the microphone toggle is not enabled.
            userConfig.muteAudioDefault = !asvMicroPhone.isChangeEnable
            userConfig.openSpeakerDefault = speakerEnabled
            userConfig.openCameraDefault = cameraOn
            userConfig.openMemberList = openMemberList
            userConfig.isMaster = true
            // A conversation id is only attached when the member list opens in group-chat mode
            // (3).
            if (openMemberList == 3) {
                userConfig.conversationId = action?.conversationId
            }

            userConfig.meetingName = meetingName
            userConfig.meetingType = meetingType
            userConfig.bizScene = bizScene

            // Checked again just before handing off, since the hand-off and the finish below need
            // a live activity.
            if (!isActivityAlive(activity)) {
                MeetingLogger.logError(logTag, "joinMeeting holder activity is not activate, ignore")
                reportCallEvent("create_failed", "exception",
                        MeetingSessionManager.getCurrentMeetingType(),
                        MeetingSessionManager.getCurrentMeetingUuid(), "",
                        0, "holder activity destroy")
                return
            }

            // Only when the earlier pre-create did not fail; the pre-joined session is then
            // updated with the final config and name, keyed by the code in the create response.
            if (preCreateEnabled) {
                MeetingSessionManager.updateSessionConfig(response.meetingCode, userConfig, response)
                MeetingSessionManager.setMeetingName(response.meetingCode, meetingName)
            }
            val mif = MeetingModuleInterface.getImpl()
            // If no module implementation is available, nothing handles the result, but the
            // activity is still finished and success is still reported.
            mif?.handleCreateMeetingResult(activity, userConfig, response)

            activity?.finish()
            reportCallEvent("create_success", "system",
                    MeetingSessionManager.getCurrentMeetingType(),
                    MeetingSessionManager.getCurrentMeetingUuid(),
                    "", 0)
        }

        // On failure, the progress dialog closes and the server message is shown; the fragment
        // stays open for another try.
        override fun onError(errorMessage: BaseErrorMessage) {
            dismissProgress()

            if (!isActivityAlive(activity)) {
                return
            }
            ToastUtil.show(activity, errorMessage.errorMsg)
            reportCallEvent("create_failed", "exception",
                    MeetingSessionManager.getCurrentMeetingType(),
                    MeetingSessionManager.getCurrentMeetingUuid(),
                    "", 0, StringUtil.concat(errorMessage.errorCode, "+", errorMessage.errorMsg))
        }
    }

    /**
     * Safe to call before any dialog has been shown.
     */
    fun dismissProgress() {
        if (progressDialog != null) {
            progressDialog!!.dismiss()
        }
    }

    /**
     * 耳机插拔更新状态
     */
    private fun applySpeakerState(enable: Boolean) {
        // A true flag makes the speaker look unavailable, disables its toggle and forces
        // speakerEnabled to false. A false flag re-enables it and sets it back to true, whatever
        // the user chose before.
        if (enable) {
            asvSpeaker.setIconFontColor(R.color.avmeeting_unable_color)
            ToastUtil.show(DinggovAppContext.getApplication(), DinggovAppContext.getApplication().getString(R.string.avmeeting_earphone))
            asvSpeaker.setIconFont(DinggovAppContext.getApplication().getString(R.string.taurus_icon_earphone_line))
            asvSpeaker.setEnabled(false)
            speakerEnabled = false
            asvSpeaker.setText(DinggovAppContext.getApplication().getString(R.string.avmeeting_earphone))
        } else {
            asvSpeaker.setIconFontColor(R.color.taurusColorWhite)
            asvSpeaker.setIconFont(DinggovAppContext.getApplication().getString(R.string.taurus_icon_speakeron_line))
            asvSpeaker.setEnabled(true)
            speakerEnabled = true
            asvSpeaker.setText(DinggovAppContext.getApplication().getString(R.string.meeting_speaker_text))
        }
    }

    /**
     * Sets bizScene from the action, so prepareCreate has it even before any tap; an empty string
     * is used when no scene is given.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        action = arguments?.getParcelable<VideoMeetingAction>("avmeeting_action")
        bizScene = action?.createMeetingSetting?.bizScene ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        action = arguments?.getParcelable<VideoMeetingAction>("avmeeting_action")
        if (action != null) {
            // Assumes that any action passed in carries a non-null createMeetingSetting.
            cameraOn = action!!.createMeetingSetting.openCameraDefault
        }
        val contentView: View = inflater.inflate(R.layout.avmeeting_view_pre_meeting_sponsor_mask_view, container, false)
        meetingNameInput = contentView.findViewById(R.id.av_tv_meeting)

        // 开关开启时过滤表情输入，原先没有过滤器时再限制名称最长20字
        if (isLimitMeetingNameInputType()) {
            val oldFilters = meetingNameInput?.filters
            if (oldFilters != null && oldFilters.isNotEmpty()) {
                meetingNameInput?.filters = oldFilters + nameFilter
            } else {
                val maxLength = InputFilter.LengthFilter(20)
                meetingNameInput?.filters = arrayOf(nameFilter, maxLength)
            }
        }
        contentView.findViewById<View>(R.id.av_icon_close).setOnClickListener(this)
        contentView.findViewById<View>(R.id.av_btn_start_meeting).setOnClickListener(this)
        pcvView = contentView.findViewById<PreCameraView>(R.id.pcv_view)
        pcvView.bind(activity)
        asvMicroPhone = contentView.findViewById<AvSettingView>(R.id.asv_microphone)
        asvCamera = contentView.findViewById<AvSettingView>(R.id.asv_camera)
        asvSpeaker = contentView.findViewById<AvSettingView>(R.id.asv_speaker)
        // The starting camera state picks the meeting type: camera off pauses the preview and
        // gives "voice", and camera on gives "video".
        meetingType = if (!cameraOn) {
            pcvView.pauseCamera()
            "voice"
        } else {
            "video"
        }
        asvCamera.isChangeEnable = cameraOn
        asvCamera.updateState(cameraOn)

        // 初始化会议名称
        initMeetingName()

        // 以视频会议入口的摄像头操作打开关闭摄像头
        asvCamera.setOnStateChangeListener(object : AvSettingView.OnStateChangeListener {
            override fun onStateChanged(state: Boolean) {
                if (state) {
                    // On permission grant, the camera turns on and the preview shows. On denial,
                    // the toggle is set back to not-enabled and redrawn with the unchanged
                    // cameraOn, so the switch returns to its earlier state.
                    checkCameraPermission(activity, Runnable {
                        cameraOn = true
                        pcvView.resumeCamera()
                        pcvView.setVisibility(View.VISIBLE)
                    }, Runnable {
                        asvCamera.isChangeEnable = false
                        asvCamera.updateUI(cameraOn)
                    })
                } else {
                    // Turning the camera off needs no permission check.
                    cameraOn = false
                    pcvView.pauseCamera()
                    pcvView.setVisibility(View.GONE)
                }
            }
        })

        // 扬声器初始状态开启
        asvSpeaker.setOnStateChangeListener(object : AvSettingView.OnStateChangeListener {
            override fun onStateChanged(state: Boolean) {
                speakerEnabled = state
            }
        })

        // 注册耳机广播监听
        registerHeadsetReceiver()

        // 发起会前接口调用
        prepareCreate()

        return contentView
    }

    /**
     * The preview restarts only when the camera is meant to be on, which pairs with the stop in
     * onPause.
     */
    override fun onResume() {
        super.onResume()
        if (cameraOn) {
            pcvView.resumeCamera()
        }
    }

    override fun onPause() {
        super.onPause()
        pcvView.stopCamera()
    }

    /**
     * Does nothing when pre-create is off. Otherwise it asks for a meeting in advance so that the
     * start tap can reuse it; any failure here only turns the feature off for this screen.
     */
    private fun prepareCreate() {
        MeetingLogger.logVerbose(logTag, "prepareCreate switch = $preCreateEnabled")
        if (!preCreateEnabled) {
            return
        }
        val members = action?.createMeetingSetting?.members
        reportCallEvent("pre_create_meeting", "user",
                meetingType, "", members, 0)

        // 会前接口
        apiHandler = AVMeetingApiManager.preCreatePrepare(bizScene, object : ServiceCallBack<CreateMeetingResp>() {
            override fun onSuccess(response: CreateMeetingResp?) {
                // 构建加入的配置
                val userConfig = UserConfig()
                userConfig.userId = LoginManager.getInstance().accessToken
                userConfig.muteAudioDefault = !asvMicroPhone.isChangeEnable
                userConfig.openSpeakerDefault = speakerEnabled
                userConfig.openCameraDefault = cameraOn
                userConfig.openMemberList = openMemberList
                userConfig.isMaster = true
                if (openMemberList == 3) {
                    userConfig.conversationId = action?.conversationId
                }
                userConfig.meetingName = meetingName
                userConfig.meetingType = meetingType
                userConfig.bizScene = bizScene

                // A null join config downgrades to the plain flow: preCreateEnabled turns false
                // and meetingCode stays empty, so the start tap creates a meeting from scratch.
                val config = buildJoinConfig(userConfig, response)
                if (config == null) {
                    MeetingLogger.logError(logTag, "buildJoinConfig failed, degrade")
                    preCreateEnabled = false
                    reportCallEvent("pre_create_meeting_failed", "exception",
                            meetingType, response?.meetingUuid, action?.createMeetingSetting?.members,
                            0, "config invalid")
                    return
                }

                if (!isActivityAlive(activity)) {
                    MeetingLogger.logError(logTag, "preCreatePrepare holder activity is not activate, ignore")
                    reportCallEvent("pre_create_meeting_failed", "exception",
                            meetingType, response?.meetingUuid, action?.createMeetingSetting?.members,
                            0, "holder activity destroy")
                    return
                }

                // The user already tapped start, so the create request owns the meeting and this
                // result is dropped.
                if (quickClicked) {
                    MeetingLogger.logError(logTag, "user quickClickCreate, ignore pre create")
                    reportCallEvent("pre_create_meeting_failed", "exception",
                            meetingType, response?.meetingUuid, action?.createMeetingSetting?.members,
                            0, "user quick click")
                    return
                }

                // Marks the session as a pre-join, then joins or resumes it with no extra
                // arguments; the create callback later fills in its final config.
                config.preJoin = true
                // A null or empty code is stored as an empty string, never null, because it is
                // later copied into the create setting.
                meetingCode = if (TextUtils.isEmpty(response?.meetingCode)) "" else response!!.meetingCode
                val session = MeetingSessionManager.getOrCreateSession(config)
                session.joinOrResumeMeeting(null, null, null)
                reportCallEvent("pre_create_meeting_success", "system",
                        meetingType, response?.meetingUuid, action?.createMeetingSetting?.members,
                        0, "user quick click")
            }

            // A network or server error only turns pre-create off; nothing is shown to the user.
            override fun onError(errorMessage: BaseErrorMessage) {
                preCreateEnabled = false
                reportCallEvent("pre_create_meeting_failed", "exception",
                    meetingType, "", action?.createMeetingSetting?.members,
                    0, StringUtil.concat(errorMessage.errorCode, "+", errorMessage.errorMsg))
            }
        })
    }

    /**
     * 初始化会议名称
     */
    private fun initMeetingName() {
        // The default title depends on the starting camera state and is shown as the hint, so an
        // empty input still gives the meeting a name.
        meetingName = getMeetingTitleByType(cameraOn)
        meetingNameInput?.setHint(meetingName)

        // 判断如果页面传了入参，会议名称需要和页面保持一致
        val actionMeetingName = action?.createMeetingSetting?.meetingName
        val isTextEmpty = !TextUtils.isEmpty(actionMeetingName)
        // Only a non-empty name from the action replaces the default, and it is put in the input
        // as real text.
        if (actionMeetingName != null && isTextEmpty) {
            meetingName = actionMeetingName
            meetingNameInput?.setText(meetingName)
        }
    }

    /**
     * 注册耳机插拔监听
     */
    private fun registerHeadsetReceiver() {
        // Without an activity there is nothing to register the system broadcast on, so neither
        // listener is added.
        if (activity == null) {
            return
        }
        // Two listeners are registered: one for HeadestMsg messages on BundlePlatform, and the
        // system headset-plug broadcast delivered to a HeadsetPlugReceiver.
        BundlePlatform.registerReceiver(HeadestMsg::class.java, headsetMessageReceiver)
        headsetReceiver = HeadsetPlugReceiver()
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_HEADSET_PLUG)
        activity?.registerReceiver(headsetReceiver, filter)
    }

    /**
     * 销毁相机相关，反注册广播监听
     */
    override fun onDestroyView() {
        // Undoes what onCreateView set up: it releases the camera and removes both headset
        // listeners.
        super.onDestroyView()
        pcvView.destroyCamera()
        activity?.unregisterReceiver(headsetReceiver)
        BundlePlatform.unregisterReceiver(HeadestMsg::class.java, headsetMessageReceiver)
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }

        // 点击关闭按钮
        if (v.id == R.id.av_icon_close) {
            // Closing cancels any pending pre-create, lets the session manager check the pre-join
            // state, then stops and resets the DingguardBizService before finishing.
            apiHandler?.cancel()
            MeetingSessionManager.checkPreJoinState()

            val dingguardService = BundlePlatform.getService(DingguardBizService::class.java)
            dingguardService?.stop()
            BundlePlatform.getService(DingguardBizService::class.java)?.reset()
            activity?.finish()
            return
        }

        // 点击进入会议按钮
        if (v.id == R.id.av_btn_start_meeting) {
            // Set before the cancel, so that a pre-create success racing with this tap is still
            // ignored.
            quickClicked = true
            apiHandler?.cancel()

            val dinguardService1 = BundlePlatform.getService(DingguardBizService::class.java)
            // The DingguardBizService is refreshed and enabled for the meeting being started,
            // which is the opposite of the close path.
            dinguardService1?.refresh()
            BundlePlatform.getService(DingguardBizService::class.java)?.setEnabled(true)

            // 使用输入框中的会议名称
            if (!TextUtils.isEmpty(meetingNameInput?.text.toString())) {
                meetingName = meetingNameInput?.text.toString()
            }
            val action = arguments?.getParcelable<VideoMeetingAction>("avmeeting_action")
            MeetingLogger.logDebug(logTag, "onClick type = " + action?.avmeetingType + ", " + meetingName)
            val type = action?.avmeetingType
            // Single-chat and profile entries reuse the action's own setting and open the member
            // list in mode 2. Group and meeting-list entries build a fresh setting (mode 3 and
            // mode 1). A meeting-list item re-creates with the stored code. Any other type, or no
            // action, uses mode 1 with the current bizScene.
            when (type) {
                VideoMeetingAction.AVMEETING_TYPE_SINGLE -> {
                    openMemberList = 2
                    action!!.createMeetingSetting.meetingType = meetingType
                    action.createMeetingSetting.meetingName = meetingName
                    action.createMeetingSetting.bizScene = "singleChat"
                    bizScene = "singleChat"
                    startCreateMeeting(action.createMeetingSetting)
                }
                VideoMeetingAction.AVMEETING_TYPE_PROFILE -> {
                    openMemberList = 2
                    action!!.createMeetingSetting.meetingType = meetingType
                    action.createMeetingSetting.meetingName = meetingName
                    action.createMeetingSetting.bizScene = "userProfile"
                    bizScene = "userProfile"
                    startCreateMeeting(action.createMeetingSetting)
                }
                VideoMeetingAction.AVMEETING_TYPE_GROUPS -> {
                    openMemberList = 3
                    val setting = CreateMeetingSetting.createSetting(meetingName, meetingType, "groupChat")
                    bizScene = "groupChat"
                    startCreateMeeting(setting)
                }
                VideoMeetingAction.AVMEETING_TYPE_MEETING_LIST -> {
                    openMemberList = 1
                    val setting = CreateMeetingSetting.createSetting(meetingName, meetingType, "meetingList")
                    bizScene = "meetingList"
                    startCreateMeeting(setting)
                }
                // This branch leaves openMemberList and bizScene unchanged and goes through
                // reCreateMeeting instead of startCreateMeeting.
                VideoMeetingAction.AVMEETING_TYPE_MEETING_LIST_ITEM -> {
                    action!!.createMeetingSetting.bizScene = "meetingList"
                    action.createMeetingSetting.meetingName = meetingName
                    reCreateMeeting(action.createMeetingSetting)
                }
                else -> {
                    openMemberList = 1
                    // With a null action, the bizScene set in onCreate is used, which is an empty
                    // string when none was given.
                    if (action != null) {
                        bizScene = action.createMeetingSetting.bizScene
                    }
                    val setting = CreateMeetingSetting.createSetting(meetingName, meetingType, bizScene)
                    startCreateMeeting(setting)
                }
            }
        }
    }

    private var progressDialog: TaurusProgressDialog? = null
    /**
     * One dialog instance is reused across attempts; it can be cancelled, and the create callback
     * dismisses it either way.
     */
    private fun showProgress() {
        if (progressDialog == null) {
            progressDialog = TaurusProgressDialog()
        }
        val option = TaurusProgressDialog.ProgressOption()
        option.cancelable = true
        progressDialog!!.show(activity, option)
    }

    /**
     * Copies the pre-create code into the setting, so the server can reuse the pre-created
     * meeting; an empty code means no such meeting exists.
     */
    private fun startCreateMeeting(setting: CreateMeetingSetting) {
        showProgress()
        setting.meetingCode = meetingCode
        reportCallEvent("create", "user", MeetingSessionManager.getCurrentMeetingType(),
                MeetingSessionManager.getCurrentMeetingUuid(), "", 0)
        AVMeetingApiManager.createMeetingV2(setting, callBack)
    }

    /**
     * Here the stored code is passed as its own argument and not written into the setting; no
     * create event is reported in this path.
     */
    private fun reCreateMeeting(setting: CreateMeetingSetting) {
        showProgress()
        AVMeetingApiManager.reCreateMeetingV2(setting, meetingCode, callBack)
    }

    companion object {
        /**
         * The only place shown that fills the "avmeeting_action" argument that the lifecycle
         * methods read.
         */
        fun newInstance(action: VideoMeetingAction): PreCreateMeetingFragment {
            val fragment = PreCreateMeetingFragment()
            val bundle = Bundle()
            bundle.putParcelable("avmeeting_action", action)
            fragment.arguments = bundle
            return fragment
        }
    }
}
