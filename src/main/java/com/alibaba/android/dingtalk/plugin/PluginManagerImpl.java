/*
 * Implements PluginManager by forwarding each call to its own PluginRegister: getPlugin(cls) goes
 * to createPlugin, registerPlugin to register, and the BizCode variant to the register's
 * getPlugin.
 */
package com.alibaba.android.dingtalk.plugin;

import com.alibaba.android.dingtalk.plugin.biz.BizCode;
import com.alibaba.android.dingtalk.plugin.register.PluginRegister;

class PluginManagerImpl implements PluginManager {

    /**
     * Each manager builds its own register instance, so Lego's managers for different modules
     * don't share one.
     */
    private PluginRegister register = new PluginRegister();

    @Override
    public <T extends IPlugin> T getPlugin(Class<T> cls) {
        return register.createPlugin(cls);
    }

    @Override
    public <T extends IPlugin> void registerPlugin(T plugin) {
        register.register(plugin);
    }

    @Override
    public <T extends IPlugin> T getPlugin(BizCode bizCode, Class<T> cls) {
        return register.getPlugin(bizCode, cls);
    }
}
