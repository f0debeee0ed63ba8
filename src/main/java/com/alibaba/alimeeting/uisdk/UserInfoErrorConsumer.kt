/*
 * RxJava error consumer for the user-info query. It logs the failure against the session view
 * model and changes no participant data.
 */
package com.alibaba.alimeeting.uisdk

import com.alibaba.alimeeting.uisdk.util.AMUISDKLogger
import io.reactivex.functions.Consumer

class UserInfoErrorConsumer(
    private val dataSource: AliMeetingUIManager.AliMeetingDataSource,
    private val model: MeetingSessionViewModel,
) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        onUserInfoError(t)
    }

    private fun onUserInfoError(throwable: Throwable) {
        AMUISDKLogger.logError(model, MeetingSessionViewModel.TAG, "query userInfo failed", throwable)
    }
}
