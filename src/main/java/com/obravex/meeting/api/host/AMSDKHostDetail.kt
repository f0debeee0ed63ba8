package com.obravex.meeting.api.host

/** A host or co-host of the meeting. */
class AMSDKHostDetail(
    var empId: String,
    var displayName: String,
    val memberUUID: String
)
