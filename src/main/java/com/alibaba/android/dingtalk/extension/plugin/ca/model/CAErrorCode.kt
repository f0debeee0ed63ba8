/*
 * Failure code constant; FAILURE_CODE of -1 marks a failed operation.
 */
package com.alibaba.android.dingtalk.extension.plugin.ca.model

@Deprecated("")
object CAErrorCode {
    /**
     * 失败
     * */
    const val FAILURE_CODE = -1
}
