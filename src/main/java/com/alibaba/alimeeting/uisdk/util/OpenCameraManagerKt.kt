package com.alibaba.alimeeting.uisdk.util

// 设备打开等待时间，默认15秒
const val DEFAULT_WAIT_TIME_SECONDS = 15L
// 等待时间的配置key
const val CONFIG_KEY_WAIT_TIME = "video.config.meeting.openCameraWaitTime"
