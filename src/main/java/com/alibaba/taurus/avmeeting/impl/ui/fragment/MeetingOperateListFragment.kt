package com.alibaba.taurus.avmeeting.impl.ui.fragment

/**
 * Switch values and the meeting argument key shared by the fragment package.
 */
const val VALUE_ON = "on"
const val VALUE_OFF = "off"
const val MEETING_UUID_KEY = "meetingUuid"
private const val TAG = "MeetingOperateListFragment"
