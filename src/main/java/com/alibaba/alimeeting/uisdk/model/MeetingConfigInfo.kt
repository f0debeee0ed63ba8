/*
 * Holds a MeetingConfigMap in a mutable data class.
 */
package com.alibaba.alimeeting.uisdk.model

import com.alibaba.taurus.avmeeting.api.MeetingConfigMap

data class MeetingConfigInfo(
    var configMap: MeetingConfigMap
)
