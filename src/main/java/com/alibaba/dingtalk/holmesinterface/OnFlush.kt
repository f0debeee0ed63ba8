package com.alibaba.dingtalk.holmesinterface

/**
 * Told when a flush of the pending logs has finished.
 */
interface OnFlush {
    fun onFlush()
}
