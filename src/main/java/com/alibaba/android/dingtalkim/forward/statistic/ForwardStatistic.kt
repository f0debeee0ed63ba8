/*
 * Declares the hooks that track one message-forward flow: begin with an id, record the prepare,
 * conversation-selection and handling steps, then close the flow with finish, cancel or fail.
 */
package com.alibaba.android.dingtalkim.forward.statistic

import com.alibaba.android.dingtalkim.forward.statistic.ForwardStatisticImpl.ForwardHandleType
import com.alibaba.android.dingtalkim.forward.statistic.ForwardStatisticImpl.SelectConvType

/**
 * The step arguments are enums nested in ForwardStatisticImpl, so this contract and that object
 * must change together.
 */
interface ForwardStatistic {

    /**
     * 开始
     */
    fun begin(uniqueId: String)

    /**
     * 准备阶段
     */
    fun prepare()

    /**
     * 选会话
     */
    fun selectConv(convType: SelectConvType)

    /**
     * 处理
     */
    fun handleForward(handleType: ForwardHandleType)

    /**
     * 结束
     */
    fun finish()

    /**
     * 取消
     */
    fun cancel()

    /**
     * 失败
     */
    fun fail(errorCode: String, errorMsg: String)
}
