/*
 * Contract for looking up plugins by class, optionally scoped by a BizCode, and for registering
 * plugin instances.
 */
package com.alibaba.android.dingtalk.plugin;

import com.alibaba.android.dingtalk.plugin.biz.BizCode;

public interface PluginManager {

    <T extends IPlugin> T getPlugin(Class<T> cls);

    <T extends IPlugin> void registerPlugin(T plugin);

    <T extends IPlugin> T getPlugin(BizCode bizCode, Class<T> cls);
}
