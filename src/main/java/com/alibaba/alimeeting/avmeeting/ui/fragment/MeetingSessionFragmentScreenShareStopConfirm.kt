/*
 * Confirm action for the stop dialog, kept as a single shared object because it holds no state. It
 * stops sharing through the application context.
 */
package com.alibaba.alimeeting.avmeeting.ui.fragment

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.taurus.avmeeting.impl.utils.ScreenShareHelper

internal object MeetingSessionFragmentScreenShareStopConfirm : () -> Unit {
    override fun invoke() {
        ScreenShareHelper.stopScreenShare(DinggovAppContext.getApplication())
    }
}
