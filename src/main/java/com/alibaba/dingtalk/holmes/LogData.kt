/*
 * Immutable record of one log call's fields, kept as MemoryData; only level is non-null.
 */
package com.alibaba.dingtalk.holmes

import com.alibaba.dingtalk.holmesinterface.HolmesLevel

data class LogData(
    val module: String?,
    val category: String?,
    val level: HolmesLevel,
    val codeFile: String?,
    val lineNumber: Int?,
    val method: String?,
    val message: String?
) : MemoryData()
