package com.alibaba.android.rimet.extension.dynamic

/**
 * 监听某个扩展点中扩展配置的变更
 */
interface OnExtensionChangedListener {
    /**
     * 扩展配置内容更新
     * @param id 扩展id
     */
    fun onExtensionChanged(id: String)
}
