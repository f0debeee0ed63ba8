/*
 * Handles the screen-share button by picking one of three confirmation dialogs from the session
 * view model's state. Each dialog gets a confirm callback that either stops the current share or
 * starts capture on this fragment.
 */
package com.alibaba.alimeeting.avmeeting.ui.fragment

import android.view.View
import com.alibaba.alimeeting.uisdk.showScreenShareSeizeDialog
import com.alibaba.alimeeting.uisdk.showScreenShareStartDialog
import com.alibaba.alimeeting.uisdk.showScreenShareTipDialog

internal class MeetingSessionFragmentScreenShareClick(internal val fragment: MeetingSessionFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // When a share is already running, the start dialog is shown, but its confirm stops the
        // share instead of starting one.
        if (fragment.meetingSessionViewModel.getMeetingState().isScreenSharing()) {
            showScreenShareStartDialog(
                act = fragment.activity,
                onConfirm = MeetingSessionFragmentScreenShareStopConfirm
            )
        } else {
            // If another participant is sharing, the seize dialog is shown. With no sharer, or a
            // null wrapper, the tip dialog is shown. Both confirms start capture the same way.
            if (fragment.meetingSessionViewModel.screenShareWrapper?.sharingParticipant != null) {
                showScreenShareSeizeDialog(act = fragment.activity, onConfirm = MeetingSessionFragmentScreenShareSeizeConfirm(this))
            } else {
                showScreenShareTipDialog(act = fragment.activity, onConfirm = MeetingSessionFragmentScreenShareTipConfirm(this))
            }
        }
    }
}
