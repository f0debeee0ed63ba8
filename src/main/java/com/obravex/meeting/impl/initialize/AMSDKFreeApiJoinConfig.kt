package com.obravex.meeting.impl.initialize

import com.alibaba.fastjson.JSONObject
import com.obravex.meeting.api.network.AMSDKNetworkCallClient

/**
 * A join through the meeting's own message channel: the common settings, the user, the app's
 * network client for the HTTP calls, and the app's business info.
 */
internal open class AMSDKFreeApiJoinConfig(
    private val commonConfig: AMSDKCommonMeetingConfig,
    val userId: String?,
    val networkClient: AMSDKNetworkCallClient?,
    val bizInfo: JSONObject?
) : IAMSDKBaseMeetingConfig {
    override fun getCommonConfig(): AMSDKCommonMeetingConfig = commonConfig
}
