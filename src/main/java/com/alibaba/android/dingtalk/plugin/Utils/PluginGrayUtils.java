/*
 * Tells whether plugins are obtained through Lego, reading the config switch on the first call and
 * reusing that answer afterwards.
 */
package com.alibaba.android.dingtalk.plugin.Utils;

import com.alibaba.android.dingtalk.config.base.ConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.ConfigKey;

public class PluginGrayUtils {


    private static Boolean enabledCache;

    /**
     * @return 是否使用基于 Lego 的 插件获取方式
     */
    public static boolean isEnabled() {
        // Cached for the life of the process, so later config changes aren't seen; true is the
        // default passed to the config lookup.
        if (enabledCache != null) {
            return enabledCache;
        }

        enabledCache = ConfigInterface.getInstance().getBoolean(ConfigKey.LEGO_DEFAULT_PLUGIN_IMPL_ENABLE, true);
        return enabledCache;
    }

}
