package com.alibaba.android.dingtalk.extension.plugin.map

import android.content.Context
import com.alibaba.android.dingtalk.extension.plugin.OpenPlugin
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin

/**
 * 地图插件
 */
@RegisterPlugin(value = MapPlugin.PLUGIN_NAME, cacheType = PluginCacheType.NO_CACHE)
@Deprecated("")
abstract class MapPlugin : OpenPlugin() {

    /**
     * 当前是否支持地图
     */
    abstract fun isSupported(context: Context): Boolean

    /**
     * 创建地图
     */
    abstract fun createFragment(params: MapFragmentParams): TaurusMapFragment?

    companion object {
        /** 插件名 */
        const val PLUGIN_NAME = "taurus_map_plugin"
    }

}
