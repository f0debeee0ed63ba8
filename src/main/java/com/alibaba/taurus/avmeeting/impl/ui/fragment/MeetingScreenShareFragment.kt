/*
 * Shows another participant's shared screen full-size, with the presenter's own tile, meeting
 * controls and speaking info layered on top. onCreate takes the EGL context and meeting manager
 * from the session that matches the join config's meeting code. onCreateView takes the two
 * participants from the activity-scoped session view model. onViewCreated then wires the views,
 * and setupViews installs click handlers and LiveData observers tied to the view lifecycle. Those
 * observers rebind the video views as the staging list changes, follow audio, video and role
 * state, and pop the fragment off the back stack when sharing stops.
 */
package com.alibaba.taurus.avmeeting.impl.ui.fragment

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.alimeeting.uisdk.AliMeetingJoinConfig
import com.alibaba.alimeeting.uisdk.AudioDeviceType
import com.alibaba.alimeeting.uisdk.MeetingSessionViewModel
import com.alibaba.alimeeting.uisdk.common.BaseFragment
import com.alibaba.alimeeting.uisdk.guide.createApplyTipPopup
import com.alibaba.alimeeting.uisdk.model.Participant
import com.alibaba.alimeeting.uisdk.showLeaveActionSheet
import com.alibaba.alimeeting.uisdk.util.OpenCameraManager
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.ui.widget.IconFontImageView
import com.alibaba.dinggov.util.AndroidUtil
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.message.ScreenShareStateMessage
import com.alibaba.taurus.avmeeting.impl.talking.TalkingManager
import com.alibaba.taurus.avmeeting.impl.ui.widget.AvToggleMenu
import com.alibaba.taurus.avmeeting.impl.ui.widget.ParticipantShowView
import com.alibaba.taurus.avmeeting.impl.ui.widget.ParticipantVideoView
import com.alibaba.taurus.avmeeting.impl.ui.widget.SpeakTipView
import com.alibaba.taurus.avmeeting.impl.ui.widget.notification.TaurusApplyTalkActionView
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.avmeeting.impl.utils.isApplyTalkTipShown
import com.alibaba.taurus.avmeeting.impl.utils.setApplyTalkTipShown
import com.alibaba.taurus.avmeeting.impl.utils.showCenterToast
import com.alibaba.taurus.avmeeting.impl.utils.showNeedApplyDialog
import com.alibaba.taurus.avmeeting.impl.viewmodel.MeetingOperateViewModel
import com.alibaba.taurus.uikit.widget.ZoomFrameLayout
import com.alibaba.taurus.uikit.widget.popup.TaurusPopup
import com.obravex.meeting.api.AMSDKMeetingManager
import com.obravex.meeting.api.render.AMSDKEglBase

/**
 * MeetingScreenShareFragment 分享屏幕的时候显示的share页面
 */
class MeetingScreenShareFragment : BaseFragment() {

    /**
     * Renders the shared-screen stream of screenShareParticipant; assigned in onViewCreated, so it
     * must not be touched before the view exists.
     */
    lateinit var screenAreaVideo: ParticipantVideoView //其他人分享屏幕视频界面
    /**
     * Small tile for memberParticipant; it can be hidden with the eye icon and carries that icon
     * in its end menu.
     */
    lateinit var screenPresenter: ParticipantShowView //分享者

    /**
     * Both view models are scoped to the activity in onCreateView, so their LiveData is shared
     * with the other meeting fragments of the same activity; they stay null if lookup fails.
     */
    var sessionViewModel: MeetingSessionViewModel? = null
    var operateViewModel: MeetingOperateViewModel? = null

    /**
     * Taken once from screenShareWrapper in onCreateView and compared by uuid against each
     * staging-list update to decide which view to refresh.
     */
    var screenShareParticipant: Participant? = null
    var memberParticipant: Participant? = null

    /**
     * Comes from the session holder in onCreate; while it is null, bindScreenShare and
     * bindMemberParticipant do nothing.
     */
    var eglBase: AMSDKEglBase? = null
    var meetingManager: AMSDKMeetingManager? = null

    /**
     * Looks the tip view up on each event, so events arriving after the view is gone are ignored;
     * registered in onViewCreated and removed in onDestroyView.
     */
    private val talkingChangeCallback = object : TalkingManager.OnTalkingChangeCallback {
        override fun onTalkingChanged(content: String) {
            val speakTipView = view?.findViewById<SpeakTipView>(R.id.speakTipView)
            speakTipView?.showTalkingInfo(content)
        }

        override fun onTalkingStopped() {
            val speakTipView = view?.findViewById<SpeakTipView>(R.id.speakTipView)
            speakTipView?.showNoTalk()
        }
    }

    /**
     * Apply-to-talk guide popup created by showGuide; kept so later state changes or configuration
     * changes can dismiss it.
     */
    private var popup: TaurusPopup? = null

    /**
     * Toggled on each tap of the zoom view; when set, the next tap shows the control widgets.
     */
    var controlsVisible = false


    /**
     * When false, the first non-null offline-member update is swallowed without showing the apply
     * banner; after that it is true and banners appear normally.
     */
    private var applyTipRightShow = true

    companion object {
        /**
         * Stores the join config and banner flag under the same keys that onCreate reads back, so
         * those keys must stay in step.
         */
        fun newInstance(joinConfig: AliMeetingJoinConfig, applyTipRightShow: Boolean = true): MeetingScreenShareFragment {
            val fragment = MeetingScreenShareFragment()
            val fragmentArguments = Bundle()
            fragmentArguments.putSerializable("JOIN_MEETING_CONFIG", joinConfig)
            fragmentArguments.putBoolean("isHorizontalApplyTipRightShow", applyTipRightShow)
            fragment.arguments = fragmentArguments
            return fragment
        }
    }

    val logTag = "MeetingScreenShareFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or wrong-typed argument gives a null config, a null meeting code and then
        // possibly no session.
        val config = arguments?.getSerializable("JOIN_MEETING_CONFIG") as AliMeetingJoinConfig?
        applyTipRightShow = arguments?.getBoolean("isHorizontalApplyTipRightShow") ?: false
        // 从持有的session 中拿到初始化资源
        val holder = MeetingSessionManager.getSession(config?.meetingCode)
        // With no session holder both values stay null; the fragment still shows its controls but
        // binds no video.
        eglBase = holder?.eglBase
        meetingManager = holder?.meetingManager
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        try {
            // Activity scope is required so this fragment sees the same session state as the
            // screen that opened it.
            sessionViewModel = ViewModelProviders.of(requireActivity()).get(MeetingSessionViewModel::class.java)
            operateViewModel = ViewModelProviders.of(requireActivity()).get(MeetingOperateViewModel::class.java)
        } catch (e: java.lang.Exception) {
            MeetingLogger.logException("MeetingLoadingFragment", "onCreate", e)
        }

        // Read before inflation so setupViews can render both participants immediately, before any
        // staging-list update arrives.
        memberParticipant = sessionViewModel?.screenShareWrapper?.participant
        screenShareParticipant = sessionViewModel?.screenShareWrapper?.sharingParticipant
        return inflater.inflate(R.layout.fragment_meeting_screen_share, container, false)
    }


    private fun setupViews(view: View) {

        // Shares popBackToPrevious with onBackPressed and the share-stopped observer, so all exits
        // unwind the stack the same way.
        view.findViewById<View>(R.id.imgBackScreenHandle).setOnClickListener {
            popBackToPrevious()
        }

        requireView().findViewById<TextView>(R.id.titleInfo).text = DinggovAppContext.getApplication().getString(R.string.avmeeting_tip_share_screen, memberParticipant?.name)

        // Seeds the toggles from the current LiveData values; the observers below keep them
        // updated afterwards.
        requireView().findViewById<AvToggleMenu>(R.id.tvAudio).setActivated(sessionViewModel?.isMyAudioOnLive?.value == true)
        requireView().findViewById<AvToggleMenu>(R.id.tvVideo).updateState(sessionViewModel?.isMyVideoOnLive?.value == true)

        requireView().findViewById<ImageView>(R.id.imgHangUp).setOnClickListener {
            showLeaveActionSheet(activity, sessionViewModel)
        }

        requireView().findViewById<ZoomFrameLayout>(R.id.zoomView).setOnClickEvent(object : ZoomFrameLayout.OnClickEvent {
            override fun onNormalClick(view: View?) {
                // Alternates on each plain tap: starting from false, the first tap hides the top
                // bar, bottom tabs and bottom view, and the second tap shows them again.
                if (controlsVisible) {
                    requireView().findViewById<LinearLayout>(R.id.bottomTabContainer).visibility = View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.top_show_area).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.bottom_view).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.bottomTabContainer).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.top_show_area).visibility = View.GONE
                    requireView().findViewById<View>(R.id.bottom_view).visibility = View.GONE
                }
                controlsVisible = !controlsVisible
            }
        })

        requireView().findViewById<IconFontImageView>(R.id.visibleControl).setOnClickListener {
            (updateScreenShareVisibility(true))
        }
        // The ready flag in MeetingSessionManager holds the presenter-tile visibility across
        // fragment instances, so reopening the screen restores the last choice.
        updateScreenShareVisibility(MeetingSessionManager.isReady())

        // Built in code rather than inflated, then added to the presenter tile's end menu at 24dp
        // square; tapping it hides the tile and reveals visibleControl.
        val iconFontImageView = IconFontImageView(context)
        iconFontImageView.setIconFont(DinggovAppContext.getApplication().getString(R.string.taurus_icon_eye_close))
        iconFontImageView.setIconFontColor(DinggovAppContext.getApplication().resources.getColor(R.color.taurusColorWhite))
        iconFontImageView.setPadding(AndroidUtil.dpToPx(DinggovAppContext.getApplication(), 2f), 0, AndroidUtil.dpToPx(DinggovAppContext.getApplication(), 2f), 0)
        iconFontImageView.setOnClickListener {
            updateScreenShareVisibility(false)
        }

        // Flips between landscape with full-screen flag and portrait without it, using the
        // activity's currently requested orientation as the state.
        requireView().findViewById<ImageView>(R.id.btnLandscape).setOnClickListener {
            if (activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }

        screenPresenter.addEndMenuView(iconFontImageView, AndTools.dpToPixel(DinggovAppContext.getApplication(), 24f), AndTools.dpToPixel(DinggovAppContext.getApplication(), 24f))

        sessionViewModel?.isMyAudioOnLive?.observe(viewLifecycleOwner) { t ->
            if (t != null) {
                // The second argument to updateState selects the apply-to-talk style: for example,
                // lockEnabled true and not the creator gives 1, while the creator always gets 0.
                val needApplyTalk = sessionViewModel?.operateConfig?.lockEnabled == true && sessionViewModel?.isMeetingCreator() == false
                requireView().findViewById<AvToggleMenu>(R.id.tvAudio)
                        .updateState(t, if (needApplyTalk) 1 else 0)
                (showGuide())
            }
        }

        sessionViewModel?.isMyVideoOnLive?.observe(viewLifecycleOwner) { t ->
            if (t != null) {
                // While the camera-open countdown runs, an "off" report is ignored so the toggle
                // does not flicker; onResume forces it on during the countdown.
                if (!t && OpenCameraManager.countingDown) return@observe
                requireView().findViewById<AvToggleMenu>(R.id.tvVideo).updateState(t)
            }
        }

        sessionViewModel?.getMeetingSessionHolder()?.elapsedTime?.observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.timeInfo).text = it
        }


        // Maps the active audio route to its icon; any other device type leaves the current icon
        // unchanged.
        sessionViewModel?.getAudioDeviceTypeLive()?.observe(viewLifecycleOwner) {
            if (it != null) {
                when (it) {
                    AudioDeviceType.SPEAKER_PHONE -> requireView().findViewById<IconFontImageView>(R.id.audioSourceBtn).setIconFont(getText(R.string.taurus_icon_speakeron_line).toString())
                    AudioDeviceType.BLUETOOTH -> requireView().findViewById<IconFontImageView>(R.id.audioSourceBtn).setIconFont(getText(R.string.taurus_icon_bluetooth_line).toString())
                    AudioDeviceType.EARPIECE -> requireView().findViewById<IconFontImageView>(R.id.audioSourceBtn).setIconFont(getText(R.string.taurus_icon_ear_line).toString())
                    AudioDeviceType.WIRED_HEADSET -> requireView().findViewById<IconFontImageView>(R.id.audioSourceBtn).setIconFont(getText(R.string.taurus_icon_earphone_line).toString())
                    else -> {}
                }
            }
        }

        // Any non-null value means sharing ended, so the fragment leaves through the same
        // back-stack logic as the back button.
        sessionViewModel?.getShareStoppedLive()?.observe(viewLifecycleOwner) { participant ->
            if (participant != null) {
                MeetingLogger.logDebug(logTag, "screenCloseShareParticipant")
                popBackToPrevious()
            }
        }

        // Each update is scanned by uuid: the sharer's entry rebinds the screen video and the
        // presenter's entry rebinds the tile; other participants are ignored.
        sessionViewModel?.getStagingParticipantListLive()?.observe(viewLifecycleOwner) { participants ->
            if (participants == null || screenShareParticipant == null || memberParticipant == null) {
                return@observe
            }
            for (participant in participants) {

                if (participant.uuid == screenShareParticipant!!.uuid) {
                    MeetingLogger.logVerbose(logTag, "render screenShareParticipant ${participant.uuid},${participant.name}")
                    bindScreenShare(participant)
                } else if (participant.uuid == memberParticipant!!.uuid) {
                    MeetingLogger.logVerbose(logTag, "render memberParticipant ${participant.uuid},${participant.name}")
                    bindMemberParticipant(participant)
                }
            }
        }

        // Writes the new lock state into operateConfig first, so the audio click handler and
        // showGuide read the updated value.
        operateViewModel?.needApplyTalkFlag?.observe(viewLifecycleOwner) { t ->
            if (t != null) {
                sessionViewModel?.operateConfig?.lockEnabled = t
                val needApplyTalk = t && sessionViewModel?.isMeetingCreator() == false
                requireView().findViewById<AvToggleMenu>(R.id.tvAudio)
                        .updateState(sessionViewModel?.isMyAudioOnLive?.value == true, if (needApplyTalk) 1 else 0)
                (showGuide())
            }

        }

        sessionViewModel?.offlineMemberListLive?.observe(viewLifecycleOwner) {
            if (it == null) {
                return@observe
            }
            // Consumes exactly one update: with the flag false, the first list is skipped and the
            // flag is set to true.
            if (!applyTipRightShow) {
                applyTipRightShow = true
                return@observe
            }

            // One applicant gives "name + apply-to-talk text"; for three applicants the banner
            // reads "first name, wait text, 3, several text". An empty list leaves the label
            // empty, which hides the banner.
            var labInfo = ""
            if (it.isNotEmpty()) {
                labInfo = if (it.size == 1) {
                    "${it[0].member?.userName} ${resources.getString(R.string.av_apply_talk)}"
                } else {
                    "${it[0].member?.userName} ${resources.getString(R.string.av_apply_wait_text)} ${it.size} ${resources.getString(R.string.av_apply_talk_several)}"
                }
            }
            // The banner is only shown while the fragment is visible; otherwise it is hidden
            // instead.
            if (isVisible && !TextUtils.isEmpty(labInfo)) {
                requireView().findViewById<TaurusApplyTalkActionView>(R.id.action_view_apply_talk_share).showAction(labInfo, object : TaurusApplyTalkActionView.ActionCallBack {
                    override fun onConfirm() {
                        MeetingLogger.logInfo(logTag, "taurusApplyTalkActionView.showAction onAction")
                        // Confirming leaves this screen so the applicant list can be handled on
                        // the previous one.
                        if (fragmentManager != null) {
                            fragmentManager!!.popBackStack()
                        }
                        sessionViewModel?.getOnlineCountLive()?.value = 4
                    }

                    override fun onCancel() {
                        MeetingLogger.logInfo(logTag, "taurusApplyTalkActionView.showAction onCancel")
                    }
                })
            } else {
                requireView().findViewById<TaurusApplyTalkActionView>(R.id.action_view_apply_talk_share).visibility = View.GONE
            }
        }


        // Handles a change of host: a new host is unmuted when video or lock control is on. An old
        // host has pending applicants cleared under lock and is muted, or, if not publishing
        // audio, only has the audio LiveData set to false. Participants are refreshed in every
        // case.
        operateViewModel?.roleState?.observe(viewLifecycleOwner) {
            val isVideoEnable = MeetingSessionManager.getCurrentOperateConfig()?.videoEnabled ?: false
            val isLockEnable = MeetingSessionManager.getCurrentOperateConfig()?.lockEnabled ?: false
            if (it == "me_is_new_host") {
                if (isVideoEnable || isLockEnable) {
                    sessionViewModel?.switchMyAudioMuteState(false)
                }
            } else if (it == "me_is_old_host") {
                if (isLockEnable) {
                    sessionViewModel?.offlineMemberListLive?.value = emptyList()
                }
                if (isVideoEnable || isLockEnable) {
                    if (sessionViewModel?.getPublisher()?.isAudioOn == true) {
                        sessionViewModel?.switchMyAudioMuteState(true)
                    } else {
                        sessionViewModel?.isMyAudioOnLive?.value = false
                    }

                }
            }
            sessionViewModel?.refreshParticipants()
        }


        requireView().findViewById<IconFontImageView>(R.id.audioSourceBtn).setOnClickListener {
            val audioDeviceType = sessionViewModel?.getAudioDeviceTypeLive()?.value
            // Toggles the speaker: when the route is the speaker, it is disabled; from any other
            // route, such as Bluetooth, it is enabled.
            val isSpeaker = audioDeviceType == AudioDeviceType.SPEAKER_PHONE

            MeetingSessionManager.getMeetingManager()?.deviceManager?.enableSpeaker(!isSpeaker)
        }

        requireView().findViewById<AvToggleMenu>(R.id.tvAudio).setOnClickListener {
            // Non-creators follow the room policy in order: mute-on-entry allows a free toggle;
            // lock lets the user stop talking or opens the apply dialog; video-enabled lets the
            // user stop but only shows a toast when they try to start; otherwise a free toggle.
            // Creators always toggle freely.
            if (sessionViewModel?.isMeetingCreator() == false) {
                if (sessionViewModel?.operateConfig?.muteOnEntry == true) {
                    sessionViewModel?.switchMyAudioMuteState(requireView().findViewById<AvToggleMenu>(R.id.tvAudio).isBtnEnable(), true)
                } else if (sessionViewModel?.operateConfig?.lockEnabled == true) {
                    if (true == sessionViewModel?.isMyAudioOnLive?.value) {//停止发言
                        sessionViewModel?.switchMyAudioMuteState(true, false)
                    } else {//申请发言
                        showNeedApplyDialog(activity, sessionViewModel)
                    }
                } else if (sessionViewModel?.operateConfig?.videoEnabled == true) {
                    if (true == sessionViewModel?.isMyAudioOnLive?.value) {//停止发言
                        sessionViewModel?.switchMyAudioMuteState(true, false)
                    } else {
                        showCenterToast(DinggovAppContext.getApplication().getString(R.string.avmeeting_tip_start_all_no_talk))
                    }
                } else {
                    sessionViewModel?.switchMyAudioMuteState(requireView().findViewById<AvToggleMenu>(R.id.tvAudio).isBtnEnable(), true)
                }
            } else {
                sessionViewModel?.switchMyAudioMuteState(requireView().findViewById<AvToggleMenu>(R.id.tvAudio).isBtnEnable(), true)
            }
        }
        requireView().findViewById<AvToggleMenu>(R.id.tvVideo).setOnClickListener {
            // Only raises the global video flag; the actual camera change is handled by whoever
            // observes that LiveData.
            sessionViewModel?.getGlobalMuteVideoFlagLive()?.value = true
        }


        // Initial render from the participants captured in onCreateView; later updates come
        // through the staging-list observer.
        memberParticipant?.let { bindMemberParticipant(it) }
        screenShareParticipant?.let { bindScreenShare(it) }
    }

    /**
     * Only for visible, non-creator users: when muted under lock and isApplyTalkTipShown() is
     * true, it shows the popup once and clears that flag. In every other non-creator case it
     * dismisses any existing popup.
     */
    private fun showGuide() {
        if (!isVisible) {
            return
        }
        if (sessionViewModel?.isMeetingCreator() == false) {
            if (sessionViewModel?.isMyAudioOnLive?.value == false && sessionViewModel?.operateConfig?.lockEnabled == true && isApplyTalkTipShown()) {
                setApplyTalkTipShown(false)
                popup = createApplyTipPopup(activity, requireView().findViewById<RelativeLayout>(R.id.rl_screen_share_root).findViewById<View>(R.id.tvAudio), requireView().findViewById<RelativeLayout>(R.id.rl_screen_share_root))
                return
            }
            popup?.dismiss()
        }
    }

    /**
     * The popup is anchored to the audio toggle, whose position moves on rotation, so it is closed
     * rather than left misplaced.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        popup?.dismiss()
    }

    private fun popBackToPrevious() {
        // When a SingleHorizontalScreenFragment entry is on the stack, popping inclusively removes
        // it along with this fragment; otherwise only the top entry is popped.
        if (fragmentManager?.findFragmentByTag(SingleHorizontalScreenFragment.getFragmentTag()) != null) {
            fragmentManager?.popBackStack((SingleHorizontalScreenFragment.getFragmentTag()), FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } else {
            fragmentManager?.popBackStack()
        }
    }

    /**
     * Keeps three things in step: the shared ready flag, the presenter tile and the visibleControl
     * button, which is shown only while the tile is hidden.
     */
    private fun updateScreenShareVisibility(isVisible: Boolean) {
        if (isVisible) {
            MeetingSessionManager.setReady(true)
            screenPresenter.visibility = View.VISIBLE
            requireView().findViewById<IconFontImageView>(R.id.visibleControl).visibility = View.GONE
        } else {
            MeetingSessionManager.setReady(false)
            screenPresenter.visibility = View.GONE
            requireView().findViewById<IconFontImageView>(R.id.visibleControl).visibility = View.VISIBLE
        }
    }


    override fun onResume() {
        super.onResume()
        // Keeps the video toggle on while the camera countdown is running, matching the check in
        // the video observer.
        if (OpenCameraManager.countingDown) {
            requireView().findViewById<AvToggleMenu>(R.id.tvVideo).updateState(true)
        }
        MeetingLogger.logDebug(logTag, "onResume")
        operateViewModel?.muteAllFlag?.value = false
        // Broadcasts that the screen-share view is in front; onPause sends the matching false, so
        // the two messages always come in pairs.
        BundlePlatform.sendMessage(ScreenShareStateMessage(true))
    }

    override fun onPause() {
        super.onPause()
        MeetingLogger.logDebug(logTag, "onPause")
        operateViewModel?.initFlag?.value = true
        BundlePlatform.sendMessage(ScreenShareStateMessage(false))
    }

    override fun onDestroy() {
        super.onDestroy()
        MeetingLogger.logDebug("TAG ", "onDestroy $screenAreaVideo  $screenPresenter")
        // Releases both rendering bindings so the video views stop holding participant streams
        // once the fragment is gone.
        screenAreaVideo.releaseBoundParticipant()
        screenPresenter.releaseBoundParticipant()

        // Sets the speaker-enabled LiveData back to true when the fragment is destroyed.
        sessionViewModel?.getSpeakerEnabledLive()?.value = true
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lateinit views must be assigned before setupViews, which uses screenPresenter
        // directly.
        screenAreaVideo = view.findViewById(R.id.screenAreaVideo)
        screenPresenter = view.findViewById(R.id.screenPresenter)
        setupViews(view)
        // Registered after the views exist, so speaking updates always find the tip view.
        TalkingManager.addCallback(talkingChangeCallback)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        TalkingManager.removeCallback(talkingChangeCallback)
    }


    private fun bindScreenShare(participant: Participant?) {
        val currentEgl = eglBase
        currentEgl?.let {
            // Rebinds only when the participant differs from the bound one, releasing the old
            // stream first; a repeat of the same sharer leaves rendering untouched.
            if (screenAreaVideo.isParticipantChanged(participant)) {
                screenAreaVideo.releaseBoundParticipant()
                participant?.let { p -> screenAreaVideo.bindParticipant(p, it, true) }
            }
        }
    }

    private fun bindMemberParticipant(participant: Participant) {
        val currentEgl = eglBase
        currentEgl?.let {
            // A new participant gets a full bind with the EGL context; the same participant only
            // has its extra info, such as name or state, refreshed.
            if (screenPresenter.isParticipantChanged(participant)) {
                screenPresenter.bindAllProperties(participant, it)
            } else {
                screenPresenter.bindExtraInfo(participant)
            }
        }
    }

    private fun showAvatarPlaceholder(avatarId: String, userId: String) {
        screenPresenter.showDefaultAvatarNoParticipant(avatarId, userId)
    }

    /**
     * Routes the system back press through popBackToPrevious, so it unwinds the stack in the same
     * way as the title-bar back button.
     */
    override fun onBackPressed(): Boolean {
        MeetingLogger.logDebug(logTag, "onBackPressed")
        popBackToPrevious()
        return true
    }


}
