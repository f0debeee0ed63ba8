/*
 * Declares a file-private key string for the phone state monitor switch.
 */
package com.alibaba.taurus.avmeeting.impl.device

private const val MONITOR_SWITCH_KEY = "phone_state_monitor"
