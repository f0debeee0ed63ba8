/*
 * Holds the public trace feature switch key and a private log tag.
 */
package com.alibaba.taurus.avmeeting.impl.call

const val AV_TRACE_FEATURE_SWITCH_KEY = "av_trace_feature_switch"

private const val TAG = "AVCallManager"
