package com.alibaba.taurus.avmeeting.impl.call

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.alimeeting.uisdk.AliMeetingJoinConfig
import com.alibaba.alimeeting.uisdk.AudioDeviceType
import com.alibaba.alimeeting.uisdk.model.Participant
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.taurus.avmeeting.api.message.CallStateMessage
import com.alibaba.taurus.avmeeting.impl.AVMeetingManager
import com.alibaba.taurus.avmeeting.api.action.AVCallAction
import com.alibaba.taurus.avmeeting.api.model.VideoPayload
import com.alibaba.taurus.avmeeting.impl.api.AVMeetingApiManager
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.avmeeting.impl.utils.getBoolGrayConf
import com.alibaba.taurus.avmeeting.impl.utils.getRemoteBoolConfig
import com.alibaba.taurus.avmeeting.impl.utils.isVoiceCallType
import com.alibaba.taurus.avmeeting.impl.utils.preJoinVoipKey
import com.obravex.meeting.api.AMSDKErrorCode
import com.obravex.meeting.api.AMSDKFinishCode
import com.obravex.meeting.api.AMSDKMeetingCallBack
import com.obravex.meeting.api.device.AMSDKMediaDeviceChangeCallback
import com.obravex.meeting.api.member.AMSDKClientListEvent
import com.obravex.meeting.api.member.AMSDKMeetingClient
import com.obravex.meeting.api.member.AMSDKStatusEvent
import com.obravex.meeting.api.render.AMSDKEglBase

/**
 * One-to-one call state over the meeting layer: the caller's waiting state (1), the ringing of an
 * incoming call (2) and the joined call (3). The call's meeting itself runs through
 * [MeetingSessionManager]; this object keeps who is called, the audio route and the ringtone, and
 * tells the caller's screens of the call's state ([CallStateMessage]): answered as the callee joins
 * the meeting, refused as the server ends the meeting while the caller waits, no answer once the call
 * has rung the call timeout ([AVMeetingManager.delayMillis]), and each side's of the end as the other
 * side leaves the joined call.
 */
object AVCallManager {

    private const val TAG = "AVCallManager"
    private const val STATE_IDLE = 0
    private const val STATE_WAITING = 1
    private const val STATE_RINGING = 2
    private const val STATE_ACTIVE = 3
    private const val AV_CALL_SWITCH_KEY = "avmeeting_enable_av_call"

    private var state = STATE_IDLE
    private var currentAction: AVCallAction? = null
    private var callPayload: VideoPayload? = null
    private var calleeName: String? = null
    private var preJoin = false
    private var ringtone: MediaPlayer? = null
    private var savedAudioMode = AudioManager.MODE_NORMAL

    /** The caller chose the route on the waiting screen's speaker switch: the answered call keeps it. */
    var speakerChosen = false

    /** The other side of the call, once it is in the meeting. */
    var callee: Participant? = null
        private set

    /** The action the current call was started with; a recall starts it again. */
    val callId: AVCallAction?
        get() = currentAction

    val eglContext: AMSDKEglBase?
        get() = MeetingSessionManager.getEglBase()

    /** The caller's call rang the call timeout unanswered. */
    private val noAnswer = Runnable {
        if (state == STATE_WAITING) {
            cancelCall()
            BundlePlatform.sendMessage(CallStateMessage(CallStateMessage.CALL_STATE_TIMEOUT))
        }
    }

    /** The other side left the joined call: it ends on this side too, and the call's screens hear the end. */
    private val otherLeft = Runnable {
        if (state == STATE_ACTIVE) {
            hangUp()
            BundlePlatform.sendMessage(CallStateMessage(CallStateMessage.CALL_STATE_END))
        }
    }

    /** Follows the meeting's members: the first client that is not this user is the callee. */
    private val meetingCallBack = object : AMSDKMeetingCallBack() {
        override fun onError(code: AMSDKErrorCode, reason: String?) {
            MeetingLogger.logError(TAG, "call error $code $reason")
        }

        override fun onMeetingJoined() {
            if (state == STATE_RINGING) state = STATE_ACTIVE
        }

        override fun onMeetingFinish(code: AMSDKFinishCode, reason: String?) {
            callee = null
            if (state == STATE_WAITING && code == AMSDKFinishCode.MEETING_CANCELLED) {
                hangUp()
                BundlePlatform.sendMessage(CallStateMessage(CallStateMessage.CALL_STATE_REFUSED))
            }
        }

        override fun onClientListChange(clients: List<AMSDKMeetingClient>, event: AMSDKClientListEvent) {
            if (state == STATE_IDLE) return
            val other = clients.firstOrNull { !it.isPublisher }
            callee = other?.let { if (callee?.uuid == it.uuid) callee else Participant(it) }
            other?.let { answered(it) }
        }

        override fun onClientStatusChange(client: AMSDKMeetingClient, event: AMSDKStatusEvent) {
            if (event != AMSDKStatusEvent.STATUS_ONLINE || client.isPublisher) return
            if (client.isOnline) answered(client) else if (state == STATE_ACTIVE) ThreadPool.getMainHandler().post(otherLeft)
        }

        /** The callee is in the call's meeting: the caller's waiting screen moves to the call. */
        private fun answered(client: AMSDKMeetingClient) {
            if (state != STATE_WAITING || !client.isOnline) return
            if (callee?.uuid != client.uuid) callee = Participant(client)
            setState(STATE_ACTIVE)
            ThreadPool.getMainHandler().removeCallbacks(noAnswer)
            if (!speakerChosen) routeAsJoined(MeetingSessionManager.getJoinConfig())
            BundlePlatform.sendMessage(CallStateMessage(CallStateMessage.CALL_STATE_IN_CALL))
        }
    }

    private val audioManager: AudioManager
        get() = DinggovAppContext.getApplication().getSystemService(Context.AUDIO_SERVICE) as AudioManager

    fun init() {
        releaseCall()
        MeetingSessionManager.getCallbackProxy().addCallback(meetingCallBack)
    }

    fun isAvCallEnabled(): Boolean = getBoolGrayConf(AV_CALL_SWITCH_KEY, true)

    /** With system calls the caller pre-joins the meeting and hangs up through the server. */
    fun isSystemCallEnabled(): Boolean = getRemoteBoolConfig(preJoinVoipKey)

    /** Readies the audio for the call screen: voice-call mode, remembering the mode before it. */
    fun prepare() {
        val manager = audioManager
        if (manager.mode != AudioManager.MODE_IN_COMMUNICATION) {
            savedAudioMode = manager.mode
            manager.mode = AudioManager.MODE_IN_COMMUNICATION
        }
    }

    /** After a system phone call the call's audio mode is taken back. */
    fun recoveryPhoneState() {
        if (isCalling()) {
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        }
    }

    fun setCurrentAction(action: AVCallAction?) {
        currentAction = action
    }

    fun setCalleeName(name: String?) {
        calleeName = name
    }

    fun checkDingTaurusName(name: String?) {
        if (!name.isNullOrEmpty()) calleeName = name
    }

    fun getIncomingCallerNick(): String? = callPayload?.inviteName ?: calleeName

    fun getCallPayload(): VideoPayload? = callPayload

    /** An incoming one-to-one call (voiceCall, videoCall) rings: its payload is kept until the call is released. */
    fun onIncomingCall(payload: VideoPayload) {
        if (!isVoiceCallType(payload.meetingType ?: return) || state == STATE_ACTIVE || state == STATE_WAITING) return
        callPayload = payload
        state = STATE_RINGING
    }

    /** The ringing ended unanswered (its screen or session closed): the line is free again. */
    fun endRinging() {
        if (state == STATE_RINGING) resetCall()
    }

    fun initCall() {
        state = STATE_IDLE
        callee = null
        preJoin = false
        speakerChosen = false
    }

    fun getState(): Int = state

    fun setState(newState: Int) {
        MeetingLogger.logInfo(TAG, "state $state -> $newState")
        state = newState
    }

    fun isCalling(): Boolean = state != STATE_IDLE

    fun isCallActive(): Boolean = state == STATE_ACTIVE

    fun isCallRinging(): Boolean = state == STATE_RINGING

    fun isBeingCalled(): Boolean = state == STATE_RINGING && callPayload != null

    /**
     * Joins the meeting the server created for the call, behind the caller's waiting screen, which
     * shows the call once the callee joins; its events reach this object and the call's other
     * listeners through the session manager's callbacks. Unanswered, the call ends at the call timeout.
     */
    fun startMeeting(joinConfig: AliMeetingJoinConfig) {
        MeetingLogger.logInfo(TAG, "startMeeting ${joinConfig.meetingCode}")
        join(joinConfig)
        ThreadPool.getMainHandler().postDelayed(noAnswer, AVMeetingManager.delayMillis)
    }

    private fun join(joinConfig: AliMeetingJoinConfig) {
        removeMeetingCallBack(meetingCallBack)
        addMeetingCallBack(meetingCallBack)
        MeetingSessionManager.getOrCreateSession(joinConfig).joinOrResumeMeeting(
            MeetingSessionManager.getCallbackProxy(), MeetingSessionManager.getDeviceChangeProxy(), null)
    }

    fun startPreJoin() {
        preJoin = true
    }

    /** The call's meeting screen is up for an answered call: it joins the call's meeting. */
    fun startCall(joinConfig: AliMeetingJoinConfig?) {
        MeetingLogger.logInfo(TAG, "startCall ${joinConfig?.meetingType}")
        stopRingtone()
        joinConfig?.let { join(it) }
        routeAsJoined(joinConfig)
        state = STATE_ACTIVE
    }

    /** An answered call starts on the speaker that its join config asks for (a video call's), else on the earpiece. */
    private fun routeAsJoined(joinConfig: AliMeetingJoinConfig?) {
        if (joinConfig?.openSpeakerDefault == true) routeToSpeaker() else routeToEarpiece()
    }

    fun cancelPreJoin() {
        if (preJoin) {
            MeetingSessionManager.leaveMeeting()
        }
        resetCall()
    }

    fun cancelCall() {
        AVMeetingApiManager.finishMeeting("cancel")
        MeetingSessionManager.leaveMeeting()
        resetCall()
    }

    fun hangUp() {
        MeetingSessionManager.leaveMeeting()
        resetCall()
    }

    fun notifyGoToSystemCall(reason: String) {
        MeetingLogger.logInfo(TAG, "go to system call: $reason")
        AVMeetingApiManager.finishMeeting(reason)
        resetCall()
    }

    /** Ends this call attempt, its audio back on the earpiece; the screen keeps its action for a recall. */
    fun resetCall() {
        ThreadPool.getMainHandler().removeCallbacks(noAnswer)
        stopRingtone()
        state = STATE_IDLE
        callee = null
        preJoin = false
        routeToEarpiece()
    }

    /** Ends the call and drops everything it held, giving the audio mode back. */
    fun releaseCall() {
        resetCall()
        currentAction = null
        callPayload = null
        calleeName = null
        ringtone?.release()
        ringtone = null
        if (audioManager.mode == AudioManager.MODE_IN_COMMUNICATION) {
            audioManager.mode = savedAudioMode
        }
    }

    fun endCallForError() {
        MeetingSessionManager.leaveMeeting()
        releaseCall()
    }

    fun endCallBySelf() {
        releaseCall()
    }

    fun playRingtone(resId: Int) {
        stopRingtone()
        ringtone = MediaPlayer.create(DinggovAppContext.getApplication(), resId)?.apply {
            setOnCompletionListener { stopRingtone() }
            start()
        }
    }

    private fun stopRingtone() {
        ringtone?.let {
            if (it.isPlaying) it.stop()
            it.release()
        }
        ringtone = null
    }

    fun routeToSpeaker() {
        audioManager.isSpeakerphoneOn = true
    }

    fun routeToEarpiece() {
        audioManager.isSpeakerphoneOn = false
    }

    @Suppress("DEPRECATION")
    fun getAudioDeviceType(): AudioDeviceType {
        val manager = audioManager
        return when {
            manager.isBluetoothScoOn -> AudioDeviceType.BLUETOOTH
            manager.isWiredHeadsetOn -> AudioDeviceType.WIRED_HEADSET
            manager.isSpeakerphoneOn -> AudioDeviceType.SPEAKER_PHONE
            else -> AudioDeviceType.EARPIECE
        }
    }

    fun addMeetingCallBack(callBack: AMSDKMeetingCallBack) {
        MeetingSessionManager.getCallbackProxy().addCallback(callBack)
    }

    fun removeMeetingCallBack(callBack: AMSDKMeetingCallBack) {
        MeetingSessionManager.getCallbackProxy().removeCallback(callBack)
    }

    fun addDeviceChangeCallBack(callBack: AMSDKMediaDeviceChangeCallback) {
        MeetingSessionManager.getDeviceChangeProxy().addCallback(callBack)
    }

    fun removeDeviceChangeCallBack(callBack: AMSDKMediaDeviceChangeCallback) {
        MeetingSessionManager.getDeviceChangeProxy().removeCallback(callBack)
    }
}
