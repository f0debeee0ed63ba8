/*
 * Holds the gray-config key that turns meeting tracing on.
 */
package com.alibaba.alimeeting.avmeeting.manger

const val TRACE_FEATURE_SWITCH_KEY = "meeting_trace_feature_switch"
