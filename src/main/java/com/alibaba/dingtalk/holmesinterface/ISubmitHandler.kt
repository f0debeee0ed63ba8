package com.alibaba.dingtalk.holmesinterface

/**
 * Installed through setSubmitHandler as one handler for all modules. type is a raw Int, not
 * HolmesStorageType.
 */
interface ISubmitHandler {
    /**
     * 数据上报接口
     *
     * @param type          数据类型
     * @param content       待发送的数据
     * @param contentSize   待发送数据的长度
     * @param finish        数据是否全部发送
     * @param holmesContext 当前上下文
     * @param forceSubmit    是否强制尝试上传
     * @param callback      上报状态回调
     */
    fun onSubmit(type: Int, content: String?, contentSize: Long, finish: Boolean, holmesContext: HolmesContext?, forceSubmit: Boolean, callback: Callback?)
}
