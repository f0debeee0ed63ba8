/*
 * Confirm action for the tip dialog. It starts capture exactly as the seize confirm does, with the
 * same fragment and the same request code.
 */
package com.alibaba.alimeeting.avmeeting.ui.fragment

import com.alibaba.taurus.avmeeting.impl.utils.ScreenShareHelper

internal class MeetingSessionFragmentScreenShareTipConfirm(val outer: MeetingSessionFragmentScreenShareClick) : () -> Unit {
    override fun invoke() {
        ScreenShareHelper.startCaptureForFragment(outer.fragment, MeetingSessionFragment.SCREEN_SHARE_REQUEST_CODE)
    }
}
