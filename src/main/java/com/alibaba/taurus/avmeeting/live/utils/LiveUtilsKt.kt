/*
 * Shared string constants for on/off states and two keys, exposed to Java as LiveUtilsKt.
 */
@file:JvmName("LiveUtilsKt")

package com.alibaba.taurus.avmeeting.live.utils

const val ON = "on"
const val OFF = "off"
const val MEETING_UUID_KEY = "meetingUuid"
const val MEETING_SHOW_LOADING_KEY = "meetingShowLoading"
