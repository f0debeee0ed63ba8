package com.alibaba.alimeeting.avmeeting.ui.fragment

import com.alibaba.taurus.avmeeting.impl.utils.ScreenShareHelper

/**
 * Starts capture from the seize dialog, shown while another participant's share info exists.
 */
internal class MeetingSessionFragmentScreenShareSeizeConfirm(val outer: MeetingSessionFragmentScreenShareClick) : () -> Unit {
    override fun invoke() {
        // 4112 is the request code for the screen capture result
        ScreenShareHelper.startCaptureForFragment(outer.fragment, 4112)
    }
}
