/*
 * Routes an incoming AVCallAction to its activity. Only voiceCall and videoCall open the waiting
 * screen, and every non-null action is then logged as JSON.
 */
package com.alibaba.taurus.avmeeting.impl.presenter

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.avmeeting.api.action.AVCallAction
import com.alibaba.taurus.avmeeting.impl.ui.AVCallActivity
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger

class AVCallPresenter(activity: AVCallActivity) {

    var TAG = "AVCallPresenter"

    var activity: AVCallActivity

    init {
        this.activity = activity
    }

    fun handleAction(action: AVCallAction?) {
        if (action == null) {
            MeetingLogger.logError(TAG, "videoMeetingAction is null")
            return
        }
        // TextUtils.equals treats a null meetingType as no match. Other types show nothing and are
        // only logged.
        if (TextUtils.equals("voiceCall", action.createMeetingSetting.meetingType) ||
            TextUtils.equals("videoCall", action.createMeetingSetting.meetingType)) {
            activity.showWaitingFragment(action)
        }
        // Serialisation errors are swallowed so that debug logging cannot break action handling.
        try {
            MeetingLogger.logDebug(TAG, "action = ${JSON.toJSONString(action)}")
        } catch (e: Exception) {
        }

    }
}
