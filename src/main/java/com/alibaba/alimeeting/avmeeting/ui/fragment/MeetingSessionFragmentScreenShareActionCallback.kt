/*
 * Ends screen sharing when the screen-share action view reports finish, passing the application
 * context rather than any activity to the helper.
 */
package com.alibaba.alimeeting.avmeeting.ui.fragment

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.taurus.avmeeting.impl.ui.widget.notification.TaurusScreenShareActionView
import com.alibaba.taurus.avmeeting.impl.utils.ScreenShareHelper

class MeetingSessionFragmentScreenShareActionCallback internal constructor(): TaurusScreenShareActionView.ActionCallBack {
    override fun onFinish() {
        ScreenShareHelper.stopScreenShare(DinggovAppContext.getApplication())
    }

}
