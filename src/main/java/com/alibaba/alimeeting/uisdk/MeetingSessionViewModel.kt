/*
 * Drives one meeting screen. It takes a MeetingSessionHolder, builds SDK callback objects that
 * forward meeting and device events into this model, and turns those events into LiveData values
 * the screen observes. Connected clients become Participant objects in participantListLive.
 * StagingParticipantList and addMemberListToStaging merge them with the server member list, which
 * fetchMemberList loads after a one-second debounce, into participantWrapperListLive, with an
 * extra main-speaker row at the front. lockedUserId, allLockedUserId, focusedParticipant and
 * screenShareWrapper are state shared by those merges. joinMeeting registers the callbacks, SDK
 * events follow, and exitMeeting, endMeeting, hangUp or keepInBackground end the session while
 * release stops the timers.
 */
package com.alibaba.alimeeting.uisdk

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionHolder
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.alimeeting.uisdk.model.ConfigItem
import com.alibaba.alimeeting.uisdk.model.MainSpeakerType
import com.alibaba.alimeeting.uisdk.model.Participant
import com.alibaba.alimeeting.uisdk.util.AMUISDKLogger
import com.alibaba.alimeeting.uisdk.util.MeetingToastUtil
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.util.StringUtil
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.dinggov.util.ToastHelper
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.avmeeting.api.AVMeetingService
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp
import com.alibaba.taurus.avmeeting.api.CreateMeetingSetting
import com.alibaba.taurus.avmeeting.api.model.MemberListResp
import com.alibaba.taurus.avmeeting.impl.AVMeetingManager
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.api.AVMeetingApiManager
import com.alibaba.taurus.avmeeting.impl.floating.FloatingManager
import com.alibaba.taurus.avmeeting.impl.member.MemberListComponentPresenter
import com.alibaba.taurus.avmeeting.impl.model.MeetingLayoutInfo
import com.alibaba.taurus.avmeeting.impl.model.MemberListObject
import com.alibaba.taurus.avmeeting.impl.model.ParticipantWrapper
import com.alibaba.taurus.avmeeting.impl.operation.ProximityManager
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.avmeeting.impl.utils.ParseUtil
import com.alibaba.taurus.avmeeting.impl.utils.getMemoryUsage
import com.alibaba.taurus.avmeeting.impl.utils.isFix52857448Enabled
import com.alibaba.taurus.avmeeting.impl.utils.isOptimizationRefreshUi
import com.alibaba.taurus.avmeeting.impl.utils.reportDeviceState
import com.alibaba.taurus.avmeeting.impl.utils.reportExceptionEvent
import com.alibaba.taurus.avmeeting.impl.utils.reportSystemEvent
import com.alibaba.taurus.avmeeting.impl.utils.reportUserEvent
import com.alibaba.taurus.avmeeting.impl.utils.showCenterToast
import com.alibaba.taurus.network.ServiceCallBack
import com.alibaba.taurus.task.util.ThreadUtil
import com.obravex.meeting.api.AMSDKActionCallBack
import com.obravex.meeting.api.AMSDKErrorCode
import com.obravex.meeting.api.AMSDKFinishCode
import com.obravex.meeting.api.AMSDKMeetingCallBack
import com.obravex.meeting.api.AMSDKMeetingManager
import com.obravex.meeting.api.AMSDKMeetingStatus
import com.obravex.meeting.api.AMSDKShareScreenStatus
import com.obravex.meeting.api.device.AMSDKMediaDevice
import com.obravex.meeting.api.device.AMSDKMediaDeviceChangeCallback
import com.obravex.meeting.api.device.AMSDKMediaDeviceTransportType
import com.obravex.meeting.api.member.AMSDKClientListEvent
import com.obravex.meeting.api.member.AMSDKClientType
import com.obravex.meeting.api.member.AMSDKMeetingClient
import com.obravex.meeting.api.member.AMSDKStatusEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * The only constructor takes a MeetingSessionHolder, so creating this through ViewModelProvider
 * needs a factory that supplies the holder.
 */
class MeetingSessionViewModel : ViewModel {
    /**
     * joinConfig, meetingManager and operateConfig are copies of the holder's fields, taken in the
     * constructor and again in updateMeetingSessionHolder; setMeetingSessionHolder swaps only the
     * holder and leaves the three copies pointing at the previous one.
     */
    internal var meetingSessionHolder: MeetingSessionHolder
    internal var joinConfig: AliMeetingJoinConfig
    private var meetingManager: AMSDKMeetingManager

    /**
     * joinMeeting registers this object with the holder, and exitMeeting and unregisterCallbacks
     * pass this same field to removeCallbacks, so whatever object the field holds at those moments
     * is the one used.
     */
    internal var meetingCallBack: AMSDKMeetingCallBack
    internal val deviceChangeCallback: AMSDKMediaDeviceChangeCallback
    internal var operateConfig: MeetingOperateConfig

    private val meetingCodeLive = MutableLiveData<String>()

    private val meetingNameLive = MutableLiveData<String>()

    private val hostNameLive = MutableLiveData<String?>()

    private val meetingTitleLive = MutableLiveData<String>()

    /**
     * Read once from isOptimizationRefreshUi() in the constructor; when true, refreshParticipants
     * goes through throttleRefresh instead of rebuilding the list at once.
     */
    private var mediaSwitchEnabled: Boolean = true

    /**
     * Id of the speaker locked locally by lockSpeaker, or empty when there is no local lock; the
     * wrapper merges consult it only while allLockedUserId is empty.
     */
    var lockedUserId = ""
        set(lockedUserId) {
            field = lockedUserId
            operateConfig.hostId = lockedUserId
        }
    /**
     * Id locked as main speaker for all members, set by allLockSpeaker or taken from a remote
     * member whose lockStatus is lock and who is online; while it is non-empty lockSpeaker and
     * unlockSpeaker leave lockedUserId alone.
     */
    var allLockedUserId = ""
        set(allLockedUserId) {
            field = allLockedUserId
            operateConfig.meetingTitle = allLockedUserId
        }
    private val participantChangeLive = MutableLiveData<Participant?>()
    private val finishCodeLive = MutableLiveData<AMSDKFinishCode?>()
    private val meetingErrorLive = MutableLiveData<MeetingError>()
    internal val memberListLive = MutableLiveData<List<MemberListObject.MemberListItem>>()
    internal val onlineMemberListLive = MutableLiveData<List<MemberListObject.MemberListItem>>()
    internal val offlineMemberListLive = MutableLiveData<List<MemberListObject.MemberListItem>>()
    private val muteAudioLive = MutableLiveData<Boolean>()
    internal val muteVideoLive = MutableLiveData<Boolean>()
    internal val loadingLive = MutableLiveData<Boolean>()
    private val connectingLive = MutableLiveData<Boolean>()
    private val joinedLive = MutableLiveData<Boolean>()
    internal val activeLive = MutableLiveData<Boolean>()
    private val leavingLive = MutableLiveData<Boolean>()
    private val audioChangedParticipantLive = MutableLiveData<Participant>()
    private val kickedParticipantLive = MutableLiveData<Participant>()
    /**
     * Set three seconds after a participant starts talking, through scheduleFocus, or by
     * setFocusedParticipant; when no lock or share picks the main speaker, the wrapper merges put
     * a copy of this participant's row at the front.
     */
    private var focusedParticipant: Participant? = null

    /**
     * Created on first use and kept, so the focus uuid set by moveToFocus stays on this comparator
     * between calls.
     */
    private val focusComparator: FocusParticipantComparator by lazy { FocusParticipantComparator() }

    private val focusWrapComparator: FocusParticipantWrapperComparator by lazy { FocusParticipantWrapperComparator() }
    private val speakerEnabledLive = MutableLiveData<Boolean>()
    private val globalMuteVideoFlagLive = MutableLiveData<Boolean>()
    /**
     * Both intents start null; the toggle methods store reversed() of the current value, so they
     * stay null until muteAllClients or unmuteAllVideo gives them a value.
     */
    private val globalMuteAudioIntentLive = MutableLiveData<GlobalMuteAudioIntent?>()
    private val globalMuteVideoIntentLive = MutableLiveData<GlobalMuteVideoIntent?>()
    private val audioDeviceTypeLive = MutableLiveData<AudioDeviceType>()

    /**
     * One Participant per SDK client; the staging, overall, own-audio and own-video LiveData below
     * are all built on this list, so every write here reaches them.
     */
    private val participantListLive = MutableLiveData<List<Participant>>()
    /**
     * Mirrors participantListLive, and each change there also rebuilds the wrapper list from the
     * current member rows.
     */
    private val stagingParticipantListLive: MutableLiveData<List<Participant>> =
        StagingParticipantList(participantListLive)
    /**
     * Rows built from the server member list, with at most one main-speaker row added at the
     * front, sorted by focusWrapComparator.
     */
    private val participantWrapperListLive = MutableLiveData<List<ParticipantWrapper>>()
    private var memberList: List<MemberListResp.Member>? = null
    private val participantCountLive = MutableLiveData<Int>()
    // Pages of the participant pager, set by ParticipantSessionAdapter.
    private val pageCountLive = MutableLiveData<Int>()
    var speakerWrapper: ParticipantWrapper? = null
    /**
     * Set when a screen-share client is found for a participant; the wrapper holds the sharer, and
     * the share client as sharingParticipant, and is cleared when that share client goes offline.
     */
    var screenShareWrapper: ParticipantWrapper? = null
    private var focusWrapperLive = MutableLiveData<ParticipantWrapper?>()
    private var nextFocusWrapperLive = MutableLiveData<ParticipantWrapper?>()
    private var shareStoppedLive = MutableLiveData<Participant?>()
    private var mainSpeakerLive = MutableLiveData<Participant?>()
    internal val overallParticipantListLive: MutableLiveData<List<Participant>> =
        OverallParticipantList(participantListLive)
    val isMyAudioOnLive: MutableLiveData<Boolean> = IsMyAudioOn(participantListLive)
    val isMyVideoOnLive: MutableLiveData<Boolean> = IsMyVideoOn(participantListLive)
    private val onlineCountLive = MutableLiveData<Int>()
    private val screenShareActiveLive = MutableLiveData<Boolean>()
    private val speakerStatusLive = MutableLiveData<Boolean>()

    /**
     * Handler() without a looper binds to the looper of the thread that constructs this model; it
     * carries the focus delay, the elapsed-time tick and the apply-to-talk poll.
     */
    private val uiHandler: Handler = Handler()

    /**
     * Kept so a newer talking event can cancel the focus change that is still waiting.
     */
    private var pendingFocusRunnable: Runnable? = null

    /**
     * True makes exitMeeting leave the meeting and remove the session; false makes it only detach
     * this model's callbacks.
     */
    private var leaveOnExit: Boolean = true

    /**
     * Last layout sent by doUploadLayoutInfo; a new layout is sent only when compareTo against
     * this one returns 1.
     */
    private var lastLayoutInfo: MeetingLayoutInfo.LayoutInfo? = null

    private var layoutInfoLive = MutableLiveData<MeetingLayoutInfo>()

    private var layoutInfoSecondLive = MutableLiveData<MeetingLayoutInfo>()

    /**
     * User id of the member sharing a screen, written into uploaded layout info; empty when no
     * share is known.
     */
    private var shareUserId: String? = ""

    /**
     * One countdown shared by every member in the calling state; see setupTimerForParticipant.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * userId to remaining ticks for each member still being called; entries leave when they time
     * out or when a remote member list shows the member in another state.
     */
    private var meetingTimeInfoMap: ConcurrentHashMap<String, MeetingTimeInfo> =
        ConcurrentHashMap<String, MeetingTimeInfo>()

    private val timeoutLive = MutableLiveData<Boolean>()

    /**
     * Bound to the main looper and used only for the debounced member-list fetch.
     */
    private var refreshHandler = Handler(Looper.getMainLooper())

    /**
     * meetingCode is read when the runnable runs, so a joinConfig replaced after scheduling is the
     * one used.
     */
    private val refreshRunnable = Runnable {
        fetchMemberList(joinConfig.meetingCode)
    }

    /**
     * Enriched result of fetchMemberList; a null-members response never reaches it.
     */
    private val memberListResponseLive = MutableLiveData<MemberListResp?>()
    private val applyMemberListLive = MutableLiveData<MemberListResp?>()

    /**
     * userId to userName, filled from every successful member fetch; entries are added or
     * overwritten there but not removed.
     */
    private var userNameMap: ConcurrentHashMap<String, String> = ConcurrentHashMap<String, String>()

    /**
     * True while a delayed apply-list fetch is pending or running; scheduleApplyMemberListRefresh
     * ignores requests while it is set, and every outcome of fetchApplyMemberList clears it.
     */
    @Volatile
    private var applyListRefreshing: Boolean = false

    /**
     * Reads MeetingSessionManager.currentMeetingId when it runs rather than when it is scheduled.
     */
    private val applyRefreshRunnable = Runnable {
        fetchApplyMemberList(MeetingSessionManager.currentMeetingId)
    }

    /**
     * Number of refresh requests since the last immediate refresh; throttleRefresh resets it to 0
     * after every tenth.
     */
    private val refreshCounter: AtomicInteger = AtomicInteger(0)

    private val updateUiRunnable = Runnable { updateUIRunnable() }

    /**
     * Holds the subscription made by the latest updateParticipantsUserInfo call; each call
     * overwrites it.
     */
    private var userInfoDisposable: Disposable? = null

    /**
     * Builds two callback objects that forward SDK events into this model's methods; they do
     * nothing until joinMeeting registers them.
     */
    constructor(meetingSessionHolder: MeetingSessionHolder) {
        this.meetingSessionHolder = meetingSessionHolder
        joinConfig = this.meetingSessionHolder.joinConfig
        meetingManager = this.meetingSessionHolder.meetingManager
        operateConfig = this.meetingSessionHolder.operateConfig
        meetingCallBack = object : AMSDKMeetingCallBack() {
            override fun onClientListChange(
                list: List<AMSDKMeetingClient>,
                event: AMSDKClientListEvent
            ) {
                handleClientListChange(list, event)
            }

            override fun onClientStatusChange(
                client: AMSDKMeetingClient,
                event: AMSDKStatusEvent
            ) {
                handleClientStatusChange(client, event)
            }

            override fun onError(code: AMSDKErrorCode, reason: String?) {
                onMeetingError(code, reason)
            }

            override fun onMeetingFinish(code: AMSDKFinishCode, reason: String?) {
                onMeetingFinish2(code, reason)
            }

            override fun onMeetingJoined() {
                onMeetingJoined2()
            }

            override fun onMeetingStatusChange(status: AMSDKMeetingStatus) {
                onMeetingStatusChange2(status)
            }

            override fun onStreamStatusChange(
                client: AMSDKMeetingClient,
                streamActive: Boolean
            ) {
                onStreamStatusChange2(client, streamActive)
            }

            // Only STARTED counts as an active share; every other status reports it as inactive.
            override fun onShareScreenStatusChange(status: AMSDKShareScreenStatus) {
                onScreenShareStatusChange(status == AMSDKShareScreenStatus.STARTED)
            }

            // A share error is logged, shown as a toast and then handled as a share that stopped.
            override fun onShareScreenError(code: String, msg: String?) {
                MeetingLogger.logError(
                    TAG,
                    "ScreenShare onShareScreenError -> $msg"
                )
                ToastUtil.showToast(
                    DinggovAppContext.getApplication(),
                    DinggovAppContext.getApplication().getString(R.string.av_screen_share_error)
                )
                onScreenShareStatusChange(false)
            }
        }
        // Only a change of audio output device is acted on; the other three notifications are
        // received and ignored.
        deviceChangeCallback = object : AMSDKMediaDeviceChangeCallback {
            override fun onAudioOutputDeviceChanged(device: AMSDKMediaDevice) {
                onAudioOutputChanged(device)
            }

            override fun onAudioOutputEnableStatusChanged(enable: Boolean) {
            }

            override fun onMediaDeviceChange(isAdd: Boolean, device: AMSDKMediaDevice) {
            }

            override fun onVideoInputDeviceChanged(device: AMSDKMediaDevice) {
            }
        }
        // Seeded from the join config so the screen can show code and name before the meeting is
        // joined.
        meetingCodeLive.value = joinConfig.meetingCode
        meetingNameLive.value = joinConfig.meetingName
        mediaSwitchEnabled = isOptimizationRefreshUi()
    }

    /**
     * Unlike updateMeetingSessionHolder, this leaves joinConfig, meetingManager and operateConfig
     * as they were.
     */
    fun setMeetingSessionHolder(meetingSessionHolder: MeetingSessionHolder) {
        this.meetingSessionHolder = meetingSessionHolder
    }

    fun getMeetingSessionHolder(): MeetingSessionHolder {
        return meetingSessionHolder
    }

    fun setJoinConfig(joinConfig: AliMeetingJoinConfig) {
        this.joinConfig = joinConfig
    }

    fun getJoinConfig(): AliMeetingJoinConfig {
        return joinConfig
    }

    fun setMeetingManager(meetingManager: AMSDKMeetingManager) {
        this.meetingManager = meetingManager
    }

    fun getMeetingManager(): AMSDKMeetingManager {
        return meetingManager
    }

    fun setOperateConfig(operateConfig: MeetingOperateConfig) {
        this.operateConfig = operateConfig
    }

    fun getOperateConfig(): MeetingOperateConfig {
        return operateConfig
    }

    /**
     * Re-reads all three fields from the new holder; it neither removes nor re-registers the
     * callbacks, which stay with the holder that joinMeeting used.
     */
    fun updateMeetingSessionHolder(newMeetingSessionHolder: MeetingSessionHolder) {
        meetingSessionHolder = newMeetingSessionHolder
        joinConfig = meetingSessionHolder.joinConfig
        meetingManager = meetingSessionHolder.meetingManager
        operateConfig = meetingSessionHolder.operateConfig
    }

    fun setMeetingCallBack(meetingCallBack: AMSDKMeetingCallBack) {
        this.meetingCallBack = meetingCallBack
    }

    fun getMeetingCallBack(): AMSDKMeetingCallBack {
        return meetingCallBack
    }

    fun getDeviceChangeCallback(): AMSDKMediaDeviceChangeCallback {
        return deviceChangeCallback
    }

    fun getHostNameLive(): MutableLiveData<String?> {
        return hostNameLive
    }

    fun getMeetingErrorLive(): MutableLiveData<MeetingError> {
        return meetingErrorLive
    }

    fun getMemberListLive(): MutableLiveData<List<MemberListObject.MemberListItem>> {
        return memberListLive
    }

    fun getOnlineMemberListLive(): MutableLiveData<List<MemberListObject.MemberListItem>> {
        return onlineMemberListLive
    }

    fun getOfflineMemberListLive(): MutableLiveData<List<MemberListObject.MemberListItem>> {
        return offlineMemberListLive
    }

    fun getMuteAudioLive(): MutableLiveData<Boolean> {
        return muteAudioLive
    }

    fun getMuteVideoLive(): MutableLiveData<Boolean> {
        return muteVideoLive
    }

    fun getLoadingLive(): MutableLiveData<Boolean> {
        return loadingLive
    }

    fun getConnectingLive(): MutableLiveData<Boolean> {
        return connectingLive
    }

    fun getJoinedLive(): MutableLiveData<Boolean> {
        return joinedLive
    }

    fun getActiveLive(): MutableLiveData<Boolean> {
        return activeLive
    }

    fun getLeavingLive(): MutableLiveData<Boolean> {
        return leavingLive
    }

    fun getKickedParticipantLive(): MutableLiveData<Participant> {
        return kickedParticipantLive
    }

    fun setFocusedParticipant(focusedParticipant: Participant?) {
        this.focusedParticipant = focusedParticipant
    }

    fun getFocusedParticipant(): Participant? {
        return focusedParticipant
    }

    /** This device's own participant, or null before it is in the list. */
    fun getPublisher(): Participant? {
        return participantListLive.value?.firstOrNull { it.isPublisher }
    }

    fun getSpeakerEnabledLive(): MutableLiveData<Boolean> {
        return speakerEnabledLive
    }

    fun getGlobalMuteVideoFlagLive(): MutableLiveData<Boolean> {
        return globalMuteVideoFlagLive
    }

    fun getAudioDeviceTypeLive(): MutableLiveData<AudioDeviceType> {
        return audioDeviceTypeLive
    }

    fun getParticipantListLive(): MutableLiveData<List<Participant>> {
        return participantListLive
    }

    fun getStagingParticipantListLive(): MutableLiveData<List<Participant>> {
        return stagingParticipantListLive
    }

    fun getParticipantWrapperListLive(): MutableLiveData<List<ParticipantWrapper>> {
        return participantWrapperListLive
    }

    fun getMemberList(): List<MemberListResp.Member>? {
        return memberList
    }

    fun setMemberList(memberList: List<MemberListResp.Member>?) {
        this.memberList = memberList
    }

    fun getParticipantCountLive(): MutableLiveData<Int> {
        return participantCountLive
    }

    fun getPageCount(): MutableLiveData<Int> {
        return pageCountLive
    }

    fun getFocusWrapperLive(): MutableLiveData<ParticipantWrapper?> {
        return focusWrapperLive
    }

    fun setFocusWrapperLive(focusWrapperLive: MutableLiveData<ParticipantWrapper?>) {
        this.focusWrapperLive = focusWrapperLive
    }

    fun getNextFocusWrapperLive(): MutableLiveData<ParticipantWrapper?> {
        return nextFocusWrapperLive
    }

    fun setNextFocusWrapperLive(nextFocusWrapperLive: MutableLiveData<ParticipantWrapper?>) {
        this.nextFocusWrapperLive = nextFocusWrapperLive
    }

    fun getShareStoppedLive(): MutableLiveData<Participant?> {
        return shareStoppedLive
    }

    fun setShareStoppedLive(shareStoppedLive: MutableLiveData<Participant?>) {
        this.shareStoppedLive = shareStoppedLive
    }

    fun getMainSpeakerLive(): MutableLiveData<Participant?> {
        return mainSpeakerLive
    }

    fun setMainSpeakerLive(mainSpeakerLive: MutableLiveData<Participant?>) {
        this.mainSpeakerLive = mainSpeakerLive
    }

    fun getOverallParticipantListLive(): MutableLiveData<List<Participant>> {
        return overallParticipantListLive
    }

    fun getIsMyAudioOnLive(): MutableLiveData<Boolean> {
        return isMyAudioOnLive
    }

    fun getIsMyVideoOnLive(): MutableLiveData<Boolean> {
        return isMyVideoOnLive
    }

    fun getOnlineCountLive(): MutableLiveData<Int> {
        return onlineCountLive
    }

    fun getScreenShareActiveLive(): MutableLiveData<Boolean> {
        return screenShareActiveLive
    }

    fun getSpeakerStatusLive(): MutableLiveData<Boolean> {
        return speakerStatusLive
    }

    fun joinMeeting() {
        // Registers both callbacks with the holder; a join error goes to meetingErrorLive, with an
        // extra toast only for INVALID_MEETING_CODE.
        meetingSessionHolder.joinOrResumeMeeting(
            meetingCallBack,
            deviceChangeCallback,
            object : MeetingSessionHolder.joinMeetingCallback {
                override fun onJoinResult(success: Boolean) {
                    if (!success) {
                        getJoinedLive().value = true
                        getHostNameLive().value = joinConfig.meetingHostInfo?.userName
                        val publisher = meetingManager.onlineClients?.firstOrNull { it.isPublisher }
                        if (publisher != null) {
                            if (publisher.isAudioOn) {
                                publisher.muteAudio(false, null)
                            }
                            if (publisher.isVideoOn) {
                                publisher.muteVideo(false, null)
                            }
                        }
                        // Replays the SDK's online clients as EVENT_INIT, so the list, the member
                        // fetch and the main speaker are built the same way as for a fresh client
                        // list.
                        meetingManager.onlineClients?.let {
                            handleClientListChange(
                                it,
                                AMSDKClientListEvent.EVENT_INIT
                            )
                        }
                        // Waits one second so refreshScreenShare reads the participant list built
                        // just above and can pick up a share already running.
                        ThreadPool.getMainHandler().postDelayed({
                            refreshScreenShare()
                        }, 1000L)
                    }
                }

                override fun onJoinError(meetingError: MeetingError) {
                    if (meetingError == MeetingError.INVALID_MEETING_CODE) {
                        MeetingToastUtil.showAppToast(R.string.meeting_code_invalid_toast)
                    }
                    getMeetingErrorLive().value = meetingError
                }
            })
    }

    /**
     * Leaves the meeting, as the leave buttons of the meeting screens ask: the session is left and
     * released, whatever keepInBackground set before.
     */
    fun leaveMeeting() {
        hangUp()
    }

    /**
     * EVENT_INIT replaces the whole list; EVENT_ADD appends only clients whose Participant is not
     * already contained, and only when isFix52857448Enabled() returns true; other events leave the
     * list as it is.
     */
    fun handleClientListChange(
        clients: List<AMSDKMeetingClient>,
        event: AMSDKClientListEvent
    ) {
        when (event) {
            AMSDKClientListEvent.EVENT_INIT -> {
                participantListLive.value = clients.map { client ->
                    Participant(client, joinConfig.useProvidedUserInfo)
                }
                // The member fetch runs at once here and again through scheduleRefresh one second
                // later.
                fetchMemberList(joinConfig.meetingCode)
                scheduleRefresh()
                updateActiveSpeaker(clients)
            }
            AMSDKClientListEvent.EVENT_ADD -> if (isFix52857448Enabled()) {
                val addedParticipants = clients.map { client ->
                    Participant(client, joinConfig.useProvidedUserInfo)
                }
                // If the list was never initialised it is null and the added clients are not
                // stored.
                participantListLive.value?.let { participantList ->
                    participantListLive.value =
                        participantList + addedParticipants.filter { !participantList.contains(it) }
                }
            }
            else -> {}
        }
        // Runs for every event, including those that changed nothing above.
        updateParticipantsUserInfo()
    }

    fun handleClientStatusChange(client: AMSDKMeetingClient, event: AMSDKStatusEvent) {
        when (event) {
            AMSDKStatusEvent.STATUS_ONLINE -> {
                // Online changes alter who is in the list, so user info is queried again for the
                // new set.
                handleClientOnlineChange(client)
                updateParticipantsUserInfo()
            }

            AMSDKStatusEvent.STATUS_AUDIO -> {
                // Audio changes publish the changed participant and then rebuild every Participant
                // from its client.
                audioChangedParticipantLive.value = Participant(client, joinConfig.useProvidedUserInfo)
                refreshParticipants()
            }

            AMSDKStatusEvent.STATUS_VIDEO, AMSDKStatusEvent.STATUS_STREAM_READY -> refreshParticipants()

            AMSDKStatusEvent.STATUS_TALKING -> {
                // A participant that starts talking gets focus after a delay and becomes main
                // speaker at once, unless a local or all-members lock holds that place.
                if (client.isTalking) {
                    scheduleFocus(Participant(client, joinConfig.useProvidedUserInfo))
                    if (TextUtils.isEmpty(lockedUserId) && TextUtils.isEmpty(allLockedUserId)) {
                        mainSpeakerLive.value = Participant(client, joinConfig.useProvidedUserInfo)
                    }
                }
                // Published for both start and stop of talking, since it sits outside the check
                // above.
                audioChangedParticipantLive.value = Participant(client, joinConfig.useProvidedUserInfo)
                refreshParticipants()
            }

            AMSDKStatusEvent.STATUS_MAIN_SPEAKER -> if (operateConfig.audioEnabled) {
                return
            }

            // Network quality changes replace only the row in the staging list;
            // participantListLive keeps the earlier object.
            AMSDKStatusEvent.STATUS_NETWORK_QUALITY -> {
                AMUISDKLogger.logVerbose(
                    this,
                    TAG,
                    "STATUS_NETWORK_QUALITY = " + client.userId + "-" + client.networkQuality + "-" + client.isVideoOn + "-" + client.networkStatus
                )
                replaceParticipant(client)
            }

            else -> {}
        }
    }

    /**
     * Talking events that arrive within three seconds of each other keep replacing the pending
     * change, so only the last speaker is focused, three seconds after their own event.
     */
    private fun scheduleFocus(participant: Participant) {
        // Only the pending focus change is removed. Other runnables posted on uiHandler keep
        // running.
        pendingFocusRunnable?.let { uiHandler.removeCallbacks(it) }
        val runnable = Runnable {
            setFocusedParticipant(participant)
        }
        pendingFocusRunnable = runnable
        uiHandler.postDelayed(runnable, 3000L)
    }

    /**
     * Writes the MediatorLiveData directly, which does not flow back to participantListLive; with
     * no row of that uuid nothing is written, and with several the last one is replaced.
     */
    private fun replaceParticipant(client: AMSDKMeetingClient) {
        val clients = stagingParticipantListLive.value?.toMutableList() ?: return

        var clientIndex = -1
        clients.forEachIndexed { i, c ->
            if (c.uuid == client.uuid) {
                clientIndex = i
            }
        }
        if (clientIndex != -1) {
            clients[clientIndex] = Participant(client, joinConfig.useProvidedUserInfo)
            stagingParticipantListLive.value = clients.toList()
        }
    }

    private fun updateHostInfo() {
        // The toast shows only when mute-all is off, this device's client has audio off,
        // muteOnEntry is set and the join config did not ask to start muted.
        if (!operateConfig.muteAllEnabled) {
            val publisher = meetingSessionHolder.meetingManager.onlineClients.firstOrNull { it.isPublisher }
            if (publisher != null && !publisher.isAudioOn && operateConfig.muteOnEntry && !joinConfig.muteAudioDefault) {
                showCenterToast(DinggovAppContext.getApplication().getString(R.string.avmeeting_tip_no_voice))
            }
        }
        // Set in every case, so the host name shows even when no toast is given.
        getHostNameLive().value = joinConfig.meetingHostInfo?.userName
    }

    /**
     * A null response or configMap leaves everything unchanged; otherwise the holder's operate
     * config is refreshed before its flags are checked.
     */
    fun onMeetingCreated(resp: CreateMeetingResp?) {
        val configMap = resp?.configMap ?: return
        meetingSessionHolder.refreshOperateConfig(configMap)
        if (operateConfig.muteAllEnabled || operateConfig.muteOnEntry) {
            // Mutes this device without a toast when either mute-all or mute-on-entry is on.
            switchMyAudioMuteState(true, false)
            isMyAudioOnLive.value == false
        }
    }

    /**
     * Picks the first talking client, else the first marked main speaker, else the first client;
     * for clients A (main speaker) and B (talking) it picks B, and an empty list leaves
     * mainSpeakerLive unchanged.
     */
    private fun updateActiveSpeaker(clients: List<AMSDKMeetingClient>) {
        for (client: AMSDKMeetingClient in clients) {
            if (client.isTalking) {
                mainSpeakerLive.value = Participant(client, joinConfig.useProvidedUserInfo)
                return
            }
        }
        for (client: AMSDKMeetingClient in clients) {
            if (client.isMainSpeaker) {
                mainSpeakerLive.value = Participant(client, joinConfig.useProvidedUserInfo)
                return
            }
        }
        if (clients.isNotEmpty()) {
            mainSpeakerLive.value = Participant(clients[0], joinConfig.useProvidedUserInfo)
        }
    }

    /**
     * Checks every participant for a non-share participant whose uuid ParseUtil.isScreenUuidOfUser
     * pairs with it; each match shows a toast and overwrites screenShareWrapper and
     * focusWrapperLive, so with several matches the last one stays.
     */
    fun refreshScreenShare() {
        val participantList = participantListLive.value ?: return
        for (participant in participantList) {
            MeetingLogger.logInfo("TYPE_SCREEN_SHARE-- ", "uuid:  " + participant.uuid + " ")
            val sharingPt = participantList.firstOrNull {
                ParseUtil.isScreenUuidOfUser(participant.uuid, it.uuid) &&
                    it.clientType != AMSDKClientType.TYPE_SCREEN_SHARE
            }
            if (sharingPt != null) {
                // An empty name falls back to the generic participant label in the toast.
                val sharingName = if (TextUtils.isEmpty(sharingPt.name))
                    DinggovAppContext.getApplication().getString(R.string.meeting_participant)
                else
                    sharingPt.name
                showCenterToast(
                    DinggovAppContext.getApplication().getString(R.string.avmeeting_tip_screen_share, sharingName)
                )
                // Unlike handleClientOnlineChange, this path does not set shareUserId or report a
                // start_share_screen event.
                screenShareWrapper = ParticipantWrapper(
                    sharingPt,
                    MemberListResp.Member(),
                    sharingParticipant = participant
                )
                focusWrapperLive.value = screenShareWrapper
            }
        }
    }

    fun lockSpeaker(userId: String) {
        // Only with audioEnabled and no all-members lock; the lock is local and the wrappers are
        // rebuilt without asking the server.
        if (operateConfig.audioEnabled && TextUtils.isEmpty(allLockedUserId)) {
            lockedUserId = userId
            refreshLocalParticipantWrappers()
        }
    }

    fun unlockSpeaker(userId: String? = null) {
        // Clears only the local lock, and does nothing while an all-members lock is set.
        if (TextUtils.isEmpty(allLockedUserId)) {
            lockedUserId = ""
            refreshLocalParticipantWrappers()
        }
    }

    fun refreshSpeakerWrappers() {
        refreshLocalParticipantWrappers()
    }

    /**
     * Clears both locks locally only; the server's lockStatus can set allLockedUserId again on the
     * next remote member list.
     */
    fun clearAllLocks() {
        lockedUserId = ""
        allLockedUserId = ""
        refreshLocalParticipantWrappers()
    }

    fun allLockSpeaker(userId: String) {
        // Sets the id locally, shows a tip and schedules a member fetch one second later; nothing
        // here is sent to the server.
        if (operateConfig.audioEnabled) {
            allLockedUserId = userId
            showCenterToast(DinggovAppContext.getApplication().getString(R.string.avmeeting_tip_open_all_lock_one))
            requestMemberListRefresh()
        }
    }

    fun allUnlockSpeaker(showTip: Boolean = true) {
        // Unlike allLockSpeaker this is not gated by audioEnabled.
        allLockedUserId = ""
        if (showTip) {
            showCenterToast(DinggovAppContext.getApplication().getString(R.string.avmeeting_tip_close_all_lock_one))
        }
        requestMemberListRefresh()
    }

    fun isLeaveOnExit(): Boolean {
        return leaveOnExit
    }

    fun setLeaveOnExit(leaveOnExit: Boolean) {
        this.leaveOnExit = leaveOnExit
    }

    fun exitMeeting() {
        // Meeting type and uuid are read before the session is left and removed, so the leave_conf
        // event carries the values of the meeting just left.
        if (leaveOnExit) {
            val meetingType = MeetingSessionManager.currentMeetingType
            val meetingUuid = MeetingSessionManager.currentMeetingUuid
            meetingSessionHolder.leaveMeeting()
            leavingLive.value = true
            MeetingSessionManager.removeSession(meetingSessionHolder)
            reportUserEvent("leave_conf", meetingType, meetingUuid)
        } else {
            // With leaveOnExit false the meeting keeps running and only this model stops receiving
            // its events.
            meetingSessionHolder.removeCallbacks(meetingCallBack, deviceChangeCallback)
        }
    }

    fun unregisterCallbacks() {
        meetingSessionHolder.removeCallbacks(meetingCallBack, deviceChangeCallback)
    }

    /**
     * Like exitMeeting's leaving path, but calls finishMeeting on the holder and reports end_conf
     * with reason by_user.
     */
    fun endMeeting() {
        val meetingType = MeetingSessionManager.currentMeetingType
        val meetingUuid = MeetingSessionManager.currentMeetingUuid
        meetingSessionHolder.finishMeeting()
        leavingLive.value = true
        MeetingSessionManager.removeSession(meetingSessionHolder)
        val traceParams = HashMap<String, String>(1)
        traceParams["reason"] = "by_user"
        reportUserEvent("end_conf", meetingType, meetingUuid, traceParams)
    }

    fun syncLayoutInfo(info: MeetingLayoutInfo?) {
        // Does nothing unless layout sync or layout share is enabled, and only the meeting creator
        // uploads.
        if (!operateConfig.isLayoutSyncEnabled && !operateConfig.isLayoutShareEnabled) {
            return
        }
        if (isMeetingCreator()) {
            // shareUserId is written first and then replaced by the userId of the last
            // screen-share row, if any row has that type.
            info?.layout?.shareUserId = shareUserId
            val wrappers = participantWrapperListLive.value
            if (wrappers != null) {
                for (wrapper in wrappers) {
                    if (wrapper.clientType == AMSDKClientType.TYPE_SCREEN_SHARE && info != null) {
                        info.layout?.shareUserId = wrapper.userId
                    }
                }
            }
            MeetingLogger.logDebug(
                "ParticipantSessionAdapter",
                "doUploadLayoutInfo:  " + isMeetingCreator() + "  " + info?.dataIsNotEmpty()
            )
            // A null info or one whose dataIsNotEmpty() is false is not uploaded.
            if (info != null && info.dataIsNotEmpty()) {
                doUploadLayoutInfo(info)
            }
        }
    }

    fun getLayoutInfoLive(): MutableLiveData<MeetingLayoutInfo> {
        return layoutInfoLive
    }

    fun setLayoutInfoLive(layoutInfoLive: MutableLiveData<MeetingLayoutInfo>) {
        this.layoutInfoLive = layoutInfoLive
    }

    fun getLayoutInfoSecondLive(): MutableLiveData<MeetingLayoutInfo> {
        return layoutInfoSecondLive
    }

    fun setLayoutInfoSecondLive(layoutInfoSecondLive: MutableLiveData<MeetingLayoutInfo>) {
        this.layoutInfoSecondLive = layoutInfoSecondLive
    }

    private fun doUploadLayoutInfo(info: MeetingLayoutInfo) {
        val lastLayout = lastLayoutInfo
        // Sends the first layout and afterwards only those where compareTo against the last one
        // returns 1.
        if (lastLayout == null || lastLayout.compareTo(info.layout) == 1) {
            MeetingLogger.logDebug(TAG, "doUploadLayoutInfo: " + JSON.toJSONString(info))
            // Stored before the upload is attempted, so a layout is not sent twice even if the
            // request fails.
            lastLayoutInfo = info.layout
            // A serialisation failure is logged and an empty string is uploaded in its place.
            val layoutInfoString: String = try {
                JSON.toJSONString(info.layout)
            } catch (e: Exception) {
                MeetingLogger.logException(TAG, "layoutInfoString error", e)
                ""
            }
            layoutInfoLive.value = info
            AVMeetingApiManager.uploadLayoutInfo(joinConfig.meetingCode, layoutInfoString, info.type)
        }
    }

    fun getShareUserId(): String? {
        return shareUserId
    }

    fun setShareUserId(shareUserId: String?) {
        this.shareUserId = shareUserId
    }

    private fun handleClientOnlineChange(client: AMSDKMeetingClient) {
        // Works on a set copy so add and remove use Participant equality; the copy keeps the list
        // order and appends a new participant at the end.
        val participantList = participantListLive.value ?: return
        val participantSet = participantList.toMutableSet()
        val changePt = Participant(client, joinConfig.useProvidedUserInfo)
        val changed: Boolean
        if (client.isOnline) {
            if (client.clientType == AMSDKClientType.TYPE_SCREEN_SHARE) {
                MeetingLogger.logInfo(
                    "TYPE_SCREEN_SHARE-- ",
                    "uuid:  " + client.uuid + " "
                )
                // Finds the non-share participant that owns this share client by uuid pairing;
                // with no owner found no toast, wrapper or event is produced, though the share
                // client is still added.
                val sharingPt = participantList.firstOrNull {
                    ParseUtil.isScreenUuidOfUser(client.uuid, it.uuid) &&
                        it.clientType != AMSDKClientType.TYPE_SCREEN_SHARE
                }
                if (sharingPt != null) {
                    val sharingName: String? = if (TextUtils.isEmpty(sharingPt.name))
                        DinggovAppContext.getApplication().getString(R.string.meeting_participant)
                    else
                        sharingPt.name
                    showCenterToast(
                        DinggovAppContext.getApplication().getString(
                            R.string.avmeeting_tip_screen_share,
                            sharingName
                        )
                    )
                    shareUserId = sharingPt.userId
                    screenShareWrapper = ParticipantWrapper(
                        sharingPt,
                        MemberListResp.Member(),
                        sharingParticipant = changePt
                    )
                    focusWrapperLive.value = screenShareWrapper
                    val traceParams = HashMap<String, String>(1)
                    if (!TextUtils.isEmpty(sharingName)) {
                        traceParams["shareName"] = sharingName!!
                    }
                    reportSystemEvent(
                        "start_share_screen",
                        MeetingSessionManager.currentMeetingType,
                        MeetingSessionManager.currentMeetingUuid,
                        traceParams
                    )
                }
            }
            // changed is false when an equal participant is already present, which skips every
            // publish below.
            changed = participantSet.add(changePt)
        } else {
            if (client.clientType == AMSDKClientType.TYPE_SCREEN_SHARE) {
                // Only the share that screenShareWrapper currently tracks is cleared; other share
                // clients going offline just leave the list.
                if (TextUtils.equals(screenShareWrapper?.userId, client.userId)) {
                    MeetingLogger.logDebug(
                        "MeetingScreenShareFragment",
                        "receive screenCloseShareParticipant"
                    )
                    // Setting then clearing makes this a one-shot signal; an observer that becomes
                    // active later sees only null.
                    shareStoppedLive.value = changePt
                    shareStoppedLive.value = null
                    screenShareWrapper = null
                    shareUserId = ""
                    reportSystemEvent(
                        "stop_share_screen",
                        MeetingSessionManager.currentMeetingType,
                        MeetingSessionManager.currentMeetingUuid
                    )
                }
            } else {
                // Every non-share client going offline is published here; a lock on that user is
                // then cleared, the local lock being checked before the all-members lock.
                kickedParticipantLive.value = changePt
                if (TextUtils.equals(client.userId, lockedUserId)) {
                    lockedUserId = ""
                } else if (TextUtils.equals(client.userId, allLockedUserId)) {
                    allLockedUserId = ""
                }
            }
            // Render views are removed for every client that goes offline, share or not.
            client.removeAllRenderView()
            changed = participantSet.remove(changePt)
        }

        if (changed) {
            participantChangeLive.value = changePt
            participantListLive.value = participantSet.toList()
            // The 500 ms delay adds to scheduleRefresh's own one second, so the member fetch runs
            // about 1.5 s after the last such change.
            ThreadPool.getMainHandler().postDelayed({ requestMemberListRefresh() }, 500L)
        }
    }

    /**
     * Runs only when useProvidedUserInfo is set. Participants without a userId are left out of the
     * query. A successful lookup gives them their details and rebuilds the participant list so the
     * new names show up.
     */
    private fun updateParticipantsUserInfo() {
        // useProvidedUserInfo false ends the method here without querying.
        AMUISDKLogger.logDebug(this, TAG, "updateParticipantsUserInfo")
        if (!joinConfig.useProvidedUserInfo) {
            return
        }
        val dataSource = AliMeetingUIManager.getDataSource()
        if (dataSource != null) {
            val participantList = participantListLive.value
            if (participantList != null) {
                val userIds = ArrayList<String>(participantList.size)
                for (participant in participantList) {
                    participant.userId?.let { userIds.add(it) }
                }

                AMUISDKLogger.logDebug(this, TAG, "updateParticipantsUserInfo,userIds:$userIds")

                // The consumer gets the list snapshot taken here, and the result is delivered on
                // the main thread.
                userInfoDisposable = dataSource.getUserInfoList(userIds)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(UserInfoLoadedConsumer(participantList, dataSource, this), { throwable ->
                        AMUISDKLogger.logError(this, TAG, "updateParticipantsUserInfo failed", throwable)
                    })
                return
            }
        }
        // Reached when either the data source or the participant list is null.
        AMUISDKLogger.logError(
            this,
            TAG,
            "query userInfo failed as AliMeetingUIManager.meetingDataSource is empty"
        )
    }

    fun cancelCountDownTimer() {
        // Cancelling stops further ticks; the entries in meetingTimeInfoMap are kept.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    fun setCountDownTimer(countDownTimer: CountDownTimer?) {
        this.countDownTimer = countDownTimer
    }

    fun getCountDownTimer(): CountDownTimer? {
        return countDownTimer
    }

    fun setMeetingTimeInfoMap(meetingTimeInfoMap: ConcurrentHashMap<String, MeetingTimeInfo>) {
        this.meetingTimeInfoMap = meetingTimeInfoMap
    }

    fun getMeetingTimeInfoMap(): ConcurrentHashMap<String, MeetingTimeInfo> {
        return meetingTimeInfoMap
    }

    fun getTimeoutLive(): MutableLiveData<Boolean> {
        return timeoutLive
    }

    /**
     * There is one shared countdown for all calling members. Each call cancels and restarts it,
     * which resets the full AVMeetingManager.delayMillis span with one tick per 1000 ms.
     */
    private fun setupTimerForParticipant(userId: String, meetingTimeInfo: MeetingTimeInfo) {
        // The old countdown is cancelled first so two timers never tick the same map.
        countDownTimer?.cancel()
        // An info that has already timed out is not stored, but the countdown is still restarted
        // for the entries already in the map.
        if (!meetingTimeInfo.isTimeout) {
            meetingTimeInfoMap[userId] = meetingTimeInfo
        }
        // Each 1000 ms tick lowers every counter by one, so an entry that starts at 5 times out on
        // the fifth tick; entries left when the span of AVMeetingManager.delayMillis ends stay in
        // the map, since onFinish does nothing.
        countDownTimer = object : CountDownTimer(AVMeetingManager.delayMillis, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                MeetingLogger.logDebug("addCountDownTimer ", "onTick --  $millisUntilFinished")
                // Removing through the entry iterator is supported by ConcurrentHashMap and does
                // not break the loop.
                val iterator = getMeetingTimeInfoMap().entries.iterator()
                var timeout = false
                while (iterator.hasNext()) {
                    val timeInfo = iterator.next().value
                    timeInfo.tick()
                    if (timeInfo.isTimeout) {
                        MeetingLogger.logDebug("addCountDownTimer ", "isTimeOut --  " + timeInfo.name)
                        iterator.remove()
                        timeout = true
                    }
                }
                // Any timeout in this tick flags timeoutLive and schedules a member fetch, so the
                // list shows the new call states.
                if (timeout) {
                    getTimeoutLive().value = true
                    requestMemberListRefresh()
                }
                // Once no member is left waiting the timer stops itself.
                if (getMeetingTimeInfoMap().isEmpty()) {
                    getCountDownTimer()?.cancel()
                    setCountDownTimer(null)
                }
            }

            override fun onFinish() {
            }
        }
        countDownTimer!!.start()
    }

    fun updateMeetingConfigItem(
        userId: String,
        key: String,
        value: String,
        onFailed: ((BaseErrorMessage?) -> Unit)? = null,
        onSuccess: (() -> Unit)? = null
    ) {
        // Sends one key and value for one member; the caller's callback runs before the lockMember
        // reporting on both success and failure.
        AVMeetingApiManager.updateMemberConfigItem(
            joinConfig.meetingCode,
            userId,
            ConfigItem(key, value),
            object : BaseServiceCallBack<Void> {
                override fun onSuccess(result: Void?) {
                    onSuccess?.invoke()
                    MeetingLogger.logInfo(TAG, "updateMeetingConfigItem success  $result")
                    if ("lockMember" == key) {
                        val traceParams = HashMap<String, String>(1)
                        traceParams["uid"] = userId
                        reportSystemEvent(
                            if ("on" == value) "all_lock_member_success" else "all_unlock_member_success",
                            MeetingSessionManager.currentMeetingType,
                            MeetingSessionManager.currentMeetingUuid,
                            traceParams
                        )
                    }
                }

                override fun onFailed(errorMessage: BaseErrorMessage?) {
                    MeetingLogger.logInfo(TAG, "updateMeetingConfigItem onError  $errorMessage")
                    onFailed?.invoke(errorMessage)
                    if ("lockMember" == key) {
                        onLockFailed(userId, value, errorMessage)
                    }
                }
            })
        // The user event is reported as soon as the request is sent, before any result arrives.
        if ("lockMember" == key) {
            val traceParams = HashMap<String, String>()
            traceParams["uid"] = userId
            reportUserEvent(
                if ("on" == value) "all_lock_member" else "all_unlock_member",
                MeetingSessionManager.currentMeetingType,
                MeetingSessionManager.currentMeetingUuid,
                traceParams
            )
        }
    }

    fun changeHost(
        meetingCode: String?,
        userId: String?,
        onSuccess: (() -> Unit)? = null,
        onFailed: ((BaseErrorMessage?) -> Unit)? = null
    ) {
        // Forwards the server result to the optional callbacks; no local state changes here.
        AVMeetingApiManager.changeHost(meetingCode, userId, object : ServiceCallBack<CreateMeetingResp>() {
            override fun onSuccess(o: CreateMeetingResp?) {
                onSuccess?.invoke()
            }

            override fun onFailed(errorMessage: BaseErrorMessage?) {
                onFailed?.invoke(errorMessage)
            }
        })
    }

    private fun onLockFailed(
        uid: String,
        value: String,
        baseErrorMessage: BaseErrorMessage?
    ) {
        val traceParams = HashMap<String, String>()
        traceParams["uid"] = uid
        // The reason is the error code and message joined by a plus sign, for example 500+busy.
        traceParams["reason"] =
            StringUtil.getAppendString(baseErrorMessage?.errorCode, "+", baseErrorMessage?.errorMsg)
        reportExceptionEvent(
            if ("on" == value) "all_lock_member_failed" else "all_unlock_member_failed",
            MeetingSessionManager.currentMeetingType,
            MeetingSessionManager.currentMeetingUuid,
            traceParams
        )
    }

    fun setRefreshHandler(refreshHandler: Handler) {
        this.refreshHandler = refreshHandler
    }

    fun getRefreshHandler(): Handler {
        return refreshHandler
    }

    /**
     * Debounced: calls at 0 s, 0.5 s and 0.9 s produce one fetch at 1.9 s, one second after the
     * last call.
     */
    fun requestMemberListRefresh() {
        scheduleRefresh()
    }

    /** Off stops the scheduled member list refreshes, as rejoinMeeting does before relaunching. */
    private var autoRefreshEnabled = true

    fun setAutoRefreshEnabled(enabled: Boolean) {
        autoRefreshEnabled = enabled
        // Disabling also drops a fetch already waiting; enabling again schedules nothing until the
        // next request.
        if (!enabled) refreshHandler.removeCallbacks(refreshRunnable)
    }

    private fun scheduleRefresh() {
        // Removing before the enabled check lets a request made while disabled still cancel a
        // pending fetch.
        refreshHandler.removeCallbacks(refreshRunnable)
        if (!autoRefreshEnabled) return
        refreshHandler.postDelayed(refreshRunnable, 1000L)
    }

    fun getMemberListResponseLive(): MutableLiveData<MemberListResp?> {
        return memberListResponseLive
    }

    fun getApplyMemberListLive(): MutableLiveData<MemberListResp?> {
        return applyMemberListLive
    }

    private fun fetchMemberList(meetingCode: String?) {
        // An empty or null code is only logged, and no request is made.
        if (TextUtils.isEmpty(meetingCode)) {
            MeetingLogger.logError(
                "MemberListComponentPresenter",
                "getRemoteMemberList meetingCode is null"
            )
            return
        }
        MeetingLogger.logDebug(
            "MemberListComponentPresenter",
            "getRemoteMemberList $meetingCode"
        )

        val avMeetingService = BundlePlatform.getService(AVMeetingService::class.java)
        val setting = CreateMeetingSetting.createSetting(meetingCode)

        // The service is looked up on each call, and the non-null assertion throws if it is not
        // registered.
        avMeetingService!!.queryMembersPage(setting, object : BaseServiceCallBack<MemberListResp> {

            override fun onSuccess(result: MemberListResp) {
                // A response without members stops here, so neither userNameMap nor
                // memberListResponseLive changes.
                if (result.members == null) {
                    MeetingLogger.logError(
                        "MemberListComponentPresenter",
                        "getMeetingMemberList success but members is null"
                    )
                    return
                }
                // Members are first enriched with organisation info; if that step fails nothing is
                // published and no error is shown.
                MemberListComponentPresenter.getOrgInfoWithCondition(
                    result,
                    object : BaseServiceCallBack<MemberListResp> {
                        override fun onSuccess(result: MemberListResp) {
                            val members = result.members
                            if (members != null) {
                                for (member in members) {
                                    getUserNameMap()[member.userId] = member.userName
                                }
                            }
                            getMemberListResponseLive().value = result
                        }

                        override fun onFailed(errorMessage: BaseErrorMessage?) {
                        }
                    })
            }

            // A failed query shows the server's error message as a toast and publishes nothing.
            override fun onFailed(error: BaseErrorMessage) {
                ToastUtil.showToast(
                    DinggovAppContext.getApplication(),
                    error.errorMsg
                )
            }
        })
    }

    fun getUserNameMap(): ConcurrentHashMap<String, String> {
        return userNameMap
    }

    fun setUserNameMap(userNameMap: ConcurrentHashMap<String, String>) {
        this.userNameMap = userNameMap
    }

    fun isApplyListRefreshing(): Boolean {
        return applyListRefreshing
    }

    fun setApplyListRefreshing(refreshing: Boolean) {
        applyListRefreshing = refreshing
    }

    fun fetchApplyMemberList(meetingId: String?) {
        // An empty id clears the refreshing flag so later schedule calls are not blocked.
        if (TextUtils.isEmpty(meetingId)) {
            MeetingLogger.logError(
                "MemberListComponentPresenter",
                "getRemoteApplyMemberList meetingId is null"
            )
            setApplyListRefreshing(false)
            return
        }
        MeetingLogger.logError(
            "MemberListComponentPresenter",
            "start getRemoteApplyMemberList"
        )
        AVMeetingApiManager.getAppliedMembersList(
            meetingId,
            object : ServiceCallBack<MemberListResp>() {
                override fun onSuccess(memberListResp: MemberListResp?) {
                    // The flag is cleared as soon as the response arrives, before enrichment
                    // finishes.
                    setApplyListRefreshing(false)
                    // A null response publishes null, which observers can take as an empty apply
                    // list.
                    if (memberListResp == null) {
                        getApplyMemberListLive().value = null
                        return
                    }
                    MemberListComponentPresenter.getOrgInfoWithCondition(
                        memberListResp,
                        object : BaseServiceCallBack<MemberListResp> {
                            override fun onSuccess(result: MemberListResp?) {
                                getApplyMemberListLive().value = result
                            }

                            // An enrichment failure leaves the previous apply list published.
                            override fun onFailed(error: BaseErrorMessage) {
                            }
                        })
                }

                override fun onFailed(error: BaseErrorMessage) {
                    setApplyListRefreshing(false)
                    ToastHelper.showToast(error.errorMsg)
                }
            })
    }

    fun scheduleApplyMemberListRefresh() {
        // A second request while one is pending is dropped, so several calls within one second
        // give a single fetch.
        if (applyListRefreshing) {
            return
        }
        applyListRefreshing = true
        ThreadPool.getMainHandler().postDelayed(applyRefreshRunnable, 1000L)
    }

    private fun getMemberUserIds(resp: MemberListResp): List<String> {
        val userIds = ArrayList<String>()
        // Empty ids are skipped; an exception, such as members being null, is logged and the ids
        // gathered so far are returned.
        try {
            for (member in resp.members) {
                if (TextUtils.isEmpty(member.userId)) {
                    continue
                }
                userIds.add(member.userId)
            }
        } catch (e: Exception) {
            MeetingLogger.logException("MemberListComponentPresenter", "account id is invalid", e)
        }
        return userIds
    }

    /**
     * Rebuilds the rows from the current wrappers without a server call: the old main-speaker row
     * is dropped and a new one chosen, using only local state.
     */
    private fun refreshLocalParticipantWrappers() {
        val wrapperList = participantWrapperListLive.value?.toMutableList() ?: return
        // Keeping only NO_SPEAKER rows removes the previous front row, so the rebuilt list never
        // holds two main-speaker rows.
        val list = wrapperList.filter { it.mainSpeakerType == MainSpeakerType.NO_SPEAKER }.toMutableList()
        MeetingLogger.logDebug("the membersList-local: before   ", " " + list.size)
        var type = MainSpeakerType.NO_SPEAKER
        if (operateConfig.audioEnabled) {
            var index = -1
            // A screen-share row counts only if its user is not locked; with several such rows the
            // last one wins.
            list.forEachIndexed { i, wrapper ->
                if (wrapper.clientType == AMSDKClientType.TYPE_SCREEN_SHARE &&
                    !TextUtils.equals(wrapper.userId, allLockedUserId) &&
                    !TextUtils.equals(wrapper.userId, lockedUserId)
                ) {
                    type = MainSpeakerType.SCREEN_SHARE
                    index = i
                }
            }
            // A matching all-members lock overrides the screen share; otherwise a matching local
            // lock does; a lock whose user has no row leaves the share choice in place.
            if (!TextUtils.isEmpty(allLockedUserId)) {
                list.forEachIndexed { i, wrapper ->
                    if (TextUtils.equals(wrapper.userId, allLockedUserId)) {
                        type = MainSpeakerType.ALL_LOCK_SPEAKER
                        index = i
                    }
                }
                MeetingLogger.logDebug("the membersList-local: allLockUserId   ", " $index")
            } else if (!TextUtils.isEmpty(lockedUserId)) {
                list.forEachIndexed { i, wrapper ->
                    if (TextUtils.equals(wrapper.userId, lockedUserId)) {
                        type = MainSpeakerType.LOCK_SPEAKER
                        index = i
                    }
                }
                MeetingLogger.logDebug("the membersList-local: lockUserId   ", " $index")
            }
            // With no share or lock, the last row marked main speaker is used, else the first row;
            // for rows A, B and C with only B marked, index becomes 1.
            if (index == -1) {
                type = MainSpeakerType.MAIN_SPEAKER
                list.forEachIndexed { i, wrapper ->
                    if (wrapper.isMainSpeaker) {
                        index = i
                    }
                }
                if (index == -1 && list.isNotEmpty()) {
                    index = 0
                }
                // A focused participant that has a row takes precedence: a copy goes to the front
                // as MAIN_SPEAKER and the index is reset, so mainSpeakerLive keeps its value.
                val focused = focusedParticipant
                if (focused != null) {
                    val wrapper = list.firstOrNull { TextUtils.equals(it.userId, focused.userId) }
                    if (wrapper != null) {
                        list.add(
                            0,
                            ParticipantWrapper(
                                wrapper.participant?.copy(true),
                                wrapper.member,
                                MainSpeakerType.MAIN_SPEAKER,
                                wrapper.sharingParticipant
                            )
                        )
                        index = -1
                    }
                }
                MeetingLogger.logDebug("the membersList-local: other   ", " $index")
            }
            // When audio is disabled the index stays -1 and no front row is added.
            if (index != -1) {
                val wrapper = list[index]
                mainSpeakerLive.value = wrapper.participant
                // The front row gets a fresh Participant built from the same client, separate from
                // the row it repeats.
                val participant = wrapper.participant?.let { Participant(it.client, it.userInfoProvided) }
                list.add(0, ParticipantWrapper(participant, wrapper.member, type, wrapper.sharingParticipant))
            }
        }
        MeetingLogger.logDebug("the membersList-local: ", " " + list.size)
        // The comparator, not insertion at index 0, fixes the final order of the rows.
        setParticipantWrapperList(list.toList().sortedWith(focusWrapComparator))
    }

    private fun setParticipantWrapperList(list: List<ParticipantWrapper>) {
        participantWrapperListLive.value = list
    }

    /**
     * Builds the rows from a member list, matching each member to its connected participant;
     * remote calls also drive the calling timers, the all-members lock and the title.
     */
    fun addMemberListToStaging(
        members: List<MemberListResp.Member>,
        isRemote: Boolean = false,
        serverTime: Long = 0L
    ) {
        val list = ArrayList<ParticipantWrapper>()
        var onlineCount = 0
        for (member in members) {
            // Only members whose acceptStatus is online are counted; the title uses this count and
            // the size of the whole member list.
            if ("online" == member.acceptStatus) {
                onlineCount++
            }
            // Timers are handled only for a remote list with a positive server time; local
            // rebuilds from StagingParticipantList neither start nor clear them.
            if (isRemote && serverTime > 0L) {
                if ("calling" == member.acceptStatus) {
                    val meetingTimeInfo = MeetingTimeInfo(member.userName, member.callExpireTime, serverTime)
                    setupTimerForParticipant(member.userId, meetingTimeInfo)
                } else {
                    meetingTimeInfoMap.remove(member.userId)
                }
            }
            // The remote list can set the all-members lock but does not clear it here.
            if (member.lockStatus == "lock" && "online" == member.acceptStatus && isRemote) {
                allLockedUserId = member.userId
            }
            var ownerParticipant: Participant? = null
            var sharingParticipant: Participant? = null
            val participantList = participantListLive.value
            if (participantList != null) {
                // The owner is matched by userId among non-share participants, and its share by
                // uuid pairing; a member with no connected client gets a row with a null
                // participant.
                val owner = participantList.firstOrNull {
                    TextUtils.equals(it.userId, member.userId) &&
                        it.clientType != AMSDKClientType.TYPE_SCREEN_SHARE
                }
                if (owner != null) {
                    sharingParticipant = participantList.firstOrNull {
                        it.clientType == AMSDKClientType.TYPE_SCREEN_SHARE &&
                            ParseUtil.isScreenUuidOfUser(it.uuid, owner.uuid)
                    }
                }
                ownerParticipant = owner
            }
            val wrapper = ParticipantWrapper(
                ownerParticipant?.copy(true),
                member,
                sharingParticipant = sharingParticipant
            )
            // notAnswer and leave members get no row but still count in members.size for the
            // title.
            if (wrapper.acceptStatus != "notAnswer" && wrapper.acceptStatus != "leave") {
                list.add(wrapper)
            }
        }
        var type = MainSpeakerType.NO_SPEAKER
        var index: Int
        if (operateConfig.audioEnabled) {
            // With neither lock set, the host becomes the local lock, so by default the host's row
            // is the main speaker.
            if (TextUtils.isEmpty(allLockedUserId) && TextUtils.isEmpty(lockedUserId)) {
                lockedUserId = operateConfig.hostId
            }
            index = -1
            // Same choice as in refreshLocalParticipantWrappers: unlocked share, then all-members
            // lock, then local lock, each taking its last match.
            list.forEachIndexed { i, wrapper ->
                if (wrapper.clientType == AMSDKClientType.TYPE_SCREEN_SHARE &&
                    !TextUtils.equals(wrapper.userId, allLockedUserId) &&
                    !TextUtils.equals(wrapper.userId, lockedUserId)
                ) {
                    type = MainSpeakerType.SCREEN_SHARE
                    index = i
                }
            }
            if (!TextUtils.isEmpty(allLockedUserId)) {
                list.forEachIndexed { i, wrapper ->
                    if (TextUtils.equals(wrapper.userId, allLockedUserId)) {
                        type = MainSpeakerType.ALL_LOCK_SPEAKER
                        index = i
                    }
                }
            } else if (!TextUtils.isEmpty(lockedUserId)) {
                list.forEachIndexed { i, wrapper ->
                    if (TextUtils.equals(wrapper.userId, lockedUserId)) {
                        type = MainSpeakerType.LOCK_SPEAKER
                        index = i
                    }
                }
            }
            if (index == -1) {
                type = MainSpeakerType.MAIN_SPEAKER
                list.forEachIndexed { i, wrapper ->
                    if (wrapper.isMainSpeaker) {
                        index = i
                    }
                }
                if (index == -1 && list.isNotEmpty()) {
                    index = 0
                }
                // The focused row takes the front only when no share or lock was chosen, and
                // resetting the index leaves mainSpeakerLive as it was.
                val focused = focusedParticipant
                if (focused != null) {
                    val focusedWrapper = list.firstOrNull {
                        TextUtils.equals(it.userId, focused.userId) &&
                            it.clientType != AMSDKClientType.TYPE_SCREEN_SHARE
                    }
                    if (focusedWrapper != null) {
                        list.add(
                            0,
                            ParticipantWrapper(
                                focusedWrapper.participant?.copy(true),
                                focusedWrapper.member,
                                type,
                                focusedWrapper.sharingParticipant
                            )
                        )
                        index = -1
                    }
                }
            }
        } else {
            index = -1
        }
        if (index != -1) {
            val wrapper = list[index]
            mainSpeakerLive.value = wrapper.participant
            val participant = wrapper.participant?.let { Participant(it.client, it.userInfoProvided) }
            list.add(0, ParticipantWrapper(participant, wrapper.member, type, wrapper.sharingParticipant))
        }
        if (isRemote) {
            val meetingNameFormat =
                DinggovAppContext.getApplication().getString(R.string.avmeeting_meeting_name)
            // For example, with five members of whom three are online, the format gets the meeting
            // name, 3 and 5.
            meetingTitleLive.value =
                String.format(meetingNameFormat, joinConfig.meetingName, onlineCount, members.size)
        }
        MeetingLogger.logDebug("the membersList-remote: ", " " + list.size)
        setParticipantWrapperList(list.toList().sortedWith(focusWrapComparator))
    }

    fun switchMyAudioMuteState(mute: Boolean, showTip: Boolean = false) {
        if (showTip) {
            if (mute) {
                showCenterToast(DinggovAppContext.getApplication().getString(R.string.avmeeting_tip_close_audio))
            } else {
                showCenterToast(DinggovAppContext.getApplication().getString(R.string.avmeeting_tip_open_audio))
            }
        }
        // Nothing happens when this device has no participant in the list; a successful change
        // rebuilds the participant list.
        getMySelfParticipant()?.muteAudio(mute, object : AMSDKActionCallBack {
            override fun onFailed(errCode: String, errorMsg: String?) {
                MeetingLogger.logError(TAG, "switchMyAudioMuteState onFailed = $errCode,$errorMsg")
            }

            override fun onSuccess() {
                refreshParticipants()
            }
        })
    }

    fun switchMyVideoMuteState(mute: Boolean, showTip: Boolean = false) {
        if (showTip) {
            if (mute) {
                showCenterToast(DinggovAppContext.getApplication().getString(R.string.avmeeting_tip_close_video))
            } else {
                showCenterToast(DinggovAppContext.getApplication().getString(R.string.avmeeting_tip_open_video))
            }
        }
        // The SDK call takes enabled, the opposite of mute; success re-checks the proximity sensor
        // because video state affects it.
        getMySelfParticipant()?.enableVideo(!mute, object : AMSDKActionCallBack {
            override fun onFailed(errCode: String, errorMsg: String?) {
                MeetingLogger.logError(TAG, "enableVideo $errCode $errorMsg")
            }

            override fun onSuccess() {
                updateProximity()
            }
        })
    }

    fun switchVideoMuteState(participant: Participant) {
        val videoOn = participant.isVideoOn
        // For this device video is switched through the publisher client as well as through
        // muteVideo below.
        if (participant.isPublisher) {
            meetingManager.publisherClient?.enableVideo(!videoOn, object : AMSDKActionCallBack {
                override fun onFailed(errCode: String, errorMsg: String?) {
                    MeetingLogger.logError(TAG, "enableVideo $errCode $errorMsg")
                }

                override fun onSuccess() {
                }
            })
        }
        muteVideo(participant, videoOn)
        // The event reflects the state before the switch: a camera that was on reports
        // close_camera.
        reportUserEvent(
            if (videoOn) "close_camera" else "open_camera",
            MeetingSessionManager.currentMeetingType,
            MeetingSessionManager.currentMeetingUuid
        )
    }

    fun switchAudioMuteState(participant: Participant) {
        // Mutes a participant whose audio is on and unmutes one whose audio is off.
        muteAudio(participant, participant.isAudioOn)
    }

    private fun muteAudio(participant: Participant, mute: Boolean = true) {
        participant.muteAudio(mute, object : AMSDKActionCallBack {
            override fun onFailed(errCode: String, errorMsg: String?) {
                MeetingLogger.logError(TAG, "muteAudio onFailed = $errCode,$errorMsg")
            }

            override fun onSuccess() {
                refreshParticipants()
            }
        })
    }

    fun muteVideo(participant: Participant, mute: Boolean = true) {
        participant.muteVideo(mute, object : AMSDKActionCallBack {
            override fun onFailed(errCode: String, errorMsg: String?) {
                MeetingLogger.logError(TAG, "muteVideo onFailed = $errCode,$errorMsg")
            }

            override fun onSuccess() {
                refreshParticipants()
            }
        })
    }

    fun kickOut(participant: Participant) {
        // The client is hung up without a callback, and the UI controller is asked to remove it
        // when one is set.
        participant.hangup(null)
        AliMeetingUIManager.getUiController()?.removeParticipant(participant)
        val traceParams = HashMap<String, String>(1)
        if (!TextUtils.isEmpty(participant.userId)) {
            traceParams["uid"] = participant.userId!!
        }
        reportUserEvent(
            "kick_out",
            MeetingSessionManager.currentMeetingType,
            MeetingSessionManager.currentMeetingUuid,
            traceParams
        )
    }

    fun getMySelfParticipant(): Participant? {
        // Returns the first participant flagged as publisher, or null while the list is unset or
        // has none.
        val participantList = participantListLive.value ?: return null
        for (participant: Participant in participantList) {
            if (participant.isPublisher) {
                return participant
            }
        }
        return null
    }

    @Deprecated(
        message = "For EI, the concept of host is host, master is equivalent to creator",
        replaceWith = ReplaceWith(expression = "meIsHost()")
    )
    fun isMeetingMaster(): Boolean {
        return meIsHost()
    }

    fun isMeetingCreator(): Boolean {
        val creatorUserId = MeetingSessionManager.creatorUserId
        // False when no creator id is known or this device has no participant, because a null
        // userId never equals a non-null id.
        return creatorUserId != null &&
            TextUtils.equals(getMySelfParticipant()?.userId, creatorUserId)
    }

    /**
     * The lambda reads the operateConfig field when invoked, so a config swapped in later is the
     * one it returns.
     */
    private val meetingState = MeetingState { operateConfig }

    fun getMeetingState(): MeetingState = meetingState

    fun meIsHost(): Boolean {
        val hostUserId = MeetingSessionManager.hostUserId
        // Same rule as isMeetingCreator, checked against the host id.
        return hostUserId != null &&
            TextUtils.equals(getMySelfParticipant()?.userId, hostUserId)
    }

    fun getMeetingErrorObservable(): LiveData<MeetingError> {
        return meetingErrorLive
    }

    fun getJoinedObservable(): LiveData<Boolean> {
        return joinedLive
    }

    fun getActiveObservable(): LiveData<Boolean> {
        return activeLive
    }

    fun getGlobalMuteAudioIntentObservable(): LiveData<GlobalMuteAudioIntent?> {
        return globalMuteAudioIntentLive
    }

    fun getGlobalMuteVideoIntentObservable(): LiveData<GlobalMuteVideoIntent?> {
        return globalMuteVideoIntentLive
    }

    fun getParticipantChangeObservable(): LiveData<Participant?> {
        return participantChangeLive
    }

    fun getFinishCodeObservable(): LiveData<AMSDKFinishCode?> {
        return finishCodeLive
    }

    fun getStatusTextObservable(): LiveData<String> {
        return meetingSessionHolder.elapsedTime
    }

    fun getMeetingCodeObservable(): LiveData<String> {
        return meetingCodeLive
    }

    fun getMeetingNameObservable(): LiveData<String> {
        return meetingNameLive
    }

    fun getMeetingTitleObservable(): LiveData<String> {
        return meetingTitleLive
    }

    fun getAudioChangedParticipantObservable(): LiveData<Participant> {
        return audioChangedParticipantLive
    }

    fun toggleGlobalMuteAudio() {
        // Applies the current intent to every other participant and then flips it; a null intent
        // unmutes them all and stays null after reversed().
        participantListLive.value?.filter { !it.isPublisher }?.forEach { participant ->
            muteAudio(participant, globalMuteAudioIntentLive.value == GlobalMuteAudioIntent.MUTE)
        }
        globalMuteAudioIntentLive.value = globalMuteAudioIntentLive.value?.reversed()
    }

    fun toggleGlobalMuteVideo() {
        participantListLive.value?.filter { !it.isPublisher }?.forEach { participant ->
            muteVideo(participant, globalMuteVideoIntentLive.value == GlobalMuteVideoIntent.VIDEO)
        }
        globalMuteVideoIntentLive.value = globalMuteVideoIntentLive.value?.reversed()
    }

    fun muteAllClients() {
        meetingManager.muteAllClients(object : AMSDKActionCallBack {
            override fun onFailed(errCode: String, errorMsg: String?) {
                MeetingLogger.logError(TAG, "muteAllClients onFailed = $errCode,$errorMsg")
            }

            override fun onSuccess() {
                MeetingLogger.logVerbose(TAG, "muteAllClients onSuccess")
                refreshParticipants()
            }
        })
        // The intent is set at once, before the SDK reports whether the mute-all succeeded.
        globalMuteAudioIntentLive.value = GlobalMuteAudioIntent.CANCEL_MUTE
    }

    fun unmuteAllVideo() {
        participantListLive.value?.filter { !it.isPublisher }?.forEach { participant ->
            muteVideo(participant, false)
        }
        // Unmutes every other participant's video and sets the intent without waiting for the
        // results.
        globalMuteVideoIntentLive.value = GlobalMuteVideoIntent.VIDEO
    }

    /**
     * Rebuilding each Participant from its client gives LiveData new objects carrying the clients'
     * current state.
     */
    fun refreshParticipants() {
        if (mediaSwitchEnabled) {
            throttleRefresh()
            return
        }
        participantListLive.value?.let { participantList ->
            participantListLive.value = participantList.map { participant ->
                Participant(participant.client, joinConfig.useProvidedUserInfo)
            }
        }
    }

    // Every tenth request is applied at once, the others are merged into one delayed refresh.
    private fun throttleRefresh() {
        // With twelve quick calls, calls one to nine keep moving a 200 ms delay, call ten runs at
        // once and resets, and calls eleven and twelve give one run 200 ms after the twelfth.
        if (refreshCounter.getAndIncrement() >= 9) {
            ThreadUtil.removeUiCallbacks(updateUiRunnable)
            ThreadUtil.runOnUiThread(updateUiRunnable)
            refreshCounter.set(0)
            return
        }
        ThreadUtil.removeUiCallbacks(updateUiRunnable)
        ThreadUtil.runOnUiThreadDelayed(updateUiRunnable, 200L)
    }

    private fun updateUIRunnable() {
        if (DinggovAppContext.isDebug()) {
            MeetingLogger.logVerbose(
                TAG,
                "updateUIRunnable = " + getParticipantListLive().value?.size
            )
        }
        // Same rebuild as the direct path of refreshParticipants.
        getParticipantListLive().value?.let { participantList ->
            getParticipantListLive().value = participantList.map { participant ->
                Participant(participant.client, joinConfig.useProvidedUserInfo)
            }
        }
    }

    fun moveToFocus(participant: Participant) {
        // Nothing changes while any screen-share client is in the staging list.
        val list = stagingParticipantListLive.value?.toMutableList()
        val screenShareParticipant = stagingParticipantListLive.value?.firstOrNull {
            it.clientType == AMSDKClientType.TYPE_SCREEN_SHARE
        }
        if (screenShareParticipant != null) {
            return
        }
        focusComparator.setFocusUuid(participant.uuid)
        list?.sortWith(focusComparator)
        // The sorted list goes back into participantListLive and so through staging again; a null
        // staging list writes null, which StagingParticipantList ignores.
        participantListLive.value = list
    }

    fun focusScreenShare(participant: Participant?) {
        if (participant != null) {
            // The last wrapper whose focus participant has this uuid becomes focused; a null
            // participant or no match leaves focus unchanged.
            val wrappers = participantWrapperListLive.value
            if (wrappers != null) {
                for (wrapper in wrappers) {
                    if (wrapper.focusParticipant != null) {
                        if (TextUtils.equals(wrapper.focusParticipant!!.uuid, participant.uuid)) {
                            focusWrapperLive.value = wrapper
                        }
                    }
                }
            }
        }
    }

    fun showNextFocusWrapper(wrapper: ParticipantWrapper?) {
        nextFocusWrapperLive.value = wrapper
    }

    fun onMeetingError(code: AMSDKErrorCode, reason: String?) {
        AMUISDKLogger.logDebug(this, TAG, "onError $code -- $reason")
        // postValue lets the SDK call this from any thread; every SDK error is reported to the
        // screen as UNCONCERNED_ERROR.
        meetingErrorLive.postValue(MeetingError.UNCONCERNED_ERROR)
        activeLive.postValue(false)
        val traceParams = HashMap<String, String>()
        traceParams["reason"] = StringUtil.getAppendString(code.name, "+", reason)
        reportExceptionEvent(
            "conf_sdk_error",
            MeetingSessionManager.currentMeetingType,
            MeetingSessionManager.currentMeetingUuid,
            traceParams
        )
    }

    fun onMeetingFinish2(code: AMSDKFinishCode, reason: String?) {
        AMUISDKLogger.logDebug(this, TAG, "onMeetingFinish $code -- $reason")
        // The finish code and the inactive state are posted, so they reach observers on the main
        // thread later.
        finishCodeLive.postValue(code)
        activeLive.postValue(false)
    }

    fun onMeetingJoined2() {
        AMUISDKLogger.recordProgress("meeting.ui.joined")
        joinedLive.postValue(true)
        // updateHostInfo writes hostNameLive with value, which LiveData allows only on the main
        // thread.
        updateHostInfo()
        updateProximity()
        reportSystemEvent(
            "join_conf_sdk_success",
            MeetingSessionManager.currentMeetingType,
            MeetingSessionManager.currentMeetingUuid
        )
        reportJoinTrace()
    }

    private fun reportJoinTrace() {
        val traceParams = HashMap<String, String>()
        val participant = getMySelfParticipant()
        // Both flags come from this device's participant; a missing participant reports microphone
        // and camera as close.
        traceParams["microphone"] = if (participant != null && participant.isAudioOn) "open" else "close"
        val myself = getMySelfParticipant()
        traceParams["camera"] = if (myself != null && myself.isVideoOn) "open" else "close"
        traceParams["speaker"] = if (!MeetingSessionManager.isSpeakerOn) "close" else "open"
        traceParams["float_permission"] =
            if (FloatingManager.hasPermission(DinggovAppContext.getApplication())) "true" else "false"
        traceParams["memory"] = getMemoryUsage()
        reportDeviceState(traceParams)
    }

    /**
     * The proximity sensor runs only while this device's video is off and the output is the
     * earpiece; a null device type stops it.
     */
    @Synchronized
    fun updateProximity() {
        val participant = getMySelfParticipant()
        if (participant != null && participant.isVideoOn) {
            ProximityManager.stop()
            return
        }
        if (audioDeviceTypeLive.value != AudioDeviceType.EARPIECE) {
            ProximityManager.stop()
            return
        }
        ProximityManager.start()
    }

    fun onStreamStatusChange2(client: AMSDKMeetingClient, streamActive: Boolean) {
        AMUISDKLogger.logDebug(this, TAG, "onStreamStatusChange ${client.userId} -- $streamActive")
        // Replaces the matching participant; the list is republished even when no uuid matches.
        updateParticipant(client)
    }

    fun onScreenShareStatusChange(active: Boolean) {
        MeetingLogger.logDebug(TAG, "onScreenShareStatusChange $active")
        screenShareActiveLive.value = active
    }

    private fun updateParticipant(client: AMSDKMeetingClient) {
        val clients = participantListLive.value?.toMutableList() ?: return

        var clientIndex = -1
        clients.forEachIndexed { i, c ->
            if (c.uuid == client.uuid) {
                clientIndex = i
            }
        }
        if (clientIndex != -1) {
            clients[clientIndex] = Participant(client, joinConfig.useProvidedUserInfo)
        }
        participantListLive.value = clients.toList()
    }

    fun onAudioOutputChanged(device: AMSDKMediaDevice) {
        MeetingSessionManager.setMediaDevice(device)
        meetingSessionHolder.mediaDevice = device
        // Bluetooth and USB decide the type directly; otherwise the speaker flag picks speaker
        // phone, and a missing manager counts as earpiece.
        if (device.transportType == AMSDKMediaDeviceTransportType.TRANSPORT_TYPE_BLUETOOTH) {
            audioDeviceTypeLive.value = AudioDeviceType.BLUETOOTH
        } else if (device.transportType == AMSDKMediaDeviceTransportType.TRANSPORT_TYPE_USB) {
            audioDeviceTypeLive.value = AudioDeviceType.WIRED_HEADSET
        } else {
            if (MeetingSessionManager.meetingManager?.deviceManager
                    ?.isSpeakerEnabled == true
            ) {
                audioDeviceTypeLive.value = AudioDeviceType.SPEAKER_PHONE
            } else {
                audioDeviceTypeLive.value = AudioDeviceType.EARPIECE
            }
        }
        updateProximity()
    }

    // The meeting screen's own events: the screen posts and observes them through this model.
    private val screenShareLandscapeLive = MutableLiveData<Boolean>()
    private val delayActionShowingLive = MutableLiveData<Boolean>()
    private val leaveRequestLive = MutableLiveData<Boolean>()
    private val minimizeRequestLive = MutableLiveData<Boolean>()
    private val floatWindowEnabledLive = MutableLiveData<Boolean>()
    private val uploadLayoutInfoLive = MutableLiveData<MeetingLayoutInfo?>()
    private val renderRefreshLive = MutableLiveData<Boolean>()
    private val zoomExitLive = MutableLiveData<Boolean>()
    private val openCameraLive = MutableLiveData<Boolean>()
    private val openMemberListActionLive = MutableLiveData<Int>()
    private val applyTalkListLive = MutableLiveData<List<MemberListObject.MemberListItem>>()
    private val elapsedTimeLive = MutableLiveData<String>()
    private var elapsedStart = 0L

    // Counts up from the first call to getElapsedTime, once a second, as mm:ss or h:mm:ss.
    private val elapsedRunnable = object : Runnable {
        override fun run() {
            // For 3725 seconds this gives 1:02:05, and for 125 seconds 02:05.
            val seconds = (System.currentTimeMillis() - elapsedStart) / 1000
            elapsedTimeLive.value = if (seconds >= 3600) {
                String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
            } else {
                String.format("%02d:%02d", seconds / 60, seconds % 60)
            }
            // Reposts itself every second until release removes it.
            uiHandler.postDelayed(this, 1000L)
        }
    }

    private var applyTalkMeetingId: String? = null

    // Re-reads the apply-to-talk list every APPLY_TALK_POLL_MS while the host's query runs.
    private val applyTalkPollRunnable = object : Runnable {
        override fun run() {
            // Runs at once on start and then every five seconds; a null meeting id is only logged
            // by fetchApplyMemberList.
            fetchApplyMemberList(applyTalkMeetingId)
            uiHandler.postDelayed(this, APPLY_TALK_POLL_MS)
        }
    }

    fun getScreenShareLandscape(): MutableLiveData<Boolean> = screenShareLandscapeLive

    fun getDelayActionShowing(): MutableLiveData<Boolean> = delayActionShowingLive

    /** Set as the user leaves or ends the meeting (exitMeeting, endMeeting): the screen closes. */
    fun getMeetingFinished(): MutableLiveData<Boolean> = leavingLive

    fun getLeaveRequest(): MutableLiveData<Boolean> = leaveRequestLive

    fun getMinimizeRequest(): MutableLiveData<Boolean> = minimizeRequestLive

    fun getFloatWindowEnabled(): MutableLiveData<Boolean> = floatWindowEnabledLive

    fun getUploadLayoutInfo(): MutableLiveData<MeetingLayoutInfo?> = uploadLayoutInfoLive

    fun getRenderRefreshEvent(): MutableLiveData<Boolean> = renderRefreshLive

    fun getZoomExitEvent(): MutableLiveData<Boolean> = zoomExitLive

    fun getOpenCameraEvent(): MutableLiveData<Boolean> = openCameraLive

    fun getOpenMemberListAction(): MutableLiveData<Int> = openMemberListActionLive

    fun getApplyTalkList(): MutableLiveData<List<MemberListObject.MemberListItem>> = applyTalkListLive

    /** The one wrapper while the meeting has a single row, else null. */
    fun getSingleParticipant(): LiveData<ParticipantWrapper?> =
        Transformations.map(participantWrapperListLive) { list -> list?.singleOrNull() }

    /** The participant count as the header shows it. */
    fun getNumberInfo(): LiveData<String> =
        Transformations.map(participantCountLive) { count -> count?.toString() ?: "" }

    fun getElapsedTime(): LiveData<String> {
        // Only the first call starts the tick; after release resets elapsedStart, the next call
        // starts counting from zero again.
        if (elapsedStart == 0L) {
            elapsedStart = System.currentTimeMillis()
            uiHandler.post(elapsedRunnable)
        }
        return elapsedTimeLive
    }

    /** The participant whose screen is shared, from the share row. */
    fun getSharingParticipant(): Participant? = screenShareWrapper?.sharingParticipant

    /** Shows loading while a pre-joined session switches to the full meeting. */
    fun startPreJoin() {
        loadingLive.value = true
    }

    /** Layout sync makes the host's layout the one every member sees. */
    fun startSyncMode() {
        // Only sets the flag; syncLayoutInfo reads it on its next call.
        operateConfig.isLayoutSyncEnabled = true
    }

    fun stopSyncMode() {
        operateConfig.isLayoutSyncEnabled = false
    }

    fun startApplyTalkQuery(meetingId: String?) {
        applyTalkMeetingId = meetingId
        // Removing first keeps a second start from running two polling chains.
        uiHandler.removeCallbacks(applyTalkPollRunnable)
        uiHandler.post(applyTalkPollRunnable)
    }

    fun stopApplyTalkQuery() {
        uiHandler.removeCallbacks(applyTalkPollRunnable)
    }

    /** Stops this model's timers when its screen goes away. */
    fun release() {
        // The member-list fetch, the countdown and a pending focus change are not touched here.
        uiHandler.removeCallbacks(elapsedRunnable)
        uiHandler.removeCallbacks(applyTalkPollRunnable)
        elapsedStart = 0L
    }

    /** Leaves the meeting when its screen goes away. */
    fun hangUp() {
        // Forces the leaving path, whatever keepInBackground set before.
        leaveOnExit = true
        exitMeeting()
    }

    /** Keeps the meeting running without its screen: only this model's callbacks are detached. */
    fun keepInBackground() {
        // The session stays registered with MeetingSessionManager, since exitMeeting only detaches
        // callbacks in this mode.
        leaveOnExit = false
        exitMeeting()
    }

    fun getFocusOrSelfParticipant(): Participant? {
        var participant: Participant? = screenShareWrapper?.sharingParticipant
        // 屏幕共享状态
        if (null == participant && screenShareActiveLive.value == true) {
            // Without a tracked sharer while this device's share is active, a participant from the
            // list passing the userId check below is used, and the last match wins.
            val participantList = participantListLive.value
            if (null != participantList) {
                for (each: Participant in participantList) {
                    if (each.userId == LoginManager.getInstance().getAccessToken()) {
                        participant = each
                    }
                }
            }
        }
        return participant
    }

    fun onMeetingStatusChange2(status: AMSDKMeetingStatus) {
    }

    /**
     * Mirrors participantListLive; null values are ignored, and each non-null change re-matches
     * the member rows to the new participants.
     */
    inner class StagingParticipantList(source: LiveData<List<Participant>>) :
        MediatorLiveData<List<Participant>>() {

        init {
            addSource(source) { list: List<Participant>? -> onSourceChanged(list) }
        }

        private fun onSourceChanged(list: List<Participant>?) {
            if (list == null) {
                return
            }
            value = list
            // Only NO_SPEAKER rows feed the rebuild, so the old front row is not counted twice;
            // the call is local, so timers and the title are left alone.
            val wrappers = getParticipantWrapperListLive().value
            if (wrappers != null) {
                addMemberListToStaging(
                    wrappers.filter { it.mainSpeakerType == MainSpeakerType.NO_SPEAKER }
                        .map { it.member }
                )
            }
        }
    }

    /**
     * The counter starts at callExpireTime minus serverTime, so a member whose expire time is not
     * after the server time is timed out from the start.
     */
    class MeetingTimeInfo(val name: String, callExpireTime: Long, serverTime: Long) {
        var remainingCounter: AtomicLong = AtomicLong(callExpireTime - serverTime)

        val isTimeout: Boolean
            get() = remainingCounter.get() <= 0L

        /**
         * Returns the count after lowering it by one; the AtomicLong keeps the change whole when
         * ticks and reads happen on different threads.
         */
        fun tick(): Long {
            return remainingCounter.decrementAndGet()
        }
    }

    companion object {
        const val UNKNOWN_USER_ID = "UNKNOWN_USER_ID"
        const val UNKNOWN_MEETING_CODE = "UNKNOWN_MEETING_CODE"
        internal var TAG: String = "MeetingSessionViewModel"
        /**
         * Interval between apply-to-talk list fetches once startApplyTalkQuery has begun polling.
         */
        private const val APPLY_TALK_POLL_MS = 5000L
    }
}
