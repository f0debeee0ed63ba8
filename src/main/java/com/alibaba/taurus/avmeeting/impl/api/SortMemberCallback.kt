/*
 * A standalone callback for sorting meeting members with no wrapped caller callback. Success is
 * logged and traced as "av_sort_members". Errors are logged and traced with the meetingCode, and
 * unlike the sort-all variant, nothing is shown to the user.
 */
package com.alibaba.taurus.avmeeting.impl.api

import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger

/**
 *  会议成员排序接口回调
 */
internal class SortMemberCallback(private val meetingCode: String?) : BaseServiceCallBack<String> {

    override fun onError(message: BaseErrorMessage?) {
        this.handleSortError(message)
    }

    override fun onSuccess(result: String?) {
        this.handleSortSuccess(result)
    }

    private fun handleSortSuccess(result: String?) {
        MeetingLogger.logError("sortMember", "success")
        TraceUtils.logWarning(
            "avmeeting",
            "av_sort_members",
            null
        )
    }

    private fun handleSortError(message: BaseErrorMessage?) {
        // A null message or errorMsg is logged as the text "null", because toString is called on a
        // nullable value.
        MeetingLogger.logError("sortMember", message?.errorMsg.toString())

        val arguments = hashMapOf<String, String?>()
        // meetingCode is attached whenever it is non-null, even if it is empty.
        if (meetingCode != null) {
            arguments["meetingCode"] = meetingCode
        }
        TraceUtils.logEventWithSubTypeAndArgs(
            "avmeeting",
            "av_sort_members",
            message?.errorCode,
            message?.errorMsg,
            arguments
        )
    }

}
