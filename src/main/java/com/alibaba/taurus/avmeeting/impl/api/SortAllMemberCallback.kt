/*
 * A standalone callback for sorting all meeting members that wraps no caller callback, so results
 * end here. Success is logged and traced as "av_sort_all_members". On failure it logs the message,
 * shows it to the user as a toast, and traces it with the meetingCode.
 */
package com.alibaba.taurus.avmeeting.impl.api

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger

/**
 *   会议成员全部排序接口回调
 */
internal class SortAllMemberCallback(
    private val meetingCode: String?
) :
    BaseServiceCallBack<String> {

    override fun onError(message: BaseErrorMessage?) {
        this.handleSortAllError(message)
    }

    override fun onSuccess(result: String?) {
        this.handleSortAllSuccess(result)
    }

    private fun handleSortAllSuccess(result: String?) {
        MeetingLogger.logError("sortAllMember", "success")
        TraceUtils.logWarning(
            "avmeeting",
            "av_sort_all_members",
            null
        )
    }

    private fun handleSortAllError(message: BaseErrorMessage?) {
        // message?.errorMsg.toString() yields the text "null" when the message or its errorMsg is
        // null, instead of throwing.
        MeetingLogger.logError("sortAllMember", message?.errorMsg.toString())

        // The toast uses the application context, so it does not need an Activity reference.
        ToastUtil.showToast(DinggovAppContext.getApplication(), message?.errorMsg)

        val arguments = hashMapOf<String, String?>()
        // Only a null meetingCode is left out; an empty one is still attached.
        if (meetingCode != null) {
            arguments["meetingCode"] = meetingCode
        }
        TraceUtils.logEventWithSubTypeAndArgs(
            "avmeeting",
            "av_sort_all_members",
            message?.errorCode,
            message?.errorMsg,
            arguments
        )
    }
}
