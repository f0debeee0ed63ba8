package com.obravex.meeting.impl.live

import com.obravex.meeting.api.utils.AMSDKProguardKeep
import java.io.Serializable

/**
 * A live broadcast message of the meeting (filled by fastjson by name): its event, the time the
 * live began, and at its end the audience figures as the server counted them (JSON text).
 */
class AMSDKLiveStatusEntity : AMSDKProguardKeep, Serializable {
    var eventId: Int = 0
    var startTime: Long = 0
    var countVO: String? = null
}
