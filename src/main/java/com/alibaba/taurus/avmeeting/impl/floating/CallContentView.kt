/*
 * Builds the content of the floating one-to-one call window: it inflates a fixed-size layout and
 * shows either the callee's live video or an avatar placeholder. show() subscribes this object to
 * AVCallManager meeting and device callbacks and to call-state and phone-state messages on
 * BundlePlatform, then renders AVCallManager.callee; hide() removes the same registrations and
 * releases the video binding, so each show must be paired with a hide. SDK video and stream events
 * re-render the callee. A client going offline, the meeting finishing or the phone going off-hook
 * ends the call through AVCallManager and closes the window through FloatingSessionManager.
 */
package com.alibaba.taurus.avmeeting.impl.floating

import android.content.Context
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.alimeeting.uisdk.model.Participant
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker
import com.alibaba.dinggov.ui.widget.avatar.TaurusAvatarImageView
import com.alibaba.dinggov.util.AndroidUtil
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.avmeeting.api.message.CallStateMessage
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.call.AVCallManager
import com.alibaba.taurus.avmeeting.impl.device.PhoneStateMessage
import com.alibaba.taurus.avmeeting.impl.ui.AVCallEndActivity
import com.alibaba.taurus.avmeeting.impl.ui.widget.ParticipantVideoView
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.avmeeting.impl.utils.reportFloatChange
import com.obravex.meeting.api.AMSDKErrorCode
import com.obravex.meeting.api.AMSDKFinishCode
import com.obravex.meeting.api.device.AMSDKMediaDevice
import com.obravex.meeting.api.device.AMSDKMediaDeviceChangeCallback
import com.obravex.meeting.api.member.AMSDKClientListEvent
import com.obravex.meeting.api.member.AMSDKMeetingClient
import com.obravex.meeting.api.member.AMSDKStatusEvent

class CallContentView(var context: Context)
    : AbstractContentView(), AMSDKMediaDeviceChangeCallback {

    /**
     * Returns the view inflated in init, so every call yields the same instance.
     */
    override fun getContentView() = view

    var view: View
    var calleeVideoView: ParticipantVideoView
    var calleePlaceHolder: RelativeLayout
    var calleeAvatar: TaurusAvatarImageView
    var calleeName: TextView
    var callerName: TextView
    var callState: TextView
    var networkWeakTip: TextView

    init {
        // Inflated with a null parent, so the XML root's layout size is not applied; the explicit
        // layoutParams set below supply it instead.
        view = LayoutInflater.from(context).inflate(R.layout.avmeeting_floating_call_view, null)
        calleeVideoView = view.findViewById(R.id.callee_video_float_holder)
        calleePlaceHolder = view.findViewById(R.id.callee_place_float_holder)
        calleeAvatar = view.findViewById(R.id.callee_avatar)
        calleeName = view.findViewById(R.id.callee_name)
        callState = view.findViewById(R.id.call_state)
        networkWeakTip = view.findViewById(R.id.networkWeakTip)
        callerName = view.findViewById(R.id.caller_name_video)

        // Registered during construction, so the lateinit listener is set before the window can
        // deliver a click; a click reports the float change as "user_click" and returns to the
        // current meeting screen.
        registerFloatingClickListener(object : FloatingClickListener {
            override fun onFloatingClick() {
                MeetingLogger.logVerbose(TAG, "onFloatingClick")
                reportFloatChange(false, "user_click")
                MeetingSessionManager.navigateToCurrentMeeting()
            }
        })

        // Fixed 90 x 160 dp frame (a 9:16 portrait shape), converted to pixels for the current
        // context.
        view.layoutParams = ViewGroup.LayoutParams(AndroidUtil.dpToPx(context, DEFAULT_WIDTH),
                AndroidUtil.dpToPx(context, DEFAULT_HEIGHT))
    }

    /**
     * The shared object instance, so every CallContentView registers the same receiver and its
     * handling does not depend on this view's state.
     */
    private val callStateReceiver = CallStateMessageReceiver

    /**
     * Kept in a field so the exact instance passed to registerReceiver is the one later passed to
     * unregisterReceiver.
     */
    private val phoneStateReceiver = object : MessageReceiver<PhoneStateMessage> {
        override fun onMessage(message: PhoneStateMessage) {
            handlePhoneStateMessage(message)
        }
    }

    /**
     * Callbacks and receivers are added before the first render, so status changes that arrive
     * after the initial snapshot still update the view.
     */
    override fun show() {
        MeetingLogger.logVerbose(TAG, "Float show ")

        AVCallManager.addMeetingCallBack(this)
        AVCallManager.addDeviceChangeCallBack(this)

        registerCallStateReceiver()
        registerPhoneStateReceiver()

        updateParticipantView(AVCallManager.callee)
    }

    /**
     * Undoes every registration made in show() and releases the video binding so the renderer no
     * longer holds the participant while hidden.
     */
    override fun hide() {
        MeetingLogger.logVerbose(TAG, "Float hide $calleeVideoView")

        AVCallManager.removeMeetingCallBack(this)
        AVCallManager.removeDeviceChangeCallBack(this)

        unregisterCallStateReceiver()
        unregisterPhoneStateReceiver()

        calleeVideoView.releaseBoundParticipant()
    }

    /**
     * A null callee is logged and leaves the views as they are. With video on, it requests HD
     * video for the callee's client and rebinds the renderer; with video off, it drops the binding
     * and shows the avatar placeholder.
     */
    private fun updateParticipantView(callee: Participant?) {
        if (callee == null) {
            MeetingLogger.logError(TAG, "callee is null")
            return
        }
        if (callee.isVideoOn) {
            MeetingSessionManager.meetingManager?.enableHDVideo(callee.client, true)

            // Releasing first means repeated STATUS_VIDEO or STREAM_READY events replace the
            // binding instead of stacking one on another.
            calleeVideoView.releaseBoundParticipant()
            val eglContext = AVCallManager.eglContext
            // With no EGL context the video view is still made visible below but has no
            // participant bound.
            if (eglContext != null) {
                calleeVideoView.bindParticipant(callee, eglContext, false, true)
            }

            calleePlaceHolder.visibility = View.GONE
            calleeVideoView.visibility = View.VISIBLE

            // The name label over the video is shown only in video mode and hidden again in the
            // avatar branch.
            callerName.text = callee.name
            callerName.visibility = View.VISIBLE

        } else {
            calleeVideoView.releaseBoundParticipant()
            calleeVideoView.visibility = View.GONE
            callerName.visibility = View.GONE

            showAvatar(callee)
        }
    }

    /**
     * Takes a nullable callee, but its only caller passes one already checked for null.
     */
    private fun showAvatar(callee: Participant?) {
        calleeAvatar.setCircleAvatar(callee?.name, callee?.avatarUrl)
        calleeName.text = callee?.name
        calleePlaceHolder.visibility = View.VISIBLE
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

    /**
     * IDLE and RINGING only show a toast. OFFHOOK shows a toast, opens the end-call screen,
     * schedules PhoneStatusRunnable on the main thread for 2000 ms later, and closes the window.
     * Any other state is ignored.
     */
    private fun handlePhoneStateMessage(message: PhoneStateMessage) {
        when (message.state) {
            TelephonyManager.CALL_STATE_IDLE -> {
                MeetingLogger.logVerbose(TAG, "received CALL_STATE_IDLE")
                ToastUtil.show(DinggovAppContext.getApplication(),
                        DinggovAppContext.getApplication().getString(R.string.av_call_recover))
            }
            TelephonyManager.CALL_STATE_RINGING -> {
                MeetingLogger.logVerbose(TAG, "received CALL_STATE_RINGING")
                ToastUtil.show(DinggovAppContext.getApplication(),
                        DinggovAppContext.getApplication().getString(R.string.av_call_caller_other_calling))
            }
            TelephonyManager.CALL_STATE_OFFHOOK -> {
                MeetingLogger.logVerbose(TAG, "received CALL_STATE_OFFHOOK")
                ToastUtil.show(DinggovAppContext.getApplication(),
                        DinggovAppContext.getApplication().getString(R.string.av_call_caller_other_call))

                showCallEndActivity()
                // Posted to the main handler rather than tied to this view, so it still runs after
                // the window is destroyed on the next line.
                ThreadPool.getMainHandler().postDelayed(PhoneStatusRunnable, 2 * 1000L)
                FloatingSessionManager.destroyFloatingWindow()
            }
        }
    }

    /**
     * Uses the tracked top activity; if there is none, or its reference has been cleared, no
     * end-call screen is started.
     */
    private fun showCallEndActivity() {
        val activity = AppStateTracker.getInstance().topActivity?.get()
        activity?.let {
            AVCallEndActivity.start(it, AVCallManager.callId,
                    DinggovAppContext.getApplication().getString(R.string.av_call_caller_other_call))
        }
    }

    /**
     * STATUS_VIDEO re-renders only when the event's uuid matches the callee's. STREAM_READY
     * re-renders for any client that is not the publisher. Other events are ignored.
     */
    override fun onClientStatusChange(client: AMSDKMeetingClient, event: AMSDKStatusEvent) {
        when (event) {
            AMSDKStatusEvent.STATUS_ONLINE -> {
                MeetingLogger.logVerbose(TAG, "STATUS_ONLINE = ${client.name},${client.isOnline}")
                handleOnlineStatusChange(client)
            }
            AMSDKStatusEvent.STATUS_VIDEO -> {
                if (client.uuid == AVCallManager.callee?.uuid) {
                    updateParticipantView(AVCallManager.callee)
                }
            }
            AMSDKStatusEvent.STATUS_STREAM_READY -> {
                if (!client.isPublisher) {
                    updateParticipantView(AVCallManager.callee)
                }
            }
            else -> {}
        }
    }

    /**
     * A missing meeting manager or an empty online list ends the call with no toast. Otherwise any
     * client reported offline, not only the callee, triggers a toast, an error end and closing the
     * window. An online client with a non-empty list changes nothing.
     */
    private fun handleOnlineStatusChange(client: AMSDKMeetingClient){
        val onlineClients = MeetingSessionManager.meetingManager?.onlineClients
        if(onlineClients==null || onlineClients.isEmpty()){
            MeetingLogger.logError(TAG, "handleOnlineStatusChange online clients is empty")
            AVCallManager.endCallForError()
            FloatingSessionManager.destroyFloatingWindow()
        }else{
            if (!client.isOnline) {
                MeetingLogger.logError(TAG, "client ${client.name} is offline")
                ToastUtil.show(DinggovAppContext.getApplication(),
                        DinggovAppContext.getApplication().getString(R.string.av_end_call_tip))
                AVCallManager.endCallForError()
                FloatingSessionManager.destroyFloatingWindow()
            }
        }
    }

    override fun onClientListChange(list: List<AMSDKMeetingClient>, event: AMSDKClientListEvent) {
    }

    /**
     * Only logs and shows a toast; the call and the window stay open.
     */
    override fun onError(code: AMSDKErrorCode, reason: String?) {
        MeetingLogger.logError(TAG, "float onError = $code,reason = $reason")
        ToastUtil.show(DinggovAppContext.getApplication(),
                DinggovAppContext.getApplication().getString(R.string.av_call_exception))
    }

    /**
     * Server hang-up, removal from the meeting and cancellation all show the end-call toast, end
     * with an error and close the window. HANGUP_BY_SELF ends the call as self-initiated, closes
     * the window, then shows the "logged in elsewhere" tip. Other codes are only logged.
     */
    override fun onMeetingFinish(code: AMSDKFinishCode, reason: String?) {
        MeetingLogger.logError(TAG, "float onMeetingFinish= $code,reason = $reason")
        when (code) {
            AMSDKFinishCode.HANGUP_BY_SERVER, AMSDKFinishCode.REMOVED_FROM_MEETING -> {
                MeetingLogger.logVerbose(TAG, "onMeetingFinish code = $code")
                ToastUtil.show(DinggovAppContext.getApplication(),
                        DinggovAppContext.getApplication().getString(R.string.av_end_call_tip))

                AVCallManager.endCallForError()
                FloatingSessionManager.destroyFloatingWindow()
            }
            AMSDKFinishCode.MEETING_CANCELLED -> {
                MeetingLogger.logVerbose(TAG, "onMeetingFinish code = $code")
                ToastUtil.show(DinggovAppContext.getApplication(),
                        DinggovAppContext.getApplication().getString(R.string.av_end_call_tip))
                AVCallManager.endCallForError()

                FloatingSessionManager.destroyFloatingWindow()
            }
            AMSDKFinishCode.HANGUP_BY_SELF -> {
                AVCallManager.endCallBySelf()
                FloatingSessionManager.destroyFloatingWindow()

                ToastUtil.show(DinggovAppContext.getApplication(),
                        DinggovAppContext.getApplication().getString(R.string.avmeeting_tip_login_other))
            }
            else -> {}
        }
    }

    /**
     * Only logs the stream change; the view is updated through the STATUS_STREAM_READY branch of
     * onClientStatusChange.
     */
    override fun onStreamStatusChange(client: AMSDKMeetingClient, streamActive: Boolean) {
        MeetingLogger.logVerbose(TAG, "onStreamStatusChange " + client.userId + " -- " + streamActive + " -- "
                + client.networkQuality + " -- " + client.isVideoOn)
    }

    /**
     * This and the remaining empty overrides satisfy the SDK callback contracts and take no action
     * in the floating window.
     */
    override fun onMeetingJoined() {

    }

    override fun onMediaDeviceChange(isAdd: Boolean, device: AMSDKMediaDevice) {

    }

    override fun onChannelMessage(msg: String) {

    }

    override fun onAudioOutputDeviceChanged(device: AMSDKMediaDevice) {

    }

    override fun onVideoInputDeviceChanged(device: AMSDKMediaDevice) {

    }

    override fun onAudioOutputEnableStatusChanged(enable: Boolean) {

    }
}
