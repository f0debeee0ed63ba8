/*
 * Handles header-menu clicks for audio/video meetings. A menu item whose showAsAction is 0 opens a
 * meeting-type sheet and then creates a meeting, and any other value opens the meeting list
 * screen. Creating a meeting first stops if a meeting session is already busy. When a live session
 * is on, it asks for confirmation and calls start() on the live interface before launching
 * VideoMeetingActivity with a home-type create action.
 */
package com.alibaba.taurus.avmeeting.impl.plugin

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.alimeeting.uisdk.showCreateMeetingTypeSheet
import com.alibaba.alimeeting.uisdk.showNewMeetingConfirmDialog
import com.alibaba.taurus.avmeeting.api.AVLiveInterface
import com.alibaba.taurus.avmeeting.api.CreateMeetingSetting
import com.alibaba.taurus.avmeeting.api.action.VideoMeetingAction
import com.alibaba.taurus.avmeeting.impl.ui.VideoMeetingActivity
import com.alibaba.taurus.avmeeting.impl.ui.VideoMeetingListActivity
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.avmeeting.impl.utils.showCenterToast
import com.alibaba.taurus.im.base.plugin.HeaderMenuItem

class AvMeetingPlugin : HeaderMenuItem.HeaderMenuHandler {

    private val tag = "AvMeetingPlugin"

    override fun onMenuClick(context: Context, menuItem: HeaderMenuItem) {
        if (menuItem.showAsAction == 0) {
            // The sheet needs a FragmentActivity, so from any other context the click only reaches
            // the debug log.
            if (context is FragmentActivity) {
                // 选项 1 表示默认打开摄像头
                showCreateMeetingTypeSheet(context, null) { type ->
                    createAvMeeting(context, type == 1)
                }
            }
        } else { // 默认0是视频会议，1是指会议列表
            context.startActivity(Intent(context, VideoMeetingListActivity::class.java))
        }
        MeetingLogger.logDebug(tag, "onMenuClick = ${menuItem.showAsAction}")
    }

    private fun createAvMeeting(activity: Activity, openCameraDefault: Boolean) {
        // When a session is busy, the user gets a toast and is sent to the current meeting, and no
        // new meeting is created.
        if (MeetingSessionManager.getInstance().isMeetingBusy) {
            showCenterToast(MeetingSessionManager.getInstance().alreadyInMeetingMessage)
            MeetingSessionManager.getInstance().navigateToCurrentMeeting()
            return
        }
        val liveImpl = AVLiveInterface.getInstance()
        // The dialog is shown only when a live instance exists, is on, and the activity is a
        // FragmentActivity. In every other case the meeting home opens at once.
        if (liveImpl != null && liveImpl.isLiveOn && activity is FragmentActivity) {
            showNewMeetingConfirmDialog(activity) {
                liveImpl.start()
                openVideoMeetingHome(activity, openCameraDefault)
            }
        } else {
            openVideoMeetingHome(activity, openCameraDefault)
        }
    }

    private fun openVideoMeetingHome(activity: Activity, openCameraDefault: Boolean) {
        // The first argument is the camera-default flag from the sheet choice. The two middle
        // strings are empty here, and the last string marks this entry point.
        val meetingSetting = CreateMeetingSetting.createSetting(
            openCameraDefault,
            "",
            "",
            "appBottomModal"
        )

        val intent = VideoMeetingAction.generateCreateAction(
            VideoMeetingAction.AVMEETING_TYPE_HOME,
            meetingSetting
        )
        VideoMeetingActivity.start(activity, intent)
    }

    fun isAvailable(): Boolean {
        return false
    }

    fun getDescription(): String {
        return ""
    }
}
