package com.alibaba.taurus.android.performance.core.apm

/**
 * 性能数据输出Sender接口，
 * 通过定义多个该类型的 Listener，可以实现对性能数据的多样化输出。
 */
interface ApmDataSender {
    /**
     * 处理性能数据，Sender接口接受处理后的数据，因此不需要原始数据
     */
    fun send(transferData: Map<String, String>?)
}
