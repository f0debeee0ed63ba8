/*
 * Confirm action for the seize dialog. It starts screen capture on the click handler's fragment,
 * using the fragment's screen-share request code for the result.
 */
package com.alibaba.alimeeting.avmeeting.ui.fragment

import com.alibaba.taurus.avmeeting.impl.utils.ScreenShareHelper

internal class MeetingSessionFragmentScreenShareSeizeConfirm(val outer: MeetingSessionFragmentScreenShareClick) : () -> Unit {
    override fun invoke() {
        ScreenShareHelper.startCaptureForFragment(outer.fragment, MeetingSessionFragment.SCREEN_SHARE_REQUEST_CODE)
    }
}
