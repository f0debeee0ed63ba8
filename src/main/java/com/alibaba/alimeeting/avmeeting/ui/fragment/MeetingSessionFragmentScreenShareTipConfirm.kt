package com.alibaba.alimeeting.avmeeting.ui.fragment

import com.alibaba.taurus.avmeeting.impl.utils.ScreenShareHelper

/**
 * Starts capture from the tip dialog, shown when no participant has share info.
 */
internal class MeetingSessionFragmentScreenShareTipConfirm(val outer: MeetingSessionFragmentScreenShareClick) : () -> Unit {
    override fun invoke() {
        // 4112 is the request code for the screen capture result
        ScreenShareHelper.startCaptureForFragment(outer.fragment, 4112)
    }
}
