package com.alibaba.dingtalk.gaea.config

/**
 * ServerConfigRepository 拉取配置的回调
 *
 */
interface DataFetcherCallback {
    /**
     * 配置拉取成功后调用
     *
     * @param msgIds 成功的消息Id
     */
    fun onIdsLoaded(msgIds: List<Long?>?) {}

    /**
     * 配置拉取失败后调用
     *
     * @param failedIds 失败的msgIds
     * @param reason 拉取失败的原因
     */
    fun onFailure(failedIds: String?, reason: String?) {}
}
