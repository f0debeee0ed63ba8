/*
 * Shows a pre-join screen for a meeting passed in through fragment arguments, with a camera
 * preview and camera, speaker and microphone settings. onCreateView first parses the arguments
 * into a meeting model plus camera and scene defaults. It then binds the inviter's name, avatar
 * and meeting code, wires the toggles, registers headset listeners and starts an optional
 * background pre-join. The pre-join asks the session manager to join early unless it has been
 * disabled by missing audio permission, a failed config, an error, a dead activity or an earlier
 * join tap. Tapping join calls createReserveMeeting and hands the result to the meeting module,
 * offering a forced retry on error code 1001. The fields cameraOn and speakerOn are written by the
 * toggles and the headset handler and read by both join paths.
 */
package com.alibaba.taurus.avmeeting.impl.ui.fragment

import android.Manifest
import android.content.DialogInterface
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.core.app.ActivityCompat

import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.alimeeting.uisdk.showCommonDialog
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.contact.ContactService
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.ui.BaseFragment
import com.alibaba.dinggov.ui.components.MyAlertDialog
import com.alibaba.dinggov.ui.widget.TaurusProgressDialog
import com.alibaba.dinggov.ui.widget.avatar.TaurusAvatarImageView
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.api.AVMeetingService
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp
import com.alibaba.taurus.avmeeting.api.CreateMeetingSetting
import com.alibaba.taurus.avmeeting.api.MeetingModuleInterface
import com.alibaba.taurus.avmeeting.api.UserConfig
import com.alibaba.taurus.avmeeting.api.action.VideoMeetingAction
import com.alibaba.taurus.avmeeting.api.model.MeetingListModel
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.api.AVMeetingApiManager
import com.alibaba.taurus.avmeeting.impl.receiver.HeadestMsg
import com.alibaba.taurus.avmeeting.impl.receiver.HeadsetPlugReceiver
import com.alibaba.taurus.avmeeting.impl.ui.widget.AvSettingView
import com.alibaba.taurus.avmeeting.impl.ui.widget.PreCameraView
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.avmeeting.impl.utils.buildJoinConfig
import com.alibaba.taurus.avmeeting.impl.utils.checkCameraPermission
import com.alibaba.taurus.avmeeting.impl.utils.isActivityAlive
import com.alibaba.taurus.avmeeting.impl.utils.reportSystemEvent
import com.alibaba.taurus.dingguard.api.DingguardBizService
import com.alibaba.taurus.network.ServiceCallBack
import com.alibaba.taurus.user.interfaze.bean.UserBean
import com.alibaba.taurus.user.interfaze.condition.UserObtainCondition
import com.alibaba.taurus.user.interfaze.service.UserBeanService
import com.selrovel.protocol.media.MediaIdManager

import java.util.Locale

/**
 * Needs the action argument that newInstance puts in place; without it mModel stays null, no
 * meeting details are bound, pre-join is turned off and the join button does nothing.
 */
class PreJoinMeetingFragment : BaseFragment(), View.OnClickListener {
    /**
     * These lateinit views are assigned in onCreateView, and onResume, onPause and onDestroyView
     * use pcvView, so they rely on that view having been created.
     */
    lateinit var pcvView: PreCameraView
    lateinit var asvMicroPhone: AvSettingView
    lateinit var asvCamera: AvSettingView
    lateinit var asvSpeaker: AvSettingView
    private var avatarView: TaurusAvatarImageView? = null
    private var userNameView: TextView? = null
    private var subTitleView: TextView? = null
    private var progressDialog: TaurusProgressDialog? = null
    private var alertDialog: MyAlertDialog? = null
    /**
     * Set only when the model's type is "voice"; for any other type it stays null and is passed as
     * null into each UserConfig.
     */
    var meetingType: String? = null
    /**
     * Both flags start true; cameraOn is cleared for voice meetings and each flag follows its
     * toggle, and speakerOn also follows the headset state.
     */
    var speakerOn = true
    var cameraOn = true
    /**
     * Stays empty unless the action's join type is the IM banner or the meeting list.
     */
    var bizScene = ""
    /**
     * Copied once from the session manager when the fragment is constructed and only ever set to
     * false here; joinMeeting later reads it to decide whether to update the pre-joined session.
     */
    private var preJoinEnabled = MeetingSessionManager.isPreJoinEnabled
    /**
     * Set by the join tap so that a pre-join response arriving afterwards does not start a second,
     * early join.
     */
    private var quickClicked = false
    private val tag = "PreJoinMeetingFragment"
    private var mModel: MeetingListModel? = null
    private var headsetReceiver: HeadsetPlugReceiver? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must run before the model and cameraOn are read below, since it fills both from the
        // arguments.
        loadMeetingAction()
        val view = inflater.inflate(
            R.layout.avmeeting_view_pre_meeting_attend_mask_view,
            container, false
        )
        view.findViewById<Button>(R.id.av_btn_cancel_meeting).setOnClickListener(this)
        view.findViewById<Button>(R.id.av_btn_join_meeting).setOnClickListener(this)
        avatarView = view.findViewById(R.id.av_user_icon)
        userNameView = view.findViewById(R.id.av_user_name)
        subTitleView = view.findViewById(R.id.tv_av_sub_title)
        val meetingIdView = view.findViewById<TextView>(R.id.tv_meeting_id)
        mModel?.let {

            updateSubTitle(it.userName, it.title)
            bindAvatar(avatarView, it.userName, it.avatar)
            meetingIdView.text =
                String.format(Locale.getDefault(), getString(R.string.avmeeting_id), it.meetingCode)
            // With neither a name nor an avatar in the model, the inviter is looked up by id and
            // the avatar is bound again when that lookup returns.
            if (TextUtils.isEmpty(it.userName) && TextUtils.isEmpty(it.avatar)) {
                fetchUserBean(it.inviterId)
            }
        }
        pcvView = view.findViewById<PreCameraView>(R.id.pcv_view).also { preCameraView ->
            preCameraView.bind(activity)
            asvMicroPhone = view.findViewById(R.id.asv_microphone)
            asvCamera = view.findViewById(R.id.asv_camera)
            asvSpeaker = view.findViewById(R.id.asv_speaker)

            if (!cameraOn) {
                // 相机未开启时暂停预览
                preCameraView.pauseCamera()
            }
            asvCamera.isChangeEnable = cameraOn // a tap turns on a camera that a voice meeting opens with off
            asvCamera.updateState(cameraOn)
            // Turning on checks camera permission: if granted, the preview resumes and is shown;
            // if denied, the toggle is locked and the camera stays off. Turning off pauses and
            // hides the preview.
            asvCamera.setOnStateChangeListener(object : AvSettingView.OnStateChangeListener {
                override fun onStateChanged(isOn: Boolean) {
                    if (isOn) {
                        checkCameraPermission(activity, {
                            cameraOn = true
                            preCameraView.resumeCamera()
                            preCameraView.visibility = View.VISIBLE
                        }, {
                            asvCamera.isChangeEnable = false
                            cameraOn = false
                        })
                    } else {
                        cameraOn = false
                        preCameraView.pauseCamera()
                        preCameraView.visibility = View.GONE
                    }
                }
            })

            // Only the flag changes here; the value is read when a UserConfig is built for
            // pre-join or join.
            asvSpeaker.setOnStateChangeListener(object : AvSettingView.OnStateChangeListener {
                override fun onStateChanged(isOn: Boolean) {
                    speakerOn = isOn
                }
            })

            // Registered once per view creation and undone in onDestroyView.
            registerHeadset()
            // Called after asvMicroPhone is assigned, because the pre-join callback reads its
            // isChangeEnable to decide muteAudioDefault.
            preJoinMeeting()
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // onPause stops the camera every time, so returning to the screen restores the preview
        // only when the camera is meant to be on.
        if (cameraOn) {
            pcvView.resumeCamera()
        }

    }

    override fun onPause() {
        super.onPause()
        pcvView.stopCamera()
    }

    private fun preJoinMeeting() {
        MeetingLogger.logVerbose(tag, "preJoinMeeting $preJoinEnabled")
        // Pre-join needs audio record permission; without it, pre-join stays off for the rest of
        // this fragment, which also makes joinMeeting skip updateSessionConfig.
        if (preJoinEnabled && ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            MeetingLogger.logError(tag, "no audio record permission, stop pre join")
            preJoinEnabled = false
        }
        // A null or empty meeting code falls through to the run block below and turns pre-join
        // off; with a code but pre-join already off, nothing is requested.
        mModel?.meetingCode?.takeIf { !TextUtils.isEmpty(it) }?.also { meetingCode ->
            if (preJoinEnabled) {
                AVMeetingApiManager.getPreMeetingInfo(meetingCode, object : ServiceCallBack<CreateMeetingResp>() {
                    override fun onSuccess(result: CreateMeetingResp?) {

                        // Built from the toggle state at the moment the response arrives, so
                        // changes the user makes while the request is in flight are included.
                        val userConfig = UserConfig().also {
                            it.userId = LoginManager.getInstance().getAccessToken()
                            it.openCameraDefault = cameraOn
                            it.meetingType = meetingType
                            it.openSpeakerDefault = speakerOn
                            it.muteAudioDefault = !asvMicroPhone.isChangeEnable
                            it.bizScene = bizScene
                        }
                        val joinConfig = buildJoinConfig(userConfig, result)
                        // A config that cannot be built turns pre-join off, so a later join goes
                        // ahead without updating a session.
                        if (joinConfig == null) {
                            MeetingLogger.logError(tag, "buildJoinConfig failed, degrade")
                            preJoinEnabled = false
                            return
                        }
                        if (!preJoinEnabled) {
                            // 预加入非业务主动关闭的话，不应该执行真正加入
                            return
                        }
                        // The response can arrive after the screen has closed, in which case no
                        // session is started.
                        if (!isActivityAlive(activity)) {
                            MeetingLogger.logError(
                                tag,
                                "getPreMeetingInfo holder activity is not activate, ignore"
                            )
                            return
                        }
                        if (quickClicked) {
                            MeetingLogger.logError(tag, "user quickClickEnter, ignore pre join")
                            return
                        }
                        // 请求开始预加入会议中
                        joinConfig.preJoin = true
                        // Marking the config with preJoin before the session is created lets the
                        // session manager tell this early join apart from the real one made by the
                        // join button.
                        MeetingSessionManager.getOrCreateSession(joinConfig)
                            .joinOrResumeMeeting(null, null, null)
                        reportSystemEvent(
                            "pre_enter_meeting",
                            joinConfig.meetingType,
                            joinConfig.meetingDetailConfig?.meetingUUID
                        )
                    }

                    // Turning pre-join off here also stops joinMeeting from calling
                    // updateSessionConfig for a session that was never started.
                    override fun onError(errorMessage: BaseErrorMessage) {
                        // 预加入失败，关闭预加入
                        preJoinEnabled = false
                    }
                })
            }
        } ?: run {
            MeetingLogger.logError(tag, "model or meetingCode is null")
            preJoinEnabled = false
        }

    }

    /**
     * The title is written whenever either value is non-empty, so a model with a user name but no
     * title still overwrites the subtitle with that missing title.
     */
    private fun updateSubTitle(userName: String?, title: String?) {
        if ((userName != null && !TextUtils.isEmpty(userName)) ||
            (title != null && !TextUtils.isEmpty(title))
        ) {
            subTitleView?.text = title
        }
    }

    /**
     * Looks the user up by keyword; if the service is not registered nothing happens, and on error
     * the view keeps whatever was bound from the model.
     */
    private fun fetchUserBean(userId: String?) {
        if (TextUtils.isEmpty(userId)) {
            MeetingLogger.logError(tag, "getUserInfo userId is null")
            return
        }
        BundlePlatform.getService(UserBeanService::class.java)?.also {
            it.loadUser(
                UserObtainCondition.Builder().setKeyword(userId).build(),
                object : BaseServiceCallBack<UserBean> {
                    override fun onSuccess(result: UserBean) {
                        bindAvatar(
                            avatarView,
                            result.name?.value,
                            result.avatar?.value
                        )
                    }

                    override fun onError(errorMessage: BaseErrorMessage) {
                        MeetingLogger.logError(
                            tag,
                            "getUserBean error = ${errorMessage.errorCode},${errorMessage.errorMsg}"
                        )
                    }
                })
        }
    }

    /**
     * Receives headset messages through BundlePlatform once registerHeadset has run; a null
     * message is ignored and the enable flag is passed to updateEarphoneState.
     */
    private var headsetMessageReceiver = object : MessageReceiver<HeadestMsg> {
        override fun onMessage(message: HeadestMsg?) {
            handleHeadsetMessage(message)
        }

        private fun handleHeadsetMessage(headestMsg: HeadestMsg?) {
            headestMsg?.let {
                val headset = it.enable
                updateEarphoneState(headset)
            }
        }

    }

    /**
     * Registers both the bundle-level message receiver and a broadcast receiver for
     * ACTION_HEADSET_PLUG on the activity; with no activity neither is registered and
     * headsetReceiver stays null.
     */
    private fun registerHeadset() {
        if (activity == null) return
        BundlePlatform.registerReceiver(HeadestMsg::class.java, headsetMessageReceiver)
        headsetReceiver = HeadsetPlugReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction(AudioManager.ACTION_HEADSET_PLUG)
        activity?.registerReceiver(headsetReceiver, intentFilter)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The camera is released before the activity check, so it is freed even when the receivers
        // cannot be unregistered.
        pcvView.destroyCamera()
        if (activity == null) return;

        activity?.unregisterReceiver(headsetReceiver)
        BundlePlatform.unregisterReceiver(HeadestMsg::class.java, headsetMessageReceiver)
    }

    /**
     * A connected headset greys out and disables the speaker toggle, shows a toast and switches it
     * to the earphone icon and text; disconnecting restores the speaker look. Either way speakerOn
     * is set directly, replacing whatever the toggle last reported.
     */
    private fun updateEarphoneState(overridefirst: Boolean) {
        if (overridefirst) {
            asvSpeaker.setIconFontColor(R.color.avmeeting_unable_color)
            asvSpeaker.isEnabled = false
            ToastUtil.show(
                DinggovAppContext.getApplication(),
                DinggovAppContext.getApplication().getString(R.string.avmeeting_earphone)
            )
            asvSpeaker.setIconFont(DinggovAppContext.getApplication().getString(R.string.taurus_icon_earphone_line))
            asvSpeaker.setText(DinggovAppContext.getApplication().getString(R.string.avmeeting_earphone))
            speakerOn = false
        } else {
            asvSpeaker.setIconFontColor(R.color.taurusColorWhite)
            asvSpeaker.isEnabled = true
            asvSpeaker.setIconFont(DinggovAppContext.getApplication().getString(R.string.taurus_icon_speakeron_line))
            asvSpeaker.setText(DinggovAppContext.getApplication().getString(R.string.meeting_speaker_text))
            speakerOn = true
        }

    }

    /**
     * Returns the logged-in staff member's name from the contact service, or an empty string when
     * the service or the staff record is missing.
     */
    private fun currentUserName(): String {
        val contactService = BundlePlatform.getService(ContactService::class.java)
        contactService?.let {
            val token = LoginManager.getInstance().getAccessToken()
            val staff = contactService.getStaff(token)
            staff?.also {
                return it.name
            }
        }
        return ""
    }


    /**
     * Reads the action under the same key newInstance writes and parses its meetingModelJson into
     * the model. A voice meeting turns the camera off and records its type, and the join type
     * picks bizScene.
     */
    private fun loadMeetingAction() {
        arguments?.also { argument ->
            val action =
                argument.getParcelable<VideoMeetingAction>("avmeeting_action")
            action?.also {
                mModel = JSON.parseObject(action.meetingModelJson, MeetingListModel::class.java)
                if (TextUtils.equals("voice", mModel?.meetingType)) {
                    // 语音
                    cameraOn = false
                    meetingType = mModel?.meetingType
                }
                // 判断 imBanner 标识符
                when (action.avmeetingType) {
                    VideoMeetingAction.AVMEETING_JOIN_TYPE_IMBANNER -> {
                        bizScene = "imBanner"
                    }
                    VideoMeetingAction.AVMEETING_JOIN_TYPE_MEETING_LIST -> {
                        bizScene = "meetingList"
                    }
                }
            }
        }

    }


    /**
     * The avatar URL is passed on only when isMediaAvatar accepts it; otherwise only the name is
     * bound, with a null URL.
     */
    private fun bindAvatar(view: TaurusAvatarImageView?, userName: String?, avatarUrl: String?) {
        // 只绑定合格的头像地址
        if (isMediaAvatar(avatarUrl)) {
            view?.setAvatar(userName, avatarUrl)
        } else {
            view?.setAvatar(userName, null)
        }
    }

    /**
     * Empty input gives false. A media id URI counts when it converts to an HTTP URL without
     * throwing; any other string counts when a media id object can be made from it. Anything
     * thrown along the way gives false.
     */
    private fun isMediaAvatar(avatarUrl: String?): Boolean {
        var isMedia = false
        if (!TextUtils.isEmpty(avatarUrl)) {
            val mediaIdUri = MediaIdManager.isMediaIdUri(avatarUrl)
            try {
                if (mediaIdUri) {
                    MediaIdManager.transferToHttpUrl(avatarUrl)
                } else {
                    // 判断mediaIdStr能否转换成mediaId
                    val mediaIdStr = MediaIdManager.transferToMediaIdFromUrl(avatarUrl)
                    val mediaId = MediaIdManager.transferToMediaIdObj(mediaIdStr)
                    return mediaId != null
                }
                isMedia = true
            } catch (e: Throwable) {
            }
        }
        return isMedia
    }

    /**
     * Cancel checks the pre-join state with the session manager, stops and resets the guard
     * service and closes the activity; join refreshes and enables the guard service, blocks any
     * pending pre-join and joins without forcing.
     */
    override fun onClick(v: View?) {
        v?.also {
            when (v.id) {
                R.id.av_btn_cancel_meeting -> {
                    MeetingSessionManager.checkPreJoinState()
                    BundlePlatform.getService(DingguardBizService::class.java)?.stop()
                    BundlePlatform.getService(DingguardBizService::class.java)?.reset()
                    activity?.finish()
                }
                R.id.av_btn_join_meeting -> {
                    mModel?.also {
                        BundlePlatform.getService(DingguardBizService::class.java)?.refresh()
                        BundlePlatform.getService(DingguardBizService::class.java)?.setEnabled(true)
                        quickClicked = true
                        joinMeeting(it, "N")
                    }
                }
            }
        }
    }

    /**
     * Only "Y" sets force; the first attempt passes "N" and the error dialog below retries with
     * "Y".
     */
    private fun joinMeeting(model: MeetingListModel, force: String) {
        val createMeetingSetting = CreateMeetingSetting.createSetting(model.meetingCode, bizScene)
        createMeetingSetting.force = force == "Y"
        val avMeetingService = BundlePlatform.getService(AVMeetingService::class.java)
        // Throws if the meeting service is not registered.
        avMeetingService!!.createReserveMeeting(
            createMeetingSetting,
            object : BaseServiceCallBack<CreateMeetingResp> {
                override fun onSuccess(result: CreateMeetingResp?) {
                    // The tap is traced before the activity check, so it is recorded even when the
                    // screen has already closed.
                    TraceUtils.logNamedEvent(pageName, "Button_clk_in_video_meet")
                    if(!isActivityAlive(activity)) {
                        MeetingLogger.logError(tag, "joinMeeting holder activity is not activate, ignore")
                        return
                    }
                    if (result == null) {
                        MeetingLogger.logError(tag, "joinMeeting result is null")
                        ToastUtil.show(DinggovAppContext.getApplication(), DinggovAppContext.getApplication().getString(R.string.av_server_data_error))
                        return
                    }
                    val userConfig = UserConfig().also {
                        it.userId = LoginManager.getInstance().getAccessToken()
                        it.openCameraDefault = cameraOn
                        it.meetingType = meetingType
                        // Unlike the pre-join config, this one marks the user as master.
                        it.isMaster = true
                        it.openSpeakerDefault = speakerOn
                        it.muteAudioDefault = !asvMicroPhone.isChangeEnable
                        it.bizScene = bizScene
                    }
                    // A session already started by pre-join is updated with the real response, so
                    // the camera, speaker and microphone choices at join time win.
                    if(preJoinEnabled) {
                        MeetingSessionManager.updateSessionConfig(result.meetingCode, userConfig, result)
                    }
                    if (context != null && activity != null) {
                        MeetingModuleInterface.getImpl()!!.handleCreateMeetingResult(context!!, userConfig, result)
                        activity!!.finish()
                    }
                }

                override fun onError(errorMessage: BaseErrorMessage) {
                    if(!isActivityAlive(activity)) {
                        MeetingLogger.logError(tag, "joinMeeting holder activity is not activate, ignore")
                        return
                    }
                    if ("1001" == errorMessage.errorCode) {
                        // The dialog is built once and reused, so its retry always joins with the
                        // model from the first 1001 error.
                        if (alertDialog == null) {
                            alertDialog = MyAlertDialog.Builder(activity)
                                    .setMessage(getString(R.string.avmeeting_join_avmeeting_tip))
                                    .setPositiveButton(getString(R.string.avmeeting_answer_call), DialogInterface.OnClickListener { _, _ ->
                                        joinMeeting(model, "Y")
                                    })
                                    .setNegativeButton(getString(R.string.cancel), null)
                                    .create()
                        }
                        alertDialog!!.show()
                    } else if (errorMessage.errorCode == "30008") {
                        showCommonDialog(errorMessage.errorMsg, requireActivity())
                    } else {
                        ToastUtil.show(activity, errorMessage.errorMsg)
                    }
                }

            })
    }

    /**
     * Reuses one dialog instance; the user can cancel it.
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
     * Throws if called before showProgress has created the dialog.
     */
    fun hideProgress() {
        progressDialog!!.dismiss()
    }

    companion object {

        /**
         * Stores the action under the key that loadMeetingAction reads back in onCreateView.
         */
        fun newInstance(
            action: VideoMeetingAction
        ): PreJoinMeetingFragment {
            val fragment = PreJoinMeetingFragment()
            val bundle = Bundle()
            bundle.putParcelable("avmeeting_action", action)
            fragment.arguments = bundle
            return fragment
        }
    }

}
