@file:JvmName("CreateVideoCallHandlerKt")

package com.alibaba.taurus.avmeeting.impl.open.handler

/**
 * 创建视频通话
 */
const val CREATE_VIDEO_CALL_API_NAME:String = "dingtalk.call.createVideoCall"
