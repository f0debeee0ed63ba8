package com.alibaba.dingtalk.holmesinterface

/**
 * Holmes输出过滤器
 * 包含监听的模块名、类别、输出日志的级别等信息
 *
 */

data class HolmesDetectingFilter
/**
 * 构造函数
 *
 * @param module   监听的模块
 * @param category 监听的类别
 * @param level    输出日志的级别
 */
(private val module: String, private val category: String, private val level: HolmesLevel) {

    // The constructor properties are private, so these getters are the only way to read them.
    fun getModuleName(): String {
        return module
    }

    fun getCategoryName(): String {
        return category
    }

    fun getLevelValue(): HolmesLevel {
        return level
    }
}
