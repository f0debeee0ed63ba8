package com.obravex.meeting.impl.initialize

import com.alibaba.fastjson.JSONObject
import com.obravex.meeting.api.network.AMSDKNetworkCallClient

/**
 * 视频会议entity
 */
@Suppress("unused")
internal class AMSDKRoomMeetingConfig(commonConfig: AMSDKCommonMeetingConfig,
                                      val roomUuid: String,
                                      val appointmentId: Long,
                                      val isMcu: Boolean,
                                      userId: String?,
                                      networkClient: AMSDKNetworkCallClient?,
                                      bizInfo: JSONObject?) : AMSDKFreeApiJoinConfig(
        commonConfig,
        userId,
        networkClient,
        bizInfo
)
