/*
 * Wraps the banner-list query callback. It forwards the list of MeetingListModel to the optional
 * caller callback and traces each outcome as av_query_im_banner_list. A null list is forwarded
 * unchanged.
 */
package com.alibaba.taurus.avmeeting.impl.api

import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.api.model.MeetingListModel
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger

/**
 * ----------------------------------------------------
 *
 * Module:           avmeeting
 *
 * Description:      查询banner接口的返回结果，加了埋点
 *
 * ----------------------------------------------------
 */
class GetImBannerListTraceCallback(private val back: BaseServiceCallBack<List<MeetingListModel>>?) : BaseServiceCallBack<List<MeetingListModel>> {

    override fun onSuccess(t: List<MeetingListModel>?) {
        back?.onSuccess(t)
        TraceUtils.logWarning("avmeeting", "av_query_im_banner_list", null)
    }

    override fun handleError(message: BaseErrorMessage?) {
        MeetingLogger.logError("getImBannerList", "${message?.errorMsg}")
        back?.handleError(message)
        // The class holds no request values, so unlike the other error traces it passes null in
        // place of an argument map.
        TraceUtils.logEventWithSubTypeAndArgs("avmeeting", "av_query_im_banner_list", message?.errorCode, message?.errorMsg, null)
    }
}
