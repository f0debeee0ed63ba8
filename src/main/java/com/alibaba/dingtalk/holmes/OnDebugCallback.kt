/*
 * Callback receiving an integer debug level and an optional message.
 */
package com.alibaba.dingtalk.holmes

interface OnDebugCallback {
    fun onCallback(debugLevel: Int, message: String?)
}
