/*
 * Runs the in-call screen of one meeting. onCreate reads the join config, gets the shared session
 * holder and two activity-scoped view models, and shows a loading page. onViewCreated wires the
 * toolbar, the paged strip of video windows and a large set of LiveData observers, then joins the
 * meeting or finishes a pre-join. From there, view-model events drive view changes, child-fragment
 * swaps and layout uploads through syncLayoutInfo, while button taps call back into the view
 * models, often behind a camera-permission check. Flags such as exitOnBackground, inZoomMode,
 * screenShareMode, pendingCameraOpen and videoOnBeforeBackground are shared by observers,
 * lifecycle callbacks and the background listeners. Together they decide whether leaving the app
 * minimizes the call, only pauses local video, or hangs up on destroy.
 */
package com.alibaba.alimeeting.avmeeting.ui.fragment

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionHolder
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.alimeeting.uisdk.AliMeetingJoinConfig
import com.alibaba.alimeeting.uisdk.AliMeetingUIManager
import com.alibaba.alimeeting.uisdk.AudioDeviceType
import com.alibaba.alimeeting.uisdk.MeetingCancelledFragment
import com.alibaba.alimeeting.uisdk.MeetingError
import com.alibaba.alimeeting.uisdk.MeetingErrorFragment
import com.alibaba.alimeeting.uisdk.MeetingKickedOutFragment
import com.alibaba.alimeeting.uisdk.MeetingLoadingFragment
import com.alibaba.alimeeting.uisdk.MeetingSessionViewModel
import com.alibaba.alimeeting.uisdk.guide.createApplyTipPopup
import com.alibaba.alimeeting.uisdk.model.Participant
import com.alibaba.alimeeting.uisdk.showLeaveActionSheet
import com.alibaba.alimeeting.uisdk.showMessageAndFinishDialog
import com.alibaba.alimeeting.uisdk.util.AMUISDKLogger
import com.alibaba.alimeeting.uisdk.util.MeetingToastUtil
import com.alibaba.alimeeting.uisdk.util.OpenCameraManager
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker
import com.alibaba.dinggov.ui.BaseFragment
import com.alibaba.dinggov.util.AndroidUtil
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp
import com.alibaba.taurus.avmeeting.api.model.MemberListResp
import com.alibaba.taurus.avmeeting.impl.AVMeetingManager
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.callbackproxy.ScreenShareConfigurationCallback
import com.alibaba.taurus.avmeeting.impl.model.MeetingLayoutInfo
import com.alibaba.taurus.avmeeting.impl.model.MemberListObject
import com.alibaba.taurus.avmeeting.impl.model.ParticipantWrapper
import com.alibaba.taurus.avmeeting.impl.talking.TalkingManager
import com.alibaba.taurus.avmeeting.impl.ui.adapter.ParticipantSessionAdapter
import com.alibaba.taurus.avmeeting.impl.ui.fragment.MeetingAppListFragment
import com.alibaba.taurus.avmeeting.impl.ui.fragment.MeetingOperateListFragment
import com.alibaba.taurus.avmeeting.impl.ui.fragment.MeetingScreenShareFragment
import com.alibaba.taurus.avmeeting.impl.ui.fragment.MeetingSingleFragment
import com.alibaba.taurus.avmeeting.impl.ui.fragment.MeetingZoomFragment
import com.alibaba.taurus.avmeeting.impl.ui.fragment.ParticipantsListFragment
import com.alibaba.taurus.avmeeting.impl.ui.fragment.SingleHorizontalScreenFragment
import com.alibaba.taurus.avmeeting.impl.ui.widget.CustomPagerSnapHelper
import com.alibaba.taurus.avmeeting.impl.ui.widget.ExistRenderViewCountManager
import com.alibaba.taurus.avmeeting.impl.ui.widget.LiveVisibleShowView
import com.alibaba.taurus.avmeeting.impl.ui.widget.notification.TaurusApplyTalkActionView
import com.alibaba.taurus.avmeeting.impl.ui.widget.notification.TaurusDelayActionView
import com.alibaba.taurus.avmeeting.impl.ui.widget.notification.TaurusScreenShareActionView
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.avmeeting.impl.utils.ScreenShareHelper
import com.alibaba.taurus.avmeeting.impl.utils.isApplyTalkTipShown
import com.alibaba.taurus.avmeeting.impl.utils.checkCameraPermission
import com.alibaba.taurus.avmeeting.impl.utils.setApplyTalkTipShown
import com.alibaba.taurus.avmeeting.impl.utils.showNeedApplyDialog
import com.alibaba.taurus.avmeeting.impl.utils.showCenterToast
import com.alibaba.taurus.avmeeting.impl.utils.reportUserEvent
import com.alibaba.taurus.avmeeting.impl.utils.reportSystemEvent
import com.alibaba.taurus.avmeeting.impl.viewmodel.MeetingOperateViewModel
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.uikit.widget.popup.TaurusPopup
import com.obravex.meeting.api.AMSDKFinishCode
import com.obravex.meeting.api.AMSDKMeetingManager
import com.obravex.meeting.api.AMSDKMeetingStatus
import com.obravex.meeting.api.device.AMSDKMediaDeviceTransportType
import com.obravex.meeting.api.member.AMSDKClientType
import com.obravex.meeting.api.render.AMSDKEglBase

class MeetingSessionFragment : BaseFragment() {
    // Views of activity_avmeeting_session, found in the fragment's view.
    private val rootLayout: android.view.ViewGroup get() = requireView().findViewById(R.id.rootLayout)
    private val fragmentContainer: android.widget.FrameLayout get() = requireView().findViewById(R.id.fragmentContainer)
    private val fragmentZoomContiner: android.widget.FrameLayout get() = requireView().findViewById(R.id.fragmentZoomContiner)
    private val tvElapsedTime: android.widget.TextView get() = requireView().findViewById(R.id.tvElapsedTime)
    private val tvNumberInfoIcon: android.view.View get() = requireView().findViewById(R.id.tvNumberInfoIcon)
    private val tvNumberInfo: android.widget.TextView get() = requireView().findViewById(R.id.tvNumberInfo)
    private val tvPresenterName: android.widget.TextView get() = requireView().findViewById(R.id.tvPresenterName)
    /**
     * live_icon and live_num are always shown or hidden together, by setLiveIndicator and
     * createOpenLiveInfo.
     */
    private val live_icon: com.alibaba.dinggov.ui.widget.IconFontImageView get() = requireView().findViewById(R.id.live_icon)
    private val live_num: android.widget.TextView get() = requireView().findViewById(R.id.live_num)
    /**
     * record_mark and record_divider are toggled as a pair through showRecordMark and
     * hideRecordMark; record_mark is also the anchor of the record guide popup.
     */
    private val record_mark: android.view.View get() = requireView().findViewById(R.id.record_mark)
    private val record_divider: android.view.View get() = requireView().findViewById(R.id.record_divider)
    private val speakTipView: com.alibaba.taurus.avmeeting.impl.ui.widget.SpeakTipView get() = requireView().findViewById(R.id.speakTipView)
    private val taurusApplyTalkActionView: com.alibaba.taurus.avmeeting.impl.ui.widget.notification.TaurusApplyTalkActionView get() = requireView().findViewById(R.id.taurusApplyTalkActionView)
    private val taurusDelayActionView: com.alibaba.taurus.avmeeting.impl.ui.widget.notification.TaurusDelayActionView get() = requireView().findViewById(R.id.taurusDelayActionView)
    private val taurusScreenShareActionView: com.alibaba.taurus.avmeeting.impl.ui.widget.notification.TaurusScreenShareActionView get() = requireView().findViewById(R.id.taurusScreenShareActionView)
    /**
     * Its measured height is handed to the adapter once, in a post() after the first layout pass.
     */
    private val rcvSecondaryWindowsContainer: android.widget.FrameLayout get() = requireView().findViewById(R.id.rcvSecondaryWindowsContainer)
    private val rcvSecondaryWindows: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.rcvSecondaryWindows)
    private val pagerIndicator: com.alibaba.taurus.avmeeting.impl.ui.widget.PagerIndicator get() = requireView().findViewById(R.id.pagerIndicator)
    private val imgShowAppList: android.widget.ImageView get() = requireView().findViewById(R.id.imgShowAppList)
    private val imgSmallScreenHandle: com.alibaba.dinggov.ui.widget.IconFontImageView get() = requireView().findViewById(R.id.imgSmallScreenHandle)
    private val reverseCameraBtn: android.widget.ImageView get() = requireView().findViewById(R.id.reverseCameraBtn)
    /**
     * Visible only when the latest member-list response has exactly one member, or when the
     * wrapper list has exactly one entry after leaving zoom mode.
     */
    private val landscape_control_btn: android.widget.ImageView get() = requireView().findViewById(R.id.landscape_control_btn)
    private val more_option: android.widget.ImageView get() = requireView().findViewById(R.id.more_option)
    private val audioSourceBtn: com.alibaba.dinggov.ui.widget.IconFontImageView get() = requireView().findViewById(R.id.audioSourceBtn)
    private val tvAudio: com.alibaba.taurus.avmeeting.impl.ui.widget.AvToggleMenu get() = requireView().findViewById(R.id.tvAudio)
    private val tvVideo: com.alibaba.taurus.avmeeting.impl.ui.widget.AvToggleMenu get() = requireView().findViewById(R.id.tvVideo)
    private val tvScreenShare: android.widget.TextView get() = requireView().findViewById(R.id.tvScreenShare)
    private val tvParticipant: android.widget.TextView get() = requireView().findViewById(R.id.tvParticipant)
    private val imgHangUp: android.widget.ImageView get() = requireView().findViewById(R.id.imgHangUp)

    /**
     * Built by factory with meetingSessionHolder and scoped to the host activity, so other
     * fragments of the same activity that ask the provider for this class get this same instance.
     */
    lateinit var meetingSessionViewModel: MeetingSessionViewModel

    /**
     * Also activity-scoped and built by factory, with no constructor arguments; it carries
     * host-operation flags such as recording, live, locking and apply-to-talk events.
     */
    lateinit var meetingOperateViewModel: MeetingOperateViewModel

    /**
     * Horizontal manager of the secondary-window strip; the scroll listener and the render-refresh
     * observer read the visible page from it.
     */
    lateinit var layoutManager: LinearLayoutManager

    /**
     * Comes from MeetingSessionManager.getOrCreateSession in parseJoinConfig, and the factory
     * reads it, so it must be set before the view models are requested.
     */
    lateinit var meetingSessionHolder: MeetingSessionHolder

    private lateinit var joinConfig: AliMeetingJoinConfig

    private lateinit var meetingManager: AMSDKMeetingManager

    /**
     * Passed to the participant adapter for rendering, and to the UI controller in onStop.
     */
    private lateinit var eglBase: AMSDKEglBase

    /**
     * When true, going to the background or pressing Home minimizes the call if the overlay
     * permission is granted, or otherwise turns local video off. It becomes false when
     * getFloatWindowEnabled emits false; then those paths do nothing and onDestroy hangs up
     * instead of calling keepInBackground.
     */
    private var exitOnBackground = true

    /**
     * Set when a MeetingZoomFragment is pushed and cleared by the zoom-exit event or exitZoomMode.
     * It stops a second zoom fragment from being pushed and makes the small-screen handle leave
     * zoom instead of minimizing.
     */
    private var inZoomMode = false

    /**
     * Set when the screen-share fragment is pushed and cleared when sharing stops. While true,
     * attachLiveVisibleShowView does nothing and uploadScreenShareLayoutInfo goes ahead.
     */
    private var screenShareMode = false
    /**
     * True when the zoomed wrapper is the local user, so the video-state observer keeps updating
     * the reverse-camera button while zoomed.
     */
    private var frontCamera = false

    /**
     * Holds whether local video was on before it was paused for the background; onResume turns
     * video back on only when this is true. Every local video-state emission also overwrites it.
     */
    private var videoOnBeforeBackground = true

    /**
     * True while a delayed camera-open countdown is pending; it keeps onResume from turning the
     * camera on while the countdown is still deciding.
     */
    var pendingCameraOpen = false

    /**
     * Page index last reported from a settled scroll, kept so the same page is not reported twice
     * in a row.
     */
    var currentPosition: Int = 0

    /**
     * Created on first use with the current context; attachNewParent moves it into rootLayout and
     * removeSelf takes it out.
     */
    private val liveVisibleShowView: LiveVisibleShowView by lazy {
        LiveVisibleShowView(requireContext())
    }

    /**
     * Non-null while a MeetingSingleFragment sits in fragmentSingleContiner; the null check keeps
     * repeated emissions from replacing it.
     */
    private var singleFragment: MeetingSingleFragment? = null

    /**
     * Added in onCreate and removed by the first joined emission, after which it stays null.
     */
    private var loadingFragment: MeetingLoadingFragment? = null

    /**
     * Last non-null main speaker. It is handed to minimize when leaving the app and rendered by
     * the UI controller in onStop.
     */
    private var currentParticipant: Participant? = null

    /**
     * Apply-to-talk tip popup from showAudioGuide; any configuration change dismisses it.
     */
    private var guidePopup: TaurusPopup? = null

    /**
     * Passed to the screen-share and horizontal single fragments when they are created. It is set
     * true when the apply-to-talk banner is shown and false when that banner is confirmed or
     * cancelled.
     */
    var landscapeMode: Boolean = true

    /**
     * Created at most once: showRecordGuide returns while it is non-null, and dismissGuide only
     * dismisses it without clearing the field.
     */
    private var recordGuidePopup: TaurusPopup? = null

    var participantAdapter: ParticipantSessionAdapter? = null

    companion object {
        const val TAG = "MeetingSessionFragment"
        const val PARTICIPANT_LIST_TAG = "ParticipantListFragment"
        /**
         * Request code of the screen-capture consent intent; onActivityResult starts sharing only
         * when this code comes back with RESULT_OK and data.
         */
        const val SCREEN_SHARE_REQUEST_CODE = 4112
        /**
         * Stores the config as a Serializable under "JOIN_MEETING_CONFIG", the key parseJoinConfig
         * reads, so the fragment has to be built through this method.
         */
        fun newInstance(joinConfig: AliMeetingJoinConfig): MeetingSessionFragment {
            val fragment = MeetingSessionFragment()
            val bundle = Bundle()
            bundle.putSerializable("JOIN_MEETING_CONFIG", joinConfig)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Registered with LocalBroadcastManager in onCreate and unregistered in onDestroyView; it
     * reacts only to the same action string as its filter.
     */
    private val homePressedBroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context?,
                intent: Intent?,
            ) {
                if ("HOME_PRESSED_ACTION" == intent?.action) {
                    onHomePressed()
                }
            }
        }

    /**
     * Added in onViewCreated and removed in onDestroy. Foreground only reports an event, while
     * background follows the same rules as a Home press.
     */
    private var appStateChangeListener: AppStateTracker.AppStateChangeListener =
        object : AppStateTracker.AppStateChangeListener {
            override fun onAppForeground() {
                reportSystemEvent(
                    "app_frontground",
                    MeetingSessionManager.getCurrentMeetingType(),
                    MeetingSessionManager.getCurrentMeetingCode(),
                )
            }

            // With overlay permission it hands the call to MeetingSessionManager.minimize and
            // finishes the activity. Without it, it remembers whether local video was on and turns
            // it off, so onResume can restore it. Any failure there is logged and the background
            // event is still reported.
            override fun onAppBackground() {
                if (!exitOnBackground) {
                    return
                }
                val hasWindowPermission = hasWindowPermission()
                MeetingLogger.logInfo(TAG, "onAppBackground hasPermission = $hasWindowPermission")
                if (hasWindowPermission) {
                    exitOnBackground = true
                    // Every minimize path passes -2 to the adapter before minimizing.
                    participantAdapter?.onPageSelected(-2)
                    MeetingSessionManager.minimize(joinConfig, currentParticipant)
                    activity?.finish()
                } else {
                    try {
                        val participant = meetingSessionViewModel.getMySelfParticipant()
                        if (participant != null) {
                            videoOnBeforeBackground = participant.isVideoOn
                            participant.enableVideo(false, null)
                        }
                    } catch (e: Exception) {
                        MeetingLogger.logException(TAG, "onAppBackground", e)
                    }
                }
                reportSystemEvent(
                    "app_background",
                    MeetingSessionManager.getCurrentMeetingType(),
                    MeetingSessionManager.getCurrentMeetingCode(),
                )
            }
        }

    /**
     * Builds only the two view models; any other class throws IllegalArgumentException. The
     * session view model takes meetingSessionHolder, so create must not run before parseJoinConfig
     * has set it.
     */
    private val factory =
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return (if (modelClass.isAssignableFrom(MeetingSessionViewModel::class.java)) {
                    MeetingSessionViewModel(meetingSessionHolder)
                } else if (modelClass.isAssignableFrom(MeetingOperateViewModel::class.java)) {
                    MeetingOperateViewModel()
                } else {
                    throw IllegalArgumentException("ViewModel class not supported to create")
                }) as T
            }
        }

    /**
     * Registered on TalkingManager in setupSecondaryWindows and removed in onDestroy. It shows the
     * current talker text, or the no-talk state when talking stops.
     */
    val talkingCallback: TalkingManager.OnTalkingChangeCallback =
        object : TalkingManager.OnTalkingChangeCallback {
            override fun onTalkingChanged(info: String) {
                speakTipView?.showTalkingInfo(info)
            }

            override fun onTalkingStopped() {
                speakTipView?.showNoTalk()
            }
        }

    private val dismissGuideRunnable =
        Runnable {
            dismissGuide()
        }

    /**
     * Timeout listener of the OpenCameraManager countdown. It acts only when the reported meeting
     * code equals this fragment's code; it clears the pending flag and, once camera permission is
     * granted, makes the same switchMyVideoMuteState(false) call as the banner's own timeout.
     */
    val cameraOpenCallback: (String?) -> Unit =
        { meetingCode: String? ->
            if (TextUtils.equals(meetingCode, joinConfig.meetingCode)) {
                pendingCameraOpen = false
                checkCameraPermission(
                    requireActivity(),
                    Runnable {
                        meetingSessionViewModel.switchMyVideoMuteState(false)
                    },
                )
            }
        }

    /**
     * The order matters. The loading page goes in first so it is present until the join completes,
     * and parseJoinConfig sets the holder before the factory needs it. The home-press receiver is
     * registered last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLoadingFragment()
        parseJoinConfig()

        val activity: FragmentActivity = requireActivity()
        try {
            // Both view models come from the activity's store, so rotating or re-creating this
            // fragment keeps the same instances.
            meetingSessionViewModel = ViewModelProviders.of(activity, factory).get(MeetingSessionViewModel::class.java)
            meetingOperateViewModel = ViewModelProviders.of(activity, factory).get(MeetingOperateViewModel::class.java)
        } catch (e: Exception) {
            MeetingLogger.logException(TAG, "onCreate", e)
        }

        // On success, the response goes to the view model and the callback clears itself so it
        // fires only once; errors are ignored. onDestroy also clears it.
        meetingSessionHolder.createMeetingCallback =
            object : BaseServiceCallBack<CreateMeetingResp> {
                override fun onSuccess(resp: CreateMeetingResp?) {
                    meetingSessionViewModel.onMeetingCreated(resp)
                    meetingSessionHolder.createMeetingCallback = null
                }

                override fun onError(message: BaseErrorMessage?) {
                }
            }
        //窗口尺寸回调
        meetingSessionHolder.updateScreenShareCallback(object : ScreenShareConfigurationCallback {
            // Only the host acts. When isProjection is true the change is dropped unless a screen
            // share is active. Otherwise keepRatio is written to getScreenShareLandscape, which
            // drives orientation in bindActions and a share-layout upload in bindLiveStates. For
            // example, host, isProjection true, share inactive: nothing changes; isProjection
            // false: keepRatio is stored.
            override fun onShareConfigChanged(
                keepRatio: Boolean,
                isProjection: Boolean,
            ) {
                meetingSessionViewModel.let { VM ->
                    if (VM.meIsHost()) {
                        if (isProjection) {
                            val isScreenShare =
                                VM.getScreenShareActiveLive().value ?: false
                            if (!isScreenShare) return
                        }
                        VM.getScreenShareLandscape().value = keepRatio
                    }
                }
            }
        })
        LocalBroadcastManager.getInstance(DinggovAppContext.getContext()).registerReceiver(
            homePressedBroadcastReceiver,
            IntentFilter("HOME_PRESSED_ACTION"),
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.activity_avmeeting_session, container, false)
    }

    /**
     * bindActions runs first, then setupSecondaryWindows, then bindLiveStates.
     * setupSecondaryWindows creates layoutManager and participantAdapter, which many of the
     * observers registered later read.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        bindActions()
        setupSecondaryWindows()
        bindLiveStates()

        meetingOperateViewModel.addMessageReceiver()
        // Pre-join config with the SDK not yet joined: pre-join is started, the holder joins, and
        // the join is reported. Every other case goes through the view model's joinMeeting, and
        // the report is sent only when this is not a pre-join and not already joined. For example,
        // preJoin true with status JOINED takes the else branch and reports nothing.
        if (MeetingSessionManager.getJoinConfig()?.preJoin == true &&
            MeetingSessionManager.getMeetingManager()?.status != AMSDKMeetingStatus.STATUS_JOINED
        ) {
            meetingSessionViewModel.startPreJoin()
            meetingSessionHolder.joinMeeting()
            reportSystemEvent(
                "join_conf_sdk",
                MeetingSessionManager.getJoinConfig()?.meetingType,
                MeetingSessionManager.getCurrentMeetingCode(),
            )
        } else {
            meetingSessionViewModel.joinMeeting()
            if (MeetingSessionManager.getJoinConfig()?.preJoin != true &&
                MeetingSessionManager.getMeetingManager()?.status != AMSDKMeetingStatus.STATUS_JOINED
            ) {
                reportSystemEvent(
                    "join_conf_sdk",
                    MeetingSessionManager.getCurrentMeetingType(),
                    MeetingSessionManager.getCurrentMeetingCode(),
                )
            }
        }
        AppStateTracker.getInstance().addAppStateChangeListener(appStateChangeListener)
    }

    private fun initLoadingFragment() {
        // commitNowAllowingStateLoss adds the page at once, so the field already refers to an
        // attached fragment when the joined observer removes it.
        loadingFragment = MeetingLoadingFragment()
        childFragmentManager
            .beginTransaction()
            .add(R.id.fragmentContainer, loadingFragment!!)
            .commitNowAllowingStateLoss()
    }

    /**
     * First moves the delay-action banner to the parent's bottom; the zoom-exit observer moves it
     * back to the top. A null wrapper changes only that. A screen-share wrapper with a video
     * stream pushes the share fragment, and any other wrapper pushes the zoom fragment. Both go on
     * the back stack, and each is pushed once per mode flag.
     */
    private fun renderZoomingSpeaker(wrapper: ParticipantWrapper?) {
        val params = taurusDelayActionView.layoutParams as RelativeLayout.LayoutParams
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        params.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
        taurusDelayActionView.layoutParams = params
        if (wrapper != null) {
            // A screen-share wrapper that has no video stream falls through to the zoom branch.
            if (wrapper.getVideoStream() != null && wrapper.clientType == AMSDKClientType.TYPE_SCREEN_SHARE) {
                MeetingLogger.logInfo(TAG, "renderZoomingSpeaker screenShareMode = $screenShareMode")
                if (!screenShareMode) {
                    screenShareMode = true
                    childFragmentManager
                        .beginTransaction()
                        .replace(R.id.fragmentContainer, MeetingScreenShareFragment.newInstance(joinConfig, landscapeMode))
                        .addToBackStack(null)
                        .commit()
                }
            } else {
                MeetingLogger.logInfo(TAG, "renderZoomingSpeaker inZoomMode = $inZoomMode")
                if (!inZoomMode) {
                    inZoomMode = true
                    // The reverse-camera button is shown only when zooming onto the local user
                    // with video on; INVISIBLE keeps its space in the layout.
                    frontCamera = wrapper.isSelf()
                    if (wrapper.isSelf() && wrapper.isVideoOn()) {
                        reverseCameraBtn.visibility = View.VISIBLE
                    } else {
                        reverseCameraBtn.visibility = View.INVISIBLE
                    }
                    childFragmentManager
                        .beginTransaction()
                        .replace(R.id.fragmentZoomContiner, MeetingZoomFragment.newInstance(joinConfig))
                        .addToBackStack(null)
                        .commit()
                }
            }
        }
    }

    private fun parseJoinConfig() {
        // The cast throws when the argument is missing, so the fragment must be created through
        // newInstance.
        joinConfig = arguments?.getSerializable("JOIN_MEETING_CONFIG") as AliMeetingJoinConfig

        meetingSessionHolder = MeetingSessionManager.getOrCreateSession(joinConfig)

        meetingManager =
            meetingSessionHolder.meetingManager
        eglBase = meetingSessionHolder.eglBase
    }

    /**
     * Builds the horizontally paged strip of participant windows. A snap helper reports settled
     * pages to the adapter and indicator, while a scroll listener also reports idle and moving
     * states. The landscape button's click handler is wired here as well.
     */
    private fun setupSecondaryWindows() {
        TalkingManager.addCallback(talkingCallback)
        layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        rcvSecondaryWindows.layoutManager = layoutManager

        participantAdapter = ParticipantSessionAdapter(requireActivity(), rcvSecondaryWindows, eglBase, meetingSessionViewModel)
        rcvSecondaryWindows.adapter = participantAdapter
        rcvSecondaryWindows.isFocusableInTouchMode = false

        val scrollStopListener =
            object : CustomPagerSnapHelper.OnScrollStopListener {
                // Called when the snap helper settles on a page; the adapter and the dots
                // indicator both switch to that position.
                override fun onScrollStop(pos: Int) {
                    participantAdapter?.onPageSelected(pos)
                    pagerIndicator.switchIndicator(pos)
                }

                override fun onScrollStart() {
                }
            }
        val snapHelper = CustomPagerSnapHelper(scrollStopListener)
        snapHelper.attachToRecyclerView(rcvSecondaryWindows)
        pagerIndicator.attachToRecyclerView(rcvSecondaryWindows)

        // Rebuilds the indicator dots whenever the page count changes; null counts are skipped.
        meetingSessionViewModel.getPageCount().observe(
            this,
            Observer { numSize ->
                numSize?.let {
                    pagerIndicator.createIndicators(it)
                }
            },
        )

        // Wraps the current main speaker with an empty Member, makes it the focused wrapper, and
        // replaces fragmentContainer in the parent fragment manager, not the child one, with the
        // horizontal single view. The same tag is used for the fragment and its back-stack entry.
        // Without a join config the click does nothing.
        landscape_control_btn.setOnClickListener {
            if (MeetingSessionManager.getJoinConfig() == null) return@setOnClickListener

            val participant = ParticipantWrapper(currentParticipant, MemberListResp.Member())

            meetingSessionViewModel.getFocusWrapperLive().value = participant
            fragmentManager
                ?.beginTransaction()
                ?.replace(
                    R.id.fragmentContainer,
                    SingleHorizontalScreenFragment.newInstance(MeetingSessionManager.getJoinConfig()!!, landscapeMode),
                    SingleHorizontalScreenFragment.getFragmentTag(),
                )
                ?.addToBackStack(SingleHorizontalScreenFragment.getFragmentTag())
                ?.commit()
        }

        // At idle, a page is reported only when exactly one page is visible and it differs from
        // currentPosition; any non-idle state reports -1. For example, swiping from page 0 to 1
        // sends -1 while dragging, then at idle first and last are both 1, so currentPosition
        // becomes 1 and 1 is reported.
        rcvSecondaryWindows.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int,
                ) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val firstPos = layoutManager.findFirstVisibleItemPosition()
                        val lastPos = layoutManager.findLastVisibleItemPosition()
                        if (firstPos == lastPos && currentPosition != firstPos) {
                            currentPosition = firstPos
                            participantAdapter?.onPageSelected(firstPos)
                        }
                    } else {
                        participantAdapter?.onPageSelected(-1)
                    }
                }
            },
        )

        // Posted so the container has been laid out and its height is measured before it is read.
        rcvSecondaryWindows.post {
            rcvSecondaryWindowsContainer?.also {
                participantAdapter?.setContainerHeight(rcvSecondaryWindowsContainer.height)
            }
        }
    }

    private fun showRecordGuide(
        context: Context,
        anchor: View?,
    ) {
        // Shown when the local user is the host, or when the local participant is still unknown,
        // since null falls back to true.
        if (meetingSessionViewModel.getMySelfParticipant()?.isHost ?: true) {
            if (recordGuidePopup != null) return
            val contentView = LayoutInflater.from(context).inflate(R.layout.avmeeting_record_guide_view, null)
            contentView.findViewById<TextView>(R.id.tv_next).setOnClickListener {
                dismissGuide()
            }
            // A 246 by 160 dp popup with an arrow, shown at the record mark; tapping its next
            // button dismisses it.
            recordGuidePopup = TaurusPopup(
                context,
                AndroidUtil.dpToPx(context, 246f),
                AndroidUtil.dpToPx(context, 160f),
            ).setContentView(contentView)
                .setCornerRadius(20)
                .setOutsideTouchable(true)
                .setBackgroundColor(context.resources.getColor(R.color.meeting_light_tb_color_primary_gray))
                .setOffset(AndroidUtil.dpToPx(context, 18f), AndroidUtil.dpToPx(context, 10f))
                .setPosition(3)
                .setArrowDirection(1)
                .setArrowOffset(AndroidUtil.dpToPx(context, 15f))
                .setShowArrow(true)
            recordGuidePopup?.showAt(anchor)
        }
    }

    private fun dismissGuide() {
        recordGuidePopup?.dismiss()
    }

    /**
     * Starts the delayed camera-open banner only when local video is not on and either no
     * countdown is running or this call resumes one. A fresh call uses waitTimeSeconds and records
     * this meeting as the countdown owner. A resume passes the remaining seconds and keeps the
     * owner.
     */
    private fun showDelayActionView(
        time: Long = OpenCameraManager.waitTimeSeconds,
        resume: Boolean = false,
    ) {
        val videoOn = meetingSessionViewModel.getIsMyVideoOnLive()
        if (videoOn?.value != true && (!OpenCameraManager.countingDown || resume)) {
            // Keeps onResume from switching the camera on while the countdown waits.
            pendingCameraOpen = true
            if (!resume) {
                OpenCameraManager.currentId = joinConfig.meetingCode
            }
            taurusDelayActionView.showDelayAction(
                time,
                object : TaurusDelayActionView.ActionCallBack {
                    // When the countdown runs out, pending is cleared, the countdown stops, and
                    // after a permission check local video is switched on.
                    override fun onTimeout() {
                        pendingCameraOpen = false
                        OpenCameraManager.stopCountDown()
                        checkCameraPermission(
                            requireActivity(),
                            Runnable {
                                meetingSessionViewModel.switchMyVideoMuteState(false)
                            },
                        )
                    }

                    // Rejecting stops the countdown without touching the camera.
                    override fun onReject() {
                        pendingCameraOpen = false
                        OpenCameraManager.stopCountDown()
                    }

                    // Closing only hides the banner; the countdown goes on.
                    override fun onClose() {
                    }
                },
            )
            // Tells the view model the banner is on screen.
            meetingSessionViewModel.getDelayActionShowing().value = true
        }
    }

    /**
     * Registers almost every observer. Those bound to this fragment's lifecycle stay until
     * onDestroy, while observeForever registrations are not tied to any lifecycle. Several
     * observers read view-model state at emission time rather than from their argument, so their
     * result depends on which live values were set first.
     */
    private fun bindLiveStates() {
        meetingSessionViewModel.getJoinedLive().observe(
            this,
            Observer {
                // Only the first emission removes the loading page; afterwards the field is null
                // and later emissions skip this.
                if (loadingFragment != null) {
                    childFragmentManager
                        .beginTransaction()
                        .remove(loadingFragment!!)
                        .commitNowAllowingStateLoss()
                    loadingFragment = null
                }
            },
        )
        // Any emission finishes the activity, whatever value it carries.
        meetingSessionViewModel.getMeetingFinished().observe(
            this,
            Observer {
                AMUISDKLogger.logInfo(this, TAG, "meetingFinished changed")
                activity?.finish()
            },
        )
        // An invalid meeting code closes the activity; any other error pushes the error page.
        meetingSessionViewModel.getMeetingErrorLive().observeForever(
            Observer { error ->
                if (error == MeetingError.INVALID_MEETING_CODE) {
                    activity?.finish()
                } else {
                    showErrorFragment()
                }
            },
        )
        meetingSessionViewModel.getLeaveRequest().observe(
            this,
            Observer {
                showLeaveActionSheet(requireActivity(), meetingSessionViewModel)
            },
        )
        meetingSessionViewModel.getMinimizeRequest().observe(
            this,
            Observer {
                onHomePressed()
            },
        )
        // Opens the participant list with the config's action on each joined emission when
        // openMemberList is nonzero.
        meetingSessionViewModel.getJoinedLive().observe(
            this,
            Observer {
                if (joinConfig.openMemberList != 0) {
                    showParticipantList(joinConfig.openMemberList, joinConfig.conversationId)
                }
            },
        )
        // The countdown lives in OpenCameraManager, outside this fragment. The finish listener
        // compares meeting codes just as the timeout listener does, so only this meeting's banner
        // is closed.
        OpenCameraManager.setTimeoutListener(cameraOpenCallback)
        OpenCameraManager.setFinishListener { meetingCode: String? ->
            if (TextUtils.equals(meetingCode, joinConfig.meetingCode)) {
                pendingCameraOpen = false
                taurusDelayActionView.finish()
            }
        }
        // Restores a countdown already running for this meeting, for example when this screen is
        // created again. With the owner matching, counting down and 12 seconds left, the banner
        // reappears with 12 seconds as a resume.
        if (TextUtils.equals(OpenCameraManager.currentId, joinConfig.meetingCode) &&
            OpenCameraManager.countingDown &&
            OpenCameraManager.remainingSeconds > 0L
        ) {
            showDelayActionView(OpenCameraManager.remainingSeconds, true)
        }
        // The audio icon is refreshed only when joined is true. Apply-to-talk polling for a host
        // with apply-to-talk enabled, and the share-active live value, are set on every emission.
        meetingSessionViewModel.getJoinedLive().observe(
            this,
            Observer { joined ->
                if (joined == true) {
                    updateAudioSourceIcon()
                }
                if (meetingSessionViewModel.meIsHost() && meetingSessionViewModel.getMeetingState().isApplyTalkEnabled()) {
                    meetingOperateViewModel.getApplyTalkPolling().value = true
                    meetingOperateViewModel.setApplyTalkNotifyEnabled(true)
                }
                val model = meetingSessionViewModel
                model.getScreenShareActiveLive().value = model.getMeetingState().isScreenSharing()
            },
        )
        // false stops background exit and makes onDestroy hang up; true restores the default. null
        // leaves the flag as it is.
        meetingSessionViewModel.getFloatWindowEnabled().observe(
            this,
            Observer { enabled ->
                if (enabled == false) {
                    exitOnBackground = false
                } else if (enabled == true) {
                    exitOnBackground = true
                }
            },
        )
        // The live-visibility overlay is attached only while living. The value is then reset to
        // null so each layout is used once, and the null emission that follows is skipped.
        meetingSessionViewModel.getLayoutInfoLive().observe(
            this,
            Observer { info ->
                if (info != null) {
                    if (meetingSessionViewModel.getMeetingState().isLiving()) {
                        attachLiveVisibleShowView(info)
                    }
                    meetingSessionViewModel.getLayoutInfoLive().value = null
                }
            },
        )
        meetingSessionViewModel.getUploadLayoutInfo().observe(
            this,
            Observer { info ->
                MeetingLogger.logInfo("ParticipantSessionAdapter", "doUploadLayoutInfo:  $info  $screenShareMode")
                if (info != null) {
                    meetingSessionViewModel.syncLayoutInfo(info)
                }
            },
        )
        meetingOperateViewModel.refreshFlag.observe(
            this,
            Observer {
                meetingSessionViewModel.requestMemberListRefresh()
            },
        )
        // The count is also written back into the holder's join config, so a re-created screen
        // starts from the same number.
        meetingOperateViewModel.liveUserCount.observe(
            this,
            Observer { num ->
                if (num != null) {
                    live_num.text = DinggovAppContext.getContext().getString(R.string.meeting_live_num, num)
                    meetingSessionHolder.joinConfig.meetingDetailConfig?.liveOnlineUserNum = num
                }
            },
        )
        // Re-reports the first visible page to the adapter and indicator, so rendering restarts
        // for the page on screen.
        meetingSessionViewModel.getRenderRefreshEvent().observe(
            this,
            Observer {
                participantAdapter?.onPageSelected(layoutManager.findFirstVisibleItemPosition())
                pagerIndicator.switchIndicator(layoutManager.findFirstVisibleItemPosition())
            },
        )
        meetingOperateViewModel.screenShareFlag.observe(
            this,
            Observer { show ->
                createOpenLiveInfo(show)
            },
        )
        meetingOperateViewModel.recordingFlag.observe(
            this,
            Observer { show ->
                createOpenRecordInfo(show)
            },
        )
        // Only non-hosts react: a toast, then the delayed camera-open countdown. The host's own
        // request is ignored here.
        meetingOperateViewModel.allCameraFlag.observe(
            this,
            Observer {
                if (!meetingSessionViewModel.meIsHost()) {
                    showCenterToast(DinggovAppContext.getContext().getString(R.string.avmeeting_tip_open_all_video))
                    showDelayActionView()
                }
            },
        )
        // The pair's first value is a user id, compared with the logged-in user; other users'
        // entries are ignored. true starts the delayed camera-open countdown. false turns local
        // video off after the permission check and shows a toast.
        meetingOperateViewModel.memberCameraState.observe(
            this,
            Observer { control ->
                if (control != null) {
                    if (TextUtils.equals(LoginManager.getInstance().getUserId(), control.first)) {
                        if (control.second) {
                            showDelayActionView()
                        } else {
                            checkCameraPermission(
                                requireActivity(),
                                Runnable {
                                    meetingSessionViewModel.switchMyVideoMuteState(true, false)
                                    showCenterToast(DinggovAppContext.getContext().getString(R.string.avmeeting_tip_close_you_video))
                                },
                            )
                        }
                    }
                }
            },
        )
        // Non-hosts only. isEmpty also covers null, so an empty or null id unlocks every speaker
        // and the else branch always gets a non-empty id to lock.
        meetingOperateViewModel.lockedMemberId.observe(
            this,
            Observer { userId ->
                if (!meetingSessionViewModel.meIsHost()) {
                    if (TextUtils.isEmpty(userId)) {
                        meetingSessionViewModel.allUnlockSpeaker()
                    } else {
                        meetingSessionViewModel.allLockSpeaker(userId!!)
                    }
                }
            },
        )
        // Stores the sync-mode flag, then starts or stops sync mode to match; null is skipped.
        meetingOperateViewModel.getSyncModeState().observe(
            this,
            Observer { on ->
                if (on != null) {
                    meetingSessionViewModel.getMeetingState().setSyncMode(on)
                    if (on) {
                        meetingSessionViewModel.startSyncMode()
                    } else {
                        meetingSessionViewModel.stopSyncMode()
                    }
                }
            },
        )
        // Seeds the live indicator and viewer count from current state before any live flag emits.
        setLiveIndicator(meetingSessionViewModel.getMeetingState().isLiving())
        val liveOnlineUserNum = meetingSessionViewModel.getJoinConfig().meetingDetailConfig?.liveOnlineUserNum ?: 0
        live_num.text = DinggovAppContext.getContext().getString(R.string.meeting_live_num, liveOnlineUserNum)
        meetingOperateViewModel.liveEnabledFlag.observe(
            this,
            Observer { isLiving ->
                if (isLiving != null) {
                    setLiveIndicator(isLiving)
                    if (isLiving) {
                        meetingSessionViewModel.getMeetingState().setLiving(isLiving)
                    } else {
                        meetingSessionViewModel.getMeetingState().setLiving(isLiving)
                    }
                }
            },
        )
        setRecordIndicator(meetingSessionViewModel.getMeetingState().isRecording())
        // Stores the recording flag. true shows the record mark, the one-time guide anchored to
        // it, and the host-only success toast. false hides the mark, dismisses the guide, and
        // shows the failed toast to the host.
        meetingOperateViewModel.recordStartedFlag.observe(
            this,
            Observer { isRecording ->
                if (isRecording != null) {
                    meetingSessionViewModel.getMeetingState().setRecording(isRecording)
                    if (isRecording) {
                        showRecordMark()
                        showRecordGuide(context!!, record_mark)
                        showHostToast(R.string.av_record_meeting_success)
                    } else {
                        hideRecordMark()
                        dismissGuide()
                        showHostToast(R.string.av_record_meeting_failed)
                    }
                }
            },
        )
        // Acts only when the removed id is the local user's. The meeting type and code are read
        // before leaveMeeting runs. The user then sees either the kicked-out page or a message
        // dialog that finishes the activity, depending on showMeetingFinishPage.
        meetingOperateViewModel.removedMemberId.observe(
            this,
            Observer { userId ->
                if (userId != null) {
                    val meetingType = MeetingSessionManager.getCurrentMeetingType()
                    val meetingCode = MeetingSessionManager.getCurrentMeetingCode()
                    if (TextUtils.equals(meetingSessionViewModel.getMySelfParticipant()?.userId, userId)) {
                        meetingSessionViewModel.getActiveLive().value = false
                        MeetingSessionManager.leaveMeeting()
                        if (meetingSessionViewModel.getJoinConfig().showMeetingFinishPage) {
                            childFragmentManager
                                .beginTransaction()
                                .add(R.id.fragmentContainer, MeetingKickedOutFragment())
                                .addToBackStack(null)
                                .commit()
                        } else {
                            showMessageAndFinishDialog(getString(R.string.meeting_message_kicked_out), requireActivity())
                        }
                        reportSystemEvent("kicked_out", meetingType, meetingCode)
                    }
                }
            },
        )
        // On any end signal the session is marked inactive and left, and the banner is refreshed.
        // Only non-hosts get the dialog that finishes the activity.
        meetingOperateViewModel.meetingEndedFlag.observe(
            this,
            Observer {
                meetingSessionViewModel.getActiveLive().value = false
                MeetingSessionManager.leaveMeeting()
                AVMeetingManager.headerView.fetchImBanner()
                if (!meetingSessionViewModel.meIsHost()) {
                    showMessageAndFinishDialog(getString(R.string.meeting_message_meeting_end), requireActivity())
                }
            },
        )
        meetingOperateViewModel.allNoTalkFlag.observe(
            this,
            Observer { allMuted ->
                if (allMuted != null) {
                    meetingSessionViewModel.getMeetingState().setAllMuted(allMuted)
                }
            },
        )
        meetingOperateViewModel.needApplyTalkFlag.observe(
            this,
            Observer { handsUp ->
                if (handsUp != null) {
                    meetingSessionViewModel.getMeetingState().setHandsUpMode(handsUp)
                    // State 1 means hands-up mode applies to this user, a non-host; hosts and the
                    // off case get 0. For example, an attendee with handsUp true and mic off gets
                    // updateState(false, 1).
                    val state = if (handsUp && !meetingSessionViewModel.meIsHost()) 1 else 0
                    tvAudio.updateState(meetingSessionViewModel.getIsMyAudioOnLive().value == true, state)
                    showAudioGuide()
                }
            },
        )
        meetingOperateViewModel.getMeetingLockState().observe(
            this,
            Observer { locked ->
                if (locked != null) {
                    meetingSessionViewModel.getMeetingState().setMeetingLocked(locked)
                }
            },
        )
        meetingOperateViewModel.getSharePermissionState().observe(
            this,
            Observer { permitted ->
                if (permitted != null) {
                    meetingSessionViewModel.getMeetingState().setSharePermitted(permitted)
                }
            },
        )
        meetingOperateViewModel.getRenamePermissionState().observe(
            this,
            Observer { permitted ->
                if (permitted != null) {
                    meetingSessionViewModel.getMeetingState().setRenamePermitted(permitted)
                }
            },
        )
        // Also pushes the error page for any error except an invalid meeting code. Registered with
        // observeForever, so it is not tied to this lifecycle.
        meetingSessionViewModel.getMeetingErrorObservable().observeForever(
            Observer { error ->
                if (error != MeetingError.INVALID_MEETING_CODE) {
                    showErrorFragment()
                }
            },
        )
        meetingSessionViewModel.getFinishCodeObservable().observeForever(
            Observer { code ->
                dispatchFinishCode(code)
            },
        )
        meetingSessionViewModel.getParticipantChangeObservable().observeForever(
            Observer { participant ->
                showParticipantChange(participant)
            },
        )
        meetingSessionViewModel.getHostNameLive().observe(
            this,
            Observer { name ->
                tvPresenterName.text = name
            },
        )
        meetingSessionViewModel.getNumberInfo().observe(
            this,
            Observer { info ->
                tvNumberInfo.text = info
                tvNumberInfoIcon.visibility = View.VISIBLE
            },
        )
        // A participant is listed as talking only while both audio-on and talking are true;
        // otherwise its uuid is removed from TalkingManager.
        meetingSessionViewModel.getAudioChangedParticipantObservable().observe(
            this,
            Observer { participant ->
                if (participant != null) {
                    if (participant.isAudioOn && participant.isTalking) {
                        TalkingManager.addTalking(participant.uuid, participant.getDisplayName(requireContext()))
                    } else {
                        TalkingManager.removeTalking(participant.uuid)
                    }
                }
            },
        )
        meetingSessionViewModel.getStatusTextObservable().observe(this, Observer<Any?> { })
        meetingSessionViewModel.getElapsedTime().observe(
            this,
            Observer { time ->
                tvElapsedTime?.text = time
            },
        )
        // The more-options button is re-checked on every participant-list change, since the host
        // can change during the call.
        meetingSessionViewModel.getParticipantListLive().observe(
            this,
            Observer {
                if (meetingSessionViewModel.meIsHost()) {
                    more_option.visibility = View.VISIBLE
                } else {
                    more_option.visibility = View.GONE
                }
            },
        )
        meetingSessionViewModel.getMainSpeakerLive().observe(
            this,
            Observer { participant ->
                setCurrentParticipant(participant)
            },
        )
        // Consumes one focus request and resets the value to null. Screen-share wrappers go into
        // screenShareWrapper, which uploadScreenShareLayoutInfo reads for the sharer id, and other
        // wrappers become the focused wrapper. A wrapper without a participant is only logged.
        meetingSessionViewModel.getNextFocusWrapperLive().observe(
            this,
            Observer { wrapper ->
                if (wrapper != null) {
                    if (wrapper.participant == null) {
                        MeetingLogger.logInfo("zoomParticipantWrapperEvent ", " $wrapper is null")
                        return@Observer
                    }
                    if (wrapper.clientType == AMSDKClientType.TYPE_SCREEN_SHARE) {
                        meetingSessionViewModel.screenShareWrapper = wrapper
                    } else {
                        meetingSessionViewModel.getFocusWrapperLive().value = wrapper
                    }
                    renderZoomingSpeaker(wrapper)
                    meetingSessionViewModel.getNextFocusWrapperLive().value = null
                }
            },
        )
        meetingSessionViewModel.getMemberListResponseLive().observe(
            this,
            Observer { resp ->
                if (resp != null) {
                    // The response is staged first. Exactly one member shows the landscape button;
                    // none, several or a null list hide it. For example, 1 member shows it and 3
                    // members hide it.
                    meetingSessionViewModel.addMemberListToStaging(resp.members, true, resp.serverTime)
                    if (resp.members != null && resp.members.isNotEmpty() && resp.members?.size == 1) {
                        showLandscapeButton()
                        return@Observer
                    }
                    hideLandscapeButton()
                }
            },
        )
        meetingSessionViewModel.getSingleParticipant().observe(
            this,
            Observer { wrapper ->
                if (wrapper?.participant != null) {
                    // The single-participant fragment is created once per stretch of non-null
                    // emissions. A null participant swaps in an empty Fragment to clear the
                    // container and drops the reference, so the next one is built fresh.
                    if (singleFragment == null) {
                        singleFragment = MeetingSingleFragment.newInstance(joinConfig)
                        singleFragment?.participant = wrapper.participant
                        childFragmentManager
                            .beginTransaction()
                            .replace(R.id.fragmentSingleContiner, singleFragment!!)
                            .commit()
                    }
                } else {
                    childFragmentManager
                        .beginTransaction()
                        .replace(R.id.fragmentSingleContiner, Fragment())
                        .commit()
                    singleFragment = null
                }
            },
        )
        meetingSessionViewModel.getIsMyAudioOnLive().observe(
            this,
            Observer { audioOn ->
                if (audioOn != null) {
                    MeetingLogger.logInfo("isMyAudioOn-- ", "$audioOn ")
                    // Same state rule as the hands-up observer; the button then reflects both the
                    // mic state and whether applying is needed.
                    val state =
                        if (meetingSessionViewModel.getMeetingState().isHandsUpMode() && !meetingSessionViewModel.meIsHost()) 1 else 0
                    tvAudio.updateState(audioOn, state)
                    showAudioGuide()
                }
            },
        )
        meetingSessionViewModel.getIsMyVideoOnLive().observe(
            this,
            Observer { videoOn ->
                if (videoOn != null) {
                    videoOnBeforeBackground = videoOn
                    tvVideo.updateState(videoOn)
                    // While zoomed on someone else the reverse-camera button is left alone;
                    // otherwise it follows local video.
                    if (!inZoomMode || inZoomMode && frontCamera) {
                        reverseCameraBtn.visibility = if (videoOn) View.VISIBLE else View.INVISIBLE
                    }
                }
            },
        )
        meetingOperateViewModel.applyApprovedFlag.observe(
            this,
            Observer { permitted ->
                if (permitted != null) {
                    // Stores whether talking is permitted. On approval the mic is switched with
                    // the button's current value, the same call as a permitted tap.
                    meetingSessionViewModel.getMeetingState().setTalkPermitted(permitted)
                    if (permitted) {
                        meetingSessionViewModel.switchMyAudioMuteState(tvAudio.isBtnEnable(), true)
                    }
                }
            },
        )
        meetingSessionViewModel.getApplyTalkList().observe(
            this,
            Observer { list ->
                if (list != null) {
                    // The banner text is built from the list. Empty gives "". One entry gives the
                    // name plus the apply text. More gives the first name, the wait text, the
                    // count and the plural text. For example, 3 entries give the first name, the
                    // wait text, "3" and the several text.
                    val text: String =
                        if (list.isEmpty()) {
                            ""
                        } else if (list.size == 1) {
                            "${list[0].member?.userName} ${resources.getString(R.string.av_apply_talk)}"
                        } else {
                            "${list[0].member?.userName} ${resources.getString(R.string.av_apply_wait_text)} " +
                                "${list.size} ${resources.getString(R.string.av_apply_talk_several)}"
                        }
                    if (!TextUtils.isEmpty(text)) {
                        // The banner appears only while notifications are enabled. Confirming or
                        // cancelling disables them until something calls
                        // setApplyTalkNotifyEnabled(true) again, as the joined observer does for a
                        // host.
                        if (!meetingOperateViewModel.isApplyTalkNotifyEnabled()) {
                            return@Observer
                        }
                        landscapeMode = true
                        taurusApplyTalkActionView.showAction(
                            text,
                            object : TaurusApplyTalkActionView.ActionCallBack {
                                override fun onConfirm() {
                                    MeetingLogger.logWarn(TAG, "taurusApplyTalkActionView.showAction onAction")
                                    showParticipantList(4, joinConfig.conversationId)
                                    landscapeMode = false
                                    meetingOperateViewModel.setApplyTalkNotifyEnabled(false)
                                }

                                override fun onCancel() {
                                    MeetingLogger.logWarn(TAG, "taurusApplyTalkActionView.showAction onCancel")
                                    landscapeMode = false
                                    meetingOperateViewModel.setApplyTalkNotifyEnabled(false)
                                }
                            },
                        )
                    } else {
                        // An empty list hides the banner, whatever the notify flag says.
                        taurusApplyTalkActionView.visibility = View.GONE
                    }
                }
            },
        )
        // Non-hosts ignore polling. true starts querying apply requests for the current meeting
        // uuid, and false stops it.
        meetingOperateViewModel.getApplyTalkPolling().observe(
            this,
            Observer { polling ->
                if (!meetingSessionViewModel.meIsHost()) {
                    return@Observer
                }
                if (polling != null) {
                    if (polling) {
                        meetingSessionViewModel.startApplyTalkQuery(MeetingSessionManager.currentMeetingUuid)
                    } else {
                        meetingSessionViewModel.stopApplyTalkQuery()
                    }
                }
            },
        )
        // Each member becomes a list item stamped with the response's server time. A null response
        // or member list yields an empty list, which hides the apply banner.
        meetingSessionViewModel.getApplyMemberListLive().observe(
            this,
            Observer { resp ->
                if (resp?.members == null) {
                    meetingSessionViewModel.getApplyTalkList().value = emptyList()
                } else {
                    val list = ArrayList<MemberListObject.MemberListItem>()
                    for (member in resp.members) {
                        val item = MemberListObject.MemberListItem()
                        item.serverTime = resp.serverTime
                        item.member = member
                        list.add(item)
                    }
                    meetingSessionViewModel.getApplyTalkList().value = list
                }
            },
        )
        meetingSessionViewModel.getOpenMemberListAction().observe(
            this,
            Observer { action ->
                if (action != null) {
                    showParticipantList(action)
                }
            },
        )
        // Stores the sharing flag. Sharing shows a banner whose finish action stops the share,
        // records the logged-in user as the sharer, and uploads the share layout. Not sharing
        // hides the banner, clears the sharer id to "", and uploads the normal layout.
        meetingSessionViewModel.getScreenShareActiveLive().observe(
            this,
            Observer { sharing ->
                if (sharing != null) {
                    meetingSessionViewModel.getMeetingState().setScreenSharing(sharing)
                    if (sharing) {
                        taurusScreenShareActionView.showAction(
                            object : TaurusScreenShareActionView.ActionCallBack {
                                override fun onFinish() {
                                    ScreenShareHelper.stopScreenShare(DinggovAppContext.getContext())
                                }
                            },
                        )
                        meetingSessionViewModel.setShareUserId(LoginManager.getInstance().getUserId())
                        uploadScreenShareLayoutInfo()
                    } else {
                        taurusScreenShareActionView.visibility = View.GONE
                        meetingSessionViewModel.setShareUserId("")
                        uploadNormalLayoutInfo()
                    }
                }
            },
        )
        // Any non-null orientation flag re-uploads the share layout; uploadScreenShareLayoutInfo
        // itself returns early when no share is going on.
        meetingSessionViewModel.getScreenShareLandscape().observe(
            this,
            Observer { keepRatio ->
                if (keepRatio != null) {
                    uploadScreenShareLayoutInfo()
                }
            },
        )
        meetingOperateViewModel.roleState.observe(
            this,
            Observer { event ->
                // The config keeps allNoTalk in videoEnabled and needApplyTalk in lockEnabled.
                val allMuteOn = MeetingSessionManager.getCurrentOperateConfig()?.videoEnabled ?: false
                val handsUpOn = MeetingSessionManager.getCurrentOperateConfig()?.lockEnabled ?: false
                // A new host is unmuted when all-mute or hands-up is on. A former host loses the
                // apply list under hands-up and, under either mode, is muted, or only has the mic
                // state set to off if the mic was already off. Participants are refreshed in every
                // case. For example, losing host with hands-up on and mic on clears the list and
                // mutes.
                if (event == "me_is_new_host") {
                    if (allMuteOn || handsUpOn) {
                        meetingSessionViewModel.switchMyAudioMuteState(false)
                    }
                } else if (event == "me_is_old_host") {
                    if (handsUpOn) {
                        meetingSessionViewModel.getApplyTalkList().value = emptyList()
                    }
                    if (allMuteOn || handsUpOn) {
                        val participant = meetingSessionViewModel.getMySelfParticipant()
                        if (participant != null && participant.isAudioOn) {
                            meetingSessionViewModel.switchMyAudioMuteState(true)
                        } else {
                            meetingSessionViewModel.getIsMyAudioOnLive().value = false
                        }
                    }
                }
                meetingSessionViewModel.refreshParticipants()
            },
        )
    }

    /**
     * Non-hosts only. With mic off, hands-up mode on and the tip flag returning true, the flag is
     * set to false and the tip popup is created. Every other call, including the next one in the
     * same state, just dismisses any existing popup.
     */
    private fun showAudioGuide() {
        if (!meetingSessionViewModel.meIsHost()) {
            if (meetingSessionViewModel.getIsMyAudioOnLive().value == false &&
                meetingSessionViewModel.getMeetingState().isHandsUpMode() &&
                isApplyTalkTipShown()
            ) {
                setApplyTalkTipShown(false)
                guidePopup = createApplyTipPopup(activity, tvAudio, rootLayout)
                return
            }
            guidePopup?.dismiss()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any configuration change, rotation included, dismisses the apply-to-talk tip.
        guidePopup?.dismiss()
    }

    private fun setLiveIndicator(isLiving: Boolean) {
        if (isLiving) {
            live_icon.visibility = View.VISIBLE
            live_num.visibility = View.VISIBLE
        } else {
            live_icon.visibility = View.GONE
            live_num.visibility = View.GONE
        }
    }

    private fun setRecordIndicator(isRecording: Boolean) {
        if (isRecording) {
            showRecordMark()
        } else {
            hideRecordMark()
        }
    }

    /**
     * true: takes the current page's layout, or page 0's when it is empty, and serializes it to
     * JSON, using "" if that fails. The live indicators show 0 viewers, and "meetingToLive" is
     * requested with that layout. On success it fetches the visible range, stores the live meeting
     * uuid, and attaches the overlay for the same layout. false or null: removes the overlay and
     * hides the indicators, with no request.
     */
    private fun createOpenLiveInfo(show: Boolean?) {
        if (show == true) {
            var meetingLayoutInfo = participantAdapter?.getCurrentLayoutInfo()
            if (meetingLayoutInfo == null || !meetingLayoutInfo.dataIsNotEmpty()) {
                meetingLayoutInfo = participantAdapter?.getLayoutInfo(0)
            }

            val layoutInfoString: String =
                try {
                    JSON.toJSONString(meetingLayoutInfo)
                } catch (ex: Exception) {
                    MeetingLogger.logException(TAG, "layoutInfoString error", ex)
                    ""
                }
            MeetingLogger.logInfo(TAG, "layoutInfoString content  $meetingLayoutInfo")
            live_icon.visibility = View.VISIBLE
            live_num.visibility = View.VISIBLE
            live_num.text = DinggovAppContext.getContext().getString(R.string.meeting_live_num, 0)
            meetingOperateViewModel.updateMeetingConfigWithUuid(
                "meetingToLive",
                "on",
                layoutInfoString,
                { error: BaseErrorMessage -> showCenterToast(error.errorMsg ?: "") },
                { meetingUuid: String ->
                    MeetingLogger.logInfo(TAG, "meetingLiveUrl:  $meetingUuid ")
                    meetingOperateViewModel.fetchLiveVisibleRange()
                    meetingSessionViewModel.getMeetingState().setLiveMeetingUuid(meetingUuid)
                    val layoutInfo = meetingLayoutInfo
                    if (layoutInfo != null) {
                        attachLiveVisibleShowView(layoutInfo)
                    }
                },
            )
            reportUserEvent("start_live", MeetingSessionManager.getCurrentMeetingType(), MeetingSessionManager.getCurrentMeetingCode())
        } else {
            liveVisibleShowView.removeSelf()
            live_icon.visibility = View.GONE
            live_num.visibility = View.GONE
        }
    }

    /**
     * true: sends "meetingRecord" with the same current-or-page-0 layout JSON; the success
     * callback does nothing. The record mark appears later, when recordStartedFlag emits. false or
     * null: hides the mark and dismisses the guide.
     */
    private fun createOpenRecordInfo(show: Boolean?) {
        MeetingLogger.logDebug(TAG, "createOpenRecordInfo $show")
        if (show == true) {
            var meetingLayoutInfo = participantAdapter?.getCurrentLayoutInfo()
            if (meetingLayoutInfo == null || !meetingLayoutInfo.dataIsNotEmpty()) {
                meetingLayoutInfo = participantAdapter?.getLayoutInfo(0)
            }
            val layoutInfoString: String =
                try {
                    JSON.toJSONString(meetingLayoutInfo)
                } catch (ex: Exception) {
                    MeetingLogger.logException(TAG, "createOpenRecordInfo layoutInfoString error", ex)
                    ""
                }
            MeetingLogger.logInfo(TAG, "createOpenRecordInfo layoutInfoString content  $meetingLayoutInfo")
            meetingOperateViewModel.updateMeetingConfig(
                "meetingRecord",
                "on",
                layoutInfoString,
                { error: BaseErrorMessage -> showCenterToast(error.errorMsg ?: "") },
                {},
            )
            reportUserEvent("start_cloud_record", MeetingSessionManager.getCurrentMeetingType(), MeetingSessionManager.getCurrentMeetingCode())
        } else {
            hideRecordMark()
            dismissGuide()
        }
    }

    private fun showRecordMark() {
        record_mark.visibility = View.VISIBLE
        record_divider.visibility = View.VISIBLE
    }

    private fun hideRecordMark() {
        record_mark.visibility = View.GONE
        record_divider.visibility = View.GONE
    }

    // Toasts are only shown to the host
    private fun showHostToast(id: Int) {
        val participant = meetingSessionViewModel.getMySelfParticipant()
        // An unknown local participant still gets the toast; only a known non-host is skipped.
        if (participant != null && !participant.isHost) {
            return
        }
        ToastUtil.show(DinggovAppContext.getContext(), DinggovAppContext.getContext().getString(id))
    }

    /**
     * Skipped in screen-share mode. A 1 by 1 layout attaches the overlay with its default params.
     * Any other layout is held between speakTipViewLayout and pagerIndicator; for example, a 2 by
     * 2 grid sits below the speak tip area and above the dots.
     */
    private fun attachLiveVisibleShowView(info: MeetingLayoutInfo) {
        if (screenShareMode) {
            return
        }
        if (rootLayout == null) {
            return
        }
        if (info.layout.h == 1 && info.layout.w == 1) {
            liveVisibleShowView.attachNewParent(rootLayout)
        } else {
            liveVisibleShowView.attachNewParent(rootLayout)
            val params = liveVisibleShowView.layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.ABOVE, R.id.pagerIndicator)
            params.addRule(RelativeLayout.BELOW, R.id.speakTipViewLayout)
            liveVisibleShowView.layoutParams = params
        }
    }

    /**
     * Wires the toolbar clicks and a few observers that drive orientation, zoom exit and camera
     * opening. It ends by setting the initial small-screen handle through exitZoomMode.
     */
    private fun bindActions() {
        imgHangUp.setOnClickListener {
            showLeaveActionSheet(requireActivity(), meetingSessionViewModel)
        }
        more_option.setOnClickListener {
            MeetingOperateListFragment().show(childFragmentManager, "MeetingOperateListFragment")
        }
        // A host simply toggles and the action is reported. A non-host is checked in order: talk
        // permitted toggles freely; hands-up mode mutes if on, otherwise asks to apply; all-muted
        // mutes if on, otherwise shows a toast; with no restriction it toggles. For example, an
        // attendee under all-mute with mic off only sees the toast.
        tvAudio.setOnClickListener {
            val isHost = meetingSessionViewModel.meIsHost()
            if (!isHost) {
                if (meetingSessionViewModel.getMeetingState().isTalkPermitted()) {
                    meetingSessionViewModel.switchMyAudioMuteState(tvAudio.isBtnEnable(), true)
                } else if (meetingSessionViewModel.getMeetingState().isHandsUpMode()) {
                    if (meetingSessionViewModel.getIsMyAudioOnLive().value == true) {
                        meetingSessionViewModel.switchMyAudioMuteState(true, false)
                        return@setOnClickListener
                    }
                    showNeedApplyDialog(activity, meetingSessionViewModel)
                } else if (meetingSessionViewModel.getMeetingState().isAllMuted()) {
                    if (meetingSessionViewModel.getIsMyAudioOnLive().value == true) {
                        meetingSessionViewModel.switchMyAudioMuteState(true, false)
                        return@setOnClickListener
                    }
                    showCenterToast(DinggovAppContext.getContext().getString(R.string.avmeeting_tip_start_all_no_talk))
                } else {
                    meetingSessionViewModel.switchMyAudioMuteState(tvAudio.isBtnEnable(), true)
                }
            } else {
                val btnEnable = tvAudio.isBtnEnable()
                meetingSessionViewModel.switchMyAudioMuteState(btnEnable, true)
                reportUserEvent(
                    if (btnEnable) "mute" else "unmute",
                    MeetingSessionManager.getCurrentMeetingType(),
                    MeetingSessionManager.getCurrentMeetingCode(),
                )
            }
        }
        // On leaving zoom, the reverse-camera button returns if local video is on, the delay
        // banner moves back to the top, and the landscape button is re-checked against the wrapper
        // count.
        meetingSessionViewModel.getZoomExitEvent().observe(
            this,
            Observer {
                val participant = meetingSessionViewModel.getMySelfParticipant()
                if (participant != null && participant.isVideoOn) {
                    reverseCameraBtn.visibility = View.VISIBLE
                }
                val params = taurusDelayActionView.layoutParams as RelativeLayout.LayoutParams
                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                taurusDelayActionView.layoutParams = params
                inZoomMode = false
                updateLandscapeButton()
            },
        )
        // When sharing stops, the normal layout is uploaded and the activity goes back to portrait
        // without fullscreen. This is the only place that undoes the landscape switch.
        meetingSessionViewModel.getShareStoppedLive().observe(
            this,
            Observer {
                uploadNormalLayoutInfo()
                MeetingLogger.logDebug(TAG, "screenShareFinishEvent screenShareMode = $screenShareMode")
                screenShareMode = false
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            },
        )
        // The landscape button is always hidden. true switches to fullscreen landscape. For a host
        // who is living and in share mode, the live overlay is re-attached to fill rootLayout, and
        // the share layout is uploaded whenever share mode is on.
        meetingSessionViewModel.getScreenShareLandscape().observe(
            this,
            Observer { landscape ->
                hideLandscapeButton()
                if (landscape == true) {
                    activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
                if (screenShareMode && meetingSessionViewModel.meIsHost() &&
                    meetingSessionViewModel.getMeetingState().isLiving()
                ) {
                    MeetingLogger.logDebug(TAG, "refresh liveVisibleShowView")
                    liveVisibleShowView.attachNewParent(rootLayout)
                    val params = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                    )
                    liveVisibleShowView.layoutParams = params
                }
                if (screenShareMode) {
                    uploadScreenShareLayoutInfo()
                }
            },
        )
        // An open-camera event cancels the countdown, switches video with the button's current
        // value after the permission check, and closes the banner.
        meetingSessionViewModel.getOpenCameraEvent().observe(
            this,
            Observer {
                OpenCameraManager.stopCountDown()
                checkCameraPermission(
                    requireActivity(),
                    Runnable {
                        meetingSessionViewModel.switchMyVideoMuteState(tvVideo.isBtnEnable(), true)
                    },
                )
                taurusDelayActionView.finish()
            },
        )
        tvVideo.setOnClickListener {
            OpenCameraManager.stopCountDown()
            // The button state is read before the permission check runs asynchronously, so the
            // switch and the reported event both use the value from the tap.
            val isVideoOn = tvVideo.isBtnEnable()
            checkCameraPermission(
                requireActivity(),
                Runnable {
                    meetingSessionViewModel.switchMyVideoMuteState(isVideoOn, true)
                },
            )
            pendingCameraOpen = false
            taurusDelayActionView.finish()
            reportUserEvent(
                if (isVideoOn) "close_camera" else "open_camera",
                MeetingSessionManager.getCurrentMeetingType(),
                MeetingSessionManager.getCurrentMeetingCode(),
            )
        }
        reverseCameraBtn.setOnClickListener {
            MeetingSessionManager.getMeetingManager()?.deviceManager?.switchCamera()
        }
        // The app-list button is shown only when the config has at least one plugin.
        val plugins = meetingSessionViewModel.getJoinConfig().plugins
        if (plugins == null || plugins.isEmpty()) {
            imgShowAppList.visibility = View.GONE
        } else {
            imgShowAppList.visibility = View.VISIBLE
        }
        imgShowAppList.setOnClickListener {
            val fragment: DialogFragment = MeetingAppListFragment()
            val bundle = Bundle()
            val appList = meetingSessionViewModel.getJoinConfig().plugins
            if (appList != null) {
                bundle.putString(MeetingAppListFragment.getAppListKey(), JSON.toJSONString(appList))
            }
            fragment.arguments = bundle
            fragment.show(childFragmentManager, "MeetingAppListFragment")
        }
        audioSourceBtn.setOnClickListener {
            // Flips the speaker on or off; the icon changes later through the audio-device
            // observer.
            MeetingSessionManager.getMeetingManager()?.deviceManager?.let {
                it.enableSpeaker(!it.isSpeakerEnabled)
            }
        }
        tvParticipant.setOnClickListener {
            showParticipantList()
        }
        // Tenant config decides, with the flavor resource as default. When the config service is
        // missing the result is null and the layout's own visibility stays.
        val showScreenShare =
            BundlePlatform.getService(ConfigService::class.java)?.getBooleanConfigOrDefault(
                "tenant_config",
                "avmeeting_screen_share_entry_show",
                FlavorConfigUtils.getBoolean(R.string.avmeeting_screen_share_entry_show, false),
            )
        if (showScreenShare != null) {
            if (showScreenShare) {
                tvScreenShare.visibility = View.VISIBLE
            } else {
                tvScreenShare.visibility = View.GONE
            }
        }
        tvScreenShare.setOnClickListener {
            val projectionManager =
                requireContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            // Asks the system for screen-capture consent; the result comes back to
            // onActivityResult.
            startActivityForResult(projectionManager.createScreenCaptureIntent(), SCREEN_SHARE_REQUEST_CODE)
        }
        exitZoomMode()
        // In zoom mode the handle leaves zoom. Otherwise, without overlay permission it shows a
        // toast after sending the user to the settings screen. With permission it minimizes the
        // call and finishes the activity.
        imgSmallScreenHandle.setOnClickListener {
            if (inZoomMode) {
                exitZoomMode()
            } else {
                if (!requestWindowPermission(requireActivity())) {
                    MeetingToastUtil.showAppToast(R.string.meeting_ui_window_permission_tip)
                    return@setOnClickListener
                }
                participantAdapter?.onPageSelected(-2)
                MeetingSessionManager.minimize(joinConfig, currentParticipant)
                exitOnBackground = true
                activity?.finish()
            }
        }
    }

    /**
     * Returns only when both share mode is off and the active value is explicitly false; a null
     * active value goes ahead. It uploads one 1 by 1 cell for the sharer from screenShareWrapper,
     * with the sharing participant's video state. The layout type is "mobileShareLandScape" when
     * the landscape flag is true, otherwise "mobileShare".
     */
    private fun uploadScreenShareLayoutInfo() {
        if (!screenShareMode && meetingSessionViewModel.getScreenShareActiveLive().value == false) {
            return
        }
        MeetingLogger.logWarn(TAG, "uploadScreenShareLayoutInfo")
        var videoOn = false
        if (meetingSessionViewModel.getSharingParticipant() != null) {
            videoOn = meetingSessionViewModel.getSharingParticipant()!!.isVideoOn
        }
        val layoutType =
            if (meetingSessionViewModel.getScreenShareLandscape().value == true) "mobileShareLandScape" else "mobileShare"
        val userId = meetingSessionViewModel.screenShareWrapper?.participant?.userId
        val cells = listOf(MeetingLayoutInfo.LayoutCell(userId, 0, true, 1, 1, videoOn))
        val layout = MeetingLayoutInfo.LayoutInfo("share", 1, 1, 0, cells)
        meetingSessionViewModel.syncLayoutInfo(MeetingLayoutInfo(layoutType, layout))
    }

    private fun uploadNormalLayoutInfo() {
        MeetingLogger.logWarn(TAG, "uploadNormalLayoutInfo")
        // Falls back to page 0's layout when the current page has none, and uploads the result
        // even when the adapter is missing and it is null.
        var meetingLayoutInfo = participantAdapter?.getCurrentLayoutInfo()
        if (meetingLayoutInfo == null || !meetingLayoutInfo.dataIsNotEmpty()) {
            meetingLayoutInfo = participantAdapter?.getLayoutInfo(0)
        }
        meetingSessionViewModel.syncLayoutInfo(meetingLayoutInfo)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        if (requestCode == SCREEN_SHARE_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            ScreenShareHelper.startScreenShare(DinggovAppContext.getContext(), resultCode, data)
        }
    }

    private fun hideLandscapeButton() {
        landscape_control_btn?.visibility = View.GONE
    }

    private fun showLandscapeButton() {
        landscape_control_btn?.visibility = View.VISIBLE
    }

    /**
     * The landscape button is shown only when there is exactly one participant wrapper.
     */
    private fun updateLandscapeButton() {
        val wrappers = meetingSessionViewModel.getParticipantWrapperListLive().value
        if (wrappers != null && wrappers.size == 1) {
            showLandscapeButton()
        } else {
            hideLandscapeButton()
        }
    }

    private fun showParticipantList(
        action: Int = 1,
        conversationId: String? = null,
    ) {
        // When the list fragment is a DialogFragment it is shown as a dialog with the action and
        // conversation id as arguments. Otherwise it is added over fragmentContainer without
        // arguments. The default action is 1.
        val participantsFragment: Fragment = ParticipantsListFragment()
        if (participantsFragment is DialogFragment) {
            val bundle = Bundle()
            bundle.putInt("openMemberListAction", action)
            bundle.putString("conversationId", conversationId)
            participantsFragment.arguments = bundle
            participantsFragment.show(childFragmentManager, PARTICIPANT_LIST_TAG)
        } else {
            childFragmentManager
                .beginTransaction()
                .add(R.id.fragmentContainer, participantsFragment)
                .addToBackStack(null)
                .commit()
        }
    }

    private fun exitZoomMode() {
        inZoomMode = false
        // Resets the handle icon. The config flag chooses VISIBLE or INVISIBLE, and INVISIBLE
        // keeps the handle's space.
        imgSmallScreenHandle.setIconFont(getString(R.string.taurus_v2_icon_reducesquare_line))
        if (joinConfig.enableSmallScreenHanlde) {
            imgSmallScreenHandle.visibility = View.VISIBLE
        } else {
            imgSmallScreenHandle.visibility = View.INVISIBLE
        }
    }

    /**
     * The icon is set from the current media device: Bluetooth and USB get their own icons, and
     * anything else follows whether the speaker is on. When there is no device the icon stays as
     * it is. It then observes device-type changes, updating the icon and showing a toast; other
     * types are ignored.
     */
    private fun updateAudioSourceIcon() {
        val device = meetingSessionHolder.mediaDevice
        if (device != null) {
            if (device.transportType == AMSDKMediaDeviceTransportType.TRANSPORT_TYPE_BLUETOOTH) {
                audioSourceBtn.setIconFont(getText(R.string.taurus_icon_bluetooth_line).toString())
            } else if (device.transportType == AMSDKMediaDeviceTransportType.TRANSPORT_TYPE_USB) {
                audioSourceBtn.setIconFont(getText(R.string.taurus_icon_earphone_line).toString())
            } else {
                val manager = MeetingSessionManager.getMeetingManager()
                if (manager != null) {
                    val deviceManager = manager.deviceManager
                    if (deviceManager != null && deviceManager.isSpeakerEnabled) {
                        audioSourceBtn.setIconFont(getText(R.string.taurus_icon_speakeron_line).toString())
                    } else {
                        audioSourceBtn.setIconFont(getText(R.string.taurus_icon_ear_line).toString())
                    }
                } else {
                    audioSourceBtn.setIconFont(getText(R.string.taurus_icon_ear_line).toString())
                }
            }
        }
        meetingSessionViewModel.getAudioDeviceTypeLive().observe(
            this,
            Observer { type ->
                when (type) {
                    AudioDeviceType.SPEAKER_PHONE -> {
                        audioSourceBtn.setIconFont(getText(R.string.taurus_icon_speakeron_line).toString())
                        MeetingToastUtil.showAppToast(R.string.meeting_audio_output_switch_to_speaker)
                    }
                    AudioDeviceType.BLUETOOTH -> {
                        audioSourceBtn.setIconFont(getText(R.string.taurus_icon_bluetooth_line).toString())
                        MeetingToastUtil.showAppToast(R.string.meeting_audio_output_switch_to_bluetooth)
                    }
                    AudioDeviceType.EARPIECE -> {
                        audioSourceBtn.setIconFont(getText(R.string.taurus_icon_ear_line).toString())
                        MeetingToastUtil.showAppToast(R.string.meeting_audio_output_switch_to_receiver)
                    }
                    AudioDeviceType.WIRED_HEADSET -> {
                        audioSourceBtn.setIconFont(getText(R.string.taurus_icon_earphone_line).toString())
                        MeetingToastUtil.showAppToast(R.string.meeting_audio_output_switch_to_headphones)
                    }
                    else -> {
                    }
                }
            },
        )
    }

    /**
     * commit can throw once state is saved; in that case the failure is logged and the activity
     * finishes instead of showing the page.
     */
    private fun showErrorFragment() {
        try {
            childFragmentManager
                .beginTransaction()
                .add(R.id.fragmentContainer, MeetingErrorFragment())
                .addToBackStack(null)
                .commit()
        } catch (e: Exception) {
            AMUISDKLogger.logError(this, TAG, "showMeetingErrorFragment", e)
            activity?.finish()
        }
    }

    /**
     * null is ignored, so the last known speaker is kept for minimize and onStop.
     */
    private fun setCurrentParticipant(w: Participant?) {
        if (w != null) {
            currentParticipant = w
        }
    }

    /**
     * Publishers are ignored. An empty name falls back to the view model's name cache, then to "".
     * Joins are announced for everyone except screen shares, with a no-name message when needed.
     * Leaves are announced for screen shares always, and for others only when a name is known.
     */
    private fun showParticipantChange(w: Participant?) {
        if (w == null || w.isPublisher) return
        var userName = w.name
        if (TextUtils.isEmpty(userName)) {
            val nameCache = meetingSessionViewModel.getUserNameMap()
            userName = nameCache[w.userId] ?: ""
        }
        if (w.isOnline) {
            if (w.clientType != AMSDKClientType.TYPE_SCREEN_SHARE) {
                if (TextUtils.isEmpty(userName)) {
                    showCenterToast(DinggovAppContext.getContext().getString(R.string.meeting_message_participant_no_name_joined))
                } else {
                    showCenterToast(DinggovAppContext.getContext().getString(R.string.meeting_message_participant_joined, userName))
                }
            }
        } else {
            if (w.clientType == AMSDKClientType.TYPE_SCREEN_SHARE) {
                showCenterToast(DinggovAppContext.getContext().getString(R.string.meeting_message_screen_share_left, userName))
            } else {
                if (!TextUtils.isEmpty(userName)) {
                    showCenterToast(DinggovAppContext.getContext().getString(R.string.meeting_message_participant_left, userName))
                }
            }
        }
    }

    private fun dispatchFinishCode(code: AMSDKFinishCode?) {
        MeetingLogger.logWarn("dispatchMeetingFinishedWithCode", "AMSDKFinishCode: $code")
        val meetingType = MeetingSessionManager.getCurrentMeetingType()
        val meetingCode = MeetingSessionManager.getCurrentMeetingCode()
        // Cancelled shows the cancelled page or finishes. Signalling or ICE failures show the
        // error page. Hang-up-by-self shows the signed-in-elsewhere toast and finishes. Other
        // codes change nothing on screen.
        when (code) {
            AMSDKFinishCode.MEETING_CANCELLED -> {
                if (meetingSessionViewModel.getJoinConfig().showMeetingFinishPage) {
                    childFragmentManager
                        .beginTransaction()
                        .add(R.id.fragmentContainer, MeetingCancelledFragment())
                        .addToBackStack(null)
                        .commit()
                } else {
                    AMUISDKLogger.logInfo(this, TAG, "MEETING_CANCELLED")
                    activity?.finish()
                }
            }
            AMSDKFinishCode.SIGNALING_ERROR, AMSDKFinishCode.SIGNALING_CONNECT_FAILED, AMSDKFinishCode.ICE_CONNECT_FAILED -> {
                showErrorFragment()
            }
            AMSDKFinishCode.HANGUP_BY_SELF -> {
                AMUISDKLogger.logInfo(this, TAG, "HANGUP_BY_SELF")
                ToastUtil.show(
                    DinggovAppContext.getContext(),
                    DinggovAppContext.getContext().getString(R.string.avmeeting_tip_login_other),
                )
                activity?.finish()
            }
            else -> {
            }
        }
        // The end event is always reported; the reason is added only when a code is present. For
        // example, ICE_CONNECT_FAILED shows the error page and reports reason
        // "ICE_CONNECT_FAILED", while a null code reports no reason.
        val map = HashMap<String, String>(1)
        if (!TextUtils.isEmpty(code?.name)) {
            map["reason"] = code!!.name
        }
        reportSystemEvent(
            "end_conf",
            meetingType,
            meetingCode,
            map,
        )
    }

    override fun onResume() {
        super.onResume()

        // Marks the session active each time the fragment resumes.
        meetingSessionViewModel.getActiveLive().value = true

        // dont start video if opening camera
        if (videoOnBeforeBackground && !pendingCameraOpen) {
            meetingSessionViewModel.getMySelfParticipant()?.enableVideo(true, null)
        }
    }

    override fun onStop() {
        super.onStop()
        // Only when background exit applies and overlay permission is granted: the current speaker
        // is handed to the UI controller for rendering, then the activity finishes. Exceptions
        // from finish are swallowed.
        if (exitOnBackground && hasWindowPermission()) {
            val w = currentParticipant
            if (w != null) {
                val controller =
                    AliMeetingUIManager.getUiController()
                controller?.renderParticipant(meetingManager, w, eglBase, joinConfig.meetingCode)
            }
            try {
                activity?.finish()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Same rules as the background listener, but checked against the host activity; it returns
     * when background exit is turned off.
     */
    private fun onHomePressed() {
        if (!exitOnBackground) {
            return
        }
        if (hasWindowPermission(activity)) {
            exitOnBackground = true
            participantAdapter?.onPageSelected(-2)
            MeetingSessionManager.minimize(joinConfig, currentParticipant)
            activity?.finish()
            return
        }
        val participant = meetingSessionViewModel.getMySelfParticipant()
        if (participant != null) {
            videoOnBeforeBackground = participant.isVideoOn
            participant.enableVideo(false, null)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        meetingOperateViewModel.removeMessageReceiver()

        // The receiver was registered in onCreate but is removed here with the view. The message
        // receiver added in onViewCreated is removed just before it.
        LocalBroadcastManager.getInstance(DinggovAppContext.getContext()).unregisterReceiver(homePressedBroadcastReceiver)
    }

    /**
     * Releases render views, the overlay, callbacks and listeners, the adapter and the view model.
     * It then hangs up when background exit is off, otherwise keeps the meeting running in the
     * background. The whole body is wrapped so super.onDestroy always runs.
     */
    override fun onDestroy() {
        try {
            ExistRenderViewCountManager.releaseAll()
            liveVisibleShowView.removeSelf()
            meetingSessionHolder.createMeetingCallback = null
            TalkingManager.clearHistory()
            TalkingManager.removeCallback(talkingCallback)
            OpenCameraManager.clearTimeoutListener(cameraOpenCallback)
            OpenCameraManager.setFinishListener(null)
            participantAdapter?.release()
            meetingSessionViewModel.release()
            AppStateTracker.getInstance().removeAppStateChangeListener(appStateChangeListener)
            if (!exitOnBackground) {
                try {
                    meetingSessionViewModel.hangUp()
                } catch (e: Exception) {
                    MeetingLogger.logException(TAG, "onDestroy", e)
                }
            } else {
                meetingSessionViewModel.keepInBackground()
            }
        } catch (e: Exception) {
            MeetingLogger.logException(TAG, "onDestroy", e)
        }
        super.onDestroy()
    }

    /**
     * On API 23 and above the answer is the overlay permission of this fragment's context; on
     * older versions it is always true.
     */
    fun hasWindowPermission(activity: Activity? = requireActivity()): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.canDrawOverlays(requireContext())
        } else {
            true
        }
    }

    /**
     * Returns true when the overlay permission is already granted or not needed. Otherwise it
     * opens the overlay settings page for this package with request code 1 and returns false at
     * once, so the caller must be used again after the user grants it.
     */
    private fun requestWindowPermission(activity: Activity = requireActivity()): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
            try {
                activity.startActivityForResult(
                    Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getActivity()?.packageName),
                    ),
                    1,
                )
            } catch (e: Exception) {
                AMUISDKLogger.logError(this, TAG, "requestWindowPermission", e)
            }
            return false
        }
        return true
    }
}
