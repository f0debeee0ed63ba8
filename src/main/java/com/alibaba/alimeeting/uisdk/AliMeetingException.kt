package com.alibaba.alimeeting.uisdk

/** A meeting that can't be joined as asked, such as one with no meeting details to join with. */
class AliMeetingException(message: String) : Exception(message)
