/*
 * Keeps a list of plugin ids that a remote config key switches off, and answers whether a given
 * plugin may run. On first access, the init block loads the list and registers a gray-config
 * listener, so each change of that key reloads it. isPluginEnabled then checks a holder's
 * configured name against the list.
 */
package com.alibaba.taurus.im.impl.pluginproxy

import android.text.TextUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.config.interfaze.notify.GrayConfigChangedListener
import java.util.concurrent.CopyOnWriteArrayList

object PluginProxyManager {

    private const val DISABLE_LIST_KEY = "im_plugin_disable_list"

    private val disabledIds = CopyOnWriteArrayList<String>()

    private var configService: ConfigService? = null

    /**
     * loadDisableList must run first because it is what looks up configService; registering the
     * listener before it would find configService null and skip registration.
     */
    init {
        loadDisableList()
        configService?.addGrayConfigListener(DISABLE_LIST_KEY, GrayConfigChangedListener { key, data ->
            onConfigChanged(key, data)
        })
    }

    /**
     * Ignores key and data and re-reads the whole list from the config service.
     */
    private fun onConfigChanged(key: String, data: String) {
        loadDisableList()
    }

    // Reloads the comma-separated list of disabled plugin ids from the config service.
    private fun loadDisableList() {
        if (configService == null) {
            configService = BundlePlatform.getService(ConfigService::class.java)
        }
        configService?.run {
            // Clearing before reading means an empty or missing config value leaves no plugin
            // disabled.
            disabledIds.clear()
            val idListString = getStringConfigOrDefault(DISABLE_LIST_KEY, "")
            if (!TextUtils.isEmpty(idListString)) {
                // Entries are not trimmed, so "a, b" yields "a" and " b", and only a plugin named
                // exactly "a" or " b" is disabled.
                val list = idListString.split(",")
                if (list.isNotEmpty()) {
                    disabledIds.addAll(list)
                }
            }
        }
    }

    fun isPluginEnabled(proxy: RawConfigHolder): Boolean {
        val pluginName = proxy.rawConfig?.getName()
        // A holder with no raw config or no name counts as enabled.
        pluginName ?: return true
        return !disabledIds.contains(pluginName)
    }
}
