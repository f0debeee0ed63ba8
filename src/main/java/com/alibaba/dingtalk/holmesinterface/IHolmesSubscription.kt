package com.alibaba.dingtalk.holmesinterface

/**
 * Replaces the detectiveId-based calls on HolmesInterface. Each instance stands for one
 * subscription, so no id is passed. It is obtained from createRealtimeSubscription or
 * createRecordSubscription.
 */
interface IHolmesSubscription {
    /**
     * 订阅侦探，订阅完之后后续关注到的日志都会记录到该ID对应的日志文件中。
     *
     * @param module      指定类型的订阅模块
     * @param category    指定订阅模块中指定类型的分类
     * @param level       指定订阅分类中日志记录的等级
     *
     */
    fun subscribe(module: String?, category: String?, level: HolmesLevel?)


    /**
     * 为本次订阅设置公共参数
     *
     * @param keyValues 订阅时指定的参数
     */
    fun setCommonParam(keyValues: Map<String, Any>?)

    /**
     * 取消订阅，取消订阅完之后后续关注到的日志都不会记录到该ID对应的日志文件中
     *
     * @param module      指定类型的订阅模块
     * @param category    指定订阅模块中指定类型的分类
     * @param level       指定订阅分类中日志记录的等级
     *
     */
    fun unSubscribe(module: String?, category: String?, level: HolmesLevel?)

    /**
     * 侦探强制数据上报
     *
     */
    fun forceSubmit()

    /**
     * 设置本次侦探订阅的日志数据不被上报
     *
     */
    fun dropSubmit()

    /**
     * 结束本次数据上报，在业务流程结束时调用
     */
    fun finishSubscription()
}
