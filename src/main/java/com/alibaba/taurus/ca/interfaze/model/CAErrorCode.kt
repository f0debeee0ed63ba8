package com.alibaba.taurus.ca.interfaze.model

/**
 * CA错误代码
 * 定义CA操作中可能出现的错误代码
 */
object CAErrorCode {
    /**
     * 失败代码
     */
    const val FAILURE_CODE: Int = -1
}
