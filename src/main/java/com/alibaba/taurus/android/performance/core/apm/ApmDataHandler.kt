package com.alibaba.taurus.android.performance.core.apm

/**
 * 性能数据处理器接口，
 * 通过定义多个该类型的 Listener，可以实现对性能数据的多样化输出。
 */
interface ApmDataHandler {
    /**
     * 处理性能数据
     */
    fun handle(content: String): Map<String, String>?
}
