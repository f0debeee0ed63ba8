package com.alibaba.dingtalk.holmesinterface

/**
 * 面向纯日志上报上层接口提供回调
 */
interface OnSubmitListener {

    /**
     * 上报成功流程结束回调
     * @param reason 结束原因
     */
    fun onSubmitted(reason: String?)

    /**
     * 上报收集数据失败回调
     * @param reason 结束原因
     */
    fun onSubmitFailed(reason: String?)
}
