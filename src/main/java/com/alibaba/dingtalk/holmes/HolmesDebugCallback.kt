/*
 * This debug callback logs each reported level and message as a warning, and writes an empty
 * string when the message is null.
 */
package com.alibaba.dingtalk.holmes

class HolmesDebugCallback : OnDebugCallback {
    private val level = 40
    private val levelText = level.toString()
    private val tag = "holmesError"
    override fun onCallback(debugLevel: Int, message: String?) {
        Logger.warn("debugLevel $debugLevel, message ${message ?: ""}")
        val currentLevel = level
    }
}
