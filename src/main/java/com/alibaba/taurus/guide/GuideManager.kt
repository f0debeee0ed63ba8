package com.alibaba.taurus.guide

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.taurus.utils.GuideConfigUtils

/**
 * The home page's guides: init reads their settings once from the app's assets through
 * GuideConfigUtils; an app that ships none keeps an empty config.
 */
object GuideManager {
    private const val CONFIG_FILE = "guide_config.json"

    @Volatile
    var config: String = ""
        private set

    @JvmStatic
    fun init() {
        if (config.isEmpty()) {
            config = GuideConfigUtils.readAssetAsString(DinggovAppContext.getApplication(), CONFIG_FILE)
        }
    }
}
