/*
 * Holds the log tag that AVMeetingProcessor uses when validation fails.
 */
@file:JvmName("AVMeetingProcessorKt")

package com.alibaba.taurus.avmeeting.impl.router

const val TAG = "AVMeetingProcessor"
