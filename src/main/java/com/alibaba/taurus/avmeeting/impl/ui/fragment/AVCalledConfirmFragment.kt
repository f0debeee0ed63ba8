package com.alibaba.taurus.avmeeting.impl.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.ui.BaseFragment
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.avmeeting.api.AVMeetingService
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp
import com.alibaba.taurus.avmeeting.api.CreateMeetingSetting
import com.alibaba.taurus.avmeeting.api.MeetingModuleInterface
import com.alibaba.taurus.avmeeting.api.UserConfig
import com.alibaba.taurus.avmeeting.api.model.VideoPayload
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.call.AVCallManager
import com.alibaba.taurus.avmeeting.impl.ui.VideoMeetingConfirmActivity
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.avmeeting.impl.utils.isActivityAlive

/**
 * An incoming one-to-one call (voiceCall or videoCall): who calls, accept or reject. Accepting
 * joins the call's meeting as the meeting invitation does; rejecting sends the refusal.
 */
class AVCalledConfirmFragment : BaseFragment() {

    private val tag = "AVCalledConfirmFragment"
    private var payload: VideoPayload? = null
    private var acceptCalled = false
    private var muteAudio = false // the microphone and camera that he chooses before accepting
    private var cameraOpen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        payload = arguments?.getSerializable("video_meeting_payload") as? VideoPayload
        payload?.let { AVCallManager.onIncomingCall(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.avmeeting_fragment_meeting_confirm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val isVideo = isVideoCall()
        for (row in intArrayOf(R.id.asv_microphone, R.id.asv_camera, R.id.asv_speaker)) {
            view.findViewById<View>(row).visibility = View.GONE // the toggles choose here; the call routes its own sound
        }
        view.findViewById<TextView>(R.id.invite_name).text = payload?.inviteName
        view.findViewById<TextView>(R.id.invite_org).text = payload?.inviteOrg
        view.findViewById<TextView>(R.id.meeting_title).setText(
            if (isVideo) R.string.meeting_confirm_title else R.string.meeting_confirm_title_voice)
        view.findViewById<IconFontTextView>(R.id.avmeeting_accept_btn).setText(
            if (isVideo) R.string.icon_video_fill else R.string.icon_phone_fill)
        cameraOpen = isVideo // the call joins with the camera on for a video call, with the microphone on
        updateMicUi(view, muteAudio) // the toggles drawn as the meeting invitation's confirm draws them
        updateCameraUi(view, !cameraOpen)
        view.findViewById<IconFontTextView>(R.id.avmeeting_toggle_mic_icon).setOnClickListener {
            muteAudio = !muteAudio
            updateMicUi(view, muteAudio)
        }
        view.findViewById<IconFontTextView>(R.id.avmeeting_toggle_camera_icon).setOnClickListener {
            cameraOpen = !cameraOpen
            updateCameraUi(view, !cameraOpen)
        }
        view.findViewById<IconFontTextView>(R.id.avmeeting_reject_btn).setOnClickListener {
            MeetingLogger.logInfo(tag, "reject call by user")
            stopConfirm()
            BundlePlatform.getService(AVMeetingService::class.java)
                ?.prepareMeeting(CreateMeetingSetting.createSetting(payload?.meetingId)) // sends refuseMeeting
            AVCallManager.endRinging()
            activity?.finish()
        }
        view.findViewById<IconFontTextView>(R.id.avmeeting_accept_btn).setOnClickListener {
            MeetingLogger.logInfo(tag, "accept call by user")
            stopConfirm()
            acceptCall()
        }
    }

    private fun isVideoCall() = TextUtils.equals(payload?.meetingType, "videoCall")

    private fun stopConfirm() {
        (activity as? VideoMeetingConfirmActivity)?.stopPresenter()
    }

    private fun acceptCall() {
        if (acceptCalled) return
        acceptCalled = true
        val setting = CreateMeetingSetting.createSetting(payload?.meetingId, "windowModal")
        BundlePlatform.getService(AVMeetingService::class.java)?.createReserveMeeting(setting,
            object : BaseServiceCallBack<CreateMeetingResp> {
                override fun onSuccess(result: CreateMeetingResp) {
                    acceptCalled = false
                    if (!isActivityAlive(activity)) return
                    val config = UserConfig()
                    config.userId = LoginManager.getInstance().accessToken
                    config.openCameraDefault = cameraOpen
                    config.muteAudioDefault = muteAudio
                    config.meetingType = payload?.meetingType
                    config.openSpeakerDefault = isVideoCall()
                    config.bizScene = "windowModal"
                    AVCallManager.endRinging() // answered: the call's screen starts the call
                    MeetingModuleInterface.getImpl()!!.handleCreateMeetingResult(activity, config, result)
                    activity?.finish()
                }

                override fun onFailure(error: BaseErrorMessage) {
                    acceptCalled = false
                    AVCallManager.endRinging()
                    if (!isActivityAlive(activity)) return
                    ToastUtil.showToast(DinggovAppContext.getApplication(), error.errorMsg)
                    activity?.finish()
                }
            })
    }

    companion object {
        fun newInstance(payload: VideoPayload): AVCalledConfirmFragment {
            val fragment = AVCalledConfirmFragment()
            fragment.arguments = Bundle().also { it.putSerializable("video_meeting_payload", payload) }
            return fragment
        }
    }
}
