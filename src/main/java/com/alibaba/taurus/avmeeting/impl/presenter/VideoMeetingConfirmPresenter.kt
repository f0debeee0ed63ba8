/*
 * Drives the incoming-meeting confirmation screen. handlePayload stores the payload and chooses a
 * fragment by meeting type. The ring timeout is built by initTimeout, armed by scheduleTimeout and
 * disarmed by cancelTimeout; when it fires it cancels any pre-join, reports "incoming_timeout"
 * with the stored payload, and finishes the activity. initTimeout must run first: before it the
 * handler is null, so scheduleTimeout silently posts nothing. detachActivity makes a pending
 * timeout return early.
 */
package com.alibaba.taurus.avmeeting.impl.presenter

import android.os.Handler
import android.text.TextUtils
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.alimeeting.uisdk.AliMeetingJoinConfig
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.avmeeting.api.model.VideoPayload
import com.alibaba.taurus.avmeeting.impl.AVMeetingManager
import com.alibaba.taurus.avmeeting.impl.call.AVCallManager
import com.alibaba.taurus.avmeeting.impl.ui.VideoMeetingConfirmActivity
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.avmeeting.impl.utils.reportIncomingRing

class VideoMeetingConfirmPresenter(activity: VideoMeetingConfirmActivity) {

    var TAG = "VideoMeetingConfirmPresenter"

    var activity: VideoMeetingConfirmActivity? = null

    private var handler: Handler? = null

    private var payload: VideoPayload? = null

    private lateinit var mIncomingTimeoutRunnable: Runnable

    init {
        this.activity = activity;
    }

    fun initTimeout() {
        // The no-arg Handler binds to the calling thread's Looper, so this must be called on a
        // looper thread.
        handler = Handler()
        mIncomingTimeoutRunnable = object : Runnable {
            override fun run() {
                MeetingLogger.logVerbose(TAG, "timeout")
                if (activity == null) {
                    MeetingLogger.logVerbose(TAG, "mark timeout exception")
                    return
                }
                // A pre-join is cancelled only when the current join config has preJoin set.
                if (MeetingSessionManager.getJoinConfig() != null) {
                    val avcall: AliMeetingJoinConfig? = MeetingSessionManager.getJoinConfig()
                    if (avcall!!.preJoin) {
                        AVCallManager.cancelPreJoin()
                    }
                }
                // Uses the payload stored by handlePayload; if none was stored yet, every reported
                // field is null.
                reportIncomingRing(payload?.meetingUuid, payload?.meetingType, payload?.inviteAccountId, "incoming_timeout")
                activity?.finish()
            }
        }
    }

    fun scheduleTimeout() {
        handler?.postDelayed(mIncomingTimeoutRunnable, AVMeetingManager.delayMillis);
    }

    fun cancelTimeout() {
        // A null token removes every callback and message posted to this handler, not only the
        // timeout runnable.
        handler?.removeCallbacksAndMessages(null);
    }

    fun handlePayload(payload: VideoPayload?) {
        if (payload == null) {
            MeetingLogger.logError(TAG, "VideoPayload is null")
            return
        }
        this.payload = payload
        // Types voice and video open the meeting confirm fragment, and voiceCall and videoCall
        // open the called confirm fragment. Any other type shows nothing but is still stored and
        // logged.
        if (TextUtils.equals(payload?.meetingType, "voice") || TextUtils.equals(payload?.meetingType, "video")) {
            activity?.showMeetingConfirmFragment(payload)
        } else if (TextUtils.equals(payload?.meetingType, "voiceCall") || TextUtils.equals(payload?.meetingType, "videoCall")) {
            activity?.showCalledConfirmFragment(payload);
        }
        try {
            MeetingLogger.logDebug(TAG, "payload = ${JSON.toJSONString(payload)}")
        } catch (e: Exception) {
        }
    }

    fun detachActivity() {
        activity = null
    }
}
