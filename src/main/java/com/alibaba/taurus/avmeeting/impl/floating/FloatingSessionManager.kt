package com.alibaba.taurus.avmeeting.impl.floating

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.alimeeting.uisdk.model.Participant
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.util.AndroidUtil
import com.alibaba.taurus.avmeeting.impl.ui.widget.ParticipantVideoView
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.avmeeting.impl.utils.isVoiceCallType

/**
 * The floating window of a minimized meeting or call. A one-to-one call shows CallContentView;
 * a meeting shows the participant set last, as video while it has video and an EGL base, else by
 * name. A click on the window goes back to the meeting.
 */
object FloatingSessionManager {
    private var participant: Participant? = null
    private var meetingCode: String? = null
    private var callContent: CallContentView? = null
    private var videoView: ParticipantVideoView? = null

    fun setParticipant(participant: Participant?) {
        this.participant = participant
    }

    fun setMeetingCode(meetingCode: String?) {
        this.meetingCode = meetingCode
    }

    fun showFloating() {
        hideFloating()
        val context = DinggovAppContext.getApplication()
        MeetingLogger.logInfo(TAG, "showFloating meetingCode=$meetingCode")
        val view: View
        if (isVoiceCallType(MeetingSessionManager.getCurrentMeetingType() ?: "")) {
            val content = CallContentView(context)
            content.show()
            callContent = content
            view = content.view
            view.setOnClickListener { content.floatingClickListener.onFloatingClick() }
        } else {
            val frame = FrameLayout(context)
            val shown = participant
            val eglBase = MeetingSessionManager.getEglBase()
            if (shown != null && shown.isVideoOn && eglBase != null) {
                val video = ParticipantVideoView(context)
                video.bindParticipant(shown, eglBase, false, true)
                videoView = video
                frame.addView(video)
            } else {
                val name = TextView(context)
                name.text = shown?.name
                frame.addView(name)
            }
            view = frame
            view.setOnClickListener { MeetingSessionManager.navigateToCurrentMeeting() }
        }
        if (!FloatingManager.show(context, view, AndroidUtil.dpToPx(context, DEFAULT_WIDTH),
                AndroidUtil.dpToPx(context, DEFAULT_HEIGHT))) {
            releaseContent()
        }
    }

    fun hideFloating() {
        FloatingManager.hide(DinggovAppContext.getApplication())
        releaseContent()
    }

    /** Hides the window and forgets the meeting it showed. */
    fun destroyFloatingWindow() {
        hideFloating()
        participant = null
        meetingCode = null
    }

    private fun releaseContent() {
        callContent?.hide()
        callContent = null
        videoView?.releaseBoundParticipant()
        videoView = null
    }
}
