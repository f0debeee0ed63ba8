/*
 * Applies a user-info query result to a fixed participant list. A participant whose userId is a
 * key in the result map gets that entry as extraData; others are logged and left unchanged. The
 * view model refreshes once at the end.
 */
package com.alibaba.alimeeting.uisdk

import com.alibaba.alimeeting.uisdk.model.Participant
import com.alibaba.alimeeting.uisdk.util.AMUISDKLogger
import com.alibaba.fastjson.JSON
import io.reactivex.functions.Consumer

class UserInfoLoadedConsumer(
    private val participantList: List<Participant>,
    private val dataSource: AliMeetingUIManager.AliMeetingDataSource,
    private val model: MeetingSessionViewModel,
) : Consumer<Map<String, AliMeetingUserInfo>> {

    override fun accept(result: Map<String, AliMeetingUserInfo>) {
        onUserInfoLoaded(result)
    }

    private fun onUserInfoLoaded(result: Map<String, AliMeetingUserInfo>) {
        AMUISDKLogger.logDebug(model, MeetingSessionViewModel.TAG, "query userInfo success, details:")
        for (participant in participantList) {
            val userId = participant.userId
            // Participants without a userId cannot be looked up in the map, so they are logged and
            // skipped.
            if (userId == null) {
                AMUISDKLogger.logWarning(model, MeetingSessionViewModel.TAG, "user with id $userId has no detail")
            } else {
                val detailInfo = result[userId]
                if (detailInfo != null) {
                    AMUISDKLogger.logWarning(
                        model,
                        MeetingSessionViewModel.TAG,
                        "user with id $userId has detail: ${JSON.toJSONString(detailInfo)}"
                    )
                    // Sets the detail on the participant object itself rather than building a new
                    // list.
                    participant.extraData = detailInfo
                } else {
                    AMUISDKLogger.logWarning(model, MeetingSessionViewModel.TAG, "user with id $userId has no detail")
                }
            }
        }
        // Runs once after the loop, even when no participant matched, so a single refresh covers
        // every update.
        model.refreshParticipants()
    }
}
