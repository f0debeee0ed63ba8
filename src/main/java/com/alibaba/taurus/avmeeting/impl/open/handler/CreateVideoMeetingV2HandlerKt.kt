@file:JvmName("CreateVideoMeetingV2HandlerKt")

package com.alibaba.taurus.avmeeting.impl.open.handler

/**
 *
 * 创建视频会议
 */
const val CREATE_VIDEO_MEETING_V2_API_NAME:String = "dingtalk.conference.createVideoMeetingV2"
