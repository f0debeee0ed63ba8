/*
 * Holds the selector options for a given SelectType, filled in through the Builder. The setters
 * return nothing, so each one is called as a separate statement before build().
 */
package com.alibaba.taurus.disk.interfaze.model

/**
 * Select Params for selector interfaze
 */
open class SelectParams private constructor(val type: SelectType) {
    /**
     * 是否支持多选
     */
    @Deprecated(message = "just use maxCount")
    var enabled = false
        private set

    /**
     * 选择文件的最大数量
     */
    var maxCount: Int = -1

    class Builder(type: SelectType) {
        private val params: SelectParams = SelectParams(type)

        fun setEnabled(enabled: Boolean) {
            params.enabled = enabled
        }

        fun setMaxCount(maxCount: Int) {
            params.maxCount = maxCount
        }

        fun build(): SelectParams {
            return params
        }
    }
}
