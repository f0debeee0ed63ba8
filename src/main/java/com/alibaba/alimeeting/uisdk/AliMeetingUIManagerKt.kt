/*
 * Defines TIMEOUT_MS as thirty seconds in milliseconds, visible from Java through
 * AliMeetingUIManagerKt.
 */
@file:JvmName("AliMeetingUIManagerKt")

package com.alibaba.alimeeting.uisdk

const val TIMEOUT_MS = 30 * 1000
