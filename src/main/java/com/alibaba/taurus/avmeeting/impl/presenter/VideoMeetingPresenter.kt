/*
 * Chooses which screen VideoMeetingActivity shows for an action. needPreCreateView wins when both
 * flags are set, and with neither flag set nothing is shown. Every non-null action is logged as
 * JSON, and serialisation errors are ignored.
 */
package com.alibaba.taurus.avmeeting.impl.presenter

import com.alibaba.fastjson.JSON
import com.alibaba.taurus.avmeeting.api.action.VideoMeetingAction
import com.alibaba.taurus.avmeeting.impl.ui.VideoMeetingActivity
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger

class VideoMeetingPresenter(activity: VideoMeetingActivity) {

    var TAG = "VideoMeetingPresenter"

    var activity: VideoMeetingActivity

    init {
        this.activity = activity
    }

    fun handleAction(videoMeetingAction: VideoMeetingAction?) {
        if (videoMeetingAction == null) {
            MeetingLogger.logError(TAG, "videoMeetingAction is null")
            return
        }
        if (videoMeetingAction?.needPreCreateView == true) {
            activity.showPreCreateMeeting(videoMeetingAction)
        } else if (videoMeetingAction.needPreJoinView) {
            activity.showPreJoinMeeting(videoMeetingAction)
        }
        try {
            MeetingLogger.logDebug(TAG, "action = ${JSON.toJSONString(videoMeetingAction)}")
        } catch (e: Exception) {
        }
    }
}
