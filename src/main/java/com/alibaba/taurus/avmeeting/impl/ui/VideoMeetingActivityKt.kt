/*
 * Defines a shared internal log tag for video meeting activity code.
 */
package com.alibaba.taurus.avmeeting.impl.ui

internal const val VIDEO_MEETING_ACTIVITY_TAG = "VideoMeetingActivity"
