/*
 * Front end over a private PluginLoader that instantiates, registers, unregisters and looks up
 * plugins, logging creation failures through Debug rather than throwing them. getPlugin first asks
 * the loader by bizCode. If that yields nothing and PluginGrayUtils reports the switch enabled, it
 * falls back to creating the defaultImpl named in the plugin class's Plugin annotation. Because
 * that fallback goes through createPlugin, the default instance is also registered under its own
 * Customized bizCode.
 */
package com.alibaba.android.dingtalk.plugin.register;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.plugin.IPlugin;
import com.alibaba.android.dingtalk.plugin.Utils.PluginGrayUtils;
import com.alibaba.android.dingtalk.plugin.annotation.Plugin;
import com.alibaba.android.dingtalk.plugin.biz.BizCode;
import com.alibaba.android.dingtalk.plugin.loader.PluginLoader;
import com.alibaba.android.dingtalk.plugin.stable.Debug;

public class PluginRegister {

    private static final String TAG = "PluginValidator";

    private PluginLoader loader;

    public PluginRegister() {
        loader = new PluginLoader();
    }

    /**
     * Needs a class with an accessible no-argument constructor. If construction fails, null is
     * returned. If construction succeeds but registration throws, the new instance is still
     * returned, just not registered.
     */
    public <T extends IPlugin> T createPlugin(Class<T> cls) {
        T plugin = null;
        try {
            plugin = cls.newInstance();

            loader.register(plugin);
        } catch (Throwable t) {
            Debug.logError(TAG, new RuntimeException("register failed, cls=" + cls, t));
        }
        return plugin;
    }


    /**
     * Null plugins are ignored here, unlike in the loader, where a null plugin would fail on
     * getClass.
     */
    public <T extends IPlugin> void register(T plugin) {
        if (plugin == null) {
            return;
        }

        loader.register(plugin);
    }

    public <T extends IPlugin> void unregister(T plugin) {
        if (plugin == null) {
            return;
        }

        loader.unregister(plugin);
    }

    /**
     * 获取插件，如果指定类型插件不存在，则返回注解中的实现增加灰度开关控制
     *
     * @param bizCode  业务码
     * @param pluginCls 插件class
     * @return IPlugin
     */
    public <T extends IPlugin> T getPlugin(BizCode bizCode, Class<T> pluginCls) {
        T plugin = null;
        // A null BizCode or an empty code skips the lookup entirely and goes straight to the
        // default-implementation fallback.
        if (bizCode != null && !TextUtils.isEmpty(bizCode.getBizCode())) {
            try {
                plugin = (T) loader.getPlugin(bizCode.getBizCode(), pluginCls);
            } catch (ClassCastException e) {
                Debug.logError(TAG, e);
            }
        }
        if (plugin == null && PluginGrayUtils.isEnabled()) {
            try {
                Plugin p = pluginCls.getAnnotation(Plugin.class);
                Class impl = p.defaultImpl();
                // Void.class is treated as "no default declared", so the method then returns null.
                if (impl != Void.class) {
                    plugin = (T) createPlugin(impl);
                }
            } catch (ClassCastException e) {
                Debug.logError(TAG, e);
            }
        }
        return plugin;
    }
}
