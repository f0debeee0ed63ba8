/*
 * Turns the prepare-join route into opening the video meeting screen. shouldDegrade accepts a
 * postcard only when its URI path is exactly the prepare-join path. onDegrade then takes one of
 * three paths. If a meeting session is busy, it sends the user back to that meeting. If a live
 * stream is on, it waits for the user to confirm in a dialog. Otherwise it calls joinMeeting
 * straight away. joinMeeting copies the URI query parameters into a MeetingListModel, checks them
 * with isModelValid, and starts VideoMeetingActivity with a join action; invalid data only shows a
 * toast.
 */
package com.alibaba.taurus.avmeeting.impl.router

import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.alimeeting.uisdk.showNewMeetingConfirmDialog
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.avmeeting.api.AVLiveInterface
import com.alibaba.taurus.avmeeting.api.model.MeetingListModel
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.ui.VideoMeetingActivity
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.avmeeting.impl.utils.showCenterToast
import com.alibaba.taurus.framework.model.ARouterDegradeProcessor

class AVMeetingProcessor : ARouterDegradeProcessor {

    override fun shouldDegrade(context: Context, postcard: Postcard): Boolean {

        // Only a URI whose path equals the prepare-join string exactly matches, so a trailing
        // slash or an extra path segment makes this return false.
        return postcard.uri != null && TextUtils.equals("/action/avmeeting/prepare_join", postcard.uri.path)

    }

    override fun onDegrade(context: Context, postcard: Postcard) {

        // A busy session takes priority over everything else: the incoming link is dropped and the
        // user is sent back to the meeting already running.
        if (MeetingSessionManager.isMeetingBusy()) {
            //如果在会议中，应该叫用户回会议
            showCenterToast(MeetingSessionManager.getAlreadyInMeetingMessage())
            MeetingSessionManager.navigateToCurrentMeeting()
            return
        }

        // 新建会议时，如果正在直播，弹窗确认一下
        val avLiveInterface = AVLiveInterface.getInstance()
        // While live is on, joining waits for the dialog's confirm callback, which calls start on
        // the live interface and then joins; the early returns stop a second, immediate join.
        if (null != avLiveInterface && avLiveInterface.isLiveOn) {
            MeetingLogger.logError("AVMeetingProcessor", "context = $context")
            if (context is FragmentActivity) {
                showNewMeetingConfirmDialog(context) {
                    avLiveInterface.start()
                    joinMeeting(context, postcard)
                }
                return
            } else {
                // A context that is not a FragmentActivity cannot host the dialog, so the
                // tracker's top activity is used instead; if that is missing or not a
                // FragmentActivity, control falls through and joins without asking.
                val activityWeakReference = AppStateTracker.getInstance().topActivity
                if (null != activityWeakReference && activityWeakReference.get() is FragmentActivity) {
                    val fragmentActivity = activityWeakReference.get() as FragmentActivity
                    showNewMeetingConfirmDialog(fragmentActivity) {
                        avLiveInterface.start()
                        joinMeeting(context, postcard)
                    }
                    return
                }
            }
        }

        joinMeeting(context, postcard)
    }

    private fun joinMeeting(context: Context, postcard: Postcard) {
        val model = MeetingListModel()
        // A query parameter that is absent leaves its field null; only meetingCode and meetingType
        // are checked afterwards.
        model.meetingCode = postcard.uri.getQueryParameter("meetingCode")
        model.userName = postcard.uri.getQueryParameter("userName")
        model.avatar = postcard.uri.getQueryParameter("avatar")
        model.title = postcard.uri.getQueryParameter("title")
        model.meetingType = postcard.uri.getQueryParameter("meetingType")

        if (!isModelValid(model)) {
            ToastUtil.showToast(DinggovAppContext.getApplication(), DinggovAppContext.getApplication().getString(R.string.avmeeting_router_data_invalid))
            return
        }

        val action = com.alibaba.taurus.avmeeting.api.action.VideoMeetingAction.generateJoinAction(
            com.alibaba.taurus.avmeeting.api.action.VideoMeetingAction.AVMEETING_JOIN_TYPE_INTERACTIVE_CARD_RESERVE,
            model
        )
        VideoMeetingActivity.start(context, action)
    }

    /**
     * Returns false for a null or empty meetingCode or meetingType and logs which one failed, so a
     * link with meetingCode=123 but no meetingType is rejected before any activity starts.
     */
    private fun isModelValid(model: MeetingListModel): Boolean {
        if (TextUtils.isEmpty(model.meetingCode)) {
            MeetingLogger.logError(TAG, "meetingCode is empty")
            return false
        }
        if (TextUtils.isEmpty(model.meetingType)) {
            MeetingLogger.logError(TAG, "meetingType is empty")
            return false
        }
        return true
    }
}
