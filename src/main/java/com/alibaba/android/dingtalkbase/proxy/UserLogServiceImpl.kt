/*
 * Forwards IM user-log events to the UserTrackService registered on BundlePlatform. It passes a
 * mutable copy of the parameter map, and drops the event silently when that service is not
 * registered.
 */
package com.alibaba.android.dingtalkbase.proxy

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.user.interfaze.service.UserTrackService
import com.alibaba.wukong.im.adapter.service.UserLogService

class UserLogServiceImpl : UserLogService {
    override fun uploadUserLog(opType: String, opObject: String, opContent: String, params: Map<String, String>) {
        val userTrackService = BundlePlatform.getService(UserTrackService::class.java)
        userTrackService?.trackEvent(opType, opObject, opContent, params.toMutableMap())
    }
}
