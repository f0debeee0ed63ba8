/*
 * Resolves feature switches and configs by key. Each lookup first collects the IFpConfigPlugin
 * values for the key through getPlugins. It then merges them with the given strategy, or with the
 * default AND / first-disabled strategy when the strategy is null. Whenever there are no plugins
 * or the merge yields null, the caller's default is returned. The service lookups skip merging and
 * use only the first plugin.
 */
package com.alibaba.dingtalk.fpconfig.framework.impl

import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils
import com.alibaba.dingtalk.fpconfig.framework.FpConfig
import com.alibaba.dingtalk.fpconfig.framework.IFpConfigMergeStrategy
import com.alibaba.dingtalk.fpconfig.framework.IFpConfigPlugin

object FpConfigManager {

    const val TAG = "FpConfigManager"

    private val defaultMergeStrategy = DefaultFpConfigMergeStrategy()

    /**
     * A null strategy falls back to defaultMergeStrategy, so getBoolean passing it explicitly
     * behaves the same as passing null.
     */
    fun getBooleanWithStrategy(key: String, defaultValue: Boolean, strategy: IFpConfigMergeStrategy?): Boolean {
        val plugins = getPlugins(key)
        if (plugins.isNullOrEmpty()) {
            return defaultValue
        }
        return (if (strategy != null) strategy.mergeBoolean(plugins) else defaultMergeStrategy.mergeBoolean(plugins))
                ?: defaultValue
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return getBooleanWithStrategy(key, defaultValue, defaultMergeStrategy)
    }

    fun getBooleanWithStrategyAndArgs(key: String, defaultValue: Boolean, strategy: IFpConfigMergeStrategy?, vararg args: Any?): Boolean {
        val plugins = getPlugins(key)
        // Unlike getBooleanWithStrategy there is no empty check here. The default strategy still
        // returns null for a null or empty list, which then becomes defaultValue.
        return (if (strategy != null) strategy.mergeBoolean(plugins, args) else defaultMergeStrategy.mergeBoolean(plugins, args))
                ?: defaultValue
    }

    fun getBooleanWithArgs(key: String, defaultValue: Boolean, vararg args: Any?): Boolean {
        return getBooleanWithStrategyAndArgs(key, defaultValue, defaultMergeStrategy, *args)
    }

    fun getConfigWithStrategy(key: String, defaultValue: Boolean, strategy: IFpConfigMergeStrategy?): FpConfig {
        val plugins = getPlugins(key)
        return (if (strategy != null) strategy.mergeConfig(plugins) else defaultMergeStrategy.mergeConfig(plugins))
                ?: FpConfig(defaultValue, null)
    }

    fun getConfig(key: String, defaultValue: Boolean): FpConfig {
        return getConfigWithStrategy(key, defaultValue, defaultMergeStrategy)
    }

    fun getConfigWithStrategyAndArgs(key: String, defaultValue: Boolean, strategy: IFpConfigMergeStrategy?, vararg args: Any?): FpConfig {
        val plugins = getPlugins(key)
        if (plugins.isNullOrEmpty()) {
            return FpConfig(defaultValue, null)
        }
        val result: FpConfig =
                (if (strategy != null) strategy.mergeConfig(plugins, args) else defaultMergeStrategy.mergeConfig(plugins, args))
                        ?: FpConfig(defaultValue, null)
        return result
    }

    fun getConfigWithArgs(key: String, defaultValue: Boolean, vararg args: Any?): FpConfig {
        return getConfigWithStrategyAndArgs(key, defaultValue, defaultMergeStrategy, *args)
    }

    fun <T> getPluginWithArgs(key: String, clazz: Class<T>, defaultValue: T, vararg args: Any?) : T {
        val plugins = getPlugins(key)
        // Only the first plugin is consulted. If it returns null for the class, defaultValue is
        // used even when later plugins could supply the service.
        return plugins?.firstOrNull()?.getService(clazz, args) ?: defaultValue
    }

    fun <T> getPlugin(key: String, clazz: Class<T>, defaultValue: T): T {
        val plugins = getPlugins(key)
        return plugins?.firstOrNull()?.getService(clazz) ?: defaultValue
    }

    /**
     * The key is mapped to a container and a slot. For example, "im_chat" reads the merged config
     * of "im_fp_config_container" and the slot "im_chat_fp_config_slot". The result may be null.
     */
    private fun getPlugins(key: String): List<IFpConfigPlugin>? {
        val containerName = FpConfigUtil.getContainerName(key)
        val slotName = FpConfigUtil.getSlotName(key)
        val pluginConfig = ConfigManagerImpl.getInstance().getMergedConfig(containerName)
        return SlotUtils.getPluginValues(pluginConfig, slotName, null, "", IFpConfigPlugin::class.java)
    }
}
