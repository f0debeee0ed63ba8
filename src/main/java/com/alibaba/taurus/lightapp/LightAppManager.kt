/*
 * Performs one-time start-up of the light-app runtime. It registers service and runtime-interface
 * implementations, asks the runtime interface to initialise, starts the JSI manager and binds
 * three widget plugin classes to their Taurus implementations. It then settles a plugin cache time
 * and hands it to NXResourceSharedPref. The steps run in a fixed order inside init, and
 * getRemotePluginCacheTime runs last so that a remote value is the final one passed under the
 * "pluginCacheTime" key.
 */
package com.alibaba.taurus.lightapp

import com.alibaba.android.dingtalk.smartwork.SmartWorkInterface
import com.alibaba.android.dingtalkbase.DingtalkBase
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface
import com.alibaba.lightapp.runtime.module.ModuleManifest
import com.alibaba.lightapp.runtime.module.plugin.widget.MiniWidgetPlugin
import com.alibaba.lightapp.runtime.module.plugin.widget.MiniWidgetReportPlugin
import com.alibaba.lightapp.runtime.module.plugin.widget.MiniWidgetResourcePlugin
import com.alibaba.taurus.lightapp.api.utils.LightAppLogger
import com.alibaba.taurus.lightapp.jsi.JSIManager
import com.alibaba.taurus.lightapp.plugin.InteractiveCardEventPluginImpl
import com.alibaba.taurus.lightapp.plugin.TaurusMiniWidgetReportPluginImpl
import com.alibaba.taurus.lightapp.plugin.TaurusMiniWidgetResourcePluginImpl
import com.alibaba.taurus.lightapp.utils.LightAppUtils
import dingtalk.alipay.mobile.nebulax.resource.api.util.NXResourceSharedPref

object LightAppManager {

    private const val TAG = "LightAppManager"
    private const val LIGHTAPP_KEY_PLUGIN_CACHE_TIME = "lightapp_plugin_cache_time"
    const val DEBUG_LIGHTAPP_KEY_PLUGIN_CACHE_TIME = "debug_lightapp_plugin_cache_time"
    /**
     * Default of 1000 * 60 * 10 = 600000; init can replace it in debug builds, but the remote
     * value never updates this field.
     */
    var pluginCacheTime: Long = 1000 * 60 * 10

    @JvmStatic
    fun init() {
        DingtalkBase.getInstance().registerInterface(
            SmartWorkInterface::class.java.name,
            SmartWorkImpl()
        )

        InterfaceFactory.getInstance().registerInterface(
            LightAppRuntimeReverseInterface::class.java.name,
            TaurusLightAppInterfaceImpl()
        )

        // Runs after the LightAppRuntimeReverseInterface registration above; initLightAppInterface
        // skips initBiz when getInterfaceImpl returns null.
        LightAppInterfaceManager.initLightAppInterface()

        JSIManager.instance.initialize()

        // Each regProxyBuilder call pairs a runtime widget plugin class with the Taurus object
        // that backs it: event, report and resource in turn.
        ModuleManifest.regProxyBuilder(
            MiniWidgetPlugin::class.java,
            InteractiveCardEventPluginImpl()
        )
        ModuleManifest.regProxyBuilder(
            MiniWidgetReportPlugin::class.java,
            TaurusMiniWidgetReportPluginImpl()
        )

        ModuleManifest.regProxyBuilder(
            MiniWidgetResourcePlugin::class.java,
            TaurusMiniWidgetResourcePluginImpl()
        )

        // Only debug builds replace pluginCacheTime, using what NXResourceSharedPref.a returns for
        // the debug key; the current value is passed as the second argument.
        if (DinggovAppContext.isDebug()) {
            pluginCacheTime = NXResourceSharedPref.a(
                DEBUG_LIGHTAPP_KEY_PLUGIN_CACHE_TIME,
                pluginCacheTime
            )
        }

        LightAppLogger.logInfo(TAG, "pluginCacheTime = $pluginCacheTime")

        // Passes the default or debug value under "pluginCacheTime"; the remote step below uses
        // the same key, so its nonzero value is passed after this one.
        NXResourceSharedPref.b("pluginCacheTime", pluginCacheTime)

        getRemotePluginCacheTime()
    }

    /**
     * 获取远程目标插件缓存有效时长
     */
    private fun getRemotePluginCacheTime() {
        // A result of 0 counts as "not configured" and is skipped, so the value passed at init
        // stands. For example, a remote 300000 is logged and passed under "pluginCacheTime", while
        // the pluginCacheTime field keeps 600000.
        val time = LightAppUtils.getLongRemoteConfig(LIGHTAPP_KEY_PLUGIN_CACHE_TIME, 0)
        if (time != 0L) {
            LightAppLogger.logInfo(TAG, "set cache time = $time")
            NXResourceSharedPref.b("pluginCacheTime", time)
        }
    }
}
