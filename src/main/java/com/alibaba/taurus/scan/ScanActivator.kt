/*
 * Starts the scan bundle: it registers a scan entry in the header menu, then loads a list of regex
 * patterns from the app_config namespace into TaurusScan's white list. A listener keeps that list
 * in step with later config changes. Both the startup read and the listener parse the value as a
 * JSON string array and pass it to updateWhiteList. lazyInit and stop do nothing.
 */
package com.alibaba.taurus.scan

import android.text.TextUtils
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.framework.BundleActivator
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.config.interfaze.notify.ConfigChangedListener
import com.alibaba.taurus.framework.plugin.PluginService
import com.alibaba.taurus.im.base.plugin.HeaderMenuItem
import com.alibaba.taurus.im.base.plugin.HeaderMenuItemPlugin
import com.alibaba.taurus.scan.plugin.ScanPlugin

/**
 * scan activator.
 */
class ScanActivator : BundleActivator() {

    /**
     * Config key looked up in app_config, both at startup and in change notifications.
     */
    private val key = "scan_path_white_list"

    override fun lazyInit() {

    }

    override fun start(param: Map<String, Any>?) {

        initHeaderMenuItem()

        val mConfigService = BundlePlatform.getService(ConfigService::class.java)!!
        try {
            val whiteListConfig = mConfigService.getStringConfigWithFallback("app_config", key, "")

            // An empty fallback means there is no config yet, so the current white list is left
            // unchanged.
            if (whiteListConfig.isNotEmpty()) {
                val whiteList = JSON.parseArray(whiteListConfig, String::class.java)
                updateWhiteList(whiteList)
            }


        } catch (e: Exception) {
            // A parse failure is only logged and does not end start, so the listener below is
            // still registered.
            GDLogUtil.errorWithThrowable(Module.TAG, "ScanActivator", "json exception", e)
        }

        mConfigService.addConfigListener("app_config", object : ConfigChangedListener {
            override fun onConfigChanged(namespace: String?, configs: MutableMap<String, String>?) {
                // Notifications for other namespaces are ignored; a missing or empty key only logs
                // a warning and keeps the current list.
                if (TextUtils.equals(namespace, "app_config")) {
                    val whiteListConfig = configs!![key]
                    if (!TextUtils.isEmpty(whiteListConfig)) {
                        try {
                            val whiteList = JSON.parseArray(whiteListConfig, String::class.java)
                            updateWhiteList(whiteList)
                        } catch (e: Exception) {
                            GDLogUtil.errorWithThrowable(Module.TAG, "ScanActivator", "json exception", e)
                        }
                    } else {
                        GDLogUtil.warn(Module.TAG, "ScanActivator", "configs.get(scan_path_white_list) empty")
                    }
                }
            }
        })

    }

    private fun updateWhiteList(whiteList: List<String>) {
        GDLogUtil.info(Module.TAG, "ScanActivator", "whitelist=$whiteList")
        // Clearing before adding makes each update a full replacement, so patterns dropped from
        // config stop matching.
        TaurusScan.clearRegexWhiteList()
        TaurusScan.addRegexWhiteList(whiteList)
    }

    override fun stop() {

    }

    private fun initHeaderMenuItem() {
        val pluginService = BundlePlatform.getService(PluginService::class.java)
        val item = HeaderMenuItem()
        item.showAsAction = 0
        item.iconUrl = DinggovAppContext.getApplication().getString(R.string.taurus_icon_scan)
        item.itemId = DinggovAppContext.getApplication().getString(R.string.home_menu_qr_scan)
        item.label = "Button-addbutton_qrscan"
        item.handler = ScanPlugin()
        item.setBadgeCount(100)
        // With the ?. call, the menu item is skipped without error when no PluginService is
        // registered.
        pluginService?.addPlugin(HeaderMenuItem::class.java,
                HeaderMenuItemPlugin(item))
    }

}
