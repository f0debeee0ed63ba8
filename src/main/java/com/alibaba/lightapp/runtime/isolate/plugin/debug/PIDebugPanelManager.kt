/*
 * Process-wide singleton holding debug state: one framework script address and a map from plugin
 * id to script address, which the debug downloaders read.
 */
package com.alibaba.lightapp.runtime.isolate.plugin.debug

/**
 * @ClassName: PIDebugPanelManager
 * @Description: Debug 数据管理类
 */
object PIDebugPanelManager {
    /** DebugAppX地址 */
    var debugAppX: String? = null

    /** Biz 地址 */
    private val debugBizUrl: MutableMap<String, String> = mutableMapOf()

    /**
     * Adding an id again replaces its earlier address.
     */
    fun addBizUrl(pluginId: String, url: String) {
        debugBizUrl[pluginId] = url
    }

    fun getBizUrl(pluginId: String): String? {
        return debugBizUrl[pluginId]
    }

    fun getBizKeys(): Set<String> {
        return debugBizUrl.keys
    }
}
