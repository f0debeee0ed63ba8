/*
 * Helpers for the live meeting screens: formatting a seconds count as a clock string, showing a
 * centered short toast, building three ConfirmDialogFragment prompts and converting dp to pixels.
 * All three prompts share the "leave_dialog" tag. Their buttons either finish the given
 * FragmentActivity or run a callback supplied by the caller.
 */
package com.alibaba.taurus.avmeeting.live.utils

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.avmeeting.live.R
import com.alibaba.taurus.avmeeting.live.ui.AvLiveSessionActivity
import com.alibaba.taurus.avmeeting.live.ui.dialog.ConfirmDialogFragment
import com.alibaba.taurus.avmeeting.live.viewmodel.MeetingLiveViewModel

object LiveUtils {

    /**
     * Treats duration as seconds: 3725 gives hour 1, minute 2 and second 5, so "01:02:05". 125 has
     * no hour part and gives "02:05". Hours wrap every 24, so 90000 gives "01:00:00".
     */
    fun formatDuration(duration: Long): String {
        val second = duration % 60
        val minute = duration / 60 % 60
        val hour = duration / 3600 % 24
        return if (hour > 0) {
            String.format("%02d:%02d:%02d", hour, minute, second)
        } else {
            String.format("%02d:%02d", minute, second)
        }
    }
    fun showToast(tips: String) {
        ToastUtil.show(DinggovAppContext.getApplication(), tips, Gravity.CENTER, 0, 0, Toast.LENGTH_SHORT)
    }
    /**
     * Shows a single-button prompt titled with content, or with the network error string when
     * content is null or empty. Pressing the positive button runs onConfirm.
     */
    fun showMeetingLiveError(activity: FragmentActivity, content: String?, onConfirm: () -> Unit) {
        val confirm = ConfirmDialogFragment()
        confirm.setTitle(
            if (content.isNullOrEmpty()) {
                activity.getString(R.string.meeting_transform_network_error)
            }else{
                content
            }
        )
        confirm.setPositiveText(
            activity.getString(R.string.meeting_live_common_ok)
        ).setRightClickListener(View.OnClickListener { onConfirm() })
            .showInActivity(activity, "leave_dialog")
    }
    fun showLeaveLiveConfirm(activity: FragmentActivity, meetingLiveViewModel: MeetingLiveViewModel) {
        val confirm = ConfirmDialogFragment()
        confirm.setMessage(
            activity.getString(R.string.meeting_leave_confirm_content_live)
        ).setTitle(
            activity.getString(R.string.meeting_leave_confirm_title_live)
        )
        confirm.setNegativeText(
            activity.getString(R.string.meeting_live_common_cancel)
        ).setPositiveText(
            activity.getString(R.string.meeting_live_common_ok)
        ).setRightClickListener {
            MeetingLiveLogger.logDebug("LiveUtils","hangupSelf onClick $activity")
            // An AvLiveSessionActivity is hung up before finishing; any other activity is just
            // finished.
            if (activity is AvLiveSessionActivity) {
                activity.hangup(true)
            }
            activity.finish()
        }.showInActivity(activity, "leave_dialog")
    }
    fun transformToMeeting(activity: FragmentActivity, onConfirm: () -> Unit) {
        val confirm = ConfirmDialogFragment()
        confirm.setTitle(
            activity.getString(R.string.meeting_transform_new_living)
        )
        confirm.setNegativeText(
            activity.getString(R.string.meeting_live_common_cancel)
        ).setPositiveText(
            activity.getString(R.string.meeting_live_common_ok)
        ).setRightClickListener(View.OnClickListener { onConfirm() })
            .setLeftClickListener {
                // Cancel finishes the whole activity; the positive button instead runs onConfirm.
                activity.finish()
            }.showInActivity(activity, "leave_dialog")
    }

    fun dpToPx(context: Context?, dp: Float): Int{
        if(context == null || context.resources == null || context.resources.displayMetrics == null) {
            return dp.toInt()
        }
        // Adding 0.5 rounds to the nearest pixel: 10dp at density 2.75 is 27.5, which becomes 28
        // after adding 0.5 and truncating. Without display metrics, the dp value is returned
        // truncated and unscaled.
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
