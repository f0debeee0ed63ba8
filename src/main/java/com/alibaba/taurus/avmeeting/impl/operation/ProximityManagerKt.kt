/*
 * Names the gray-config key ProximityManager reads to turn proximity handling on or off.
 */
package com.alibaba.taurus.avmeeting.impl.operation

const val SWITCH_KEY: String = "av_proximity_feature_switch"
